/*
 * Implements the SDK's password, block and scan UI callbacks by starting container activities from
 * the held context. Each show method first asks PolicyManager.isAppInForeGround and otherwise only
 * logs and returns. When the app identifier is "sse", it starts the SSE subclass with no extra
 * flags. Otherwise it adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not
 * an Activity. Extras carry the policy exception, the change-password cause, or the URL with its
 * ResultReceiver, while dismissBlockDialog does nothing.
 */
package com.dalvavio.smsdkex.containerui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsdkex.ui.BlockUi;
import com.dalvavio.smsdkex.ui.PasswordUi;
import com.dalvavio.smsdkex.ui.ScanUi;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public final class PolicyUiImpl implements PasswordUi, BlockUi, ScanUi {

    /**
     * Used both for the foreground check and as the source of every Intent and startActivity call.
     */
    private Context context;

    public PolicyUiImpl(Context context) {
        this.context = context;
    }

    private boolean isSseBuild() {
        // The comparison is exact and case-sensitive, so "SSE" selects the non-SSE screens.
        return SdkRestConfig.getAppIdentifier().equals("sse");
    }

    /**
     * Shared path for screens that need no extras: it does the foreground check, skips the
     * new-task flag on SSE builds, then starts the activity.
     */
    private <T extends Activity> void launchActivity(Class<T> cls) {
        if (PolicyManager.isAppInForeGround(context)) {
            Intent intent = new Intent(context, cls);
            if (!isSseBuild())
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            /*
             * It's mandatory that the app is in foreground!
             */
            DalvavioTrace.debug("DalvavioPolicyUi", "skipped activity because app is in background (" + cls.getName() + ")");
        }
    }

    @Override
    public void showBlockDialog(PolicyException policyException) {
        Intent intent;
        if (PolicyManager.isAppInForeGround(context)) {
            if (isSseBuild()) {
                intent = new Intent(context, BlockSSEActivity.class);
            } else {
                intent = new Intent(context, BlockActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The whole exception travels as an extra, so PolicyException must be Serializable or
            // Parcelable for this putExtra overload.
            intent.putExtra("policy_exception", policyException);
            context.startActivity(intent);
        } else {
            /*
             * It's mandatory that the app is in foreground!
             */
            DalvavioTrace.debug("DalvavioPolicyUi", "skipped block dialog because app is in background.");
        }
    }

    /**
     * Intentionally empty: the block screen is not closed from here.
     */
    @Override
    public void dismissBlockDialog() {}

    @Override
    public void showChangePasswordDialog(PasswordUi.ChangePasswordCause cause) {
        Intent intent;
        if (PolicyManager.isAppInForeGround(context)) {
            if (isSseBuild()) {
                intent = new Intent(context, ChangePasswordSSEActivity.class);
            } else {
                intent = new Intent(context, ChangePasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The cause is handed to the change-password screen under this key.
            intent.putExtra("CHANGE_PASSWORD_CAUSE", cause);
            context.startActivity(intent);
        } else {
            /*
             * It's mandatory that the app is in foreground!
             */
            DalvavioTrace.debug("DalvavioPolicyUi", "skipped activity because app is in background (" + ChangePasswordActivity.class.getName() + ")");
        }
    }

    @Override
    public void showLoginDialog() {
        // Login and set-password go through launchActivity because they carry no extras.
        if (isSseBuild()) {
            launchActivity(LoginSSEActivity.class);
        } else {
            launchActivity(LoginActivity.class);
        }
    }

    @Override
    public void showScanUrlDialog(String url, ResultReceiver resultReceiver) {
        Intent intent;
        if (PolicyManager.isAppInForeGround(context)) {
            // The scan dialog has no SSE variant; both builds use UrlCheckDialog.
            intent = new Intent(context, UrlCheckDialog.class);
            intent.putExtra("url.check.url", url);
            // UrlCheckDialog answers through this receiver. It sends code 25478 with the URL when
            // the user chooses to open it, and 25479 on cancel.
            intent.putExtra("url.check.result_receiver", resultReceiver);
            if (isSseBuild()) {
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            /*
             * It's mandatory that the app is in foreground!
             */
            DalvavioTrace.debug("DalvavioPolicyUi", "skipped activity because app is in background (" + UrlCheckDialog.class.getName() + ")");
        }
    }

    @Override
    public void showSetPasswordDialog() {
        if (isSseBuild()) {
            launchActivity(SetPasswordSSEActivity.class);
        } else {
            launchActivity(SetPasswordActivity.class);
        }
    }

    @Override
    public void showSyncDialog() {
        Intent intent;
        if (PolicyManager.isAppInForeGround(context)) {
            if (isSseBuild()) {
                intent = new Intent(context, SyncSSEActivity.class);
            } else {
                // Unlike the other screens, SyncActivity extends AppCompatActivity directly, so
                // compliance broadcasts do not close it.
                intent = new Intent(context, SyncActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            /*
             * It's mandatory that the app is in foreground!
             */
            DalvavioTrace.debug("DalvavioPolicyUi", "skipped sync dialog because app is in background.");
        }
    }
}
