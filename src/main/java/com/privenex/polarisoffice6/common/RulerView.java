/*
 * Draws millimetre ticks along the bottom edge through one drawRuler routine, used both by onDraw
 * on screen and by getRulerBitmap off screen. init stores the document view, sets the tick paint
 * and hides the view; showRuler and hideRuler only toggle visibility, and refresh only requests a
 * redraw. The ruler mode flag is stored and read back; the drawing here does not consult it.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The ruler bar above a word document: a tick every millimetre, longer ones every half and whole
 * centimetre. Ruler mode is the user's choice; show/hide only change its visibility.
 */
public class RulerView extends View {

    /**
     * Shared by both drawing paths; its colour and stroke width are set in init, so drawing before
     * init uses Paint's defaults.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View docView;
    private boolean rulerMode;

    public RulerView(Context context) {
        super(context);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity, View docView) {
        this.docView = docView;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(1f);
        // The ruler starts hidden until showRuler is called.
        setVisibility(View.GONE);
    }

    public void setRulerMode(boolean on) {
        rulerMode = on;
    }

    public boolean isRulerMode() {
        return rulerMode;
    }

    public void showRuler() {
        setVisibility(View.VISIBLE);
        // Redraws after becoming visible so the ticks match the current size.
        invalidate();
    }

    public void hideRuler() {
        setVisibility(View.GONE);
    }

    public void refresh() {
        invalidate();
    }

    public void release() {
        docView = null;
    }

    public Bitmap getRulerBitmap(int width, int height) {
        // width and height must both be positive; Bitmap.createBitmap throws
        // IllegalArgumentException otherwise.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawRuler(new Canvas(bitmap), width, height);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawRuler(canvas, getWidth(), getHeight());
    }

    private void drawRuler(Canvas canvas, int width, int height) {
        canvas.drawColor(Color.WHITE);
        // Pixels per physical millimetre for this display's density, so the tick spacing stays one
        // real millimetre on any screen.
        float mm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, getResources().getDisplayMetrics());
        // Starts with a tick at x 0 and keeps going while the tick's x still fits within the
        // width.
        for (int i = 0; i * mm <= width; i++) {
            // Every 10th tick (a centimetre) is half the height, every 5th a third, the rest a
            // fifth; a height of 30 gives 15, 10 and 6 px. Tick 0 counts as a multiple of 10.
            float len = i % 10 == 0 ? height / 2f : i % 5 == 0 ? height / 3f : height / 5f;
            // Each tick rises from the bottom edge.
            canvas.drawLine(i * mm, height, i * mm, height - len, paint);
        }
    }
}
