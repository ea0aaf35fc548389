package org.telvivo.filehandler;

import java.util.Comparator;

final class NameComparator implements Comparator {
	final FilePickerPage fragment;
	
	NameComparator(FilePickerPage paramFilePickerFragment) {
		this.fragment = paramFilePickerFragment;
	}
	
	@Override
	public final int compare(Object paramObject1, Object paramObject2) {
		// Orders albums by name, ignoring case, e.g. "B" comes before "c". A null name
		// throws.
		return ((FolderInfo) paramObject1).getName().compareToIgnoreCase(((FolderInfo) paramObject2).getName());
	}
}
