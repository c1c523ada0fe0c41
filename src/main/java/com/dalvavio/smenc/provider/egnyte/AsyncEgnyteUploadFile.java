/*
 * Uploads one local file to the Egnyte fs-content API as a background task that reports an integer
 * result code. doInBackground builds the HTTPS URL from the domain, the normalised remote folder
 * and the file name, then uploadToUrl streams the file in chunks of up to 1 MiB and sends progress
 * events through the shared FileInfo. The upload stops early when the FileInfo leaves the
 * UPLOADING state or the task is cancelled. On HTTP 200 or 201 the provider metadata and paths are
 * written back into FileInfo and uploadStarted is set. The result code then goes to the callback
 * in onPostExecute, or to onCancelled if the task was cancelled after success.
 */
package com.dalvavio.smenc.provider.egnyte;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * The type parameters are no input, long progress values and an Integer result code, where 0 means
 * success.
 */
public class AsyncEgnyteUploadFile extends PriorityAsyncTask<Void, Long, Integer> {

	private final String accessToken;
	private final String domain;
	private final UploadCallback callback;
	/**
	 * Held with a leading and a trailing separator, so appending a file name gives a full remote
	 * path.
	 */
	private String remotePath;
	final FileInfo fileInfo;
	/**
	 * Set only after the server accepts the file, so onCancelled can still report success.
	 */
	private boolean uploadStarted = false;
	private static final String TAG = "AsyncEgnyteUploadFile";

	public interface UploadCallback {
		void onResult(Integer output);
	}

	/**
	 * serverUrl is not stored; the upload host comes from domain alone.
	 */
	public AsyncEgnyteUploadFile(FileInfo fileInfo, String accessToken, String domain, String serverUrl,
			String remotePath, UploadCallback callback) {
		super();
		this.fileInfo = fileInfo;
		this.callback = callback;
		this.accessToken = accessToken;
		this.domain = domain;
		// Both separator calls are needed: for example, "docs" becomes "/docs/", so the name
		// concatenations in doInBackground and uploadToUrl produce "/docs/<name>".
		this.remotePath = AppUtils.ensureLeadingSeparator(remotePath);
		this.remotePath = AppUtils.ensureTrailingSeparator(this.remotePath);
	}

	private final Random random = new Random();
	/**
	 * Instance-wide, so the IOException branch in uploadToUrl retries at most once for the task's
	 * whole lifetime.
	 */
	private int retryCount = 0;

	private void applyExponentialBackoff(int attempt) throws InterruptedException {
		DalvavioTrace.debug(TAG, "Egynte upload applyExponentialBackoff");
		int exponentialBackoffInMilliseconds = 1 << attempt; // 2^i Sekunden
		// For attempt 1 the delay is 2 * 1000 ms plus 0 to 1000 ms of random jitter, so it lands
		// between 2000 and 3000 ms.
		long backoffTime = exponentialBackoffInMilliseconds * 1000L + random.nextInt(1001);
		try {
			// An interrupt here is rethrown and then mapped to result 13 by the caller.
			Thread.sleep(backoffTime);
		} catch (InterruptedException e) {
			throw e;
		}
	}

	/**
	 * used in every ending of the try
	 */
	private void closeAll3(HttpURLConnection connection, FileInputStream fileInputStream,
			DataOutputStream outputStream) {
		// Each close step catches and logs its own IOException, so a failure in one step does not
		// skip the steps after it.
		DalvavioTrace.debug(TAG, "Egynte upload closeAll()");

		if (connection != null) {
			connection.disconnect();
		}

		if (fileInputStream != null) {
			try {
				fileInputStream.close();
			} catch (IOException e) {
				DalvavioTrace.error(TAG, "fileInputStream.close() IOException");
				DalvavioTrace.warn(TAG, e);
			}
		}

		if (outputStream != null) {
			try {
				outputStream.flush();
			} catch (IOException e2) {
				DalvavioTrace.error(TAG, "outputStream.flush() IOException");
				DalvavioTrace.warn(TAG, e2);
			}
			try {
				outputStream.close();
			} catch (IOException e1) {
				DalvavioTrace.error(TAG, "outputStream.close() IOException");
				DalvavioTrace.warn(TAG, e1);
			}
		}
	}

