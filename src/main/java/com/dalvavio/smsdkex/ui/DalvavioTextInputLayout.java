/*
 * A TextInputLayout that, after each layout pass, looks up the end-icon button and wraps its
 * existing click listener in an OnClickListenerDelegate with one added listener. When the toggle
 * leaves the password hidden, that listener installs DalvavioPasswordTransformationMethod on the
 * edit text in place of the standard one and restores the cursor position.
 */
package com.dalvavio.smsdkex.ui;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;

import app.ui.listeners.OnClickListenerDelegate;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.smsdkex.core.R;

public class DalvavioTextInputLayout extends TextInputLayout {

    private static final String TAG = "DalvavioTextInputLayout";

    public DalvavioTextInputLayout(Context context) {
        super(context);
    }

    public DalvavioTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DalvavioTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private void setupPasswordVisibleListener() {

        /* Wraps the click listener of the password toggle, so that hiding
         * the password again applies the DalvavioPasswordTransformationMethod
         * and keeps the cursor position.
         * */
        final CheckableImageButton passwordToggle = findViewById(R.id.text_input_end_icon);
        // Null when the layout has no end-icon view; nothing is wrapped in that case.
        if (passwordToggle != null) {
            // A hidden end icon is left unwrapped; a later layout pass can wrap it once it becomes
            // visible.
            if (passwordToggle.getVisibility() == VISIBLE) {

                final View.OnClickListener listener =
                        OnClickListenerDelegate.getDefaultOnClickListener(passwordToggle);
                // With no existing listener to delegate to, the toggle is left as it is.
                if (listener == null) return;

                OnClickListenerDelegate delegateListener =
                        new OnClickListenerDelegate(listener);

                delegateListener.addListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // only when the password is invisible
                        if (!passwordToggle.isChecked() && getEditText() != null &&
                                getEditText().getTransformationMethod()
                                        instanceof PasswordTransformationMethod) {

                            // The selection start is read before the method changes so the cursor
                            // can be put back at the same index right after.
                            int selectionStart = getEditText().getSelectionStart();
                            getEditText().setTransformationMethod(
                                    DalvavioPasswordTransformationMethod.getInstance());

                            getEditText().setSelection(selectionStart);
                        }
                    }
                });
                // Replaces the button's listener; from here on, every click goes through the
                // delegate.
                passwordToggle.setOnClickListener(delegateListener);

            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout so the end icon exists and its visibility is settled before the
        // lookup; the wrapping step repeats on each pass.
        setupPasswordVisibleListener();
    }
}
