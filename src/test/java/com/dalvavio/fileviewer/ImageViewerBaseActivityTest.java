package com.dalvavio.fileviewer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import uk.co.senab.photoview.PhotoView;

/** The image viewer, opened with the intent the app's file viewer sends for a JPEG. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageViewerBaseActivityTest {

    @Test
    public void showsSampledRotatedZoomableImage() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1700, 1800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerBaseActivity.class)
                .setDataAndType(Uri.fromFile(file), "image/jpeg").putExtra("clipboardAllowed", true);
        ImageViewerBaseActivity activity = Robolectric.buildActivity(ImageViewerBaseActivity.class, intent).setup().get();
        ShadowLooper.shadowMainLooper().idle();

        PhotoView view = activity.findViewById(ViewIds.imageView);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(900, shown.getWidth()); // sampled by 2, then turned 90 degrees
        assertEquals(850, shown.getHeight());
        assertEquals(10f, view.getMaximumScale(), 0f);
    }

    @Test
    public void gifShownZoomableInWebView() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "anim.gif");
        java.nio.file.Files.write(file.toPath(), "GIF89a".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerBaseActivity.class).setDataAndType(Uri.fromFile(file), "image/gif");
        ImageViewerBaseActivity activity = Robolectric.buildActivity(ImageViewerBaseActivity.class, intent).setup().get();
        android.webkit.WebView gif = activity.findViewById(ViewIds.gif_webview);
        assertEquals(android.view.View.VISIBLE, gif.getVisibility());
        assertEquals(Uri.fromFile(file).toString(), org.robolectric.Shadows.shadowOf(gif).getLastLoadedUrl());
        assertEquals(true, gif.getSettings().supportZoom() && gif.getSettings().getBuiltInZoomControls());
    }
}
