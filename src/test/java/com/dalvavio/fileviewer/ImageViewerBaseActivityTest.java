/*
 * Starts ImageViewerActivity through Robolectric with intents that HomeListSteps.tapFile builds. A
 * large JPEG must appear downsampled and turned by its EXIF orientation in a PhotoView. A GIF must
 * load instead in a visible, zoomable WebView.
 */
package com.dalvavio.fileviewer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.exifinterface.media.ExifInterface;

import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.ImageViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import uk.co.senab.photoview.PhotoView;

/** The image viewer, opened by a tap on an image in the container's file list. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerBaseActivityTest {

    @Test
    public void showsSampledRotatedZoomableImage() throws Exception {
        File made = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(made)) {
            // A 1700 by 1800 pixel bitmap, which the assertions below expect to be sampled down
            // before display.
            Bitmap.createBitmap(1700, 1800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ExifInterface exif = new ExifInterface(made.getPath());
        // The rotate-90 tag is written into the saved JPEG's EXIF data after compression, so the
        // turn can only come from reading that tag.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Intent view = HomeListSteps.tapFile("photo.jpg", java.nio.file.Files.readAllBytes(made.toPath()));
        // Any AsyncTask the activity starts runs at once on the calling thread. Idling the main
        // looper afterwards then delivers any posted UI work before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, view).setup().get();
        ShadowLooper.shadowMainLooper().idle();

        PhotoView image = activity.findViewById(ViewIds.imageView);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(900, shown.getWidth()); // sampled by 2, then turned 90 degrees
        // Halving 1700 by 1800 gives 850 by 900, and the quarter turn swaps these to 900 wide and
        // 850 high.
        assertEquals(850, shown.getHeight());
        // The PhotoView's maximum zoom is expected to be exactly 10 times.
        assertEquals(10f, image.getMaximumScale(), 0f);
    }

    @Test
    public void gifShownZoomableInWebView() throws Exception {
        // Only the six header bytes are given, because the test checks just the WebView's
        // visibility, loaded URL and zoom settings.
        Intent view = HomeListSteps.tapFile("anim.gif", "GIF89a".getBytes());
        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, view).setup().get();
        android.webkit.WebView gif = activity.findViewById(ViewIds.gif_webview);
        assertEquals(android.view.View.VISIBLE, gif.getVisibility());
        // The WebView is expected to load the intent's data URI exactly as given.
        assertEquals(view.getData().toString(), org.robolectric.Shadows.shadowOf(gif).getLastLoadedUrl());
        assertEquals(true, gif.getSettings().supportZoom() && gif.getSettings().getBuiltInZoomControls());
    }
}
