/*
 * Robolectric tests that open the secure browser and tap the downloads entry in its menu, then
 * check that the file list ends up showing SecureLocalStorageProvider.downloadsPath. The browser
 * is reached two ways: from the home list's browser row, or from a link another app sends through
 * ReceiveFileActivity. From the home list, the browser finishes with a result code, and the test
 * hands that code back to MainActivity itself. For a link, the browser starts MainActivity
 * instead, and the test builds that activity from the intent. In every test,
 * JBKeyStore.initKeyStore runs before the browser activity is built.
 */
package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.apprequirements.SSWEulaRequirement;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.securebrowser.SecureBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

/** The browser, opened from the home list, returns through its downloads button to the download folder. */
@RunWith(RobolectricTestRunner.class)
public class BrowserDownloadsEntryTest {

    @Test
    public void downloadsButtonShowsTheDownloadFolder() {
        // Before MainActivity is built, the device is set up: the EULA is marked accepted, a
        // mounted primary volume is backed by the shadow "sdcard" directory, and
        // MANAGE_EXTERNAL_STORAGE is allowed for this app's uid.
        Context app = RuntimeEnvironment.getApplication();
        new SSWEulaRequirement(null).eulaAccepted(app);
        File sdcard = ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", sdcard, "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        com.dalvavio.smenc.managed.ManagedStatus.setSsbEnabled(app, true); // the browser row, as a managed policy with a browser section shows it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // HomeListSteps.browser returns the intent the home list's browser row starts, and the
        // next line checks that it names SecureBrowserActivity.
        Intent browse = HomeListSteps.browser(main);
        assertEquals(SecureBrowserActivity.class.getName(), browse.getComponent().getClassName());
        // The key store is initialised only after the home list has produced the intent, and
        // before the browser activity that receives it is built.
        com.dalvavio.jbase.JBKeyStore.initKeyStore(app, "secret");
        SecureBrowserActivity browser = Robolectric.buildActivity(SecureBrowserActivity.class, browse).setup().get();
        downloadsButton(browser);
        // This is the exact result code the browser sets from its downloads button before
        // finishing, and the test passes it on unchanged.
        assertEquals(1776, shadowOf(browser).getResultCode());
        assertTrue(browser.isFinishing());
        // Robolectric does not deliver results between separately built activities, so
        // receiveResult feeds the browser's code to MainActivity as onActivityResult would.
        shadowOf(main).receiveResult(browse, shadowOf(browser).getResultCode(), null);
        assertTrue(main.isFileListShown());
        // The main looper is idled so that folder navigation posted by the result handler runs
        // before currentFolder is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(SecureLocalStorageProvider.downloadsPath, ((FileListFragment) main.getSupportFragmentManager().findFragmentById(R.id.filelist_frag)).currentFolder);
    }

    /** Opened for another app's link, the browser's downloads button starts the home screen at the download folder. */
    @Test
    public void downloadsButtonOfALinkFromAnotherAppShowsTheDownloadFolder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        com.dalvavio.smenc.DeviceState.ready(app);
        MainActivity.setAppContext(app);
        com.dalvavio.jbase.JBKeyStore.initKeyStore(app, "secret");
        // A file is placed in the download folder so that the list's contents, not only its
        // folder, can be checked once the home screen opens.
        new File(SecureLocalStorageProvider.downloadsPath).mkdirs();
        new File(SecureLocalStorageProvider.downloadsPath, "report.txt").createNewFile();
        com.dalvavio.smenc.managed.ManagedPrefs.setManaged(app, true);
        // The link's origin is stored in the browser's database, with its three flags false,
        // before the link reaches ReceiveFileActivity.
        com.dalvavio.smenc.securebrowser.database.BrowserDatabase.getInstance(app).insertDomain("http://127.0.0.1:8932", false, false, false);
        // The custom browse action, with an http URI as data, goes to ReceiveFileActivity, and the
        // activity that receiver starts next is the browser.
        ReceiveFileActivity receiver = Robolectric.buildActivity(ReceiveFileActivity.class,
                new Intent("com.dalvavio.smenc.browse").setData(android.net.Uri.parse("http://127.0.0.1:8932/"))).setup().get();
        Intent link = shadowOf(receiver).getNextStartedActivity(); // the link another app hands in, opened in the browser
        SecureBrowserActivity browser = Robolectric.buildActivity(SecureBrowserActivity.class, link).setup().get();
        downloadsButton(browser);
        // Opened for a link, the browser starts MainActivity rather than finishing with a result,
        // and that intent builds the home screen here.
        Intent home = shadowOf(browser).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        FileListFragment list = (FileListFragment) main.getSupportFragmentManager().findFragmentById(R.id.filelist_frag);
        assertTrue(main.isFileListShown());
        // The folder is loaded asynchronously, so await polls both the current folder and the file
        // rows until report.txt is listed.
        FileListJobsTest.await(() -> SecureLocalStorageProvider.downloadsPath.equals(list.currentFolder) && names(list).contains("report.txt"));
    }

    /** The folder the downloads button opens is the vault's Downloads row: the bar reads /Downloads and ".." goes up to the vault. */
    @Test
    public void downloadsButtonOpensTheVaultsDownloadsFolder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        com.dalvavio.smenc.managed.ManagedStatus.setSsbEnabled(app, true);
        MainActivity main = HomeListSteps.launch();
        Intent browse = HomeListSteps.browser(main);
        com.dalvavio.jbase.JBKeyStore.initKeyStore(app, "secret");
        SecureBrowserActivity browser = Robolectric.buildActivity(SecureBrowserActivity.class, browse).setup().get();
        downloadsButton(browser);
        shadowOf(main).receiveResult(browse, shadowOf(browser).getResultCode(), null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The toolbar title is "/" followed by the downloads string, which shows the folder sits
        // directly under the storage's root.
        assertEquals("/" + app.getString(R.string.downloads), ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.nav_toolbar)).getTitle().toString());
        HomeListSteps.await(() -> HomeListSteps.names(main).contains(".."));
        HomeListSteps.open(main, ".."); // it read "/", and ".." left Secure local storage for the home list
        assertTrue(main.isFileListShown());
        // After leaving the storage, the home list again shows a row whose name is the downloads
        // string.
        HomeListSteps.await(() -> HomeListSteps.names(main).contains(app.getString(R.string.downloads)));
    }

    /** The bar's browser menu, then its downloads button. */
    private static void downloadsButton(SecureBrowserActivity browser) {
        // The first tap opens the popup menu; the download button exists only in that popup's
        // content view, so the two taps must come in this order.
        Tap.on(browser.findViewById(com.dalvavio.smenc.securebrowser.ViewIds.menu_popup));
        Tap.on(browser.getPopupWindow().getContentView().findViewById(com.dalvavio.smenc.securebrowser.ViewIds.b_securebrowser_download));
    }

    /**
     * Every adapter row is turned into text with String.valueOf, FileInfo or not, unlike
     * FileListJobsTest's names, which keeps only FileInfo rows by getName.
     */
    private static java.util.List<String> names(FileListFragment list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getListView().getAdapter().getCount(); i++) {
            names.add(String.valueOf(list.getListView().getAdapter().getItem(i)));
        }
        return names;
    }
}
