package com.dalvavio.smenc.provider.egnyte;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.egnyte.model.FileEntry;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * This class asynchronously deletes files from Egnyte.
 */

public class EgnyteDeleteTask extends PriorityAsyncTask<Void, Long, Integer> {

	// Access token
	private final String accessToken;
	// Timestamp when last call was made
	private long lastRequestTime;
	// Egnyte host
	private final String host;

	/**
	 * Reported to the callback. It is the HTTP status of the last request, 4032 when the daily
	 * quota header is seen, 3 for a failed status with no code, -1 when an attempt threw, or 0 if
	 * no request was made.
	 */
	private int responseCode;

	/**
	 * Only one of fileInfo and entry is set, depending on the constructor; doInBackground picks
	 * the request form from whichever is non-null.
	 */
	private FileInfo fileInfo;
	private FileEntry entry;

	/**
	 * Callback when deletion is complete
	 */
	public interface DeleteCallback {
		/**
		 * callback fired when done.
		 *
		 * @param remoteResult
		 *            HTTP response code or error code
		 */
		public void onResult(final Integer remoteResult);

	}

	// Callback when deletion is complete
	private final DeleteCallback listener;

	/**
	 * Prepare to delete a file entry and its versions
	 *
	 * @param lastRequestTime
	 *            Timestamp of the last request
	 * @param host
	 *            Egnyte host
	 * @param accessToken
	 *            Access token
	 * @param file
	 *            Entry to delete
	 * @param listener
	 *            Callback when done
	 */
	public EgnyteDeleteTask(final long lastRequestTime, final String host, final String accessToken,
	                        final FileEntry file, final DeleteCallback listener) {
		// With this constructor every entry in entry.versions is also deleted by its entry id.
		this.listener = listener;
		this.host = host;
		this.accessToken = accessToken;
		this.entry = file;
		this.lastRequestTime = lastRequestTime;
	}

	/**
	 * Prepare to delete a file
	 *
	 * @param lastRequestTime
	 *            Timestamp of the last request
	 * @param host
	 *            Egnyte host
	 * @param accessToken
	 *            Access token
	 * @param file
	 *            File to delete
	 * @param listener
	 *            Callback when done
	 */
	public EgnyteDeleteTask(final long lastRequestTime, final String host, final String accessToken, final FileInfo file, final DeleteCallback listener) {
		this.listener = listener;
		this.host = host;
		this.accessToken = accessToken;
		this.lastRequestTime = lastRequestTime;
		this.fileInfo = file;
	}

	/**
	 * Random source for the backoff jitter.
	 */
	private final Random random = new Random();

	/**
	 * Perform back-off. Sleep longer the more attempts were made.
	 *
	 * @param retryNumber
	 *            Number of previous attempts
	 * @throws InterruptedException
	 *             Thread interrupted before backoff completed
	 */
	private void applyBackoff(final int retryNumber) throws InterruptedException {

		DalvavioTrace.debug("AsyncEgnyteDeleteFile", "Egynte delete file applyExponentialBackoff started");
		// generate random number of seconds to sleep.
		final int bound = 1 << retryNumber; // 0 => 1, 1 => 2, 2 => 4

		// add up to one second of randomness to help prevent collision
		final int delay = 1000 * bound + random.nextInt(1001);

		// Worked delay: retry 0 sleeps 1000–2000 ms, retry 1 sleeps 2000–3000 ms and retry 2
		// sleeps 4000–5000 ms. nextInt(1001) yields 0 to 1000 inclusive.
		try {
			// sleep for that long.
			Thread.sleep(delay);
		} catch (final InterruptedException e) {
			// throw it again, because cancel
			throw e;
		}
		DalvavioTrace.debug("AsyncEgnyteDeleteFile", "Egynte delete file applyExponentialBackoff finished");
	}

