/*
 * Forwards incoming view intents to ReceiveFileActivity and closes itself at once. onCreate shows
 * a centered progress layout, starts loading provider 0's metadata if it is not ready, reroutes an
 * ACTION_VIEW intent by changing its component and adding extras, starts it, and finishes for
 * every intent. A static method enables or disables this component, back presses are ignored and
 * the search key is reported as handled.
 */
package com.dalvavio.smenc.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.FavoritesStorageProvider;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class ViewFileUnmangedActivity extends AppCompatActivity {

    public static void setUnmanagedActivityEnabled( final Context ctx, final boolean enabled ) {
        if( enabled ) {
            ctx.getPackageManager().setComponentEnabledSetting( new ComponentName(ctx, ViewFileUnmangedActivity.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            ctx.getPackageManager().setComponentEnabledSetting( new ComponentName(ctx, ViewFileUnmangedActivity.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (RuntimeException e) {
            // A RuntimeException from the base onCreate is logged and setup continues with the
            // rest of this method.
            DalvavioTrace.error("Illegal State, maybe app data have been deleted?", e);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_indeterminate_center);

        Intent intent = getIntent();

        MainActivity.setCurrentActivity(this);

        if (intent != null && intent.getAction() != null &&  intent.getAction().equals(Intent.ACTION_VIEW)) {
            // Provider 0 is cast to FavoritesStorageProvider; connect is only called when its
            // metadata is not yet ready.
            if( !((FavoritesStorageProvider) StorageProvider.getProvider(0)).isMetaDataReady()){
                StorageProvider.getProvider(0).connect(this);
            }
            //starts the ReceiveFileActivity and adds the path and uri to the received intent
            intent.setComponent(new ComponentName(this, ReceiveFileActivity.class.getName()));
            // The received intent object itself is reused, so its data and original extras travel
            // along with these added extras.
            intent.putExtra("com.dalvavio.smenc.external.call", true);
            intent.putExtra("com.dalvavio.smenc.classinfo", "sse");
            intent.putExtra("com.dalvavio.smenc.fileflag", false);

            startActivity(intent);
        }
        // Runs for every intent, so an intent without ACTION_VIEW simply closes the activity.
        finish();
    }

    @Override protected void onResume() {
        super.onResume();
        MainActivity.setCurrentActivity(this);
    }

    @Override
    public void onBackPressed() {
        // ignore
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the search key is reported as handled; the base onKeyDown is never called for any
        // key.
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
