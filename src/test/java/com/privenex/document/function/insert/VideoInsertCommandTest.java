package com.privenex.document.function.insert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.provider.MediaStore;

import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.PptMainFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSettingsHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.fileutil.StoragePaths;

/** Video insert from the slide editor's Insert menu, on a deck opened the way the container opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoInsertCommandTest {

    @Test
    public void videoRecordedWithTheCameraIsInsertedIntoTheSlide() throws Exception {
        SdkSettingsHolder.getInstance().getConfig().userConfig.flagV = true;   // a host that allows video (the container leaves it off)
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File deck = new File(RuntimeEnvironment.getApplication().getFilesDir(), "talk.pptx");
        Files.write(deck.toPath(), new byte[] { 'P', 'K', 3, 4 });
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", deck.getPath());
        Intent started = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        PPTActivity activity = Robolectric.buildActivity(PPTActivity.class, started).setup().get();
        EvBaseView view = activity.findViewById(IdRes.EvBaseView);   // the platform's surface callbacks
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 800);
        ShadowLooper.shadowMainLooper().idle();
        PptMainFragment slide = (PptMainFragment) activity.getDocumentFragment();

        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Record");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
        activity.onBackPressed();   // the bar, slid out after the open, comes back
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(IdRes.actionbar_insert).performClick();
        ShadowLooper.shadowMainLooper().idle();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(118).performClick();

        Uri output = ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra("output");
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {   // the camera app records the video
            out.write(new byte[16]);
        }
        String shared = B2BConfig.getFileProviderPath();
        File video = new File(shared == null || shared.isEmpty() ? StoragePaths.Folders.imageFolderPath() : shared, output.getLastPathSegment());
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));   // its first frame
        slide.onActivityResult(38, Activity.RESULT_OK, null);
        assertEquals(video.getAbsolutePath(), EvInterface.getInterface().ILastCall("IMediaInsert")[5]);
    }
}
