package com.dalvavio.smenc.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Saving a new file into the container: a photo taken from the home screen goes into a folder the user makes in the save screen's picker, the phone turned meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class ImportFileActivityTest {

    @Test
    public void photoTakenFromTheHomeScreenIsSavedIntoTheFolderMadeInThePicker() throws Exception {
        HomeListSteps.docs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Tap.on(HomeListSteps.home(main).getFabMenu().getMenuIconView()); // the + button opens its entries
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        FileListJobsTest.pickNew(main.findViewById(R.id.homelist_frag_fab_new_file), R.id.bs_take_photo);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new File(photo.getPath()).toPath(), new byte[512]); // the camera's shot (whole 512-byte blocks: a last partial block meets the blank file mode, README)
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(photo));
        org.robolectric.android.controller.ActivityController<ImportFileActivity> saving = Robolectric.buildActivity(ImportFileActivity.class, HomeListSteps.nextStarted(main)).setup();
        ImportFileActivity screen = saving.get();
        android.app.Dialog picker = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog")).getDialog();
        org.junit.Assert.assertFalse(picker.findViewById(R.id.b_home).isShown() || picker.findViewById(R.id.folder_selection_new_folder).isShown()); // they act on a storage's folders, none yet
        FileListJobsTest.tapItem(picker.findViewById(R.id.providers_list), 1); // secure local storage (Local storage makes folders under /storage or /mnt only)
        android.widget.ListView folders = picker.findViewById(R.id.folders_list);
        HomeListSteps.await(() -> folders.getCount() > 0);
        FileListJobsTest.tapItem(folders, 0); // its vault
        org.robolectric.RuntimeEnvironment.setQualifiers("+land"); // the phone turned: the screen is made anew, its picker kept
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        screen = saving.get();
        picker = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("UploadFolderSelectionDialog")).getDialog();
        org.junit.Assert.assertTrue(picker.findViewById(R.id.b_home) instanceof app.ui.WordImageButton && picker.findViewById(R.id.folder_selection_new_folder) instanceof app.ui.WordImageButton);
        org.junit.Assert.assertEquals("Home", picker.findViewById(R.id.b_home).getContentDescription()); // the words the two buttons show
        org.junit.Assert.assertEquals("Create new folder", picker.findViewById(R.id.folder_selection_new_folder).getContentDescription());
        android.view.View newFolder = picker.findViewById(R.id.folder_selection_new_folder);
        HomeListSteps.await(newFolder::isShown); // the turned picker lists the vault anew in the background: its button shows once that is in
        Tap.on(newFolder);
        androidx.appcompat.app.AlertDialog name = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("NewFolderDialogFragment")).getDialog();
        ((android.widget.EditText) name.findViewById(R.id.new_folder_folder_name)).setText("Photos");
        Tap.on(name.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        File made = new File(com.dalvavio.smenc.provider.SecureLocalStorageProvider.dalvavioFilesDir, "Photos");
        HomeListSteps.await(() -> made.isDirectory() && !name.isShowing());
        FileListJobsTest.pickTarget(screen); // OK: the picker shows the folder made
        HomeListSteps.await(() -> new File(made, photo.getLastPathSegment()).isFile());
        org.junit.Assert.assertTrue(screen.isFinishing()); // the turned screen answers the home screen
        org.junit.Assert.assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
