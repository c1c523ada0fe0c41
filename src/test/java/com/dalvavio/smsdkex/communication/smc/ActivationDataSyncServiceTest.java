/*
 * Robolectric tests of enrolment and policy sync against an in-process ManagementServer. Each test
 * starts from reset SDK singletons and an installed companion, then either enrols through the
 * companion's activation message or, in one test, through a SCEP enrolment started by the home
 * screen. Pending commands queued on the server arrive with the next sync, which the home screen
 * triggers when it is built or resumed. The tests then check preferences, the block screen and the
 * server's recorded results. Waiting is done by polling while idling the main looper, and
 * checkRunning() tells when a policy check has finished.
 */
package com.dalvavio.smsdkex.communication.smc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalvavio.smenc.Tap;
import com.dalvavio.jsceplib.RequestKeyStore;
import com.dalvavio.smenc.DeviceState;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsdkex.SdkTestState;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.rest.KeyRingAuthCommandHandler;
import com.dalvavio.smsdkex.containerui.BlockActivity;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;
import com.dalvavio.smsdkex.stub.ManagementServer;
import com.dalvavio.smsdkex.stub.ScepServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

/** Enrolment and policy sync against the loopback management server, started by the companion app's message. */
@RunWith(RobolectricTestRunner.class)
public class ActivationDataSyncServiceTest {

