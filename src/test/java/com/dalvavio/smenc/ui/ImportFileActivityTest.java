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

/** Saving a new file into the container: a photo taken from the home screen goes into the folder the user picks. */
@RunWith(RobolectricTestRunner.class)
public class ImportFileActivityTest {

    @Test
    public void photoTakenFromTheHomeScreenIsSavedIntoTheFolderPicked() throws Exception {
        File docs = HomeListSteps.docs();
        new File(docs, "a.txt").createNewFile();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Tap.on(HomeListSteps.home(main).getFabMenu().getMenuIconView()); // the + button opens its entries
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        FileListJobsTest.pickNew(main.findViewById(R.id.homelist_frag_fab_new_file), R.id.bs_take_photo);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new File(photo.getPath()).toPath(), new byte[64]); // the camera's shot
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(photo));
        ImportFileActivity screen = Robolectric.buildActivity(ImportFileActivity.class, HomeListSteps.nextStarted(main)).setup().get();
        FileListJobsTest.tapItem(((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("UploadFolderSelectionDialog")).getDialog().findViewById(R.id.providers_list), 0); // local storage
        FileListJobsTest.pickTarget(screen, "sdcard", "Docs");
        HomeListSteps.await(() -> new File(docs, photo.getLastPathSegment()).length() == 64);
    }
}
