/*
 * Drives the KeePass viewer and editor activities under Robolectric along the paths a user takes,
 * then reopens the file on disk with openkeepass to check what was saved. A database is either
 * written directly into Docs with KeePassWriter or made on the create screen and stored by
 * ImportFileActivity, then tapped in the file list and unlocked through the
 * PasswordEnterDialogFragment. Edits are made through menu taps, list rows and dialogs.
 * SessionState.getDatabase() is the shared state that most asserts read, and setUp clears it. The
 * viewer's controller is kept in a field so that after an activity is recreated in landscape,
 * tests can reach the rebuilt instance.
 */
package com.dalvavio.keepasseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.dalvavio.keepasseditor.ui.EntryListFragment;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.ui.SSWKeepassCreateActivity;
import com.dalvavio.smenc.ui.SSWKeepassViewerActivity;
import com.google.android.material.textfield.TextInputLayout;

import de.slackspace.openkeepass.KeePassDatabase;
import de.slackspace.openkeepass.domain.EntryBuilder;
import de.slackspace.openkeepass.domain.GroupBuilder;
import de.slackspace.openkeepass.domain.KeePassFile;
import de.slackspace.openkeepass.domain.KeePassFileBuilder;
import de.slackspace.openkeepass.domain.TimesBuilder;

import keepass.db.io.KeePassWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

