/*
 * Links WebDAV accounts through the app's screens against a loopback server whose folder starts
 * with report.txt. The link helper readies the device, enables provider 6, clears the cached
 * webDavStorage static, launches MainActivity and taps row 6. It then builds whatever screen that
 * tap started, types the server URL, user u and the given password, and taps Link. With the right
 * password the screen finishes and the folder is listed; with a wrong one the screen stays open
 * and row 6 stays unlinked. Rows 9 and 10 link through another helper and then make and open
 * folders. A server that refuses a new folder closes the name dialog with an error, and a direct
 * download of an absent path yields status 16.
 */
package com.dalvavio.smenc.provider.webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.DeviceState;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Link a WebDAV account from its link screen (WebDAV 2 and 3 from the home list) against apache2 mod_dav on loopback, then list. */
@RunWith(RobolectricTestRunner.class)
public class WebDavLinkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A new server is made per test in setUp and stopped in tearDown.
     */
    private LoopbackDav dav;
    /**
     * Set by link; tests pause and resume it after the link screen finishes so the home list
     * reloads.
     */
    private ActivityController<MainActivity> launcher;

    @Before
    public void setUp() throws Exception {
        dav = new LoopbackDav(tmp.getRoot());
        // This is the one file the linked root listing must show besides the parent entry.
        dav.put("report.txt", "plain text");
    }

    @After
    public void tearDown() throws Exception {
        dav.stop();
    }

    /** From the launcher: the WebDAV row (enabled as the management does) starts its link screen; server, user and password typed, Link tapped. */
    private Activity link(String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeviceState.ready(app);
        com.dalvavio.smenc.utils.DeviceKeyCipher.getInstance().setContext(app);
        com.dalvavio.smsdkex.communication.SdkPreferences.setSmcDeviceId(app, "device-1"); // account data is kept only on an enrolled device
        ManagedPrefs.setProviderEnabled(app, StorageProviderEnum.PROVIDER_WEBDAV, true);
        org.robolectric.util.ReflectionHelpers.setStaticField(StorageProvider.class, "webDavStorage", null); // not the account another test linked
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        HomeListSteps.tap(launcher.get(), 6);
        // The tap's started intent names the link screen; its class is loaded by name and checked
        // to be an Activity before it is built.
        Intent started = HomeListSteps.nextStarted(launcher.get());
        Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        ((EditText) activity.findViewById(R.id.webdav_server)).setText(dav.url());
        ((EditText) activity.findViewById(R.id.webdav_user)).setText("u");
        ((EditText) activity.findViewById(R.id.webdav_password)).setText(password);
        // Linking runs asynchronously, so callers poll for the screen finishing rather than
        // asserting at once.
        Tap.on(activity.findViewById(R.id.webdav_link_button));
        return activity;
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds, idling the main looper each
     * round so posted callbacks run; on timeout it returns quietly and the caller's assert reports
     * the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void linkChecksServerThenListsFolder() throws Exception {
        Activity activity = link("pw");
        // The screen finishes only once the server has accepted the credentials.
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        launcher.pause().resume(); // back from the link screen: the account's list
        await(() -> HomeListSteps.names(launcher.get()).contains("report.txt"));
        // Exact order: the parent entry first, then the folder's one file.
        assertEquals(List.of("..", "report.txt"), HomeListSteps.names(launcher.get()));
    }

    /** From the home list: WebDAV 2 and 3 link from their rows and both rows show the account; away and back, a new folder, opened, a file in it opened. */
    @Test
    public void webDav2And3LinkFromTheHomeListShowTheirAccountsAndMakeAFolder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeviceState.ready(app);
        com.dalvavio.smenc.utils.DeviceKeyCipher.getInstance().setContext(app);
        com.dalvavio.smsdkex.communication.SdkPreferences.setSmcDeviceId(app, "device-1"); // account data is kept only on an enrolled device
        ManagedPrefs.setProviderEnabled(app, StorageProviderEnum.PROVIDER_WEBDAV2, true); // as the management enables them
        ManagedPrefs.setProviderEnabled(app, StorageProviderEnum.PROVIDER_WEBDAV3, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Both rows are linked in turn to the same server and user.
        for (int id : new int[]{9, 10}) {
            WebDavFamilyLinkTest.link(controller, id, dav.url());
        }
        Tap.back(main);
        for (int id : new int[]{9, 10}) {
            // Each linked row shows the user name typed when linking.
            TextView user = HomeListSteps.row(main, id).findViewById(R.id.li_webdav_user_name);
            assertEquals(View.VISIBLE, user.getVisibility());
            assertEquals("u", user.getText().toString());
        }

        // Another row is opened first, so the WebDAV 2 list is reached by coming back to it.
        HomeListSteps.tap(main, 1);
        HomeListSteps.tap(main, 9);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("report.txt"));
        HomeListSteps.newFolder(main, "New");
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("New"));
        assertTrue(new File(dav.dav, "New").isDirectory());
        // The file is placed straight into the server's folder, so seeing it listed proves the
        // opened folder is read from the server.
        dav.put("New/inner.txt", "inner");
        HomeListSteps.open(main, "New");
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("inner.txt"));
        HomeListSteps.open(main, "inner.txt");
        // Opening a .txt file starts the text editor.
        assertEquals(com.dalvavio.smenc.ui.TextEditorActivity.class.getName(), HomeListSteps.nextStarted(main).getComponent().getClassName());
    }

    /** A new folder in a server folder the server may not write to: the name dialog closes and the server's refusal is shown. */
    @Test
    public void newFolderRefusedByTheServerEndsTheDialogWithTheError() throws Exception {
        File locked = new File(dav.dav, "Locked");
        // The folder is readable and traversable by all users but writable by none, so it can be
        // listed but nothing can be made inside it; && stops at the first failed step, and the
        // assert fails the test.
        assertTrue(locked.mkdir() && locked.setReadable(true, false) && locked.setExecutable(true, false) && locked.setWritable(false, false));
        Activity activity = link("pw");
        await(activity::isFinishing);
        launcher.pause().resume();
        MainActivity main = launcher.get();
        await(() -> HomeListSteps.names(main).contains("Locked"));
        HomeListSteps.open(main, "Locked");
        // The locked folder is empty, so report.txt disappearing shows that its listing is on
        // screen.
        await(() -> !HomeListSteps.names(main).contains("report.txt"));
        HomeListSteps.newFolder(main, "Inner");
        await(() -> main.getSupportFragmentManager().findFragmentByTag("NewFolderDialogFragment") == null);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("NewFolderDialogFragment"));
        // The latest dialog carries the server's refusal mapped to the forbidden-location message.
        TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.error_creating_folder_location_forbidden), message.getText().toString());
        assertFalse(new File(locked, "Inner").exists());
    }

    @Test
    public void wrongPasswordStoresNoAccount() throws Exception {
        Activity activity = link("wrong");
        // Nothing finishes on failure, so there is nothing to poll for; a fixed one-second wait
        // gives the check time to end.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        Tap.back(activity);
        launcher.pause().resume(); // back on the home list: the row is not linked
        // The row's not-connected label stays visible, showing that no account was kept.
        assertEquals(View.VISIBLE, HomeListSteps.row(launcher.get(), 6).findViewById(R.id.li_webdav_not_connected_label).getVisibility());
    }

    @Test
    public void missingRemoteFileReportsNotFound() {
        // No activity is built in this test, so the app context is set directly.
        MainActivity.setAppContext(RuntimeEnvironment.getApplication());
        WebDavConfig config = new WebDavConfig("dav", "127.0.0.1", "/", dav.port, false, "u", "pw", false);
        FileInfo missing = FileInfo.getFileInfoForProvider(6, "/missing.txt", "missing.txt", true);
        // The task runs synchronously on the test thread, and 16 is the status expected for a path
        // the server does not hold.
        assertEquals(Integer.valueOf(16), new WebDavDownloadTask(missing, config, 6).doInBackground());
    }
}
