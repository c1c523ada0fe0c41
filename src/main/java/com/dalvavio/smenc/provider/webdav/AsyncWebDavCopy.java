package com.dalvavio.smenc.provider.webdav;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpResponseException;

import de.aflx.sardine.DavResource;
import de.aflx.sardine.Sardine;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class AsyncWebDavCopy extends PriorityAsyncTask<Void, Long, Integer> {

	private String sourcePath;

	private DavResource copiedResource;

	private final CopyListener listener;

	private final WebDavConfig connectionInfo;

	private String destinationName;

	private boolean stripSlashes;

	private String destinationFolder;

	private final int providerId;

	public interface CopyListener {

		void onResult(Integer errorCode, DavResource copiedResource);
	}

	public AsyncWebDavCopy(String sourcePath, boolean stripSlashes,
			String destinationName, WebDavConfig connectionInfo,
			final int providerId, String destinationFolder,
			CopyListener listener) {
		this.connectionInfo = connectionInfo;
		this.listener = listener;
		this.sourcePath = sourcePath;
		this.destinationName = destinationName;
		this.stripSlashes = stripSlashes;
		this.destinationFolder = AppUtils
				.ensureTrailingSeparator(destinationFolder);
		this.providerId = providerId;
	}

	@Override
	protected Integer doInBackground(Void... args) {

		applyThreadPriority();
		Sardine sardine = SardineFactoryHelper.createSardine(connectionInfo, providerId);

		try {
			String sourceUrl = WebDavStorageProvider.buildDavUrl(connectionInfo, sourcePath);
			String destinationUrl = WebDavStorageProvider.buildDavUrl(connectionInfo,
					destinationFolder + destinationName);
			if (sardine.exists(destinationUrl)) {
				return 30;
			}

			sardine.copy(sourceUrl, destinationUrl);
			List<DavResource> resources = sardine.list(
					toListPath(destinationUrl), 0);

			if (resources != null && resources.size() > 0) {
				copiedResource = resources.get(0);
			}
		} catch (SocketTimeoutException e) {
			DalvavioTrace.error("AsyncWebDavCopy", "SocketTimeoutException");
			return 3;
		} catch (UnknownHostException e) {
			DalvavioTrace.error("AsyncWebDavCopy", "UnknownHostException");
			return 3;
		} catch (SocketException e) {
			DalvavioTrace.error("AsyncWebDavCopy", "SocketException");
			return 3;
		} catch (HttpResponseException e) {
			DalvavioTrace.warn("AsyncWebDavCopy", e);
			if (e.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				return 27;
			} else if (e.getStatusCode() == HttpStatus.SC_FORBIDDEN) {
				if (destinationName.contains("%")) {
					return 28;
				} else {
					return 26;
				}
			} else if (e.getStatusCode() == HttpStatus.SC_CONFLICT) {
				return 24;
			} else if (e.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
				return 16;
			} else {
				return -1;
			}
		} catch (IOException e) {
			DalvavioTrace.warn("AsyncWebDavCopy", e);
			return -1;
		}

		return 0;
	}

	protected String toListPath(String destinationUrl) {
		if (!stripSlashes) {
			return destinationUrl;
		} else if (destinationUrl.equalsIgnoreCase("/")) {
			return destinationUrl;
		} else {
			return AppUtils.ensureTrailingSeparator(destinationUrl);
		}
	}

	public String getSourcePath() {
		return sourcePath != null ? sourcePath : "";
	}

	@Override
	protected void onPostExecute(Integer result) {
		DalvavioTrace.debug("AsyncWebDavCopy", "AsyncWebDavCopy onPostExecute");
		if (isCancelled() == false) {
			DalvavioTrace.debug("AsyncWebDavCopy",
					"AsyncWebDavCopy onPostExecute() not canceled");
			listener.onResult(result, copiedResource);
		}
	}
}
