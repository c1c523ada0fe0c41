/*
 * Lists the children of one Google Drive folder on a background thread and reports them, or an
 * error code, to a ListCallback. The constructor normalises the folder path. listFiles builds a
 * paged query and retries rate-limited or HTTP failures with back-off. doInBackground maps the
 * exceptions to integer codes and copies the entries into the files field. onPostExecute then
 * calls onListed with that list when the code is 0, or onError with the code otherwise, and calls
 * neither if the task was cancelled.
 */
package com.dalvavio.smenc.provider.googledrive;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpResponseException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GoogleDriveListTask extends PriorityAsyncTask<Void, Void, Integer> {

	private static final String TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR = "GoogleDriveAsyncListDR";

	public interface ListCallback {
		void onListed(List<File> files, String path);

		void onError(int error, String path);
	}

	private ListCallback callback;
	private String folderPath;
	/**
	 * Written only by doInBackground on the worker thread and read in onPostExecute; the same list
	 * object is handed to the callback.
	 */
	private final ArrayList<File> files;

	private Activity activity;

	/**
	 * A leading separator is stripped so a path like "/abc123" becomes the Drive ID "abc123". A
	 * lone "/" is kept as it is (length check), because listFiles recognises the root by that
	 * exact value.
	 */
	public GoogleDriveListTask(String folderPath, Activity activity, ListCallback callback) {
		this.activity = activity;
		this.callback = callback;

		files = new ArrayList<File>();

		String regex = java.io.File.separatorChar == '\\' ? "\\\\" : java.io.File.separator;
		if (folderPath.length() > 1 && folderPath.startsWith(regex)) {
			this.folderPath = folderPath.replaceFirst(regex, "");
		} else {
			this.folderPath = folderPath;
		}
	}

	private void addFile(File item) {
		if (item == null)
			return;

		files.add(item);
	}

	/**
	 * Returns null, not an exception, when the service is missing, when building the request
	 * fails, or when the task is cancelled between pages. Otherwise it returns the entries of all
	 * pages joined together, in server order.
	 */
	private List<File> listFiles(String folderPath) throws IOException, InterruptedException, GoogleJsonResponseException, IllegalArgumentException {
		Drive gdService = null;
		gdService = GoogleDriveStorageProvider.getDriveService();
		if (gdService == null) {
			DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR, "executeGet: service = null");
			return null;
		}

		Drive.Files.List request = null;
		try {

			// The root folder is queried through the 'root' alias; any other value is used
			// unquoted-checked as a parent ID, and trashed items are excluded in both cases.
			if (folderPath.equalsIgnoreCase(java.io.File.separator)) {
				request = gdService.files().list().setQ("'root' in parents and trashed = false");
			} else {
				String filterString = "'" + folderPath + "' in parents and trashed = false";
				request = gdService.files().list().setQ(filterString);
			}

			// nextPageToken must be in the requested fields, or the loop below would never see a
			// further page and would stop after the first one.
			request.setFields("nextPageToken, files(" + GoogleDriveStorageProvider.FILE_FIELDS + ")");

		} catch (final IOException ex) {
			DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR, "An error occurred: " + ex.getMessage());
			return null;
		} catch (final IllegalArgumentException ex) {
			DalvavioTrace.debug(TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR, "An error occurred: " + ex.getMessage());
			throw ex;
		}

		List<File> fileList = new ArrayList<File>();
		// Each pass fetches one page with up to 5 attempts, and the outer loop continues while the
		// server returns a non-empty page token.
		do {

			Random random = new Random();
			for (int attempt = 0; attempt < 5; ++attempt) {
				try {

					// We were cancelled so we stop the listing here
					if (isCancelled())
						return null;

					FileList files = request.execute();

					fileList.addAll(files.getFiles());
					request.setPageToken(files.getNextPageToken());
					break;

				} catch (final GoogleJsonResponseException ex) {
					GoogleJsonError err = ex.getDetails();
					if (err.getCode() == 403 && (err.getErrors().get(0).getReason().equals("rateLimitExceeded") || err.getErrors().get(0).getReason().equals("userRateLimitExceeded"))) {

						if (attempt == 4)
							throw ex;

						// exponential back-off with a random part
						int sleepTime = (1 << attempt) * 1000 +

								random.nextInt(1001);

						try {
							Thread.sleep(sleepTime);
						} catch (final InterruptedException iEx) {
							DalvavioTrace.debug(TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR, "Getting list of files cancelled");
							throw iEx;
						}

						DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR, "Error code: " + err.getCode(), ex);
						DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR, "Error message: " + err.getMessage(), ex);
					}
					else
						throw ex;

				} catch (final HttpResponseException ex) {
					DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR, "HTTP Status code: " + ex.getStatusCode(), ex);
					DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR, "HTTP Reason: " + ex.getMessage() , ex);
					if (attempt == 4)
						throw ex;
				} catch (final IOException ex) {
					DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR, "An error occurred: " + ex.getMessage());
					request.setPageToken(null);
					throw ex;
				}
			}

		} while (request.getPageToken() != null && request.getPageToken().length() > 0);

		return fileList;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		applyThreadPriority();
		boolean err = false;

		DalvavioTrace.debug(TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR, "AsyncListDirectoryRetriever doInBackground");

		List<File> result = null;
		int ret = 0;

		try {
			result = listFiles(folderPath);
		} catch (final InterruptedException ex) {
			err = true;
			ret = 13;
		} catch (final GoogleJsonResponseException ex) {
			GoogleJsonError details = ex.getDetails();
			if (details.getCode() == 403) {
				if (details.getErrors().get(0).getReason().equalsIgnoreCase("appNotConfigured")) {
					err = true;
					ret = 4031;
				} else if (details.getErrors().get(0).getReason().equalsIgnoreCase("appBlacklisted")) {
					err = true;
					ret = 4032;
				} else if (details.getErrors().get(0).getReason().equalsIgnoreCase("accessNotConfigured")) {
					err = true;
					ret = 4033;
				}
			} else if (details.getCode() == 401) {
				err = true;
				ret = 401;
			}
		} catch (final IOException ex) {
			err = true;
			if (ex.getCause() instanceof GooglePlayServicesAvailabilityException) {
				// The Google Play services APK is old, disabled, or not present.
				// Show a dialog created by Google Play services that allows
				// the user to update the APK
				int statusCode = ((GooglePlayServicesAvailabilityException) ex.getCause()).getConnectionStatusCode();
				MainActivity.showGooglePlayServicesError(statusCode);

				ret = 5555;
				DalvavioTrace.debug(TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR, "An error occurred: GooglePlayServicesAvailabilityException");
			} else if (ex.getCause() instanceof UserRecoverableAuthException) {
				// Unable to authenticate, such as when the user has not yet granted
				// the app access to the account, but the user can fix this.
				// Forward the user to an activity in Google Play services.
				Intent intent = ((UserRecoverableAuthException) ex.getCause()).getIntent();
				// Uses the activity given to the constructor, unlike the delete task, which uses
				// the current MainActivity.
				activity.startActivityForResult(intent, 1003);

				ret = 5555;
				DalvavioTrace.debug(TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR, "An error occurred: UserRecoverableAuthException");
			} else {
				DalvavioTrace.error(TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR, "An error occurred: " + ex.getMessage());
				ret = 3;
			}
		} catch (final IllegalArgumentException ex) {
			err = true;
			ret = 17;
		}

		if (err)
			return ret;

		if (isCancelled()) {
			return 13;
		}

		// VERY IMPORTANT, if server returned 'null' as result, we must send error
		if (result == null) {
			return 3;
		}

		// we have result, collect the entries
		for (File f : result) {
			if (isCancelled()) {
				err = true;
				ret = 13;
			}
			addFile(f);
		}

		return ret;
	}

	@Override
	protected void onPostExecute(Integer value) {
		DalvavioTrace.debug(TAG_LOG_ASYNC_GOOGLE_DRIVE_LIST_DR, "AsyncListDirectoryRetriever onPostExecute");
		if (!isCancelled()) {
			if (value != 0) callback.onError(value, folderPath);
			else {
				callback.onListed(files, folderPath);
			}
		}

	}

}
