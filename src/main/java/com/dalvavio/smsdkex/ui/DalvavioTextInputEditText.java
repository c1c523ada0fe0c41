/*
 * A Material TextInputEditText that replaces any standard password masking with the shared
 * DalvavioPasswordTransformationMethod instance. It checks after the input type is set and again
 * whenever the field gains focus, so masking the superclass puts back is swapped again.
 */
package com.dalvavio.smsdkex.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class DalvavioTextInputEditText extends TextInputEditText {

    public DalvavioTextInputEditText(Context context) {
        // Unlike DalvavioEditText, this goes through the two-argument constructor with null
        // attributes rather than calling super directly.
        this(context, null);
    }

    public DalvavioTextInputEditText(Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DalvavioTextInputEditText(Context context,
                                   final AttributeSet attrs,
                                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Matches both the standard method and the replacement, because the replacement is a
        // subclass; fields shown as plain text keep their method.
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
        super.setInputType(type);
        // super decides the transformation for the new type first; a password type yields
        // PasswordTransformationMethod, which is swapped here.
        if (getTransformationMethod() instanceof PasswordTransformationMethod) {
            setTransformationMethod(DalvavioPasswordTransformationMethod.getInstance());
        }
    }
}
