/*
 * Starts whatever activity the manifest resolves for MAIN and LAUNCHER in this package, then lays
 * its window out at a fixed 1080 by 1920. It prints each visible non-empty text and renders the
 * window into a PNG file. A missing launcher entry or class ends the run with a message rather
 * than a failure.
 */
package com.dalvavio.smenc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): starts the app the way a tap on the launcher does — the manifest's
 * launcher activity with the real Application — prints the texts of the first screen and writes
 * a picture of it to target/start-screen.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Nothing here is asserted, so the test passes unless an exception escapes; its results are
     * the printout and the picture.
     */
    @Test
    public void start() throws Exception {
        // the device's primary storage volume, which Robolectric's StorageManager lacks
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", ShadowEnvironment.addExternalDir("sdcard"), "Internal",
                        android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // setPackage limits the query to this app's own activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // With no match the test returns early and still passes.
        if (found.isEmpty()) {
            System.out.println("START: the manifest names no launcher activity yet");
            return;
        }
        // When several activities declare the launcher category, only the first match is used.
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> launcher;
        try {
            // asSubclass throws ClassCastException when the named class is not an Activity; that
            // exception is not caught and fails the test.
            launcher = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("START: the launcher " + name + " is not in the build yet");
            return;
        }
        // The explicit class name makes the intent reach exactly this activity, and setup runs it
        // through create, start and resume.
        Activity activity = Robolectric.buildActivity(launcher, launch.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
        View root = activity.getWindow().getDecorView();
        // The exact measure specs force the decor to 1080 by 1920, the same size as the bitmap
        // below, so the drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Layout gives each view its position; without it, draw would place every view at its
        // unlaid bounds.
        root.layout(0, 0, 1080, 1920);
        System.out.println("START: " + activity.getClass().getName() + " shows:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. If that directory holds no
        // target folder, the open throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: picture written to target/start-screen.png");
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree, so its visible
        // children are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are walked in index order, which prints texts in drawing order from back to
            // front. Each text gets the same two-space indent whatever its depth.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
