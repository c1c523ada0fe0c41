/*
 * Unlocks the container either with the typed password or with a fingerprint backed by an AES key
 * in the Android KeyStore. onResume starts fingerprint authentication when the policy allows it
 * and the device has hardware and enrolled prints; onPause cancels it, so each visible period gets
 * a new FingerprintHandler. startFingerprintAuth creates the key when missing, initCipher prepares
 * a Cipher for it, and the handler reports back through onSucceeded, onFailed, onError and onHelp,
 * which feed showFingerprintError and the delayed hint reset. A successful unlock by either path
 * resets the auth timer, sets BlockActivity.finishRequested and finishes; APP_LOCKED from either
 * path hands over to BlockActivity.
 */
package com.dalvavio.smsdkex.containerui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.keepasseditor.ColorRes;
import app.drawables.DrawableIds;
import app.drawables.ViewIds;
import app.resource.ids.LayoutIds;
import com.dalvavio.smenc.securebrowser.SecureBrowserStringIds;
import app.security.FingerprintHandler;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsdkex.core.PolicySyncer;
import com.dalvavio.smsdkex.ui.PasswordUi;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * The Activity for the entry of container password.
 */
public class LoginActivity extends DalvavioBaseActivity implements FingerprintHandler.FingerprintCallback
{
  /**
   * Set by ChangePasswordActivity after a successful change; onResume clears it and finishes this
   * screen. Being static, it is shared across instances, including LoginSSEActivity.
   */
  protected static boolean finishOnResume;
  private static String logTag = "LoginActivity";
  /**
   * Set by initCipher; wrapped in the CryptoObject for authentication and later used by
   * isCipherValid to prove the key works after a fingerprint match.
   */
  private Cipher cipher;
  /**
   * Null until the first onResume that reaches startFingerprintAuth; the null checks in onPause
   * and the login handler cover screens where fingerprint was never started.
   */
  private FingerprintHandler fingerprintHelper;
  private FingerprintManager.CryptoObject cryptoObject;
  private Context context;
  private TextView fingerprintStatus;
  private ImageView fingerprintIcon;
  private EditText passwordInput;

  private View.OnClickListener changePasswordClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      Intent intent;
      // The SSE screen is started without FLAG_ACTIVITY_NEW_TASK, the plain one with it; both get
      // the USER cause, which lets the user leave them with back.
      if (isSseApp())
      {
        intent = new Intent(context, ChangePasswordSSEActivity.class);
      }
      else
      {
        intent = new Intent(context, ChangePasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      intent.putExtra("CHANGE_PASSWORD_CAUSE", PasswordUi.ChangePasswordCause.USER);
      context.startActivity(intent);
    }
  };

  private View.OnClickListener retryClickListener = new View.OnClickListener()
  {
    public void onClick(View view)
    {
      try
      {
        PolicyManager.check(context);
      }
      catch (PolicyException e)
      {
        // ignored
      }
    }
  };

