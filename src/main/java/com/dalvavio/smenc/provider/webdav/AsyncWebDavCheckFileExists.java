package com.dalvavio.smenc.provider.webdav;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.aflx.sardine.Sardine;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class AsyncWebDavCheckFileExists extends
		PriorityAsyncTask<Void, Long, Integer> {

	final FileInfo fileInfo;

	private String path;

	private boolean fileExists;

	private final FileExistsListener listener;

	private final WebDavConfig connectionInfo;

	private final int providerId;

	public interface FileExistsListener {

		void onResult(int errorCode, boolean fileExists);
	}

	public AsyncWebDavCheckFileExists(FileInfo fileInfo,
			WebDavConfig connectionInfo, final int providerId, String path,
			FileExistsListener listener) {
		this.fileInfo = fileInfo;
		this.connectionInfo = connectionInfo;
		this.path = AppUtils.ensureTrailingSeparator(path);
		this.path = AppUtils.ensureLeadingSeparator(this.path);
		this.listener = listener;
		this.providerId = providerId;
	}

	@Override
	protected Integer doInBackground(Void... args) {

		applyThreadPriority();
		Sardine sardine = SardineFactoryHelper.createSardine(connectionInfo, providerId);

		try {
			fileExists = sardine.exists(WebDavStorageProvider.buildDavUrl(connectionInfo, path
					+ fileInfo.getFileNameToUse()));
		} catch (SocketTimeoutException e) {
			DalvavioTrace.error("AsyncWebDavCheckFileExi",
					"SocketTimeoutException");
			return 3;
		} catch (UnknownHostException e) {
			DalvavioTrace.error("AsyncWebDavCheckFileExi",
					"UnknownHostException");
			return 3;
		} catch (SocketException e) {
			DalvavioTrace.error("AsyncWebDavCheckFileExi", "SocketException");
			return 3;
		} catch (IOException e) {
			DalvavioTrace.warn("AsyncWebDavCheckFileExi", e);
			return -1;
		}

		return 0;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	@Override
	protected void onPostExecute(Integer result) {
		DalvavioTrace.debug("AsyncWebDavCheckFileExi",
				"check file existence onPostExecute");
		if (isCancelled() == false) {
			DalvavioTrace
					.debug("AsyncWebDavCheckFileExi",
							"check file existence onPostExecute not canceled");
			listener.onResult(result, fileExists);
		}
	}

	@Override
	protected void onCancelled() {
		DalvavioTrace.debug("AsyncWebDavCheckFileExi", "onCancelled");
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
