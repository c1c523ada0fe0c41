/*
 * Shares the open document with other apps by passing a FileProvider Uri to the system chooser.
 * Plain sharing sends the original file, or the copy saved earlier once mSaved is set. PDF sharing
 * asks the engine to save a ".pdf" copy into the share folder and returns false so the caller
 * waits for that save. mSaved and mSharedFilePath link the two steps until reset() clears them,
 * and a Handler lets messages choose which path runs.
 */
package com.privenex.document.command;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSettingsHolder;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;
import app.core.util.DisplayUtil;

import java.io.File;

/**
 * 문서 파일을 FileProvider Uri 로 다른 앱에 공유한다.
 */

public class FileShare {
	/**
	 * Set once a copy has been saved to the share folder; after that, plain shares send
	 * mSharedFilePath instead of the original.
	 */
	protected boolean mSaved;
	protected final String mTag = getClass().getSimpleName();
	boolean exporting = false;
	protected DocumentFragment fragment;
	String mOriginFilePath;
	/**
	 * Folder from the configured file-provider path, or the document's temp path when that is
	 * empty.
	 */
	PLFile mShareFolder;
	String mSharedFilePath;
	private Handler handler;

	///////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////
	/**
	 * 파일 공유 function
	 */
	public FileShare(DocumentFragment fragment) {
		this.fragment = fragment;

		mOriginFilePath = fragment.getDocInfo().getFilePath();

		String fileProviderPath = B2BConfig.getFileProviderPath();
		fileProviderPath = TextUtils.isEmpty(fileProviderPath) ? this.fragment.getDocInfo().getTempPath() : fileProviderPath; // default

        mShareFolder = new PLFile(fileProviderPath);
        // If the folder can't be created, the constructor stops here and handler stays null.
        if (!mShareFolder.exists() && !mShareFolder.mkdirs()) {
            DalvavioTrace.e(mTag, "[ShareView] mShareFolder could not create.");
            return;
        }

        mSharedFilePath = null;
		exporting = false;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// arg1 picks the action: 0 shares the file as it is; 1 and 2 share as PDF with
				// true or false.
				if(msg.what == 60) {
					switch (msg.arg1) {
						case 0:
							shareFile();
							break;
						case 1:
							shareAsPdf(true);
							break;
						case 2:
							shareAsPdf(false);
							break;
					}
				}
			}
		};
	}

	// 공유 폴더에 PDF로 저장한다.
	boolean saveToShareFolder(PLFile originFile) {
		// Returns true when the share is dropped, and false once the engine has been asked to save
		// the PDF copy. It reads the exporting field, not doShare's argument, to choose engine
		// save mode 3 or 1.
		boolean discardMode = true;

		// For document types 1 and 4 in web mode, no PDF is saved: a toast is shown and the share
		// is dropped.
		if(isExportableMode(fragment.getDocInfo().getDocType())){

			if(EvInterface.getInterface().IsWebMode() == 1){
				ToastManager.instance.showFragmentRes(fragment, StringIds.pdf_can_not_save_in_reflowtext);
				return discardMode;
			}
		}

		mSaved = true;
		// 공유폴더에 모두 pdf로 변환해서 보여주어야 한다~!~!
		String shareFileName = originFile.getName();
		// Replaces the extension, e.g. "report.docx" becomes "report.pdf" in the share folder.
		shareFileName = shareFileName.substring(0, shareFileName.lastIndexOf('.')) + ".pdf";
		mSharedFilePath = mShareFolder.getAbsolutePath() + File.separator + shareFileName;

		if (B2BConfig.isSecureContainer())
			B2BConfig.registerSharedFile(mSharedFilePath, B2BConfig.getConfigStringAlt());
		EvInterface.getInterface().ISaveDocument(mSharedFilePath, exporting ? 3 : 1);
		if ( B2BConfig.useCopyFile() ) {
			if (B2BConfig.company == B2BConfig.COMPANY_LIST.JISU)
				SdkSettingsHolder.getInstance().getConfig().copyFile.copyForActivity(fragment.getActivity(), mSharedFilePath);
			else
				SdkSettingsHolder.getInstance().getConfig().copyFile.copy(mSharedFilePath);
		}

		return false;
	}

	public Handler getHandler() {
		return handler;
	}

	public boolean isSaved(){
		return mSaved;
	}

	public void reset() {
		mSharedFilePath = null;
		mSaved = false;
	}

	public boolean shareFile() {
		boolean discardMode = doShare(false);
		return discardMode;
	}


	/**
	 * When a save has started, marks the document as sharing and turns on the processing
	 * indicator; the argument is not read here.
	 */
	public boolean shareAsPdf(boolean version) {
		boolean discardMode = doShare(true);
		if (!discardMode) {
			mSaved = true;
			fragment.getDocInfo().setSharing(true);
			DisplayUtil.setProcessing(fragment.getActivity(), true);
		}
		return discardMode;
	}

	/**
	 * Returns false only when a PDF save has started; every other path, including one that opens
	 * the chooser, returns true.
	 */
	protected boolean doShare(boolean exporting){

		if (TextUtils.isEmpty(mOriginFilePath)) {
			DalvavioTrace.e(mTag, "[start] mOriginFilePath is empty.");
			return true;
		}

		PLFile originFile = new PLFile(mOriginFilePath);

		if (exporting){
			return saveToShareFolder(originFile);
		}

		// After a save, the saved copy is shared instead of the original.
		if (mSaved && !TextUtils.isEmpty(mSharedFilePath))
			originFile = new PLFile(mSharedFilePath);

		if (!originFile.exists()) {
			DalvavioTrace.e(mTag, originFile.getAbsolutePath() + " does not exist.");
			return true;
		}

		startShareActivity(originFile);

		return true;
	}

	/**
	 * Grants read access to the Uri to every app that can take ACTION_SEND, then opens a chooser.
	 * A file with no known MIME type or no FileProvider Uri is reported with a toast or a log
	 * entry and is not shared.
	 */
	void startShareActivity(PLFile file) {
		Context context = fragment.getActivity();
		if (context == null || file == null) {
			DalvavioTrace.e(mTag, "[startShareActivity] context or file == null");
			return;
		}

		String fileName = file.getName();
		String fileExt = fileName.substring(fileName.lastIndexOf('.') + 1);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
		if(TextUtils.isEmpty(mimeType)) {
			DalvavioTrace.e(mTag, "[startShareActivity] mimeType is empty.");
			ToastManager.instance.showRes(context, StringIds.fm_err_unknown);
			return;
		}

		Uri uri = null;
		try {
			// The authority is the package name plus ".fileprovider" and must match the provider
			// the app declares.
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		} catch (IllegalArgumentException e) {
			DalvavioTrace.logStackTrace(e.getStackTrace());
			ToastManager.instance.showRes(context, StringIds.fm_err_unknown);
		}

		if (uri == null) {
			DalvavioTrace.e(mTag, "[convertFileToGrantedUri] uri == null.");
			return;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		for (ResolveInfo resolveInfo : fragment.getActivity().getPackageManager().queryIntentActivities(intent, 0))
			fragment.getActivity().grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setType(mimeType);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		String title = fragment.getResources().getString(StringIds.cm_btn_send);

		// Attaching the Uri as ClipData lets the read-grant flag cover it where ClipData is
		// supported.
		if (DisplayUtil.supportsClipData())
			intent.setClipData(ClipData.newUri(fragment.getActivity().getContentResolver(), title, uri));

		try {
			context.startActivity(Intent.createChooser(intent, title));
		} catch (Exception e) {
			DalvavioTrace.logStackTrace(e.getStackTrace());
			ToastManager.instance.showRes(context, StringIds.fm_err_unknown);
		}
	}

	private boolean isExportableMode(final int eDocumentType){
		return (eDocumentType == 1 || eDocumentType == 4);
	}
}
