/*
 * Renders a string as a square black-and-white QR code bitmap with ZXing, sized by the screen
 * width. The ZXing bit matrix is copied pixel by pixel into an ARGB_8888 bitmap.
 */
package com.dalvavio.smenc.eiqrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

public class QrCodeGenerator
{
    private static int getScreenWidth(Context context)
    {
        final WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        windowmanager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static Bitmap generateQrBitmap(final Context context, final String inputValue)
            throws WriterException
    {
        com.google.zxing.common.BitMatrix bitMatrix;

        // A screen wider than 720 pixels, for example 1080, gets 640; one of 720 or less gets 480.
        int qrsize = getScreenWidth(context) > 720 ? 640 : 480; // qr code size in pixels

        try {
            bitMatrix = new MultiFormatWriter().encode(
                    inputValue,
                    BarcodeFormat.QR_CODE,
                    qrsize,
                    qrsize, null);

        } catch (IllegalArgumentException Illegalargumentexception) {
            // Input that ZXing rejects with IllegalArgumentException returns null, while a
            // WriterException still propagates, so callers must handle both.
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
        int whitecolor=androidx.core.content.ContextCompat.getColor(context, android.R.color.white);
        int blackcolor=androidx.core.content.ContextCompat.getColor(context, android.R.color.black);

        // Fills pixels row by row at index y * width + x; set matrix bits become black, the rest
        // white.
        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? blackcolor :whitecolor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }
}
