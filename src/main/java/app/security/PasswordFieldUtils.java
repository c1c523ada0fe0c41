package app.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import app.resource.ids.ViewIds;
import app.ui.listeners.MatchValidationWatcher;
import app.ui.listeners.OnClickListenerDelegate;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Holds methods to handle the UI for password fields.
 */
public class PasswordFieldUtils {

    /**
     * Check if texts of both fields are equal.
     * @return true if the texts are equal, neither is null and both the texts have a length>0
     */
    public static boolean fieldsMatch(TextInputLayout passwordFieldLayout, TextInputLayout repeatedPasswordFieldLayout) {
        EditText passwordField = passwordFieldLayout.getEditText();
        EditText passwordRepeatedField = repeatedPasswordFieldLayout.getEditText();
        // A layout without an EditText counts as no match.
        return passwordField != null && passwordRepeatedField != null
                && equalNonEmpty(passwordField.getText().toString(), passwordRepeatedField.getText().toString());
    }

    /**
     * Checks that the first and second are not empty, that it is of the same length and that they match each other.
     */
    public static boolean equalNonEmpty(String first, String second) {
        // Because first is non-empty and equal to second, second is non-empty too. A null second
        // simply gives false.
        return !isNullOrEmpty(first)
                && first.equals(second);
    }

    /**
     * Displays an error in the repeat-password field.
     */
    public static void showMismatchError(Context context, TextInputLayout passwordField, TextInputLayout passwordRepeatField, String message) {
        // Always passes forceError as false.
        updateMismatchError(context, passwordField, passwordRepeatField, false, message);
    }

    /**
     * Toggles the error-display in the repeat-password field if the values of the password field and the repeat password field don't match.
     * @param passwordField Edittext for password.
     * @param passwordRepeatField EditText to repeat password.
     * @param message Text to show as error
     */
    @SuppressLint({"PrivateResource"})
    public static void updateMismatchError(Context context, TextInputLayout passwordField, TextInputLayout passwordRepeatField, boolean forceError, String message) {
        // If either layout has no EditText, the current error state is left unchanged.
        if (passwordField.getEditText() != null && passwordRepeatField.getEditText() != null) {
            String pw = passwordField.getEditText().getText().toString();
            String repeatedPw = passwordRepeatField.getEditText().getText().toString();
            // Two empty fields count as equal here, so the error is cleared. fieldsMatch, by
            // contrast, rejects empty input.
            if (!repeatedPw.equals(pw)) {
                passwordRepeatField.setErrorEnabled(true);
                passwordRepeatField.setError(message);
            } else {
                passwordRepeatField.setError(null);
                passwordRepeatField.setErrorEnabled(false);
            }
        }
    }

    /**
     * Check if a String equals null or is empty
     * @return true if parameter is null or empty
     */
    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Show an error when the contents of the fields don't match
     *
     * @param forceError
     *            Passed on to the watcher
     * @param message
     *            Text to show as error
     */
    public static void attachMatchWatcher(Context context, TextInputLayout passwordField, TextInputLayout repeatedPasswordField, boolean forceError, String message) {
        // One watcher is shared by both fields, so an edit in either one re-evaluates the pair.
        MatchValidationWatcher validationWatcher = new MatchValidationWatcher(context, passwordField, repeatedPasswordField, message);
        validationWatcher.setForceError(forceError);

        // Null layouts are skipped here. The update call below, however, dereferences both
        // layouts, so both must be non-null.
        if (passwordField != null && passwordField.getEditText() != null) {
            passwordField.getEditText().addTextChangedListener(validationWatcher);
        }
        if (repeatedPasswordField != null && repeatedPasswordField.getEditText() != null) {
            repeatedPasswordField.getEditText().addTextChangedListener(validationWatcher);
        }

        // The watcher only reacts to text changes, so check the current state once.
        updateMismatchError(context, passwordField, repeatedPasswordField, forceError, message);

    }

    /**
     * Setup a click handler on the main field's end icon, so that the repeat field shows/hides its cleartext like the main field.
     */
    @SuppressLint({"WrongConstant"})
    public static void registerPasswordToggle(final TextInputLayout passwordMainField, final TextInputLayout passwordRepeatField) {
        CheckableImageButton button = passwordMainField.findViewById(ViewIds.text_input_end_icon);
        // Null means the reflection read failed or no listener was set. The else branch then falls
        // back to an independent toggle.
        View.OnClickListener delegate = OnClickListenerDelegate.getDefaultOnClickListener(button);
        if (delegate != null) {
            // The existing toggle runs first and flips the main field. The listener added below
            // then copies the main field's new state to the repeat field.
            OnClickListenerDelegate listenerDelegate = new OnClickListenerDelegate(delegate);
            listenerDelegate.addListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The repeat field is masked whenever the main field is masked after its
                    // toggle. Otherwise the repeat field is shown in cleartext.
                    if (passwordMainField.getEditText() != null && passwordRepeatField.getEditText() != null
                            && (passwordMainField.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordRepeatField.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        if (passwordRepeatField.getEditText() != null) {
                            // A null transformation method shows the text unmasked.
                            passwordRepeatField.getEditText().setTransformationMethod(null);
                        }
                    }
                }
            });
            // Calling this a second time wraps this delegate as the next default and adds another
            // copy listener. The copy is simply applied twice.
            button.setOnClickListener(listenerDelegate);
        } else {
            DalvavioTrace.warn("PasswordViewUtils", "registerPasswordShowClickedListeners: default onClickListener could not be found");
            // Without the hook, the repeat field gets its own toggle. The two fields then switch
            // visibility independently.
            passwordRepeatField.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
            passwordRepeatField.setEndIconActivated(true);
        }
    }
}
