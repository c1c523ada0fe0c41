/*
 * Reads and inspects Android URIs chosen for key and database files. readBytesFromUri opens a URI
 * through the ContentResolver, reads it whole and always hands the stream to closeStreams.
 * getDisplayNameFromUri asks the content provider for a display name and falls back to the last
 * path segment. Failures are logged through DalvavioTrace instead of thrown, so callers receive
 * null.
 */
package com.dalvavio.keepasseditor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import lib.io.stream.reader.StreamByteReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Util-Klasse, um Content-Uris zu lesen.
 */
public class ContentUriUtils {

    /**
     * Returns null when uri or ctx is null or the content cannot be opened. The finally block runs
     * even when opening failed; closeStreams accepts that because it skips null entries.
     */
    public static byte[] readBytesFromUri(Context ctx, Uri uri) {
        byte[] bytes = null;
        InputStream inputStream = null;
        try {
            if (uri != null && ctx != null) {
                inputStream = ctx.getContentResolver().openInputStream(uri);
                bytes = new StreamByteReader().readBytes(inputStream);
            }
        } catch (FileNotFoundException e) {
            DalvavioTrace.warn("Utils", "", e);
        } finally {
            closeStreams(inputStream);
        }
        return bytes;
    }

    /**
     * Closes each non-null stream in turn. An IOException on one is logged and the loop goes on,
     * so later streams still get closed.
     */
    public static void closeStreams(InputStream... is) {
        for (InputStream stream : is) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    DalvavioTrace.warn("Utils", "", e);
                }
            }
        }
    }


    public static void closeOutputStreams(OutputStream... out) {
        for (OutputStream stream : out) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    DalvavioTrace.warn("Utils", "", e);
                }
            }
        }
    }

    public static boolean isFileUri(String uriString) {
        Uri uri = Uri.parse(uriString);
        return uri != null && uri.getScheme() != null && uri.getScheme().equals("file");
    }

    public static String getDisplayNameFromUri(Context ctx, Uri uri) {

        String result = null;
        try {
            if ("content".equals(uri.getScheme())) {
                if (ctx != null) {
                    Cursor cursor = null;
                    try {
                        cursor = ctx.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
            // Reached for non-content schemes, when there is no context, or when the provider gave
            // no name. For the path "/docs/db.kdbx" the cut is at index 5 and the result is
            // "db.kdbx".
            if (result == null) {
                result = uri.getPath();
                int cut = result.lastIndexOf('/');
                if (cut != -1) {
                    result = result.substring(cut + 1);
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(ctx, StringResourceIds.kp_keyfile_not_accessible, Toast.LENGTH_LONG).show();
            DalvavioTrace.warn("Utils", "getKeyfilenameFromContentUri: ", e);
        }
        return result;
    }

    public static boolean hasFingerprintPermission(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
    }
}
