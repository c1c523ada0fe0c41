package com.privenex.common.account;

import android.content.Context;

/**
 * The cloud account a document is uploaded to after saving. No account is signed in inside the
 * container, so an upload is reported as failed and no password is kept.
 */
public class AccountManager {

	public interface UploadResultListener {
		void onUploadResult(boolean result, String resultMsg);
	}

	private static AccountManager instance;
	private String uploadPath;

	private AccountManager() {
	}

	public static synchronized AccountManager getInstance(Context context) {
		if (instance == null)
			instance = new AccountManager();
		return instance;
	}

	public void setUploadPath(String path) {
		uploadPath = path;
	}

	public void upload(UploadResultListener listener) {
		if (listener != null)
			listener.onUploadResult(false, uploadPath == null ? "no file" : "no account");
	}

	public String getPassword() {
		return null;
	}

	public String getZipPassword() {
		return null;
	}
}
