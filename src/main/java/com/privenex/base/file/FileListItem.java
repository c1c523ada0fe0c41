package com.privenex.base.file;

/**
 * One file of a list: its folder, its name without the extension, and its extension. An empty
 * path marks an entry that is no file on disk (a bundled sample).
 */
public class FileListItem {
	public String path = "";
	public String name = "";
	public String ext = "";
	public int type;
	public boolean isFolder;
	public int serviceType;
	public String accountId;
	public long size;
	public long updateTime;

	/** Splits a full file name into name and extension; a folder keeps the whole name. */
	public void setName(String fullName) {
		int dot = fullName.lastIndexOf('.');
		if (isFolder || dot <= 0) {
			name = fullName;
			ext = "";
		} else {
			name = fullName.substring(0, dot);
			ext = fullName.substring(dot + 1);
		}
	}

	public String getFullFileName() {
		return ext == null || ext.length() == 0 ? name : name + "." + ext;
	}

	public String getPath() {
		return path;
	}

	public String getAbsolutePath() {
		return path.endsWith("/") ? path + getFullFileName() : path + "/" + getFullFileName();
	}
}
