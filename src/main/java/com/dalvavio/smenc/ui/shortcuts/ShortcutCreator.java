/*
 * Builds a pinnable home-screen shortcut for one FileInfo. The constructor renders a rounded icon
 * and builds an intent to ShortcutActivity carrying the provider id and path that ShortcutActivity
 * reads back. It then assembles a ShortcutInfoCompat keyed by the file's hash entry key, and
 * requestPin asks the launcher to pin that shortcut.
 */
package com.dalvavio.smenc.ui.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileInfo;

public class ShortcutCreator {

    private Context context;
    private FileInfo fileInfo;
    /**
     * Built once in the constructor and reused by each requestPin call.
     */
    private final ShortcutInfoCompat shortcutInfo;

    public ShortcutCreator(Context context, FileInfo fileInfo) {
        this.context = context;
        this.fileInfo = fileInfo;

        // createIcon reads the context and fileInfo fields, so both must be assigned before this
        // call.
        IconCompat icon = IconCompat.createWithBitmap(createIcon());
        Intent shortcutIntent = new Intent(context, ShortcutActivity.class);
        shortcutIntent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK with CLEAR_TASK starts ShortcutActivity in a fresh task, and
        // EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // These extra names must match ShortcutActivity's getIntExtra("providerId") and
        // getStringExtra("path").
        shortcutIntent.putExtra("providerId", fileInfo.getProviderId());
        shortcutIntent.putExtra("path", fileInfo.getProviderPath());

        // The id is the hash entry key, so the same file always maps to the same shortcut id.
        ShortcutInfoCompat.Builder shortcutInfoBuilder = new ShortcutInfoCompat.Builder(context, fileInfo.getHashEntryKey());
        shortcutInfo = shortcutInfoBuilder
                .setIcon(icon)
                .setIntent(shortcutIntent)
                .setShortLabel(fileInfo.getName())
                .build();
    }

    private Bitmap createIcon() {
        Drawable drawable = context.getResources().getDrawable(fileInfo.getIconId());
        // The drawable must report a positive intrinsic width and height, since createBitmap
        // rejects zero or negative sizes.
        Bitmap iconBitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(iconBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        Paint maskPaint = new Paint();
        int bgColor = ContextCompat.getColor(context, R.color.dalvavioPrimary);
        // SRC_IN with white paints each visible pixel of the icon white and keeps its alpha, so
        // the shape stays the same.
        maskPaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        Bitmap roundedBitmap = Bitmap.createBitmap(iconBitmap.getWidth(),
                iconBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas roundedCanvas = new Canvas(roundedBitmap);
        Rect rect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        RectF rectF = new RectF(rect);

        Paint color = new Paint();
        color.setColor(bgColor);
        // A primary-colour rounded rectangle with a radius of 10 pixels fills the bitmap first,
        // and the white icon is drawn over it.
        roundedCanvas.drawRoundRect(rectF, 10, 10, color);
        roundedCanvas.drawBitmap(iconBitmap, 0, 0, maskPaint);
        return roundedBitmap;
    }

    public boolean requestPin() {
        // Returns false when the launcher does not support pinning; the null callback means no
        // notice is sent once pinning succeeds.
        return ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null);
    }
}
