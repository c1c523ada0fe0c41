package com.dalvavio.smenc.managed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.ActivityTimerUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.Calendar;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Shows why the app is locked by SMC and lets the user
 * retry unlocking.
 */
public class SmEncLockActivity extends AppCompatActivity {

    private TextView failedAttemptsText;

    private Button unlockButton;

    private boolean resumeFlag;
            
    private SmcLockReason lockReason;

    private void fetchSmcServerInfo() {
        final AsyncTask<Context, Long, JSONObject> smcTask = new SmcCommandRequest();
        smcTask.execute(MainActivity.getAppContext());

        // The answer is awaited off the UI thread and checked on it once it arrives or the wait
        // times out.
        new Thread(() -> {
            JSONObject result = null;
            try {
                result = smcTask.get(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                DalvavioTrace.debug("SmEncLockActivity", "AsyncTaskError",  e);
            } catch (ExecutionException e) {
                DalvavioTrace.debug("SmEncLockActivity", "AsyncTaskError",  e);
            } catch (TimeoutException e) {
                DalvavioTrace.debug("SmEncLockActivity", "AsyncTaskError",  e);
            }
            final JSONObject objSMC = result;
            runOnUiThread(() -> checkSmcServer(objSMC));
        }).start();
    }

    private void checkSmcServer(JSONObject objSMC) {
        DalvavioTrace.debug("SmEncLockActivity", "checkSmcServer");
        Context appContext = MainActivity.getAppContext();
        if (objSMC == null) {
            DalvavioTrace.debug("SmEncLockActivity", "SmEncLockAct increment");
            ManagedPrefs.incrementSyncNumber(appContext);
            SmcLockReason smcLockReason = LockCommandHandler.checkNoSyncLock(appContext);
            if (smcLockReason != SmcLockReason.NO_LOCK) {
                showLockReason(smcLockReason);
            }
        } else {
            ManagedPrefs.setLastSyncTime(appContext, Calendar.getInstance().getTimeInMillis());
            ManagedPrefs.resetNoSyncNumber(appContext);
            SmcLockReason smcLockReason = LockCommandHandler.applyCommands(appContext, objSMC);
            if (smcLockReason != SmcLockReason.NO_LOCK) {
                showLockReason(smcLockReason);
            } else {
                finish();
            }
        }
    }


    @SuppressWarnings("deprecation")
    private void showLockReason(SmcLockReason lock) {

        Resources r = getResources();
        String failedAttempts = "";
        TextView smcNotReachable = (TextView) findViewById(R.id.tv_smc_not_reachable);

        switch (lock) {
            case ATTEMPTS_LOCK:
                failedAttempts = r.getQuantityString(R.plurals.failed_connection_attempts,
                        ManagedPrefs.getNoSyncNumber(MainActivity.getAppContext()),
                        ManagedPrefs.getNoSyncNumber(MainActivity.getAppContext()));
                smcNotReachable.setVisibility(View.VISIBLE);
                break;

            case TIME_LOCK:
                failedAttempts = r.getQuantityString(R.plurals.minutes_since_last_successful_sync,
                        (int) ManagedPrefs.getMinutesSinceLastSync(MainActivity.getAppContext()),
                        (int) ManagedPrefs.getMinutesSinceLastSync(MainActivity.getAppContext()));
                smcNotReachable.setVisibility(View.VISIBLE);
                break;

            case RULE_LOCK:
                failedAttempts = getString(R.string.locked_by_compliance);
                smcNotReachable.setVisibility(View.GONE);
                break;

            case ADMIN_LOCK:
                failedAttempts = getString(R.string.locked_by_admin);
                smcNotReachable.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        failedAttemptsText.setText(failedAttempts);
    }

    @Override
    public void onBackPressed() {
        DalvavioTrace.debug("SmEncLockActivity", "back pressed");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DalvavioTrace.debug("SmEncLockActivity", "onCreate()");
        super.onCreate(savedInstanceState);

        View locatActivityView = getLayoutInflater().inflate(R.layout.activity_smc_lock, null);

        setContentView(locatActivityView);

        lockReason = (SmcLockReason) getIntent().getSerializableExtra(SmEncCommands.CMD_LOCK_REASON.toString());

        if (lockReason == null) {
            lockReason = SmcLockReason.NO_LOCK;
        }
        unlockButton = (Button) findViewById(R.id.try_unlocking_by_smc);
        failedAttemptsText = (TextView) findViewById(R.id.locked_by_smc_failed_attempts);
        resumeFlag = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        DalvavioTrace.debug("SmEncLockActivity", "onPause");

        if (resumeFlag) {
            resumeFlag = false;
            ManagedPrefs.decrementSyncNumber(this);
        }
        PassphraseManager.getInstance().resumeTimeout();
        ActivityTimerUtils.startActivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DalvavioTrace.debug("SmEncLockActivity", "onResume()");
        if (!ManagedStatus.isManagedFlagSet()) {
            finish();
        }
        PassphraseManager.getInstance().pauseTimeout();
        ActivityTimerUtils.checkActivityTimer(this);
        fetchSmcServerInfo();

        showLockReason(lockReason);

        unlockButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ManagedStatus.isManagedFlagSet()) {
                    finish();
                }
                fetchSmcServerInfo();
            }
        });
    }
}
