package com.dalvavio.smenc.provider.webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.view.ActionMode;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.apprequirements.SSWEulaRequirement;
import com.dalvavio.smenc.managed.CorpDocPrefs;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.corpdoc.CorpDocLinkActivity;
import com.dalvavio.smenc.ui.FileListFragment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/** A CorpDoc file in the file list is marked read, then unread, from the file actions. */
@RunWith(RobolectricTestRunner.class)
public class CorpDocMarkReadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LoopbackDav dav;

    @After
    public void tearDown() throws Exception {
        dav.stop();
    }

    private static ActionMode longPress(FileListFragment list, int pos) {
        ListView view = list.getListView();
        list.actionModeHelper.onItemLongClick(view, null, pos, view.getAdapter().getItemId(pos));
        shadowOf(Looper.getMainLooper()).idle();
        return list.actionModeHelper.getActionMode();
    }

    @Test
    public void fileIsMarkedReadThenUnread() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new SSWEulaRequirement(null).eulaAccepted(app);
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                ShadowEnvironment.addExternalDir("sdcard"), "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        DeviceKeyCipher.getInstance().setContext(app);
        SdkPreferences.setSmcDeviceId(app, "device-1");
        dav = new LoopbackDav(tmp.getRoot());
        dav.put("doc.txt", "text");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity link = Robolectric.buildActivity(CorpDocLinkActivity.class).setup().get();
        MainActivity.setCurrentActivity(link);
        ((EditText) link.findViewById(R.id.webdav_server)).setText(dav.url());
        ((EditText) link.findViewById(R.id.webdav_user)).setText("u");
        ((EditText) link.findViewById(R.id.webdav_password)).setText("pw");
        link.findViewById(R.id.webdav_link_button).performClick();
        WebDavFileJobsTest.await(link::isFinishing);
        MainActivity.setCurrentActivity(main);

        FileListFragment list = (FileListFragment) main.getSupportFragmentManager().findFragmentById(R.id.filelist_frag);
        main.onProviderSelected(8);
        list.showFilesForProvider(8, "/", true, null, true, false);
        int[] pos = {-1};
        WebDavFileJobsTest.await(() -> {
            for (int i = 0; list.getListAdapter() != null && i < list.getListAdapter().getCount(); i++) {
                if (list.getListAdapter().getItem(i) instanceof FileInfo && "doc.txt".equals(((FileInfo) list.getListAdapter().getItem(i)).getName())) pos[0] = i;
            }
            return pos[0] >= 0;
        });
        FileInfo doc = (FileInfo) list.getListAdapter().getItem(pos[0]);
        ActionMode mode = longPress(list, pos[0]);
        Menu menu = mode.getMenu();
        assertTrue(menu.findItem(R.id.menu_mark_read).isVisible());
        assertFalse(menu.findItem(R.id.menu_mark_unread).isVisible());
        list.actionModeHelper.onActionItemClicked(mode, menu.findItem(R.id.menu_mark_read));
        long read = CorpDocPrefs.getTimestamp(app, doc.getProviderPath());
        assertTrue(read > doc.getProviderMetaData().getLastModificationDate());

        mode = longPress(list, pos[0]);
        assertFalse(mode.getMenu().findItem(R.id.menu_mark_read).isVisible());
        list.actionModeHelper.onActionItemClicked(mode, mode.getMenu().findItem(R.id.menu_mark_unread));
        assertEquals(0, CorpDocPrefs.getTimestamp(app, doc.getProviderPath()));
    }
}