    /**
     * Message code for a companion decommission, passed to SdkTestState.send().
     */
    private static final int MSG_TRIGGER_DECOMMISSION = 4;
    private Context app;
    private ManagementServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Singletons are cleared before the companion is installed and the server starts, so
        // nothing still holds an earlier test's application.
        SdkTestState.reset();
        SdkTestState.installCompanion(app);
        server = new ManagementServer();
        // An empty record for dev7 makes the server know the device. Removing it later makes syncs
        // fail.
        server.devices.put("dev7", new JSONObject());
    }

    @After
    public void tearDown() {
        // Stops the loopback server so its port and threads do not carry into the next test.
        server.stop();
    }

    /** What the companion app sends: the device's enrolment data and its certificate key store. */
    private void sendActivation() throws Exception {
        bound = SdkTestState.activate(app, server);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1,200 rounds of 50 ms, which is 60 s. Each round idles the main looper, so
        // main-thread posts from the background sync run.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Asserts once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The bound service, held as the system holds a bound service (its handler keeps only a weak reference). */
    private ActivationDataSyncService bound;

    private void sendToService(int what, String activation) throws Exception {
        bound = SdkTestState.send(app, what, activation);
    }

    /**
     * Kept across calls, so a later frontScreen() resumes the same home screen instead of building
     * a second one.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> home;

    /** The app's home screen comes to the front (started from the launcher, or again): it checks the policy. */
    private MainActivity frontScreen() {
        if (home == null) {
            // The device is marked ready only before the first build.
            DeviceState.ready(app);
            home = Robolectric.buildActivity(MainActivity.class).setup();
        } else {
            // Pause followed by resume brings the existing screen back to the front, which runs
            // its policy check again.
            home.pause().resume();
        }
        return home.get();
    }

    /** The home screen checks the policy, which syncs the status; waits until done. */
    private void checkFromScreen(BooleanSupplier done) throws Exception {
        frontScreen();
        waitFor(done);
    }

    @Test
    public void enrolsAndAppliesTheServersLockCommand() throws Exception {
        // Both commands are queued before activation, so the first sync delivers the configuration
        // and then the Lock.
        server.pendingCommands.add(new JSONObject().put("command", "ApplyConfig").put("command_uuid", "c1")
                .put("command_payload", "{\"formatVersion\":1,\"configuration\":{\"general\":{}}}"));
        server.pendingCommands.add(new JSONObject().put("command", "Lock").put("command_uuid", "c2"));
        sendActivation();
        waitFor(() -> SdkPreferences.isEnrolled(app));
        // The sync URL is derived from the server address, the device id and the app id "ssw".
        assertEquals("https://" + server.getAddress() + "/d/dev7/ssw", SdkPreferences.getSmcSyncUrl(app));

        checkFromScreen(() -> !server.results.isEmpty());
        // Exactly one status post means the screen's check ran one sync.
        assertEquals(1, server.statusPosts.size());
        // The first result posted mentions the Lock command's uuid.
        assertTrue(server.results.get(0).toString().contains("c2"));
        assertTrue(SdkPreferences.isContainerLocked(app));
        // The block screen is started from the application context, so it is read from the
        // application's shadow.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BlockActivity.class.getName(), shown.getComponent().getClassName());

        // the block screen's Retry checks again: the server's Unlock comes with the sync
        server.pendingCommands.add(new JSONObject().put("command", "Unlock").put("command_uuid", "c3"));
        // Waiting until no check is running keeps the retry below from overlapping the first sync.
        waitFor(() -> !checkRunning());
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class, shown).setup().get();
        android.widget.Button retry = block.findViewById(com.dalvavio.smenc.R.id.smsdk_b_retry);
        assertEquals("Retry", retry.getText().toString()); // it reads what it does
        // The device record is held aside so it can be put back after the refused retry.
        JSONObject device = server.devices.remove("dev7"); // a retry the server refuses says that the sync failed
        com.dalvavio.smenc.Tap.on(retry);
        waitFor(() -> !checkRunning());
        android.widget.TextView failed = block.findViewById(com.dalvavio.smenc.R.id.smsdk_tv_sync_failed);
        assertTrue(failed.isShown() && "Sync failed".equals(failed.getText().toString()));
        server.devices.put("dev7", device);
        com.dalvavio.smenc.Tap.on(retry);
        // A second result shows that the restored retry synced and the Unlock ran.
        waitFor(() -> server.results.size() > 1);
        assertFalse(SdkPreferences.isContainerLocked(app));
    }

    /** The block screen, covered by another screen (the sync screen) while the Unlock syncs, closes with it. */
    @Test
    public void coveredBlockScreenClosesWhenTheUnlockSyncs() throws Exception {
        server.pendingCommands.add(new JSONObject().put("command", "ApplyConfig").put("command_uuid", "c1")
                .put("command_payload", "{\"formatVersion\":1,\"configuration\":{\"general\":{}}}"));
        server.pendingCommands.add(new JSONObject().put("command", "Lock").put("command_uuid", "c2"));
        sendActivation();
        waitFor(() -> SdkPreferences.isEnrolled(app));
        checkFromScreen(() -> !server.results.isEmpty());
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        waitFor(() -> !checkRunning());
        org.robolectric.android.controller.ActivityController<BlockActivity> block =
                Robolectric.buildActivity(BlockActivity.class, shown).setup().pause();
        server.pendingCommands.add(new JSONObject().put("command", "Unlock").put("command_uuid", "c3"));
        // This second frontScreen() resumes the home screen. Its check fetches the queued Unlock.
        checkFromScreen(() -> server.results.size() > 1);
        // The paused block screen must finish by itself once the unlock applies.
        waitFor(() -> block.get().isFinishing());
    }

    /**
     * A configuration with the browser section, fetched by the sync button of the "Managed" dialog,
     * lists the secure browser on the home screen, whose entry opens it; a decommission takes the flag away.
     */
    @Test
    public void policysBrowserSectionListsTheBrowserOnTheHomeScreen() throws Exception {
        server.pendingCommands.add(new JSONObject().put("command", "ApplyConfig").put("command_uuid", "c0")
                .put("command_payload", "{\"formatVersion\":1,\"configuration\":{\"general\":{}}}"));
        sendActivation();
        waitFor(() -> SdkPreferences.isEnrolled(app));
        MainActivity main = frontScreen();
        waitFor(() -> !checkRunning());
        com.dalvavio.smenc.ui.adapter.HomeListAdapter rows = (com.dalvavio.smenc.ui.adapter.HomeListAdapter)
                ((com.dalvavio.smenc.ui.HomeListFragment) main.getSupportFragmentManager().findFragmentById(com.dalvavio.smenc.R.id.homelist_frag)).getListAdapter();
        // A probe row for the browser entry. contains() and indexOf() find the real row by
        // equality, so the assertions require the adapter's item to equal this probe.
        com.dalvavio.smenc.ui.homelist.info.SecureBrowserInfo browser = new com.dalvavio.smenc.ui.homelist.info.SecureBrowserInfo(0, 0, 0);
        assertFalse(rows.getItems().contains(browser));
        // The second configuration adds the "ssw" and "ssb" sections. It is queued only after the
        // first check, so only the dialog's sync can bring it.
        server.pendingCommands.add(new JSONObject().put("command", "ApplyConfig").put("command_uuid", "c1")
                .put("command_payload", "{\"formatVersion\":1,\"configuration\":{\"general\":{},\"ssw\":{},\"ssb\":{}}}"));
        com.dalvavio.smenc.ui.HomeListSteps.drawerEntry(main, com.dalvavio.smenc.R.string.menu_managed);
        androidx.fragment.app.DialogFragment managed = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ManagedInfoDialogFragment");
        com.dalvavio.smenc.Tap.on(managed.getDialog().findViewById(com.dalvavio.smenc.R.id.iv_sync));
        waitFor(() -> rows.getItems().contains(browser));
        assertTrue(ManagedStatus.isSswEnabled());
        com.dalvavio.smenc.Tap.on(((androidx.appcompat.app.AlertDialog) managed.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)); // the dialog closed
        // Earlier started Intents are cleared, so the next one read from main is the browser
        // tap's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        android.widget.ListView list = ((com.dalvavio.smenc.ui.HomeListFragment) main.getSupportFragmentManager()
                .findFragmentById(com.dalvavio.smenc.R.id.homelist_frag)).getDynamicListView();
        // Selecting the row scrolls it into view, and idling lays it out.
        list.setSelection(rows.getItems().indexOf(browser));
        shadowOf(Looper.getMainLooper()).idle();
        // Visible children are indexed from the first visible position, so the row's child index
        // is its adapter index minus that position.
        com.dalvavio.smenc.Tap.on(list.getChildAt(rows.getItems().indexOf(browser) - list.getFirstVisiblePosition()));
        assertEquals(com.dalvavio.smenc.securebrowser.SecureBrowserActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A decommission without payload must clear both the browser flag and the SSW flag.
        sendToService(MSG_TRIGGER_DECOMMISSION, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ManagedStatus.isSsbEnabled());
        assertFalse(ManagedStatus.isSswEnabled());
    }

    /** Each rule of the profile the server sends, broken by the device, blocks the app's screens. */
    private static boolean checkRunning() {
        // Reads PolicyManager's private static sCheckRunning, which is true while a policy check
        // is in progress. Reflection failures become IllegalStateException, so a renamed field
        // fails tests clearly.
        try {
            java.lang.reflect.Field f = PolicyManager.class.getDeclaredField("sCheckRunning");
            f.setAccessible(true);
            return f.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void storedProfileRulesBlockTheApp() throws Exception {
        // Location permission and a simulated network fix give the geofence rule a position to
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location here = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.1);
        here.setLongitude(11.5);
        shadowOf(app.getSystemService(android.location.LocationManager.class)).simulateLocation(here);
        sendActivation();
        waitFor(() -> SdkPreferences.isEnrolled(app));
        // Each row holds a general-config key, its JSON value, and the error code name that the
        // block screen's PolicyException must carry for that rule.
        String[][] rules = {
                {"timeFencing", "[{\"beginTime\":\"00:00\",\"endTime\":\"23:59\",\"dayOfWeek\":[]}]", "TIME_NOT_ALLOWED"},
                {"wifiFencing", "{\"required\":true}", "WIFI_REQUIRED"},
                {"geoFencing", "[{\"latitude\":52.5,\"longitude\":13.4,\"radius\":1000}]", "LOCATION_NOT_ALLOWED"},
                {"offlineAccessRules", "{\"maxNoSyncMinutes\":60,\"maxNoSyncNumber\":0}", "MAX_NO_SYNC_MINUTES"},
                {"jailbreakOrRoot", "{\"allowed\":false}", "ROOT_DETECTED"},
        };
        // the companion's plugin reports the device as insecure (the root rule then holds on any host)
        app.sendBroadcast(new Intent("com.dalvavio.mobilecontrol.client.android.action.ATTESTATION_STATE").putExtra("ATTESTATION_STATE", 1));
        shadowOf(Looper.getMainLooper()).idle();
        for (String[] rule : rules) {
            // The post count is taken before queuing, so the wait needs a status post from this
            // rule's sync.
            int posts = server.statusPosts.size();
            server.pendingCommands.add(new JSONObject().put("command", "ApplyConfig").put("command_uuid", rule[0])
                    .put("command_payload", "{\"formatVersion\":1,\"configuration\":{\"general\":{\"" + rule[0] + "\":" + rule[1] + "}}}"));
            checkFromScreen(() -> server.statusPosts.size() > posts && !server.results.isEmpty());
            waitFor(() -> !checkRunning());
            // 2 × 3,600,000 ms is 120 minutes without a sync, beyond the 60 minutes that the
            // offline rule's maxNoSyncMinutes allows.
            SdkPreferences.setSmcLastSyncTime(app, System.currentTimeMillis() - 2 * 3600_000L); // offline for two hours
            // Intents are cleared before the home screen returns, so the block Intent read next is
            // this check's.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            frontScreen();
            Intent block = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(BlockActivity.class.getName(), block.getComponent().getClassName());
            // The message is the rule's key, so a failure names which rule did not block as
            // expected.
            assertEquals(rule[0], rule[2], ((PolicyException) block.getSerializableExtra("policy_exception")).getErrorCode().name());
            waitFor(() -> !checkRunning()); // the blocked check's own sync ends before the next rule comes
            // Results are cleared, so the next rule's wait needs a fresh result from its own sync.
            server.results.clear();
        }
    }

    @Test
    public void companionDecommissionClearsThePreferences() throws Exception {
        sendActivation();
        waitFor(() -> SdkPreferences.isEnrolled(app));
        // Decommission right after enrolment must clear the managed flag, the enrolled flag and
        // the sync URL.
        sendToService(MSG_TRIGGER_DECOMMISSION, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SdkPreferences.isManaged(app));
        assertFalse(SdkPreferences.isEnrolled(app));
        assertEquals(null, SdkPreferences.getSmcSyncUrl(app));
    }

    /** The keys screen's refresh: wait dialog, swapped for the keyring sign-in prompt, where the password is entered. */
    private void signInFromKeysScreen(String password) throws Exception {
        // The server offers the keyring feature and accepts only its configured user with password
        // "pw1". This helper can therefore drive both the accepted and the refused sign-in.
        server.features.add("request_sgn_keyring");
        server.keyringUser = "CORP\\alice";
        server.keyringPassword = "pw1";
        // The keyring content is sent Base64-encoded. This one holds only a start block.
        server.keyringData = java.util.Base64.getEncoder().encodeToString("<Keyring><Block type=\"startBlock\"/></Keyring>".getBytes());
        sendActivation();
        waitFor(() -> SdkPreferences.isEnrolled(app));
        server.pendingCommands.add(new JSONObject().put("command", "ApplyConfig").put("command_uuid", "c1")
                .put("command_payload", "{\"formatVersion\":1,\"configuration\":{\"general\":{},\"ssw\":{}}}"));
        // The keys screen shows its refresh item only when both the keyring and SSW are on, so the
        // test waits for both.
        checkFromScreen(() -> SdkPreferences.isSgnKeyringEnabled(app) && ManagedStatus.isSswEnabled());
        // Old started Intents are cleared, so the next one is the drawer tap's keys screen.
        shadowOf(home.get()).clearNextStartedActivities();
        com.dalvavio.smenc.ui.HomeListSteps.drawerEntry(home.get(), com.dalvavio.smenc.R.string.encryption_keys);
        com.dalvavio.smenc.ui.ShowKeysActivity keys = Robolectric.buildActivity(com.dalvavio.smenc.ui.ShowKeysActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.Menu bar = ((androidx.appcompat.widget.Toolbar) keys.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        assertTrue(bar.findItem(com.dalvavio.smenc.R.id.menu_refresh_keys).isVisible()); // SSW and keyring on
        Tap.menu(keys, com.dalvavio.smenc.R.id.menu_refresh_keys);
        // The tag is matched exactly as the dialog fragment is registered.
        waitFor(() -> keys.getSupportFragmentManager().findFragmentByTag("ReqKeyAuthDialogFragme") != null);
        androidx.appcompat.app.AlertDialog login = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment)
                keys.getSupportFragmentManager().findFragmentByTag("ReqKeyAuthDialogFragme")).getDialog();
        ((android.widget.EditText) login.findViewById(com.dalvavio.smenc.R.id.password)).setText(password);
        Tap.on(login.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    private static void waitForBroadcast(String action, int status) throws InterruptedException {
        // Scans every broadcast sent so far for the action with the given status. The default of
        // -2 means a broadcast without the extra matches neither 0 nor 401.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                action.equals(i.getAction()) && i.getIntExtra(KeyRingAuthCommandHandler.EXTRA_AUTH_LAST_STATUS, -2) == status));
    }

    @Test
    public void keysScreenRefreshSyncsTheCorporateKeyring() throws Exception {
        signInFromKeysScreen("pw1");
        // the keyring reaches KeySyncTask, whose blank tag names then find no key to import
        waitForBroadcast("com.dalvavio.smenc.keysync.done", 0);
        // The server records which user authenticated, and the first entry must be the configured
        // keyring user.
        assertEquals("CORP\\alice", server.userAuthenticated.get(0));
        assertTrue(SdkPreferences.isSgnKeyringUserAuthenticated(app, "CORP\\alice"));
    }

    @Test
    public void wrongKeyringPasswordIsRefused() throws Exception {
        signInFromKeysScreen("pw2");
        // Status 401 on the authentication broadcast marks the refused password.
        waitForBroadcast(KeyRingAuthCommandHandler.ACTION_AUTH_KEYSYNC, 401);
        // A refused password must leave no authenticated user on the server and none in the
        // preferences.
        assertTrue(server.userAuthenticated.isEmpty());
        assertFalse(SdkPreferences.isSgnKeyringUserAuthenticated(app, "CORP\\alice"));
    }

    @Test
    public void firstAppEnrolsItsCertificateBySCEP() throws Exception {
        // the server's certificate is trusted by the device
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // A PKCS12 store holding only the server's certificate is written to the cache dir. The
        // system properties below make it the JVM's default trust store.
        trust.load(null, null);
        trust.setCertificateEntry("smc", server.certificate);
        File trustFile = new File(app.getCacheDir(), "trust.p12");
        try (FileOutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        server.scep = new ScepServer();
        // The server's token equals the security code stored below.
        server.token = "abc";
        try {
            // what the app's enrolment screen stores
            SdkRestConfig config = SdkRestConfig.getInstance(app);
            config.setActivationServer(server.getAddress());
            config.setActivationSecCode("abc");
            config.setActivationEmail("user@example.org");
            config.setUniqueAppId("app7");
            // The app is marked managed with the activation values set, so the home screen starts
            // the enrolment by itself.
            SdkPreferences.setManaged(app, true);
            frontScreen();
            waitFor(() -> SdkPreferences.isEnrolled(app));
            assertEquals(1, server.scep.issued.size());
            // The certificate stored under dev1, org and app7 must be the one the SCEP server
            // issued.
            assertEquals(server.scep.issued.get(0), RequestKeyStore.loadCertificateFromStore(app, "dev1", "org", "app7"));
        } finally {
            server.scep.stop();
            // The trust-store properties are cleared in finally, so later tests in the same JVM do
            // not inherit them.
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
    }

    @Test
    public void unlicensedServerRefusesEnrolment() throws Exception {
        server.licensed = false;
        sendActivation();
        // An unlicensed server sets the keyring-sync-blocked flag. The test waits for that flag
        // instead of for enrolment.
        waitFor(() -> SdkPreferences.isSgnKeyringSyncBlocked(app));
        assertFalse(SdkPreferences.isEnrolled(app));
        // Enrolment fails, yet the app stays marked managed.
        assertTrue(SdkPreferences.isManaged(app));
    }
}
