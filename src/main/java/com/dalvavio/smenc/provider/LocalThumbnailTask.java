/*
 * Decodes an image file, scales and center-crops it to a 56x56 bitmap with ThumbnailUtils, and
 * encodes the result as JPEG bytes in the background step. The post-execute step then stores those
 * bytes as the preview image of the FileInfo given to the constructor. Any failure along the way
 * yields null, which leaves the FileInfo untouched.
 */
package com.dalvavio.smenc.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Asynchronous task to load thumbnails for image files.
 * The thumbnail will be stored in the FileInfo for the given File.
 * Thumbnail size is 56x56
 */
class LocalThumbnailTask extends PriorityAsyncTask<Void, Void, byte[]>{
    final File file;
    final FileInfo info;


    LocalThumbnailTask(LocalStorageProvider localStorageProvider, File file, FileInfo info) {
        this.file = file;
        this.info = info;
    }

    @Override
    protected byte[] doInBackground(Void... params) {
        Bitmap bitmap = null;
        byte[] b = null;

        try {
            // decodeFile returns null for unreadable files, which gives a null thumbnail. An
            // OutOfMemoryError while decoding a large image is caught and logged, so the task
            // returns null instead of failing.
            bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getAbsolutePath()), 56, 56);
        } catch (OutOfMemoryError e) {
            DalvavioTrace.error("LocalStorageProvider", "extractThumbnail: " + e.getMessage());
        }

        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            // The bitmap is recycled right after compressing, because only the JPEG bytes are
            // kept.
            bitmap.recycle();
            b = bos.toByteArray();
        }

        return b;
    }

    @Override
    protected void onPostExecute(byte[] data) {
        // A null result leaves any existing preview in place.
        if (data != null) {
            info.setPreviewImage(data);
        }
    }
}
