/*
 * A spinner that dims itself when disabled. After normal drawing it sets the shown child to alpha
 * 0.3 and the background to 85 of 255. setEnabled forces a redraw so the change shows at once.
 */
package com.dalvavio.smenc.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class KeyListSpinner extends AppCompatSpinner {
    public KeyListSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyListSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no child shown yet, neither the child nor the background alpha is touched.
        if(getChildAt(0) != null) {
            getChildAt(0).setAlpha(isEnabled() ? 1f : 0.3f);
            getBackground().setAlpha(isEnabled() ? 255 : 85);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }
}
