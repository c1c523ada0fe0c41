/*
 * Takes a photo with an external camera app and inserts it into the document. startExport launches
 * a capture intent aimed at a new file, and that file's path is stored in imageCapturePath. When
 * the result comes back, doExport inserts the image from that stored path. So startExport must run
 * before doExport on the same instance.
 */
package com.privenex.document.function.insert;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.command.ExportHandler;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import app.fileutil.StoragePaths;
import app.ui.AppLog;

public class CameraInsert extends BaseMediaInsert implements ExportHandler {

    /**
     * Holds the capture file path from launchCamera until doExport reads it.
     */
    private String imageCapturePath;

    public CameraInsert(DocumentFragment view) {
        super(view);
    }

    @Override
    public boolean startExport(Object... params) {
        AppLog.logDebug("PhInsertCamera", "[onStart]");
        launchCamera(params);
        return true;
    }

    /**
     * The result intent is only logged. The photo is read from the path that was passed to the
     * camera as its output.
     */
    @Override
    public void doExport(Intent result) {
        AppLog.logDebug("PhInsertCamera", "[onResult] intent : " + (result != null ? result.getDataString() : "null"));
        
        if (TextUtils.isEmpty(imageCapturePath)) {
            AppLog.logError("PhInsertCamera", "[onResult] mImageCapturePath is empty.");
            return;
        }

        insertFile(imageCapturePath, true);
    }

    private void launchCamera(Object... params) {
        AppLog.logDebug("PhInsertCamera", "[launchCameraIntent]");

        // A non-null params must hold a Boolean at index 0; it sets isFrontCamera, which makes
        // insertFile replace instead of insert.
        if (params != null) {
            isFrontCamera = (Boolean) params[0];
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (!hasResolvingActivity(cameraIntent)) {
            ToastManager.instance.showRes(context, StringIds.toastpopup_cannot_camera);
            return;
        }

        // Any old file at the path is deleted, so the camera writes into an empty file.
        PLFile imageCaptureFile = createCaptureFile();
        if (imageCaptureFile == null) {
            AppLog.logError("PhInsertCamera", "[launchCameraIntent] file == null.");
            return;
        }
        if (imageCaptureFile.exists()) {
            imageCaptureFile.delete();
        }
        imageCapturePath = imageCaptureFile.getAbsolutePath();

        // Returns null if no content URI can be made for the file, and the launch is then
        // abandoned.
        cameraIntent = grantFileUri(cameraIntent, imageCaptureFile);
        if (cameraIntent == null) {
            AppLog.logError("PhInsertCamera", "[launchCameraIntent] intent == null.");
            return;
        }

        // Managed profiles launch the camera directly instead of through a chooser
        Intent chooser = Intent.createChooser(cameraIntent, null);
        if (isManagedProfile2()) {
            chooser = cameraIntent;
        }

        try {
            // The result arrives under request code 18.
            fragment.startActivityForResult(chooser, 18);
        } catch (ActivityNotFoundException e) {
            AppLog.logStackTrace(e.getStackTrace());
            ToastManager.instance.showRes(context, StringIds.fm_err_unknown);
        }
    }

    /**
     * Uses the B2B file provider path when it is set, otherwise the image folder. The file is
     * named "image_capture_" plus the current milliseconds with a ".jpg" extension, and it returns
     * null if the folder can't be created.
     */
    private PLFile createCaptureFile() {
        String cameraCapturePath = B2BConfig.getFileProviderPath();
        if (TextUtils.isEmpty(cameraCapturePath)) {
            cameraCapturePath = StoragePaths.Folders.imageFolderPath();
        }

        PLFile targetDirectory = new PLFile(cameraCapturePath);
        if (!targetDirectory.exists() && !targetDirectory.mkdirs()) {
            AppLog.logError("PhInsertCamera", "[getFileProviderFile] Could not create " + targetDirectory.toString());
            return null;
        }

        return new PLFile(targetDirectory, "image_capture_" + System.currentTimeMillis() + ".jpg");
    }
}
