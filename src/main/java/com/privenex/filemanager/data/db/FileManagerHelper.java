/*
 * Stores recent document paths as one newline-joined string under a single preferences key, newest
 * first, capped at 50 entries. Every change reads the whole list, edits it and writes it back, and
 * the list methods are synchronized so concurrent changes through this object do not interleave.
 * loadRecentFiles turns the stored paths into list items, skipping those that are no longer
 * regular files.
 */
package com.privenex.filemanager.data.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.privenex.base.file.FileListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list of recently opened or saved documents, newest first, kept in the app's preferences.
 */
public class FileManagerHelper {

	private static final String PREFS = "recent_files";
	private static final String KEY = "paths";
	private static final int MAX = 50;
	/**
	 * Created eagerly, so getInstance needs no locking.
	 */
	private static final FileManagerHelper instance = new FileManagerHelper();

	public static FileManagerHelper getInstance() {
		return instance;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * A missing or empty value gives an empty list rather than the one-element list [""] that
	 * split would produce. The result is a new ArrayList, so callers can change it freely.
	 */
	public synchronized List<String> getRecentPaths(Context context) {
		String s = prefs(context).getString(KEY, "");
		return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split("\n")));
	}

	private void store(Context context, List<String> paths) {
		// apply writes asynchronously, but later reads through the same preferences object see the
		// new value at once.
		prefs(context).edit().putString(KEY, String.join("\n", paths)).apply();
	}

	public synchronized void addRecentFile(Context context, String path) {
		List<String> paths = getRecentPaths(context);
		// Removing first keeps each path once: adding b to [a, b, c] gives [b, a, c]. Beyond 50
		// entries, the oldest are dropped from the end.
		paths.remove(path);
		paths.add(0, path);
		while (paths.size() > MAX)
			paths.remove(paths.size() - 1);
		store(context, paths);
	}

	/** A file just synced to a storage service comes first in the recent list. */
	public void updateSyncFile(Context context, String path, long size, long updateTime, int serviceType,
			String storageId, String syncFileId, String targetId, String contentSource) {
		// Only the path is recorded; the other sync details are not stored.
		addRecentFile(context, path);
	}

	public synchronized void removeFile(Context context, String path) {
		List<String> paths = getRecentPaths(context);
		// Writes only when the path was in the list.
		if (paths.remove(path))
			store(context, paths);
	}

	/** The recent files that still exist, as list items. */
	public ArrayList<FileListItem> loadRecentFiles(Context context) {
		ArrayList<FileListItem> items = new ArrayList<>();
		for (String path : getRecentPaths(context)) {
			java.io.File file = new java.io.File(path);
			// Missing files and directories are skipped but stay in the stored list.
			if (!file.isFile())
				continue;
			FileListItem item = new FileListItem();
			// path holds the parent directory, and the name is set separately.
			item.path = file.getParent();
			item.setName(file.getName());
			item.size = file.length();
			item.updateTime = file.lastModified();
			items.add(item);
		}
		return items;
	}

	public boolean isHistoryEmpty(Context context) {
		return getRecentPaths(context).isEmpty();
	}

	public boolean isAvailable(Context context) {
		// True when at least one path is stored, whether or not the file still exists.
		return !isHistoryEmpty(context);
	}

	public void clearHistory(Context context) {
		// Removing the key makes the next read return an empty list.
		prefs(context).edit().remove(KEY).apply();
	}
}
