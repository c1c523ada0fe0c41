/*
 * An AppCompatEditText that replaces any standard password masking with the shared
 * DalvavioPasswordTransformationMethod instance. The swap runs after the superclass has set its
 * transformation, both when the input type changes and when the field gains focus, so masking the
 * framework puts back is replaced again.
 */
package com.dalvavio.smsdkex.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class DalvavioEditText extends AppCompatEditText {

    public DalvavioEditText(Context context) {
        super(context);
    }

    public DalvavioEditText(Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DalvavioEditText(Context context,
                          final AttributeSet attrs,
                          final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The instanceof test also matches the replacement method, since it extends
        // PasswordTransformationMethod; a field showing plain text, with a null or other method,
        // is left alone.
        if (focused && getTransformationMethod() instanceof PasswordTransformationMethod) {
            setTransformationMethod(DalvavioPasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Sets the input type and replaces a standard password transformation
     * with the {@link DalvavioPasswordTransformationMethod}.
     *
     * @param type the input type
     */
    @Override
    public void setInputType(int type) {
        // Calling super first lets TextView choose the transformation for the type; for example, a
        // textPassword type installs PasswordTransformationMethod, which the next lines then
        // replace.
        super.setInputType(type);
        if (getTransformationMethod() instanceof PasswordTransformationMethod) {
            setTransformationMethod(DalvavioPasswordTransformationMethod.getInstance());
        }
    }
}
