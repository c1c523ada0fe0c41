/*
 * Looks up a Google Drive item by ID on a background thread and returns its name only if the item
 * is a folder. Every failure or non-folder result becomes null: no service, a failed request, or a
 * different MIME type. That string, or null, is handed to an optional MessageCallback on the main
 * thread.
 */
package com.dalvavio.smenc.provider.googledrive;

import com.google.api.services.drive.Drive;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;

public class GoogleDriveFolderNameTask extends PriorityAsyncTask<Void, Void, String> {

	private static final String TAG_LOG_ASYNC_GOOGLE_DRIVE_GET_PARE = "AsyncGoogleDriveGetPare";

	private StorageProvider.MessageCallback callback;

	private String fileId;

	public GoogleDriveFolderNameTask(String fileId, StorageProvider.MessageCallback callback) {

		this.fileId = fileId;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		applyThreadPriority();
		Drive gdService = GoogleDriveStorageProvider.getDriveService();
		if (gdService == null) {
			DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_GET_PARE, "doInBackground: drive = null");
			return null;
		}

		com.google.api.services.drive.model.File file = null;
		try {
			file = gdService.files().get(fileId).execute();
		} catch (IOException e) {
			DalvavioTrace.warn(TAG_LOG_ASYNC_GOOGLE_DRIVE_GET_PARE, "populateFileInfo: ", e);
		}

		if (file != null) {
			// The folder test uses Drive's folder MIME type, ignoring case; for a plain document
			// the name is not returned.
			if (file.getMimeType().equalsIgnoreCase("application/vnd.google-apps.folder")) {
				return file.getName();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Unlike the other Drive tasks, this one delivers the result even when the task was
		// cancelled, and it skips the call if no callback was given.
		if (callback != null) callback.onMessage(result);
	}

}
