/*
 * Previews a pen stroke with a translucent, round-capped paint: a wavy curve through eight fixed
 * control points, or a straight line for pen style 3. The curve is built by sliding a four-point
 * window along the points and appending ten weighted-average points per window to penPath, which
 * onDraw strokes. Style 2 instead rebuilds the path during drawing and restrokes it at a slowly
 * shrinking width. setColor, setThickness and setTransparency change the shared strokePaint and
 * redraw, while setPenStyle rebuilds penPath.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import app.core.util.DisplayUtil;

import com.privenex.polarisoffice6.ColorRes;

public class MarkerPreviewImageView extends ImageView {

    /**
     * Shared by every style; setColor keeps its alpha so transparency survives color changes.
     */
    private Paint strokePaint = null;
    private Path penPath = null;
    /**
     * Is 0 after initialization; 2 selects the tapered drawing in onDraw, and 3 the straight line
     * in setPenStyle.
     */
    private int penStyle = 0;
    private Context context = null;

    /**
     * Control points in pixels, converted from dp in initialize; point 0 lies left of the view, at
     * -36dp.
     */
    private float xCoords[] = new float[8];
    private float yCoords[] = new float[8];

    /**
     * Reusable four-point window passed to appendCurve and drawCurve; its entries are overwritten
     * for every window.
     */
    private PointF points[] = new PointF[4];
    // Blending weights of the four control points for each of the 10 curve steps
    private float[] bezierWeights = {
        0.1215f, 0.65716666f, 0.22116667f, 0.000166667f,
        0.08533333f, 0.6306667f, 0.28266665f, 0.001333333f,
        0.057166666f, 0.5901667f, 0.34816667f, 0.0045f,
        0.036f, 0.53866667f, 0.41466665f, 0.010666667f,
        0.020833332f, 0.47916666f, 0.47916666f, 0.020833332f,
        0.010666666f, 0.41466665f, 0.53866667f, 0.036f,
        0.0045f, 0.34816667f, 0.5901667f, 0.057166666f,
        0.001333333f, 0.28266665f, 0.6306667f, 0.08533333f,
        0.000166667f, 0.22116667f, 0.65716666f, 0.1215f,
        0.0f, 0.16666667f, 0.6666667f, 0.16666667f
    };

    public MarkerPreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initialize();
    }

    public MarkerPreviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initialize();
    }

    private void initialize() {
        float offset = 0.0f;

        TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(10);
        strokePaint.setColor(getContext().getResources().getColor(ColorRes.officeview_marker_preview_image_color));
        // Alpha 40 of 255 makes the preview stroke translucent.
        strokePaint.setAlpha(40);

        // In the slide show the initial curve is shifted up
        if ( context.getClass().getName().equals("com.privenex.document.slide.SlideShowActivity")) {
            offset = -4;
        }

        xCoords[0] = DisplayUtil.toPixels(getContext(), -36);
        yCoords[0] = DisplayUtil.toPixels(getContext(), 43);

        xCoords[1] = DisplayUtil.toPixels(getContext(), 22);
        yCoords[1] = DisplayUtil.toPixels(getContext(), 27);

        xCoords[2] = DisplayUtil.toPixels(getContext(), 55);
        yCoords[2] = DisplayUtil.toPixels(getContext(), 18);

        xCoords[3] = DisplayUtil.toPixels(getContext(), 88);
        yCoords[3] = DisplayUtil.toPixels(getContext(), 18);

        xCoords[4] = DisplayUtil.toPixels(getContext(), 155);
        yCoords[4] = DisplayUtil.toPixels(getContext(), 35);

        xCoords[5] = DisplayUtil.toPixels(getContext(), 188);
        yCoords[5] = DisplayUtil.toPixels(getContext(), 35);

        xCoords[6] = DisplayUtil.toPixels(getContext(), 222);
        yCoords[6] = DisplayUtil.toPixels(getContext(), 22.5f);

        xCoords[7] = DisplayUtil.toPixels(getContext(), 255);
        yCoords[7] = DisplayUtil.toPixels(getContext(), 10);

        penPath = new Path();

        points[0] = new PointF();
        points[1] = new PointF();
        points[2] = new PointF();
        points[3] = new PointF();

        // The path starts at point 1, and offset is added to every y, so in the slide show the
        // whole curve sits 4dp higher.
        penPath.moveTo(xCoords[1], yCoords[1] + DisplayUtil.toPixels(getContext(), offset));

        // j runs 0 to 4, giving five windows of points j to j+3 that together use all eight
        // points. Five windows of 10 steps append 50 line segments.
        for (int j = 0; j < 7 - 2; ++j) {
            for (int i = 0; i < 4; ++i) {
                points[i].x = xCoords[j + i];
                points[i].y = yCoords[j + i] +  DisplayUtil.toPixels(getContext(), offset);
            }
            appendCurve(points);
        }

        penStyle = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Style 2 rebuilds penPath here and strokes the growing path after most steps, so earlier
        // parts are painted several times at shrinking widths.
        if (penStyle == 2) {
            penPath.reset();
            float savedPenWidth = strokePaint.getStrokeWidth();
            penPath.moveTo(xCoords[1], yCoords[1]);
            for (int j = 0; j < 7 - 2; ++j) {
                for (int i = 0; i < 4; ++i) {
                    points[i].x = xCoords[j + i];
                    points[i].y = yCoords[j + i];

                }
                drawCurve(canvas, strokePaint, points, true);
            }
            // Restores the width so the 30 reductions do not carry into the next frame.
            strokePaint.setStrokeWidth(savedPenWidth);
        } else {
            canvas.drawPath(penPath,  strokePaint);
        }
    }

    /**
     * Each of the 10 steps blends the four points with one row of weights. Every row sums to 1 and
     * has no negative weight, so each appended point is a weighted average inside the area spanned
     * by the four points.
     */
    private void appendCurve(PointF points[]) {
        PointF cp = new PointF();
        int idx = 0;

        for (int i = 0; i < 10; ++i) {
            idx = i * 4;
            cp.x = bezierWeights[idx] * points[0].x;
            cp.x += bezierWeights[idx + 1] * points[1].x;
            cp.x += bezierWeights[idx + 2] * points[2].x;
            cp.x += bezierWeights[idx + 3] * points[3].x;

            cp.y = bezierWeights[idx] * points[0].y;
            cp.y += bezierWeights[idx + 1] * points[1].y;
            cp.y += bezierWeights[idx + 2] * points[2].y;
            cp.y += bezierWeights[idx + 3] * points[3].y;

            penPath.lineTo(cp.x, cp.y);
        }
    }

    private void drawCurve(Canvas canvas, Paint paint, PointF points[], boolean calc_thickness) {
        PointF pt = new PointF();
        int idx = 0;
        for (int i = 0; i < 10; ++i) {
            idx = i * 4;
            pt.x = bezierWeights[idx] * points[0].x;
            pt.x += bezierWeights[idx + 1] * points[1].x;
            pt.x += bezierWeights[idx + 2] * points[2].x;
            pt.x += bezierWeights[idx + 3] * points[3].x;

            pt.y = bezierWeights[idx] * points[0].y;
            pt.y += bezierWeights[idx + 1] * points[1].y;
            pt.y += bezierWeights[idx + 2] * points[2].y;
            pt.y += bezierWeights[idx + 3] * points[3].y;

            penPath.lineTo(pt.x, pt.y);
            // Steps 1, 2, 4, 5, 7 and 8 each shrink the width by 2% and stroke the path so far.
            // That is six per window and 30 over five windows, taking a width of 10 down to about
            // 5.45.
            if (calc_thickness && i % 3 != 0) {
                paint.setStrokeWidth((float)(paint.getStrokeWidth() * 0.98));
                canvas.drawPath(penPath, paint);
            }
        }
    }

    /**
     * Paint.setColor also replaces alpha with the color's own alpha, so the saved value is put
     * back.
     */
    public void setColor(int color) {
        int alpha = this.strokePaint.getAlpha();
        this.strokePaint.setColor(color);
        this.strokePaint.setAlpha(alpha);
        invalidate();
    }

    public void setPenStyle(int penStyle) {
        // Any style other than 3 rebuilds the same curve as initialize, without its offset; no
        // invalidate is made, so the path change shows at the next redraw.
        this.penPath.reset();

        if (penStyle == 3) {
            // Style 3 is a single nearly level line from (22,26) to (222,25) in dp.
            this.penPath.moveTo(DisplayUtil.toPixels(getContext(), 22), DisplayUtil.toPixels(getContext(), 26));
            this.penPath.lineTo(DisplayUtil.toPixels(getContext(), 222), DisplayUtil.toPixels(getContext(), 25));

        } else {
            this.penPath.moveTo(xCoords[1], yCoords[1]);

            for (int j = 0; j < 7 - 2; ++j) {
                for (int i = 0; i < 4; ++i) {
                    points[i].x = xCoords[j + i];
                    points[i].y = yCoords[j + i];

                }
                appendCurve(points);
            }
        }
        this.penStyle = penStyle;
    }

    /**
     * Stroke width in pixels; style 2 drawing shrinks from this value and then restores it.
     */
    public void setThickness(int thickness) {
        this.strokePaint.setStrokeWidth(thickness);
        invalidate();
    }

    /**
     * Paint alpha from 0 to 255, which setColor keeps.
     */
    public void setTransparency(int transparency) {
        this.strokePaint.setAlpha(transparency);
        invalidate();
    }
}
