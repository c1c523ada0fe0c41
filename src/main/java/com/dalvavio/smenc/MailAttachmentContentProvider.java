/*
 * Serves one of two fixed files from the app's private files directory as read-only file
 * descriptors. The file is chosen by whether the URI path ends with the PNG file name; every other
 * URI gets the text file. getType makes the same suffix test and reports image/png or text/plain
 * to match. Insert, query, update and delete do nothing and return 0 or null, so the provider can
 * only open these two files.
 */
package com.dalvavio.smenc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.FileNotFoundException;

public class MailAttachmentContentProvider extends ContentProvider {

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        return 0;
    }

    @Override
    public String getType(Uri uri) {

        // Same suffix test as openFile, so the reported type matches the file that will be opened;
        // any other path, including a null one, is text/plain.
        if (uri.getPath() != null && uri.getPath().endsWith("dalvavio_mobile_workspace_key_export.png")) {
            return "image/png";
        }
        return "text/plain";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // file stays null when there is no context, and the checks below then throw
        // FileNotFoundException just as for a missing file.
        File file = null;
        if (uri.getPath() != null && uri.getPath().endsWith("dalvavio_mobile_workspace_key_export.png")) {
            if (getContext() != null) {
                file = new File(getContext().getFilesDir().getAbsolutePath(), "dalvavio_mobile_workspace_key_export.png");
            }
            if ((file == null) || !file.exists()) {
                DalvavioTrace.error("MailAttachmentContentPr", "file does not exist: " + uri);
                throw new FileNotFoundException("file does not exist: " + uri.toString());
            }
        } else {
            // Any URI not ending with the PNG name, including a null path, opens the text file, so
            // the URI only picks between these two names and never supplies a file name.
            if (getContext() != null) {
                file = new File(getContext().getFilesDir().getAbsolutePath(), "dalvavio_mobile_encryption_app_password_recovery.txt");
            }
            if ((file == null) || !file.exists()) {
                DalvavioTrace.error("MailAttachmentContentPr", "file does not exist: " + uri);
                throw new FileNotFoundException("file does not exist: " + uri.toString());
            }
        }

        // Always read-only; the mode argument is never inspected.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
