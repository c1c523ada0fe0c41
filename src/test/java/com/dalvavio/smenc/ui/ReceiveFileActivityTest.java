/*
 * Drives ReceiveFileActivity with the intents other apps send and checks where each one leads.
 * Share, multi-share and view go to ImportFileActivity's upload action, a managed browse link goes
 * to SecureBrowserActivity, and a PDF on an unmanaged device goes to the unmanaged PDF viewer.
 * Each test writes its input with shared and hands the intent to receive, which polls until the
 * receiver starts its next screen, then inspects that intent. Some tests then build
 * ImportFileActivity from that intent and drive its folder picker through openTheVault,
 * storeInTheVault and the picker's OK. shared, receive, storeInTheVault and firstStart are
 * package-visible static helpers.
 */
package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.apprequirements.SSWWelcomeActivity;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.securebrowser.SecureBrowserActivity;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

/** Other apps hand files (SEND, SEND_MULTIPLE, VIEW) and links (browse) to the container. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveFileActivityTest {

    /**
     * Writes the five bytes "hello" to a file of the given name at the top of Robolectric's
     * external storage directory and returns its file: Uri; a second call with the same name
     * overwrites that file.
     */
    static Uri shared(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted on the shadow application first, so code that
        // checks them before reading this file finds them held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileWriter w = new FileWriter(file)) {
            w.write("hello");
        }
        return Uri.fromFile(file);
    }

    /**
     * Builds ReceiveFileActivity with the given intent, whatever component that intent names, and
     * returns the first activity it starts.
     */
    static Intent receive(Intent intent) throws Exception {
        ReceiveFileActivity receiver = Robolectric.buildActivity(ReceiveFileActivity.class, intent).setup().get();
        Intent next = null;
        // Polls up to 200 times with a 100 ms sleep, about 20 seconds in all; the sleep gives work
        // off the main thread time to finish, and idling the main looper runs whatever it posted
        // back before the started-activity queue is read.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(receiver).getNextStartedActivity();
        }
        // If nothing was started within that time, the test fails here rather than returning null.
        assertNotNull(next);
        return next;
    }

    /** The save screen's folder picker: Secure local storage, its vault, OK. */
    static void storeInTheVault(ImportFileActivity screen) throws Exception {
        openTheVault(screen);
        FileListJobsTest.pickTarget(screen); // OK
    }

    /** The save screen's folder picker, Secure local storage and its vault tapped; the picker. */
    private static android.app.Dialog openTheVault(ImportFileActivity screen) throws Exception {
        // The picker is the dialog of the fragment tagged UploadFolderSelectionDialog, so this
        // only works once the save screen has been set up and has shown it.
        android.app.Dialog picker = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog")).getDialog();
        FileListJobsTest.tapItem(picker.findViewById(R.id.providers_list), 1); // secure local storage
        android.widget.ListView folders = picker.findViewById(R.id.folders_list);
        // The vault's folder list fills asynchronously; position 0 is tapped only after the list
        // has at least one row.
        HomeListSteps.await(() -> folders.getCount() > 0);
        FileListJobsTest.tapItem(folders, 0); // its vault
        return picker;
    }

    /**
     * Checks that the receiver forwarded to ImportFileActivity with the upload action and carried
     * the file description under the given extra key: fileinfo for one file, fileinfomulti for
     * several.
     */
    private static void assertImport(Intent imported, String extra) {
        assertEquals(ImportFileActivity.class.getName(), imported.getComponent().getClassName());
        assertEquals("com.dalvavio.smenc.upload.file", imported.getAction());
        assertNotNull(imported.getSerializableExtra(extra));
    }

    @Test
    public void sharedFileGoesToImport() throws Exception {
        assertImport(receive(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, shared("note.txt"))),
                "com.dalvavio.smenc.fileinfo");
    }

    @Test
    public void sharedFilesGoToImport() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(shared("a.txt"));
        uris.add(shared("b.txt"));
        // SEND_MULTIPLE carries both Uris as a parcelable list under the same EXTRA_STREAM key,
        // and the import gets the multi-file extra instead of the single one.
        assertImport(receive(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)),
                "com.dalvavio.smenc.fileinfomulti");
    }

    @Test
    public void viewedFileGoesToImport() throws Exception {
        // VIEW carries the file in the intent's data rather than in an extra, yet leads to the
        // same single-file import.
        assertImport(receive(new Intent(Intent.ACTION_VIEW).setDataAndType(shared("view.txt"), "text/plain")), "com.dalvavio.smenc.fileinfo");
    }

    @Test
    public void managedLinkOpensSecureBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device is marked managed and the link's origin is stored as a browser domain before
        // the browse intent arrives; the secure browser must then receive the full link, path
        // included.
        ManagedPrefs.setManaged(app, true);
        BrowserDatabase.getInstance(app).insertDomain("https://intra.example.org", false, false, false);
        Intent browse = receive(new Intent("com.dalvavio.smenc.browse").setData(Uri.parse("https://intra.example.org/start")));
        assertEquals(SecureBrowserActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("https://intra.example.org/start", browse.getDataString());
    }

    @Test
    public void textSharedWithoutAFileSavesNothing() throws Exception {
        // Only EXTRA_TEXT, no stream: the receiver still starts the import screen, which must
        // close at once with RESULT_CANCELED instead of asking where to save.
        Intent upload = receive(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello"));
        ImportFileActivity screen = Robolectric.buildActivity(ImportFileActivity.class, upload).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /** The launcher's start on the device's storage: the first run's welcome screen, or for a managed device the EULA accepted at once. */
    static MainActivity firstStart() {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard"); // the all-files access step after the EULA reads it
        // A mounted primary storage volume on the external storage directory is registered so that
        // the launcher finds the device's storage on its first start.
        shadowOf(app.getSystemService(android.os.storage.StorageManager.class)).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // setup drives MainActivity through create, start and resume, where the first-run checks
        // happen.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The welcome screen's Accept turns on the VIEW entry of an unmanaged device: another app's PDF opens in the unmanaged viewer. */
    @Test
    public void pdfViewedFromAnotherAppOpensInTheUnmanagedViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file made by shared is overwritten with a minimal PDF header and trailer.
        File pdf = new File(shared("doc.pdf").getPath());
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        MainActivity main = firstStart();
        // The welcome screen is built from the intent MainActivity started, and its Accept button
        // is tapped.
        Tap.on(Robolectric.buildActivity(SSWWelcomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.button_accept));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, ViewFileUnmangedActivity.class)));
        // The app's file provider is created from the provider info declared in the manifest, so
        // the content: Uri made next can be opened.
        Robolectric.buildContentProvider(com.dalvavio.smsdkex.providers.SmSdkFileProvider.class).create(app.getPackageManager()
                .resolveContentProvider("com.dalvavio.smenc.fileprovider", PackageManager.GET_META_DATA)); // stands in for the sending app's provider
        // A content: Uri for the PDF, as another app would send it, rather than a file: Uri.
        Uri content = androidx.core.content.FileProvider.getUriForFile(app, "com.dalvavio.smenc.fileprovider", pdf);
        ViewFileUnmangedActivity entry = Robolectric.buildActivity(ViewFileUnmangedActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(content, "application/pdf")).setup().get();
        // The entry's started intent is run through ReceiveFileActivity, whose next started
        // activity must be the unmanaged PDF viewer.
        Intent viewer = receive(shadowOf(entry).getNextStartedActivity());
        assertEquals(com.dalvavio.smenc.ui.pdfviewer.PdfViewerUnmanagedBaseActivity.class.getName(), viewer.getComponent().getClassName());
        // the viewer gets a plain copy (its pages need the device's PDF renderer, absent here)
        String copy = ((com.dalvavio.smenc.model.FileInfo) viewer.getSerializableExtra("KEY_INTENT_FILE_INFO")).getLocalPath();
        // The copy must hold exactly the bytes written above.
        assertEquals("%PDF-1.4\n%%EOF\n", new String(java.nio.file.Files.readAllBytes(new File(copy).toPath())));
    }

    @Test
    public void managedDeviceTurnsOnTheManagedViewEntry() {
        Application app = RuntimeEnvironment.getApplication();
        ManagedPrefs.setManaged(app, true); // enrolled
        // On a managed device, firstStart alone, with no welcome screen tapped, must turn the
        // managed VIEW entry on and leave the unmanaged one disabled.
        firstStart();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, ViewFileMangedActivity.class)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, ViewFileUnmangedActivity.class)));
    }

    /** A file another app sends, stored into a folder made in the save screen's picker while the phone turns with the folder's name
     *  asked: the turned picker opens the folder made and the file goes there (the name dialog answered the picker turned away). */
    @Test
    public void sentFileGoesIntoTheFolderMadeWhileTurning() throws Exception {
        HomeListSteps.launch();
        // The controller is kept, not just the activity, so the same save screen can be recreated
        // after the turn.
        org.robolectric.android.controller.ActivityController<ImportFileActivity> saving = Robolectric.buildActivity(ImportFileActivity.class,
                receive(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, shared("kept.txt"))));
        android.app.Dialog picker = openTheVault(saving.setup().get());
        // The new-folder button is tapped only once the opened vault shows it.
        HomeListSteps.await(picker.findViewById(R.id.folder_selection_new_folder)::isShown);
        Tap.on(picker.findViewById(R.id.folder_selection_new_folder));
        // Switching to landscape and recreating acts as a rotation while the name dialog is open;
        // idling lets the restored fragments show again.
        RuntimeEnvironment.setQualifiers("+land");
        saving.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ImportFileActivity screen = saving.get();
        // After recreation, the name dialog is found again by its tag on the new activity
        // instance.
        androidx.appcompat.app.AlertDialog name = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("NewFolderDialogFragment")).getDialog();
        ((android.widget.EditText) name.findViewById(R.id.new_folder_folder_name)).setText("Shared");
        Tap.on(name.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // The new folder is expected directly under the secure local storage directory.
        File made = new File(com.dalvavio.smenc.provider.SecureLocalStorageProvider.dalvavioFilesDir, "Shared");
        // The folder must exist and the name dialog must be closed before OK is pressed in the
        // picker.
        HomeListSteps.await(() -> made.isDirectory() && !name.isShowing());
        FileListJobsTest.pickTarget(screen); // OK
        // A length of 5 is the size of "hello"; the test ends once the file is stored and the save
        // screen is finishing.
        HomeListSteps.await(() -> new File(made, "kept.txt").length() == 5 && screen.isFinishing());
    }

    /** A file another app sends, named as one in the folder picked: the save screen stays under the copy's question (it closed
     *  at once, taking the question with it, and nothing was stored); Keep both stores it beside, the other left as it was. */
    @Test
    public void sentFileNamedAsOneInTheFolderIsKeptBeside() throws Exception {
        HomeListSteps.launch();
        File vault = com.dalvavio.smenc.provider.SecureLocalStorageProvider.dalvavioFilesDir;
        vault.mkdirs();
        // A sent.txt holding "old" already sits in the vault before the same-named file is
        // received.
        java.nio.file.Files.write(new File(vault, "sent.txt").toPath(), "old".getBytes());
        ImportFileActivity screen = Robolectric.buildActivity(ImportFileActivity.class,
                receive(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, shared("sent.txt")))).setup().get();
        storeInTheVault(screen);
        // After the folder is picked, the save screen must stay open with the ConfirmDialog
        // question showing.
        HomeListSteps.await(() -> screen.getSupportFragmentManager().findFragmentByTag("ConfirmDialog") != null);
        androidx.fragment.app.DialogFragment asked = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        assertTrue(!screen.isFinishing() && asked.getDialog().isShowing());
        Tap.on(((androidx.appcompat.app.AlertDialog) asked.getDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE)); // Keep both
        // Keep both stores the received file as sent-1.txt, the 5 bytes of "hello", after which
        // the save screen finishes.
        HomeListSteps.await(() -> new File(vault, "sent-1.txt").length() == 5 && screen.isFinishing());
        // The existing file still holds its three bytes "old".
        assertEquals("old", new String(java.nio.file.Files.readAllBytes(new File(vault, "sent.txt").toPath())));
    }
}
