/*
 * Shows a sync spinner that closes on the first local SYNC_BC or SYNC_ACTIVITY_BC broadcast, or
 * after 90 seconds. Each resume replaces the receiver and then announces the screen with
 * SYNC_ACTIVITY_IAMHERE_BC. The back key does nothing, and since it does not extend
 * DalvavioBaseActivity, compliance broadcasts leave it open.
 */
package com.dalvavio.smsdkex.containerui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.drawables.R;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class SyncActivity extends AppCompatActivity {

    private SyncActivity activity;
    private SyncReceiver syncReceiver;

    /**
     * Called only at the end of onResume, after the receiver is registered, so a broadcast sent in
     * answer to this one can reach it.
     */
    private void sendIAmHereBroadcast() {
        Intent syncActivityIAmHereIntent = new Intent("com.dalvavio.sdk.SYNC_ACTIVITY_IAMHERE_BC");
        DalvavioTrace.debug("SyncActivity", "I am here sent");
        LocalBroadcastManager.getInstance(this).sendBroadcast(syncActivityIAmHereIntent);
    }

    @Override
    public void onBackPressed() {
        // back is disabled in SyncActivty
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        setContentView(R.layout.smsdk_activity_sync);

        Handler handler = new Handler();
        // 90000 ms is 90 seconds; the isDestroyed check keeps finish from running on an activity
        // that already closed. The Handler uses the looper of the thread that runs onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (activity != null && !activity.isDestroyed()) {
                    DalvavioTrace.debug("SyncActivity", "SyncDialog Timeout: finish him!");
                    activity.finish();
                }
            }
        }, 90000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        } catch (IllegalArgumentException e) {
            DalvavioTrace.debug("SyncActivity", "", e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the most recent intent when the running activity is reused.
        this.setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created and registered on every resume, replacing the previous one.
        if (syncReceiver != null) {
            // Null only on the first resume; dropping the old receiver leaves just one registered
            // instance.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        }
        syncReceiver = new SyncReceiver();

        DalvavioTrace.debug("SyncActivity", "syncreceiver " + syncReceiver.toString());

        // listen for sync broadcasts every time this activity comes to the foreground
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, new IntentFilter("com.dalvavio.sdk.SYNC_BC"));
        // The same receiver is registered under both actions, so either one finishes the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, new IntentFilter("com.dalvavio.sdk.SYNC_ACTIVITY_BC"));

        sendIAmHereBroadcast();

    }

    @Override
    protected void onStart() {
        super.onStart();
        ProgressBar progressBar = findViewById(R.id.progressBar);
        if (progressBar != null) {
            // Same near-white spinner tint as DalvavioBaseActivity, since this class does not
            // inherit it.
            progressBar.getIndeterminateDrawable().setColorFilter(0xfffafafa, android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    public class SyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DalvavioTrace.debug("SyncActivity", "onReceive action= " + intent.getAction());
            // Any received action closes the screen; activity was set in onCreate, before the
            // receiver is ever registered.
            activity.finish();
        }
    }

}
