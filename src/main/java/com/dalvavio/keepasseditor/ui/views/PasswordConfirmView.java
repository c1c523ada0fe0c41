/*
 * A layout that exposes its password text field and the TextInputLayout around it. Both child
 * views are looked up only in initView, so callers must call it once the layout's children exist;
 * until then both getters return null.
 */
package com.dalvavio.keepasseditor.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class PasswordConfirmView extends RelativeLayout {

    private TextInputEditText editText;
    private TextInputLayout wrapper;

    public PasswordConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks the children up by the et_wrapper and et ids; calling it again only repeats the
     * lookup.
     */
    public void initView() {
        DalvavioTrace.debug("PasswordConfirmView", "initView:");
        wrapper = findViewById(ViewIds.et_wrapper);
        editText = findViewById(ViewIds.et);
    }

    public TextInputEditText getEditText() {
        return editText;
    }

    public TextInputLayout getWrapper() {
        return wrapper;
    }

    public PasswordConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The three-argument constructor forwards here with defStyleRes 0.
     */
    public PasswordConfirmView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
