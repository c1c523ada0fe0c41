/*
 * Exercises the secure browser's tabs, bookmarks, saved logins, basic auth, certificates,
 * downloads and site policy. setUp resets the process-wide state each test would otherwise
 * inherit: the database singleton, the key store, the AsyncTask executor, a leftover download and
 * the default URL caching. A test opens the browser in one of two ways. browse uses the home list
 * row or a handed-in link. enrolled with open or atBookmark uses a stub management server and
 * companion, with configuration queued by onServer as ApplyConfig commands. Download tests serve
 * files from a local HttpServer through serve, and holdEncryption counts the AsyncTasks and holds
 * back the one after the probes; waitFor polls while draining the main looper.
 */
package com.dalvavio.smenc.securebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Tabs, bookmarks, saved logins, basic auth and site policy, from the home list's browser row. */
@RunWith(RobolectricTestRunner.class)
public class SecureBrowserJobsTest {
    /**
     * Origin named by most tests' domain rows; their tabs, bookmarks and saved logins point below
     * it.
     */
    private static final String SITE = "http://127.0.0.1:8932";
    private Context context;
    private BrowserDatabase db;
    /**
     * Set only by enrolled; stays null for tests that never enrol.
     */
    private com.dalvavio.smsdkex.stub.ManagementServer server;
    /**
     * Kept in a field so the reference returned by activate lives for the whole test.
     */
    private Object bound; // the companion's bound service, held as the system holds it

    @org.junit.After
    public void tearDown() {
        // The null check covers every test that did not enrol.
        if (server != null) server.stop();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Cleared by reflection so that getInstance below opens a database for this test's
        // application.
        java.lang.reflect.Field instance = BrowserDatabase.class.getDeclaredField("instance"); // outlives the last test's app
        instance.setAccessible(true);
        instance.set(null, null);
        JBKeyStore.initKeyStore(context, "secret");
        // Real background threads for AsyncTasks; holdEncryption replaces this executor in the
        // download tests.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR); // a held one outlives its test
        new java.io.File(context.getFilesDir(), "report.txt").delete(); // a download left by the last test
        // openConnection does not connect, so nothing has to listen at SITE; setDefaultUseCaches
        // changes the default for every later URLConnection.
        new java.net.URL(SITE).openConnection().setDefaultUseCaches(true); // an enrolment's REST calls turn it off for the JVM: probes would send Cache-Control as downloads do
        // Removes data stored by earlier tests, so the rows a test inserts are the only ones the
        // browser reads.
        SecureBrowserActivity.clearBrowserData(context);
        db = BrowserDatabase.getInstance(context);
    }

    /**
     * The browser as a user opens it: the home list's browser row (shown as a managed policy with a browser section has it),
     * or for a url a link another app hands in, which the receiver opens in the browser for a site the policy names. The
     * browser has no address bar.
     */
    private SecureBrowserActivity browse(String url) {
        // Both paths need the device ready and the application context set before any activity is
        // built.
        com.dalvavio.smenc.DeviceState.ready(context);
        com.dalvavio.smenc.ui.MainActivity.setAppContext(context);
        Intent start;
        // A null url takes the home list path; the browser row only appears once the secure
        // browser is enabled.
        if (url == null) {
            com.dalvavio.smenc.managed.ManagedStatus.setSsbEnabled(context, true);
            // The intent that tapping the home list's browser row starts.
            start = com.dalvavio.smenc.ui.HomeListSteps.browser(Robolectric.buildActivity(com.dalvavio.smenc.ui.MainActivity.class).setup().get());
        } else {
            start = link(context, url);
        }
        // Both paths must end at SecureBrowserActivity; a wrong target fails here, before any
        // browser test step runs.
        assertEquals(SecureBrowserActivity.class.getName(), start.getComponent().getClassName());
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(SecureBrowserActivity.class, start).setup().get();
    }

    /** A link another app hands in on a managed device: the browser's intent the receiver starts for it. */
    static Intent link(Context context, String url) {
        // The device is marked managed before the receiver is built from an intent with the browse
        // action and the url as its data.
        com.dalvavio.smenc.managed.ManagedPrefs.setManaged(context, true);
        com.dalvavio.smenc.ui.ReceiveFileActivity receiver = Robolectric.buildActivity(com.dalvavio.smenc.ui.ReceiveFileActivity.class,
                new Intent("com.dalvavio.smenc.browse").setData(Uri.parse(url))).setup().get();
        // A one-element array because the lambda cannot assign a local; the leading null check
        // keeps the first intent found, since getNextStartedActivity consumes it and a later poll
        // would overwrite it with null.
        Intent[] next = new Intent[1];
        try {
            waitFor(() -> next[0] != null || (next[0] = shadowOf(receiver).getNextStartedActivity()) != null); // started from the receiver's background task
        } catch (InterruptedException e) {
            // Wrapped so link can be called without a throws clause, as SecureBrowserActivityTest
            // does.
            throw new AssertionError(e);
        }
        return next[0];
    }

