package com.dalvavio.smenc.archivesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArchiveSupportTest {

    private static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void zipIsCreatedListedAndExtracted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = Files.createTempDirectory("arc").toFile();
        File a = new File(dir, "a.txt");
        Files.write(a.toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        File b = new File(dir, "b.txt");
        Files.write(b.toPath(), "beta".getBytes(StandardCharsets.UTF_8));
        File zip = new File(dir, "out.zip");

        AtomicReference<ArchiveCreator.ArchiveCreatorResult> created = new AtomicReference<>();
        new ArchiveCreator(zip.getPath(), Arrays.asList(a, b), activity, (r, f) -> created.set(r)).start();
        await(created);
        assertEquals(ArchiveCreator.ArchiveCreatorResult.SUCCESS, created.get());

        AtomicReference<ArchiveList.ArchiveListResult> listed = new AtomicReference<>();
        AtomicReference<Integer> count = new AtomicReference<>();
        new ArchiveList(zip.getPath(), null, activity, (r, tree, entries, pw, enc, type) -> {
            count.set(entries == null ? -1 : entries.size());
            listed.set(r);
        }).start();
        await(listed);
        assertEquals(ArchiveList.ArchiveListResult.SUCCESS, listed.get());
        assertEquals(2, (int) count.get());

        File outDir = new File(dir, "x");
        AtomicReference<ArchiveExtractor.ArchiveExtractResult> extracted = new AtomicReference<>();
        new ArchiveExtractor(zip.getPath(), outDir.getPath(), Collections.emptyList(), null, activity,
                (r, files) -> extracted.set(r)).start();
        await(extracted);
        assertEquals(ArchiveExtractor.ArchiveExtractResult.SUCCESS, extracted.get());
        assertEquals("beta", new String(Files.readAllBytes(new File(outDir, "b.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void corruptArchiveReportsFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File bad = File.createTempFile("bad", ".zip");
        Files.write(bad.toPath(), "this is no archive at all".getBytes(StandardCharsets.UTF_8));
        AtomicReference<ArchiveList.ArchiveListResult> listed = new AtomicReference<>();
        new ArchiveList(bad.getPath(), null, activity, (r, tree, entries, pw, enc, type) -> listed.set(r)).start();
        await(listed);
        assertEquals(ArchiveList.ArchiveListResult.FAILED, listed.get());
        assertTrue(bad.delete());
    }

    @Test
    public void encrypted7zIsFlaggedAndAWrongPasswordReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = Files.createTempDirectory("arc7").toFile();
        Files.write(new File(dir, "s.txt").toPath(), "secret".getBytes(StandardCharsets.UTF_8));
        // made by the 7-Zip command line tool, as commons-compress writes no encrypted 7z
        assertEquals(0, new ProcessBuilder("7z", "a", "-pright", "s.7z", "s.txt").directory(dir).start().waitFor());
        String archive = new File(dir, "s.7z").getPath();
        AtomicReference<Boolean> encrypted = new AtomicReference<>();
        new ArchiveList(archive, null, activity, (r, tree, entries, pw, enc, type) -> encrypted.set(enc)).start();
        await(encrypted);
        assertTrue(encrypted.get());
        AtomicReference<ArchiveExtractor.ArchiveExtractResult> extracted = new AtomicReference<>();
        new ArchiveExtractor(archive, new File(dir, "x").getPath(), Collections.emptyList(), "wrong", activity,
                (r, files) -> extracted.set(r)).start();
        await(extracted);
        assertEquals(ArchiveExtractor.ArchiveExtractResult.PASSWORD_REQUIRED, extracted.get());
    }

    @Test
    public void cancelBroadcastStopsAnExtraction() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = Files.createTempDirectory("arcc").toFile();
        File zip = new File(dir, "big.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("zeros.bin"));
            byte[] block = new byte[1 << 20];
            for (int i = 0; i < 300; i++) {
                out.write(block);
            }
        }
        File outDir = new File(dir, "x");
        AtomicReference<ArchiveExtractor.ArchiveExtractResult> extracted = new AtomicReference<>();
        new ArchiveExtractor(zip.getPath(), outDir.getPath(), Collections.emptyList(), null, activity,
                (r, files) -> extracted.set(r)).start();
        while (!new File(outDir, "zeros.bin").exists()) {
            Thread.sleep(1);
        }
        // what the progress dialog's cancel button sends
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new android.content.Intent("com.dalvavio.smenc.archivesupport.cancel"));
        await(extracted);
        assertEquals(ArchiveExtractor.ArchiveExtractResult.USER_CANCELED, extracted.get());
        org.apache.commons.io.FileUtils.deleteDirectory(dir);
    }
}
