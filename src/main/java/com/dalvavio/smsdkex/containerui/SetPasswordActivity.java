/*
 * Lets the user choose a new password in two fields and stores it through PolicyManager's password
 * handler. Submit first checks acceptance, then compares the fields. On success it stores the
 * password, resets the auth timer, sets BlockActivity.finishRequested and closes. PolicyException
 * codes become field errors or a toast. A retry button re-runs the policy check, and each resume
 * asks PolicySyncer to query. Back-key blocking and closing on a compliance broadcast come from
 * DalvavioBaseActivity.
 */
package com.dalvavio.smsdkex.containerui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.drawables.R;
import app.security.PasswordFieldUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.smsdkex.core.PasswordPolicy;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsdkex.core.PolicySyncer;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;


public class SetPasswordActivity extends DalvavioBaseActivity {

    /**
     * Holds this activity for the retry listener, whose anonymous class cannot use this.
     */
    private Context context;

    private com.dalvavio.smsdkex.ui.DalvavioTextInputEditText passwordEdit;
    private EditText confirmEdit;

    /**
     * The listener that's attached to the "Submit" button
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            try {
                final String pwdInput = passwordEdit.getText().toString();
                String confirmInput = confirmEdit.getText().toString();

                // Acceptance is checked before the two fields are compared. A too-short or
                // not-complex password is therefore flagged on the first field even when the
                // confirmation differs.
                PolicyManager.getPasswordHandler().checkAcceptance(pwdInput);

                if (pwdInput.equals(confirmInput)) {
                    // If setPassword throws, the timer reset, the BlockActivity flag and finish
                    // are all skipped, and the catch below reports the error.
                    PolicyManager.getPasswordHandler().setPassword(pwdInput);
                    PolicyManager.getPasswordHandler().resetAuthtimer();
                    BlockActivity.finishRequested = true;
                    finish();

                } else {
                    confirmEdit.requestFocus();
                    confirmEdit.setError(getString(R.string.smsdk_passwords_dont_match));
                }
            } catch (PolicyException pe) {
                // Only these two codes map to a message on the password field; any other code is
                // logged and shown as a generic toast, and the screen stays open.
                if (pe.getErrorCode() == PolicyException.ErrorCode.PASSWORD_TOO_SHORT) {
                    passwordEdit.requestFocus();
                    passwordEdit.setError(getString(R.string.smsdk_password_too_short));
                } else if (pe.getErrorCode() == PolicyException.ErrorCode.PASSWORD_NOT_COMPLEX) {
                    passwordEdit.requestFocus();
                    passwordEdit.setError(getString(R.string.smsdk_password_not_complex));
                } else {
                    DalvavioTrace.error("SetPasswordActivity", "onClick: unknown error", pe);
                    Toast.makeText(SetPasswordActivity.this, getString(R.string.smsdk_unknown_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smsdk_activity_set_password);

        context = this;

        TextInputLayout til_pwd = findViewById(R.id.smsdk_til_set_pwd_password);
        TextInputLayout til_cnfpwd = findViewById(R.id.smsdk_til_set_pwd_confirm_password);

        // The end icon on the confirmation field opens the password rules instead of toggling
        // visibility.
        til_cnfpwd.setEndIconOnClickListener(v -> PasswordPolicy.showPasswortRules(SetPasswordActivity.this, R.string.smsdk_password));
        PasswordFieldUtils.attachMatchWatcher(this, til_pwd, til_cnfpwd, true, getString(R.string.smsdk_passwords_dont_match));
        PasswordFieldUtils.registerPasswordToggle(til_pwd, til_cnfpwd);
        passwordEdit = findViewById(R.id.smsdk_et_set_pwd_password);
        confirmEdit = findViewById(R.id.smsdk_et_set_pwd_confirm_password);
        final Button submitButton = findViewById(R.id.smsdk_b_submit);
        submitButton.setOnClickListener(submitClickListener);

        confirmEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                // The keyboard's Done action on the confirmation field runs the same submit path
                // as the button.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    submitButton.performClick();
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.smsdk_b_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The result of the check is not used here, and a PolicyException is dropped,
                    // so pressing retry never changes this screen directly.
                    PolicyManager.check(context);
                } catch (PolicyException e) {
                    // ignore
                }
            }
        });

        try {
            // When a PIN is required, both fields switch to numeric password input. If the handler
            // throws, the layout's input types stay and only a warning is logged.
            if (PolicyManager.getPasswordHandler().isPinRequiredForNewPassword()) {
                passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                confirmEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
        } catch (PolicyException e) {
            DalvavioTrace.warn("SetPasswordActivity", "onCreate: ", e);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from background, after the base class has
        // re-registered its compliance receiver.
        PolicySyncer.getInstance(this).query();
    }

}
