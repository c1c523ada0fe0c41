/*
 * Presents the user's encryption keys in a list fragment and manages them through the action bar:
 * adding a key, importing from a scanned QR code or from a file passed in the launch intent,
 * deleting all keys, and resyncing from a remote keyring. Imported text goes through
 * KeyImportHandler. For a key exchange code, a passphrase from a dialog is needed before keys are
 * imported. Afterwards the list fragment, found by the tag "KeysListFragment", is refreshed and
 * updateMenuItems recomputes which menu items show. A static broadcast receiver on the application
 * context is registered in onResume and removed in onPause or after its first sync-done broadcast;
 * it refreshes the screen when a key sync finishes.
 */
package com.dalvavio.smenc.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.licensing.MimeUtils;
import security.TraceFiles;
import app.ui.dialogs.OkDialogFragment;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.dalvavio.jbase.JBException;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.eiqrcode.InvalidQRCodeException;
import com.dalvavio.smenc.eiqrcode.KeyImportHandler;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.ui.about.AboutActivity;
import com.dalvavio.smenc.ui.dialog.EnterQrPassphraseDialog;
import com.dalvavio.smenc.ui.dialog.NewKeyDialogFragment;
import com.dalvavio.smenc.ui.dialog.WaitKeySyncDialog;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.resources.apprequirements.CameraRuntimePermissionCheck;
import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONException;

public class ShowKeysActivity extends AuthenticatedActivity  {

    private static final String TAG = "ShowKeysActivity";
    /**
     * Set in updateMenuItems from optionsMenu and null until the menu has been created, which
     * setKeyItemsVisible tolerates.
     */
    private MenuItem addKeyItem = null;
    private MenuItem scanKeyItem = null;
    /**
     * Both places that launch the scanner use this request code, and onActivityResult checks it to
     * route the scanned text into the import.
     */
    private static final int REQUEST_SCAN_KEY = 3737;

    /**
     * Shows the add and scan key items only if the given visibility and the managed settings allow it.
     * @param visible new visibility for key options
     */
    private void setKeyItemsVisible(boolean visible) {
        // Both items need the caller's flag and isAuthRequired. The scan item also needs
        // MimeUtils.isDisabledFeature() to be true. With visible true but auth not required, both
        // items stay hidden.
        if (addKeyItem != null) {
            addKeyItem.setVisible(visible && ManagedPrefs.isAuthRequired(this));
        }
        if (scanKeyItem != null) {
            scanKeyItem.setVisible(visible && ManagedPrefs.isAuthRequired(this)
                && MimeUtils.isDisabledFeature());
        }
    }

    private void clearKeysList() {

            // Empties the list fragment's adapter without reloading it, after all keys were
            // deleted. It does nothing if no fragment is attached under that tag.
            KeysListFragment fragment = (KeysListFragment) getSupportFragmentManager().findFragmentByTag("KeysListFragment");
            if (fragment != null) {
                fragment.clearAdapter();
            }

    }


