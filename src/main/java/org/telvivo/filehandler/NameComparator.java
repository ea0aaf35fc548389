package org.telvivo.filehandler;

import java.util.Comparator;

final class NameComparator implements Comparator {
	final FilePickerPage fragment;
	
	NameComparator(FilePickerPage paramFilePickerFragment) {
		this.fragment = paramFilePickerFragment;
	}
	
	@Override
	public final int compare(Object paramObject1, Object paramObject2) {
		// Orders folders by full path, ignoring case, e.g. "/a/B" comes before "/a/c". A null path
		// throws.
		return ((FolderInfo) paramObject1).getPath().compareToIgnoreCase(((FolderInfo) paramObject2).getPath());
	}
}
