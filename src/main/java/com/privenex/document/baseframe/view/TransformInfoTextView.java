/*
 * Text view that draws its own text, plus a second text when one is held, on one line. Both are
 * centred together with a fixed gap between them, over a background sized to their combined width.
 * draw measures first and then calls onDraw, which uses those measured widths.
 */
package com.privenex.document.baseframe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.core.util.DisplayUtil;

public class TransformInfoTextView extends TextView {

    private CharSequence firstText;
    private int firstWidth;
    private CharSequence secondText;
    private int secondWidth;
    private int gapWidth;
    /**
     * Gap between the two texts: 11 dp converted to pixels for this view's display.
     */
    private int defaultGap = DisplayUtil.dpToPx(getContext(), 11.0F);

    public TransformInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransformInfoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Widths are reset on every call, so empty or null texts count as zero. The gap is only added
     * when the second text is present. The view's own text is the first text. This relies on
     * getLayout(), so the view must already be laid out.
     */
    private void measureTexts() {
        firstText = getText();
        firstWidth = 0;
        secondWidth = 0;
        gapWidth = 0;
        if(firstText != null && firstText.length() > 0) {
            firstWidth = (int) getLayout().getPaint().measureText(firstText, 0, firstText.length());
        }

        if(secondText != null && secondText.length() > 0) {
            gapWidth = defaultGap;
            secondWidth = (int) getLayout().getPaint().measureText(secondText, 0, secondText.length());
        }
    }

    @SuppressLint({ "NewApi", "WrongCall", "MissingSuperCall" })
    @Override
    public void draw(Canvas canvas) {
        canvas.save();

        measureTexts();

        Drawable background = getBackground();
        if(background != null) {
            // The background width is the text widths plus horizontal padding, raised to the
            // minimum width. For example, texts of 100 and 0 px with 8 px padding on each side
            // give 116, and a minimum width of 150 makes it 150.
            int width = firstWidth + gapWidth + secondWidth + getPaddingLeft() + getPaddingRight();
            if(width < getMinWidth()) {
                width = getMinWidth();
            }

            // 배경을 텍스트 폭에 맞춰 가운데 정렬
            int margin = (getRight() + getLeft() - width) >> 1;
            // With left 0, right 300 and width 150, margin is 75, so the background spans 75 to
            // 225 and the full view height.
            background.setBounds(margin, 0, width + margin, getBottom() - getTop());
            background.draw(canvas);
        }

        // onDraw is called directly and super.draw never is, so TextView's own background and text
        // drawing are skipped. The restore undoes onDraw's translate.
        onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int baseline = getLayout().getLineTop(1) - getLayout().getLineDescent(1);
        // This offset centres the layout vertically inside the padded space. For example, height
        // 60, padding 10 and 10, and layout height 30 give 5.
        int fontHeightDiff = (getHeight() - (getExtendedPaddingTop() + getExtendedPaddingBottom()) - getLayout().getHeight()) >> 1;
        canvas.translate(0, getExtendedPaddingTop() + fontHeightDiff);

        // & binds after +, so the summed width is rounded down to an even number before centring.
        // For example, 101 becomes 100.
        int totalWidth = firstWidth + gapWidth + secondWidth & ~1;
        int margin = (getRight() + getLeft() - totalWidth) >> 1;

        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        if(firstText != null && firstText.length() > 0) {
            canvas.drawText(firstText, 0, firstText.length(), margin, baseline, paint);
        }

        if(secondText != null && secondText.length() > 0) {
            canvas.drawText(secondText, 0, secondText.length(), margin + firstWidth + gapWidth, baseline, paint);
        }
    }

}
