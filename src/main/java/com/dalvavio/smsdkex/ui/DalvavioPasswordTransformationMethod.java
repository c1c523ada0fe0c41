package com.dalvavio.smsdkex.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * This class replaces the standard PasswordTransformationMethod.
 * If hiding passwords is enabled in the SDK preferences, every character
 * is shown as a dot. Otherwise the class hands over the CharSequence to the
 * standard implementation.
 *
 * It is used by DalvavioEditText, DalvavioTextInputEditText and DalvavioTextInputLayout.
 */
public class DalvavioPasswordTransformationMethod extends
        PasswordTransformationMethod {
    private static final String TAG = "DalvavioPasswordTransform";

    /**
     * Created on the first call to getInstance and then shared by every field that uses it.
     */
    private static DalvavioPasswordTransformationMethod sInstance;
    private static char DOT = '\u2022';

    public static DalvavioPasswordTransformationMethod getInstance() {
        if (sInstance == null) {
            sInstance = new DalvavioPasswordTransformationMethod();
        }
        return sInstance;
    }

    /**
     * Returns a CharSequence that will behave as the passed-in
     * CharSequence, but with each character being replaced by the
     * password dot character if hiding passwords is enabled; otherwise
     * the standard transformation is returned.
     *
     * @param charSequence the original CharSequence
     * @param view         The View whose text is being transformed.
     */
    @Override
    public CharSequence getTransformation(CharSequence charSequence,
                                          View view) {
        try {
            // The preference is read on every transformation, so changing it affects only text
            // transformed after that.
            if (SdkPreferences.isHidePasswordEnabled(view.getContext())) {
                return new PasswordCharSequence(charSequence);
            }
        } catch (Exception e) {
            // Any exception, including one from a null view, falls back to the standard
            // transformation.
            DalvavioTrace.debug(TAG, "getTransformation: ", e);
        }
        // Standard platform masking, used when hiding is off or the check failed.
        return PasswordTransformationMethod.getInstance().getTransformation(charSequence, view);
    }

    /**
     * Reports the source length but returns DOT at every index, so "abc" shows as three dots.
     */
    private class PasswordCharSequence
            implements CharSequence {
        private CharSequence mSource;

        PasswordCharSequence(final CharSequence source) {
            mSource = source; // Store char sequence
        }

        public char charAt(int index) {
            return DOT;
        }

        public int length() {
            return mSource.length(); // Return default
        }

        public CharSequence subSequence(int start, int end) {
            return new PasswordCharSequence(mSource.subSequence(start, end)); // Return masked range
        }
    }
}
