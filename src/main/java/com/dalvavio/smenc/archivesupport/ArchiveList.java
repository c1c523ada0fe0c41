/*
 * Lists the contents of a zip or 7z archive on a background thread and reports the result on the
 * UI thread. start() runs extractList, which detects the format from the file's leading bytes and
 * reads entries one by one into a path map and a tree. Missing parent folders are added as
 * directory entries. A local cancel broadcast sets a flag that the read loops check between
 * entries. Any password is overwritten once listing ends, and the result, tree, map and flags go
 * to the callback.
 */
package com.dalvavio.smenc.archivesupport;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.sdk.SdkVersion;
import com.dalvavio.smenc.archivesupport.entry.ArchiveEntry;
import com.dalvavio.smenc.archivesupport.entry.ArchiveTreeNode;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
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
import org.apache.commons.lang3.StringUtils;
import org.tukaani.xz.CorruptedInputException;

/**
 * Is a receiver only so that it can get the cancel broadcast while listing runs.
 */
public class ArchiveList extends BroadcastReceiver {
    protected final Activity activity;
    protected final String path;
    protected ArchiveTreeNode entryTree;
    protected Map<String, ArchiveEntry> entries;
    /**
     * Written by onReceive on the main thread and read by the worker thread, so an atomic flag is
     * used.
     */
    protected AtomicBoolean cancelled = new AtomicBoolean(false);
    protected char[] password;
    /**
     * Set only by openSevenZ; zip listings leave it false.
     */
    protected boolean usingPassword;
    protected boolean hasEncryptedEntry;
    protected ArchiveListResult result;
    protected String archiveType;
    protected final ResultCallback callback;

    public ArchiveList(String archivePath, String password, Activity activity, ResultCallback callback) {
        super();
        this.path = archivePath;
        this.activity = activity;
        this.callback = callback;
        if (password != null) {
            this.password = password.toCharArray();
        }
    }

