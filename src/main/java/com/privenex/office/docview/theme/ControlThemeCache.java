/*
 * Builds each handle bitmap on its first request, keyed by theme id, and hands back that same
 * bitmap afterwards. Calls are synchronized on the one shared instance.
 */
package com.privenex.office.docview.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.EnumMap;
import java.util.Map;

/**
 * The handle bitmaps, made once per look and kept: a round handle, white with a blue ring when
 * normal and filled blue when pressed.
 */
public class ControlThemeCache {

    private static final ControlThemeCache instance = new ControlThemeCache();
    private final Map<RectangleControlSet.RECTANGLE_CONTROL_THEME, Bitmap> bitmaps = new EnumMap<>(RectangleControlSet.RECTANGLE_CONTROL_THEME.class);

    public static ControlThemeCache getInstance() {
        return instance;
    }

    public synchronized Bitmap getBitmap(Resources res, RectangleControlSet.RECTANGLE_CONTROL_THEME id) {
        Bitmap b = bitmaps.get(id);
        // A recycled bitmap is drawn again. Because the key is only the id, the density of the
        // first call's Resources fixes the size seen by later calls.
        if (b == null || b.isRecycled()) {
            int size = Math.round(20 * res.getDisplayMetrics().density);
            b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(id.isPressed() ? Color.rgb(0x42, 0x85, 0xF4) : Color.WHITE);
            Canvas canvas = new Canvas(b);
            // At density 2.0 the size is 40 and the radius 19, so the 2-pixel ring drawn next on
            // that radius spans 18 to 20 and reaches the edge without being cut off.
            canvas.drawCircle(size / 2f, size / 2f, size / 2f - 1, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.rgb(0x42, 0x85, 0xF4));
            canvas.drawCircle(size / 2f, size / 2f, size / 2f - 1, paint);
            bitmaps.put(id, b);
        }
        return b;
    }
}