	/**
	 * sends the file to the provider via post
	 * 
	 * @param fullPath
	 *            the upload URL
	 * @return 0 on success, otherwise an error code
	 */
	private Integer uploadToUrl(String fullPath) {

		String pathToSend = fileInfo.getLocalPath();
		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;
		FileInputStream fileInputStream = null;

		long totalBytesWritten = 0;
		int totalBytes = 0;
		int bytesRead, bufferSize;
		byte[] buffer;
		int maxBufferSize = 1048576;

		try {
			File sourceFile = new File(pathToSend);
			// The limit is 99 * 1024 * 1024 = 103,809,024 bytes; larger files return 23 before any
			// network work, and the cast to int further down cannot overflow.
			if (sourceFile.length() > 99 * 1024 * 1024) {
				return 23;
			}

			fileInputStream = new FileInputStream(sourceFile);

			URL url = new URL(fullPath);

			connection = (HttpURLConnection) url.openConnection();

			totalBytes = (int) sourceFile.length();
			DalvavioTrace.debug(TAG, "bytes: " + totalBytes);

			// A fixed length stops the request body from being buffered in memory, but exactly
			// totalBytes bytes must then be written.
			connection.setFixedLengthStreamingMode(totalBytes);

			totalBytesWritten = 0;

			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setReadTimeout(5000);
			connection.setConnectTimeout(5000);
			connection.setRequestProperty("Authorization", "Bearer " + accessToken);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "close");
			connection.setRequestProperty("Content-Type", "application/octet-stream");

			connection.connect();

			outputStream = new DataOutputStream(connection.getOutputStream());

			// For an empty file the buffer size is 0, so read returns 0, the loop is skipped, and
			// only the response code is checked.
			bufferSize = Math.min(totalBytes, maxBufferSize);
			buffer = new byte[bufferSize];
			bytesRead = fileInputStream.read(buffer, 0, bufferSize);

			long lastUsr = 0;
			// This local variable shadows isCancelled(); it combines both stop conditions and is
			// refreshed at most every 500 ms.
			boolean isCancelled = fileInfo.getState() != FileState.UPLOADING || isCancelled();

			while (bytesRead > 0 && !isCancelled) {

				outputStream.write(buffer);

				totalBytesWritten += bytesRead;
				DalvavioTrace.debug(TAG, "bytes written: " + totalBytesWritten);

				long curTime = System.currentTimeMillis();

				if (curTime - lastUsr > 500) {
					// Long arithmetic avoids overflow; for example, 1,048,576 of 3,000,000 bytes
					// gives 104,857,600 / 3,000,000, which truncates to 34.
					int progress = (int) (100 * totalBytesWritten / totalBytes);

					if (!isCancelled && fileInfo.getProgress() != progress) {
						if (fileInfo.getLocalPath(false) == null) {
							fileInfo.setLocalPath(fileInfo.getProviderPath());
						}
						fileInfo.sendEvent(FileEvent.UPLOAD_PROGRESS, progress);
					}

					isCancelled = FileState.UPLOADING != fileInfo.getState() || isCancelled();

					lastUsr = curTime;
				}

				// Each read asks only for the bytes still remaining, so the last chunk is smaller
				// and the total written matches the fixed length.
				bufferSize = (int) Math.min(totalBytes - totalBytesWritten, maxBufferSize);

				buffer = new byte[bufferSize];

				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			}

			if (isCancelled) {
				return 13;
			}

			// This call finishes the request and waits for the server's reply.
			int statusCode = connection.getResponseCode();

			if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
				updateFileInfo(connection, totalBytes);

				if (fileInfo.getLocalPath(false) == null) {
					fileInfo.setLocalPath(fileInfo.getProviderPath());
				}

				StringBuilder sb = new StringBuilder();
				sb.append(remotePath);
				sb.append(fileInfo.getFileNameToUse());
				fileInfo.setProviderPath(sb.toString());

				fileInfo.setParentPath(remotePath);
				// 3 is the numeric provider id this code assigns to Egnyte uploads.
				fileInfo.setProviderId(3);
				uploadStarted = true;
				return 0;
			} else {
				DalvavioTrace.error(TAG, "error code: " + statusCode);
				// Any other HTTP status is returned unchanged as the error code.
				return statusCode;
			}

		} catch (SocketTimeoutException e) {
			DalvavioTrace.error(TAG, "SocketTimeoutException");
			// Timeouts and host or socket failures all map to 3 without a retry.
			return 3;
		} catch (UnknownHostException e) {
			DalvavioTrace.error(TAG, "UnknownHostException");
			return 3;
		} catch (SocketException e) {
			DalvavioTrace.error(TAG, "SocketException");
			return 3;
		} catch (IOException ex) {
			DalvavioTrace.error(TAG, "IOException");
			DalvavioTrace.warn(TAG, ex);
			// Any other IOException gets one delayed retry, and a second such failure returns -1.
			if (retryCount == 0) {
				retryCount++;
				try {
					// Exponential Backoff anwenden
					applyExponentialBackoff(retryCount);
					// Retry-Aufruf der Methode
					return uploadToUrl(fullPath);
				} catch (InterruptedException e) {
					// Umgang mit Unterbrechung des Backoffs
					DalvavioTrace.debug(TAG, "Uploading Egnyte file cancelled.");
					return 13;
				}
			} else {
				return -1;
			}
		} catch (Exception ex) {
			DalvavioTrace.error(TAG, "Exception");
			DalvavioTrace.warn(TAG, ex);
			return -1;
		} finally {
			// This runs on every return path, including the early size-limit return, where the
			// connection and the output stream are still null.
			closeAll3(connection, fileInputStream, outputStream);
		}
	}

	private void updateFileInfo(HttpURLConnection connection, int totalBytes) {
		// The file's size comes from the local byte count, while the checksum and modification
		// time come from the response headers.
		if (fileInfo.shouldFileInfoBeUpdated()) {
			String hash = connection.getHeaderField(
					"X-Sha512-Checksum");
			long lastModified = EgnyteStorageProvider.parseModifiedDate(
					connection
							.getHeaderField("Last-Modified"));
			connection
					.getHeaderFields();
			FileMetaData metaData = new FileMetaData(lastModified, totalBytes,
					hash, fileInfo.mName);
			fileInfo.setProviderMetaData(metaData);
		}
	}

	@Override
	protected Integer doInBackground(Void... voids) {
		Integer errorCode = -1;
		DalvavioTrace.debug(TAG, "doInBackground");
		applyThreadPriority();
		try {
			// The multi-argument URI constructor quotes illegal path characters, and toASCIIString
			// percent-encodes non-ASCII characters in names.
			String uriPath = new URI("https", domain, "/pubapi/v1/fs-content" + remotePath + fileInfo.getFileNameToUse(),
					null, null).toASCIIString();
			DalvavioTrace.debug(TAG, "Requesting URL: " + uriPath);
			errorCode = uploadToUrl(uriPath);
		} catch (IllegalArgumentException | URISyntaxException e) {
			DalvavioTrace.warn(TAG, e);
		}
		// Stays -1 when the URI cannot be built.
		return errorCode;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	@Override
	protected void onPostExecute(Integer output) {
		DalvavioTrace.debug(TAG, "upload file onPostExecute");
		// The callback is skipped here after a cancel; onCancelled handles that case instead.
		if (!isCancelled()) {
			DalvavioTrace.debug(TAG, "upload file onPostExecute not canceled");
			callback.onResult(output);
		}
	}

	@Override
	protected void onCancelled() {
		DalvavioTrace.debug(TAG, "onCancelled");
		super.onCancelled();
		if (uploadStarted) {
			// A cancel that arrives after a successful upload is still reported to the callback as
			// success (0).
			callback.onResult(0);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
