/*
 * Keeps one shared, process-wide set of favourite file paths, read from the private "file_status"
 * preferences under "favorites". The set is loaded when the holder is first made and again on each
 * refresh(), and isFavorite looks only at the last loaded copy.
 */
package com.privenex.filemanager.data.status;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** The favourite marks of files, kept in preferences and read again on refresh. */
public class FileStatusHelper {
	private static FileStatusHelper instance;
	private final SharedPreferences prefs;
	private Set<String> favorites = new HashSet<String>();

	private FileStatusHelper(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("file_status", Context.MODE_PRIVATE);
		refresh();
	}

	public static synchronized FileStatusHelper getInstance(Context context) {
		if (instance == null)
			instance = new FileStatusHelper(context);
		return instance;
	}

	public void refresh() {
		// Copies the returned set into a new HashSet, so later changes to the preferences do not
		// reach this set until the next refresh().
		favorites = new HashSet<String>(prefs.getStringSet("favorites", new HashSet<String>()));
	}

	public boolean isFavorite(String path) {
		return favorites.contains(path);
	}
}
