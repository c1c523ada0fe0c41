package com.dalvavio.smsec.core.smsectrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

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
@Config(application = Application.class)
public class SendTraceMailTest {

    @Test
    public void logsAreSentAsZipThroughTheProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "sse.log"))) {
            out.write("a log line\n".getBytes(StandardCharsets.UTF_8));
        }
        SendTraceMail.sendTraceMail(activity, null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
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
        Thread crashing = new Thread(() -> handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom 42")));
        crashing.start();
        while (crashing.isAlive()) { // the reporter waits for its toast on the host's clock
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            crashing.join(50);
        }
        File log = new File(DalvavioTrace.resolveLogDirectory(app), app.getPackageName() + ".crash.dalvavio.log");
        assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("boom 42"));
    }
}
