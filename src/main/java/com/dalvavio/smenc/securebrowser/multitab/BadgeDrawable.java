/*
 * Draws a numeric count as white bold text within its bounds, and shows nothing until setCount
 * receives a positive number. WebUtils.setBadgeCount places it as a layer in an icon.
 */
package com.dalvavio.smenc.securebrowser.multitab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.dalvavio.smenc.securebrowser.DimenRes;

public class BadgeDrawable extends Drawable {

    private final Paint backgroundPaint;
    private final Paint textPaint;

    /**
     * Base text size in pixels, kept so draw can restore it after a two-digit count has shrunk the
     * shared textPaint.
     */
    private final float textSize;
    private Rect textBounds = new Rect();

    //holds the number to be drawn
    private String count = "";

    private boolean visible = false;

    private final Context context;

    public BadgeDrawable(Context context) {

        this.context = context;
        this.textSize = context.getResources().getDimension(DimenRes.badge_text_size);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.RED);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(this.textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Alpha and color filters are ignored, so the paints keep their fixed colors.
     */
    @Override
    public void setAlpha(int arg0) {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter ef) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    /**
     * A count of 0 or below hides the badge; invalidateSelf asks the host to redraw with the new
     * text.
     */
    public void setCount(int count) {
        this.count = Integer.toString(count);
        this.visible = count > 0;
        this.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {

        if (!this.visible)
            return;

        // Counts above 9 have two or more digits, so the smaller text size is used: 12 draws
        // small, 9 at the base size.
        if (Integer.parseInt(this.count) > 9)
        {
            this.textPaint.setTextSize(context.getResources().getDimension(DimenRes.badge_text_size_small));
        }
        else
        {
            this.textPaint.setTextSize(this.textSize);
        }

        Rect bounds = this.getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        //position the text, right/bottom
        textPaint.getTextBounds(count, 0, count.length(), textBounds);
        float textHeight = textBounds.bottom - textBounds.top;

        float textPaddingX = 4;

        float textPaddingY = 5;

        // textPaint is center-aligned, so textX is the text's horizontal center and textY its
        // baseline. For 48x48 bounds and a text height of 20: x = 24 + 4 = 28 and y = 24 + 5 + 10
        // = 39, which puts the number slightly right of and below the center.
        float textX = width / 2 + textPaddingX;
        float textY = height / 2 + textPaddingY + textHeight / 2;

        //draw count text
        canvas.drawText(this.count, textX, textY, this.textPaint);
    }
}
