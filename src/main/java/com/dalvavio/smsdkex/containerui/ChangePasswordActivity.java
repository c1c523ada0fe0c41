/*
 * Lets the user replace the container password. The submit button, or the Done key on the
 * confirmation field, reads the three fields, has the password handler accept the new password,
 * compares it with the confirmation and only then changes the password. Every PolicyException from
 * those calls lands in one catch, which turns its error code into a field error, a toast, or a
 * hand-off to BlockActivity. After a successful change it sets LoginActivity.finishOnResume, so
 * the login screen closes itself when it comes back to the front. The cause extra read in onCreate
 * decides whether the back key may leave the screen.
 */
package com.dalvavio.smsdkex.containerui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.smsdkex.core.PasswordPolicy;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsdkex.core.PolicySyncer;
import com.dalvavio.smsdkex.ui.PasswordUi;
import com.dalvavio.smsdkex.ui.DalvavioTextInputEditText;
import com.dalvavio.smsdkex.ui.DalvavioTextInputLayout;

import app.drawables.ViewIds;
import app.resource.ids.LayoutIds;
import com.dalvavio.smenc.securebrowser.SecureBrowserStringIds;
import app.security.PasswordFieldUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * The Activity to set a new password for the container
 */
public class ChangePasswordActivity extends DalvavioBaseActivity
{
  /**
   * Runs for both the submit button and the Done action on the confirmation field, so both paths
   * follow the same checks and error handling.
   */
  private View.OnClickListener submitClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      try
      {
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();

        // Acceptance is checked before the match test, so a rejected new password is reported on
        // its own field even when the confirmation also differs; a throw here skips the rest of
        // the try.
        PolicyManager.getPasswordHandler().checkAcceptance(newPassword);

        if (newPassword.equals(confirmPassword))
        {
          // changePassword throws on failure, so the timer reset, the login flag and finish run
          // only after a successful change.
          PolicyManager.getPasswordHandler().changePassword(oldPassword, newPassword);
          PolicyManager.getPasswordHandler().resetAuthtimer();
          // LoginActivity reads this static flag in its onResume, clears it and finishes, so the
          // user does not land back on the login screen after changing the password.
          LoginActivity.finishOnResume = true;
          finish();
        }
        else
        {
          confirmPasswordInput.requestFocus();
          confirmPasswordInput.setError(getString(SecureBrowserStringIds.smsdk_passwords_dont_match));
        }
      }
      catch (PolicyException e)
      {
        if (e.getErrorCode() == PolicyException.ErrorCode.NO_PASSWORD)
        {
          Toast.makeText(ChangePasswordActivity.this, getString(SecureBrowserStringIds.smsdk_no_password_defined), Toast.LENGTH_SHORT).show();
        }
        else if (e.getErrorCode() == PolicyException.ErrorCode.APP_LOCKED)
        {
          // A new APP_LOCKED exception with the localized lockout text replaces the caught one; it
          // goes to PolicyManager.handleBlock and, as the "policy_exception" extra, to
          // BlockActivity, which starts in a new task before this screen finishes.
          PolicyException ex = new PolicyException(PolicyException.ErrorCode.APP_LOCKED, context.getString(SecureBrowserStringIds.smsdk_locked_failed_logins));
          Intent intent = new Intent(context, BlockActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("policy_exception", ex);
          PolicyManager.handleBlock(context, ex);
          context.startActivity(intent);
          finish();
        }
        else if (e.getErrorCode() == PolicyException.ErrorCode.AUTHENTICATION_FAILED)
        {
          oldPasswordInput.requestFocus();
          oldPasswordInput.setError(getString(SecureBrowserStringIds.smsdk_wrong_password));
          // Only the wrong old password is cleared so the user retypes it; the new and
          // confirmation fields keep their text.
          oldPasswordInput.setText("");
        }
        else if (e.getErrorCode() == PolicyException.ErrorCode.PASSWORD_TOO_SHORT)
        {
          newPasswordInput.requestFocus();
          newPasswordInput.setError(getString(SecureBrowserStringIds.smsdk_password_too_short));
        }
        else if (e.getErrorCode() == PolicyException.ErrorCode.PASSWORD_NOT_COMPLEX)
        {
          newPasswordInput.requestFocus();
          newPasswordInput.setError(getString(SecureBrowserStringIds.smsdk_password_not_complex));
        }
        else
        {
          // Any other error code, such as NO_PASSWORD's neighbours not listed above, is logged
          // with the exception and shown only as a generic toast.
          DalvavioTrace.error("ChangePasswordActivity", "onClick: unknown error", e);
          Toast.makeText(ChangePasswordActivity.this, getString(SecureBrowserStringIds.smsdk_unknown_error), Toast.LENGTH_SHORT).show();
        }
      }
    }
  };
  /**
   * Set to this in onCreate; the anonymous listeners use it to start BlockActivity and to call
   * PolicyManager.
   */
  private Context context;
  private DalvavioTextInputEditText oldPasswordInput;
  private DalvavioTextInputEditText newPasswordInput;
  private DalvavioTextInputEditText confirmPasswordInput;
  /**
   * Null when the intent has no extras or no cause; null or USER lets onBackPressed leave the
   * screen, any other cause blocks the back key.
   */
  private PasswordUi.ChangePasswordCause changeCause;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.smsdk_activity_change_password);
    this.context = this;
    oldPasswordInput = findViewById(ViewIds.smsdk_et_change_pwd_old_password);
    newPasswordInput = findViewById(ViewIds.smsdk_et_change_pwd_new_password);
    confirmPasswordInput = findViewById(ViewIds.smsdk_et_change_pwd_confirm_new_password);

    DalvavioTextInputLayout tilNew = findViewById(ViewIds.smsdk_til_change_pwd_new_password);

    TextInputLayout tilConfirm = (DalvavioTextInputLayout) findViewById(ViewIds.smsdk_til_change_pwd_confirm_new_password);
    // The end icon of the confirmation layout opens the password rules instead of acting as a
    // plain icon.
    tilConfirm.setEndIconOnClickListener((v) -> PasswordPolicy.showPasswortRules(this, SecureBrowserStringIds.smsdk_password));

    if (getIntent() != null && getIntent().getExtras() != null)
    {
      // Bundle.get returns null for a missing key, so changeCause stays null and the back key
      // stays enabled.
      changeCause = (PasswordUi.ChangePasswordCause) getIntent().getExtras().get("CHANGE_PASSWORD_CAUSE");
    }

    PasswordFieldUtils.registerPasswordToggle(tilNew, tilConfirm);
    PasswordFieldUtils.attachMatchWatcher(this, tilNew, tilConfirm, true, getString(SecureBrowserStringIds.smsdk_passwords_dont_match));


    final Button submitButton = findViewById(ViewIds.smsdk_b_change_password);
    submitButton.setOnClickListener(submitClickListener);

    // Returning true consumes the Done action after forwarding it to the submit button; other
    // actions return false so the default handling still applies.
    confirmPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
      {
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
          submitButton.performClick();
          return true;
        }
        return false;
      }
    });

    findViewById(ViewIds.smsdk_b_retry).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        try
        {
          // Re-runs the policy check; a PolicyException is swallowed so the screen stays as it is.
          PolicyManager.check(context);
        }
        catch (PolicyException e)
        {
          // ignored
        }
      }
    });

    try
    {
      // Both checks share one try, so if the first throws, the old-password field keeps its layout
      // input type; a failure only logs a warning. Number class with the password variation gives
      // a numeric keypad with masked digits.
      if (PolicyManager.getPasswordHandler().isPinRequiredForNewPassword())
      {
        newPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
      }

      if (PolicyManager.getPasswordHandler().isPinRequriedByCurrentPassword())
      {
        oldPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
      }
    }
    catch (PolicyException e)
    {
      DalvavioTrace.warn("ChangePasswordActivity", "onCreate: ", e);
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // Runs on every return to the front, so the policy is queried again and the auth time is set
    // to zero each time the screen becomes visible.
    PolicySyncer.getInstance(this).query();

    try
    {
      PolicyManager.getPasswordHandler().setAuthTimeZero();
    }
    catch (PolicyException ex)
    {
      DalvavioTrace.warn("LoginActivity", ex);
    }
  }

  @Override
  public void onBackPressed()
  {
    DalvavioTrace.debug("ChangePasswordActivity", "onBackPressed: " + changeCause);
    // Only a user-started change can be left with back; for any other cause the press is logged
    // and ignored.
    if (changeCause == null || changeCause == PasswordUi.ChangePasswordCause.USER)
    {
      super.onBackPressed();
    }
  }

}
