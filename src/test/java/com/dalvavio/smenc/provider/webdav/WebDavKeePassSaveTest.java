/*
 * Runs the KeePass editor end to end against a loopback WebDAV server. A database is written into
 * the server's folder, an account is linked to it, and the file is opened from the home list,
 * unlocked with PWD, its Mail entry's user name edited, and saved. The save's background work is
 * held back while Back is pressed twice and the viewer is destroyed, and only then released. The
 * screen that the save starts is built, and the test polls the server's file until it reopens with
 * the new user name.
 */
package com.dalvavio.smenc.provider.webdav;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.ui.views.PropertyView;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.ImportFileActivity;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.SSWKeepassViewerActivity;

import de.slackspace.openkeepass.KeePassDatabase;
import de.slackspace.openkeepass.domain.EntryBuilder;
import de.slackspace.openkeepass.domain.GroupBuilder;
import de.slackspace.openkeepass.domain.KeePassFileBuilder;

import keepass.db.io.KeePassWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A KeePass database in a linked WebDAV account (apache2 mod_dav on loopback), opened from its list, edited and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WebDavKeePassSaveTest {
    /**
     * The same password encrypts the database at 396, is typed into the unlock dialog and reopens
     * the stored file at 429.
     */
    private static final String PWD = "correct horse battery";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** An entry's user name edited and saved, and the editor left with Back while the save still runs: the save's end hands the
     *  copy to the save screen, which stores it on the server (the save's end reloaded the lists of the screen left: the app crashed). */
    @Test
    public void saveEndingAfterTheEditorIsLeftReachesTheServer() throws Exception {
        // There is no @After here, so the server is stopped in the finally block whatever the test
        // does.
        LoopbackDav dav = new LoopbackDav(tmp.getRoot());
        try {
            Context app = RuntimeEnvironment.getApplication();
            LoopbackDav.readyForAnAccount(app);
            File stored = new File(dav.dav, "Team.kdbx");
            // The file holds one group with the single entry Mail, user ann, so the later check
            // only passes once ann has become bob on the server.
            KeePassWriter.writeDatabase(new KeePassFileBuilder("vault").addTopGroups(new GroupBuilder("vault")
                    .addEntry(new EntryBuilder("Mail").username("ann").password("s3cret").build()).build()).build(), PWD, null, stored.getPath());
            // Makes the file writable by every user, not only its owner, so the server can replace
            // it when the save is uploaded.
            stored.setWritable(true, false);

            MainActivity main = WebDavFamilyLinkTest.link(Robolectric.buildActivity(MainActivity.class).setup(), 6, dav.url());
            HomeListSteps.await(() -> HomeListSteps.names(main).contains("Team.kdbx"));
            HomeListSteps.open(main, "Team.kdbx");
            // The viewer is built from the intent that opening the file started.
            ActivityController<SSWKeepassViewerActivity> viewer = Robolectric.buildActivity(SSWKeepassViewerActivity.class, HomeListSteps.nextStarted(main)).setup();
            FragmentActivity keepass = viewer.get();
            // The unlock dialog is found by its fragment tag; the password goes into its field
            // before authorize is tapped.
            android.app.Dialog unlock = ((androidx.fragment.app.DialogFragment) keepass.getSupportFragmentManager().findFragmentByTag("PasswordEnterDialogFragment")).getDialog();
            ((android.widget.EditText) unlock.findViewById(ViewIds.et_password)).setText(PWD);
            Tap.on(unlock.findViewById(ViewIds.b_authorize));
            // Waits until the session holds the opened database before the entry list is touched.
            HomeListSteps.await(() -> com.dalvavio.keepasseditor.SessionState.getDatabase() != null);
            Tap.row(((androidx.fragment.app.ListFragment) keepass.getSupportFragmentManager().findFragmentById(R.id.fragment_entrylist)).getListView(), 0); // Mail
            Tap.menu(keepass, ViewIds.menu_toggle_edit);
            ViewGroup rows = keepass.findViewById(ViewIds.ll_properties);
            // Finds the property row whose key is UserName and types bob into it; other rows stay
            // as they were.
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i) instanceof PropertyView && "UserName".equals(((PropertyView) rows.getChildAt(i)).getKey())) {
                    ((PropertyView) rows.getChildAt(i)).getEditText().setText("bob");
                }
            }
            // Runnables that AsyncTasks submit pile up here instead of running, so the save is
            // still pending when the editor is left.
            List<Runnable> slow = new ArrayList<>();
            ShadowPausedAsyncTask.overrideExecutor(slow::add); // the save goes on while the user does
            Tap.menu(keepass, ViewIds.menu_save_entry);
            // Restores the default executor straight after the save is tapped, so that only the
            // save's work is held back.
            ShadowPausedAsyncTask.overrideExecutor(null);
            Tap.back(keepass); // the entry closed
            Tap.back(keepass); // the editor left
            // The viewer must already be finishing before the held save runs, because that order
            // is what this test covers.
            assertTrue(keepass.isFinishing());
            viewer.pause().stop().destroy();
            // The held work now runs on the real thread pool, after the viewer is destroyed.
            slow.forEach(android.os.AsyncTask.THREAD_POOL_EXECUTOR::execute);
            // The activity that the save's end started from the finished viewer is built, and it
            // performs the upload.
            Robolectric.buildActivity(ImportFileActivity.class, HomeListSteps.nextStarted(keepass)).setup();
            HomeListSteps.await(() -> {
                try {
                    // Reopens the server's copy on each poll; while the upload is incomplete the
                    // open can throw.
                    return "bob".equals(KeePassDatabase.getInstance(stored).openDatabase(PWD).getEntryByTitle("Mail").getUsername());
                } catch (RuntimeException unfinished) {
                    // A partly written file counts as not done yet, and polling goes on.
                    return false;
                }
            });
        } finally {
            dav.stop();
        }
    }
}
