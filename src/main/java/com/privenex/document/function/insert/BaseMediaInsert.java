/*
 * Turns a picked or captured media item into document content. For video, getVideoThumbnail gets a
 * local file path and a frame bitmap, either from SdkConfig in SDK media mode or by copying the
 * picked content into the UI temp folder and reading one frame. attachVideoToDocument then checks
 * the file and bitmap and hands both to EvInterface.IMediaInsert, along with a quota exemption
 * flag from the on-screen VideoFrameLayout. For captured images, subclasses use grantFileUri and
 * hasResolvingActivity to launch another app, then insertFile to add the result. The isFrontCamera
 * field, which subclasses set, affects both the image path and the video path.
 */
package com.privenex.document.function.insert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.UserManager;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileOutput;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkConfig;
import app.insert.control.InsertController;
import app.fileutil.StoragePaths;
import app.ui.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BaseMediaInsert {

	protected DocumentFragment fragment;

	protected Context context;
	protected Activity activity;

	protected int docType;
	/**
	 * Set by subclasses before insertion; insertFile uses it to choose replacing over inserting,
	 * and attachVideoToDocument passes it on to the engine.
	 */
	boolean isFrontCamera;

	/**
	 * Both context and activity come from the fragment's current activity, so the fragment must be
	 * attached when this is built.
	 */
	BaseMediaInsert(DocumentFragment fragment) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.activity = this.fragment.getActivity();
		this.docType = this.fragment.getDocInfo().getDocType();
	}

	public void onExportReset() {
	}

	/**
	 * True if any active device admin is a profile owner app, or if the current user is a managed
	 * profile; any exception makes the result false.
	 */
	@SuppressLint("NewApi")
	protected boolean isManagedProfile2() {
		boolean isProfileOwnerApp = false;
		boolean isManagedProfile = false;
		try {
			DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) this.context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			List<ComponentName> mActivityAdmins = mDevicePolicyManager.getActiveAdmins();
			if (mActivityAdmins != null) {
				// Stops at the first admin that owns the profile; the managed-profile check below
				// still runs in every case.
				for (ComponentName componentName : mActivityAdmins) {
					isProfileOwnerApp = mDevicePolicyManager.isProfileOwnerApp(componentName.getPackageName());
					AppLog.logDebug("PhBaseMedia", "[isManagedProfile] packageName :" + componentName.getPackageName() + ", isProfileOwnerApp :" +isProfileOwnerApp);
					if (isProfileOwnerApp) {
						break;
					}
				}
			}
			isManagedProfile = ((UserManager) this.context.getSystemService(Context.USER_SERVICE)).isManagedProfile();
			AppLog.logDebug("PhBaseMedia", "[isManagedProfile] isManagedProfile : " + isManagedProfile);
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
			isProfileOwnerApp = false;
			isManagedProfile = false;
		}

		return (isProfileOwnerApp || isManagedProfile);
	}

	/**
	 * Returns without inserting if the path is empty, the file is missing, or the frame has no
	 * positive width and height.
	 */
	void attachVideoToDocument(String filePath, Bitmap bitmap) {
		if (TextUtils.isEmpty(filePath)) {
			AppLog.logError("PhBaseMedia", "[attachVideoToDocument] filePath is empty.");
			return;
		}

		if (!new PLFile(filePath).exists()) {
			AppLog.logError("PhBaseMedia", "[attachVideoToDocument] " + filePath + " does not exist.");
			return;
		}

		if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			AppLog.logError("PhBaseMedia", "[attachVideoToDocument] Width : " + bitmap.getWidth() + ", Height : " + bitmap.getHeight());
			return;
		}

		// Computed only after validation, because it reads the file's size against the document's
		// size.
		boolean isExemptFromQuota = canInsertVideo(filePath);

		EvInterface.getInterface().IMediaInsert(null, bitmap, 0, 0, isFrontCamera, filePath, isExemptFromQuota, false);
	}

	/**
	 * Returns true only when the video layout is present in the activity and reports the
	 * exemption; otherwise it returns false.
	 */
	private boolean canInsertVideo(String filePath) {
		boolean isExemptFromQuota = false;

		VideoFrameLayout videoLayout = (VideoFrameLayout) activity.findViewById(IdRes.video_framelayout);
		if (videoLayout != null) {
			// Uses the size of the document file on disk as the buffer size for the quota check.
			long docBufferLength = new PLFile(fragment.getDocInfo().getFilePath()).length();
			isExemptFromQuota = videoLayout.isExemptFromQuota(docBufferLength, filePath);
		}

		return isExemptFromQuota;
	}

	/**
	 * Copies the video picked through the intent into the UI temp folder and returns the copy's
	 * absolute path. It returns null on a missing URI or scheme, a missing or unreadable file, a
	 * folder that can't be created, or any IOException.
	 */
	private String copyVideoToInternalStorage(Intent data, String sImageFileExtension) {
		Uri selectedVideo = data.getData();

		if (selectedVideo == null) {
			AppLog.logError("PhBaseMedia", "[copyVideoToInternalStorage] uri == null");
			return null;
		}

		String scheme = selectedVideo.getScheme();
		if (scheme == null) {
			AppLog.logError("PhBaseMedia", "[copyVideoToInternalStorage] scheme == null");
			return null;
		}

		InputStream input = null;
		FileOutputStream fileOutputStream = null;

		try {
			// A file URI is checked directly so the user gets a specific toast. Any other scheme
			// is opened through the ContentResolver.
			if (scheme.equals(ContentResolver.SCHEME_FILE)) {
				File inputFile = new PLFile(selectedVideo.getPath());
				if (!inputFile.exists()) {
					ToastManager.instance.showRes(context, StringIds.fm_err_src_not_defined);
					AppLog.logError("PhBaseMedia", "[copyVideoToInternalStorage] " + inputFile.toString() + " does not exist.");
					return null;
				}

				if (!inputFile.canRead()) {
					ToastManager.instance.showRes(context, StringIds.str_no_authority);
					AppLog.logError("PhBaseMedia", "[copyVideoToInternalStorage] " + inputFile.toString() + " can not read.");
					return null;
				}
				input = new FileInputStream(inputFile);
			} else {
				ContentResolver contentResolver = context.getContentResolver();
				input = contentResolver.openInputStream(selectedVideo);
			}

			File targetDirectory = new PLFile(StoragePaths.Folders.uiTempPath());
			if (!targetDirectory.exists() && !targetDirectory.mkdirs()) {
				AppLog.logError("PhBaseMedia", "[copyVideoToInternalStorage] " + targetDirectory.toString()
																				+ " can not create.");
				return null;
			}

			// The name is "gallery_video_" plus the current milliseconds, so for example extension
			// "mp4" gives gallery_video_1700000000000.mp4.
			File outputFile = new PLFile(targetDirectory, "gallery_video_" + System.currentTimeMillis() + "." + sImageFileExtension);
			String selectedVideoPath = outputFile.getAbsolutePath();

			if (outputFile.exists()) {
				outputFile.delete();
			}
			outputFile.createNewFile();
			fileOutputStream = new FileOutput(outputFile);

			byte[] buffer = new byte[1024];
			int read = 0;

			// Copies 1024 bytes at a time until read returns end of stream (-1).
			while ((read = input.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, read);
			}
			fileOutputStream.flush();

			return selectedVideoPath;
		} catch (IOException e) {
			AppLog.logStackTrace(e.getStackTrace());
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (Exception ex) {
				AppLog.logStackTrace(ex.getStackTrace());
			}
		}

		return null;
	}

	/**
	 * Builds a FileProvider content URI under the authority "<package>.fileprovider" and grants
	 * read and write on it to every activity that can handle the intent. It returns null if the
	 * file lies outside the provider's configured paths.
	 */
	Intent grantFileUri(Intent intent, PLFile file) {
		Uri uri = null;
		try {
			uri = FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".fileprovider", file);
		} catch (IllegalArgumentException e) {
			AppLog.logStackTrace(e.getStackTrace());
			ToastManager.instance.showRes(this.context, StringIds.fm_err_unknown);
		}
		if (uri == null) {
			AppLog.logError("PhBaseMedia", "[convertFileToGrantedUri] uri == null.");
			return null;
		}

		List<ResolveInfo> grantedApps = this.context.getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo app : grantedApps) {
			this.context.grantUriPermission(app.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		// "output" is the key MediaStore.EXTRA_OUTPUT uses, so a capture app writes its result
		// into the given file.
		intent.putExtra("output", uri);
		// setFlags replaces any flags already on the intent with the write grant alone.
		intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		return intent;
	}

	/**
	 * Only activities in the default category count, which is what an implicit startActivity would
	 * match.
	 */
	boolean hasResolvingActivity(Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> applist = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return applist.size() > 0;
	}

	void insertFile(String insertFilePath,Boolean isMedia) {
		if (isFrontCamera) {
			InsertController.getInstance().replaceImage(this.context, insertFilePath,isMedia);
		} else {
			InsertController.getInstance().insertImage(this.context, insertFilePath,isMedia);
		}
	}

	/**
	 * Returns early with an error toast when no path is found, and without a toast when no frame
	 * can be read.
	 */
	void getVideoThumbnail(Intent intent, String sImageFileExtension) {
		String filePath = null;
		if (B2BConfig.isSdkMediaMode()) {
			filePath = SdkConfig.legacyString;
		} else {
			filePath = copyVideoToInternalStorage(intent, sImageFileExtension);
		}

		if (TextUtils.isEmpty(filePath)) {
			AppLog.logError("PhBaseMedia", "[getVideoDataThumbnailImage] filePath is empty.");
			ToastManager.instance.showRes(context, StringIds.fm_err_unknown);
			return;
		}

		Bitmap bitmap = null;
		if (B2BConfig.isSdkMediaMode()) {
			bitmap = (Bitmap) SdkConfig.legacyObject;
			// Cleared after reading so the same bitmap isn't reused by a later insert.
			SdkConfig.legacyObject = null;
		} else {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(filePath);
				// Without a time argument, getFrameAtTime picks a representative frame of the
				// video.
				bitmap = retriever.getFrameAtTime();
			} finally {
				try {
					retriever.release();
				} catch (Exception e) {
					AppLog.logStackTrace(e.getStackTrace());
				}
			}
		}
		
	    if (bitmap == null) {
	    	AppLog.logError("PhBaseMedia", "[getVideoDataThumbnailImage] bitmap == null.");
			return;
	    }
			
		attachVideoToDocument(filePath, bitmap);

	    // The frame is recycled once the engine call returns, so the engine must not keep this
	    // bitmap.
	    if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Matches by case-sensitive suffix only, so "video/mp4" and "video/x-matroska" give true, but
	 * "video/MP4" and null give false.
	 */
	boolean isVideoMimeType(String strMimeType) {
		if(strMimeType == null) {
			return false;
		}
		
		if( strMimeType.endsWith("avi")) {
			return true;
		}else if(strMimeType.endsWith("x-msvideo")) {
			return true;
		}else if(strMimeType.endsWith("vnd.dlna.mpeg-tts")) {
			return true;
		}else if(strMimeType.endsWith("ts")) {
			return true;
		}else if(strMimeType.endsWith("mts")) {
			return true;
		}else if(strMimeType.endsWith("m2ts")) {
			return true;
		}else if(strMimeType.endsWith("mp4v")) {
			return true;
		}else if(strMimeType.endsWith("mp4")) {
			return true;
		}else if(strMimeType.endsWith("3gp2")) {
			return true;
		}else if(strMimeType.endsWith("3gpp2")) {
			return true;
		}else if(strMimeType.endsWith("3gp")) {
			return true;
		}else if(strMimeType.endsWith("3gpp")) {
			return true;
		}else if(strMimeType.endsWith("mp2ts")) {
			return true;
		}else if(strMimeType.endsWith("x-matroska")) {
			return true;
		}else if(strMimeType.endsWith("x-ms-wmv")) {
			return true;
		}else if(strMimeType.endsWith("x-ms-wvx")) {
			return true;
		}else if(strMimeType.endsWith("m2t")) {
			return true;
		}else if(strMimeType.endsWith("3g2")) {
			return true;
		}else if(strMimeType.endsWith("tts")) {
			return true;
		}else if(strMimeType.endsWith("wmx")) {
			return true;
		}else if(strMimeType.endsWith("mkv")) {
			return true;
		}else if(strMimeType.endsWith("wmv")) {
			return true;
		}else if(strMimeType.endsWith("avi")) {
			return true;
		}
				
		return false;
	}
}
