/*
 * Lets the user pick an image, or in document type 6 also a video, and inserts it into the open
 * document. startExport opens a picker through launchGalleryIntent, and the fragment hands the
 * activity result to doExport. doExport works out the MIME type, sends videos to
 * getVideoThumbnail, and copies images into the UI temp folder before calling insertFile with the
 * copy's path. When the external image picker is configured, both steps take their own path: a
 * custom pick action at launch, and SdkConfig.pickedImage decides how the result is handled.
 */
package com.privenex.document.function.insert;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.command.ExportHandler;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileOutput;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkConfig;
import app.ui.AppLog;
import app.fileutil.StoragePaths;
import app.core.util.DisplayUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GalleryImageInsertCommand extends BaseMediaInsert implements ExportHandler {

	public GalleryImageInsertCommand(DocumentFragment docFragment) {
		super(docFragment);
	}
	
	/**
	 * content uri 의 _data 경로에 있는 이미지를 임시 폴더로 복사한다.
	 */
	private String copyAbsolutePathImage(Uri uri, String mimeType) {
		InputStream inputStream = null;
		FileOutput outputWriter = null;
		Cursor cursor = null;
		try{
			// Only the DATA column is queried, because its value is a filesystem path that is then
			// opened directly with FileInputStream.
			String[] projection = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if( cursor == null ){
				AppLog.logError("PhInsertGallery", "[copyAbsolutePathImageToInternalStorage] cursor == null");
				return null;
			}
			
			String sourcePath = null;
			int column_index = cursor.getColumnIndexOrThrow(projection[0]);
			if (column_index != -1) {
				cursor.moveToFirst();
				sourcePath = cursor.getString(column_index);
			}
			if (TextUtils.isEmpty(sourcePath)) {
				AppLog.logError("PhInsertGallery", "[copyAbsolutePathImageToInternalStorage] sourcePath is empty.");
				return null;
			}
			
			PLFile outputFolder = new PLFile(StoragePaths.Folders.uiTempPath());
			if (!outputFolder.exists() && outputFolder.mkdirs() == false) {
				AppLog.logError("PhInsertGallery", "[copyAbsolutePathImageToInternalStorage] " + outputFolder.toString() + " can not create.");
				return null;
			}
			
			MimeTypeMap mTypeMap = MimeTypeMap.getSingleton();
			String ext = mTypeMap.getExtensionFromMimeType(mimeType);
			// The millisecond timestamp gives each copy its own name, such as
			// gallery_image_<millis>.jpg for image/jpeg, with the extension taken from
			// MimeTypeMap.
			PLFile outputFile = new PLFile(outputFolder, "gallery_image_" + System.currentTimeMillis() + "." +  ext );
			String filePath = outputFile.getAbsolutePath();
			// A leftover file with the same name is removed so the copy starts empty.
			if (outputFile.exists())
				outputFile.delete();
			outputFile.createNewFile();
			outputWriter =  new FileOutput(outputFile);
			
			inputStream = new FileInputStream(sourcePath);
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at the end of the stream, so each pass writes only the bytes
			// actually read, up to 1024.
			while ((len = inputStream.read(buffer)) > 0) {
				outputWriter.write(buffer, 0, len);
			}
			outputWriter.flush();
			
			return filePath;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
			if(inputStream != null)
				try {
					inputStream.close();
				} catch (Exception e) {
					AppLog.logStackTrace( e.getStackTrace() );
				}
			if(outputWriter != null)
				try {
					outputWriter.close();
				} catch (Exception e) {
					AppLog.logStackTrace( e.getStackTrace() );
				}
		}
        return null;
	}

	/**
	 * Copies the image behind data.getData() into the UI temp folder and returns the copy's
	 * absolute path. file URIs are read straight from disk and other schemes through the
	 * ContentResolver. Returns null when the URI or scheme is missing, when a file URI is absent
	 * or unreadable, or when the copy fails.
	 */
	private String copyImageToInternalStorage(Intent data, String mimeType) {
		InputStream inputStream=null;
		FileOutput outputWriter=null;
		Uri uri = null;
		String scheme = null;
		try{
			uri = data.getData();
			if(uri == null) {
				AppLog.logError("PhInsertGallery", "[copyImageToInternalStorage] uri == null");
				return null;
			}
			
			scheme = uri.getScheme();
			if (scheme == null) {
				AppLog.logError("PhInsertGallery", "[copyImageToInternalStorage] scheme == null");
				return null;
			}
			
			// For a content URI with the SDK bitmap option on, the image is also decoded into
			// SdkConfig.galleryBitmap; a decode IOException is only logged, and the copy still
			// goes ahead.
			if (scheme.equals(ContentResolver.SCHEME_CONTENT) && B2BConfig.isSdkBitmapEnabled()) {
				try {
					SdkConfig.galleryBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
				} catch (IOException e) {
					AppLog.logStackTrace( e.getStackTrace() );
				}
			}

			// Existence and readability are checked first so the user gets a specific toast rather
			// than a generic failure.
			if (scheme.equals(ContentResolver.SCHEME_FILE)) {
				PLFile inputFile = new PLFile(uri.getPath());
				if (inputFile.exists() == false) {
					ToastManager.instance.showRes(context, StringIds.fm_err_src_not_defined);
					AppLog.logError("PhInsertGallery", "[copyImageToInternalStorage] " + inputFile.toString() + " does not exist.");
					return null;
				}
				if (inputFile.canRead() == false) {
					ToastManager.instance.showRes(context, StringIds.str_no_authority);
					AppLog.logError("PhInsertGallery", "[copyImageToInternalStorage] " + inputFile.toString() + " can not read.");
					return null;
				}
				inputStream=new FileInputStream(inputFile);
			} else {
				inputStream = context.getContentResolver().openInputStream(uri);
			}
			
			PLFile outputFolder = new PLFile(StoragePaths.Folders.uiTempPath());
			if (!outputFolder.exists() && outputFolder.mkdirs() == false) {
				AppLog.logError("PhInsertGallery", "[copyImageToInternalStorage] " + outputFolder.toString() + " can not create.");
				return null;
			}
			
			MimeTypeMap mTypeMap = MimeTypeMap.getSingleton();
			String ext = mTypeMap.getExtensionFromMimeType(mimeType); 
			PLFile outputFile = new PLFile(outputFolder, "gallery_image_" + System.currentTimeMillis() +("." +  ext));
			String filePath = outputFile.getAbsolutePath();
			if (outputFile.exists())
				outputFile.delete();
			outputFile.createNewFile();
			outputWriter =  new FileOutput(outputFile);
			
			byte[] buffer = new byte[1024];
			int len;
			while ((len = inputStream.read(buffer)) > 0) {
				outputWriter.write(buffer, 0, len);
			}
			outputWriter.flush();
			
			return filePath;
		}catch(FileNotFoundException e){
			AppLog.logStackTrace( e.getStackTrace() );
			if (!DisplayUtil.isScopedStorage()) {
				if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
					return copyAbsolutePathImage(uri, mimeType);
				}
			}
		}catch(IOException e){
			AppLog.logStackTrace( e.getStackTrace() );
		}finally{
			try {
				if(inputStream != null)
					inputStream.close();
				
				if(outputWriter != null)
					outputWriter.close();
			} catch (Exception e) {
				AppLog.logStackTrace( e.getStackTrace() );
			}
		}
		return null;
	}
	
	/**
	 * Starts either the external pick action with request code 26, or a standard image picker with
	 * request code 17. In the standard path args[0] becomes isFrontCamera and args[1] is read as
	 * isCamera, so both must be Booleans.
	 */
	private void launchGalleryIntent(Object... args) {
		AppLog.logDebug("PhInsertGallery", "[launchGalleryIntent]");
		if (B2BConfig.useExternalImagePicker() == true) {
			try {
				Intent intent = new Intent("com.dell.keystone.action.PICK_IMAGE");
				fragment.startActivityForResult(intent, 26);
			} catch (ActivityNotFoundException e) {
				AppLog.logStackTrace( e.getStackTrace() );
				Toast.makeText(context, "ActivityNotFoundException \"com.dell.keystone.action.PICK_IMAGE\"", Toast.LENGTH_LONG).show();
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");

			isFrontCamera = (Boolean)args[0];
			boolean isCamera = (Boolean)args[1];

			// This switches to GET_CONTENT and accepts images and videos through EXTRA_MIME_TYPES,
			// but only when all four conditions hold: document type 6, isCamera true,
			// isFrontCamera false and image/video picking enabled.
			if (docType == 6 && isCamera && !isFrontCamera && B2BConfig.isImageVideoPickEnabled()) {
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*,video/*");
				intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
			}

			if (hasResolvingActivity(intent) == false) {	// 선택할 Activity가 없을 때
				ToastManager.instance.showRes(context, StringIds.toastpopup_cannot_picture_import);
				return;
			}

			// isFrontCamera chooses the replace-image title over the insert-image title.
			int strTitleId = isFrontCamera ? StringIds.dm_replace_image : StringIds.dm_insert_image;
			String title = context.getString(strTitleId);

			intent.putExtra(Intent.EXTRA_TITLE, title);
			Intent wrapperIntent = Intent.createChooser(intent, title);
			// In a managed profile the intent is started as is, without the chooser.
			if (isManagedProfile2()) {
				wrapperIntent = intent;
			}
			
			try {
				fragment.startActivityForResult(wrapperIntent, 17);
			} catch (ActivityNotFoundException e) {
				AppLog.logStackTrace( e.getStackTrace() );
				ToastManager.instance.showRes(context, StringIds.fm_err_unknown);
			}
		}
	}

	@Override
	public void doExport(Intent data) {
		AppLog.logDebug("PhInsertGallery", "[onResult] intent : " + ( ( data!=null)?data.getDataString():"null" ));
		
		// This branch runs before the null check on data. With no picked image it calls
		// insertFile(null, false); otherwise it calls getVideoThumbnail with no extension.
		if (B2BConfig.useExternalImagePicker() == true) {
			if (SdkConfig.pickedImage == null) {
				insertFile(null, false);
			} else {
				getVideoThumbnail(data, null);
			}
			return;
		}
		
		if (data == null) {
			AppLog.logError("PhInsertGallery", "[onResult] intent == null");
			return ;
		}

		// The intent's own type comes first. If that is empty, the label of the file location
		// resolved from the data string is used, and with neither the result is dropped.
		String mimeType = data.resolveType(context);
		if(TextUtils.isEmpty(mimeType) == true){
			StoragePaths.FileLocation fl = DisplayUtil.getFileLocation(context.getContentResolver(), data.getDataString());
			if (fl != null)
				mimeType = fl.label;
		}

		if(TextUtils.isEmpty(mimeType) == true) {
			AppLog.logError("PhInsertGallery", "[onResult] mimeType is empty.");
			return ;
		}
		
		// A video in document type 6 goes to getVideoThumbnail with its extension, for example mp4
		// for video/mp4. Other non-image types are rejected below.
		if (docType == 6 && mimeType.startsWith("video")) {
			getVideoThumbnail(data, MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType));
			return;
		}
			
		if( mimeType.startsWith("image") == false){
			AppLog.logError("PhInsertGallery", "[onResult] mimeType is not image type.");
			return ;
		}

        // An empty path means the copy failed, so a generic error is shown and nothing is
        // inserted.
        String filePath = copyImageToInternalStorage(data, mimeType);
        if(TextUtils.isEmpty(filePath)){
            AppLog.logError("PhInsertGallery", "[onResult] filePath is empty.");
            ToastManager.instance.showRes(context, StringIds.fm_err_unknown);
            return;
        }
        
        insertFile(filePath, true);
	}

	@Override
	public boolean startExport(Object... args) {
		AppLog.logDebug("PhInsertGallery", "[onStart]");
		
		// Returns true whether or not a picker actually opened.
		launchGalleryIntent(args);
		return true;
	}
}
