package com.dalvavio.smenc.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.about.AboutActivity;
import com.dalvavio.smenc.ui.dialog.WaitKeySyncDialog;
import com.dalvavio.smsdkex.communication.SdkPreferences;

/**
 * Lists recovery keys in a fragment. The list reloads on refresh, or after the keyring sync
 * broadcast arrives.
 */
public class RecoveryKeysListActivity extends AuthenticatedActivity {

    private static final int MENU_ACTION_SETTINGS   = 3789;
    private static final int MENU_ACTION_ABOUT      = 3797;

    private BroadcastReceiver syncReceiver;

    /**
     * Does nothing until the fragment added in onCreate is found under its tag.
     */
    private void refreshKeysList() {

        RecoveryKeysListFragment file_grid = (RecoveryKeysListFragment) getSupportFragmentManager().findFragmentByTag("RecoveryKeysListFragment");
        if (file_grid != null) {
            file_grid.reloadAdapter();
        }
    }

    /**
     * Registered with the KEYSYNC permission, so only senders holding it can trigger a reload. The
     * first done broadcast reloads the list and unregisters the receiver. An
     * IllegalArgumentException from an unregistered receiver is ignored.
     */
    private void registerSyncReceiver() {
        // register a receiver that refreshes the list once the key sync is done
        if (syncReceiver != null) {
            return; // a receiver is already waiting for the sync
        }
        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // handle it and mark it as done
                if (intent != null && "com.dalvavio.smenc.keysync.done".equals(intent.getAction())) {
                    refreshKeysList();
                    // remove listener once sync is done !
                    try {
                        if (syncReceiver!=null) {
                            Activity activity = RecoveryKeysListActivity.this;
                            activity.getApplicationContext()
                                    .unregisterReceiver(syncReceiver);
                        }
                    } catch (IllegalArgumentException ignore) {
                    }
                    syncReceiver=null;
                }
            }
        };

        Context context = MainActivity.getAppContext();
        context.registerReceiver(syncReceiver,
                new IntentFilter("com.dalvavio.smenc.keysync.done"),
                "com.dalvavio.smenc.permission.KEYSYNC", null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_keys_activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.recovery_keys);

        // Added only on first creation; after recreation the fragment manager restores it under
        // the same tag.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, new RecoveryKeysListFragment(), "RecoveryKeysListFragment");
            ft.commit();
        }
    }

    /**
     * Inflates the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recovery_keys_activity, menu);
        return true;
    }

    /**
     * Called when an item in the Options Menu is selected.
     *
     * @return Boolean - Returns true if the selected menu item was handled, false otherwise
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_help: {
                WebHelpUtils.openWebHelp(this, "#keys");// hash tag for keys chapter
                return true;
            }
            case R.id.menu_about: {
                Intent intent = new Intent(this, AboutActivity.class);
                startActivityForResult(intent, MENU_ACTION_ABOUT);
                return true;
            }
            case R.id.menu_settings: {
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivityForResult(intent, MENU_ACTION_SETTINGS);
                return true;
            }
            case R.id.menu_refresh_keys: {
                // special key handling in case of using SSW
                if (SdkPreferences.isSgnKeyringEnabled(this)) {
                    // register a broadcast receiver for getting finished SSW sync action
                    registerSyncReceiver();
                    WaitKeySyncDialog.resetSyncBlockAndStart(false, true, false);
                } else {
                    // without keyring sync the list is reloaded directly
                    refreshKeysList();
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // register a broadcast receiver for getting finished SSW sync action
        registerSyncReceiver();
        // Also reloads right away on resume when the keyring is enabled, without waiting for a
        // sync.
        if (SdkPreferences.isSgnKeyringEnabled(this)) {
            refreshKeysList();
        }
    }

    @Override
    public void onDestroy() {
        if (syncReceiver != null) {
            try {
                MainActivity.getAppContext().unregisterReceiver(syncReceiver);
            } catch (IllegalArgumentException ignore) {
            }
            syncReceiver = null;
        }
        super.onDestroy();
    }

}