    private void readIntentKeyFile() {

        // Only the URI's path is used, so the data is opened as a plain file. Every failure is
        // only logged, and the user sees no dialog for I/O errors.
        Uri fileUri = getIntent().getData();
        if (fileUri != null) {
            BufferedReader reader = null;
            try {
                // Canonicalizing resolves ".." segments and links before the directory check, so a
                // path is compared by its real location.
                File keyFile = new File(fileUri.getPath()).getCanonicalFile();
                // Refuses files inside the app's own data directory. The IOException lands in the
                // catch below and is only logged.
                if (isInPrivateDataDir(keyFile)) {
                    throw new IOException("key file must not be located in the app data directory");
                }
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(keyFile)));
                // read the whole file line by line
                StringBuilder sb = new StringBuilder();
                // Each line gets a trailing "\n", so a file holding "a\r\nb" becomes "a\nb\n":
                // line endings are normalized and a final newline is always added.
                String mLine = reader.readLine();
                while (mLine != null) {
                    sb.append(mLine);
                    sb.append("\n");
                    mLine = reader.readLine();
                }
                // Passing afterScan as false selects the generic import error dialogs instead of
                // the invalid QR code ones.
                importKeysFromText(sb.toString(), false);
            } catch (IOException e) {
                DalvavioTrace.error(TAG, "handleIntentReceived: ", e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        DalvavioTrace.warn(TAG, "handleIntentReceived: ", e);
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths. The appended separator keeps sibling directories that share a
     * prefix from matching: with dataDir "/data/app1", "/data/app1/k" matches but "/data/app10/k"
     * does not.
     */
    private boolean isInPrivateDataDir(File file) throws IOException {
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
    }

    private void importKeysFromText(final String text, boolean afterScan) {
        // Only key exchange codes are accepted. Anything else, including null or empty text, shows
        // an error dialog whose wording depends on whether the text came from a scan.
        if (!TextUtils.isEmpty(text)) {
            final KeyImportHandler keyImportHandler = new KeyImportHandler(text);
            if (keyImportHandler.isKeyExchangeCode()) {
                final FragmentManager fragmentManager = getSupportFragmentManager();

                // The Handler binds to the looper of the thread calling this method, so
                // onReceiveResult runs there and can show dialogs and update the list.
                EnterQrPassphraseDialog dialog = EnterQrPassphraseDialog.newInstance(afterScan, new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // Any result other than RESULT_OK ends the import with nothing written and
                        // no refresh.
                        if (resultCode == Activity.RESULT_OK) {
                            String passphrase = resultData.getString("passphrase");
                            try {

                                final List<String> importedKeyFileNames = keyImportHandler.importKeys(passphrase);
                                // An empty list of imported key files counts as failure, even
                                // though no exception was thrown.
                                if (importedKeyFileNames.size() == 0) {
                                    new OkDialogFragment(R.string.error, R.string.key_import_error)
                                            .showDialog(getSupportFragmentManager());

                                }

                            } catch (JSONException | InvalidQRCodeException | JBException | IOException e) {
                                new OkDialogFragment(R.string.error, R.string.key_import_error)
                                        .showDialog(getSupportFragmentManager());
                                DalvavioTrace.error(TAG, "onReceiveResult: ", e);
                            }
                            // This runs after success and failure alike, so the list and menu
                            // reflect whatever was imported.
                            refreshKeysList();
                            updateMenuItems();
                        }
                    }
                    });
                dialog.showDialog(fragmentManager);
            } else {
                if (afterScan) {
                    new OkDialogFragment(R.string.key_export_invalid_qr_code_title, R.string.key_export_invalid_qr_code_message)
                            .showDialog(getSupportFragmentManager());
                } else {
                    new OkDialogFragment(R.string.error, R.string.key_import_error)
                            .showDialog(getSupportFragmentManager());
                }
            }
        }else{
            if (afterScan) {
                new OkDialogFragment(R.string.key_export_invalid_qr_code_title, R.string.key_export_invalid_qr_code_message)
                        .showDialog(getSupportFragmentManager());
            } else {
                new OkDialogFragment(R.string.error, R.string.key_import_error)
                        .showDialog(getSupportFragmentManager());
            }
        }
    }

    /**
     * The ENABLE_KEYRING flag gates the add, scan and delete-all menu items, and it also decides
     * how a reset result of 6 is handled.
     */
    private boolean isKeyringEnabled() {
        return JBPreferences.getInstance(this).getBoolean(JBPreferences.Preferences.ENABLE_KEYRING);
    }

    private void refreshKeysList() {
        // Does nothing when no fragment is attached under the tag.
        KeysListFragment fragment = (KeysListFragment) getSupportFragmentManager().findFragmentByTag("KeysListFragment");
        if (fragment != null) {
            fragment.refreshKeys();
        }
    }

    /**
     * Being static, the field is shared by all instances of this activity. It holds at most one
     * receiver, because registerKeysSyncReceiver first drops the previous one.
     */
    private static BroadcastReceiver keysSyncReceiver;

    private void unregisterKeysSyncReceiver() {
        if (keysSyncReceiver != null) {
            try {
                // The receiver was registered on the application context, so it is unregistered
                // from that context rather than from this activity.
                MainActivity.getAppContext().unregisterReceiver(keysSyncReceiver);
            } catch (IllegalArgumentException e) {
                // `unregisterReceiver` throws if the receiver is not registered
            }
            // The field is cleared even when unregistering threw.
            keysSyncReceiver = null;
        }
    }

