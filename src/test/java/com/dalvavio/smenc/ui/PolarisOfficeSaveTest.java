package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.view.inputmethod.EditorInfo;

import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.apprequirements.SSWEulaRequirement;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.OfficeLauncherTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

/** An encrypted office document tapped in the file list, edited in the editor and saved: the container's save screen
 *  answers the editor's own copy, the engine saves it, and the container encrypts it again over the document. */
@RunWith(RobolectricTestRunner.class)
public class PolarisOfficeSaveTest {

    public static <T> T await(Supplier<T> next) throws InterruptedException {
        T found = null;
        for (int n = 0; n < 300 && found == null; n++) { // copies and encryption run on worker threads
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            found = next.get();
        }
        return found;
    }

    /** The app started on a device with its primary volume and storage allowed, managed (office viewing is for managed apps), and Docs made. */
    public static MainActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        new SSWEulaRequirement(null).eulaAccepted(app);
        File sdcard = ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", sdcard, "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE); // granted at an earlier ask
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(main, true);
        new File(sdcard, "Docs").mkdirs();
        return main;
    }

    /** Taps Local storage, the volume, the folder and the document in the file list (both folders the volume's): the office screen it starts. */
    public static PolarisOfficeActivity tap(MainActivity main, File doc) throws Exception {
        com.dalvavio.smenc.OfficeRoute.tapDown(main, doc.getParentFile().getParentFile().getName(), doc.getParentFile().getName(), doc.getName()); // (decrypted and) handed to the office screen
        Intent view = await(() -> shadowOf(main).getNextStartedActivity());
        return Robolectric.buildActivity(PolarisOfficeActivity.class, view).setup().get();
    }

    /** The editor the office screen opens, with the text typed into it. */
    public static DocumentFragment edit(PolarisOfficeActivity office, String text) throws Exception {
        Intent launch = await(() -> shadowOf(office).getNextStartedActivity());
        ShadowStatFs.registerStats("/", 1000, 1000, 1000); // room for the editor's copy
        DocumentFragment editor = OfficeLauncherTest.openInEditor(shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity());
        com.privenex.document.word.WordActivityTest.swipeOverTheBar(editor.getActivity()); // over to the edit bar: typing reaches the document
        type(editor, text);
        return editor;
    }

    /** text typed on the editor's page. */
    public static void type(DocumentFragment editor, String text) {
        ((EvBaseView) editor.getActivity().findViewById(IdRes.EvBaseView)).onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    /** Back (the bar shown since the swipe) asks whether to save: Save. Returns the container's save screen the editor started. */
    public static Intent saveOnBack(DocumentFragment editor) {
        com.dalvavio.smenc.Tap.back(editor.getActivity());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment prompt = (DialogFragment) editor.getActivity().getFragmentManager().findFragmentByTag(DialogViewType.SAVE.getString());
        com.dalvavio.smenc.Tap.on(((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent save = shadowOf(editor.getActivity()).getNextStartedActivity();
        assertEquals(ImportFileActivity.class.getName(), save.getComponent().getClassName());
        return save;
    }

    /** Back asks whether to save: Discard leaves the editor. */
    public static void discardOnBack(DocumentFragment editor) {
        com.dalvavio.smenc.Tap.back(editor.getActivity());
        com.dalvavio.smenc.Tap.on(((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
    }

    /** File, Save in the editor: the container's save screen answers, and the office screen stores the engine's save. */
    public static void saveFromTheFileMenu(DocumentFragment editor, PolarisOfficeActivity office) throws Exception {
        com.dalvavio.smenc.OfficeRoute.fileMenuRow(editor.getActivity(), com.privenex.polarisoffice6.StringIds.dm_save);
        Intent save = shadowOf(editor.getActivity()).getNextStartedActivity();
        ImportFileActivity screen = Robolectric.buildActivity(ImportFileActivity.class, save).setup().get();
        shadowOf(editor.getActivity()).receiveResult(save, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Robolectric.buildActivity(ImportFileActivity.class, await(() -> shadowOf(office).getNextStartedActivity())).setup(); // the office screen stores the saved copy
    }

    @Test
    public void editedEncryptedDocumentIsEncryptedAgainIntoTheContainer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = start();
        File docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        EncryptionKey key = new EncryptionKey("work", "{guid-doc}", new byte[32]);
        JBKeyStore.storeKey(key);
        com.dalvavio.jbase.JBPreferences.getInstance(main).putBoolean(com.dalvavio.jbase.JBPreferences.Preferences.ENABLE_KEYRING, true);
        // plan.docx in Docs, encrypted with the key (whole 512-byte blocks: a partial last block meets the blank file mode)
        File doc = new File(docs, "plan.docx");
        Files.write(doc.toPath(), new byte[512]);
        FileListJobsTest.encryptAsTheListDoes(main, doc, key);
        char[] typed = new char[512]; // whole blocks again
        Arrays.fill(typed, 'b');

        PolarisOfficeActivity office = tap(main, doc);
        DocumentFragment editor = edit(office, new String(typed));
        saveFromTheFileMenu(editor, office); // saved once in the editor (the engine's copy is encrypted), then typed on and saved on leaving
        await(() -> doc.length() == 4096 + 1024 ? doc : null);
        Arrays.fill(typed, 'c');
        type(editor, new String(typed));
        Intent save = saveOnBack(editor);
        ImportFileActivity screen = Robolectric.buildActivity(ImportFileActivity.class, save).setup().get();
        shadowOf(editor.getActivity()).receiveResult(save, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Intent store = await(() -> shadowOf(office).getNextStartedActivity()); // the engine saved: the office screen stores it
        assertEquals(ImportFileActivity.class.getName(), store.getComponent().getClassName());
        Robolectric.buildActivity(ImportFileActivity.class, store).setup();
        await(() -> doc.length() == 4096 + 1536 ? doc : null);
        assertEquals(1, docs.list().length); // written over the original, not beside it

        EncryptedFile saved = new EncryptedFile(doc.getPath(), null);
        assertEquals(0, saved.decryptWithKey(app, key, null, "check.docx"));
        byte[] edited = new byte[1536]; // the document as opened, then both saves' text
        Arrays.fill(edited, 512, 1024, (byte) 'b');
        System.arraycopy(String.valueOf(typed).getBytes("UTF-8"), 0, edited, 1024, 512);
        assertArrayEquals(edited, Files.readAllBytes(new File(app.getFilesDir(), "check.docx").toPath()));
    }

    @org.junit.After
    public void close() {
        com.privenex.sdk.SdkSettingsHolder.reset();   // the office settings the container gave
        org.robolectric.util.ReflectionHelpers.setStaticField(com.dalvavio.smenc.ui.polarisoffice.PolarisEventDispatcher.class, "instance", null); // and the office screens it told, left open
        // the file provider's paths, kept by the platform for the process, name this test's folders
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** doc, holding PK, tapped in the file list of the managed app (storage allowed at an earlier ask): the office screen it starts. */
    private static PolarisOfficeActivity open(File doc) throws Exception {
        return tap(listHolding(doc).get(), doc);
    }

    /** doc written (holding PK) and the managed app's launcher screen started (storage allowed at an earlier ask). */
    private static org.robolectric.android.controller.ActivityController<MainActivity> listHolding(File doc) throws Exception {
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "PK".getBytes());
        org.robolectric.android.controller.ActivityController<MainActivity> list = Robolectric.buildActivity(MainActivity.class).setup();
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(list.get(), true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE); // granted at an earlier ask
        return list;
    }

    /** Save as left at its folder picker (Cancel), then Save: the save screen asks no name and the edit is stored over the document. */
    @Test
    public void saveAfterACancelledSaveAsIsStoredOverTheDocument() throws Exception {
        File doc = new File(HomeListSteps.docs().getParentFile(), "Kept/kept.docx"); // a folder of its own: the device outlives each test
        PolarisOfficeActivity office = open(doc);
        DocumentFragment editor = edit(office, "one");
        com.dalvavio.smenc.OfficeRoute.fileMenuRow(editor.getActivity(), com.privenex.polarisoffice6.StringIds.dm_save_as);
        Intent saveAs = shadowOf(editor.getActivity()).getNextStartedActivity();
        ImportFileActivity screen = Robolectric.buildActivity(ImportFileActivity.class, saveAs).setup().get();
        android.app.Dialog picker = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog")).getDialog();
        com.dalvavio.smenc.Tap.on(((androidx.appcompat.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_NEGATIVE));
        shadowOf(editor.getActivity()).receiveResult(saveAs, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        saveFromTheFileMenu(editor, office);
        await(() -> doc.length() == 5 ? doc : null);
        assertEquals("PKone", new String(Files.readAllBytes(doc.toPath()), "UTF-8"));
    }

    /** Work/memo.docx saved as Archive/memo-final.docx (the phone turned at its name), then saved from the file menu and on Back:
     *  both saves go into the saved-as file, asking nothing, and the original keeps its content. */
    @Test
    public void savesAfterASaveAsGoIntoTheSavedAsFile() throws Exception {
        File sdcard = HomeListSteps.docs().getParentFile(), doc = new File(sdcard, "Work/memo.docx"), archive = new File(sdcard, "Archive"), saved = new File(archive, "memo-final.docx");
        archive.mkdirs();
        PolarisOfficeActivity office = open(doc);
        DocumentFragment editor = edit(office, "one");
        com.dalvavio.smenc.OfficeRoute.fileMenuRow(editor.getActivity(), com.privenex.polarisoffice6.StringIds.dm_save_as);
        com.privenex.document.function.save.DocumentSaveFunctionTest.saveAs(editor.getActivity(), shadowOf(editor.getActivity()).getNextStartedActivity(), saved.getName(), sdcard, archive);
        await(() -> saved.length() == 5 ? saved : null);
        type(editor, "two");
        saveFromTheFileMenu(editor, office);
        await(() -> saved.length() == 8 ? saved : null);
        type(editor, "six");
        Intent save = saveOnBack(editor);
        ImportFileActivity screen = Robolectric.buildActivity(ImportFileActivity.class, save).setup().get();
        shadowOf(editor.getActivity()).receiveResult(save, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Robolectric.buildActivity(ImportFileActivity.class, await(() -> shadowOf(office).getNextStartedActivity())).setup(); // the office screen stores the saved copy
        await(() -> saved.length() == 11 ? saved : null);
        assertEquals("PKonetwosix", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertEquals("PK", new String(Files.readAllBytes(doc.toPath()), "UTF-8"));
        assertArrayEquals(new String[] {"memo-final.docx"}, archive.list());
    }

    /** Taken/memo.docx saved as Taken/Archive/memo-final.docx, a name Archive already holds: Keep both stores the save as as
     *  memo-final-1.docx, and a later File > Save goes into that copy, the other memo-final.docx keeping its bytes. */
    @Test
    public void saveAfterASaveAsKeptBesideATakenNameGoesIntoTheKeptCopy() throws Exception {
        File sdcard = HomeListSteps.docs().getParentFile(), taken = new File(sdcard, "Taken"), archive = new File(taken, "Archive"), other = new File(archive, "memo-final.docx");
        archive.mkdirs();
        Files.write(other.toPath(), "other".getBytes());
        PolarisOfficeActivity office = open(new File(taken, "memo.docx"));
        DocumentFragment editor = edit(office, "one");
        com.dalvavio.smenc.OfficeRoute.fileMenuRow(editor.getActivity(), com.privenex.polarisoffice6.StringIds.dm_save_as);
        com.privenex.document.function.save.DocumentSaveFunctionTest.saveAs(editor.getActivity(), shadowOf(editor.getActivity()).getNextStartedActivity(), other.getName(), sdcard, taken, archive);
        android.widget.Button keepBoth = await(() -> ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("Keep both", keepBoth.getText().toString());
        com.dalvavio.smenc.Tap.on(keepBoth);
        File kept = await(() -> new File(archive, "memo-final-1.docx").exists() ? new File(archive, "memo-final-1.docx") : null);
        type(editor, "two");
        saveFromTheFileMenu(editor, office);
        await(() -> kept.length() == 8 ? kept : null);
        assertEquals("PKonetwo", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
        assertEquals("other", new String(Files.readAllBytes(other.toPath()), "UTF-8"));
    }

    /** In Secure local storage: the encrypted Work/memo.docx saved as Archive/memo-final.docx, typed on and saved from the file menu:
     *  the save goes into the saved-as file, encrypted with the document's key, and the original keeps its bytes. */
    @Test
    public void saveAfterASaveAsInSecureLocalStorageGoesIntoTheSavedAsFileEncrypted() throws Exception {
        MainActivity main = start();
        File vault = com.dalvavio.smenc.provider.SecureLocalStorageProvider.dalvavioFilesDir, doc = new File(vault, "Work/memo.docx"), saved = new File(vault, "Archive/memo-final.docx");
        doc.getParentFile().mkdirs();
        saved.getParentFile().mkdirs();
        EncryptionKey key = new EncryptionKey("work", "{guid-doc}", new byte[32]);
        JBKeyStore.storeKey(key);
        com.dalvavio.jbase.JBPreferences.getInstance(main).putBoolean(com.dalvavio.jbase.JBPreferences.Preferences.ENABLE_KEYRING, true);
        Files.write(doc.toPath(), new byte[512]); // whole 512-byte blocks, as above
        FileListJobsTest.encryptAsTheListDoes(main, doc, key);
        byte[] original = Files.readAllBytes(doc.toPath());
        HomeListSteps.tap(main, 12);
        for (String name : new String[] {vault.getName(), "Work", "memo.docx"})
            com.dalvavio.smenc.OfficeRoute.tapRow(HomeListSteps.list(main).getListView(), name);
        PolarisOfficeActivity office = Robolectric.buildActivity(PolarisOfficeActivity.class, await(() -> shadowOf(main).getNextStartedActivity())).setup().get();
        char[] typed = new char[512];
        Arrays.fill(typed, 'b');
        DocumentFragment editor = edit(office, new String(typed));
        com.dalvavio.smenc.OfficeRoute.fileMenuRow(editor.getActivity(), com.privenex.polarisoffice6.StringIds.dm_save_as);
        com.privenex.document.function.save.DocumentSaveFunctionTest.saveAs(editor.getActivity(), shadowOf(editor.getActivity()).getNextStartedActivity(),
                saved.getName(), 1, vault.getName(), "Archive"); // Secure local storage, its vault
        await(() -> saved.length() == 1024 ? saved : null); // the save as stored
        Arrays.fill(typed, 'c');
        type(editor, new String(typed));
        saveFromTheFileMenu(editor, office);
        await(() -> saved.length() == 4096 + 1536 ? saved : null);
        assertArrayEquals(original, Files.readAllBytes(doc.toPath()));
        assertEquals(0, new EncryptedFile(saved.getPath(), null).decryptWithKey(main, key, null, "check.docx"));
        byte[] edited = new byte[1536]; // the document as opened, then what was typed before and after the save as
        Arrays.fill(edited, 512, 1024, (byte) 'b');
        Arrays.fill(edited, 1024, 1536, (byte) 'c');
        assertArrayEquals(edited, Files.readAllBytes(new File(main.getFilesDir(), "check.docx").toPath()));
    }

    /** A plain document saved twice from the file menu (sideways), an edit before each: the second save is stored over the document too. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w891dp-h411dp-land")
    public void secondSaveFromTheFileMenuIsStoredOverTheDocument() throws Exception {
        File doc = new File(HomeListSteps.docs().getParentFile(), "Saved/twice.docx"); // a folder of its own: the device outlives each test
        org.robolectric.android.controller.ActivityController<MainActivity> list = listHolding(doc);
        PolarisOfficeActivity office = tap(list.get(), doc);
        list.pause().stop();
        DocumentFragment editor = edit(office, "");
        String stored = "PK";
        for (String typed : new String[] {"one", "two"}) {
            type(editor, typed);
            saveFromTheFileMenu(editor, office);
            stored += typed;
            int length = stored.length();
            await(() -> doc.length() == length ? doc : null);
        }
        discardOnBack(editor); // saved
        assertEquals("PKonetwo", new String(Files.readAllBytes(doc.toPath()), "UTF-8"));
        list.restart().resume();
        assertEquals(1, java.util.Collections.frequency(HomeListSteps.names(list.get()), "twice.docx"));
    }

    /** Team/memo.docx tapped in the file list, saved as Team/Archive/memo-final.docx, typed on, saved and closed: back on the
     *  list, Team lists memo.docx, whose tap opens the original, and Archive lists memo-final.docx. */
    @Test
    public void afterASaveAsTheOriginalsFolderStillListsTheOriginal() throws Exception {
        File sdcard = HomeListSteps.docs().getParentFile(), team = new File(sdcard, "Team"), doc = new File(team, "memo.docx"), archive = new File(team, "Archive");
        archive.mkdirs();
        org.robolectric.android.controller.ActivityController<MainActivity> list = listHolding(doc);
        PolarisOfficeActivity office = tap(list.get(), doc);
        list.pause().stop();
        DocumentFragment editor = edit(office, "one");
        com.dalvavio.smenc.OfficeRoute.fileMenuRow(editor.getActivity(), com.privenex.polarisoffice6.StringIds.dm_save_as);
        com.privenex.document.function.save.DocumentSaveFunctionTest.saveAs(editor.getActivity(), shadowOf(editor.getActivity()).getNextStartedActivity(), "memo-final.docx", sdcard, team, archive);
        File saved = await(() -> new File(archive, "memo-final.docx").length() == 5 ? new File(archive, "memo-final.docx") : null);
        type(editor, "two");
        saveFromTheFileMenu(editor, office);
        await(() -> saved.length() == 8 ? saved : null);
        discardOnBack(editor); // saved
        list.restart().resume();
        HomeListSteps.await(() -> HomeListSteps.names(list.get()).contains("Archive"));
        assertEquals(Arrays.asList("..", "Archive", "memo.docx"), HomeListSteps.names(list.get()));
        HomeListSteps.open(list.get(), "memo.docx");
        assertEquals(doc.getPath(), await(() -> shadowOf(list.get()).getNextStartedActivity()).getData().getPath());
        HomeListSteps.open(list.get(), "Archive");
        HomeListSteps.await(() -> HomeListSteps.names(list.get()).contains("memo-final.docx"));
    }

    /** The file list's + and Word in sdcard/Plans, left on Back unsaved; + and Word again, a line typed and File > Save: the
     *  save screen asks the name and the document is stored in Plans under it; a line more and File > Save go into that file. */
    @Test
    public void newDocumentsFirstSaveIsNamedAndItsNextSaveGoesIntoIt() throws Exception {
        MainActivity main = start();
        File plans = new File(Environment.getExternalStorageDirectory(), "Plans"), saved = new File(plans, "Quarterly plan.docx");
        plans.mkdirs();
        com.dalvavio.smenc.OfficeRoute.tapDown(main, plans.getParentFile().getName(), "Plans");
        HomeListSteps.await(() -> HomeListSteps.list(main).currentFolder.endsWith("Plans"));
        OfficeLauncher[] launcher = new OfficeLauncher[1];
        PolarisOfficeActivity earlier = newWord(main, launcher);
        DocumentFragment left = (DocumentFragment) com.privenex.porting.ErrorReporter.getInstance().getCurrentViewer();
        discardOnBack(left); // unsaved
        shadowOf(earlier).receiveResult(shadowOf(earlier).getNextStartedActivity(), shadowOf(launcher[0]).getResultCode(), shadowOf(launcher[0]).getResultIntent());
        PolarisOfficeActivity office = newWord(main, launcher);
        DocumentFragment editor = (DocumentFragment) com.privenex.porting.ErrorReporter.getInstance().getCurrentViewer();
        type(editor, "one");
        com.dalvavio.smenc.OfficeRoute.fileMenuRow(editor.getActivity(), com.privenex.polarisoffice6.StringIds.dm_save);
        Intent save = shadowOf(editor.getActivity()).getNextStartedActivity();
        ImportFileActivity screen = Robolectric.buildActivity(ImportFileActivity.class, save).setup().get();
        androidx.appcompat.app.AlertDialog name = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("RenameDialogFragment")).getDialog();
        ((android.widget.EditText) name.findViewById(com.dalvavio.smenc.R.id.new_name_input)).setText(saved.getName());
        com.dalvavio.smenc.Tap.on(name.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(editor.getActivity()).receiveResult(save, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        await(() -> saved.length() == 3 ? saved : null);
        type(editor, "two");
        saveFromTheFileMenu(editor, office);
        await(() -> saved.length() == 6 ? saved : null);
        assertEquals("onetwo", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertArrayEquals(new String[] {saved.getName()}, plans.list());
    }

    /** + and Word in the file list: the office screen started (its launcher in launcher[0]) and the editor it opens. */
    private static PolarisOfficeActivity newWord(MainActivity main, OfficeLauncher[] launcher) throws Exception {
        FileListJobsTest.pickNew(HomeListSteps.list(main), com.dalvavio.smenc.R.id.bs_word);
        PolarisOfficeActivity office = Robolectric.buildActivity(PolarisOfficeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowStatFs.registerStats("/", 1000, 1000, 1000); // room for the editor's copy
        launcher[0] = Robolectric.buildActivity(OfficeLauncher.class, await(() -> shadowOf(office).peekNextStartedActivity())).setup().get();
        Intent templates = shadowOf(launcher[0]).getNextStartedActivity(); // the blank template taken
        android.app.Activity list = Robolectric.buildActivity(com.privenex.filemanager.TemplateListActivity.class, templates).setup().get();
        shadowOf(launcher[0]).receiveResult(templates, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        com.dalvavio.smenc.OfficeRoute.editor(com.privenex.document.word.WordActivity.class, launcher[0]);
        return office;
    }
}
