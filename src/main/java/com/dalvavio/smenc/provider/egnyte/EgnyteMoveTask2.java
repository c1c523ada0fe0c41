/*
 * Asks an Egnyte server to copy the item at path to sourcePath followed by destinationName, then
 * hands a result code to a callback. doInBackground waits until 500 ms have passed since
 * lastRequestTime. copyFile then makes up to three attempts and backs off between them only after
 * a 403 whose error-code header reports the per-second limit. The shared result field ends as 0
 * for HTTP 200 or 201, 16 for 404, 4032 for an exceeded daily quota, 1 when no status is read, or
 * the raw status otherwise. onPostExecute forwards it unless the task was cancelled.
 */
package com.dalvavio.smenc.provider.egnyte;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class EgnyteMoveTask2 extends PriorityAsyncTask<Void, Long, Integer> {
	public interface MoveCallback {
		public void onResult(Integer result);
	}
	private final MoveCallback listener;
	private final String host;
	private final String accessToken;
	private long lastRequestTime;
	private final Random random = new Random();

	private String destinationName;
	private String sourcePath;
	private String path;
	/**
	 * Reset to 1 at the start of each attempt, so an exception from execute leaves 1.
	 */
	private int result;

	public EgnyteMoveTask2(String path, long lastRequestTime, String host, String accessToken, String destinationName, String sourcePath, MoveCallback listener) {
		this.listener = listener;
		this.host = host;
		this.accessToken = accessToken;
		this.lastRequestTime = lastRequestTime;
		this.destinationName = destinationName;
		this.path = path;
		this.sourcePath = AppUtils.ensureTrailingSeparator(sourcePath);
	}

	/**
	 * Sleeps 2^failures seconds plus 0 to 1000 ms of jitter, so failures 0, 1 and 2 give 1–2 s,
	 * 2–3 s and 4–5 s.
	 */
	private void backoff(int failures) throws InterruptedException {
		DalvavioTrace.debug("AsyncEgnyteMove", "Egynte copy file/folder applyExponentialBackoff started");
		int duration = (1 << failures) * 1000;
		duration += random.nextInt(1001); /* plus some uniform jitter */
		try {
			Thread.sleep(duration);
		} catch (InterruptedException e) {
			throw e;
		}
		DalvavioTrace.debug("AsyncEgnyteMove", "Egynte copy file/folder applyExponentialBackoff finished");
	}

	/**
	 * Sleeps for what is left of 500 ms since lastRequestTime, for example 400 ms when the
	 * previous request was 100 ms ago.
	 */
	private void throttle() throws InterruptedException {
		long now = System.currentTimeMillis();
		long elapsed = now - lastRequestTime;
		if (elapsed < 500) {
			try {
				long pause = 500 - elapsed;
				DalvavioTrace.debug("AsyncEgnyteMove", "sleep, too little elapsed time " + pause);
				Thread.sleep(pause);
				DalvavioTrace.debug("AsyncEgnyteMove", "wake, time to work");
			} catch (InterruptedException e) {
				throw e;
			}
		}
		lastRequestTime = now;
	}

	/**
	 * Each attempt opens and closes its own client, and any return ends the loop. Only the
	 * per-second 403 reaches backoff and tries again, so after three such replies result stays
	 * 403. A cancelled task stops before the next attempt.
	 */
	private void copyFile() throws InterruptedException, IOException {
		for (int failures = 0; failures < 3; failures++) {
			if (isCancelled()) {
				return;
			}

			CloseableHttpClient httpClient = new DefaultHttpClient();
			cz.msebera.android.httpclient.client.methods.CloseableHttpResponse response = null;
			try {

				result = 1;

				// The item's path goes in the URL, and the multi-argument URI constructor
				// percent-encodes characters not allowed in a path.
				String requestURL = new URI("https", host, "/pubapi/v1/fs" + AppUtils.ensureLeadingSeparator(path), null, null).toString();
				cz.msebera.android.httpclient.client.methods.HttpPost httpMove = new cz.msebera.android.httpclient.client.methods.HttpPost(requestURL);
				httpMove.setHeader("Authorization", "Bearer " + accessToken);

				JSONObject jo = new JSONObject();
				jo.put("action", "copy");
				// The copy target is sourcePath followed by destinationName, e.g. "/Shared/" plus
				// "b.txt" gives "/Shared/b.txt".
				jo.put("destination", sourcePath + destinationName);

				StringEntity jsonEntity = new StringEntity(jo.toString(), "UTF-8");
				//noinspection deprecation
				jsonEntity.setContentType("application/json");
				httpMove.setEntity(jsonEntity);
				response = httpClient.execute(httpMove);
				if (response != null) {
					if (response.getStatusLine() != null) {
						result = response.getStatusLine().getStatusCode();

						if ((result == 200) || (result == 201)) {
							result = 0;
						} else if (result == 404) {
							// A 404 is reported as 16 instead of its raw status.
							result = 16;
						}

						DalvavioTrace.debug("AsyncEgnyteMove", "result: " + result);
						// Only a 403 is examined further. A missing status line also falls
						// through, with result still 1.
						if (result != 403) {
							return;
						}
					}

					Header errorcode = response.getLastHeader("X-Mashery-Error-Code");
					if (errorcode == null) {
						DalvavioTrace.error("AsyncEgnyteMove", "error while copying: " + result);
						return;
					} else if (errorcode.getValue().equalsIgnoreCase("ERR_403_DEVELOPER_OVER_QPS")) {
						// Logging only; control then leaves the try and reaches backoff, the one
						// path that retries.
						DalvavioTrace.error("AsyncEgnyteMove", "exceeded per second throttle");
					} else if (errorcode.getValue().equalsIgnoreCase("ERR_403_DEVELOPER_OVER_RATE")) {
						DalvavioTrace.error("AsyncEgnyteMove", "exceeded daily quota");
						result = 4032;
						return;
					} else {
						// Any other 403 error code is final.
						return;
					}
				} else {
					// "response null" is logged in the finally block
					return;
				}
			} catch (UnsupportedEncodingException | URISyntaxException | JSONException | ClientProtocolException e) {
				// These errors are not retried: break skips backoff and leaves result at 1.
				DalvavioTrace.warn("AsyncEgnyteMove", e);
				break;
			} finally {
				// This block also runs on every return and break, so each attempt's response and
				// client are closed.
				if(response == null) {
					DalvavioTrace.debug("AsyncEgnyteMove", "response null");
				} else {
					response.close();
				}
				httpClient.close();
			}
			backoff(failures);
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		applyThreadPriority();

		try {
			throttle();
			// An IOException from execute, such as an unknown host or a socket error, ends all
			// attempts, with result still 1.
			copyFile();
		} catch (UnknownHostException e) {
			DalvavioTrace.error("AsyncEgnyteMove", "UnknownHostException");
		} catch (SocketException e) {
			DalvavioTrace.error("AsyncEgnyteMove", "SocketException");
		} catch (InterruptedException e) {
			DalvavioTrace.debug("AsyncEgnyteMove", "Creating Egynte folder cancelled.");
		} catch (Exception e) {
			DalvavioTrace.error("AsyncEgnyteMove", "Exception while creating Egynte folder.");
			DalvavioTrace.warn("AsyncEgnyteMove", e);
		}
		return result;
	}

	/**
	 * return file path
	 */
	public String getPath() {
		// Returns the path exactly as given to the constructor, without the leading separator
		// added for the URL.
		return path;
	}

	@Override
	protected void onPostExecute(Integer statusCode) {
		super.onPostExecute(statusCode);
		DalvavioTrace.debug("AsyncEgnyteMove", "AsyncEgnyteCopy onPostExecute");

		// A cancelled task or a null listener gets no callback.
		if (!isCancelled()) {
			if (listener != null) {
				DalvavioTrace.debug("AsyncEgnyteMove", "AsyncEgnyteCopy onPostExecute() not canceled");
				listener.onResult(statusCode);
			}
		}
	}
}
