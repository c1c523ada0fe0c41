/*
 * Closes the screen when a local compliance broadcast reports the device compliant, and swallows
 * the back key unless the runtime class is a ChangePasswordActivity. The receiver is created in
 * onCreate, re-registered on every onResume and unregistered in onDestroy, so it stays active
 * while paused.
 */
package com.dalvavio.smsdkex.containerui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.drawables.R;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class DalvavioBaseActivity extends AppCompatActivity {

    private Activity activity;
    private ReceiveMessages receiver;



    @Override
    public void onBackPressed() {
        // activity is always this, so the test is on the runtime class; a subclass of
        // ChangePasswordActivity also passes, while every other subclass ignores back presses.
        if (activity instanceof ChangePasswordActivity) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        receiver = new ReceiveMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // The exception is only logged, so destroy still completes.
            DalvavioTrace.debug("DalvavioBaseActivity", "", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // listen for compliance broadcasts every time this activity comes to the foreground; the
        // earlier registration is dropped first, so one stays, also while paused, until onDestroy
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.dalvavio.sdk.COMPLIANCE_BC"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        ProgressBar progressBar = findViewById(R.id.progressBar);
        if (progressBar != null) {
            // Multiplies the spinner's indeterminate drawable by an opaque near-white colour;
            // layouts without a progressBar view are skipped.
            progressBar.getIndeterminateDrawable().setColorFilter(0xfffafafa, android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    public class ReceiveMessages extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "compliant" extra counts as false and leaves the screen
            // open.
            boolean compliant = intent.getBooleanExtra("compliant", false);
            if (compliant) {
                // activity is set in onCreate, and the receiver is only registered from onResume,
                // so it is non-null here.
                activity.finish();
            }
        }
    }
}
