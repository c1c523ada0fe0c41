/*
 * An IOException raised when a file exceeds MAX_FILE_SIZE, carrying the partial content passed to
 * its constructor for getLoadedDataFragment.
 */
package com.dalvavio.fileviewer;

import java.io.IOException;

public class FileSizeExceededException extends IOException {

	public static final int MAX_FILE_SIZE = 1000000;

	private static final long serialVersionUID = -9096217157873043830L;
	
	private String mLoadedFragment;

	FileSizeExceededException(String loadedFragment) {
		super();
		mLoadedFragment = loadedFragment;
	}

	String getLoadedDataFragment() {
		return mLoadedFragment;
	}
}
