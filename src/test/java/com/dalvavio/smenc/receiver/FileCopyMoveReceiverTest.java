package com.dalvavio.smenc.receiver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.smenc.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/** A copy batch reports its failed files once its last file is done. */
@RunWith(RobolectricTestRunner.class)
public class FileCopyMoveReceiverTest {

    @Before
    public void primaryStorage() {
        // the device's shared storage, as every phone has one
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).build());
    }

    private static void send(MainActivity main, Intent intent) {
        LocalBroadcastManager.getInstance(main).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copyErrorsAreShownWhenTheBatchEnds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        send(main, new Intent("file.action.file.count").putExtra("file.extra.operation", 0).putExtra("file.extra.file.count", 2));
        send(main, new Intent("file.action.inc").putExtra("file.extra.filename", "a.txt").putExtra("file.extra.jberror", 16));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FileCopyMoveErrorDialo"));
        send(main, new Intent("file.action.inc").putExtra("file.extra.filename", "b.txt").putExtra("file.extra.jberror", 0));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FileCopyMoveErrorDialo"));
    }
}
