/*
 * Draws an image and, when marked, a thin filled bar near the bottom of a 36dp area centered in
 * the view. The bar's paint and rectangle are built at construction. onSizeChanged re-centers the
 * rectangle for the actual size, and setMarker and setColor change what onDraw paints.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.core.util.DisplayUtil;

import com.privenex.polarisoffice6.ColorRes;

public class MarkerModeImageView extends ImageView {

    private Paint fillPaint = null;
    private Rect markerRect = null;
    private boolean marked = false;

    public MarkerModeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public MarkerModeImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        initPaint();
    }

    private void initPaint(){
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(getContext().getResources().getColor(ColorRes.market_mode_image_color_red));

        // The base bar in dp runs from x 6 to 32 and y 29.33 to 30.67. That is a strip 26dp wide
        // and about 1.3dp high, measured from the top-left of the 36dp area.
        this.markerRect = new Rect();
        this.markerRect.set(
                DisplayUtil.toPx(getContext(), 6),
                DisplayUtil.toPx(getContext(), 29.33f),
                DisplayUtil.toPx(getContext(), 32),
                DisplayUtil.toPx(getContext(),30.67f)
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bar is drawn over the image that super.onDraw has just painted.
        if(marked == true){
            canvas.drawRect(markerRect, this.fillPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The 36dp area is centered in the view, so the bar is moved by half the extra
        // space. For example, 48dp wide by 36dp high moves it 6dp right and 0 down.
        if( this.markerRect != null ) {
            int imageSize = DisplayUtil.toPx( getContext(), 36 );
            int gapRight = Math.round(( w - imageSize ) / 2f);
            int gapBottom = Math.round(( h - imageSize ) / 2f);

            // Resets from the base values on each size change so offsets do not add up across
            // repeated layouts.
            this.markerRect.set(
                    DisplayUtil.toPx(getContext(), 6),
                    DisplayUtil.toPx(getContext(), 29.33f),
                    DisplayUtil.toPx(getContext(), 32),
                    DisplayUtil.toPx(getContext(), 30.67f)
            );
            this.markerRect.offset( gapRight,  gapBottom );
        }
    }

    /**
     * Replaces the bar color that initPaint took from resources.
     */
    public void setColor(int color) {
        this.fillPaint.setColor(color);
    }

    /**
     * Only stores the flag; the bar shows or hides at the next draw.
     */
    public void setMarker(boolean marked) {
        this.marked = marked;
    }
}
