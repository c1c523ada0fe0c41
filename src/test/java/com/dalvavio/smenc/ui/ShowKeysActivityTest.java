/*
 * Robolectric tests that drive the keys screen and the password and recovery-key list screens as a
 * user would. Each screen is built from the Intent that the home screen's drawer entry actually
 * starts, so the drawer wiring is tested too. Keys and passwords are seeded into JBKeyStore before
 * a screen opens, and results are checked both on screen and in the store. Dialogs are read after
 * idling the main looper, because their show is posted. Menu items are tapped through reading(),
 * which first asserts that the item visibly carries its word.
 */
package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.jbase.PasswordKey;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.eiqrcode.KeyExporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The keys screen: its list, adding and deleting keys, web help, KeePass passwords, a key imported from a scanned QR code. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class ShowKeysActivityTest {

    /**
     * Turns the keyring preference on before the activity is built, so the screen sees it from
     * onCreate. setup() then runs create, start and resume. The fragment check makes every test
     * that uses this helper fail early if the key list is not attached under its tag.
     */
    private static ShowKeysActivity open() {
        JBPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, true);
        ShowKeysActivity keys = Robolectric.buildActivity(ShowKeysActivity.class, drawerEntry(R.string.encryption_keys)).setup().get();
        assertNotNull(keys.getSupportFragmentManager().findFragmentByTag("KeysListFragment"));
        return keys;
    }

    /** From the launcher: the home screen's drawer entry tapped; the screen it starts. */
    private static Intent drawerEntry(int title) {
        // Launches the home screen and taps the drawer row whose title is that string.
        // getNextStartedActivity() then pops the Intent the tap started.
        MainActivity main = HomeListSteps.launch();
        HomeListSteps.drawerEntry(main, title);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The menu item as the bar shows it (its button, or its row under More options), which reads the word. */
    private static android.view.View reading(android.app.Activity screen, int itemId, int word) {
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches any TextView whose text contains the
        // word, ignoring case. A word "Delete" would therefore also find "Delete all".
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        android.view.View item = Tap.shownMenuItem(screen, itemId);
        item.findViewsWithText(found, screen.getString(word), android.view.View.FIND_VIEWS_WITH_TEXT);
        // Keeps only exact matches, so "Delete" is not satisfied by a longer label. The cast holds
        // because this search flag collects only TextViews.
        found.removeIf(v -> !((android.widget.TextView) v).getText().toString().equals(screen.getString(word))); // the word alone
        // The failure message uses the item's resource entry name, so a missing label names the
        // menu id rather than a number.
        assertTrue(screen.getResources().getResourceEntryName(itemId) + " reads no " + screen.getString(word), !found.isEmpty());
        return item;
    }

    /**
     * Idling first runs the posted show() of a dialog that was just requested. Without it,
     * getLatestDialog() could return an older dialog or none.
     */
    private static AlertDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Adding a key from New key: the cursor starts in the top field, the name; a name with a forbidden character is refused and the dialog stays; only its password fields have an eye. */
    @Test
    public void addKeyRefusesInvalidName() {
        ShowKeysActivity keys = open();
        // Opens the New key dialog through the menu item, which must read the new-key word.
        Tap.on(reading(keys, R.id.menu_add_key, R.string.new_key_info));
        AlertDialog dialog = latest();
        // The name field must hold focus as soon as the dialog opens.
        assertEquals(dialog.findViewById(R.id.et_keyname), dialog.getCurrentFocus());
        // Comparing getTop() values needs a laid-out dialog, which the fixed screen qualifiers on
        // the class provide.
        assertTrue(dialog.findViewById(R.id.wrapper_et_keyname).getTop() < dialog.findViewById(R.id.wrapper_et_password).getTop());
        ((EditText) dialog.findViewById(R.id.et_keyname)).setText("te@m");
        ((EditText) dialog.findViewById(R.id.et_password)).setText("Tq9#vLm2!pXz");
        ((EditText) dialog.findViewById(R.id.et_password_confirm)).setText("Tq9#vLm2!pXz");
        // Both passwords match, so the only thing left to reject is the "@" in the name.
        Tap.on(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The dialog's positive button must not dismiss it on invalid input. If it closed, the
        // user would lose the typed passwords.
        assertTrue(dialog.isShowing());
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.wrapper_et_keyname)).getError());
        // only the two password fields offer Show password; the key's name is plain text
        assertEquals(TextInputLayout.END_ICON_PASSWORD_TOGGLE, ((TextInputLayout) dialog.findViewById(R.id.wrapper_et_password)).getEndIconMode());
        assertEquals(TextInputLayout.END_ICON_NONE, ((TextInputLayout) dialog.findViewById(R.id.wrapper_et_keyname)).getEndIconMode());
    }

    @Test
    public void helpOpensWebHelpForKeys() {
        // The help item should start a plain VIEW Intent for the web help page, not an in-app
        // screen.
        ShowKeysActivity keys = open();
        Tap.menu(keys, R.id.menu_help);
        Intent help = shadowOf(keys).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // The URL is the help base URL followed by the keys context id, compared as a whole
        // string.
        assertEquals(keys.getString(R.string.webhelp_base_url) + "?contextId=#keys", help.getDataString());
    }

    @Test
    public void keepassPasswordsAreListed() {
        // A single KeePass password is stored, so the list must show exactly one row before
        // deleting it.
        JBKeyStore.putPasswordKey(new PasswordKey("/sdcard/team.kdbx", "Tq9#vLm2!pXz", true, 1L, 1L, null, false));
        KeepassPasswordListActivity passwords = Robolectric.buildActivity(KeepassPasswordListActivity.class, drawerEntry(R.string.menu_keepass_passwords)).setup().get();
        ListView list = passwords.findViewById(android.R.id.list);
        assertEquals(1, list.getCount());
        Tap.hold(Tap.shownRow(list, 0)); // selected, then Delete in the selection bar
        Tap.on(reading(passwords, R.id.menu_delete_passwords, R.string.delete));
        // This confirmation is a framework android.app.AlertDialog, not the AppCompat one that
        // latest() casts to, so it is read from ShadowDialog directly.
        Tap.on(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(0, list.getCount());
    }

    @Test
    public void deleteAllKeysFromMenuEmptiesKeyring() {
        String guid = "{0a1b2c3d-0000-4000-8000-0000000000aa}";
        // The key is stored before open(), so the list loads it when the screen starts.
        JBKeyStore.storeKey(new EncryptionKey("old", guid, new byte[32], 272629760));
        ShowKeysActivity keys = open();
        // The key list fills after the screen is resumed, so the looper is idled before counting
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
        // The check is ">0" rather than "==1", so it does not depend on how many keys the store
        // already holds.
        assertTrue(((ListView) keys.findViewById(android.R.id.list)).getCount() > 0);
        assertTrue(!keys.findViewById(R.id.empty_txt).isShown()); // the empty-list text only without keys
        android.view.View row = Tap.shownRow((ListView) keys.findViewById(android.R.id.list), 0);
        // Window x-coordinates of the icon and the name show their order in the row, which an
        // isShown check could not.
        int[] icon = new int[2], name = new int[2];
        row.findViewById(R.id.entry_icon).getLocationInWindow(icon);
        row.findViewById(R.id.text1).getLocationInWindow(name);
        assertTrue(icon[0] < name[0]); // the key's icon beside its name
        // A long press starts the selection bar. reading() asserts that the bar offers Delete, and
        // back closes it again.
        Tap.hold(row); // selected: its bar's Delete, then closed again
        reading(keys, R.id.menu_delete_keys, R.string.delete);
        Tap.back(keys);
        // With no row selected, the same menu id is tapped from the normal bar. Per the test name,
        // that path deletes every key.
        Tap.on(reading(keys, R.id.menu_delete_keys, R.string.delete));
        Tap.on(latest().getButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        // The stored key is gone from JBKeyStore itself, not only from the list.
        assertNull(JBKeyStore.getEncryptionKey(guid));
        assertEquals(0, ((ListView) keys.findViewById(android.R.id.list)).getCount());
        assertTrue(keys.findViewById(R.id.empty_txt).isShown());
    }

    /** A key selected and Delete tapped, then the phone turned with the question open: its Delete removes the key from the list shown. */
    @Test
    public void keyDeletedAfterATurnWithTheQuestionOpen() {
        // Done inline instead of through open(), because the ActivityController is needed for
        // configurationChange().
        JBPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, true);
        JBKeyStore.storeKey(new EncryptionKey("turned", "{0a1b2c3d-0000-4000-8000-0000000000ab}", new byte[32], 272629760));
        org.robolectric.android.controller.ActivityController<ShowKeysActivity> keys =
                Robolectric.buildActivity(ShowKeysActivity.class, drawerEntry(R.string.encryption_keys)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = keys.get().findViewById(android.R.id.list);
        // The row count is taken before deleting, so the assertion below expects exactly one
        // fewer.
        int count = list.getCount();
        String guid = ((EncryptionKey) list.getItemAtPosition(0)).getKeyGuid();
        Tap.hold(Tap.shownRow(list, 0));
        Tap.on(reading(keys.get(), R.id.menu_delete_keys, R.string.delete));
        // "+land" adds a landscape qualifier to the current ones. The configuration change then
        // re-runs the screen under it with the question still open.
        RuntimeEnvironment.setQualifiers("+land");
        keys.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // latest() picks up the confirmation as shown after the turn. Its positive button must
        // still reach the delete code.
        Tap.on(latest().getButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(JBKeyStore.getEncryptionKey(guid));
        // The list is read again through keys.get() rather than the earlier reference, because the
        // turn may have built a new activity instance.
        assertEquals(count - 1, ((ListView) keys.get().findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void recoveryKeysAreListedWithDetails() {
        // One recovery key is stored before the screen opens. Its recovery password is the value
        // checked in the detail dialog below.
        JBKeyStore.putFdeKey(new com.dalvavio.jbase.FdeRecoveryKey("PC-7", "C", com.dalvavio.jbase.FdeRecoveryKey.DriveType.BOOT,
                com.dalvavio.jbase.FdeRecoveryKey.ProtectionType.BITLOCKER, "111111-222222-333333", "2024-01-01T10:00:00",
                "{0a1b2c3d-0000-4000-8000-0000000000fd}", "0x77"));
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(RuntimeEnvironment.getApplication(), true); // a managed device
        com.dalvavio.smsdkex.communication.SdkPreferences.setSgnKeyringEnabled(RuntimeEnvironment.getApplication(), true); // whose server offers the keyring
        org.robolectric.android.controller.ActivityController<RecoveryKeysListActivity> screen =
                Robolectric.buildActivity(RecoveryKeysListActivity.class, drawerEntry(R.string.menu_recovery_keys)).setup();
        RecoveryKeysListActivity list = screen.get();
        // Asserts that the refresh item is offered and reads its label. In the overflow, this
        // leaves the More options menu open.
        reading(list, R.id.menu_refresh_keys, R.string.menu_webview_refresh);
        Tap.back(list); // More options closed
        ListView entries = list.findViewById(android.R.id.list);
        assertEquals(2, entries.getCount()); // with the list's built-in sample key
        // Idles so the list lays out its child views before getChildAt() is used.
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is the seeded key, because position 0 holds the list's built-in sample.
        com.dalvavio.smenc.Tap.on(entries.getChildAt(1));
        // Spaces are stripped before comparing, so grouping in the shown text does not matter.
        assertEquals("111111-222222-333333", ((android.widget.TextView) latest().findViewById(R.id.recovery_key_text)).getText().toString().replace(" ", ""));
        // Closes the detail dialog, so the next latest() finds the refresh dialog.
        Tap.on(latest().getButton(AlertDialog.BUTTON_POSITIVE));
        Tap.on(reading(list, R.id.menu_refresh_keys, R.string.menu_webview_refresh)); // the sync's answer stays in its dialog when the phone turns
        // The dialog's top text is captured before the turn. The check below requires it to be
        // non-empty and unchanged afterwards.
        String answer = ((android.widget.TextView) latest().findViewById(R.id.dialog_wait_refresh_top_text)).getText().toString();
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertTrue(!answer.isEmpty() && answer.equals(((android.widget.TextView) latest().findViewById(R.id.dialog_wait_refresh_top_text)).getText().toString()));
    }

    /**
     * GUID shared by the export and import steps of the QR test.
     */
    private static final String QR_GUID = "{0a1b2c3d-0000-4000-8000-00000000cafe}";

    /** The scan item is kept off the bar (MimeUtils.isDisabledFeature(), as the code decides), camera or not. */
    @Test
    public void scanKeyItemIsNotInTheBar() {
        // The camera permission is granted, so the item's absence cannot be put down to a missing
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertNull(Tap.shownMenuItem(open(), R.id.menu_scan_key));
    }

    /** The importer behind the scan: a key exported as QR text comes back only with its passphrase. */
    @Test
    public void qrTextImportsKeyWithItsPassphraseOnly() throws Exception {
        byte[] secret = new byte[32];
        // One non-zero byte makes the round-trip comparison check actual key bytes.
        secret[3] = 9;
        // A clone is stored, so the local array stays untouched for the final assertEquals.
        JBKeyStore.storeKey(new EncryptionKey("scanned", QR_GUID, secret.clone(), 272629760));
        String qr = new KeyExporter(Collections.singletonList(QR_GUID)).buildQrText("open sesame");
        // The key is deleted after export, so only a successful import can bring it back.
        JBKeyStore.deleteKeyByGuid(QR_GUID);
        try {
            // The passphrase differs by one character. Whether or not this throws, the assertion
            // below requires that nothing was imported.
            new com.dalvavio.smenc.eiqrcode.KeyImportHandler(qr).importKeys("open sesam");
        } catch (Exception wrongPassphrase) {
            // refused
        }
        assertNull(JBKeyStore.getEncryptionKey(QR_GUID));
        new com.dalvavio.smenc.eiqrcode.KeyImportHandler(qr).importKeys("open sesame");
        // The imported key's raw bytes must equal the original secret.
        assertArrayEquals(secret, JBKeyStore.getEncryptionKey(QR_GUID).getJBKey().getKeySpec().getEncoded());
    }
}
