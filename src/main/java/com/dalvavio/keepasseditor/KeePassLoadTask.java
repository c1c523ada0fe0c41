/*
 * Opens a KeePass database file on a background thread and reports the result through a
 * LoadCallback on the UI thread. doInBackground picks which file to read, opens it with
 * openDatabase and keeps it in loadedFile. Any exception is returned rather than thrown, and
 * onPostExecute turns a null result into onSuccess and an exception into onError. It works with
 * KeePassOps.saveFile, which writes a "~tmp~.kdbx" sibling first, by recovering that file when it
 * is newer than the database itself.
 */
package com.dalvavio.keepasseditor;

import android.os.AsyncTask;

import de.slackspace.openkeepass.domain.KeePassFile;

import de.slackspace.openkeepass.KeePassDatabase;

import java.io.ByteArrayInputStream;
import java.io.File;

public class KeePassLoadTask extends AsyncTask<Void, Void, Exception> {

    @Override
    protected void onPostExecute(Exception e) {
        super.onPostExecute(e);
        if (e == null)
            listener.onSuccess(loadedFile);
        else {
            // On failure the field is dropped, since it may hold a database opened before a later
            // step threw.
            loadedFile = null;
            listener.onError(e);
        }
    }

    public interface LoadCallback {

        void onSuccess(KeePassFile loadedFile);
        void onError(Exception exception);
    }

    private final File file;
    private final String password;
    private final byte[] keyBytes;
    private KeePassFile loadedFile;
    private LoadCallback listener;

    public KeePassLoadTask(String fileName, String pass, byte[] keyBytes, LoadCallback listener) {
        this.file = new File(fileName);
        this.password = pass;
        this.keyBytes = keyBytes;
        this.listener = listener;
    }

    @Override
    protected Exception doInBackground(Void... voids) {
        // A key counts only if it has at least one byte, so an empty array is treated like no key
        // file at all.
        boolean key = keyBytes != null && keyBytes.length > 0;
        boolean pwd = (password != null && !password.isEmpty());

        try {
            // A newer temporary file is left over from an interrupted save; prefer it.
            File tmpFile = new File(file.getAbsolutePath() + "~tmp~.kdbx");
            if (tmpFile.exists() && tmpFile.lastModified() > file.lastModified()) {
                try {
                    loadedFile = openDatabase(key, pwd, tmpFile);
                } catch (RuntimeException e) {
                    // If the temp file can't be opened with a RuntimeException, the original is
                    // tried instead; a failure there goes to the outer catch.
                    loadedFile = openDatabase(key, pwd, file);
                }
                // After a successful load, the temp file is deleted if the original exists;
                // otherwise the rename turns it into the original.
                if (loadedFile != null) {
                    if (file.exists())
                        tmpFile.delete();
                    else
                        tmpFile.renameTo(file);
                }
            }
            else {
                loadedFile = openDatabase(key, pwd, file);
            }
        } catch (Exception e) {
            return e;
        }
        return null;
    }

    /**
     * Picks the library call from the two flags: key and password use both, key alone uses only
     * the key stream, and every other case passes the password, which may be null or empty.
     * Example: empty keyBytes and password "abc" give key=false, so openDatabase("abc") is called.
     */
    private KeePassFile openDatabase(boolean key, boolean pwd, File theFile) {
        KeePassFile openedFile;
        if (key && pwd) {
            KeePassDatabase writer = KeePassDatabase.getInstance(theFile);
            openedFile = writer.openDatabase(password, new ByteArrayInputStream(keyBytes));
        } else if (key) {
            KeePassDatabase writer = KeePassDatabase.getInstance(theFile);
            openedFile = writer.openDatabase(new ByteArrayInputStream(keyBytes));
        } else {
            KeePassDatabase writer = KeePassDatabase.getInstance(theFile);
            openedFile = writer.openDatabase(password);
        }
        return openedFile;
    }
}