    private static void ok() {
        // The latest dialog may be a framework or an AppCompat AlertDialog; they share no type
        // exposing getButton, hence the cast on each branch.
        android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
        Tap.on(d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs the click handling the tap posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the bar's item, then on the button of the browser menu it opens (if any). */
    private static void menu(SecureBrowserActivity activity, int item, int button) {
        // A button of 0 only opens the bar item, such as the tab list or the popup, for the caller
        // to inspect.
        Tap.on(activity.findViewById(item));
        shadowOf(Looper.getMainLooper()).idle();
        if (button != 0) {
            // The menu's buttons live in the popup window's content view, not in the activity's
            // own layout.
            Tap.on(activity.getPopupWindow().getContentView().findViewById(button));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tabsRestoredAndBookmarkAddedAndDeleted() {
        // The domain row lets the browser open the tabs below it.
        db.insertDomain(SITE, false, false, false);
        db.insertTab(SITE + "/a.html", false, null);
        // The second tab carries the true flag, and the assertion below shows it is the one shown
        // at start.
        db.insertTab(SITE + "/b.html", true, null);
        SecureBrowserActivity activity = browse(null);
        assertEquals(SITE + "/b.html", activity.currentTab.getUrl());

        menu(activity, ViewIds.b_securebrowser_tabs, 0); // switch to the first tab
        // The tab list is a dialog fragment found by its tag; its rows follow insertion order, as
        // the next steps show.
        android.widget.ListView tabList = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TabSelectionDialog")).getView().findViewById(ViewIds.listView);
        // Row 0 is the first inserted tab.
        Tap.on(tabList.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SITE + "/a.html", activity.currentTab.getUrl());

        // The bookmark is added for the page now shown, a.html.
        menu(activity, ViewIds.menu_popup, ViewIds.b_securebrowser_add_bookmark);
        ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(ViewIds.et_bookmark_title)).setText("Page A");
        // The positive button saves the title typed into the dialog.
        ok();
        assertTrue(db.hasBookmark(SITE + "/a.html"));

        menu(activity, ViewIds.b_securebrowser_tabs, 0); // back to the second tab, then its bookmark from the popup's list
        tabList = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TabSelectionDialog")).getView().findViewById(ViewIds.listView);
        // Row 1 is the second inserted tab.
        Tap.on(tabList.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SITE + "/b.html", activity.currentTab.getUrl());
        // Opened without a button so its contents can be checked.
        menu(activity, ViewIds.menu_popup, 0);
        java.util.Set<CharSequence> words = new java.util.HashSet<>(); // the popup's seven buttons, each showing its own word
        for (int id : new int[]{ViewIds.b_securebrowser_back, ViewIds.b_securebrowser_forward, ViewIds.b_securebrowser_refresh, ViewIds.b_securebrowser_add_bookmark,
                ViewIds.b_securebrowser_history, ViewIds.b_securebrowser_creds, ViewIds.b_securebrowser_download})
            words.add(activity.getPopupWindow().getContentView().findViewById(id).getContentDescription());
        // A button with no description gives null, and equal words collapse in the set, so a count
        // of seven proves seven distinct words.
        words.remove(null);
        assertEquals(7, words.size());
        assertFalse(activity.getPopupWindow().getContentView().findViewById(ViewIds.b_securebrowser_back).isEnabled()); // the tab's one page: nothing to go back to
        android.widget.ExpandableListView bookmarks = activity.getPopupWindow().getContentView().findViewById(ViewIds.exp_list);
        Tap.row(bookmarks, 0);   // the personal bookmarks' header
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Delete", Tap.shownRow(bookmarks, 1).findViewById(ViewIds.b_bookmark_delete).getContentDescription());   // the row's delete button shows its word
        // With the header expanded, row 1 is its first bookmark, a.html.
        Tap.row(bookmarks, 1);   // its bookmark
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SITE + "/a.html", activity.currentTab.getUrl());

        // The same button on a page that is already bookmarked asks to delete it instead of adding
        // it.
        menu(activity, ViewIds.menu_popup, ViewIds.b_securebrowser_add_bookmark);
        // The message has the title on the second line and the URL on the third.
        assertEquals("Delete this bookmark?\nPage A\n" + SITE + "/a.html", // the question names the bookmark (it read "%1$s (%2$s)?" before them)
                ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Confirming removes the bookmark from the database.
        ok();
        assertFalse(db.hasBookmark(SITE + "/a.html"));
    }

    /** The only tab closed from the tab list: the browser finishes and goes through its pause and destroy. */
    @Test
    public void closingTheOnlyTabFinishesTheBrowser() {
        db.insertDomain(SITE, false, false, false);
        // The only tab, flagged as current.
        db.insertTab(SITE + "/a.html", true, null);
        com.dalvavio.smenc.managed.ManagedStatus.setSsbEnabled(context, true);
        // A controller is kept, unlike browse, so the test can drive pause, stop and destroy
        // itself.
        org.robolectric.android.controller.ActivityController<SecureBrowserActivity> browser = open(com.dalvavio.smenc.ui.HomeListSteps.launch());
        menu(browser.get(), ViewIds.b_securebrowser_tabs, 0);
        android.widget.ListView tabList = ((DialogFragment) browser.get().getSupportFragmentManager().findFragmentByTag("TabSelectionDialog")).getView().findViewById(ViewIds.listView);
        // The close button inside the first and only row of the tab list.
        Tap.on(tabList.getChildAt(0).findViewById(ViewIds.entry_close_tab));
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the last tab calls finish; the lifecycle below then runs on the finishing
        // activity.
        assertTrue(browser.get().isFinishing());
        browser.pause().stop().destroy(); // it threw a NullPointerException from the closed tab's timers
    }

    /** A visit late yesterday, less than a day ago: the history lists it under yesterday's date, and its row opens it. */
    @Test
    public void historyListsALateVisitOfYesterdayUnderYesterday() {
        db.insertDomain(SITE, false, false, false);
        db.insertTab(SITE + "/a.html", true, null);
        // Truncating hour, minute, second and millisecond gives today's local midnight.
        java.util.Calendar day = java.util.Calendar.getInstance();
        for (int field : new int[]{java.util.Calendar.HOUR_OF_DAY, java.util.Calendar.MINUTE, java.util.Calendar.SECOND, java.util.Calendar.MILLISECOND}) day.set(field, 0);
        // History times are in seconds: midnight in milliseconds divided by 1000, minus one, is
        // the last second of yesterday; for example a midnight of 1,000,000,000 s gives
        // 999,999,999.
        db.addHistoryEntry("Late", SITE + "/late.html", day.getTimeInMillis() / 1000 - 1, null); // yesterday at 23:59:59
        SecureBrowserActivity activity = browse(null);
        menu(activity, ViewIds.menu_popup, ViewIds.b_securebrowser_history);
        android.widget.ExpandableListView list = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("HistoryDialog")).getView().findViewById(ViewIds.listView);
        // The calendar moves back one date to yesterday's midnight, whose date the header must
        // show.
        day.add(java.util.Calendar.DATE, -1);
        // A US-locale yyyy-MM-dd string keeps the expected text independent of the device locale.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(day.getTime()),
                ((TextView) Tap.shownRow(list, 0).findViewById(ViewIds.tv_header)).getText().toString()); // it read today's date, over no row
        // Row 1 is the visit under that header; tapping it opens the page in the current tab.
        Tap.row(list, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SITE + "/late.html", activity.currentTab.getUrl());
    }

    /** The phone turned twice while the browser's bookmark chooser is open: one chooser, whose bookmark opens in the browser shown. */
    @Test
    public void turnedWithTheChooserOpenThePickedSiteOpensOnceAndReloadReadsStopWhileLoading() {
        db.insertDomain(SITE, false, false, false);
        // A personal bookmark; no tab is stored, and the bookmark chooser is then found open in
        // the browser.
        db.insertBookmark("Start", SITE + "/", null, false);
        com.dalvavio.smenc.managed.ManagedStatus.setSsbEnabled(context, true);
        org.robolectric.android.controller.ActivityController<SecureBrowserActivity> browser = open(com.dalvavio.smenc.ui.HomeListSteps.launch());
        for (String turn : new String[]{"+land", "+port"}) { // the phone turned twice with the bookmark chooser open
            // Each pass changes the orientation qualifier and hands the new configuration to the
            // controller, so the chooser lives through two changes.
            RuntimeEnvironment.setQualifiers(turn);
            browser.configurationChange(context.getResources().getConfiguration());
        }
        // Row 0 is the personal bookmarks' header; after expanding it, row 1 is the bookmark.
        android.widget.ExpandableListView list = ((DialogFragment) browser.get().getSupportFragmentManager().findFragmentByTag("BookmarkDialog")).getDialog().findViewById(ViewIds.exp_list);
        Tap.row(list, 0);
        Tap.row(list, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(browser.get().getSupportFragmentManager().findFragmentByTag("BookmarkDialog")); // one chooser, closed by the pick
        // The picked bookmark's URL is the current tab's.
        assertEquals(SITE + "/", browser.get().currentTab.getUrl());
        menu(browser.get(), ViewIds.menu_popup, 0); // the page still loading: the reload button, which stops it, says so
        assertEquals("Stop", browser.get().getPopupWindow().getContentView().findViewById(ViewIds.b_securebrowser_refresh).getContentDescription());
    }

    @Test
    public void loginOfferedSavedAndFilled() {
        db.insertDomain(SITE, false, false, false);
        // The login page is opened through a handed-in link.
        SecureBrowserActivity activity = browse(SITE + "/login.html");
        WebView web = activity.currentTab.getWebView();
        ((SecureBrowserJavascriptInterface) shadowOf(web).getJavascriptInterface("HTMLOUT")).processFormData("url=" + SITE
                + "/login.html##SEP##action=/in##SEP##name=username##FIELDSEP##value=alice##FIELDSEP##type=text"
                + "##SEP##name=pw##FIELDSEP##value=s3cret##FIELDSEP##type=password");
        // processFormData splits parts on ##SEP## and a field's attributes on ##FIELDSEP##; its
        // password field makes the browser offer to save, and ok accepts.
        ok();
        // A finished load of the same page makes the browser fill the saved login through a
        // javascript: URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, SITE + "/login.html");
        String fill = shadowOf(web).getLastLoadedUrl();
        // The message argument shows the actual URL when the check fails.
        assertTrue(fill, fill.startsWith("javascript:") && fill.contains("getElementsByName('pw')[0].value = 's3cret'"));

        menu(activity, ViewIds.menu_popup, ViewIds.b_securebrowser_creds); // saved logins list, cleared
        DialogFragment list = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CredentialsDialog");
        // Exactly the one login saved above.
        assertEquals(1, ((android.widget.ListView) list.getView().findViewById(ViewIds.listView)).getCount());
        // The clear button asks first; ok confirms, and the database query below shows the
        // credentials are gone.
        Tap.on(list.getView().findViewById(ViewIds.b_clear_credentials));
        ok();
        try (Cursor creds = db.queryCredentials()) {
            assertEquals(0, creds.getCount());
        }
    }

    @Test
    public void savedLoginDeletedFromItsRow() {
        db.insertDomain(SITE, false, false, false);
        // Two logins for different pages of the same site.
        db.insertCredential(SITE + "/a", "ann", "pw", "user", "pw");
        db.insertCredential(SITE + "/b", "bob", "pw", "user", "pw");
        SecureBrowserActivity activity = browse(SITE + "/");
        menu(activity, ViewIds.menu_popup, ViewIds.b_securebrowser_creds);
        android.widget.ListView list = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CredentialsDialog")).getView().findViewById(ViewIds.listView);
        // The delete button of the first row; it too is confirmed with ok.
        Tap.on(list.getChildAt(0).findViewById(ViewIds.b_credential_delete));
        ok();
        // The list drops to one row and so does the database.
        assertEquals(1, list.getCount());
        try (Cursor creds = db.queryCredentials()) {
            assertEquals(1, creds.getCount());
        }
    }

    @Test
    public void sitePolicyRestrictsSavePasswordAndCopyPaste() {
        // With all three flags set, the form below brings no save offer and a long press is
        // refused; SecureBrowserActivityTest loads a page with the last flag false.
        db.insertDomain(SITE, true, true, true);
        SecureBrowserActivity activity = browse(SITE + "/login.html");
        WebView web = activity.currentTab.getWebView();
        org.robolectric.shadows.ShadowDialog.reset(); // the receiver's progress dialog
        ((SecureBrowserJavascriptInterface) shadowOf(web).getJavascriptInterface("HTMLOUT")).processFormData("url=" + SITE
                + "##SEP##action=##SEP##name=user##FIELDSEP##value=a##FIELDSEP##type=text##SEP##name=p##FIELDSEP##value=b##FIELDSEP##type=password");
        // Unlike loginOfferedSavedAndFilled, no save dialog follows the password field.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(web.isShown() && web.new PrivateAccess().super_performLongClick()); // the page's long press, as the web engine hands it to the view (Robolectric's WebView has no engine)
        // The toast names scheme and host without SITE's port 8932.
        assertEquals(context.getString(SecureBrowserStringIds.sb_copy_paste_not_allowed, "http://127.0.0.1"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void basicAuthAsksAndProceeds() {
        db.insertDomain(SITE, false, false, false);
        SecureBrowserActivity activity = browse(SITE + "/private.html");
        WebView web = activity.currentTab.getWebView();
        String[] given = new String[2];
        // Only proceed is overridden; it records what the dialog passes on.
        shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, new HttpAuthHandler() {
            @Override
            public void proceed(String user, String password) {
                given[0] = user;
                given[1] = password;
            }
        }, "127.0.0.1", "realm");
        // Lets the auth dialog fragment be committed before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is used as the browser registers it.
        DialogFragment auth = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BasicAuthDialogFragmen");
        ((TextView) auth.getDialog().findViewById(com.dalvavio.smenc.R.id.et_username)).setText("bob");
        ((TextView) auth.getDialog().findViewById(com.dalvavio.smenc.R.id.et_password)).setText("pw");
        // The positive button hands the typed user and password to proceed.
        ok();
        assertEquals("bob", given[0]);
        assertEquals("pw", given[1]);
    }

    @Test
    public void trustedPolicyRootIsAccepted() throws Exception {
        db.insertDomain(SITE, false, false, false);
        java.security.cert.X509Certificate cert = SecureBrowserActivityTest.selfSigned();
        // The certificate is stored Base64 without line breaks as a policy root.
        db.insertRootCert("u1", "root", android.util.Base64.encodeToString(cert.getEncoded(), android.util.Base64.NO_WRAP));
        SecureBrowserActivity activity = browse(SITE + "/");
        WebView web = activity.currentTab.getWebView();
        boolean[] proceeded = {false};
        // The same certificate reaches the error handler, so it matches the stored root.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new android.webkit.SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        }, new android.net.http.SslError(android.net.http.SslError.SSL_UNTRUSTED, new android.net.http.SslCertificate(cert), "https://127.0.0.1/"));
        // proceed was called; an unmatched certificate is cancelled instead, as in
        // SecureBrowserActivityTest.
        assertTrue(proceeded[0]);
    }

    @Test
    public void fileChooserUploadsChosenFile() {
        db.insertDomain(SITE, false, false, false);
        SecureBrowserActivity activity = browse(SITE + "/");
        WebView web = activity.currentTab.getWebView();
        Uri[][] chosen = new Uri[1][];
        // The callback stores the chosen array; the remaining argument is null, so the chooser is
        // built from the browser's own request.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        // The chooser is started for a result with a GET_CONTENT intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The picked file comes back as the result's data.
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/up.txt")));
        // The page's callback gets a one-element array with the picked URI.
        assertEquals(Uri.parse("content://files/up.txt"), chosen[0][0]);
    }

    /** The picker left without a choice: the page's file input is answered with nothing, so its next use opens the picker again. */
    @Test
    public void fileChooserCancelledAnswersThePage() {
        db.insertDomain(SITE, false, false, false);
        SecureBrowserActivity activity = browse(SITE + "/");
        WebView web = activity.currentTab.getWebView();
        boolean[] answered = new boolean[1];
        // Started as an empty array, so the null checked below can only come from the callback.
        Uri[][] chosen = {new Uri[0]};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { answered[0] = true; chosen[0] = uris; }, null);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Cancelled with no data intent at all.
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]); // it was never answered
        assertNull(chosen[0]);
    }

    @Test
    public void downloadOfDisallowedSiteIsRefused() throws Exception {
        db.insertDomain("http://localhost", false, false, false); // 127.0.0.1 is not allowed
        // Port 0 picks a free port; the handler answers 200 with a length of -1, meaning no body.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/doc.txt";
        // Nothing listens at localhost's port 80; Robolectric's WebView only records the URL.
        SecureBrowserActivity activity = browse("http://localhost/"); // an allowed page, linking the file
        // The arguments are URL, user agent, content disposition, MIME type and length.
        shadowOf(activity.currentTab.getWebView()).getDownloadListener().onDownloadStart(url, "", "", "text/plain", 10);
        TextView message = null;
        // Polls up to 300 times at 50 ms, 15 seconds in all, for the snackbar's text view.
        for (int i = 0; i < 300 && message == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        }
        // A delay of 0 stops the server at once.
        server.stop(0);
        assertEquals(context.getString(com.dalvavio.smenc.R.string.sb_download_not_allowed, url), message.getText().toString());
        // The refused file was not written under the app's files directory.
        assertFalse(new java.io.File(activity.getFilesDir(), "doc.txt").exists());
    }

    /** The server's next sync hands the device this configuration (with the general section every one has). */
    private void onServer(JSONObject configuration) throws Exception {
        // The uuid is "c" plus the number of status posts so far, c0 at the first call, so a later
        // command gets a new uuid; put("general") also changes the caller's object.
        server.pendingCommands.add(new JSONObject().put("command", "ApplyConfig").put("command_uuid", "c" + server.statusPosts.size())
                .put("command_payload", new JSONObject().put("formatVersion", 1).put("configuration", configuration.put("general", new JSONObject())).toString()));
    }

    /** Enrolled by the companion app with the server holding the configuration: the app from the launcher, once its sync lists the browser. */
    private com.dalvavio.smenc.ui.MainActivity enrolled(JSONObject configuration) throws Exception {
        // Resets the SDK state, installs the companion, and creates a server knowing device dev7.
        com.dalvavio.smsdkex.SdkTestState.reset();
        com.dalvavio.smsdkex.SdkTestState.installCompanion(context);
        server = new com.dalvavio.smsdkex.stub.ManagementServer();
        server.devices.put("dev7", new JSONObject());
        // Queued before activation so the first sync finds it.
        onServer(configuration);
        bound = com.dalvavio.smsdkex.SdkTestState.activate(context, server);
        // Waits until enrolment finishes before the app is launched.
        com.dalvavio.smenc.ui.HomeListSteps.await(() -> com.dalvavio.smsdkex.communication.SdkPreferences.isEnrolled(context));
        com.dalvavio.smenc.ui.MainActivity main = com.dalvavio.smenc.ui.HomeListSteps.launch();
        // Waits for the home list to hold an item equal to SecureBrowserInfo(0, 0, 0), meaning the
        // browser row has appeared.
        com.dalvavio.smenc.ui.HomeListSteps.await(() -> ((com.dalvavio.smenc.ui.adapter.HomeListAdapter) com.dalvavio.smenc.ui.HomeListSteps.home(main)
                .getListAdapter()).getItems().contains(new com.dalvavio.smenc.ui.homelist.info.SecureBrowserInfo(0, 0, 0)));
        return main;
    }

    private static org.robolectric.android.controller.ActivityController<SecureBrowserActivity> open(com.dalvavio.smenc.ui.MainActivity main) {
        // The browser from the intent of the home list's row, run through setup.
        return Robolectric.buildActivity(SecureBrowserActivity.class, com.dalvavio.smenc.ui.HomeListSteps.browser(main)).setup();
    }

    /** The browser from the home list's row, its chooser listing the policy's bookmark: once its own sync has ended, the user taps it. */
    private org.robolectric.android.controller.ActivityController<SecureBrowserActivity> atBookmark(com.dalvavio.smenc.ui.MainActivity main, String url) throws Exception {
        int[] synced = {0}; // seen, not joined: the syncs' ends, to act after the browser's own
        // Registered before the browser opens, so a sync that ends during setup is still counted.
        com.dalvavio.smsdkex.core.PolicyManager.addSyncFinishedListener(context, () -> synced[0]++);
        org.robolectric.android.controller.ActivityController<SecureBrowserActivity> browser = open(main);
        waitFor(() -> synced[0] > 0);
        android.widget.ExpandableListView list = ((DialogFragment) browser.get().getSupportFragmentManager().findFragmentByTag("BookmarkDialog")).getDialog().findViewById(ViewIds.exp_list);
        Tap.row(list, 0); // the corporate bookmarks' header
        // The first corporate bookmark under the expanded header.
        Tap.row(list, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // ssb's bookmark points at site plus a slash, which the caller passes as url.
        assertEquals(url, browser.get().currentTab.getUrl());
        return browser;
    }

    /** the policy's browser section: the site allowed, with a corporate bookmark to it */
    private static JSONObject ssb(String site) throws Exception {
        // Gives {"domains":[{"url":site}],"bookmarks":[{"name":"Intranet","url":site+"/"}]}.
        return new JSONObject().put("domains", new org.json.JSONArray().put(new JSONObject().put("url", site)))
                .put("bookmarks", new org.json.JSONArray().put(new JSONObject().put("name", "Intranet").put("url", site + "/")));
    }

    /** the policy's client certificate: a PKCS#12 of the key and certificate */
    private static org.json.JSONArray clientCerts(java.security.KeyPair pair, java.security.cert.X509Certificate cert) throws Exception {
        // load(null, null) makes an empty in-memory store.
        java.security.KeyStore p12 = java.security.KeyStore.getInstance("PKCS12");
        p12.load(null, null);
        // Alias "me" is what storedCert reads back; the same "pw" protects the key and the store
        // and is sent as the entry's password.
        p12.setKeyEntry("me", pair.getPrivate(), "pw".toCharArray(), new java.security.cert.Certificate[]{cert});
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        p12.store(bytes, "pw".toCharArray());
        // One client certificate entry, the PKCS#12 bytes Base64-encoded without line breaks.
        return new org.json.JSONArray().put(new JSONObject().put("uuid", "c1").put("name", "me").put("password", "pw")
                .put("content", android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.NO_WRAP)));
    }

    /** The policy's browser section keeps screenshots out: the browser opened first after the app's start is secure once its sync has brought the rule. */
    @Test
    public void browsersFirstOpenKeepsToThePolicysScreenshotRule() throws Exception {
        // allowScreenshots false is added to the browser section before it is queued.
        org.robolectric.android.controller.ActivityController<SecureBrowserActivity> browser = open(enrolled(new JSONObject().put("ssb", ssb(SITE).put("allowScreenshots", false))));
        // Corporate bookmarks in the database show the section has been applied.
        waitFor(() -> {
            try (Cursor corp = BrowserDatabase.getInstance(context).queryCorpBookmarks()) {
                return corp.getCount() > 0; // its sync applied the section
            }
        });
        // Masking with FLAG_SECURE and comparing to it checks that bit alone, whatever other flags
        // the window has.
        assertEquals(android.view.WindowManager.LayoutParams.FLAG_SECURE,
                browser.get().getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SECURE);
    }

    /** The browser first opened after enrolment: its chooser lists the policy's two corporate bookmarks (the app's own sync applied the section). */
    @Test
    public void browsersFirstOpenListsThePolicysBookmarks() throws Exception {
        JSONObject ssb = ssb(SITE);
        // A second corporate bookmark, listed after Intranet.
        ssb.getJSONArray("bookmarks").put(new JSONObject().put("name", "Wiki").put("url", SITE + "/wiki"));
        android.widget.ExpandableListView list = ((DialogFragment) open(enrolled(new JSONObject().put("ssb", ssb))).get()
                .getSupportFragmentManager().findFragmentByTag("BookmarkDialog")).getDialog().findViewById(ViewIds.exp_list);
        assertEquals(1, list.getCount()); // the corporate bookmarks' header (it read "No bookmarks")
        // Expanding the header shows Intranet at row 1 and Wiki at row 2.
        Tap.row(list, 0);
        assertEquals("Wiki", ((TextView) Tap.shownRow(list, 2).findViewById(ViewIds.bookmark_entry_title)).getText().toString());
    }

    /** Settings > Certificates after enrolment, the browser never opened: the policy's two roots and its client certificate, then the device's own. */
    @Test
    public void settingsListsThePolicysCertificatesBeforeTheBrowserOpens() throws Exception {
        java.security.KeyPair pair = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair();
        org.json.JSONArray roots = new org.json.JSONArray();
        // Each root is a separate fresh self-signed certificate, so the two do not match.
        for (String uuid : new String[]{"r1", "r2"}) roots.put(new JSONObject().put("uuid", uuid).put("name", uuid)
                .put("content", android.util.Base64.encodeToString(SecureBrowserActivityTest.selfSigned().getEncoded(), android.util.Base64.NO_WRAP)));
        com.dalvavio.smenc.ui.MainActivity main = enrolled(new JSONObject().put("ssb", ssb(SITE))
                .put("clientCertificates", clientCerts(pair, SecureBrowserActivityTest.selfSigned(pair))).put("rootCertificates", roots));
        // Settings are reached from the drawer; each screen is then built from the intent the
        // previous one started.
        com.dalvavio.smenc.ui.HomeListSteps.drawerEntry(main, com.dalvavio.smenc.R.string.menu_settings);
        android.app.Activity settings = Robolectric.buildActivity(com.dalvavio.smenc.ui.SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Tap.on(settings.findViewById(com.dalvavio.smenc.R.id.settings_certificate));
        android.widget.ListView certs = Robolectric.buildActivity(com.dalvavio.smenc.ui.CertificateListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get().findViewById(android.R.id.list);
        List<String> types = new java.util.ArrayList<>();
        // String.valueOf turns each entry's type into text for the comparison.
        for (int i = 0; i < certs.getCount(); i++) types.add(String.valueOf(((com.dalvavio.smenc.securebrowser.model.CertificateInfo) certs.getItemAtPosition(i)).getType()));
        // The two policy roots come first, then the client certificate, then the SMC entry last.
        assertEquals(java.util.Arrays.asList("SERVER", "SERVER", "CLIENT", "SMC"), types); // it read [SMC]
    }

    @Test
    public void serversPolicyOpensItsSiteOffersItsCertificateAndItsRemovalClosesTheBrowser() throws Exception {
        java.security.KeyPair pair = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair();
        java.security.cert.X509Certificate cert = SecureBrowserActivityTest.selfSigned(pair);
        org.robolectric.android.controller.ActivityController<SecureBrowserActivity> browser = atBookmark(enrolled(new JSONObject()
                .put("ssb", ssb(SITE)).put("clientCertificates", clientCerts(pair, cert))), SITE + "/");
        WebView web = browser.get().currentTab.getWebView();
        Object[] presented = new Object[2];
        // Only proceed records anything; the fixed host and port stand for the site asking for a
        // certificate.
        shadowOf(web).getWebViewClient().onReceivedClientCertRequest(web, new android.webkit.ClientCertRequest() { // the site asks
            public String[] getKeyTypes() { return null; }
            public java.security.Principal[] getPrincipals() { return null; }
            public String getHost() { return "127.0.0.1"; }
            public int getPort() { return 443; }
            public void proceed(java.security.PrivateKey key, java.security.cert.X509Certificate[] chain) {
                presented[0] = key;
                presented[1] = chain[0];
            }
            public void ignore() { }
            public void cancel() { }
        });
        // The certificate presented is the one from the policy's PKCS#12.
        assertEquals(cert, presented[1]);
        // Only the algorithm is compared, since the key is rebuilt from the PKCS#12 and not the
        // generated object.
        assertEquals(pair.getPrivate().getAlgorithm(), ((java.security.PrivateKey) presented[0]).getAlgorithm());

        onServer(new JSONObject()); // the server takes the browser's section away
        browser.pause().resume(); // the user comes back to the browser: its sync
        // The browser finishes once its sync finds no browser section.
        waitFor(() -> browser.get().isFinishing());
        assertEquals(context.getString(SecureBrowserStringIds.no_configuration), ShadowToast.getTextOfLatestToast());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 passes of 50 ms, 10 seconds, with the main looper drained each time so posted
        // callbacks run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final check that fails the test when the time ran out.
        assertTrue(done.getAsBoolean());
    }

    /** the text of the latest snackbar the activity shows */
    private static String snackbar(SecureBrowserActivity activity) {
        return snackbar(activity.getWindow().getDecorView(), null);
    }

    private static String snackbar(android.view.View view, String text) {
        // A depth-first walk; the text is carried through the calls, so the last snackbar text
        // view in tree order wins and null means none.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            text = snackbar(((android.view.ViewGroup) view).getChildAt(i), text);
        }
        return text;
    }

    private static com.sun.net.httpserver.HttpServer serve(String body, java.util.concurrent.CountDownLatch release) throws java.io.IOException {
        // No Authorization header is needed.
        return serve(body, release, null);
    }

    /** serves a file (to the given Authorization only, if any); the download itself (not the probe) waits for release */
    private static com.sun.net.httpserver.HttpServer serve(String body, java.util.concurrent.CountDownLatch release, String auth) throws java.io.IOException {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // A latch at zero never blocks; an interrupted wait returns without answering.
                if (exchange.getRequestHeaders().containsKey("Cache-Control")) release.await(); // the download (noCache), not a probe
            } catch (InterruptedException e) {
                return;
            }
            // A missing or different Authorization header gets 401 with a Basic challenge for
            // realm "files" and no body.
            if (auth != null && !auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"files\"");
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
                return;
            }
            // The attachment's file name is the name the browser stores the file under.
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"report.txt\"");
            // body.length() is used as the byte count, which holds only for ASCII bodies such as
            // these tests'.
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        // A cached thread pool, so a download waiting on the latch does not stall a probe on
        // another thread.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    /** the browser at the server's site, allowed by the policy */
    private SecureBrowserActivity site(com.sun.net.httpserver.HttpServer server) {
        String site = "http://127.0.0.1:" + server.getAddress().getPort();
        // The server's origin becomes a policy domain before the browser opens at its root.
        db.insertDomain(site, false, false, false);
        return browse(site + "/");
    }

