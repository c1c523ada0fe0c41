/*
 * Deletes Google Drive items on a background thread and reports one integer status to a callback
 * on the main thread. The caller supplies either a list of Drive files or a single FileInfo;
 * doInBackground deletes them with the shared Drive service from GoogleDriveStorageProvider. It
 * then turns the outcome into a status code: 0 for success, HTTP codes 401, 403 or 404 as they
 * are, -1, 3 or 5555 for other failures. onPostExecute passes that code on only if the task was
 * not cancelled.
 */
package com.dalvavio.smenc.provider.googledrive;

import android.content.Intent;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.drive.Drive;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;
import java.util.List;

/**
 * Progress is declared as Long but no progress is ever published.
 */
public class GoogleDriveDeleteTask extends PriorityAsyncTask<Void, Long, Integer> {

	private static final String TAG_LOG_ASYNC_GOOGLE_DRIVE_DELETE_F = "AsyncGoogleDriveDeleteF";

	/**
	 * Receives the status code from doInBackground on the main thread; it is not called at all
	 * when the task was cancelled.
	 */
	public interface DeleteCallback {
		void onDeleteResult(Integer result);
	}

	private final DeleteCallback callback;
	/**
	 * Only one of files and fileInfo is set, depending on which constructor ran; files is checked
	 * first in doInBackground.
	 */
	private List<com.google.api.services.drive.model.File> files;
	private FileInfo fileInfo;

	public GoogleDriveDeleteTask(List<com.google.api.services.drive.model.File> files, DeleteCallback callback) {
		this.callback = callback;
		this.files = files;
	}

	public GoogleDriveDeleteTask(FileInfo file, DeleteCallback callback) {
		this.fileInfo = file;
		this.callback = callback;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		applyThreadPriority();

		int ret = 0;

		Drive gdService;
		// Without a service no request can be built, so the task reports -1 at once.
		gdService = GoogleDriveStorageProvider.getDriveService();
		if (gdService == null) {
			DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_DELETE_F, "doInBackground: service = null");
			return -1;
		}

		try {

			if (files != null)
				for (com.google.api.services.drive.model.File ff : files) {
					gdService.files().delete(ff.getId()).execute();
				}
			else if (fileInfo != null) {
				Drive.Files.Delete request = gdService.files().delete(fileInfo.mID);
				request.execute();
			}

		} catch (final GoogleJsonResponseException e) {
			GoogleJsonError err = e.getDetails();
			DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_DELETE_F, "Error code: " + err.getCode(), e);
			if (err.getCode() == 401) {
				ret = 401;
			} else {
				DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_DELETE_F, "Error message: " + err.getMessage(), e);
				if (err.getCode() == 403) {
					ret = 403;
				} else if (err.getCode() == 404) {
					ret = 404;
				} else {
					ret = -1;
				}
			}

		} catch (IOException e) {
			DalvavioTrace.error("GDriveUploadException", "Exception: ");
			DalvavioTrace.warn(TAG_LOG_ASYNC_GOOGLE_DRIVE_DELETE_F, e);
			// Both recoverable cases start a Google Play services UI and return 5555, so the
			// callback can tell them apart from a plain failure (3).
			if (e.getCause() instanceof GooglePlayServicesAvailabilityException) {
				// The Google Play services APK is old, disabled, or not present.
				// Show a dialog created by Google Play services that allows
				// the user to update the APK
				int statusCode = ((GooglePlayServicesAvailabilityException) e.getCause()).getConnectionStatusCode();
				MainActivity.showGooglePlayServicesError(statusCode);

				ret = 5555;
				DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_DELETE_F, "An error occurred: GooglePlayServicesAvailabilityException");
			} else if (e.getCause() instanceof UserRecoverableAuthException) {
				// Unable to authenticate, such as when the user has not yet granted
				// the app access to the account, but the user can fix this.
				// Forward the user to an activity in Google Play services.
				Intent intent = ((UserRecoverableAuthException) e.getCause()).getIntent();
				// The resolution activity is started on whatever activity MainActivity reports as
				// current, using request code 1003.
				MainActivity.getCurrentActivity().startActivityForResult(intent, 1003);

				ret = 5555;
				DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_DELETE_F, "An error occurred: UserRecoverableAuthException");
			} else {
				DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_DELETE_F, "An error occurred: " + e.getMessage());
				ret = 3;
			}
		}

		return ret;
	}

	@Override
	protected void onPostExecute(Integer value) {
		DalvavioTrace.debug(TAG_LOG_ASYNC_GOOGLE_DRIVE_DELETE_F, "upload File onPostExecute");
		if (!isCancelled()) {
			DalvavioTrace.debug(TAG_LOG_ASYNC_GOOGLE_DRIVE_DELETE_F, "upload File onPostExecute not canceled");
			callback.onDeleteResult(value);
		}
	}

	@Override
	protected void onCancelled() {
		DalvavioTrace.debug(TAG_LOG_ASYNC_GOOGLE_DRIVE_DELETE_F, "onCancelled");
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
