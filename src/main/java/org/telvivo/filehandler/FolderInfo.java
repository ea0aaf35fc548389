package org.telvivo.filehandler;

import java.util.List;

/**
 * Holder for one folder: name, cover path, file count and file list. count is set separately and not
 * derived from files.
 */
public final class FolderInfo {
	private String name;
	private int count;
	private List files;
	private String coverPath;

	public final String getCoverPath() {
		return this.coverPath;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public final void setFiles(List files) {
		this.files = files;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getCount() {
		return this.count;
	}
	
	public final List getFiles() {
		return this.files;
	}
}