    private static void startDownload(SecureBrowserActivity activity, com.sun.net.httpserver.HttpServer server) {
        String site = "http://127.0.0.1:" + server.getAddress().getPort();
        // The length 15 is that of "downloaded text".
        shadowOf(activity.currentTab.getWebView()).getDownloadListener().onDownloadStart(site + "/get?id=1", "", "", "text/plain", 15);
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        // The shadow of the app's notification manager, for checking the download notification.
        return shadowOf((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Runs the first probes AsyncTasks (the download probes) and holds the next (the encryption): with EncryptedFile's
     * blank temp prefix it writes into the file it reads and never ends.
     */
    private static List<Runnable> holdEncryption(int probes) {
        // Thread-safe because the executor is called from several threads; every task is recorded,
        // and only the first probes are started; with holdEncryption(1), task 1 runs and task 2 is
        // only recorded.
        List<Runnable> tasks = new java.util.concurrent.CopyOnWriteArrayList<>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(r -> {
            if (tasks.add(r) && tasks.size() <= probes) new Thread(r).start();
        });
        return tasks;
    }

    /** Device stand-in: the WebView's store of HTTP auth credentials (Robolectric's keeps none). */
    @org.robolectric.annotation.Implements(android.webkit.WebViewDatabase.class)
    public static class KeptHttpAuth {
        /**
         * Keyed "host/realm"; the map is static and is emptied only through
         * clearHttpAuthUsernamePassword.
         */
        static final java.util.Map<String, String[]> KEPT = new java.util.HashMap<>();

        @org.robolectric.annotation.Implementation
        protected static android.webkit.WebViewDatabase getInstance(Context context) {
            // Form data and plain passwords are always reported as absent; only HTTP auth is kept.
            return new android.webkit.WebViewDatabase() {
                public boolean hasUsernamePassword() { return false; }
                public void clearUsernamePassword() { }
                public boolean hasHttpAuthUsernamePassword() { return !KEPT.isEmpty(); }
                public void clearHttpAuthUsernamePassword() { KEPT.clear(); }
                public void setHttpAuthUsernamePassword(String host, String realm, String user, String pw) { KEPT.put(host + "/" + realm, new String[]{user, pw}); }
                public String[] getHttpAuthUsernamePassword(String host, String realm) { return KEPT.get(host + "/" + realm); }
                public boolean hasFormData() { return false; }
                public void clearFormData() { }
            };
        }
    }

    @Test
    @Config(shadows = KeptHttpAuth.class)
    public void downloadAsksForBasicAuthAndFetchesWithIt() throws Exception {
        // The header value the server requires: "Basic " followed by the Base64 of user, colon and
        // password.
        String auth = "Basic " + android.util.Base64.encodeToString("bob:pw".getBytes(), android.util.Base64.NO_WRAP);
        com.sun.net.httpserver.HttpServer server = serve("private text", new java.util.concurrent.CountDownLatch(0), auth);
        SecureBrowserActivity activity = site(server);
        // Two tasks run here, the request answered 401 and the retry with credentials; the third,
        // encryption, is only recorded.
        List<Runnable> tasks = holdEncryption(2);
        startDownload(activity, server);
        // The first request has no Authorization header, so the 401 makes the browser ask.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("BasicAuthDialogFragmen") != null);
        android.app.Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BasicAuthDialogFragmen")).getDialog();
        ((TextView) dialog.findViewById(com.dalvavio.smenc.R.id.et_username)).setText("bob");
        ((TextView) dialog.findViewById(com.dalvavio.smenc.R.id.et_password)).setText("pw");
        ok();
        // A third task means the download finished and encryption was queued.
        waitFor(() -> tasks.size() == 3);
        server.stop(0);
        assertEquals("private text", new String(java.nio.file.Files.readAllBytes(new java.io.File(activity.getFilesDir(), "report.txt").toPath())));
    }

    @Test
    public void downloadIsProbedFetchedAndHandedToEncryption() throws Exception {
        com.sun.net.httpserver.HttpServer server = serve("downloaded text", new java.util.concurrent.CountDownLatch(0));
        SecureBrowserActivity activity = site(server);
        // One probe runs; the second task, encryption, is held.
        List<Runnable> tasks = holdEncryption(1);
        startDownload(activity, server);
        waitFor(() -> tasks.size() == 2);
        server.stop(0);
        // The download's notification shows the file name and the encrypting status.
        android.app.Notification shown = notifications().getAllNotifications().get(0);
        assertEquals("report.txt", shown.extras.getString(android.app.Notification.EXTRA_TEXT));
        assertEquals(context.getString(com.dalvavio.smenc.R.string.notification_encrypting), shown.extras.getString(android.app.Notification.EXTRA_INFO_TEXT));
        assertEquals("downloaded text", new String(java.nio.file.Files.readAllBytes(new java.io.File(activity.getFilesDir(), "report.txt").toPath())));
    }

    /** a server certificate for 127.0.0.1 (named in its subject alternative names, as host checks want) */
    private static java.security.cert.X509Certificate serverCert(java.security.KeyPair pair) throws Exception {
        org.bouncycastle.asn1.x500.X500Name name = new org.bouncycastle.asn1.x500.X500Name("CN=127.0.0.1");
        java.util.Date now = new java.util.Date();
        // Serial 10, to tell it from selfSigned's serial 1.
        return new org.bouncycastle.cert.jcajce.JcaX509CertificateConverter().getCertificate(new org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder(
                name, java.math.BigInteger.TEN, now, new java.util.Date(now.getTime() + 86400000L), name, pair.getPublic())
                .addExtension(org.bouncycastle.asn1.x509.Extension.subjectAlternativeName, false, new org.bouncycastle.asn1.x509.GeneralNames(
                        new org.bouncycastle.asn1.x509.GeneralName(org.bouncycastle.asn1.x509.GeneralName.iPAddress, "127.0.0.1")))
                .build(new org.bouncycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
    }

    @Test
    public void downloadPresentsTheClientCertificateFromPolicy() throws Exception {
        java.security.KeyPair serverPair = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair(), me = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // One pair and certificate for the server, one for the client.
        java.security.cert.X509Certificate serverCert = serverCert(serverPair), myCert = SecureBrowserActivityTest.selfSigned(me);
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12"), trust = java.security.KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        trust.load(null, null);
        // the server: its own key, asks for a client certificate and trusts only ours
        keys.setKeyEntry("me", serverPair.getPrivate(), "pw".toCharArray(), new java.security.cert.Certificate[]{serverCert});
        // The server's trust store holds only the client's certificate.
        trust.setCertificateEntry("client", myCert);
        javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "pw".toCharArray());
        javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance("SunX509");
        tmf.init(trust);
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        com.sun.net.httpserver.HttpsServer server = com.sun.net.httpserver.HttpsServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // setWantClientAuth asks for a certificate without requiring one, so a connection without
        // a certificate still gets an answer.
        server.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls) {
            public void configure(com.sun.net.httpserver.HttpsParameters params) {
                params.setWantClientAuth(true);
            }
        });
        List<Object> presented = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.createContext("/", exchange -> {
            try {
                // The first peer certificate; if the client sent none, the exception branch
                // records "none".
                presented.add(((com.sun.net.httpserver.HttpsExchange) exchange).getSSLSession().getPeerCertificates()[0]);
            } catch (javax.net.ssl.SSLPeerUnverifiedException none) {
                presented.add("none");
            }
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"report.txt\"");
            // 6 is the length of "signed".
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("signed".getBytes());
            exchange.close();
        });
        server.start();
        String site = "https://127.0.0.1:" + server.getAddress().getPort();
        // The server's own certificate is the policy root, so the browser accepts the site it
        // opens through the bookmark.
        SecureBrowserActivity activity = atBookmark(enrolled(new JSONObject().put("ssb", ssb(site)).put("clientCertificates", clientCerts(me, myCert))
                .put("rootCertificates", new org.json.JSONArray().put(new JSONObject().put("uuid", "u1").put("name", "root") // the server's root
                        .put("content", android.util.Base64.encodeToString(serverCert.getEncoded(), android.util.Base64.NO_WRAP))))), site + "/").get();
        // Saved so the default factory can be restored before the asserts.
        javax.net.ssl.SSLSocketFactory system = javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory();
        trust.setCertificateEntry("server", serverCert); // the probe checks the server against the device's roots
        tmf.init(trust);
        javax.net.ssl.SSLContext device = javax.net.ssl.SSLContext.getInstance("TLS");
        // No key managers: connections made with this default factory present no client
        // certificate of their own.
        device.init(null, tmf.getTrustManagers(), null);
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(device.getSocketFactory());
        List<Runnable> tasks = holdEncryption(1);
        shadowOf(activity.currentTab.getWebView()).getDownloadListener().onDownloadStart(site + "/get", "", "", "text/plain", 6);
        // Ends when encryption is queued, or when a snackbar shows an error.
        waitFor(() -> tasks.size() == 2 || snackbar(activity) != null);
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(system);
        server.stop(0);
        // The last entry belongs to the fetch; an earlier probe may have recorded "none".
        assertEquals(myCert, presented.get(presented.size() - 1)); // the fetch presented the stored certificate
        assertEquals("signed", new String(java.nio.file.Files.readAllBytes(new java.io.File(activity.getFilesDir(), "report.txt").toPath())));
    }

    @Test
    public void downloadCancelledFromItsNotification() throws Exception {
        // A count of one holds the download request until the latch is released.
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        com.sun.net.httpserver.HttpServer server = serve("downloaded text", release);
        SecureBrowserActivity activity = site(server);
        List<Runnable> tasks = holdEncryption(1);
        startDownload(activity, server);
        // The transfer's notification appears while the server still holds the download.
        waitFor(() -> notifications().size() == 1);
        // Sending the notification's content intent cancels the transfer.
        notifications().getAllNotifications().get(0).contentIntent.send();
        waitFor(() -> snackbar(activity) != null);
        assertEquals(context.getString(com.dalvavio.smenc.R.string.download_canceled, "report.txt"), snackbar(activity));
        assertEquals(0, notifications().size());
        release.countDown(); // the server answers now: the cancelled transfer is not handed on
        // Gives a late answer time to arrive before the task count is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
        // Only the probe task exists; no encryption task was queued.
        assertEquals(1, tasks.size());
    }

    private static java.security.cert.Certificate storedCert(BrowserDatabase db) throws Exception {
        // readClientCertificate writes the password into pw and returns the PKCS#12 in Base64, as
        // its use here shows.
        StringBuilder pw = new StringBuilder();
        java.security.KeyStore p12 = java.security.KeyStore.getInstance("PKCS12");
        p12.load(new java.io.ByteArrayInputStream(android.util.Base64.decode(db.readClientCertificate(pw), android.util.Base64.NO_WRAP)), pw.toString().toCharArray());
        // The alias that the policy entry names.
        return p12.getCertificate("me");
    }

    @Test
    public void scepEnrolsThenRenewsClientCertificate() throws Exception {
        com.dalvavio.smsdkex.stub.ScepServer scep = new com.dalvavio.smsdkex.stub.ScepServer();
        // The challenge must match the one sent in the policy's SCEP entry.
        scep.challenge = "otp1";
        scep.age = 2 * 86400000L; // issued certificates are past half their life
        try {
            com.dalvavio.smenc.ui.MainActivity main = enrolled(new JSONObject().put("ssb", ssb(SITE)) // the app's own sync enrols
                    .put("scep", new org.json.JSONArray().put(new JSONObject().put("uuid", "s1").put("url", scep.getUrl()).put("challenge", "otp1")
                            .put("caName", "").put("alias", "me").put("subject", "CN=alice").put("keyUsage", "0").put("keySize", "2048"))));
            // Waits until the enrolment has stored a client certificate.
            waitFor(() -> db.readClientCertificate(new StringBuilder()) != null);
            // The first issued certificate is the stored one.
            assertEquals(scep.issued.get(0), storedCert(db));
            open(main); // the user opens the browser: its sync, the same challenge: renewal, by the browser and by the app it runs over
            // Three certificates issued in all: the enrolment and two renewals.
            waitFor(() -> scep.issued.size() == 3);
            // Exceptions while reading count as not yet; the loop waits until the stored
            // certificate is one issued after the first.
            waitFor(() -> { try { return scep.issued.indexOf(storedCert(db)) > 0; } catch (Exception e) { return false; } });
            // The renewed certificate keeps the public key of the first.
            assertEquals(scep.issued.get(0).getPublicKey(), storedCert(db).getPublicKey());
        } finally {
            // The SCEP server stops even when an assertion fails.
            scep.stop();
        }
    }
}
