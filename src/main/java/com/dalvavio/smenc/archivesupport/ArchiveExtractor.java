/*
 * Extracts a zip or 7z archive into an output directory on a background thread, then delivers the
 * result and the list of written files on the UI thread. The object is also a local broadcast
 * receiver: while extractArchive runs it listens for the cancel action, and onReceive sets the
 * flag that the read loops check. An optional entry filter limits which entry names are written.
 * Entries whose canonical path lies outside the output directory are skipped. A password is used
 * only for 7z archives, and its characters are overwritten with random ones once extraction ends.
 */
package com.dalvavio.smenc.archivesupport;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.compress.PasswordRequiredException;
import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.tukaani.xz.CorruptedInputException;

public class ArchiveExtractor extends BroadcastReceiver {

    public interface ArchiveExtractedCallback {
        void onArchiveExtracted(ArchiveExtractResult result, List<File> extractedArchiveFiles);
    }

    public enum ArchiveExtractResult {
        SUCCESS, FAILED, PASSWORD_REQUIRED, USER_CANCELED
    }

    protected final String archivePath;
    protected final String outputDir;
    protected final List<String> entryFilter;
    protected final ArchiveExtractedCallback callback;
    protected final Activity activity;
    protected final AtomicBoolean canceled = new AtomicBoolean(false);

    /**
     * Null when constructed without a password; after an extraction its contents are random
     * characters.
     */
    protected char[] password;

    /**
     * Both are set on the worker thread before the UI-thread callback reads them.
     */
    protected ArchiveExtractResult result;
    protected List<File> extractedFiles;

    public ArchiveExtractor(String archivePath, String outputDir, List<String> entryFilter, String password, Activity activity, ArchiveExtractedCallback callback) {
        this.archivePath = archivePath;
        this.outputDir = outputDir;
        this.entryFilter = entryFilter;
        this.callback = callback;
        this.activity = activity;
        // A null password leaves the field null; an empty string gives an empty array, which
        // extract7z also treats as no password.
        if (password != null) {
            this.password = password.toCharArray();
        }
    }

    private void extractArchive() {
        IntentFilter cancelFilter = new IntentFilter("com.dalvavio.smenc.archivesupport.cancel");
        // The receiver is registered only for the length of one extraction and is unregistered in
        // the finally block.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(this, cancelFilter);
        File archiveFile = new File(archivePath);
        result = ArchiveExtractResult.SUCCESS;
        extractedFiles = new ArrayList<>();
        try (BufferedInputStream is = new BufferedInputStream(FileUtils.openInputStream(archiveFile))) {
            // detect reads the signature and resets the stream, which needs mark support; the
            // BufferedInputStream wrapper provides it.
            String archiveType = ArchiveStreamFactory.detect(is);

            if (ArchiveStreamFactory.ZIP.equals(archiveType)) {
                extractZip(is);
            } else if (ArchiveStreamFactory.SEVEN_Z.equals(archiveType)) {
                // SevenZFile is opened from the file itself, so the buffered stream goes unused in
                // this branch.
                extract7z(archiveFile);
            } else {
                throw new ArchiveException("unsupported archive file type");
            }
            // A cancel overrides SUCCESS, but files already written stay in extractedFiles.
            if (canceled.get()) {
                result = ArchiveExtractResult.USER_CANCELED;
            }
        } catch (PasswordRequiredException | CorruptedInputException e) {
            // A corrupted compressed stream is reported as PASSWORD_REQUIRED too, so the callback
            // sees a wrong password and a damaged 7z archive the same way.
            result = ArchiveExtractResult.PASSWORD_REQUIRED;
        } catch (IOException | ArchiveException e) {
            DalvavioTrace.error("ArchiveExtractor", "could not extract archive file. " + e.getMessage());
            // Any entries extracted before the error stay in the list handed to the callback.
            result = ArchiveExtractResult.FAILED;
        } finally {
            // overwrite character array with random characters to destroy memory.
            if (ArrayUtils.isNotEmpty(password)) {
                SecureRandom secureRandom = new SecureRandom();
                // Produces as many random letters and digits as the password has characters, e.g.
                // eight for an eight-character password, and copies them over the original array.
                String randomPassword = RandomStringUtils.random(password.length, 0, 0, true, true, null, secureRandom);
                System.arraycopy(randomPassword.toCharArray(), 0, password, 0, password.length);
            }
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(this);
        }
    }

    private void notifyResult() {
        // The callback gets a read-only view of the list.
        callback.onArchiveExtracted(result, Collections.unmodifiableList(extractedFiles));
    }

