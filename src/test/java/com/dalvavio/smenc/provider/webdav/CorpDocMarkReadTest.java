/*
 * Links a CorpDoc account to a loopback WebDAV server through the app's own screens on
 * Robolectric, then checks that a listed file can be marked read and then unread from its file
 * actions. The server has to exist before the account is saved, because the account carries the
 * server's port, and tearDown stops that server after the test. Read state is checked through the
 * timestamp that CorpDocPrefs keeps under the file's provider path.
 */
package com.dalvavio.smenc.provider.webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.view.ActionMode;

import com.dalvavio.smenc.DeviceState;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.managed.CorpDocPrefs;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.corpdoc.CorpDocAccount;
import com.dalvavio.smenc.provider.corpdoc.CorpDocLinkActivity;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.ui.FileListFragment;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.DeviceKeyCipher;
import com.dalvavio.smsdkex.communication.SdkPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A CorpDoc file in the file list is marked read, then unread, from the file actions. */
@RunWith(RobolectricTestRunner.class)
public class CorpDocMarkReadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Created inside the test, not in a setup method, so tearDown relies on the test having
     * reached the server's start.
     */
    private LoopbackDav dav;

    @After
    public void tearDown() throws Exception {
        dav.stop();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void fileIsMarkedReadThenUnread() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Same device preparation as LoopbackDav.readyForAnAccount, except that CorpDoc is enabled
        // here instead of WebDAV.
        DeviceState.ready(app);
        DeviceKeyCipher.getInstance().setContext(app);
        SdkPreferences.setSmcDeviceId(app, "device-1");
        dav = new LoopbackDav(tmp.getRoot());
        dav.put("doc.txt", "text");
        // the management's settings enable CorpDoc with its server; the home list lists CorpDoc only with an account
        ManagedPrefs.setProviderEnabled(app, StorageProviderEnum.PROVIDER_CORPDOC, true);
        // Uses dav.port, so it must follow the server's start, and it must come before
        // MainActivity is built so the home list already has the account.
        new CorpDocAccount("CorpDoc", "127.0.0.1", "/", dav.port, false, "u", "pw").save(app);
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = launcher.get();
        // Row 8 is CorpDoc, the same id the family test pairs with CorpDocLinkActivity.
        HomeListSteps.tap(main, 8);
        Intent started = HomeListSteps.nextStarted(main);
        // The launcher is paused while the link screen covers it and resumed once linking is done.
        launcher.pause();
        Activity link = Robolectric.buildActivity(CorpDocLinkActivity.class, started).setup().get();
        ((EditText) link.findViewById(R.id.webdav_server)).setText(dav.url());
        ((EditText) link.findViewById(R.id.webdav_user)).setText("u");
        ((EditText) link.findViewById(R.id.webdav_password)).setText("pw");
        Tap.on(link.findViewById(R.id.webdav_link_button));
        // Polls until the link screen finishes, which happens once linking has succeeded.
        WebDavFileJobsTest.await(link::isFinishing);
        launcher.resume(); // back from the link screen

        FileListFragment list = HomeListSteps.list(main);
        // A long press on the row starts the action mode whose menu holds the file actions.
        ActionMode mode = WebDavFileJobsTest.hold(list, "doc.txt");
        FileInfo doc = (FileInfo) list.getListAdapter().getItem(WebDavFileJobsTest.listed(list.getListView(), "doc.txt"));
        Menu menu = mode.getMenu();
        // Before any marking only "mark read" is offered.
        assertTrue(menu.findItem(R.id.menu_mark_read).isVisible());
        assertFalse(menu.findItem(R.id.menu_mark_unread).isVisible());
        WebDavFileJobsTest.fileAction(main, R.id.menu_mark_read);
        long read = CorpDocPrefs.getTimestamp(app, doc.getProviderPath());
        // Marking read stores a timestamp later than the file's last modification, which is what
        // makes the file count as read.
        assertTrue(read > doc.getProviderMetaData().getLastModificationDate());

        // A new long press rebuilds the menu from the now-read state, so "mark read" is hidden.
        mode = WebDavFileJobsTest.hold(list, "doc.txt");
        assertFalse(mode.getMenu().findItem(R.id.menu_mark_read).isVisible());
        WebDavFileJobsTest.fileAction(main, R.id.menu_mark_unread);
        // Marking unread leaves a stored timestamp of 0.
        assertEquals(0, CorpDocPrefs.getTimestamp(app, doc.getProviderPath()));
    }
}
