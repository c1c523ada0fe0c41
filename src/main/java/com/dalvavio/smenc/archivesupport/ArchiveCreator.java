/*
 * Writes a list of files into one zip archive on a new background thread and reports the outcome
 * on the UI thread through a callback. start spawns the thread; cancel may be called from any
 * thread and is checked between reads. writeZip sets the result and outputFile fields before
 * notifyResult reads them. A failed or canceled archive is deleted, but the callback still
 * receives its File.
 */
package com.dalvavio.smenc.archivesupport;

import android.app.Activity;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

public class ArchiveCreator {

    public interface ArchiveCreatedCallback {
        void onArchiveCreated(ArchiveCreatorResult result, File file);
    }

    public enum ArchiveCreatorResult {
        SUCCESS, FAILED, USER_CANCELED,
    }

    protected final String zipPath;
    protected final List<File> sourceFiles;
    protected final ArchiveCreatedCallback callback;
    protected final Activity activity;
    protected ArchiveCreator.ArchiveCreatorResult result;
    protected File outputFile;
    protected AtomicBoolean canceled = new AtomicBoolean(false);

    public ArchiveCreator(String zipPath, List<File> sourceFiles, Activity activity, ArchiveCreatedCallback callback) {
        this.zipPath = zipPath;
        this.sourceFiles = sourceFiles;
        this.activity = activity;
        this.callback = callback;
    }

    private void writeZip() {
        // Starts as SUCCESS and is downgraded only by a cancel or an IOException.
        result = ArchiveCreatorResult.SUCCESS;
        outputFile = new File(zipPath);
        try (ZipOutputStream zipOutput = new ZipOutputStream(FileUtils.openOutputStream(outputFile))) {
            for (File file : sourceFiles) {
                // Entries use only the file name, so two sources with the same name in different
                // folders give a duplicate entry, which ZipOutputStream rejects with an
                // IOException, ending as FAILED.
                ZipEntry zipEntry = new ZipEntry(file.getName());
                zipOutput.putNextEntry(zipEntry);
                byte[] buffer = new byte[2048];
                try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
                    // The cancel flag is checked before each 2048-byte read, so a cancel stops
                    // mid-file.
                    while (!canceled.get()) {
                        int len = inputStream.read(buffer, 0, buffer.length);
                        if (len == -1) {
                            break;
                        }
                        zipOutput.write(buffer, 0, len);
                    }
                }
                // After a cancel the partial entry is left and the loop ends; the file is then
                // removed by the cleanup below.
                if (canceled.get()) {
                    result = ArchiveCreatorResult.USER_CANCELED;
                    break;
                }
            }
            zipOutput.finish();
        } catch (IOException e) {
            result = ArchiveCreatorResult.FAILED;
            DalvavioTrace.error("ArchiveCreator", "could not create zip file " + e.getMessage());
        }
        // Both FAILED and USER_CANCELED leave no archive on disk.
        if (result != ArchiveCreatorResult.SUCCESS) {
            FileUtils.deleteQuietly(outputFile);
        }
    }

    private void notifyResult() {
        callback.onArchiveCreated(result, outputFile);
    }

    public void cancel() {
        canceled.set(true);
    }

    public void start() {
        Thread thread = new Thread(() -> {
            writeZip();
            activity.runOnUiThread(ArchiveCreator.this::notifyResult);
        });
        thread.start();
    }
}
