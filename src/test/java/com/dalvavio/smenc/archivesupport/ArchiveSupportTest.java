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
}
