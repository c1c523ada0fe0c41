/*
 * Inserts a video into the document, either recorded with a capture app or picked from local
 * content. startExport stores isFrontCamera and isCaptureMode and starts capture (request code 38)
 * or the picker (request code 37). doExport branches on that same isCaptureMode, so the mode of
 * the last launch decides how a result is read. A recording is read back from videoFilePath, and a
 * frame from it is attached with attachVideoToDocument; a picked video goes to getVideoThumbnail
 * with its extension.
 */
package com.privenex.document.function.insert;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.command.ExportHandler;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import app.ui.AppLog;
import app.fileutil.StoragePaths;
import app.core.util.DisplayUtil;

public class VideoInsertCommand extends BaseMediaInsert implements ExportHandler {
	
	/**
	 * Path of the file the capture app is given. It is set before launch and read in doExport.
	 */
	private String videoFilePath;
	private boolean isCaptureMode;

	public VideoInsertCommand(DocumentFragment docFragment) {
		super(docFragment);
	}

	/**
	 * 캡처한 동영상을 저장할 파일을 만든다.
	 */
	private PLFile createCaptureFile(){
		// An empty file provider path falls back to the image folder; null is returned if the
		// folder cannot be created.
		String imageRootFolder = B2BConfig.getFileProviderPath();
		String folderPath = TextUtils.isEmpty(imageRootFolder) ? StoragePaths.Folders.imageFolderPath() : imageRootFolder;
		PLFile videoFile = new PLFile(folderPath);

		if (!videoFile.exists() && videoFile.mkdirs() == false) {
			AppLog.logError("PhInsertVideo", "[getFileProviderFile] Could not create " + videoFile.toString());
			return null;
		}

		videoFile = new PLFile(videoFile, "video_capture_" + System.currentTimeMillis() + ".mp4");
		return videoFile;
	}
	
	private void launchVideoIntent(Object... args) {
		// With null arguments, both flags keep their values from the previous launch.
		if( args != null ){
			isFrontCamera = (Boolean) args[0];
			isCaptureMode = (Boolean) args[1];
		}
		Intent intent;
		if(isCaptureMode ){
			intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// Capture is checked for a handling app before any file is made.
			if (hasResolvingActivity(intent) == false) {	// 선택할 Activity가 없을 때
				ToastManager.instance.showRes(context, StringIds.toastpopup_cannot_video_import);
				return;
			}
			
			PLFile videoFile = createCaptureFile();
			if( videoFile == null ){
				AppLog.logError("PhInsertVideo", "[launchVideoIntent] file == null.");
				return;
			}
			
			if (videoFile.exists()){
				videoFile.delete();
			}

			// The path is stored before launch because doExport never reads the recording's
			// location from the result intent. A null from grantFileUri aborts the launch.
			videoFilePath = videoFile.getAbsolutePath();
			intent = grantFileUri(intent, videoFile);
			if( intent == null ){
				AppLog.logError("PhInsertVideo", "[launchVideoIntent] intent == null.");
				return;
			}
			Intent wrapperIntent = Intent.createChooser(intent, null);
			if (isManagedProfile2()) {
				wrapperIntent = intent;
			}

			try {
				fragment.startActivityForResult(wrapperIntent, 38);
			} catch (ActivityNotFoundException e) {
				AppLog.logStackTrace( e.getStackTrace() );
				ToastManager.instance.showRes(context, StringIds.fm_err_unknown);
			}
			
		}else{
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true );
			intent.setType("video/*");
			Intent wrapperIntent = Intent.createChooser(intent, null);
			if (isManagedProfile2()) {
				wrapperIntent = intent;
			}
			
			try {
				fragment.startActivityForResult(wrapperIntent, 37);
			} catch (ActivityNotFoundException e) {
				AppLog.logStackTrace( e.getStackTrace() );
				ToastManager.instance.showRes(context, StringIds.fm_err_unknown);
			}
		}
	}

	@Override
	public void doExport(Intent data) {
		AppLog.logDebug("PhInsertVideo", "[onResult] intent : " + ( ( data!=null)?data.getDataString():"null" ));
		
		if(isCaptureMode){
			if(TextUtils.isEmpty(videoFilePath)){
				AppLog.logError("PhInsertVideo", "[onResult] mVideoFilePath is empty.");
				return;
			}
			
			// A missing file means nothing was recorded, and the result is dropped.
			PLFile videoFile = new PLFile(videoFilePath);
			if(videoFile.exists() == false){
				AppLog.logError("PhInsertVideo", "[onResult] mVideoFilePath is not exist.");
				return;
			}
			
			// The retriever is released in finally even if setDataSource throws; that exception
			// still leaves doExport.
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			Bitmap bitmap;
			try {
				retriever.setDataSource(videoFilePath);
				bitmap = retriever.getFrameAtTime();
			} finally {
				try {
					retriever.release();
				} catch (Exception e) {
					AppLog.logStackTrace( e.getStackTrace() );
				}
			}
			if( bitmap == null ){
				AppLog.logError("PhInsertVideo", "[onResult] bitmap == null.");
				return;
			}
			
			attachVideoToDocument(videoFilePath, bitmap);
			
			// The frame is recycled once attachVideoToDocument returns, so it is valid only during
			// that call.
			if (bitmap.isRecycled() == false)
				bitmap.recycle();
		}else{
			if (data == null) {
				AppLog.logError("PhInsertVideo", "[onResult] intent == null");
				return;
			}
			
			// The intent's type comes first, then the file location label.
			String mimeType = data.resolveType(context);
			if(TextUtils.isEmpty(mimeType) == true){
				StoragePaths.FileLocation fl = DisplayUtil.getFileLocation(context.getContentResolver(), data.getDataString());
				if (fl != null)
					mimeType = fl.label;
			}

			if(TextUtils.isEmpty(mimeType) == true) {
				AppLog.logError("PhInsertVideo", "[onResult] mimeType is empty.");
				return;
			}
			
			// Non-video types get an unsupported-file toast. Videos continue with the extension
			// for their type, for example mp4 for video/mp4.
			if( isVideoMimeType(mimeType) == false ){
				ToastManager.instance.showRes(context, StringIds.dm_file_open_err_unsupport_file);
				AppLog.logError("PhInsertVideo", "[onResult] " + mimeType + " is not support mimeType.");
				return;
			}
			
			getVideoThumbnail(data, MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType));
		}
	}

	@Override
	public boolean startExport(Object... args) {
		AppLog.logDebug("PhInsertVideo", "[onStart]");
		
		launchVideoIntent(args);
		return true;
	}
}