	/**
	 * Ensure at least 500 ms between requests.
	 *
	 * @throws InterruptedException
	 *             interrupted while sleeping (cancelled).
	 */
	private void throttle() throws InterruptedException {
		final long currentTime = System.currentTimeMillis();
		// lastRequestTime is a copy passed in by the caller, so updating it here does not change
		// the caller's value.
		final long elapsedTime = currentTime - lastRequestTime;
		// Example: if the last request was 200 ms ago, this sleeps 300 ms.
		if (elapsedTime < 500) { // too little elapsed time, yield
			try {
				DalvavioTrace.debug("AsyncEgnyteDeleteFile",
						"sleep, too little elapsed time " + (500 - elapsedTime));
				Thread.sleep(500 - elapsedTime);
				DalvavioTrace.debug("AsyncEgnyteDeleteFile", "wake, time to work");
			} catch (final InterruptedException e1) {
				throw e1;
			}
		}
		// Stores the time read before any sleep, so the next check measures from this check, not
		// from the wake-up.
		lastRequestTime = currentTime;
	}

	/**
	 * read string input stream
	 *
	 * @param stream
	 *            stream
	 * @return the stream content
	 * @throws IOException
	 */
	private String readStream(final InputStream stream) throws IOException {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		final StringBuilder builder = new StringBuilder();

		String line;
		while ((line = reader.readLine()) != null) {
			builder.append(line);
		}
		stream.close();
		final String content = builder.toString();

		return content;
	}

	/**
	 * request delete of path, optionally of a single entry id
	 *
	 * @param path
	 * @param entryId
	 * @throws InterruptedException
	 * @throws IOException
	 */
	private void sendDeleteRequest(final String path, final String entryId) throws InterruptedException, IOException {
		// A failed final attempt still backs off, so a delete that fails every time waits about 7
		// to 10 s (1 + 2 + 4 s plus jitter) before returning.
		final int maxRetries = 3;

		URI uri = null;
		String uriAsASCIIString = null;
		URL url = null;
		HttpURLConnection connection = null;
		String httpResponse = null;

		// Build URI for the path

		// need to use long constructor to get encoding of path right
		// as all the parts are escaped differently.
		// constructor takes unescaped strings
		try {
			if (entryId != null) {
				// With entryId the query targets one entry at the path; without it the request
				// covers the path itself.
				uri = new URI("https", host, "/pubapi/v1/fs" + path, "entry_id=" + entryId, null);
			}
			else {
				uri = new URI("https", host, "/pubapi/v1/fs" + path, null, null);
			}
		} catch (final URISyntaxException e) {

			// should not happen
			DalvavioTrace.error("AsyncEgnyteDeleteFile", "URISyntaxException");
		}

		// toASCIIString percent-encodes non-ASCII characters, which URL would not do for us.
		uriAsASCIIString = uri.toASCIIString();
		DalvavioTrace.debug("AsyncEgnyteDeleteFile", "Requesting URL: " + uriAsASCIIString);

		url = new URL(uriAsASCIIString);

		// try and get a completed HTTP request
		for (int retries = 0; retries < maxRetries; retries++) {
			// locally cancelled?
			if (isCancelled()) {
				// Cancellation is checked only between attempts. A running request or backoff
				// continues unless the thread is interrupted.
				return;
			}

			// Each attempt opens a fresh connection, so the method and headers are set again every
			// time.
			connection = (HttpURLConnection) url.openConnection();

			// Set possibly invalid response code. This ensures that if we
			// get a
			// request exception, we retry rather than quit.
			responseCode = -1;

			connection.setRequestMethod("DELETE");

			connection.setRequestProperty("Authorization", "Bearer " + accessToken);
			connection.setRequestProperty("Accept", "*/*"); // Accept
															// all

			// Attempt a connection
			try {
				connection.connect();
				responseCode = connection.getResponseCode();

			} catch (final Exception e) {
				// there was a problem,
				// set generic
				if (responseCode == 0) {
					responseCode = 3;
				}
				DalvavioTrace.error("AsyncEgnyteDeleteFile",
						"exception while listing directory: ");
				// misbehaving server close connection on
				// you.
				try {
					connection.disconnect();
				} catch (final Exception e1) {
					// ignore
				}

				// apply backoff before retrying or quit
				applyBackoff(retries);

				// done with this attempt, retry
				continue;
			}
			DalvavioTrace.debug("AsyncEgnyteDeleteFile", "HTTP DELETE response: " + responseCode);

			// make sense of response code from server.
			if (responseCode == 200) {

				final InputStream is = connection.getInputStream();
				httpResponse = readStream(is);
				DalvavioTrace.debug("AsyncEgnyteDeleteFile", "HTTP response: "
						+ httpResponse);

				// Disconnect and quit.
				try {
					connection.disconnect();
				} catch (final Exception e) {
					// ignore
				}
				// Success returns at once with responseCode 200 and no backoff.
				return;
			}

			// sanitise server error message
			final String warning = connection.getHeaderField("X-Mashery-Error-Code");

			// Only this header tells the rate-limit cases apart; any other failure falls through
			// to backoff and a retry.
			if (warning == null) { // Unknown error
				DalvavioTrace.error("AsyncEgnyteDeleteFile",
						"error while listing directory: " + responseCode);
			}
			else if (warning.equalsIgnoreCase("ERR_403_DEVELOPER_OVER_QPS")) {
				DalvavioTrace.error("AsyncEgnyteDeleteFile",
						"exceeded per second throttle");
			}
			else if (warning.equalsIgnoreCase("ERR_403_DEVELOPER_OVER_RATE")) {
				// set completion code
				DalvavioTrace.error("AsyncEgnyteDeleteFile", "exceeded daily quota");
				// The daily quota stops the loop at once, because retrying seconds later cannot
				// help. Callers see 4032.
				responseCode = 4032;
				try {
					connection.disconnect();
				} catch (final Exception e) {
					// ignore
				}
				return;
			}

			// reset code if set to unknown
			if (responseCode == -1) {
				responseCode = 3;
			}

			// apply backoff before retrying
			applyBackoff(retries);

			try {
				connection.disconnect();
			} catch (final Exception e) {
				// ignore
			}
		}
	}

