/*
 * Follows the container's route to the save-as folder picker. A Word editor is opened on a
 * document and Export is picked from its file menu. The export form is built from the intent the
 * editor started, and its folder row is tapped; the folder list is built from the intent that tap
 * started for a result. In the picker dialog the test enters docs, steps into reports and
 * confirms, then checks the returned code and folder path. Teardown destroys the editor and clears
 * the static office settings and FileProvider cache, which would otherwise carry into the next
 * test.
 */
package com.privenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import app.fileutil.StoragePaths;

import com.privenex.polarisoffice6.IdRes;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The save-as folder picker: the folder list opens where it is asked to and answers the folder chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileListActivityTest {

    /**
     * Kept as a field so close() can take the editor through its lifecycle after the test.
     */
    private org.robolectric.android.controller.ActivityController<com.privenex.document.word.WordActivity> editor;

    @org.junit.After
    public void close() {
        editor.pause().stop().destroy();
        com.privenex.sdk.SdkSettingsHolder.reset();   // the office settings the container gave
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
    public void picksSubfolderAndReturnsIt() throws Exception {
        // a document tapped in the container's file list, File, Export, and the export form's folder row
        editor = com.dalvavio.smenc.OfficeRoute.open(com.privenex.document.word.WordActivity.class, "report.docx", new byte[] { 'P', 'K', 3, 4 });
        File folder = new File(StoragePaths.Folders.documentPath(), "docs");
        // mkdirs creates docs and reports together, leaving docs with exactly one subfolder.
        new File(folder, "reports").mkdirs();
        com.dalvavio.smenc.OfficeRoute.fileMenuRow(editor.get(), com.privenex.polarisoffice6.StringIds.dm_actionbar_export);
        Activity form = Robolectric.buildActivity(com.privenex.polarisoffice6.common.ExportActivity.class, shadowOf(editor.get()).getNextStartedActivity()).setup().get();
        com.dalvavio.smenc.Tap.on(form.findViewById(IdRes.saveas_folder));
        // The folder row starts the picker for a result; that same intent is replayed into
        // FileListActivity.
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity activity = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
        // Committing the pending transaction and idling the main looper lets the dialog fragment
        // attach and fill its list before it is looked up by tag.
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        FolderSelectDialog dialog = (FolderSelectDialog) activity.getFragmentManager().findFragmentByTag("FileSelectFolderDialogFragment");

        ListView list = dialog.getView().findViewById(IdRes.select_folder_listview);
        com.dalvavio.smenc.Tap.row(list, 0);   // docs, the document folder's one folder
        // Inside docs the list holds the parent entry plus reports.
        assertEquals(2, list.getAdapter().getCount()); // ".." and "reports"
        // The position of ".." is not assumed: if it is row 0, reports is row 1, otherwise reports
        // is row 0.
        int row = "..".equals(((FileEntry) list.getAdapter().getItem(0)).name) ? 1 : 0;
        com.dalvavio.smenc.Tap.row(list, row);
        // Confirming returns the folder currently open in the dialog, which is now reports.
        com.dalvavio.smenc.Tap.on(dialog.getView().findViewById(IdRes.bt_confirm_file_save_select_folder));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen folder comes back as a full path under key_current_folder.
        assertEquals(new File(folder, "reports").getPath(), shadowOf(activity).getResultIntent().getStringExtra("key_current_folder"));
    }
}
