/*
 * Reads an image file's EXIF orientation tag and returns the bitmap turned and mirrored so it
 * displays upright. When the tag is missing or marked normal, the input bitmap is returned as is.
 * It is also returned unchanged when the tag can't be read or the new bitmap can't be allocated.
 * When a new bitmap is made, the input is recycled and the caller must use only the returned
 * bitmap.
 */
package com.dalvavio.fileviewer;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;

/**
 * Rotates and mirrors an image according to its EXIF orientation.
 */
public class ExifUtil {

    /**
     * Falls back to ORIENTATION_NORMAL when the file has no orientation tag.
     */
    private static int readOrientation(String path) throws IOException {

        ExifInterface exif = new ExifInterface(path);

        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

    }

    public static Bitmap rotateBitmap(String path, Bitmap bmp) {

        try {
            // Any IOException from reading the tag skips all transforms and returns the input
            // bitmap.
            int orientation = readOrientation(path);

            if (orientation == ExifInterface.ORIENTATION_NORMAL) {
                return bmp;
            }

            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_TRANSVERSE: // 7
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE: // 5
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:  // 2
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:  //3
                    matrix.setRotate(180);
                    break;
                // A 180-degree turn maps (x, y) to (-x, -y); the mirror then maps that to (x, -y),
                // which is a vertical flip.
                case ExifInterface.ORIENTATION_FLIP_VERTICAL: // 4
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90: //6
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270: //8
                    matrix.setRotate(-90);
                    break;
                // Unknown or undefined tag values leave the image untouched.
                default:
                    return bmp;
            }
            try {
                // Filtering is on so turned or scaled pixels are smoothed; the source bitmap is
                // recycled only after the copy succeeds.
                Bitmap bmRotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                bmp.recycle();
                return bmRotated;
            } catch (OutOfMemoryError e) {
                DalvavioTrace.warn("ExifUtil", "rotateBitmap: ", e);
                return bmp;
            }
        } catch (IOException ex) {
            DalvavioTrace.error("ExifUtil", " ex", ex);

            return bmp;
        }

    }

}
