package app.ui.listeners;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import app.security.PasswordFieldUtils;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Used to compare values of two text fields which should match. (For example typed password and password repetition).
 * Will show a custom message if the fields are not equal.
 */
public class MatchValidationWatcher implements TextWatcher {

    /**
     * The second layout is treated as the repeat field. The mismatch error always appears on
     * otherLayout, never on layout.
     */
    private final TextInputLayout layout;
    private final TextInputLayout otherLayout;
    private boolean forceError = false;
    private Context context;
    private String errorMessage;

    public MatchValidationWatcher(Context context, TextInputLayout layout, TextInputLayout otherLayout, String errorMessage) {
        this.context = context;
        this.layout = layout;
        this.otherLayout = otherLayout;
        this.errorMessage = errorMessage;
    }

    public void setForceError(boolean forceError) {
        this.forceError = forceError;
    }

    @Override
    public void afterTextChanged(Editable s) {
        //required method
    }

    /**
     * Runs on every edit of any field this watcher is attached to. Editing either field therefore
     * refreshes the error on the repeat field.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PasswordFieldUtils.updateMismatchError(context, layout, otherLayout, forceError, errorMessage);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //required method
    }
}
