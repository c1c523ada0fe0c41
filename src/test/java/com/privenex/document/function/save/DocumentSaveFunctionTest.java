package com.privenex.document.function.save;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.OfficeLauncher;

import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvavio.smenc.OfficeRoute;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.ui.ImportFileActivity;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.PolarisOfficeSaveTest;
import com.dalvavio.smenc.ui.dialog.UploadFolderSelectionDialog;

import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.annotation.Config;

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
        ActivityController<ImportFileActivity> saving = Robolectric.buildActivity(ImportFileActivity.class, save).setup();
        ImportFileActivity screen = saving.get();
        UploadFolderSelectionDialog folders = (UploadFolderSelectionDialog) screen.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog");
        Tap.on(((ListView) folders.getDialog().findViewById(R.id.providers_list)).getChildAt(0)); // local storage
        for (File folder : folderPath)
            OfficeRoute.tapRow(folders.getDialog().findViewById(R.id.folders_list), folder.getName());
        Tap.on(((androidx.appcompat.app.AlertDialog) folders.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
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

    /** A tablet (sw720dp): the PDF editor's save-as asks in SaveAsViewDialog (the phone's layout starts the save-as screen). */
    @Test
    @Config(application = Application.class, qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void saveAsOnATabletRefusesATakenNameInTheDialog() throws Exception {
        com.privenex.sdk.SdkSettingsHolder.reset(); // the office alone: no host's configuration from an earlier test
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "noted.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", pdf.getPath());
        Intent started = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        ActivityController<PdfActivity> controller = Robolectric.buildActivity(PdfActivity.class, started).setup();
        PdfActivity activity = controller.get();
        EvBaseView view = activity.findViewById(IdRes.EvBaseView);
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        PdfEditorFragment editor = (PdfEditorFragment) activity.getDocumentFragment();
        com.privenex.document.pdf.PdfActivityTest.noteWhereTapped(editor);
        OfficeRoute.fileMenuRow(activity, com.privenex.polarisoffice6.StringIds.dm_save);
        SaveAsViewDialog dialog = (SaveAsViewDialog) activity.getFragmentManager().findFragmentByTag("SAVE_AS_VIEW");
        SaveAsViewFragment form = (SaveAsViewFragment) activity.getFragmentManager().findFragmentById(IdRes.save_as_view_fragment);
        File taken = new File(form.fileItem.path, "taken.pdf");
        taken.getParentFile().mkdirs();
        taken.createNewFile();
        EditText name = dialog.getDialog().findViewById(IdRes.saveas_editname);
        Button ok = ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        name.setText("taken");
        assertFalse(ok.isEnabled());
        name.setText("copy");
        Tap.on(ok);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(form.fileItem.path, "copy.pdf").exists());
        controller.pause().stop().destroy();
    }
}
