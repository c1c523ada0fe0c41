package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * An image button that shows the word of its command: its content description, drawn under its
 * image (or alone where it has none). The word is grey while the button is disabled and orange
 * while it is pressed, selected or activated; on a dark colour behind it (the container's office
 * bar) it is white, half white while disabled and light orange while pressed; words wider than the button go on a line each, and a
 * line still wider is shortened. Used by
 * the layouts whose buttons have no text, as the placeholder art carries no words (README).
 */
public class WordImageButton extends ImageButton {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        setScaleType(ScaleType.CENTER_INSIDE);   // the image keeps its size above the word
        setEnabled(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "enabled", true));   // as a TextView reads it (a View does not)
    }

    private String word() {
        CharSequence word = getContentDescription();
        return word == null || word.length() == 0 ? null : word.toString();
    }

    private boolean hasImage() {
        Drawable image = getDrawable();
        return image != null && image.getIntrinsicHeight() > 0;
    }

    /** A word in place of an image: an icon array item naming a string (a kit whose art is missing) sets the word. */
    @Override
    public void setImageResource(int resId) {
        if (resId != 0 && "string".equals(getResources().getResourceTypeName(resId))) {
            setImageDrawable(null);
            setContentDescription(getResources().getText(resId));
        } else {
            super.setImageResource(resId);
        }
    }

    @Override
    public void setContentDescription(CharSequence description) {
        super.setContentDescription(description);
        requestLayout();
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        String word = word();
        if (word == null)
            return;
        int room = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        String[] lines = lines(word, room);
        float widest = 0;
        for (String line : lines)
            widest = Math.max(widest, paint.measureText(line));
        int textWidth = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight();
        int textHeight = (int) Math.ceil(paint.getFontSpacing() * lines.length);
        int height = hasImage() ? getMeasuredHeight() + textHeight
                : Math.max(getMeasuredHeight(), textHeight + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(Math.max(getMeasuredWidth(), textWidth), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String word = word();
        if (word == null) {
            super.onDraw(canvas);
            return;
        }
        int room = getWidth() - getPaddingLeft() - getPaddingRight();
        String[] lines = lines(word, room);
        float textHeight = paint.getFontSpacing() * lines.length;
        boolean image = hasImage();
        canvas.save();
        if (image)
            canvas.translate(0, -textHeight / 2);
        super.onDraw(canvas);
        canvas.restore();
        boolean dark = androidx.core.graphics.ColorUtils.calculateLuminance(colourBehind()) < 0.3;
        paint.setColor(!isEnabled() ? (dark ? 0x80FFFFFF : 0xFFBDBDBD) : isPressed() || isSelected() || isActivated()
                ? (dark ? 0xFFFFCC80 : 0xFFE65100) : dark ? 0xFFFFFFFF : 0xFF212121);
        float baseline = image ? getHeight() - getPaddingBottom() - paint.descent() - textHeight + paint.getFontSpacing()
                : (getHeight() - textHeight + paint.getFontSpacing() - paint.ascent() - paint.descent()) / 2;
        for (String line : lines) {
            // a width the code fixes for an icon shortens a line
            CharSequence shown = TextUtils.ellipsize(line, paint, room, TextUtils.TruncateAt.END);
            canvas.drawText(shown, 0, shown.length(), getWidth() / 2f, baseline, paint);
            baseline += paint.getFontSpacing();
        }
    }

    /** The colour the button is drawn on: its own or its nearest parent's plain colour or art; a drawn face (the platform's button) and none count as white. */
    private int colourBehind() {
        for (Object v = this; v instanceof android.view.View; v = ((android.view.View) v).getParent()) {
            Drawable background = ((android.view.View) v).getBackground() == null ? null : ((android.view.View) v).getBackground().getCurrent();
            if (background instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) background).getAlpha() > 0x80)
                return ((android.graphics.drawable.ColorDrawable) background).getColor() | 0xFF000000;
            if (background instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) background).getBitmap() != null) {
                android.graphics.Bitmap art = ((android.graphics.drawable.BitmapDrawable) background).getBitmap();   // a plain art's middle
                int middle = art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
                if (android.graphics.Color.alpha(middle) > 0x80)
                    return middle | 0xFF000000;
            } else if (background != null && !(background instanceof android.graphics.drawable.ColorDrawable)) {
                return 0xFFFFFFFF;   // a drawn face, as the platform's light button
            }
        }
        return 0xFFFFFFFF;
    }

    /** The word on one line where it fits in room, else a line for each of its words. */
    private String[] lines(String word, int room) {
        return paint.measureText(word) > room && word.trim().contains(" ") ? word.trim().split(" +") : new String[] { word };
    }
}
