package com.dalvavio.smenc;

import android.os.AsyncTask;

import com.dalvavio.smenc.provider.LocalStorageProvider;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.securebrowser.util.WebUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * Task to copy files and folders.
 *
 */
public class FileCopyTask extends AsyncTask<File, Void, Integer> {
    /**
     * Callback for inform caller about finished file copying tasks.
     *
     */
    public interface CopyCallback {

        /**
         * Called when the file copying task has finished.
         *
         * @param errorCode the error code
         * @param copiedPath absolute path of copied file
         * @param copiedName copied file name
         */
        void onResult(int errorCode, String copiedPath, String copiedName);
    }

    /**
     * Not final because doInBackground turns replacement off when the source already sits in the
     * output folder.
     */
    private boolean replaceExisting;
    private final boolean moveFile;
    private final CopyCallback callback;
    private File copiedFile;
    private final String targetName;
    /**
     * Nothing shown here sets this, so copied files always get the two attributes set in
     * copyRecursive.
     */
    private boolean preserveMetadata = false;

    /**
     * Constructor.
     *
     * @param replaceExisting will existing copies of the file be replaced or not
     * @param moveFile will source file be removed or not (create a move instead of copy)
     * @param targetName name of the copy, or null to keep the source name
     * @param callback callback notified about finished copy tasks
     */
    public FileCopyTask(final boolean replaceExisting, final boolean moveFile, final String targetName,
                        final CopyCallback callback) {
        this.replaceExisting = replaceExisting;
        this.moveFile = moveFile;
        this.callback = callback;
        this.targetName = targetName;
    }

    /**
     * Recursively copy a directory or file to the given locations.
     *
     * @param src source location
     * @param dest destination location
     * @throws IOException if reading or writing fails
     */
    private void copyRecursive(final File src, final File dest) throws IOException {
        // Directories are rebuilt level by level: the folder is created if missing, then each
        // child is copied under the same name.
        if (src.isDirectory()) {
            if (!dest.exists()) {
                dest.mkdirs();
            }
            String[] childFiles = src.list();
            for (String s : childFiles) {
                copyRecursive(new File(src, s), new File(dest, s));
            }
        } else {
            // Drop the destination's favourite entries (local and vault) before writing it.
            if (!preserveMetadata) {
                StorageProvider.getFavoritesProvider().removeFavoriteFile(dest, 1);
                StorageProvider.getFavoritesProvider().removeFavoriteFile(dest, 12);
            }

            // Data goes through in 16 KiB chunks. Only positive counts are written, and the loop
            // ends when read returns -1.
            byte[] buffer = new byte[16384];
            InputStream in = new FileInputStream(src);
            try {
                FileOutputStream out = new FileOutputStream(dest);
                try {
                    int read;
                    do {
                        read = in.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            out.write(buffer, 0, read);
                        }
                    } while (read > -1);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }

    /**
     * Deletes a file, or a directory together with its contents.
     *
     * @param file file or directory to delete
     */
    private static void deleteRecursive(final File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    @Override
    protected Integer doInBackground(File... files) {
        // 0 means success, 16 a FileNotFoundException and -1 any other IOException.
        Integer result = 0;
        // Files in local storage.
        File inFile = files[0];
        File outFile = files[1];

        DalvavioTrace.debug("AsyncCopyFile", "inFile: " + inFile + ", outFile: " + outFile);
        File destinationDir = outFile;
        // A destination of "/" is taken to mean the vault directory.
        if (outFile.getAbsolutePath().equalsIgnoreCase("/")) {
            destinationDir = LocalStorageProvider.getVaultDirectory(LocalStorageProvider.getContext());
        }
        // When the source's parent is the output folder, a numbered name is chosen instead.
        // Otherwise replacing would delete the source itself.
        if (inFile.getParent().equalsIgnoreCase(destinationDir.getAbsolutePath())) {
            DalvavioTrace.debug("AsyncCopyFile", "source=destination, do not copy.");
            replaceExisting = false;
        }
        final String destinationName;
        if (targetName == null) {
            destinationName = inFile.getName();
        } else {
            destinationName = targetName;
        }

        // In replace mode the existing target is deleted first. Parent folders are created only
        // for copies, not moves.
        if (replaceExisting) {
            copiedFile = new File(destinationDir, destinationName);
            copiedFile.delete();
            if (!copiedFile.exists() && !moveFile) {
                File parent = copiedFile.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
            }
        } else {
            // Tries names until one does not exist. firstRun is true only for the first renaming
            // call to numberedName.
            boolean firstRun = true;
            String currentName = destinationName;
            do {
                copiedFile = new File(destinationDir, currentName);
                if (copiedFile.exists()) {
                    currentName = WebUtils.numberedName(currentName, firstRun);
                    firstRun = false;
                }
            } while (copiedFile.exists());
        }

        boolean successfulMove = false;
        // A plain rename is tried first. If it fails, the move falls back to copying and then
        // deleting the source.
        if (moveFile) {
            successfulMove = inFile.renameTo(copiedFile);
        }
        if (successfulMove) {
            return 0;
        }
        try {
            copyRecursive(inFile, copiedFile);
            if (moveFile) {
                deleteRecursive(inFile);
            }
        } catch (FileNotFoundException fScanEx) {
            DalvavioTrace.debug("AsyncCopyFile", fScanEx.getMessage());
            result = 16;
        } catch (IOException ioE) {
            DalvavioTrace.debug("AsyncCopyFile", ioE.getMessage());
            result = -1;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // copiedFile is the name actually used, which can differ from targetName after numbering.
        if (callback != null) {
            callback.onResult(result, copiedFile.getAbsolutePath(), copiedFile.getName());
        }
    }
}
