package com.dalvavio.keepasseditor;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;
import android.os.ResultReceiver;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.keepasseditor.ui.EntryDetailsFragmentV2;
import com.dalvavio.keepasseditor.ui.EntryListFragment;
import com.dalvavio.keepasseditor.ui.attachment.AttachmentOperations;
import com.dalvavio.keepasseditor.ui.attachment.DefaultAttachmentOperations;
import com.dalvavio.keepasseditor.ui.dialogs.ChangeMasterPasswordDialogFragment;
import com.dalvavio.keepasseditor.ui.dialogs.PasswordEnterDialogFragment;
import com.dalvavio.keepasseditor.utils.ContentUriUtils;
import com.dalvavio.keepasseditor.utils.EntryNotificationManager;
import com.dalvavio.keepasseditor.utils.IdleTimer;
import com.dalvavio.smenc.R;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.KeePassFile;

import java.io.File;

/**
 * Host screen of the KeePass editor: asks for the master key, loads the database given as the
 * intent data, shows the entry list and an entry's details, saves, and locks after idle time.
 */
public class KeepassViewerActivity extends AppCompatActivity implements IdleTimer.TimeoutListener {

    private static final String TAG = "KeepassViewerActivity";

    private static Context appContext;
    private static AttachmentOperations attachmentCache = new DefaultAttachmentOperations();
    private static final CacheCleaner cacheCleaner = new CacheCleaner();
    private static KeepassViewerActivity shown; // the screen now created (a turned screen replaces it)

    private String filePath;
    private EntryListFragment listFragment;
    private EntryDetailsFragmentV2 detailsFragment;

    /** Shows a protected value on request; the value is not copied anywhere. */
    public static class CacheCleaner {
        public void showValue(Context context, String value) {
            new AlertDialog.Builder(context).setMessage(value).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static AttachmentOperations getAttachmentCache() {
        return attachmentCache;
    }

    protected static void setAttachmentCache(AttachmentOperations operations) {
        attachmentCache = operations;
    }

    public static CacheCleaner getCacheCleaner() {
        return cacheCleaner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        shown = this;
        setContentView(R.layout.activity_keepass_viewer);
        filePath = getIntent().getData() != null ? getIntent().getData().getPath() : null;
        listFragment = (EntryListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_entrylist);
        detailsFragment = (EntryDetailsFragmentV2) getSupportFragmentManager().findFragmentById(R.id.fragment_entry_details);
        if (listFragment == null) {
            listFragment = new EntryListFragment();
            detailsFragment = new EntryDetailsFragmentV2();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_entrylist, listFragment)
                    .add(R.id.fragment_entry_details, detailsFragment)
                    .commitNow();
        }
        showDetailsPane(false);
        IdleTimer.getInstance().setListener(this);
        if (filePath == null) {
            finish();
        } else if (savedInstanceState == null) {
            // a new start (a file tapped, a new database opened) asks for its key: a session left open with Back may be
            // of another file written at that path since (a new database of the same name)
            SessionState.clear();
            askForKey();
        } else if (isDatabaseOpen()) {
            // recreated (the phone turned): shown in onPostCreate, once the lists have their views
        } else {
            // recreated (the phone turned): the key prompt the fragment manager kept answers this screen
            PasswordEnterDialogFragment keyPrompt = (PasswordEnterDialogFragment) getSupportFragmentManager().findFragmentByTag("PasswordEnterDialogFragment");
            if (keyPrompt != null) {
                keyPrompt.getArguments().putParcelable("listener", keyEntered());
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (filePath != null && isDatabaseOpen()) {
            showDatabase();
            showDetailsPane(detailsFragment.hasEntry()); // the entry the turned screen showed
            titleShownEntry();
        }
    }

    /** On a phone, the entry the details show keeps its title in the bar, as the details set it before the list's reload. */
    private void titleShownEntry() {
        if (detailsFragment.hasEntry() && !isTabletLayout()) {
            setTitleText(detailsFragment.getEntry().getTitle());
        }
    }

    private boolean isDatabaseOpen() {
        return SessionState.getDatabase() != null && filePath.equals(SessionState.getFilePath());
    }

    private void askForKey() {
        PasswordEnterDialogFragment.newInstance(filePath, filePath, JBPreferences.getInstance(this).getBoolean(JBPreferences.Preferences.ENABLE_KEYRING), keyEntered()).show(getSupportFragmentManager(), "PasswordEnterDialogFragment");
    }

    private ResultReceiver keyEntered() {
        return new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == Activity.RESULT_OK) {
                    loadDatabase(resultData.getString("resultValue"), resultData.getByteArray("keyfile.bytearray"));
                } else {
                    finish();
                }
            }
        };
    }

    private void loadDatabase(final String password, final byte[] key) {
        listFragment.showLoading();
        new KeePassLoadTask(filePath, password, key, new KeePassLoadTask.LoadCallback() {
            @Override
            public void onSuccess(KeePassFile loadedFile) {
                SessionState.store(loadedFile, filePath, password, key);
                KeepassViewerActivity screen = liveScreen();
                if (screen != null) {
                    screen.showDatabase();
                }
            }

            @Override
            public void onError(Exception exception) {
                DalvavioTrace.warn(TAG, "", exception);
                KeepassViewerActivity screen = liveScreen();
                if (screen != null) {
                    Toast.makeText(screen, StringResourceIds.error_master_key_wrong, Toast.LENGTH_LONG).show();
                    screen.askForKey();
                }
            }
        }).execute();
    }

