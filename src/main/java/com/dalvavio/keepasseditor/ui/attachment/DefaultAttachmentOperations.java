/*
 * Opens an attachment in another app by sending an ACTION_VIEW intent. The intent carries the
 * content URI, a MIME type guessed from the file extension and read permission.
 */
package com.dalvavio.keepasseditor.ui.attachment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Locale;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Provides implementation for opening extern attachments.
 */
public class DefaultAttachmentOperations implements AttachmentOperations {

    @Override
    public void openAttachment(Activity activity, Uri fileUri, String fileName, String path, int requestCode){
        // Get extension
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // For example, "Report.PDF" gives "pdf", while a null name or one with no dot gives "".
        String extension = dot >= 0 ? fileName.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // Returns null for unknown extensions, and the intent then carries no type.
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
        Intent openFile = new Intent(Intent.ACTION_VIEW);
        openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openFile.setDataAndType(fileUri, mimeType);
        try {
            // Failures, such as no app handling the intent, are only logged; the caller is not
            // told.
            activity.startActivityForResult(openFile, requestCode);
        } catch (Exception e) {
            DalvavioTrace.error("AttachmentOperationsDefaultImpl", "Failed opening apk file.");
        }
    }
}
