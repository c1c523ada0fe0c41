package com.dalvavio.smsec.core.smsectrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The app's log files are zipped and offered to a mail app through the log file provider. */
@RunWith(RobolectricTestRunner.class)
public class SendTraceMailTest {

    /** From the launcher: drawer, Settings, "Send log files"; the mail goes out from the screen the app holds current. */
    @Test
    public void logsAreSentAsZipThroughTheProvider() throws Exception {
        MainActivity main = HomeListSteps.launch();
        try (FileOutputStream out = new FileOutputStream(new File(main.getFilesDir(), "sse.log"))) {
            out.write("a log line\n".getBytes(StandardCharsets.UTF_8));
        }
        HomeListSteps.drawerEntry(main, R.string.menu_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE); // allowed before
        Tap.on(settings.findViewById(R.id.setting_send_log));
        Intent chooser = HomeListSteps.nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(LogFileProvider.getAuthority(), zip.getAuthority());
        assertTrue(zip.getPath().endsWith("dalvavio_logs.zip"));
    }

    /** The reporter the app installs at its start writes an uncaught exception to the crash log. */
    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
    public void uncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashReporter);
        Thread crashing = new Thread(() -> { throw new IllegalStateException("boom 42"); });   // the runtime hands it to the installed reporter
        crashing.start();
        while (crashing.isAlive()) { // the reporter waits for its toast on the host's clock
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            crashing.join(50);
        }
        File log = new File(DalvavioTrace.resolveLogDirectory(app), app.getPackageName() + ".crash.dalvavio.log");
        assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("boom 42"));
    }
}