/** KeePass editor jobs: a database tapped in the container's file list, or made from the list's + (KeePass database). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class KeepassEditorTest {

    /**
     * The master password for every database made here, except where a test types its own.
     */
    private static final String PWD = "correct horse battery";
    /**
     * The app's files dir: the create screen writes its new database here, and the key files the
     * tests make live here too.
     */
    private File dir;
    private File docs;
    /**
     * Supplies the running method's name, so each test writes its own .kdbx and never reopens one
     * that an earlier test left behind.
     */
    @org.junit.Rule
    public org.junit.rules.TestName test = new org.junit.rules.TestName();
    /**
     * Set by createForm; store and the tests read the intents it starts and deliver results back
     * to it.
     */
    private com.dalvavio.smenc.ui.MainActivity main;

    @Before
    public void setUp() {
        docs = com.dalvavio.smenc.ui.HomeListSteps.docs(); // the device's storage, whose Docs folder the file list shows
        // AsyncTasks then run inline on the calling thread, so loads and saves finish before the
        // next step instead of racing the asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Drops any database an earlier test left unlocked; the assertNull and assertNotNull
        // checks on getDatabase rely on starting empty.
        SessionState.clear();
        dir = RuntimeEnvironment.getApplication().getFilesDir(); // where the create screen makes a database
    }

    /**
     * Text goes into the EditText that the TextInputLayout wraps, as typing would; a layout
     * without one throws a NullPointerException.
     */
    private static void type(Activity a, int layoutId, String text) {
        ((TextInputLayout) a.findViewById(layoutId)).getEditText().setText(text);
    }

    /** A database with one entry in "General"; the entry expired yesterday. */
    private File makeDatabase() {
        // The expiry is one day back from now, so the entry is already expired when it is opened;
        // unlockBrowseAndSeeExpiredEntry checks this through the strike-through on its title.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        EntryBuilder mail = new EntryBuilder("Mail").username("ann").password("s3cret")
                .times(new TimesBuilder().expires(true).expiryTime(yesterday).build());
        // The PIN field is added as protected; duplicateCustomFieldIsRefused later tries the same
        // key to trigger the refusal.
        try {
            mail.addCustomProperty(new de.slackspace.openkeepass.domain.Property("PIN", "1234", true), false);
        } catch (com.dalvavio.keepasseditor.exceptions.PropertyKeyAlreadyTakenException e) {
            // The key is new on this builder, so the checked exception cannot occur here and is
            // turned into a test failure.
            throw new AssertionError(e);
        }
        GroupBuilder general = new GroupBuilder("General").addEntry(mail.build());
        // The recycle bin is enabled so that a delete moves the entry into the bin rather than
        // removing it. The tree is a root "vault" holding one group, "General", which holds the
        // single "Mail" entry, so "General" is row 0 after unlocking.
        KeePassFile db = new KeePassFileBuilder(new de.slackspace.openkeepass.domain.MetaBuilder("vault")
                .recycleBinEnabled(true).recycleBinUuid(java.util.UUID.randomUUID()).build()).addTopGroups(new GroupBuilder("vault").addGroup(general.build()).build()).build();
        File file = new File(docs, test.getMethodName() + ".kdbx"); // Docs and the keyring's kept passwords outlive a test
        // A null key file means the database is protected by the password alone.
        KeePassWriter.writeDatabase(db, PWD, null, file.getAbsolutePath());
        return file;
    }

    /** The file (in Docs) tapped in the file list; the viewer started from the app's intent. */
    private FragmentActivity openViewer(File file) {
        Intent intent;
        try {
            // tapInDocs returns the intent the file list would start; its checked exceptions
            // become an AssertionError so callers need no throws clause.
            intent = com.dalvavio.smenc.ui.HomeListSteps.tapInDocs(file.getName());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Checks that the list routes a .kdbx file to the KeePass viewer and not to another
        // screen.
        assertEquals(SSWKeepassViewerActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept in the field so that tests which recreate the activity can get
        // the new instance through viewer.get().
        viewer = Robolectric.buildActivity(SSWKeepassViewerActivity.class, intent).setup();
        // Runs the work posted during setup, such as showing the password prompt, before the
        // prompt is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return viewer.get();
    }

    private org.robolectric.android.controller.ActivityController<SSWKeepassViewerActivity> viewer;

    /**
     * Finds the prompt by its fragment tag; this throws a NullPointerException if no prompt is
     * shown, for example when the keyring has already unlocked the database.
     */
    private void unlock(FragmentActivity activity, String password) {
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("PasswordEnterDialogFragment");
        ((EditText) dialog.getDialog().findViewById(ViewIds.et_password)).setText(password);
        com.dalvavio.smenc.Tap.on(dialog.getDialog().findViewById(ViewIds.b_authorize));
        // The authorize handler's posted results, such as the session being set or an error toast,
        // land before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file list's + in Docs and its KeePass database entry: the create screen the app starts. */
    private Activity createForm() {
        // A fresh MainActivity is built on each call; store and the later nextStarted calls read
        // the intents this instance started.
        main = Robolectric.buildActivity(com.dalvavio.smenc.ui.MainActivity.class).setup().get();
        try {
            // The returned intent is kept so that store can hand the create screen's result back
            // under the same request.
            create = com.dalvavio.smenc.ui.HomeListSteps.newInDocs(main, com.dalvavio.smenc.R.id.bs_keepass);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(SSWKeepassCreateActivity.class, create).setup().get();
    }

    private Intent create;

    /** The create screen's new database handed back to the list and stored into Docs by the save screen. */
    private File store(Activity form, String name) throws Exception {
        // Delivers the create screen's result to the list as if it had returned. The list then
        // starts ImportFileActivity for a result, which is run and its result delivered back in
        // turn.
        shadowOf(main).receiveResult(create, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Intent store = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(com.dalvavio.smenc.ui.ImportFileActivity.class, store).setup().get();
        shadowOf(main).receiveResult(store, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        File file = new File(docs, name);
        // Polls until the file appears in Docs, because the import may finish after its result has
        // been delivered.
        com.dalvavio.smenc.OfficeRoute.await(() -> file.exists() ? file : null);
        return file;
    }

    @Test
    public void createDatabaseAndOpenIt() {
        // The typed name "work/home" comes out as "work_home.kdbx" in the files dir, as the assert
        // pins: the slash does not become a folder.
        Activity a = createForm();
        type(a, ViewIds.wrapper_et_name, "work/home");
        type(a, ViewIds.wrapper_et_password, PWD);
        type(a, ViewIds.wrapper_et_password_confirm, PWD);
        Tap.on(a.findViewById(ViewIds.keepass_create_button));

        String path = shadowOf(a).getResultIntent().getStringExtra("filePath");
        assertEquals(new File(dir, "work_home.kdbx").getAbsolutePath(), path);
        KeePassFile db = KeePassDatabase.getInstance(path).openDatabase(PWD);
        // The six groups the create screen puts under the first top group; only their count is
        // checked.
        assertEquals(6, db.getTopGroups().get(0).getGroups().size());
    }

    /** A user's tap on a list's row, scrolled into sight. */
    private static void tapRow(android.widget.AbsListView view, int pos) {
        // setSelection scrolls the row into the visible range. getChildAt indexes only the visible
        // children, so the adapter position is shifted by getFirstVisiblePosition; the idle before
        // it lets layout run, without which the child can be null.
        view.setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
        com.dalvavio.smenc.Tap.on(view.getChildAt(pos - view.getFirstVisiblePosition()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A long press on a row starts the selection; then the selection bar's item, in the bar or under its "More options". */
    private static void holdRowThenPick(FragmentActivity activity, ListView view, int pos, int itemId) {
        view.setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
        Tap.hold(view.getChildAt(pos - view.getFirstVisiblePosition()));
        Tap.menu(activity, itemId);
    }

    /**
     * Returns the first adapter position whose item is a group with the given name, skipping entry
     * and back rows, or -1 if there is none; passing -1 on to tapRow would fail there.
     */
    private static int rowOf(ListView view, String name) {
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            com.dalvavio.keepasseditor.model.ListItem item = (com.dalvavio.keepasseditor.model.ListItem) view.getAdapter().getItem(i);
            if (item.getGroup() != null && name.equals(item.getGroup().getName())) return i;
        }
        return -1;
    }

    /** From the FAB's "new entry" option: fills title and password (twice) and saves. */
    public static void addEntry(FragmentActivity activity, String title, String password) {
        // In the FAB's option dialog, row 0 is a new entry; other tests use row 1 for a credit
        // card and row 2 for a new group.
        Tap.on(activity.findViewById(ViewIds.keepas_list_fab));
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        setProperty(activity, "Title", title);
        setProperty(activity, "Password", password);
        // Every PasswordConfirmView row gets the same password, so the confirm field matches the
        // password typed above.
        android.view.ViewGroup rows = activity.findViewById(ViewIds.ll_properties);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof com.dalvavio.keepasseditor.ui.views.PasswordConfirmView)
                ((com.dalvavio.keepasseditor.ui.views.PasswordConfirmView) rows.getChildAt(i)).getEditText().setText(password);
        }
        Tap.menu(activity, ViewIds.menu_save_entry);
        // the save's end (its progress gone) before the bar's next tap (a save ending meanwhile left no Close entry in "More options")
        for (int i = 0; i < 300 && activity.findViewById(ViewIds.keepass_list_saving).getVisibility() == android.view.View.VISIBLE; i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Closing the entry returns the screen to the list, so the next addEntry starts from the
        // FAB again.
        Tap.menu(activity, ViewIds.menu_close_entry);
    }

    @Test
    public void newDatabaseKeepsGroupAndPasswordsOverSavesAndEditsFromSearch() throws Exception {
        Activity form = createForm();
        type(form, ViewIds.wrapper_et_name, "team");
        type(form, ViewIds.wrapper_et_password, PWD);
        type(form, ViewIds.wrapper_et_password_confirm, PWD);
        // Creates "team" and stores it in Docs; from there it is opened exactly as a tapped file
        // would be.
        Tap.on(form.findViewById(ViewIds.keepass_create_button));
        File file = store(form, "team.kdbx"); // then tapped in the list

        FragmentActivity activity = openViewer(file);
        unlock(activity, PWD);
        Tap.on(activity.findViewById(ViewIds.keepas_list_fab)); // new group
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 of the FAB's option dialog is a new group; the dialog that follows is fetched as
        // the latest dialog.
        tapRow(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView(), 2);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog groupDialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) groupDialog.findViewById(ViewIds.et_editgroup)).setText("Servers");
        Tap.on(groupDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        // The entry list lives in a fragment of the viewer; its ListView is what the row taps and
        // adapter checks use.
        ListView view = ((EntryListFragment) activity.getSupportFragmentManager().findFragmentById(com.dalvavio.smenc.R.id.fragment_entrylist)).getListView();
        int servers = rowOf(view, "Servers");
        tapRow(view, servers);
        shadowOf(Looper.getMainLooper()).idle();
        // Checks that the group was entered: the last row is the back row.
        assertTrue(((com.dalvavio.keepasseditor.model.ListItem) view.getAdapter().getItem(view.getAdapter().getCount() - 1)).isBack());
        addEntry(activity, "db-01", "pw-db-01");
        addEntry(activity, "db-02", "pw-db-02");
        // Reads the in-memory session, before any reopening from disk, to check that the first
        // entry kept its password over the second save.
        assertEquals("pw-db-01", SessionState.getDatabase().getEntryByTitle("db-01").getPassword());

        // The search narrows the list to the matching entry, which then sits at row 0.
        search(activity, "db-02");
        tapRow(view, 0);
        Tap.menu(activity, ViewIds.menu_toggle_edit);
        setProperty(activity, "UserName", "root");
        Tap.menu(activity, ViewIds.menu_save_entry);
        shadowOf(Looper.getMainLooper()).idle();

        // Reopens from disk with the master password, so the group, both passwords and the user
        // name edited from search are all checked as saved.
        KeePassFile saved = KeePassDatabase.getInstance(file).openDatabase(PWD);
        de.slackspace.openkeepass.domain.Group group = saved.getGroupByName("Servers");
        // The new group is one of the top groups, not nested inside another.
        assertTrue(saved.getTopGroups().contains(group));
        assertEquals(2, group.getEntries().size());
        assertEquals("pw-db-01", group.getEntryByTitle("db-01").getPassword());
        assertEquals("pw-db-02", group.getEntryByTitle("db-02").getPassword());
        assertEquals("root", group.getEntryByTitle("db-02").getUsername());
    }

    /** Right after unlocking (no group opened), the list's new entry goes to the top level and is saved. */
    @Test
    public void newEntryAtTheTopLevelIsSaved() {
        // No group is opened before the entry is added, so the assert looks among the top-level
        // entries.
        File file = makeDatabase();
        FragmentActivity activity = openViewer(file);
        unlock(activity, PWD);
        addEntry(activity, "Bank", "pw-bank");

        KeePassFile saved = KeePassDatabase.getInstance(file).openDatabase(PWD);
        assertEquals("pw-bank", saved.getTopEntries().stream().filter(e -> "Bank".equals(e.getTitle())).findFirst().get().getPassword());
    }

    /**
     * A new database protected by a chosen key file: the file's name is shown; stored into Docs, the editor opened at once
     * asks for both, and an entry added there is in the stored file, which opens with both.
     */
    @Test
    public void createDatabaseWithChosenKeyFile() throws Exception {
        // The key file is written to the files dir and later handed to the picker result as a file
        // Uri.
        File key = new File(dir, "vault.key");
        java.nio.file.Files.write(key.toPath(), "some key file bytes".getBytes());
        Activity a = createForm();
        type(a, ViewIds.wrapper_et_name, "safe"); // unlockWithPasswordAndKeyFile leaves a keyed.kdbx in Docs
        type(a, ViewIds.wrapper_et_password, PWD);
        type(a, ViewIds.wrapper_et_password_confirm, PWD);
        com.dalvavio.smenc.Tap.on(a.findViewById(ViewIds.b_choose_keyfile));
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // Choosing a key file opens the system document picker, not a file path field.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picker's answer is delivered straight to the create screen, as if the user had
        // picked the file.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(key)));
        android.widget.TextView label = a.findViewById(ViewIds.tv_keyfile);
        assertTrue(label.isShown());
        assertEquals("vault.key", label.getText().toString());
        // Picking a file switches the key-file checkbox on by itself.
        assertTrue(((android.widget.CompoundButton) a.findViewById(ViewIds.cb_use_keyfile)).isChecked());
        com.dalvavio.smenc.Tap.on(a.findViewById(ViewIds.keepass_create_button));
        File file = store(a, "safe.kdbx");

        // the editor the app opens at once asks for the key file too; an entry added there reaches the stored file
        viewer = Robolectric.buildActivity(SSWKeepassViewerActivity.class, com.dalvavio.smenc.ui.HomeListSteps.nextStarted(main)).setup();
        FragmentActivity activity = viewer.get();
        chooseKeyFile(activity, key);
        unlock(activity, PWD);
        addEntry(activity, "Bank", "pw-bank");
        saveThroughTheSaveScreen(activity);
        // Polls until the stored file opens with both the password and the key file and holds the
        // entry; any exception while the file is still being written counts as not yet.
        com.dalvavio.smenc.ui.HomeListSteps.await(() -> {
            try {
                return "pw-bank".equals(KeePassDatabase.getInstance(file).openDatabase(PWD, new java.io.FileInputStream(key)).getEntryByTitle("Bank").getPassword());
            } catch (RuntimeException | java.io.IOException unfinished) {
                return false;
            }
        });
    }

    /** A new database protected by a key file alone (no password): the editor opened at once opens with the key file, and saves. */
    @Test
    public void newDatabaseWithAKeyFileAloneOpensWithIt() throws Exception {
        File key = new File(dir, "alone.key");
        java.nio.file.Files.write(key.toPath(), "key file bytes alone".getBytes());
        Activity a = createForm();
        // No password is typed at all; only the name and the key file are given.
        type(a, ViewIds.wrapper_et_name, "keyonly");
        com.dalvavio.smenc.Tap.on(a.findViewById(ViewIds.b_choose_keyfile));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(key)));
        com.dalvavio.smenc.Tap.on(a.findViewById(ViewIds.keepass_create_button));
        File file = store(a, "keyonly.kdbx");

        // The editor starts straight from the store, so only the key file and an empty password
        // are given to the prompt.
        viewer = Robolectric.buildActivity(SSWKeepassViewerActivity.class, com.dalvavio.smenc.ui.HomeListSteps.nextStarted(main)).setup();
        chooseKeyFile(viewer.get(), key);
        unlock(viewer.get(), "");
        assertNotNull(SessionState.getDatabase()); // the prompt had refused it: "The password or key file is wrong."
        addEntry(viewer.get(), "Bank", "pw-bank");
        saveThroughTheSaveScreen(viewer.get());
        com.dalvavio.smenc.ui.HomeListSteps.await(() -> {
            try {
                // Opens with the key file alone, the openkeepass call that takes no password.
                return KeePassDatabase.getInstance(file).openDatabase(new java.io.FileInputStream(key)).getEntryByTitle("Bank") != null;
            } catch (RuntimeException | java.io.IOException unfinished) {
                return false;
            }
        });
    }

    /**
     * A new database named as one already in Docs: the save screen asks, Keep both stores it beside, and the editor the app
     * opens then saves into the one kept beside, leaving the other as it was (the intents copied, as a device hands them on).
     */
    @Test
    public void newDatabaseKeptBesideOneOfTheSameName() throws Exception {
        // Written under the test's own name, so the name typed below collides with it in Docs.
        File other = makeDatabase();
        // Its bytes are kept so that the final assert can show the existing file was never
        // written.
        byte[] before = java.nio.file.Files.readAllBytes(other.toPath());
        Activity a = createForm();
        type(a, ViewIds.wrapper_et_name, test.getMethodName());
        type(a, ViewIds.wrapper_et_password, PWD);
        type(a, ViewIds.wrapper_et_password_confirm, PWD);
        Tap.on(a.findViewById(ViewIds.keepass_create_button));
        shadowOf(main).receiveResult(create, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        Intent store = shadowOf(main).getNextStartedActivityForResult().intent;
        // The save screen gets a parcelled copy of the intent, so it cannot rely on objects shared
        // with the list.
        Activity screen = Robolectric.buildActivity(com.dalvavio.smenc.ui.ImportFileActivity.class, copied(store)).setup().get();
        // The save screen asks because the name is taken; BUTTON_NEGATIVE is the one labelled
        // "Keep both", as the assert confirms.
        android.widget.Button keepBoth = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Keep both", keepBoth.getText().toString());
        Tap.on(keepBoth);
        // The save screen finishes only after storing the file, so its result is read after that.
        com.dalvavio.smenc.ui.HomeListSteps.await(screen::isFinishing);
        shadowOf(main).receiveResult(store, shadowOf(screen).getResultCode(), copied(shadowOf(screen).getResultIntent()));

        viewer = Robolectric.buildActivity(SSWKeepassViewerActivity.class, copied(com.dalvavio.smenc.ui.HomeListSteps.nextStarted(main))).setup();
        unlock(viewer.get(), PWD);
        addEntry(viewer.get(), "Bank", "pw-bank");
        saveThroughTheSaveScreen(viewer.get());
        // The copy kept beside the other gets "-1" before the extension, for example
        // "newDatabaseKeptBesideOneOfTheSameName-1.kdbx".
        File kept = new File(docs, test.getMethodName() + "-1.kdbx");
        com.dalvavio.smenc.ui.HomeListSteps.await(() -> com.dalvavio.smenc.ui.FileListJobsTest.holdsBank(kept));
        assertTrue(java.util.Arrays.equals(before, java.nio.file.Files.readAllBytes(other.toPath())));
    }

    /**
     * A new database left with Back, then a second one of the same name made in another folder with another password: the
     * editor opened at once asks for the second one's key (it showed the first one unasked, and its saves wrote that over the second).
     */
    @Test
    public void secondNewDatabaseOfTheSameNameAfterBackAsksForItsKey() throws Exception {
        // The folder is made before MainActivity is built, so the list shows it as a row.
        new File(docs, "Other").mkdirs();
        Activity form = createForm();
        type(form, ViewIds.wrapper_et_name, "twin");
        type(form, ViewIds.wrapper_et_password, PWD);
        type(form, ViewIds.wrapper_et_password_confirm, PWD);
        Tap.on(form.findViewById(ViewIds.keepass_create_button));
        store(form, "twin.kdbx");
        viewer = Robolectric.buildActivity(SSWKeepassViewerActivity.class, com.dalvavio.smenc.ui.HomeListSteps.nextStarted(main)).setup();
        unlock(viewer.get(), PWD);
        addEntry(viewer.get(), "Bank", "pw-bank");
        // Back from the editor, not Close, with an entry added to the first "twin".
        Tap.back(viewer.get());
        assertTrue(viewer.get().isFinishing());

        com.dalvavio.smenc.OfficeRoute.tapRow(com.dalvavio.smenc.ui.HomeListSteps.list(main).getListView(), "Other");
        // Entering the folder is not immediate, so this waits until the list's current folder ends
        // in "Other".
        com.dalvavio.smenc.ui.HomeListSteps.await(() -> com.dalvavio.smenc.ui.HomeListSteps.list(main).currentFolder.endsWith("Other"));
        com.dalvavio.smenc.ui.FileListJobsTest.pickNew(com.dalvavio.smenc.ui.HomeListSteps.list(main).getFab(), com.dalvavio.smenc.R.id.bs_keepass);
        // The field is replaced, so store hands the second create screen's result back under this
        // request.
        create = shadowOf(main).getNextStartedActivityForResult().intent;
        form = Robolectric.buildActivity(SSWKeepassCreateActivity.class, create).setup().get();
        type(form, ViewIds.wrapper_et_name, "twin");
        type(form, ViewIds.wrapper_et_password, "another password");
        type(form, ViewIds.wrapper_et_password_confirm, "another password");
        Tap.on(form.findViewById(ViewIds.keepass_create_button));
        store(form, "Other/twin.kdbx");
        viewer = Robolectric.buildActivity(SSWKeepassViewerActivity.class, com.dalvavio.smenc.ui.HomeListSteps.nextStarted(main)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt must be shown: the second "twin" must not open without its own password.
        assertNotNull(viewer.get().getSupportFragmentManager().findFragmentByTag("PasswordEnterDialogFragment"));
        unlock(viewer.get(), "another password");
        // Opened with the second password and holding no "Bank", this is the second database and
        // not the first one's session.
        assertNull(SessionState.getDatabase().getEntryByTitle("Bank"));
    }

    /** The intent as a device hands it to the next screen: written to a parcel and read back, no object shared. */
    private static Intent copied(Intent intent) {
        // Writing to a parcel and reading back gives an Intent that shares no objects with the
        // original; the position must be reset to 0 first or the read starts after the written
        // data.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The parcel is returned to its pool only after the copy has been fully read from it.
        parcel.recycle();
        return copy;
    }

    /** The save screen the editor hands its save to (earlier screens' intents passed over), run with a copy of its intent. */
    private static void saveThroughTheSaveScreen(FragmentActivity editor) throws InterruptedException {
        // A one-slot array lets the lambda keep the intent it last took.
        Intent[] save = new Intent[1];
        java.util.function.Predicate<Intent> edited = i -> i != null && "com.dalvavio.smenc.save.edited.file".equals(i.getAction());
        // Each poll reuses the intent it already holds if that one matches; otherwise it takes the
        // next started activity. getNextStartedActivity consumes what it returns, so intents for
        // other screens are dropped until the save intent with this action turns up.
        com.dalvavio.smenc.ui.HomeListSteps.await(() -> edited.test(save[0]) || edited.test(save[0] = shadowOf(editor).getNextStartedActivity()));
        // Runs the save screen on a parcelled copy, as a device would hand the intent over.
        Robolectric.buildActivity(com.dalvavio.smenc.ui.ImportFileActivity.class, copied(save[0])).setup();
    }

    /** A key file created from the create screen is written where the user chose and named on the screen; its remove button drops it. */
    @Test
    public void createKeyFileFromTheCreateScreen() throws Exception {
        Activity a = createForm();
        type(a, ViewIds.wrapper_et_name, "vault");
        // The create-key-file button asks for a new document through the system picker.
        com.dalvavio.smenc.Tap.on(a.findViewById(ViewIds.b_create_keyfile));
        // This local intent hides the create field for the rest of the method.
        Intent create = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        File key = new File(dir, "new.key");
        // The chosen file starts empty; the later length check shows the screen wrote key bytes
        // into it.
        key.createNewFile();
        shadowOf(a).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(key)));
        assertTrue(key.length() > 0);
        assertEquals("new.key", ((android.widget.TextView) a.findViewById(ViewIds.tv_keyfile)).getText().toString());
        assertTrue(((android.widget.CompoundButton) a.findViewById(ViewIds.cb_use_keyfile)).isChecked());
        android.view.View remove = a.findViewById(ViewIds.b_remove_keyfile);
        assertTrue(remove instanceof app.ui.WordImageButton && "Remove key file".equals(remove.getContentDescription())); // the button shows its word
        com.dalvavio.smenc.Tap.on(a.findViewById(ViewIds.b_remove_keyfile)); // the password alone again
        // After the remove tap, the checkbox is off and the file name label is hidden.
        assertTrue(!((android.widget.CompoundButton) a.findViewById(ViewIds.cb_use_keyfile)).isChecked() && !a.findViewById(ViewIds.tv_keyfile).isShown());
    }

    @Test
    public void unlockBrowseAndSeeExpiredEntry() {
        FragmentActivity activity = openViewer(makeDatabase());
        unlock(activity, PWD);

        assertNotNull(SessionState.getDatabase());
        EntryListFragment list = (EntryListFragment) activity.getSupportFragmentManager().findFragmentById(com.dalvavio.smenc.R.id.fragment_entrylist);
        ListView view = list.getListView();
        // "General" is the only top-level row in this database, so it is row 0.
        tapRow(view, 0); // opens "General"
        shadowOf(Looper.getMainLooper()).idle();
        // the adapter sorts the ".." row first
        android.widget.TextView title = view.getAdapter().getView(1, null, view).findViewById(ViewIds.tv_title);
        assertEquals("Mail", title.getText().toString());
        // The entry expired yesterday, so its title is painted with a strike-through.
        assertTrue((title.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void editEntryAndSave() {
        File file = makeDatabase();
        FragmentActivity activity = openViewer(file);
        unlock(activity, PWD);
        ListView view = ((EntryListFragment) activity.getSupportFragmentManager().findFragmentById(com.dalvavio.smenc.R.id.fragment_entrylist)).getListView();
        tapRow(view, 0); // "General"
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(view, 1); // "Mail"
        shadowOf(Looper.getMainLooper()).idle();
        Tap.menu(activity, ViewIds.menu_toggle_edit);
        android.view.ViewGroup rows = activity.findViewById(ViewIds.ll_properties);
        // Only the PropertyView whose key is "UserName" gets the new text; other rows are left as
        // they were.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof com.dalvavio.keepasseditor.ui.views.PropertyView
                    && "UserName".equals(((com.dalvavio.keepasseditor.ui.views.PropertyView) rows.getChildAt(i)).getKey())) {
                ((com.dalvavio.keepasseditor.ui.views.PropertyView) rows.getChildAt(i)).getEditText().setText("bob");
            }
        }
        RuntimeEnvironment.setQualifiers("+land"); // the phone turned: the editor is made anew, showing the entry as typed
        // The recreate rebuilds the activity from saved state; the new instance comes from the
        // controller, since the old reference is gone.
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        activity = viewer.get();
        assertEquals("Mail", activity.getTitle().toString()); // the bar names the entry, not its group
        assertTrue(property(activity, "UserName").getEditText().isShown());
        // The unsaved "bob" survives the rebuild in a field that is still editable.
        assertEquals("bob", property(activity, "UserName").getEditText().getText().toString());
        Tap.menu(activity, ViewIds.menu_save_entry);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mail", activity.getTitle().toString()); // the saved entry, still shown, keeps its title over the list's reload

        assertEquals("bob", KeePassDatabase.getInstance(file).openDatabase(PWD).getEntryByTitle("Mail").getUsername());
        // The temp name is the full path with "~tmp~.kdbx" appended, for example
        // "editEntryAndSave.kdbx~tmp~.kdbx"; it must be gone once the save completes.
        assertFalse(new File(file.getPath() + "~tmp~.kdbx").exists());
    }

    @Test
    public void duplicateCustomFieldIsRefused() {
        // makeDatabase already gave "Mail" a "PIN" field, so adding the same key again must be
        // refused.
        FragmentActivity activity = openViewer(makeDatabase());
        unlock(activity, PWD);
        ListView view = ((EntryListFragment) activity.getSupportFragmentManager().findFragmentById(com.dalvavio.smenc.R.id.fragment_entrylist)).getListView();
        tapRow(view, 0); // "General"
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(view, 1); // "Mail"
        shadowOf(Looper.getMainLooper()).idle();
        Tap.menu(activity, ViewIds.menu_toggle_edit);
        Tap.on(activity.findViewById(ViewIds.b_add_prop));
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.et_property_key)).setText("PIN");
        ((EditText) dialog.findViewById(ViewIds.et_property_value)).setText("0000");
        Tap.on(((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));

        assertEquals(activity.getString(StringResourceIds.error_property_key_not_allowed), ShadowToast.getTextOfLatestToast());
        // After the refusal, the dialog stays open so the key can be changed.
        assertTrue(dialog.isShowing());
    }

    /** A wrong password opens nothing; the phone turned, Back in the key prompt closes the editor. */
    @Test
    public void wrongPasswordDoesNotOpen() {
        FragmentActivity activity = openViewer(makeDatabase());
        // The prompt's handler shows the error as a toast, and no database is set in the session.
        unlock(activity, "wrong password!");
        assertNull(SessionState.getDatabase());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(StringResourceIds.error_master_key_wrong)));
        // After the turn, the prompt is shown again in the new activity and is looked up anew from
        // its fragment.
        RuntimeEnvironment.setQualifiers("+land");
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        activity = viewer.get();
        android.view.View prompt = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("PasswordEnterDialogFragment")).getDialog().getWindow().getDecorView(); // the window on top takes the key
        // A full down and up pair is sent, as a real Back key press delivers both.
        prompt.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        prompt.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyPasswordIsRefused() {
        // An empty password with no key file is refused before any attempt to open the database.
        FragmentActivity activity = openViewer(makeDatabase());
        unlock(activity, "");
        assertNull(SessionState.getDatabase());
        assertEquals(activity.getString(StringResourceIds.error_password_empty), ShadowToast.getTextOfLatestToast());
        // Unlike Back, a refused password leaves the editor open.
        assertFalse(activity.isFinishing());
    }

    /** The key prompt's key-file switch, and the file picked in the picker it opens. */
    private static void chooseKeyFile(FragmentActivity activity, File key) {
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("PasswordEnterDialogFragment");
        // Switching the key file on in the prompt starts the document picker at once.
        com.dalvavio.smenc.Tap.on(dialog.getDialog().findViewById(ViewIds.cb_use_keyfile));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picked file's Uri is delivered to the viewer as the picker's answer.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(key)));
    }

    @Test
    public void unlockWithPasswordAndKeyFile() throws Exception {
        File key = new File(dir, "vault.key");
        java.nio.file.Files.write(key.toPath(), "some key file bytes".getBytes());
        // A minimal database with one empty top group, named "k", so the assert can recognise it
        // by its name.
        KeePassFile db = new KeePassFileBuilder("k").addTopGroups(new GroupBuilder("k").build()).build();
        // The name is fixed rather than taken from the test, so this file stays in Docs for the
        // later tests.
        File file = new File(docs, "keyed.kdbx");
        // Encrypted with both the password and the key file's raw bytes, so neither one alone
        // opens it.
        KeePassWriter.writeDatabase(db, PWD, java.nio.file.Files.readAllBytes(key.toPath()), file.getAbsolutePath());
        FragmentActivity activity = openViewer(file);
        chooseKeyFile(activity, key);
        unlock(activity, PWD);
        assertNotNull(SessionState.getDatabase());
        assertEquals("k", SessionState.getDatabase().getMeta().getDatabaseName());
    }

    @Test
    public void newerTempFileIsPreferred() {
        File file = makeDatabase();
        // The temp file sits beside the database under the same suffix that the save uses.
        File tmp = new File(file.getPath() + "~tmp~.kdbx");
        KeePassWriter.writeDatabase(new KeePassFileBuilder("newer").addTopGroups(new GroupBuilder("newer").build()).build(), PWD, null, tmp.getPath());
        // Made five seconds newer than the database, so the viewer reads its "newer" content.
        tmp.setLastModified(file.lastModified() + 5000);
        unlock(openViewer(file), PWD);
        assertEquals("newer", SessionState.getDatabase().getMeta().getDatabaseName());
        // The viewer deletes the temp file once it has taken its content.
        assertFalse(tmp.exists());
    }

    private EntryListFragment openGeneral(FragmentActivity activity) {
        EntryListFragment list = (EntryListFragment) activity.getSupportFragmentManager().findFragmentById(com.dalvavio.smenc.R.id.fragment_entrylist);
        // Row 0 is "General", which makeDatabase puts as the only top-level group.
        tapRow(list.getListView(), 0); // "General"
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The bar's search item tapped (the bar is built again, its search open) and the words typed into its field. */
    private static void search(FragmentActivity activity, String words) {
        Tap.menu(activity, ViewIds.menu_search);
        EditText field = activity.findViewById(androidx.appcompat.R.id.search_src_text);
        // The search field is looked up by the appcompat id of the SearchView; its being shown
        // proves the search opened.
        assertTrue(field.isShown());
        field.setText(words);
    }

    @Test
    public void searchFindsEntryByUserName() {
        FragmentActivity activity = openViewer(makeDatabase());
        unlock(activity, PWD);
        // "ANN" matches the user name "ann", so the match ignores case and looks at user names,
        // not only titles.
        search(activity, "ANN");
        ListView view = ((EntryListFragment) activity.getSupportFragmentManager().findFragmentById(com.dalvavio.smenc.R.id.fragment_entrylist)).getListView();
        // Only the one matching entry is left in the list, with no group or back rows.
        assertEquals(1, view.getAdapter().getCount());
        assertEquals("Mail", ((com.dalvavio.keepasseditor.model.ListItem) view.getAdapter().getItem(0)).getEntry().getTitle());
    }

    @Test
    public void deleteMovesEntryToRecycleBinAndSaves() throws Exception {
        File file = makeDatabase();
        FragmentActivity activity = openViewer(file);
        unlock(activity, PWD);
        EntryListFragment list = openGeneral(activity);
        // Row 1 is "Mail" because the back row sorts first in the opened group.
        holdRowThenPick(activity, list.getListView(), 1, ViewIds.menu_delete); // "Mail"
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the delete in the dialog that follows.
        Tap.on(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();

        KeePassFile saved = KeePassDatabase.getInstance(file).openDatabase(PWD);
        // The bin group is looked up by the app's string resource, so its name follows the app's
        // wording.
        assertEquals("Mail", saved.getGroupByName(activity.getString(StringResourceIds.recycle_bin)).getEntries().get(0).getTitle());
        assertTrue(saved.getGroupByName("General").getEntries().isEmpty());
    }

    @Test
    public void idleSessionLocksItself() {
        FragmentActivity activity = openViewer(makeDatabase());
        unlock(activity, PWD);
        // Advances the looper's clock by five minutes, which runs any delayed work due in that
        // time, including the idle lock.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5));
        assertNull(SessionState.getDatabase());
        // Besides clearing the session, the lock also finishes the editor.
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the first PropertyView with that key, or null; setProperty then throws a
     * NullPointerException for a missing key.
     */
    private static com.dalvavio.keepasseditor.ui.views.PropertyView property(Activity activity, String key) {
        android.view.ViewGroup rows = activity.findViewById(ViewIds.ll_properties);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof com.dalvavio.keepasseditor.ui.views.PropertyView
                    && key.equals(((com.dalvavio.keepasseditor.ui.views.PropertyView) rows.getChildAt(i)).getKey())) {
                return (com.dalvavio.keepasseditor.ui.views.PropertyView) rows.getChildAt(i);
            }
        }
        return null;
    }

    private static void setProperty(Activity activity, String key, String value) {
        property(activity, key).getEditText().setText(value);
    }

    @Test
    public void generatedPasswordFillsEntry() {
        FragmentActivity activity = openViewer(makeDatabase());
        unlock(activity, PWD);
        tapRow(openGeneral(activity).getListView(), 1); // "Mail"
        shadowOf(Looper.getMainLooper()).idle();
        // The EditText is taken before edit mode, so the final assert can show that the rebuilt
        // row, not this one, got the password.
        EditText shown = property(activity, "Password").getEditText(); // the row that edit mode rebuilds
        Tap.menu(activity, ViewIds.menu_toggle_edit);
        android.view.View generate = property(activity, "Password").getGeneratePasswordButton();
        assertTrue(generate instanceof app.ui.WordImageButton && "Generate".equals(generate.getContentDescription())); // the button shows its word
        // The Title row's generate button exists but is not shown.
        assertFalse(property(activity, "Title").getGeneratePasswordButton().isShown()); // only the password row has one
        Tap.on(generate);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The text shown in the generator dialog is what OK should put into the password field.
        String generated = ((TextInputLayout) dialog.findViewById(ViewIds.et_pwd_wrapper)).getEditText().getText().toString();
        Tap.on(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(generated.isEmpty());
        assertEquals(generated, property(activity, "Password").getEditText().getText().toString());
        assertFalse(generated.equals(shown.getText().toString())); // the rebuilt row's receiver was let go
    }

    @Test
    public void newCreditCardEntryFromTemplateIsSaved() {
        File file = makeDatabase();
        FragmentActivity activity = openViewer(file);
        unlock(activity, PWD);
        openGeneral(activity);
        Tap.on(activity.findViewById(ViewIds.keepas_list_fab));
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // Row 1 of the FAB's option dialog makes an entry from the credit card template.
        tapRow(options, 1); // credit card
        shadowOf(Looper.getMainLooper()).idle();
        // The template's field key is the app's string, so the value is both set and read back
        // under that same key.
        String number = activity.getString(StringResourceIds.templ_creditcard_cardnumber);
        setProperty(activity, "Title", "Visa");
        setProperty(activity, number, "4111");
        Tap.menu(activity, ViewIds.menu_save_entry);
        shadowOf(Looper.getMainLooper()).idle();

        KeePassFile saved = KeePassDatabase.getInstance(file).openDatabase(PWD);
        assertEquals("4111", saved.getGroupByName("General").getEntries().stream()
                .filter(e -> "Visa".equals(e.getTitle())).findFirst().get().getPropertyByName(number).getValue());
    }

    @Test
    public void cutAndPasteMovesEntryUpAndSaves() throws Exception {
        File file = makeDatabase();
        FragmentActivity activity = openViewer(file);
        unlock(activity, PWD);
        EntryListFragment list = openGeneral(activity);
        holdRowThenPick(activity, list.getListView(), 1, ViewIds.menu_move); // "Mail"
        tapRow(list.getListView(), 0); // ".."
        shadowOf(Looper.getMainLooper()).idle();
        // After the move, the paste is made at the top level, where ".." led.
        Tap.menu(activity, ViewIds.menu_paste);
        shadowOf(Looper.getMainLooper()).idle();

        KeePassFile saved = KeePassDatabase.getInstance(file).openDatabase(PWD);
        // The entry now comes first among the top-level entries, and "General" is left empty.
        assertEquals("Mail", saved.getTopEntries().get(0).getTitle());
        assertTrue(saved.getGroupByName("General").getEntries().isEmpty());
    }

    @Test
    public void copyUserNameToClipboard() {
        FragmentActivity activity = openViewer(makeDatabase());
        unlock(activity, PWD);
        tapRow(openGeneral(activity).getListView(), 1); // "Mail"
        shadowOf(Looper.getMainLooper()).idle();
        // The copy view of the "UserName" row puts the user name on the clipboard.
        Tap.on(property(activity, "UserName").getCopyView());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("ann", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void changeMasterPasswordSavesWithTheNewOne() {
        File file = makeDatabase();
        FragmentActivity activity = openViewer(file);
        unlock(activity, PWD);
        // the dialog's password fields (with end icons) relayout on every frame: frames wait for the clock
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Tap.menu(activity, ViewIds.menu_change_masterpassword);
        // 100 ms lets at least one frame run, which is when the dialog is shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // shown after a frame
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(ViewIds.wrapper_et_password)).getEditText().setText("a much newer password");
        ((TextInputLayout) dialog.findViewById(ViewIds.wrapper_et_password_confirm)).getEditText().setText("a much newer password");
        Tap.on(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening with the new password proves the save used it.
        assertEquals("Mail", KeePassDatabase.getInstance(file).openDatabase("a much newer password").getEntryByTitle("Mail").getTitle());
    }

    private static void keepPassword(File file, boolean remembered) {
        // Uses the same key store passphrase as JBaseTest, so the keyring can be read back here.
        com.dalvavio.jbase.JBKeyStore.initKeyStore(RuntimeEnvironment.getApplication(), "secret");
        long now = System.currentTimeMillis();
        // The password is kept under the database's absolute path, so the viewer finds it by the
        // file it opens; both timestamps are set to now.
        com.dalvavio.jbase.JBKeyStore.putPasswordKey(new com.dalvavio.jbase.PasswordKey(file.getAbsolutePath(), PWD, remembered, now, now, null, false));
    }

    @Test
    public void passwordKeptInKeyringUnlocksWithoutAsking() {
        File file = makeDatabase();
        keepPassword(file, true);
        // No unlock call follows: the kept password alone must open the database when the viewer
        // starts.
        openViewer(file);
        assertNotNull(SessionState.getDatabase());
    }

    /** The keyring on in Settings (the device has a lock screen), the prompt's fingerprint switch on at the unlock, the database closed and tapped again. */
    @Test
    public void fingerprintUnlocksWithTheKeptPassword() throws Exception {
        File file = makeDatabase();
        org.robolectric.shadows.ShadowFingerprintManager sensor = fingerprintSensor();
        // The keyring setting is only on offer when the device is secure, so the lock screen is
        // reported as present.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.KeyguardManager.class)).setIsDeviceSecure(true);
        org.robolectric.android.controller.ActivityController<com.dalvavio.smenc.ui.MainActivity> launcher = Robolectric.buildActivity(com.dalvavio.smenc.ui.MainActivity.class).setup();
        com.dalvavio.smenc.ui.HomeListSteps.drawerEntry(launcher.get(), com.dalvavio.smenc.R.string.menu_settings);
        Activity settings = Robolectric.buildActivity(com.dalvavio.smenc.ui.SettingsActivity.class, shadowOf(launcher.get()).getNextStartedActivity()).setup().get();
        // Tapping the setting's row turns its checkbox on.
        Tap.on(settings.findViewById(com.dalvavio.smenc.R.id.setting_enable_keyring));
        assertTrue(((android.widget.CheckBox) settings.findViewById(com.dalvavio.smenc.R.id.enable_keyring)).isChecked());
        Tap.back(settings);
        // Pausing and resuming the list matches coming back to it from Settings.
        launcher.pause().resume();
        // Walks down from the storage root through "Docs" to the file and taps it.
        com.dalvavio.smenc.OfficeRoute.tapDown(launcher.get(), android.os.Environment.getExternalStorageDirectory().getName(), "Docs", file.getName());
        viewer = Robolectric.buildActivity(SSWKeepassViewerActivity.class, com.dalvavio.smenc.ui.HomeListSteps.nextStarted(launcher.get())).setup();
        FragmentActivity activity = viewer.get();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog prompt = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PasswordEnterDialogFragment")).getDialog();
        // The fingerprint switch is turned on before unlocking, so the password is kept for the
        // finger.
        Tap.on(prompt.findViewById(ViewIds.cb_allow_fingerprint));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(prompt, org.robolectric.shadows.ShadowDialog.getLatestDialog()); // on at once: no explanation (whose OK turns it off) on top
        unlock(activity, PWD);
        closeAndOpenWithTheFinger(launcher, activity, file, sensor);
        assertNotNull(SessionState.getDatabase());
    }

    /** A database protected by a key file alone, unlocked with the fingerprint switch on, closed and tapped again: the finger opens it. */
    @Test
    public void fingerprintOpensADatabaseOfAKeyFileAlone() throws Exception {
        File key = new File(dir, "finger.key");
        java.nio.file.Files.write(key.toPath(), "finger key file bytes".getBytes());
        File file = new File(docs, "fingerkey.kdbx");
        // An empty password with the key file's bytes makes a database protected by the key file
        // alone.
        KeePassWriter.writeDatabase(new KeePassFileBuilder("f").addTopGroups(new GroupBuilder("f").build()).build(), "", java.nio.file.Files.readAllBytes(key.toPath()), file.getPath());
        org.robolectric.shadows.ShadowFingerprintManager sensor = fingerprintSensor();
        org.robolectric.android.controller.ActivityController<com.dalvavio.smenc.ui.MainActivity> launcher = Robolectric.buildActivity(com.dalvavio.smenc.ui.MainActivity.class).setup();
        com.dalvavio.smenc.OfficeRoute.tapDown(launcher.get(), android.os.Environment.getExternalStorageDirectory().getName(), "Docs", file.getName());
        viewer = Robolectric.buildActivity(SSWKeepassViewerActivity.class, com.dalvavio.smenc.ui.HomeListSteps.nextStarted(launcher.get())).setup();
        FragmentActivity activity = viewer.get();
        chooseKeyFile(activity, key);
        android.app.Dialog prompt = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PasswordEnterDialogFragment")).getDialog();
        // The fingerprint switch is on when unlocking, so what gets kept comes from the key file.
        Tap.on(prompt.findViewById(ViewIds.cb_allow_fingerprint));
        shadowOf(Looper.getMainLooper()).idle();
        unlock(activity, "");
        closeAndOpenWithTheFinger(launcher, activity, file, sensor);
        assertNotNull(SessionState.getDatabase()); // the kept key file had been tried with an empty password's hash: "wrong"
    }

    private static org.robolectric.shadows.ShadowFingerprintManager fingerprintSensor() {
        // The keystore provider is installed and the fingerprint permission is granted before the
        // sensor is asked for.
        device.AndroidKeyStoreProvider.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
        org.robolectric.shadows.ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // The sensor is reported as present with one enrolled fingerprint.
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    /** Closes the unlocked database, taps its row again in the list and touches the sensor. */
    private void closeAndOpenWithTheFinger(org.robolectric.android.controller.ActivityController<com.dalvavio.smenc.ui.MainActivity> launcher,
                                           FragmentActivity activity, File file, org.robolectric.shadows.ShadowFingerprintManager sensor) throws Exception {
        // Closing the database finishes the editor.
        Tap.menu(activity, ViewIds.menu_close_database);
        assertTrue(activity.isFinishing());
        // The lifecycle runs in the device's order: the editor pauses, the list resumes, then the
        // editor stops and is destroyed.
        viewer.pause();
        launcher.pause().resume(); // back from the editor (finished, then stopped and destroyed): the same list, the file tapped again
        viewer.stop().destroy();
        com.dalvavio.smenc.OfficeRoute.tapRow(com.dalvavio.smenc.ui.HomeListSteps.list(launcher.get()).getListView(), file.getName());
        // A new viewer is built from the list's started intent; the field still holds the closed
        // one.
        Robolectric.buildActivity(SSWKeepassViewerActivity.class, com.dalvavio.smenc.ui.HomeListSteps.nextStarted(launcher.get())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The session is empty before the finger touches, so the database that opens afterwards
        // can only come from the sensor.
        assertNull(SessionState.getDatabase());
        // Reports a successful scan; the idle then runs the unlock it triggers.
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editGroupRenamesAndSetsIcon() throws Exception {
        File file = makeDatabase();
        FragmentActivity activity = openViewer(file);
        unlock(activity, PWD);
        EntryListFragment list = (EntryListFragment) activity.getSupportFragmentManager().findFragmentById(com.dalvavio.smenc.R.id.fragment_entrylist);
        // Row 0 is "General"; the long press selects it and the Edit item opens the group dialog.
        holdRowThenPick(activity, list.getListView(), 0, ViewIds.menu_edit); // "General"
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.et_editgroup)).setText("Work");
        Tap.on(dialog.findViewById(ViewIds.ib_icon));
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.GridView icons = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ViewIds.gv_icons);
        // The icon grid goes through tapRow like a list: it is scrolled to position 5 and that
        // cell is tapped.
        tapRow(icons, 5);
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        de.slackspace.openkeepass.domain.Group work = KeePassDatabase.getInstance(file).openDatabase(PWD).getGroupByName("Work");
        // The renamed group keeps the picked icon id and still holds its entry.
        assertEquals(5, work.getIconId());
        assertEquals("Mail", work.getEntries().get(0).getTitle());
    }

    private FragmentActivity openMail(File file) {
        FragmentActivity activity = openViewer(file);
        unlock(activity, PWD);
        // Row 1 is "Mail", after the back row.
        tapRow(openGeneral(activity).getListView(), 1); // "Mail"
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The shown view reading the word alone (the bar's button), tapped. */
    private static void tapWord(Activity activity, String word) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any text that contains the word, ignoring case; the filter
        // then keeps only shown views whose text is exactly the word.
        activity.getWindow().getDecorView().findViewsWithText(found, word, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown() || !word.equals(((android.widget.TextView) v).getText().toString()));
        // The message names the missing word if nothing matched.
        assertTrue("no " + word + " is shown", !found.isEmpty());
        Tap.on(found.get(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The opened entry's user name edited to "bob", saved, and the entry closed. */
    private static void renameMailUserToBob(FragmentActivity activity) {
        Tap.menu(activity, ViewIds.menu_toggle_edit);
        setProperty(activity, "UserName", "bob");
        Tap.menu(activity, ViewIds.menu_save_entry);
        shadowOf(Looper.getMainLooper()).idle();
        // Back to the list after the save.
        Tap.menu(activity, ViewIds.menu_close_entry);
    }

    /** An entry saved and, still shown, edited again: the bar and the fields hold the saved values, and the next save keeps them. */
    @Test
    public void entryEditedAgainAfterASaveKeepsTheSavedValues() {
        File file = makeDatabase();
        FragmentActivity activity = openMail(file);
        tapWord(activity, "Edit"); // the bar's button reads its word
        setProperty(activity, "Title", "Webmail");
        setProperty(activity, "UserName", "bob");
        Tap.menu(activity, ViewIds.menu_save_entry);
        shadowOf(Looper.getMainLooper()).idle();
        // The bar shows the saved title, not the old one.
        assertEquals("Webmail", activity.getTitle().toString());
        tapWord(activity, "Edit");
        assertEquals("bob", property(activity, "UserName").getEditText().getText().toString()); // showed "ann" again
        // The third field changed later, so the second save must keep the values from the first.
        setProperty(activity, "URL", "https://mail.example");
        Tap.menu(activity, ViewIds.menu_save_entry);
        shadowOf(Looper.getMainLooper()).idle();
        de.slackspace.openkeepass.domain.Entry saved = KeePassDatabase.getInstance(file).openDatabase(PWD).getEntryByTitle("Webmail");
        assertEquals("bob", saved.getUsername());
        assertEquals("https://mail.example", saved.getUrl());
    }

    /** A new entry saved and still shown: Edit opens its fields for editing (it closed the entry). */
    @Test
    public void newEntrySavedThenEditIsEdited() {
        FragmentActivity activity = openViewer(makeDatabase());
        unlock(activity, PWD);
        Tap.on(activity.findViewById(ViewIds.keepas_list_fab));
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView(), 0); // new entry
        setProperty(activity, "Title", "Bank");
        Tap.menu(activity, ViewIds.menu_save_entry);
        shadowOf(Looper.getMainLooper()).idle();
        Tap.menu(activity, ViewIds.menu_toggle_edit);
        // The entry is still shown after the save, so Edit has something to open.
        assertNotNull(property(activity, "Title")); // the entry stays open
        assertTrue(property(activity, "Title").getEditText().isShown());
        assertTrue(property(activity, "Title").getEditText().isEnabled());
        // The save item is on the bar, so the entry is being edited, not just viewed.
        assertNotNull(Tap.shownMenuItem(activity, ViewIds.menu_save_entry));
    }

    @Test
    public void historyShowsTheEarlierVersion() {
        FragmentActivity activity = openMail(makeDatabase());
        // The rename saves the entry, which is what creates an earlier version.
        renameMailUserToBob(activity);
        EntryListFragment list = (EntryListFragment) activity.getSupportFragmentManager().findFragmentById(com.dalvavio.smenc.R.id.fragment_entrylist);
        tapRow(list.getListView(), 1); // "Mail" again
        shadowOf(Looper.getMainLooper()).idle();
        Tap.menu(activity, ViewIds.menu_history);
        shadowOf(Looper.getMainLooper()).idle();
        ListView versions = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // Row 0 of the history dialog is the version from before the rename.
        tapRow(versions, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ann", property(activity, "UserName").getEditText().getText().toString());
    }

    /** On a phone, the list's bar after an entry was edited and closed: search again, PASTE only while items are copied. */
    @Test
    public void listBarAfterAnEditShowsSearchAndPasteOnlyWhileItemsAreCopied() throws Exception {
        FragmentActivity activity = openMail(makeDatabase());
        renameMailUserToBob(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the entry is closed, the list's bar offers search again.
        assertNotNull(Tap.shownMenuItem(activity, ViewIds.menu_search));
        assertNull(Tap.shownMenuItem(activity, ViewIds.menu_paste));
        assertNull(Tap.shownMenuItem(activity, ViewIds.menu_paste_cancel));

        EntryListFragment list = (EntryListFragment) activity.getSupportFragmentManager().findFragmentById(com.dalvavio.smenc.R.id.fragment_entrylist);
        // Copy puts "Mail" into the paste buffer, and paste then shows on the bar.
        holdRowThenPick(activity, list.getListView(), 1, ViewIds.menu_copy); // "Mail"
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Tap.shownMenuItem(activity, ViewIds.menu_paste));
        // Cancelling the paste empties the buffer, so paste leaves the bar.
        Tap.menu(activity, ViewIds.menu_paste_cancel);
        assertNull(Tap.shownMenuItem(activity, ViewIds.menu_paste));
    }

    @Test
    public void expirySetFromTheDatePicker() {
        File file = makeDatabase();
        FragmentActivity activity = openMail(file);
        Tap.menu(activity, ViewIds.menu_toggle_edit);
        // The date row opens a date picker first; its OK then opens a time picker.
        Tap.on(activity.findViewById(ViewIds.tv_expiration_date)); // the expiry row's date
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The month is zero-based as in Calendar, so 0 is January: 15 January 2030.
        date.updateDate(2030, 0, 15);
        Tap.on(date.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        Tap.on(time.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        Tap.menu(activity, ViewIds.menu_save_entry);
        shadowOf(Looper.getMainLooper()).idle();
        Calendar expiry = KeePassDatabase.getInstance(file).openDatabase(PWD).getEntryByTitle("Mail").getTimes().getExpiryTime();
        assertEquals(2030, expiry.get(Calendar.YEAR));
        // Year and hour are read back from the saved file in the default time zone.
        assertEquals(10, expiry.get(Calendar.HOUR_OF_DAY));
    }

    /** The entry's icon picker open in edit, the phone turned, an icon picked and saved: the entry keeps it (the pick went to the row turned away). */
    @Test
    public void entryIconPickedAfterATurnIsSaved() {
        File file = makeDatabase();
        FragmentActivity activity = openMail(file);
        Tap.menu(activity, ViewIds.menu_toggle_edit);
        // The icon picker is opened from the Title row before the turn.
        Tap.on(property(activity, "Title").getIbIcon());
        RuntimeEnvironment.setQualifiers("+land");
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        activity = viewer.get();
        // The icon grid is taken from the latest dialog, the one shown again after the rebuild.
        tapRow(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ViewIds.gv_icons), 7);
        Tap.menu(activity, ViewIds.menu_save_entry);
        shadowOf(Looper.getMainLooper()).idle();
        // The saved icon id equals the grid position tapped.
        assertEquals(7, KeePassDatabase.getInstance(file).openDatabase(PWD).getEntryByTitle("Mail").getIconId());
    }

    /** A new group's icon picker open, the phone turned, an icon picked and OK: the group is saved with it (the pick went to the dialog turned away). */
    @Test
    public void newGroupIconPickedAfterATurnIsSaved() {
        File file = makeDatabase();
        FragmentActivity activity = openViewer(file);
        unlock(activity, PWD);
        Tap.on(activity.findViewById(ViewIds.keepas_list_fab));
        tapRow(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView(), 2); // new group
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.et_editgroup)).setText("Servers");
        // The icon picker is opened from the group dialog before the turn.
        Tap.on(dialog.findViewById(ViewIds.ib_icon));
        RuntimeEnvironment.setQualifiers("+land");
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ViewIds.gv_icons), 5);
        // The group dialog is taken again from its fragment, because the rebuild made a new one.
        dialog = (android.app.AlertDialog) ((androidx.fragment.app.DialogFragment) viewer.get().getSupportFragmentManager().findFragmentByTag("EditGroupDialogFragment")).getDialog();
        Tap.on(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        // The group is saved with the icon picked after the turn.
        assertEquals(5, KeePassDatabase.getInstance(file).openDatabase(PWD).getGroupByName("Servers").getIconId());
    }

    /** Turned while the entry is shown, then edited: a generated password and an added field are saved (the confirm row went back to the old password). */
    @Test
    public void generatedPasswordAndAddedFieldAfterATurnAreSaved() {
        File file = makeDatabase();
        FragmentActivity activity = openMail(file);
        RuntimeEnvironment.setQualifiers("+land");
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        activity = viewer.get();
        // Edit mode is entered only after the turn, in the rebuilt activity.
        Tap.menu(activity, ViewIds.menu_toggle_edit);
        Tap.on(property(activity, "Password").getGeneratePasswordButton());
        Tap.on(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // The generated text is read from the field, since the dialog's OK has filled it in.
        String generated = property(activity, "Password").getEditText().getText().toString();
        Tap.on(activity.findViewById(ViewIds.b_add_prop));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.et_property_key)).setText("Code");
        ((EditText) dialog.findViewById(ViewIds.et_property_value)).setText("9999");
        // The added field must reach the save together with the generated password.
        Tap.on(((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        Tap.menu(activity, ViewIds.menu_save_entry);
        shadowOf(Looper.getMainLooper()).idle();
        de.slackspace.openkeepass.domain.Entry saved = KeePassDatabase.getInstance(file).openDatabase(PWD).getEntryByTitle("Mail");
        assertEquals(generated, saved.getPassword());
        assertEquals("9999", saved.getPropertyByName("Code").getValue());
    }

    @Test
    public void copyNotificationCopiesThePassword() throws Exception {
        FragmentActivity activity = openMail(makeDatabase());
        // Opening an entry posts a notification with id 0, whose actions copy its values.
        android.app.Notification shown = shadowOf((android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(2, shown.actions.length); // user name, password
        // Sending the second action's PendingIntent copies the password.
        shown.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard holds the entry's password from makeDatabase.
        assertEquals("s3cret", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
