/*
 * Holds display data for one archive item, built from a commons-compress zip or 7z entry or from a
 * plain name and path. Every constructor derives the file and parent names from the
 * slash-separated path. Zip entries are marked encrypted, and then unreadable, from their general
 * purpose bit flags; 7z entries are always readable.
 */
package com.dalvavio.smenc.archivesupport.entry;

import java.util.Calendar;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

public class ArchiveEntry {

	private String parentName;
	private String fileName;
	private String path;

	private long size;
	private long compressedSize;

	private boolean readable, encrypted, directory;

	private Calendar lastModified;

	public ArchiveEntry(String name, String path, boolean isDirectory) {

		// parsePath below overwrites this with the last path segment; sizes and date stay unset.
		fileName = name;
		this.path = path;
		directory = isDirectory;

		parsePath(path);
	}

	public ArchiveEntry(ZipArchiveEntry zipArchiveEntry) {

		path = zipArchiveEntry.getName();
		parsePath(path);
		// An unknown size is reported as -1, which Math.max turns into 0.
		size = Math.max(zipArchiveEntry.getSize(), 0);
		compressedSize = Math.max(zipArchiveEntry.getCompressedSize(), 0);
		directory = zipArchiveEntry.isDirectory();
		lastModified = Calendar.getInstance();
		lastModified.setTime(zipArchiveEntry.getLastModifiedDate());
		encrypted = zipArchiveEntry.getGeneralPurposeBit().usesEncryption() || zipArchiveEntry.getGeneralPurposeBit().usesStrongEncryption();
		readable = !encrypted;
	}

	public ArchiveEntry(SevenZArchiveEntry sevenZEntry) {

		path = sevenZEntry.getName();
		parsePath(path);
		size = Math.max(sevenZEntry.getSize(), 0);
		directory = sevenZEntry.isDirectory();
		lastModified = Calendar.getInstance();
		// Without a stored date the entry keeps the current time set just above.
		if (sevenZEntry.getHasLastModifiedDate()) {
			lastModified.setTime(sevenZEntry.getLastModifiedDate());
		}
		readable = true;
	}

	private void parsePath(String pPath) {

		// split drops trailing empty strings, so "dir/sub/file.txt" gives file "file.txt" and
		// parent "sub", while "dir/sub/" gives file "sub" and parent "dir"; a single segment
		// leaves the parent null.
		String[] paths = pPath.split("/");

		fileName = paths[paths.length - 1];

		if (paths.length > 1) {
			parentName = paths[paths.length - 2];
		}
	}

	public Calendar getLastModified() {

		return lastModified;
	}

	public String getFileName() {

		return fileName;
	}

	public long getCompressedSize() {
		return compressedSize;
	}

	public String getParentName() {

		return parentName;
	}

	public String getPath() {

		return path;
	}

	public long getSize() {

		return size;
	}

	public boolean isEncrypted() {

		return encrypted;
	}

	public boolean isReadable() {

		return readable;
	}

	public boolean isDirectory() {

		return directory;
	}

	public void setEncrypted(boolean encrypted) {

		this.encrypted = encrypted;
	}

	public void setLastModified(Calendar lastModified) {

		this.lastModified = lastModified;
	}
}
