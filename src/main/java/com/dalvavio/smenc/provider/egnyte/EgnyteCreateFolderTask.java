/*
 * Creates one folder on an Egnyte server and reports a result code to a callback. doInBackground
 * first waits until 500 ms have passed since the caller-supplied lastRequestTime. createFolder
 * then sends one authenticated POST with an add_folder action and leaves its outcome in
 * statusCode. That code ends as 0 for HTTP 200 or 201, 4032 for an exceeded daily quota, 1 when
 * the request returns no status, or the raw status otherwise. onPostExecute forwards it unless the
 * task was cancelled.
 */
package com.dalvavio.smenc.provider.egnyte;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class EgnyteCreateFolderTask extends PriorityAsyncTask<Void, Long, Integer> {
	public interface CreateFolderCallback {
		public void onResult(Integer result);
	}
	private final CreateFolderCallback listener;
	private final String host;
	private final String accessToken;
	private long lastRequestTime;
	private final Random random = new Random();

	private String encodedPath;
	private String folderName;

	/**
	 * Set to 1 just before the request is sent, so an IOException from execute leaves 1 for
	 * doInBackground to return.
	 */
	private int statusCode;

	public EgnyteCreateFolderTask(long lastRequestTime, String host, String accessToken, String path, String folderName, CreateFolderCallback listener) {
		this.listener = listener;
		this.host = host;
		this.accessToken = accessToken;
		this.lastRequestTime = lastRequestTime;
		this.encodedPath = AppUtils.ensureLeadingSeparator(path);
		this.folderName = folderName;
	}

	/**
	 * Sleeps for what is left of a 500 ms window since lastRequestTime: a request 320 ms ago gives
	 * a 180 ms pause, and one 500 ms or more ago gives none. An interrupt is rethrown so
	 * doInBackground logs it as cancellation.
	 */
	private void throttle() throws InterruptedException {
		long now = System.currentTimeMillis();
		long elapsed = now - lastRequestTime;
		if (elapsed < 500) {
			try {
				long pause = 500 - elapsed;
				DalvavioTrace.debug("AsyncEgnyteCreateFolder", "sleep, too little elapsed time " + pause);
				Thread.sleep(pause);
				DalvavioTrace.debug("AsyncEgnyteCreateFolder", "wake, time to work");
			} catch (InterruptedException e) {
				throw e;
			}
		}
		lastRequestTime = now;
	}

	private void createFolder() throws InterruptedException, IOException {
		CloseableHttpClient httpClient = new DefaultHttpClient();
		cz.msebera.android.httpclient.client.methods.CloseableHttpResponse response = null;
		try {
			String requestURL = new URI("https", host, "/pubapi/v1/fs" + encodedPath + folderName, null, null).toString();
			cz.msebera.android.httpclient.client.methods.HttpPost httpPost = new cz.msebera.android.httpclient.client.methods.HttpPost(requestURL);
			httpPost.setHeader("Authorization", "Bearer " + accessToken);

			JSONObject jo = new JSONObject();
			jo.put("action", "add_folder");
			StringEntity jsonEntity = new StringEntity(jo.toString(), "UTF-8");
			//noinspection deprecation
			jsonEntity.setContentType("application/json");
			httpPost.setEntity(jsonEntity);

			statusCode = 1;
			response = httpClient.execute(httpPost);
			if (response == null) {
				return;
			}
			if (response.getStatusLine() != null) {
				statusCode = response.getStatusLine().getStatusCode();

				// Both 200 and 201 mean the folder was created and map to 0.
				if ((statusCode == 200) || (statusCode == 201)) {
					statusCode = 0;
				}

				DalvavioTrace.debug("AsyncEgnyteCreateFolder", "result: " + statusCode);
				// Only a 403 needs the error-code header to tell its causes apart. A response
				// without a status line also reaches that check, with statusCode still 1.
				if (statusCode != 403) {
					return;
				}
			}

			Header errorcode = response.getLastHeader("X-Mashery-Error-Code");
			if (errorcode == null) {
				DalvavioTrace.error("AsyncEgnyteCreateFolder", "error while creating folder directory: " + statusCode);
				return;
			}
			// The per-second throttle error is only logged; there is no retry, and statusCode
			// keeps the raw status.
			if (errorcode.getValue().equalsIgnoreCase("ERR_403_DEVELOPER_OVER_QPS")) {
				DalvavioTrace.error("AsyncEgnyteCreateFolder", "exceeded per second throttle");
			} else if (errorcode.getValue().equalsIgnoreCase("ERR_403_DEVELOPER_OVER_RATE")) {
				DalvavioTrace.error("AsyncEgnyteCreateFolder", "exceeded daily quota");
				statusCode = 4032;
				return;
			}
		} catch (URISyntaxException | JSONException e) {
			DalvavioTrace.warn("AsyncEgnyteCreateFolder", e);
		} finally {
			if(response == null) {
				DalvavioTrace.debug("AsyncEgnyteCreateFolder", "response null");
			}
			// The nested finally closes the client even when closing the response throws.
			try {
				if (response != null) {
					response.close();
				}
			} finally {
				httpClient.close();
			}
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		applyThreadPriority();
		try {
			throttle();
			// An IOException from the request, such as an unknown host or a socket error,
			// propagates to the catches below, and each of them still returns the current
			// statusCode.
			createFolder();
		} catch (UnknownHostException e) {
			DalvavioTrace.error("AsyncEgnyteCreateFolder", "UnknownHostException");
		} catch (SocketException e) {
			DalvavioTrace.error("AsyncEgnyteCreateFolder", "SocketException");
		} catch (InterruptedException e) {
			DalvavioTrace.debug("AsyncEgnyteCreateFolder", "Creating Egynte folder cancelled.");
		} catch (Exception e) {
			DalvavioTrace.error("AsyncEgnyteCreateFolder", "Exception while creating Egynte folder.");
			DalvavioTrace.warn("AsyncEgnyteCreateFolder", e);
		}
		return statusCode;
	}

	@Override
	protected void onPostExecute(Integer statusCode) {
		super.onPostExecute(statusCode);
		DalvavioTrace.debug("AsyncEgnyteCreateFolder", "AsyncEgnyteCreateFolder onPostExecute");

		// A cancelled task or a null listener gets no callback.
		if (!isCancelled()) {
			if (listener != null) {
				DalvavioTrace.debug("AsyncEgnyteCreateFolder", "AsyncEgnyteCreateFolder onPostExecute() not canceled");
				listener.onResult(statusCode);
			}
		}
	}

}