	@Override
	protected Integer doInBackground(final Void... params) {

		// puts, reduces "thrashing" during loading on some Android
		applyThreadPriority();

		// Throttling runs once before all requests; the version deletes that follow are not spaced
		// out.
		try {
			// Apply throttling before sending requests
			throttle();

			if ((entry == null) && (fileInfo != null)) {
				sendDeleteRequest(fileInfo.getProviderPath(), null);
			}
			else if (entry != null) {
				// The main entry is deleted first, then each version. Each call retries on its
				// own. If the main entry's delete failed, its responseCode is returned even when
				// later calls succeed.
				sendDeleteRequest(entry.getPath(), entry.getEntryId());
				final int mainResponseCode = responseCode;

				if (entry.versions != null) {
					for (final FileEntry vFile : entry.versions) {
						sendDeleteRequest(entry.getPath(), vFile.getEntryId());
					}
				}
				if (mainResponseCode != 200) {
					responseCode = mainResponseCode;
				}
			}
		} catch (final UnknownHostException e) {
			DalvavioTrace.error("AsyncEgnyteDeleteFile", "UnknownHostException");
		} catch (final SocketException e) {
			DalvavioTrace.error("AsyncEgnyteDeleteFile", "SocketException");
		} catch (final InterruptedException e) {
			DalvavioTrace.debug("AsyncEgnyteDeleteFile", "Deleting egnyte file cancelled.");
		} catch (final Exception e) {
			DalvavioTrace.error("AsyncEgnyteDeleteFile", "Exception while deleting egynte file.");
			DalvavioTrace.warn("AsyncEgnyteDeleteFile", e);
		}
		// Exceptions are logged only; the caller gets whatever responseCode the last attempt left.
		return responseCode;
	}

	/**
	 * Deletion is done, call callback.
	 */
	@Override
	protected void onPostExecute(final Integer value) {
		super.onPostExecute(value);
		DalvavioTrace.debug("AsyncEgnyteDeleteFile", "AsyncEgnyteDeleteFile onPostExecute");
		// A cancelled task never calls back.
		if (!isCancelled() && (listener != null)) {
			DalvavioTrace.debug("AsyncEgnyteDeleteFile",
					"AsyncEgnyteDeleteFile onPostExecute() not canceled");
			listener.onResult(value);
		}
	}
}
