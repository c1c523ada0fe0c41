package com.privenex.document.function.save;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.privenex.document.baseframe.DocumentFragment;

import android.widget.EditText;
import android.widget.ListView;

import com.dalvavio.smenc.OfficeRoute;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.ui.ImportFileActivity;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.PolarisOfficeSaveTest;
import com.dalvavio.smenc.ui.dialog.UploadFolderSelectionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** Save as from the editors: the name and folder come from the save screen's answer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentSaveFunctionTest {

    /** A template tapped in the container's file list and edited: its save is a save as, and the container's save screen
     *  asks the folder and the name; the engine's save lands there as a new file. */
    @Test
    public void templateIsSavedAsANewFileInTheFolderAndNameAsked() throws Exception {
        MainActivity main = PolarisOfficeSaveTest.start();
        File docs = new File(Environment.getExternalStorageDirectory(), "Docs"), doc = new File(docs, "memo.dotx"), other = new File(docs, "Other");
        Files.write(doc.toPath(), new byte[] { 1, 2, 3 });
        other.mkdirs();
        DocumentFragment editor = PolarisOfficeSaveTest.edit(PolarisOfficeSaveTest.tap(main, doc), "abc");

        saveAs(editor.getActivity(), PolarisOfficeSaveTest.saveOnBack(editor), "memo.docx", docs.getParentFile(), docs, other);

        File copy = new File(other, "memo.docx");
        PolarisOfficeSaveTest.await(() -> copy.length() == 6 ? copy : null);
        assertArrayEquals(new byte[] { 1, 2, 3, 'a', 'b', 'c' }, Files.readAllBytes(copy.toPath()));
        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(doc.toPath()));
    }

    /**
     * The container's save screen the editor started (save), asked for a new file: Local storage and the folders named
     * tapped down in its folder dialog, OK, the phone turned, the name typed and OK; its answer goes back to the editor.
     */
    public static void saveAs(android.app.Activity editor, Intent save, String fileName, File... folderPath) throws Exception {
        saveAs(editor, save, fileName, 0, java.util.Arrays.stream(folderPath).map(File::getName).toArray(String[]::new)); // local storage
    }

    /** The same with the dialog's provider row given (0 local storage; after both local ones, the linked clouds) and its folders' names. */
    public static void saveAs(android.app.Activity editor, Intent save, String fileName, int provider, String... folderPath) throws Exception {
        ActivityController<ImportFileActivity> saving = Robolectric.buildActivity(ImportFileActivity.class, save).setup();
        ImportFileActivity screen = saving.get();
        UploadFolderSelectionDialog folders = (UploadFolderSelectionDialog) screen.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog");
        Tap.on(((ListView) folders.getDialog().findViewById(R.id.providers_list)).getChildAt(provider));
        for (String folder : folderPath)
            OfficeRoute.tapRow(folders.getDialog().findViewById(R.id.folders_list), folder);
        android.widget.TextView header = folders.getDialog().findViewById(R.id.fileListHeaderText);
        android.view.View loading = folders.getDialog().findViewById(R.id.progress_wheel);
        com.dalvavio.smenc.ui.HomeListSteps.await(() -> (folderPath.length == 0 || header.getText().toString().endsWith(folderPath[folderPath.length - 1]))
                && !loading.isShown()); // the folder tapped shown, its listing in (the header is set at the tap: OK tapped while the dialog changed to the listing was lost once in CI)
        android.widget.Button ok = ((androidx.appcompat.app.AlertDialog) folders.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        com.dalvavio.smenc.ui.HomeListSteps.await(ok::isEnabled); // off while the folder tapped is listed
        Tap.on(ok);
        com.dalvavio.smenc.ui.HomeListSteps.await(() -> saving.get().getSupportFragmentManager().findFragmentByTag("RenameDialogFragment") != null); // the name is asked once the folder's answer is in
        RuntimeEnvironment.setQualifiers("+land"); // the phone turned: the screen is made anew, its name dialog kept
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        screen = saving.get();
        androidx.appcompat.app.AlertDialog name = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("RenameDialogFragment")).getDialog();
        ((EditText) name.findViewById(R.id.new_name_input)).setText(fileName);
        Tap.on(name.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(editor).receiveResult(save, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
