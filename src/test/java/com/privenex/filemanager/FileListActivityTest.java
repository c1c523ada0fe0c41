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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The save-as folder picker: the folder list opens where it is asked to and answers the folder chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileListActivityTest {

    @Test
    public void picksSubfolderAndReturnsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // the office paths, set as OfficeLauncher sets them before any office screen opens
        StoragePaths.defaultOfficePath = app.getDir("polaris", 0) + "/";
        StoragePaths.documentsPath = app.getExternalFilesDir(null) + "/";
        File folder = new File(app.getFilesDir(), "docs");
        new File(folder, "reports").mkdirs();
        Intent intent = new Intent(app, FileListActivity.class)
                .putExtra("key_current_folder", folder.getPath()).putExtra("key_service_type", 1);
        Activity activity = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        FolderSelectDialog dialog = (FolderSelectDialog) activity.getFragmentManager().findFragmentByTag("FileSelectFolderDialogFragment");

        ListView list = dialog.getView().findViewById(IdRes.select_folder_listview);
        assertEquals(2, list.getAdapter().getCount()); // ".." and "reports"
        int row = "..".equals(((FileEntry) list.getAdapter().getItem(0)).name) ? 1 : 0;
        com.dalvavio.smenc.Tap.row(list, row);
        com.dalvavio.smenc.Tap.on(dialog.getView().findViewById(IdRes.bt_confirm_file_save_select_folder));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new File(folder, "reports").getPath(), shadowOf(activity).getResultIntent().getStringExtra("key_current_folder"));
    }
}