    public void start() {
        Thread thread = new Thread(() -> {
            extractArchive();
            activity.runOnUiThread(ArchiveExtractor.this::notifyResult);
        });
        thread.start();
    }

    protected void extract7z(File archiveFile) throws IOException {
        SevenZFile sevenZFile = null;
        try {
            // Null or empty means the archive is opened without a password.
            if (ArrayUtils.isEmpty(password)) {
                sevenZFile = new SevenZFile(archiveFile);
            } else {
                sevenZFile = new SevenZFile(archiveFile, password);
            }
            SevenZArchiveEntry zipArchiveEntry;
            // The cancel flag is checked before each entry as well as inside the copy loops.
            while (!canceled.get() && (zipArchiveEntry = sevenZFile.getNextEntry()) != null) {
                extract7zEntry(sevenZFile, zipArchiveEntry);
            }
        } finally {
            if (sevenZFile != null) {
                sevenZFile.close();
            }
        }
    }

    protected void extractZip(BufferedInputStream is) throws IOException {
        try (ZipArchiveInputStream zipInput = new ZipArchiveInputStream(is)) {
            ZipArchiveEntry zipArchiveEntry;
            while (!canceled.get() && (zipArchiveEntry = zipInput.getNextZipEntry()) != null) {
                extractZipEntry(zipInput, zipArchiveEntry);
            }
        }
    }

    /**
     * An empty filter accepts every entry; otherwise names must match exactly, so "a.txt" in the
     * filter does not match "dir/a.txt".
     */
    protected boolean matchesFilter(String entryName) {
        return entryFilter.isEmpty() || entryFilter.contains(entryName);
    }

    // entries must not end up outside the output directory
    private boolean isInsideOutputDir(File file) throws IOException {
        // The separator is appended so a sibling directory sharing the prefix does not pass. With
        // outputDir "/data/out", an entry "../out2/x" resolves to "/data/out2/x", which fails
        // "/data/out/". An entry resolving to the directory itself also fails.
        String outputDirPath = new File(outputDir).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(outputDirPath);
    }

    protected void extract7zEntry(SevenZFile input, SevenZArchiveEntry zipArchiveEntry) throws IOException {
        if (matchesFilter(zipArchiveEntry.getName())) {
            File outputFile = new File(outputDir, zipArchiveEntry.getName());
            // Rejected entries are skipped without error and are not listed.
            if (!isInsideOutputDir(outputFile)) {
                return;
            }
            if (zipArchiveEntry.isDirectory()) {
                FileUtils.forceMkdir(outputFile);
            } else {
                try (OutputStream outputStream = FileUtils.openOutputStream(outputFile)) {
                    int len;
                    byte[] buffer = new byte[2048];
                    // maxBytesToRead is computed from sizeLeft before the subtraction, so it lags
                    // one read behind. For a 5000-byte entry, the reads leave sizeLeft at 2952,
                    // 904 and then 0 after the third read returns the last 904 bytes. A zero-size
                    // entry asks for 0 bytes and ends at once as an empty file.
                    long sizeLeft = zipArchiveEntry.getSize();
                    int maxBytesToRead = (int) Math.min(sizeLeft, 2048);
                    while (!canceled.get() && (len = input.read(buffer, 0, maxBytesToRead)) != -1 && sizeLeft > 0) {
                        outputStream.write(buffer, 0, len);
                        maxBytesToRead = (int) Math.min(sizeLeft, 2048);
                        sizeLeft -= len;
                    }
                    outputStream.flush();
                    // A file cut short by a cancel is still added to the list.
                    extractedFiles.add(outputFile);
                }
            }
        }
    }

    protected void extractZipEntry(InputStream input, ZipArchiveEntry zipArchiveEntry) throws IOException {
        if (matchesFilter(zipArchiveEntry.getName())) {
            File outputFile = new File(outputDir, zipArchiveEntry.getName());
            if (!isInsideOutputDir(outputFile)) {
                return;
            }
            if (zipArchiveEntry.isDirectory()) {
                FileUtils.forceMkdir(outputFile);
            } else {
                try (OutputStream outputStream = FileUtils.openOutputStream(outputFile)) {
                    int len;
                    byte[] buffer = new byte[2048];
                    // Each read ends at the current entry's boundary, returning -1 there, so only
                    // this entry's bytes are copied.
                    while (!canceled.get() && (len = input.read(buffer, 0, buffer.length)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();
                    extractedFiles.add(outputFile);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the cancel action sets the flag, and nothing resets it.
        if (intent != null && "com.dalvavio.smenc.archivesupport.cancel".equals(intent.getAction())) {
            canceled.set(true);
        }
    }

}