  /**
   * authenticate throws a PolicyException on any failure, so every line after it in the try runs
   * only for a correct password.
   */
  private View.OnClickListener loginClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      try
      {
        String password = passwordInput.getText().toString();
        PolicyManager.getPasswordHandler().authenticate(password);
        PolicyManager.getPasswordHandler().resetAuthtimer();
        // The password was confirmed, so a key invalidated by a new enrollment is replaced.
        if (fingerprintHelper != null && fingerprintHelper.isFingerprintAvailable())
        {
          try
          {
            createFingerprintKey(KeyStore.getInstance("AndroidKeyStore"), KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"));
          }
          catch (Exception e)
          {
            DalvavioTrace.error(logTag, "", e);
          }
        }
        // Set before finish so BlockActivity knows the container was unlocked.
        BlockActivity.finishRequested = true;
        finish();
      }
      catch (PolicyException e)
      {
        if (e.getErrorCode() == PolicyException.ErrorCode.AUTHENTICATION_FAILED)
        {
          passwordInput.setError(getString(SecureBrowserStringIds.smsdk_wrong_password));
          // A wrong password clears the field and shows an inline error; every other error code
          // ends in a toast instead.
          passwordInput.setText("");
        }
        else
        {
          String errorMessage;
          if (e.getErrorCode() == PolicyException.ErrorCode.NO_PASSWORD)
          {
            errorMessage = getString(SecureBrowserStringIds.smsdk_no_password_defined);
          }
          else if (e.getErrorCode() == PolicyException.ErrorCode.APP_LOCKED)
          {
            // A new APP_LOCKED exception with the localized lockout text is passed to handleBlock
            // and to BlockActivity in a new task; this screen finishes, and the toast below still
            // shows the locked-down message.
            PolicyException ex = new PolicyException(PolicyException.ErrorCode.APP_LOCKED, context.getString(SecureBrowserStringIds.smsdk_locked_failed_logins));
            errorMessage = getString(SecureBrowserStringIds.smsdk_app_locked_down);

            Intent intent = new Intent(context, BlockActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("policy_exception", ex);
            PolicyManager.handleBlock(context, ex);
            context.startActivity(intent);
            finish();
          }
          else if (e.getErrorCode() == PolicyException.ErrorCode.PASSWORD_EXPIRED)
          {
            errorMessage = getString(SecureBrowserStringIds.smsdk_password_expired);
          }
          else
          {
            errorMessage = getString(SecureBrowserStringIds.smsdk_unknown_error);
            // Only unknown codes are logged; the known ones show their own message without a log
            // entry.
            DalvavioTrace.error(logTag, "onClick: unknown error", e);
          }
          Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
      }
    }
  };

  /**
   * Restores the idle hint text, colour and icon; showFingerprintError posts it 2000 ms after a
   * recoverable error and removes any pending copy first.
   */
  Runnable resetFingerprintHintTask = new Runnable()
  {

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void run()
    {
      fingerprintStatus.setTextColor(getResources().getColor(ColorRes.dalvavioWindowBackground, null));
      fingerprintStatus.setText(fingerprintStatus.getResources().getString(SecureBrowserStringIds.smsdk_fingerprint_hint));
      fingerprintIcon.setImageResource(DrawableIds.ic_fp_40dp);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.smsdk_activity_dalvavio_login);
    this.context = this;

    fingerprintIcon = findViewById(ViewIds.smsdk_fingerprint_icon);
    fingerprintStatus = findViewById(ViewIds.smsdk_fingerprint_status);

    final Button loginButton = findViewById(ViewIds.smsdk_b_login);
    // Each button lookup is null-checked, so a layout without login, change-password or retry
    // buttons still works; the password field itself is not checked.
    if (loginButton != null)
    {
      loginButton.setOnClickListener(loginClickListener);
    }

    passwordInput = findViewById(ViewIds.smsdk_et_login_password);
    passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
      {
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
          if (loginButton != null)
          {
            loginButton.performClick();
          }
          // The Done action is consumed even when there is no login button, so the keyboard does
          // nothing else with it.
          return true;
        }
        return false;
      }
    });

    final Button changePasswordButton = findViewById(ViewIds.smsdk_b_login_change_password);
    if (changePasswordButton != null)
    {
      changePasswordButton.setOnClickListener(changePasswordClickListener);
    }

    final Button retryButton = findViewById(ViewIds.smsdk_b_retry);
    if (retryButton != null)
    {
      retryButton.setOnClickListener(retryClickListener);
    }

    try
    {
      // A required PIN switches the field to a numeric keypad with masked digits; a
      // PolicyException only logs a warning and leaves the default input type.
      if (PolicyManager.getPasswordHandler().isPinRequriedByCurrentPassword())
      {
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
      }
    }
    catch (PolicyException e)
    {
      DalvavioTrace.warn("Exception", e);
    }

  }

  @TargetApi(Build.VERSION_CODES.M)
  private boolean initCipher(KeyStore keyStore)
  {
    // Returns false only when the key was permanently invalidated, which Android reports for an
    // auth-bound key after a new fingerprint enrollment; startFingerprintAuth then shows the
    // new-enrollment message instead of authenticating.
    boolean result = true;
    try
    {
      keyStore.load(null);
      SecretKey key = (SecretKey) keyStore.getKey("sdk_fingerprint_key", null);
      // The transformation must match the block mode and padding set in createFingerprintKey, so
      // changing one requires changing the other.
      this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
      this.cipher.init(Cipher.ENCRYPT_MODE, key);
    }
    catch (KeyPermanentlyInvalidatedException e)
    {
      // KeyPermanentlyInvalidatedException extends InvalidKeyException, so this catch has to stay
      // ahead of the multi-catch below to be reached.
      result = false;
    }
    catch (InvalidKeyException
        | KeyStoreException
        | CertificateException
        | UnrecoverableKeyException
        | IOException
        | NoSuchPaddingException
        | NoSuchAlgorithmException e)
    {
      // Any other key or cipher failure becomes an unchecked exception, which the catch of
      // Exception in startFingerprintAuth turns into the generic fingerprint error.
      throw new RuntimeException("Failed to init Cipher", e);
    }
    return result;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    if (fingerprintHelper != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    {
      // Stopping the sensor here makes the system report FINGERPRINT_ERROR_CANCELED, which onError
      // ignores; onResume starts a new authentication.
      fingerprintHelper.cancelAuthentication();
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // finish does not return early, so the rest of onResume still runs after the flag is handled.
    if (finishOnResume)
    {
      finishOnResume = false;
      finish();
    }

    PolicySyncer.getInstance(this).query();

    try
    {
      // If setAuthTimeZero or isFingerprintAllowed throws, fingerprint authentication is skipped
      // for this resume and the exception is only logged.
      PolicyManager.getPasswordHandler().setAuthTimeZero();

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      {
        final FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

        if (PolicyManager.getPasswordHandler().isFingerprintAllowed())
        {
          // Fingerprint starts only when the policy allows it, the hardware exists and at least
          // one fingerprint is enrolled; otherwise only the password path is offered.
          if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints())
          {
            //start fingerprint authentication
            startFingerprintAuth();
          }
        }
      }
    }
    catch (PolicyException ex)
    {
      DalvavioTrace.error("LoginActivity", ex);
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  private void startFingerprintAuth()
  {
    // A new handler on each call replaces the one cancelled in onPause.
    fingerprintHelper = new FingerprintHandler(this, this);

    if (fingerprintHelper.isFingerprintAvailable())
    {
      View container = findViewById(ViewIds.smsdk_fingerprint_container);
      if (container != null)
      {
        // The fingerprint area becomes visible only when the handler reports fingerprint
        // available; otherwise it keeps its layout visibility.
        container.setVisibility(View.VISIBLE);
      }

      try
      {
        // createFingerprintKey generates a key under the fixed alias only when none exists yet,
        // before initCipher loads it by that alias.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        keyStore.load(null);
        if (!keyStore.containsAlias("sdk_fingerprint_key"))
        {
          createFingerprintKey(keyStore, keyGenerator);
        }
        // A false result means the stored key was invalidated; the user then logs in with the
        // password, which recreates the key under the same alias for the next resume.
        boolean validKey = initCipher(keyStore);
        if (validKey)
        {
          cryptoObject = new FingerprintManager.CryptoObject(cipher);
          fingerprintHelper.authenticate(cryptoObject);
        }
        else
        {
          cryptoObject = new FingerprintManager.CryptoObject(cipher);
          showFingerprintError(getString(SecureBrowserStringIds.smsdk_new_fingerprint_enrolled_description), false);
        }
      }
      catch (Exception e)
      {
        // Any failure while preparing the key or cipher shows a lasting generic error and leaves
        // password login as the only way in.
        showFingerprintError(getString(SecureBrowserStringIds.smsdk_fingerprint_error), false);
        DalvavioTrace.error(logTag, "", e);
      }
    }
  }

  private boolean isCipherValid()
  {
    try
    {
      // After a fingerprint match the auth-bound key must let the cipher encrypt; a fixed message
      // is enough for this test and the output is thrown away.
      cipher.doFinal("sdk_fingerprint_message".getBytes());
      return true;
    }
    catch (BadPaddingException | IllegalBlockSizeException e)
    {
      DalvavioTrace.error(logTag, "Failed to encrypt the data with the generated key." + e.getMessage());
      return false;
    }
  }

  private boolean isSseApp()
  {
    return SdkRestConfig.getAppIdentifier().equals("sse");
  }

  /**
   * Unlocks the container of succeeded
   *
   * @param result The result object
   */
  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public void onSucceeded(FingerprintManager.AuthenticationResult result)
  {
    // A failed cipher test shows the generic error with the hint reset after 2000 ms instead of
    // unlocking.
    if (isCipherValid())
    {
      try
      {
        PolicyManager.getPasswordHandler().authenticatedWithFingerprint();
        PolicyManager.getPasswordHandler().resetAuthtimer();

        BlockActivity.finishRequested = true;

        if (fingerprintIcon != null && fingerprintStatus != null)
        {
          fingerprintStatus.setText(SecureBrowserStringIds.smsdk_fingerprint_success);
          fingerprintStatus.setTextColor(getResources().getColor(ColorRes.smsdk_success_color, null));
          fingerprintIcon.setImageResource(DrawableIds.ic_fingerprint_success);

          // The success icon and text are set just before finish, and finish runs whether or not
          // the views were found.
          finish();
        }
        else
        {
          finish();
        }
      }
      catch (PolicyException ex)
      {
        DalvavioTrace.warn(logTag, "", ex);

        // Only APP_LOCKED leaves the screen; any other PolicyException is logged and the user
        // stays here to retry.
        if (ex.getErrorCode() == PolicyException.ErrorCode.APP_LOCKED)
        {
          PolicyException ex2 = new PolicyException(PolicyException.ErrorCode.APP_LOCKED, context.getString(SecureBrowserStringIds.smsdk_locked_failed_logins));

          Intent intent = new Intent(context, BlockActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("policy_exception", ex2);

          PolicyManager.handleBlock(context, ex2);
          context.startActivity(intent);
          finish();
        }
      }
    }
    else
    {
      showFingerprintError(getString(SecureBrowserStringIds.smsdk_fingerprint_error), true);
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  public void createFingerprintKey(KeyStore keyStore, KeyGenerator keyGenerator)
  {
    try
    {
      // The key is bound to user authentication, so it can only be used through a
      // fingerprint-authenticated CryptoObject; generating under an existing alias replaces that
      // key, which the login handler relies on.
      keyStore.load(null);
      // Set the alias of the entry in Android KeyStore where the key will appear
      // and the constrains (purposes) in the constructor of the Builder
      keyGenerator.init(new KeyGenParameterSpec.Builder("sdk_fingerprint_key",
          KeyProperties.PURPOSE_ENCRYPT |
              KeyProperties.PURPOSE_DECRYPT)
          .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
          .setUserAuthenticationRequired(true)
          .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
          .build());
      keyGenerator.generateKey();
    }
    catch (NoSuchAlgorithmException |
        InvalidAlgorithmParameterException
        | CertificateException
        | IOException exc)
    {
      // Checked exceptions are rethrown unchecked; both callers catch Exception and log or show an
      // error.
      throw new RuntimeException(exc);
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  private void showFingerprintError(String error, boolean reenable)
  {
    if (fingerprintIcon != null && fingerprintStatus != null)
    {
      fingerprintIcon.setImageResource(DrawableIds.ic_fingerprint_error);
      fingerprintStatus.setText(error);
      fingerprintStatus.setTextColor(getResources().getColor(ColorRes.smsdk_warning_color, null));
      // Any pending reset is removed first so an earlier delayed reset cannot overwrite this new
      // message before its own 2000 ms have passed.
      fingerprintStatus.removeCallbacks(resetFingerprintHintTask);
      if (reenable)
      {
        // With reenable false the error stays until the next success or resume, as for lockout or
        // an invalidated key.
        fingerprintStatus.postDelayed(resetFingerprintHintTask, 2000);
      }
    }
  }

  /**
   * An fingerprint don't match message.
   */
  @Override
  public void onFailed()
  {
    // A non-matching finger shows a short-lived message; the hint comes back after 2000 ms.
    showFingerprintError(getString(SecureBrowserStringIds.smsdk_fingerprint_not_recognized), true);
  }

  /**
   * An unrecoverable error has been encountered and the operation is complete.
   *
   * @param errMsgId An integer identifying the error message
   * @param errString A human-readable error string that can be shown in UI
   */
  @Override
  public void onError(int errMsgId, String errString)
  {
    // Cancellation comes from cancelAuthentication in onPause and is not an error for the user.
    if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED)
    {
      // do nothing, ignore callback
      return;
    }
    else if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
        || errMsgId == FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE)
    {
      // keep the error shown, no hint reset
      showFingerprintError(errString, false);
    }
    else
    {
      // Any other error code shows its system text and returns to the hint after 2000 ms.
      showFingerprintError(errString, true);
    }
  }

  /**
   * A recoverable error has been encountered during authentication. The help string is provided to
   * give the user guidance for what went wrong.
   *
   * @param helpMsgId An integer identifying the error message
   * @param helpString A human-readable string that can be shown in UI
   */
  @Override
  public void onHelp(int helpMsgId, String helpString)
  {
    // Help messages are recoverable, so they are shown with the delayed hint reset like a failed
    // match.
    showFingerprintError(helpString, true);
  }
}