    /** This screen, or the one that replaced it for the same file once the phone turned (null: none). */
    private KeepassViewerActivity liveScreen() {
        KeepassViewerActivity screen = isDestroyed() ? shown : this;
        return screen != null && !screen.isDestroyed() && filePath.equals(screen.filePath) ? screen : null;
    }

    private void showDatabase() {
        KeePassOps.relinkAll();
        listFragment.loadGroup(listFragment.getCurrentGroup());
        listFragment.showContent();
        IdleTimer.getInstance().restartTimer();
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public EntryDetailsFragmentV2 getDetailsFragment() {
        return detailsFragment;
    }

    public boolean isTabletLayout() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The file can be written back. */
    public boolean isSaveAllowed() {
        return filePath != null && new File(filePath).canWrite();
    }

    public void openEntry(Entry entry, Group group) {
        boolean isNew = SessionState.getDatabase().getEntryByUUID(entry.getUuid()) == null;
        showEntryAt(entry, group, isNew);
    }

    public void showEntryAt(Entry entry, Group group, boolean isNewEntry) {
        showDetailsPane(true);
        detailsFragment.openEntry(entry, group, isNewEntry);
    }

    public void closeEntry() {
        detailsFragment.openEntry(null, null, false);
        showDetailsPane(false);
        listFragment.loadGroup(listFragment.getCurrentGroup());
        listFragment.showContent();
        invalidateOptionsMenu(); // the list's items again, as the details' edit mode left them
    }

    private void showDetailsPane(boolean show) {
        findViewById(R.id.fragment_entry_details).setVisibility(show || isTabletLayout() ? View.VISIBLE : View.GONE);
        findViewById(R.id.fragment_entrylist).setVisibility(!show || isTabletLayout() ? View.VISIBLE : View.GONE);
    }

    /** Writes the session database back to its file (through a temporary file). */
    public void saveDatabase() {
        listFragment.showSaving();
        new KeePassSaveTask(SessionState.getDatabase(), SessionState.getPassword(), SessionState.getKey(),
                SessionState.getFilePath(), new KeePassSaveTask.SaveCallback() {
            @Override
            public void onSuccess(KeePassFile database) {
                if (!isDestroyed()) { // left with Back while saving: no lists to show, but the copy is still stored
                    listFragment.loadGroup(listFragment.getCurrentGroup());
                    titleShownEntry(); // a saved entry stays shown
                    listFragment.showContentAfterSave();
                }
                onDatabaseSaved();
            }

            @Override
            public void onError(Exception exception) {
                DalvavioTrace.warn(TAG, "", exception);
                if (!isDestroyed()) {
                    listFragment.showContentAfterSave();
                }
                Toast.makeText(KeepassViewerActivity.this, StringResourceIds.error_occured, Toast.LENGTH_LONG).show();
            }
        }).execute();
    }

    /** The file was written; a host that edits a copy of a stored file stores it. */
    protected void onDatabaseSaved() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.keepass_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** Paste and its cancel are offered while the list holds copied or cut items (null: none pending). */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean pending = listFragment.getCopiedItems() != null || listFragment.getCutItems() != null;
        menu.findItem(ViewIds.menu_paste).setVisible(pending);
        menu.findItem(ViewIds.menu_paste_cancel).setVisible(pending);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menu_close_database) {
            SessionState.clear();
            finish();
            return true;
        } else if (item.getItemId() == ViewIds.menu_close_entry) {
            closeEntry();
            return true;
        } else if (item.getItemId() == ViewIds.menu_change_masterpassword) {
            ChangeMasterPasswordDialogFragment.newInstance(new ResultReceiver(new Handler(Looper.getMainLooper())) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == Activity.RESULT_OK) {
                        Uri keyfileUri = resultData.getParcelable("newKeyfileUri");
                        SessionState.setPassword(resultData.getString("newPwd"));
                        SessionState.setKey(ContentUriUtils.readBytesFromUri(KeepassViewerActivity.this, keyfileUri));
                        saveDatabase();
                    }
                }
            }).showDialog(getSupportFragmentManager());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void clearClipboardAndNotification() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
        EntryNotificationManager.getInstance().dismissNotification();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        IdleTimer.getInstance().restartTimer();
    }

    /** Idle too long: the session is closed. */
    @Override
    public void onTimeout() {
        SessionState.clear();
        clearClipboardAndNotification();
        Toast.makeText(getAppContext(), StringResourceIds.info_keepass_automatically_closed, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        if (findViewById(R.id.fragment_entry_details).getVisibility() == View.VISIBLE && detailsFragment.onBackPressed()) {
            return;
        }
        if (listFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            IdleTimer.getInstance().stopTimer();
        }
        if (shown == this) {
            shown = null;
        }
        super.onDestroy();
    }
}