    /* Register a broadcast receiver to receive the keysSync done signal*/
    private void registerKeysSyncReceiver() {
        // Dropping any earlier receiver first means two registrations never both react to the
        // sync-done signal.
        unregisterKeysSyncReceiver();
        keysSyncReceiver = new BroadcastReceiver()  {
            @Override
            public void onReceive(final Context context, final Intent intent) {

                if (intent != null) {
                    String action = intent.getAction();
                    // Only the sync-done action triggers a refresh. Other intents are ignored and
                    // leave the receiver registered.
                    if ("com.dalvavio.smenc.keysync.done".equals(action)) {

                        updateMenuItems();
                        refreshKeysList();

                        try {
                            //Unregister right after the first sync-done broadcast.
                            if (keysSyncReceiver != null) {
                                // The receiver removes itself after the first signal, so a later
                                // sync needs a new registration from onResume or from the refresh
                                // menu item.
                                getApplicationContext().unregisterReceiver(keysSyncReceiver);
                            }
                        } catch (IllegalArgumentException e) {
                            // `unregisterReceiver` throws if the receiver is not registered
                        }

                        keysSyncReceiver = null;
                    }
                }
            }
        };
        // Only senders holding the KEYSYNC permission can deliver the broadcast. With a null
        // scheduler, onReceive runs on the main thread.
        MainActivity.getAppContext().registerReceiver(keysSyncReceiver,
                new IntentFilter("com.dalvavio.smenc.keysync.done"),
                "com.dalvavio.smenc.permission.KEYSYNC", null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keys);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.encryption_keys);
        }
        // Adds the list fragment only on first creation. After a recreation the fragment manager
        // restores it under the same tag, and adding it again would give two fragments.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.container, new KeysListFragment(), "KeysListFragment");
            ft.commit();
        }
        // Runs only on a fresh start, so the intent's file is not read again after a recreation.
        if (savedInstanceState == null) {
            readIntentKeyFile();
        }

    }

    /**
     * Kept from onCreateOptionsMenu so that callbacks can call updateMenuItems, which does nothing
     * while this is null.
     */
    private Menu optionsMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_keys_activity, menu);
        optionsMenu = menu;
        return true;
    }

    /**
     * Created lazily with request code 42, the code that onRequestPermissionsResult listens for.
     */
    private RuntimePermissionCheck cameraPermissionCheck;



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivityForResult(intent, 3797);
            return true;
        }
        if (item.getItemId() == R.id.menu_help) {
            WebHelpUtils.openWebHelp(this, "#keys");
            return true;
        }
        if (item.getItemId() == R.id.menu_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivityForResult(intent, 3789);
            return true;
        }
        if (item.getItemId() == R.id.menu_delete_keys) {

            // Asks for confirmation before wiping the whole key store. The receiver acts only on
            // result code 10.
            ConfirmDialogFragment.newInstanceWithCancel(R.string.encryption_keys,
                    R.string.delete_confirmation_all_keys, R.string.delete, R.string.button_cancel, new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {

                            if (resultCode == 10) {
                                int returnValue = JBKeyStore.reset();
                                // A return of 1 or 7 clears the list, the current key and the
                                // cached passphrase. A return of 6 clears only the list, and only
                                // when the keyring setting is off. Any other value shows an error
                                // toast and leaves the list as it is.
                                if (returnValue == 1 || returnValue == 7) {
                                    clearKeysList();
                                    JBKeyStore.setCurrentKey(null);
                                    PassphraseManager.getDefaultInstance().clearPassphrase();
                                } else if (returnValue == 6 && !isKeyringEnabled()) {
                                    clearKeysList();
                                } else {
                                    Toast.makeText(ShowKeysActivity.this, R.string.error_deleting_keys, Toast.LENGTH_LONG).show();
                                }
                            }
                            // Runs for every dialog result, including cancel, so the delete item's
                            // visibility follows the list after any deletion.
                            updateMenuItems();
                        }
                    })
            .showConfirmDialog(getSupportFragmentManager());

            return true;
        }

        if (item.getItemId() == R.id.menu_add_key) {

            NewKeyDialogFragment fragment = NewKeyDialogFragment.newInstance(new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // The list is reloaded only when a key was created, but the menu is recomputed
                    // either way.
                    if (resultCode == Activity.RESULT_OK) {
                        refreshKeysList();
                    }
                    updateMenuItems();
                }
            });

            // This branch has no return, so control continues through the remaining id checks and
            // ends in the super call.
            fragment.show(getSupportFragmentManager(), "NewKeyDialogFragment");

        }

        if (item.getItemId() == R.id.menu_scan_key) {

            if (cameraPermissionCheck == null) {
                cameraPermissionCheck = new CameraRuntimePermissionCheck(
                        42,
                        R.string.settings_permission_camera_description_key_import);
            }

            // Without the permission, check() requests it, and the scan then starts from
            // onRequestPermissionsResult once it is granted.
            if (cameraPermissionCheck.isGranted(this)) {
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.setAction("com.google.zxing.client.android.SCAN");
                // setPackage restricts the intent to this app's own copy of the scanner activity.
                intent.setPackage(getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                intent.putExtra("enrollment_mode", true);

                startActivityForResult(intent, REQUEST_SCAN_KEY);
            } else {
                cameraPermissionCheck.check(this);
            }
        }

        if (item.getItemId() == R.id.menu_refresh_keys) {
            //Start sync and wait for keys
            if (SdkPreferences.isSgnKeyringEnabled(this)) {
                registerKeysSyncReceiver();
                // Marks the last keyring sync as invalid before the sync is restarted.
                SdkPreferences.invalidateLastKeyringSync(this);
                WaitKeySyncDialog.resetSyncBlockAndStart(false,true,false);
            } else {
                refreshKeysList();
            }
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Guards against a null bundle. When the bundle is empty, a zero int under "SOME_INT" is
        // added so the saved state is never empty.
        if (outState == null) {
            outState = new Bundle();
        }

        if (outState.isEmpty()) {
            outState.putInt("SOME_INT", 0);
        }

        super.onSaveInstanceState(outState);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Menu visibility depends on keys and settings that can change while the menu is closed,
        // so it is recomputed each time the menu is prepared.
        updateMenuItems();
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateMenuItems() {
        if(optionsMenu != null) {

            KeysListFragment fragment = (KeysListFragment) getSupportFragmentManager().findFragmentByTag("KeysListFragment");
            MenuItem deleteKeysMenuItem = optionsMenu.findItem(R.id.menu_delete_keys);
            if (deleteKeysMenuItem != null) {
                // Delete-all shows only when the list has keys, none are remote, the keyring is
                // enabled, and the Sgn keyring and Ssw are not both on.
                deleteKeysMenuItem.setVisible(fragment != null && !fragment.isAdapterEmpty() && !JBKeyStore.hasRemoteKeys()
                        && (!SdkPreferences.isSgnKeyringEnabled(MainActivity.getAppContext()) || !ManagedStatus.isSswEnabled())
                        && isKeyringEnabled());
            }
            addKeyItem = optionsMenu.findItem(R.id.menu_add_key);
            scanKeyItem = optionsMenu.findItem(R.id.menu_scan_key);
            boolean show = isKeyringEnabled();
            setKeyItemsVisible(show);
            MenuItem refreshKeysItem = optionsMenu.findItem(R.id.menu_refresh_keys);

            // The refresh item needs both Ssw and the Sgn keyring, the same pair whose joint
            // presence hides delete-all.
            refreshKeysItem.setVisible(ManagedStatus.isSswEnabled() && SdkPreferences.isSgnKeyringEnabled(MainActivity.getAppContext()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SCAN_KEY) {
            // A cancelled scan does nothing. A successful one imports the text with afterScan
            // true, so failures show the invalid QR code dialog.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("SCAN_RESULT");
                importKeysFromText(result, true);

            }
        } else if (requestCode == 7702) {
            // Schedules deletion of the key export image file when request 7702 returns.
            TraceFiles.scheduleDelete(getApplicationContext(), "dalvavio_mobile_workspace_key_export.png");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 42) {
            // Created here too if still null, with the same arguments as in the scan menu branch.
            if (cameraPermissionCheck == null) {
                cameraPermissionCheck = new CameraRuntimePermissionCheck(
                        42,
                        R.string.settings_permission_camera_description_key_import);
            }
            // The scanner starts only when the camera permission was granted, using the same
            // intent that onOptionsItemSelected builds.
            if (cameraPermissionCheck.handlePermissionResult(this, requestCode, permissions, grantResults)) {
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.setAction("com.google.zxing.client.android.SCAN");
                intent.setPackage(getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                intent.putExtra("enrollment_mode", true);

                startActivityForResult(intent, REQUEST_SCAN_KEY);
            }
        }
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, so no sync receiver stays
        // registered while the screen is paused.
        unregisterKeysSyncReceiver();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.requestKeyringUnlock(this);
        // The receiver is registered on every resume, even when no sync is started below.
        registerKeysSyncReceiver();
        if (SdkPreferences.isSgnKeyringEnabled(this)) {
            // A sync starts only when the Sgn keyring is on, no remote keys are present and a
            // keyring user is set. With the Sgn keyring off, the list is not refreshed here at
            // all.
            if (!JBKeyStore.hasRemoteKeys() && !SdkPreferences.getSgnKeyringUser(this).isEmpty()) {
                WaitKeySyncDialog.resetSyncBlockAndStart(false, true, true);
            }  else {
            refreshKeysList();
            }
        }
        // Runs on every resume, whichever branch ran above.
        updateMenuItems();
    }

}
