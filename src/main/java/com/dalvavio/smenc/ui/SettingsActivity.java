/*
 * Shows the settings page above the accounts page, each in its own container. It passes permission
 * results to one storage permission check that every instance shares.
 */
package com.dalvavio.smenc.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalvavio.smenc.R;
import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;

/**
 * The settings screen: the settings page above the page of the accounts that can be enabled.
 */
public class SettingsActivity extends AuthenticatedActivity {

    /** Creates one page of the settings screen. */
    public interface FragmentFactory {
        Fragment createFragment();
    }

    /**
     * There is one check for the whole class, taken from MainActivity when the class loads, and
     * each permission result below is handed to it.
     */
    public static final RuntimePermissionCheck storagePermissionCheck = MainActivity.getStoragePermission();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The pages are added only on a fresh start, because on recreation the fragment manager
        // restores them itself and adding them again would put a second copy in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settings_page, new SettingsFragment.SettingsPageFactory().createFragment())
                    .add(R.id.accounts_page, new EnableAccountsFragment.EnableAccountsFragmentFactory().createFragment())
                    .commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        storagePermissionCheck.handlePermissionResult(this, requestCode, permissions, grantResults);
    }
}
