/*
 * Starts file imports into the app and launches the in-app camera. importExternalFile treats the
 * intent's Uri path as a local file path. If that file exists, it starts ImportFileActivity with a
 * FileInfo for the file plus the target provider, folder and displayed path, and it reports
 * whether the import was started. startMaterialCamera opens a still-photo camera whose result goes
 * back to the given fragment.
 */
package com.dalvavio.smenc.utils;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.afollestad.materialcamera.MaterialCamera;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.ImportFileActivity;

import java.io.File;

public class FileImportHelper {

    /**
     * Import the external file referenced by the intent into the app.
     *
     * @return true if the file exists and the import was started, false otherwise.
     */
    public static boolean importExternalFile(Context context, Intent attachmentIntent, int providerId,
                                             String currentPath, String currentDir) {
        // The Uri's path is used directly as a filesystem path, so only Uris whose path exists on
        // disk can be imported.
        if (attachmentIntent.getData() != null && attachmentIntent.getData().getPath() != null) {
            File fileToImport = new File(attachmentIntent.getData().getPath());
            if (fileToImport.exists()) {
                Intent importIntent = new Intent(context, ImportFileActivity.class);
                importIntent.setAction("com.dalvavio.smenc.save.new.file");
                importIntent.putExtra("com.dalvavio.smenc.external.call", false);
                importIntent.putExtra("com.dalvavio.smenc.camera_image", true);
                // The FileInfo is built for provider id 1 from the absolute path, whatever
                // providerId the caller passed; that id travels separately in the provider extra.
                FileInfo fi = FileInfo.getFileInfoForProvider(1, fileToImport.getAbsolutePath(), fileToImport.getName(), true);
                fi.setLocalPath(fileToImport.getAbsolutePath());
                importIntent.putExtra("com.dalvavio.smenc.fileinfo", fi);
                importIntent.putExtra("provider", providerId);
                importIntent.putExtra("folder", currentPath);
                importIntent.putExtra("pathtobeshown", currentDir);
                context.startActivity(importIntent);
                return true;
            }

        }
        return false;
    }

    /**
     * Provide MaterialCamera to take a picture.
     *
     * @param fragment the fragment that receives the result
     */
    public static void startMaterialCamera(Fragment fragment) {
        MaterialCamera cameraIntent = new MaterialCamera(fragment);
        // Photos are saved in the activity's private files directory; the fragment must be
        // attached so that getActivity is not null.
        cameraIntent.saveDir(fragment.getActivity().getFilesDir());
        cameraIntent.stillShot();
        cameraIntent.forceCamera1();
        cameraIntent.allowRetry(false);
        cameraIntent.labelConfirm(R.string.button_ok);
        cameraIntent.labelRetry(R.string.retry);

        // The fragment's onActivityResult receives the photo under request code 23148 and has to
        // check for that code.
        cameraIntent.start(23148);
    }


}
