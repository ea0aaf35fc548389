package org.telvivo.filehandler;

import java.util.List;

/**
 * Holder for one folder: path, name, file count and file list. count is set separately and not
 * derived from files.
 */
public final class FolderInfo {
	private String path;
	private int count;
	private List files;
	private String name;

	public final String getName() {
		return this.name;
	}

	public final void setCount(int paramInt) {
		this.count = paramInt;
	}

	public final void setName(String paramString) {
		this.name = paramString;
	}

	public final void setFiles(List paramList) {
		this.files = paramList;
	}

	public final String getPath() {
		return this.path;
	}

	public final void setPath(String paramString) {
		this.path = paramString;
	}

	public final int getCount() {
		return this.count;
	}
	
	public final List getFiles() {
		return this.files;
	}
}
