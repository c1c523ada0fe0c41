package com.privenex.polarisoffice6.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.fileutil.StoragePaths;

import com.dalvavio.smenc.OfficeRoute;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.model.SMEncApplication;
import com.privenex.document.word.WordActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Export from the office's file menu: on a phone the export screen, on a tablet the export dialog, holds the
 * form (name, format, folder, the folder picked in the folder picker); OK answers request 29 with the path, and the
 * editor exports there (a PDF as an image of each page asked). A name the
 * form can't use is refused. A turn of the phone keeps the filled-in form and the open folder picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h891dp")
public class ExportActivityTest {

    private static final byte[] DOCX = { 'P', 'K', 3, 4 };
    private ActivityController<? extends Activity> editor;

    @Before
    public void officePaths() {
        Application app = RuntimeEnvironment.getApplication();
        // the office paths, set as OfficeLauncher sets them before any office screen opens
        StoragePaths.defaultOfficePath = app.getDir("polaris", 0) + "/";
        StoragePaths.documentsPath = app.getExternalFilesDir(null) + "/";
    }

    @After
    public void close() {
        if (editor == null)
            return;
        editor.pause().stop().destroy();
        com.privenex.sdk.SdkSettingsHolder.reset();   // the office settings the container gave
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** The name of the file the office opened (the container's working copy), without its extension. */
    private static String openedName(Intent export) {
        return new File(export.getStringExtra("key_current_file")).getName().replaceFirst("\\.[^.]*$", "");
    }

    /** Taps the format button and the format named in the list it opens, checking the list holds formats. */
    private static void pickFormat(View formatButton, String... formats) {
        Tap.on(formatButton);
        ViewGroup list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.save_as_gridview);
        assertEquals(formats.length, list.getChildCount());
        for (int i = 0; i < formats.length; i++)
            assertEquals(formats[i], ((Button) list.getChildAt(i)).getText().toString());
        Tap.on(list.getChildAt(0));
    }

    /**
     * Taps the form's folder row, and in the folder picker it starts (request 50) New folder, the new folder's Done,
     * the folder's row and the picker's done button; the picker's answer goes back to the caller. Returns the folder.
     */
    private static File pickNewFolder(Activity caller, View folderRow, int done) {
        return pickNewFolder(caller, folderRow, done, false);
    }

    /** As above; turn: the phone is turned sideways while the picker is open, and the picker stays, laid out in the turned screen. */
    private static File pickNewFolder(Activity caller, View folderRow, int done, boolean turn) {
        Tap.on(folderRow);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(50, pick.requestCode);
        ActivityController<com.privenex.filemanager.FileListActivity> shown = Robolectric.buildActivity(com.privenex.filemanager.FileListActivity.class, pick.intent).setup();
        Activity picker = shown.get();
        shadowOf(Looper.getMainLooper()).idle();
        if (turn) {
            RuntimeEnvironment.setQualifiers("+land");
            shown.configurationChange();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(picker.isFinishing());   // a rebuilt picker's dialog finished it (the form got a cancel)
            assertTrue(ShadowDialog.getLatestDialog().getWindow().getDecorView().getHeight() <= picker.getWindow().getDecorView().getHeight());
        }
        View folders = ((android.app.DialogFragment) picker.getFragmentManager().findFragmentByTag("FileSelectFolderDialogFragment")).getView();
        Tap.on(folders.findViewById(IdRes.new_folder_button));
        Tap.on(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView rows = folders.findViewById(IdRes.select_folder_listview);
        assertEquals(caller.getString(StringIds.cm_btn_new_folder), ((android.widget.TextView) rows.getChildAt(0).findViewById(IdRes.folder_name)).getText().toString());
        Tap.row(rows, 0);
        Tap.on(folders.findViewById(done));
        shadowOf(caller).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/" + caller.getString(StringIds.cm_btn_new_folder), ((android.widget.TextView) folderRow).getText().toString());
        return new File(StoragePaths.Folders.documentPath(), caller.getString(StringIds.cm_btn_new_folder));
    }

    @Test
    @Config(application = SMEncApplication.class)
    public void documentFromTheContainerIsExportedToPdfFromTheFileMenu() throws Exception {
        editor = OfficeRoute.open(WordActivity.class, "report.docx", DOCX);
        OfficeRoute.fileMenuRow(editor.get(), StringIds.dm_actionbar_export);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(editor.get()).getNextStartedActivityForResult();
        assertEquals(29, started.requestCode);
        Intent export = started.intent;
        assertEquals(ExportActivity.class.getName(), export.getComponent().getClassName());
        ActivityController<ExportActivity> screen = Robolectric.buildActivity(ExportActivity.class, export).setup();
        Activity form = screen.get();
        View ok = form.findViewById(IdRes.common_actionbar_image_button);
        assertEquals(openedName(export), ((EditText) form.findViewById(IdRes.saveas_editname)).getText().toString());
        assertFalse(ok.isEnabled());   // no format picked yet
        File folder = pickNewFolder(form, form.findViewById(IdRes.saveas_folder), IdRes.bt_confirm_file_save_select_folder);

        pickFormat(form.findViewById(IdRes.saveas_editformat), "pdf", "txt");
        RuntimeEnvironment.setQualifiers("+land");   // the phone is turned: the form keeps the format and folder picked
        screen.configurationChange();
        form = screen.get();
        assertEquals(".pdf", ((Button) form.findViewById(IdRes.saveas_editformat)).getText().toString());
        assertEquals("/" + form.getString(StringIds.cm_btn_new_folder), ((android.widget.TextView) form.findViewById(IdRes.saveas_folder)).getText().toString());
        Tap.on(form.findViewById(IdRes.common_actionbar_image_button));
        assertTrue(form.isFinishing());   // the screen closes with its answer: the path under key_new_file
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        File pdf = new File(folder, openedName(export) + ".pdf");
        assertEquals(pdf.getPath(), shadowOf(form).getResultIntent().getStringExtra("key_new_file"));
        shadowOf(editor.get()).receiveResult(export, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // the engine stand-in writes the opened document's bytes as the export, in the folder chosen
        assertArrayEquals(DOCX, Files.readAllBytes(pdf.toPath()));
    }

    @Test
    @Config(application = SMEncApplication.class, qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void onATabletTheExportFormIsADialog() throws Exception {
        editor = OfficeRoute.open(WordActivity.class, "wide.docx", DOCX);
        OfficeRoute.fileMenuRow(editor.get(), StringIds.dm_actionbar_export);
        assertNull(shadowOf(editor.get()).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String name = ((EditText) dialog.findViewById(IdRes.saveas_editname)).getText().toString();
        assertEquals(new File(editor.get().getIntent().getStringExtra("key_filename")).getName().replace(".docx", ""), name);   // the opened working copy's
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        File folder = pickNewFolder(editor.get(), dialog.findViewById(IdRes.saveas_folder), IdRes.select_button);

        pickFormat(dialog.findViewById(IdRes.saveas_editformat), "pdf", "txt");
        Tap.on(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(DOCX, Files.readAllBytes(new File(folder, name + ".pdf").toPath()));
    }

    @Test
    @Config(application = SMEncApplication.class, qualifiers = "w891dp-h411dp-land")
    public void aPdfIsExportedAsAnImageOfEachPage() throws Exception {
        String pages = "%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R 3 0 R] /Count 2 >> endobj\n"
                + "2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n3 0 obj << /Type /Page /Parent 1 0 R >> endobj\n%%EOF\n";
        editor = OfficeRoute.open(com.privenex.document.pdf.PdfActivity.class, "pages.pdf", pages.getBytes("US-ASCII"));
        OfficeRoute.fileMenuRow(editor.get(), StringIds.dm_actionbar_export);
        Intent export = shadowOf(editor.get()).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(ExportActivity.class, export).setup().get();
        File folder = pickNewFolder(form, form.findViewById(IdRes.saveas_folder), IdRes.bt_confirm_file_save_select_folder);
        pickFormat(form.findViewById(IdRes.saveas_editformat), "png", "jpg");
        Tap.on(form.findViewById(IdRes.common_actionbar_image_button));

        // two pages: the export asks which pages, all of them checked
        AlertDialog range = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(form.getString(StringIds.dm_all_pages), ((android.widget.TextView) Tap.shownRow(range.getListView(), 0)).getText().toString());
        Tap.on(range.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(editor.get()).receiveResult(export, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        String name = openedName(export);
        assertArrayEquals(new String[] { name + "_0001.png", name + "_0002.png" }, new java.util.TreeSet<>(java.util.Arrays.asList(folder.list())).toArray());
    }

    @Test
    @Config(application = SMEncApplication.class)
    public void folderPickerTurnedSidewaysStaysOpen() throws Exception {
        editor = OfficeRoute.open(com.privenex.document.slide.PPTActivity.class, "deck.pptx", DOCX);
        OfficeRoute.fileMenuRow(editor.get(), StringIds.dm_actionbar_export);
        Intent export = shadowOf(editor.get()).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(ExportActivity.class, export).setup().get();
        File folder = pickNewFolder(form, form.findViewById(IdRes.saveas_folder), IdRes.bt_confirm_file_save_select_folder, true);
        pickFormat(form.findViewById(IdRes.saveas_editformat), "pdf");   // a .pptx exports to PDF only
        Tap.on(form.findViewById(IdRes.common_actionbar_image_button));
        shadowOf(editor.get()).receiveResult(export, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(DOCX, Files.readAllBytes(new File(folder, openedName(export) + ".pdf").toPath()));
        int stores = 0; // the export's answer is handled once: one export, one store of the document into the container
        for (Intent next; (next = shadowOf(editor.get()).getNextStartedActivity()) != null; )
            stores += "com.dalvavio.smenc.save.edited.file".equals(next.getAction()) ? 1 : 0;
        assertEquals(1, stores);
    }

    @Test
    @Config(application = SMEncApplication.class)
    public void aPptIsOfferedPdfPngAndJpg() throws Exception {
        editor = OfficeRoute.open(com.privenex.document.slide.PPTActivity.class, "slides.ppt", new byte[] { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0 });
        OfficeRoute.fileMenuRow(editor.get(), StringIds.dm_actionbar_export);
        Activity form = Robolectric.buildActivity(ExportActivity.class, shadowOf(editor.get()).getNextStartedActivity()).setup().get();
        pickFormat(form.findViewById(IdRes.saveas_editformat), "pdf", "png", "jpg");
    }

    @Test
    @Config(application = SMEncApplication.class)
    public void emptyOrTakenNameIsRefused() throws Exception {
        File taken = new File(StoragePaths.Folders.documentPath(), "plan.pdf");
        taken.getParentFile().mkdirs();
        assertTrue(taken.createNewFile());
        editor = OfficeRoute.open(com.privenex.document.sheet.SheetActivity.class, "book.xlsx", DOCX);
        OfficeRoute.fileMenuRow(editor.get(), StringIds.dm_actionbar_export);
        Activity form = Robolectric.buildActivity(ExportActivity.class, shadowOf(editor.get()).getNextStartedActivity()).setup().get();
        EditText name = form.findViewById(IdRes.saveas_editname);
        View ok = form.findViewById(IdRes.common_actionbar_image_button);
        assertTrue(ok.isEnabled());   // a sheet exports to PDF only; its own name is free

        name.setText("");
        assertFalse(ok.isEnabled());
        Tap.on(ok);
        name.setText(" ");   // blanks only: refused as empty (the name check took the first of none and ended the app)
        assertFalse(ok.isEnabled());
        name.setText("plan");
        assertFalse(ok.isEnabled());
        assertTrue(form.findViewById(IdRes.save_error).isShown());
        Tap.on(ok);
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getResultIntent());
    }
}
