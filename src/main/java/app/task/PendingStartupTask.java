package app.task;

import android.app.Activity;

import java.io.File;

import app.fileutil.StoragePaths;

/** Work the home screen leaves for its start: the temp copies of earlier sessions are removed. */
public class PendingStartupTask {
	public void run(Activity activity) {
		File[] files = new File(StoragePaths.Folders.uiTempPath()).listFiles();
		if (files == null)
			return;
		for (File file : files)
			if (file.isFile())
				file.delete();
	}
}