    private void extractList() {
        // Starts as SUCCESS; read loops or catch blocks replace it.
        result = ArchiveListResult.SUCCESS;
        IntentFilter filter = new IntentFilter("com.dalvavio.smenc.archivesupport.cancel");
        // The receiver is registered only while listing runs and is unregistered in the finally
        // block, even on failure.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(this, filter);
        File archive = new File(path);

        try (BufferedInputStream in = new BufferedInputStream(FileUtils.openInputStream(archive))) {
            entryTree = new ArchiveTreeNode("/", "/");
            entries = new HashMap<>();
            // detect() needs a stream that supports mark and reset, which the BufferedInputStream
            // provides; it peeks at the signature and resets, so readZip starts from the first
            // byte.
            archiveType = ArchiveStreamFactory.detect(in);
            if ("zip".equals(archiveType)) {
                readZip(in);
            } else if ("7z".equals(archiveType)) {
                // 7z is listed only on Android 8.0 (API 26) and later; earlier versions end as
                // FAILED. The 7z reader reopens the file by path, so the buffered stream serves
                // only for detection.
                if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.O)) {
                    readSevenZ(archive);
                } else {
                    throw new ArchiveException("unsupported archive file type");
                }
            } else {
                throw new ArchiveException("unsupported archive file type");
            }
        } catch (PasswordRequiredException | CorruptedInputException e) {
            result = ArchiveListResult.PASSWORD_REQUIRED;
        } catch (IOException | ArchiveException e) {
            DalvavioTrace.error("ArchiveList", "could not read archive file. " + e.getMessage());
            result = ArchiveListResult.FAILED;
        } finally {
            // overwrite the password in memory once it is no longer needed
            if (ArrayUtils.isNotEmpty(password)) {
                SecureRandom rndm = new SecureRandom();
                // Random letters and digits of the same length are copied over the array in place,
                // so the caller's char[] no longer holds the password.
                char[] randomPwd = RandomStringUtils.random(password.length, 0, 0, true,
                        true, null, rndm).toCharArray();
                System.arraycopy(randomPwd, 0, password, 0, password.length);
            }
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(this);
        }
    }

    /**
     * Runs on the UI thread after extractList. On failure, entryTree and entries hold whatever was
     * read before the error.
     */
    private void notifyResult() {
        callback.onResult(result, entryTree, entries, usingPassword, hasEncryptedEntry, archiveType);
    }

    /**
     * Checks whether the 7z file requires a password.
     *
     * @param zipFile the 7z file to check.
     * @return true if a password is in use or reading the content requires one.
     * @throws IOException if the file cannot be read.
     */
    protected boolean needsPassword(SevenZFile zipFile) throws IOException {
        // When a password was given, every entry is marked encrypted without being read.
        if (usingPassword) {
            return true;
        }

        try {
            // Reading one byte of the current entry makes the library decode it, which raises the
            // password exceptions for protected content.
            zipFile.read();
        } catch (PasswordRequiredException | CorruptedInputException e) {
            return true;
        }

        return  false;
    }

    /**
     * Adds the parent directory entry of the given entry if it is not listed yet.
     */
    protected void addParentEntry(ArchiveEntry entry) {
        // Adds the parent directory, and before it each missing ancestor, so every folder node of
        // the tree is made from its own entry. Example: path "a/b/c.txt" with parent "b" gives
        // lastIndexOf("b/") = 2, plus 1, so the cut is "a/b", and "a" is added before it. The
        // parent takes the child's modification time, and the first one added is kept.
        String parent = entry.getParentName();
        if (StringUtils.isNotEmpty(parent) && !File.separator.equalsIgnoreCase(parent)) {
            String path = entry.getPath();
            path = path.substring(0, path.lastIndexOf(parent + File.separator) + parent.length());
            ArchiveEntry newEntry = new ArchiveEntry(parent, path, true);
            if (entry.getLastModified() != null) {
                newEntry.setLastModified(entry.getLastModified());
            }
            // The containsKey check stops the recursion at the first ancestor already listed.
            if (newEntry.getPath() != null && !entries.containsKey(newEntry.getPath())) {
                addParentEntry(newEntry);
                entries.put(newEntry.getPath(), newEntry);
                entryTree.addPath(newEntry.getPath(), 0);
            }
        }
    }

    public void start() {
        // Listing runs off the UI thread; the callback is posted back so it can touch views.
        new Thread(() -> {
            extractList();
            activity.runOnUiThread(() -> notifyResult());
        }).start();
    }

    protected void readSevenZ(File sevenZipFile) throws IOException {
        try (SevenZFile in = openSevenZ(sevenZipFile)) {
            // Cancel is checked only between entries, so the entry being read is finished first.
            while (!cancelled.get()) {
                SevenZArchiveEntry entry = in.getNextEntry();
                if (entry == null) {
                    break;
                }
                ArchiveEntry curEntry = new ArchiveEntry(entry);
                // 7z entries are probed by reading, because encryption is known only once the
                // content is decoded.
                boolean encrypted = needsPassword(in);
                curEntry.setEncrypted(encrypted);
                // One encrypted entry is enough to flag the whole archive.
                hasEncryptedEntry |= encrypted;
                addParentEntry(curEntry);
                if (curEntry.getPath() != null) {
                    // Entries are keyed by path, so a later entry with the same path replaces the
                    // earlier one in the map.
                    entries.put(curEntry.getPath(), curEntry);
                    entryTree.addPath(curEntry.getPath(), 0);
                }
            }
            if (cancelled.get()) {
                result = ArchiveListResult.USER_CANCELED;
            }
        }
    }

    protected void readZip(BufferedInputStream zipInputStream) throws IOException {
        // Reads local headers in order without the central directory; closing it also closes the
        // wrapped buffered stream.
        try (ZipArchiveInputStream in = new ZipArchiveInputStream(zipInputStream)) {
            while (!cancelled.get()) {
                ZipArchiveEntry zipEntry = in.getNextZipEntry();
                if (zipEntry == null) {
                    break;
                }
                ArchiveEntry curEntry = new ArchiveEntry(zipEntry);
                hasEncryptedEntry |= curEntry.isEncrypted();
                addParentEntry(curEntry);
                if (curEntry.getPath() != null) {
                    entries.put(curEntry.getPath(), curEntry);
                    entryTree.addPath(curEntry.getPath(), 0);
                }
            }
            if (cancelled.get()) {
                result = ArchiveListResult.USER_CANCELED;
            }
        }
    }

    protected SevenZFile openSevenZ(File archive) throws IOException {
        SevenZFile file;
        // A null or empty password opens the archive without one.
        if (ArrayUtils.isEmpty(password)) {
            file = new SevenZFile(archive);
            usingPassword = false;
        } else {
            file = new SevenZFile(archive, password);
            usingPassword = true;
        }
        return file;
    }

    /**
     * Sets the cancel flag when the cancel broadcast is received, which stops the listing.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Only the cancel action counts; other intents are ignored.
        if (intent != null && "com.dalvavio.smenc.archivesupport.cancel".equals(intent.getAction())) {
            cancelled.set(true);
        }
    }

    public enum ArchiveListResult {
        SUCCESS,
        FAILED,
        PASSWORD_REQUIRED,
        USER_CANCELED
    }

    public interface ResultCallback {
        void onResult(final ArchiveListResult result, ArchiveTreeNode entryTree, Map<String, ArchiveEntry> entries,
               boolean usingPassword, boolean hasEncryptedEntry, String archiveType);
    }
}
