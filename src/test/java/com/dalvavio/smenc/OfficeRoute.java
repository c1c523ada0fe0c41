package com.dalvavio.smenc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;

import com.dalvavio.smenc.apprequirements.SSWEulaRequirement;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.FileListFragment;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.PolarisOfficeActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.OfficeLauncher;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

/** A document tapped in the container's file list of a managed device, followed through the container's office screen into the editor. */
public final class OfficeRoute {

    private OfficeRoute() { }

    public static <T> T await(Supplier<T> next) throws InterruptedException {
        T found = null;
        for (int n = 0; n < 300 && found == null; n++) { // copies run on worker threads
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            found = next.get();
        }
        return found;
    }

    /** Opens name (holding content) from the file list; the editor's document surface is brought up as the platform would. */
    public static <A extends Activity> ActivityController<A> open(Class<A> editor, String name, byte[] content) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new SSWEulaRequirement(null).eulaAccepted(app);
        File sdcard = ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath()); // the primary volume is external storage
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary", sdcard, "Internal",
                android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        File docs = new File(sdcard, "Docs");
        docs.mkdirs();
        Files.write(new File(docs, name).toPath(), content);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(main, true); // office viewing is for managed apps
        FileListFragment list = (FileListFragment) main.getSupportFragmentManager().findFragmentById(R.id.filelist_frag);
        main.onProviderSelected(1);
        list.showFilesForProvider(1, docs.getPath(), true, null, true, false);
        Integer pos = await(() -> {
            for (int i = 0; list.getListAdapter() != null && i < list.getListAdapter().getCount(); i++)
                if (list.getListAdapter().getItem(i) instanceof FileInfo && name.equals(((FileInfo) list.getListAdapter().getItem(i)).getName())) return i;
            return null;
        });
        list.onListItemClick(list.getListView(), null, pos, 0);
        Intent view = await(() -> shadowOf(main).getNextStartedActivity());
        PolarisOfficeActivity office = Robolectric.buildActivity(PolarisOfficeActivity.class, view).setup().get();
        Intent launch = await(() -> shadowOf(office).getNextStartedActivity());
        ShadowStatFs.registerStats("/", 1000, 1000, 1000); // room for the office's folders
        OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get();
        ActivityController<A> controller = Robolectric.buildActivity(editor, await(() -> shadowOf(launcher).getNextStartedActivity())).setup();
        android.view.SurfaceView surface = controller.get().findViewById(IdRes.EvBaseView);
        if (surface != null)
            for (android.view.SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
                callback.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 480, 800);
            }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Taps the row labelled label in the editor's file menu (the bar's file button; Back first brings the bar, slid out after the open, back). */
    public static void fileMenuRow(Activity editor, int label) {
        editor.onBackPressed();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Tap.on(editor.findViewById(IdRes.actionbar_save));
        android.widget.ListView menu = shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.actionbar_file_listview);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (editor.getString(label).equals(menu.getAdapter().getItem(i).toString()))
                Tap.on(menu.getChildAt(i - menu.getFirstVisiblePosition()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
