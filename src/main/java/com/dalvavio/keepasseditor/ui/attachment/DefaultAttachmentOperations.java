package com.dalvavio.keepasseditor.ui.attachment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Provides implementation for opening extern attachments.
 */
public class DefaultAttachmentOperations implements AttachmentOperations {

    @Override
    public void openAttachment(Activity activity, Uri fileUri, String fileName, String path, int requestCode){
        // Get extension
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
        Intent openFile = new Intent(Intent.ACTION_VIEW);
        // Lets the receiving app read the content URI.
        openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openFile.setDataAndType(fileUri, mimeType);
        try {
            activity.startActivityForResult(openFile, requestCode);
        } catch (Exception e) {
            DalvavioTrace.error("AttachmentOperationsDefaultImpl", "Failed opening apk file.");
        }
    }
}
