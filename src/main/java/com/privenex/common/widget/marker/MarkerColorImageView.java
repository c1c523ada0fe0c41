/*
 * Draws a marker swatch that shows either a solid color or a bitmap, then lays a selection or
 * outline nine-patch over it, plus a focus nine-patch when the view is focused. A caller needs to
 * pick the content with applyColor or applyBitmap before the view draws. Each apply call loads the
 * three overlays and the border paint, and clears the other content source, so onDraw paints at
 * most one of them. onSizeChanged derives the content rectangles from the border width.
 * onTouchEvent keeps a pressed flag that onDraw treats like selection.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.ui.AppLog;

import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;

public class MarkerColorImageView extends ImageView {

    private Paint fillPaint = null;
    private Rect bounds;
    private RectF roundBounds;
    private BitmapDrawable bitmapDrawable = null;
    /**
     * Holds the color last given to applyColor or setColor and returned by getColor; onDraw never
     * reads it.
     */
    private int color = 0;
    /**
     * True while a touch is down inside the view; onDraw shows the same overlay for it as for
     * selection.
     */
    private boolean pressed = false;
    private NinePatchDrawable selectedBackground = null;
    private NinePatchDrawable outlineBackground = null;
    private NinePatchDrawable focusBackground = null;
    private Paint borderPaint = null;
    /**
     * Border stroke in whole pixels: 0.5dp scaled by display density and truncated. It is 0 before
     * any apply call, 0 at density 1, and 1 at density 3 (1.5 truncated).
     */
    private int borderWidth = 0;

    public MarkerColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkerColorImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * Makes this a solid-color swatch; clearing bitmapDrawable sends onDraw into the fill branch.
     * Nothing is invalidated here, so the change appears at the next redraw.
     */
    public void applyColor(int color) {
        this.selectedBackground = (NinePatchDrawable) getResources().getDrawable(DrawableRes.color_p);
        this.outlineBackground = (NinePatchDrawable) getResources().getDrawable(DrawableRes.color_outline);
        this.focusBackground = (NinePatchDrawable) getResources().getDrawable(DrawableRes.common_common_f);

        this.borderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0.5F, getResources().getDisplayMetrics());

        this.borderPaint = new Paint();
        this.borderPaint.setColor(getResources().getColor(ColorRes.slide_marker_color_imageview_border));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);

        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(color);
        this.color = color;
        this.bitmapDrawable = null;
    }

    /**
     * Makes this a bitmap swatch; nulling fillPaint sends onDraw into the bitmap branch, which
     * never strokes the border paint prepared here.
     */
    public void applyBitmap(BitmapDrawable bitmap) {
        this.bitmapDrawable = bitmap;
        this.selectedBackground = (NinePatchDrawable) getResources().getDrawable(DrawableRes.color_p);
        this.outlineBackground = (NinePatchDrawable) getResources().getDrawable(DrawableRes.color_outline);
        this.focusBackground = (NinePatchDrawable) getResources().getDrawable(DrawableRes.common_common_f);

        this.borderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0.5F, getResources().getDisplayMetrics());

        this.borderPaint = new Paint();
        this.borderPaint.setColor(getResources().getColor(ColorRes.slide_marker_color_imageview_border));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);
        this.fillPaint = null;
    }

    public int getColor() {
        return this.color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The two branches exclude each other because each apply call clears the other source;
        // with neither applied, no content is drawn.
        if( bitmapDrawable != null && fillPaint == null) {
            // A null source rectangle scales the whole bitmap into bounds, which is inset by the
            // border width.
            canvas.drawBitmap(bitmapDrawable.getBitmap(), null, this.bounds, null);
        }

        if( fillPaint != null && bitmapDrawable == null ) {
            canvas.drawRoundRect( this.roundBounds, 3, 3, this.fillPaint);
            // The border is stroked over the fill with the same 3px corner radius, so it outlines
            // the filled shape.
            canvas.drawRoundRect( this.roundBounds, 3, 3, this.borderPaint);
        }

        // Overlays are drawn after the content so they cover it, and focus comes last so it sits
        // above the selection or outline.
        try {
            if (isSelected() || pressed ) {
                this.selectedBackground.setBounds(0, 0, getWidth(), getHeight());
                this.selectedBackground.draw(canvas);
            } else {
                this.outlineBackground.setBounds(0, 0, getWidth(), getHeight());
                this.outlineBackground.draw(canvas);
            }

            if (isFocused()) {
                this.focusBackground.setBounds(0, 0, getWidth(), getHeight());
                this.focusBackground.draw(canvas);

            }
        } catch ( Exception e ) {
            // Exceptions from overlay drawing are logged, not propagated, so the content already
            // drawn stays on the canvas.
            AppLog.logStackTrace(e.getStackTrace());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero-size layouts keep the previous rectangles. For example, a 48x48 px view with a 1 px
        // border gets bounds (1,1,47,47). This keeps the stroke, centered on that edge, inside the
        // view. The inset uses whatever borderWidth the last apply call set.
        if (w > 0 && h > 0) {
            this.bounds = new Rect(this.borderWidth, this.borderWidth, getWidth() - this.borderWidth, getHeight() - this.borderWidth);
            this.roundBounds = new RectF(this.bounds);
        }
    }

    /**
     * Only updates the value returned by getColor.
     */
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each change to the pressed flag invalidates, so onDraw swaps between the selected and
        // outline overlays during a touch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                this.pressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving outside the view's own 0,0 to width,height area clears the flag; moving
                // back in does not set it again.
                Rect rect = new Rect(0, 0, getWidth(), getHeight());

                if (!rect.contains((int) event.getX(), (int) event.getY())) {
                    this.pressed = false;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.pressed = false;
                invalidate();
        }

        // Every event still reaches ImageView, so the standard click handling keeps working.
        return super.onTouchEvent(event);
    }
}
