/*
 * Drives archive handling end to end through the container's file list. HomeListSteps opens the
 * list and waits on asynchronous work, and Tap presses buttons, rows and menu items. Robolectric
 * does not launch the activities the app starts, so each test reads the next started intent and
 * builds that screen itself. toVault confirms the extract target dialog, and ArchiveUtilsTest uses
 * it too. Sorting by name makes extractionStopsOnCancel run last, after archiveMade…,
 * archiveViewerLists…, archiveViewerTurned… and encrypted…, since "enc" comes before "ext". The
 * two 7z tests run an external 7z command, which must be on the path.
 */
package com.dalvavio.smenc.archivesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.archivesupport.ui.ArchiveViewerActivity;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.ImportFileActivity;
import com.dalvavio.smenc.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** Archives in the container's file list: made from a selection, viewed, extracted, and an extraction cancelled. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class ArchiveSupportTest {

    /** The extract's target dialog (it opens at the secure storage's vault) confirmed with OK. */
    public static void toVault(MainActivity main) throws InterruptedException {
        // The dialog fragment appears asynchronously, so the test polls for it first. The next
        // line looks it up by tag again because the poll keeps no reference.
        HomeListSteps.await(() -> main.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog") != null);
        Tap.on(((AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Two files zipped from the list are stored in its folder; the archive tapped lists them and its entry is extracted; a broken one is refused. */
    @Test
    public void archiveMadeFromTheListIsListedAndItsEntryExtracted() throws Exception {
        // Files written here before docsList opens the list are the ones the list shows.
        File docs = HomeListSteps.docs();
        Files.write(new File(docs, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(docs, "b.txt").toPath(), "beta".getBytes(StandardCharsets.UTF_8));
        // Plain text under a .zip name, used at the end of this test to check that the viewer
        // refuses it.
        Files.write(new File(docs, "bad.zip").toPath(), "this is no archive at all".getBytes(StandardCharsets.UTF_8));
        MainActivity main = HomeListSteps.docsList();
        // Selects both text files and picks the compress action, which opens the archive-name
        // dialog found by its tag below.
        HomeListSteps.fileAction(main, R.id.menu_zip_compress, "a.txt", "b.txt");
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ArchiveCreateArchiveDia")).getDialog();
        ((EditText) dialog.findViewById(R.id.et_archivename)).setText("out");
        Tap.on(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming the name starts ImportFileActivity to store the new archive. The test builds
        // that screen from the intent because nothing else runs it.
        Intent store = HomeListSteps.nextStarted(main);
        ImportFileActivity screen = Robolectric.buildActivity(ImportFileActivity.class, store).setup().get();
        // The result is relayed to main only once out.zip exists on disk.
        HomeListSteps.await(() -> new File(docs, "out.zip").exists());
        // This passes the import screen's result code and data back to main, as the system would,
        // so the list can pick up the stored archive.
        shadowOf(main).receiveResult(store, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // The list refreshes asynchronously, so the test polls until the new name is shown.
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("out.zip"));
        HomeListSteps.open(main, "out.zip");
        Activity viewer = Robolectric.buildActivity(ArchiveViewerActivity.class, HomeListSteps.nextStarted(main)).setup().get();
        ListView entries = viewer.findViewById(android.R.id.list);
        // Two rows, one for each of a.txt and b.txt. The adapter is null until the viewer has read
        // the archive.
        HomeListSteps.await(() -> entries.getAdapter() != null && entries.getCount() == 2);
        // A long press on row 1 picks the second entry. The "beta" check below confirms that this
        // row is b.txt.
        Tap.hold(Tap.shownRow(entries, 1));
        Tap.menu(viewer, R.id.extract);
        // Extract starts an activity whose intent carries the extracted entries as a serialized
        // list of FileInfo under this key.
        ArrayList<?> extracted = (ArrayList<?>) HomeListSteps.nextStarted(viewer).getSerializableExtra("com.dalvavio.smenc.fileinfomulti");
        assertEquals("beta", new String(Files.readAllBytes(new File(((FileInfo) extracted.get(0)).getLocalPath()).toPath()), StandardCharsets.UTF_8));

        HomeListSteps.open(main, "bad.zip");
        Activity broken = Robolectric.buildActivity(ArchiveViewerActivity.class, HomeListSteps.nextStarted(main)).setup().get();
        // A broken archive makes the viewer close itself and show the open-error toast checked
        // next.
        HomeListSteps.await(broken::isFinishing);
        assertEquals(main.getString(R.string.zip_error_open), ShadowToast.getTextOfLatestToast());
    }

    /** An entry picked in the archive viewer, then the phone turned sideways: no selection bar is left open over nothing
     *  (its extract handed the extractor no entry, taken as all of them); the entry picked again is the one extracted. */
    @Test
    public void archiveViewerTurnedWithAnEntryPickedExtractsOnlyThePickedOne() throws Exception {
        File docs = HomeListSteps.docs();
        // The archive holds two entries, e.txt and p.txt, each containing its own name.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(new File(docs, "pack.zip")))) {
            for (String name : new String[]{"e.txt", "p.txt"}) {
                zip.putNextEntry(new java.util.zip.ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        MainActivity main = HomeListSteps.docsList();
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("pack.zip"));
        HomeListSteps.open(main, "pack.zip");
        org.robolectric.android.controller.ActivityController<ArchiveViewerActivity> viewer =
                Robolectric.buildActivity(ArchiveViewerActivity.class, HomeListSteps.nextStarted(main)).setup();
        HomeListSteps.await(() -> ((ListView) viewer.get().findViewById(android.R.id.list)).getCount() == 2);
        // Row 1 is p.txt, the entry expected to be extracted at the end.
        Tap.hold(Tap.shownRow(viewer.get().findViewById(android.R.id.list), 1));
        // Adding the land qualifier and passing the new configuration recreates the activity, as
        // turning the phone does.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        viewer.configurationChange(org.robolectric.RuntimeEnvironment.getApplication().getResources().getConfiguration()).visible();
        // The list is fetched again because the recreated activity has new views.
        ListView entries = viewer.get().findViewById(android.R.id.list);
        HomeListSteps.await(() -> entries.getAdapter() != null && entries.getCount() == 2);
        // A null result means no action bar offering extract is shown after the turn.
        org.junit.Assert.assertNull("a selection bar over no checked entry", Tap.shownMenuItem(viewer.get(), R.id.extract));
        Tap.hold(Tap.shownRow(entries, 1));
        Tap.menu(viewer.get(), R.id.extract);
        ArrayList<?> extracted = (ArrayList<?>) HomeListSteps.nextStarted(viewer.get()).getSerializableExtra("com.dalvavio.smenc.fileinfomulti");
        // Exactly one FileInfo, so the extractor got the picked entry rather than the whole
        // archive.
        assertEquals(1, extracted.size());
        assertEquals("p.txt", ((FileInfo) extracted.get(0)).getName());
    }

    /** A 7z whose entries carry no modification date (7-Zip's -mtm=off) tapped in the list: the viewer lists its entry. */
    @Test
    public void archiveViewerLists7zEntriesStoredWithoutADate() throws Exception {
        File docs = HomeListSteps.docs();
        Files.write(new File(docs, "n.txt").toPath(), "no date".getBytes(StandardCharsets.UTF_8));
        // Exit code 0 means the 7z tool made the archive, and -mtm=off leaves out the entries'
        // modification times.
        assertEquals(0, new ProcessBuilder("7z", "a", "-mtm=off", "n.7z", "n.txt").directory(docs).start().waitFor());
        MainActivity main = HomeListSteps.docsList();
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("n.7z"));
        HomeListSteps.open(main, "n.7z");
        Activity viewer = Robolectric.buildActivity(ArchiveViewerActivity.class, HomeListSteps.nextStarted(main)).setup().get();
        ListView entries = viewer.findViewById(android.R.id.list);
        // One row, for n.txt.
        HomeListSteps.await(() -> entries.getAdapter() != null && entries.getCount() == 1);
    }

    /** An encrypted 7z asks for its password on extracting; a wrong one reports no success. */
    @Test
    public void encrypted7zAsksForItsPasswordAndAWrongOneReportsNoSuccess() throws Exception {
        File docs = HomeListSteps.docs();
        Files.write(new File(docs, "s.txt").toPath(), "secret".getBytes(StandardCharsets.UTF_8));
        // made by the 7-Zip command line tool, as commons-compress writes no encrypted 7z
        assertEquals(0, new ProcessBuilder("7z", "a", "-pright", "s.7z", "s.txt").directory(docs).start().waitFor());
        MainActivity main = HomeListSteps.docsList();
        // Extracting an encrypted 7z from the list opens a dialog with a password field, which the
        // test polls for by the pwd view.
        HomeListSteps.fileAction(main, R.id.menu_zip_extract, "s.7z");
        HomeListSteps.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pwd) != null);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.pwd)).setText("wrong");
        Tap.on(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        // After the password the target dialog follows, and its OK starts the extraction.
        toVault(main);
        // The dialog is taken now, while it is still the latest one, so the test can wait for it
        // to close.
        android.app.Dialog progress = ShadowDialog.getLatestDialog(); // extracting
        HomeListSteps.await(() -> !progress.isShowing());
        // No toast at all counts as no success being reported.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** The extracting dialog's Cancel stops the extraction (last: the vault keeps the part extracted, whose re-encryption fails on the blank file mode). */
    @Test
    public void extractionStopsOnCancel() throws Exception {
        File docs = HomeListSteps.docs();
        // 300 blocks of 1 << 20 = 1,048,576 zero bytes make 300 MiB (314,572,800 bytes)
        // uncompressed. Zeros compress to a small zip.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(new File(docs, "big.zip")))) {
            out.putNextEntry(new java.util.zip.ZipEntry("zeros.bin"));
            byte[] block = new byte[1 << 20];
            for (int i = 0; i < 300; i++) {
                out.write(block);
            }
        }
        MainActivity main = HomeListSteps.docsList();
        HomeListSteps.fileAction(main, R.id.menu_zip_extract, "big.zip");
        toVault(main);
        File out = new File(SecureLocalStorageProvider.dalvavioFilesDir, "zeros.bin");
        // The test waits until the output file exists so that Cancel lands while extraction is
        // under way.
        HomeListSteps.await(out::exists);
        android.app.AlertDialog progress = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The progress dialog is the framework android.app.AlertDialog, not the androidx one used
        // for the target dialog.
        Tap.on(progress.getButton(android.app.AlertDialog.BUTTON_NEGATIVE));
        HomeListSteps.await(() -> !progress.isShowing());
        // A file shorter than 300L << 20 bytes shows that extraction stopped before the end.
        assertTrue(out.length() < 300L << 20);
    }
}
