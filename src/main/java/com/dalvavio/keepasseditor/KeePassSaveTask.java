/*
 * Saves a database on a background thread through KeePassOps.saveFile and reports back on the UI
 * thread. Any exception from the save is returned instead of thrown. onPostExecute then calls
 * onSuccess with the same database object or onError with the exception.
 */
package com.dalvavio.keepasseditor;

import android.os.AsyncTask;

import de.slackspace.openkeepass.domain.KeePassFile;

public class KeePassSaveTask extends AsyncTask<Void, Void, Exception> {

    public interface SaveCallback {
        void onSuccess(KeePassFile database);
        void onError(Exception exception);
    }

    private final String password;
    private KeePassFile database;
    private byte[] keyBytes;
    private String filePath;
    private final SaveCallback callback;

    /**
     * Package-private, so only classes in this package can create the task.
     */
    KeePassSaveTask(KeePassFile database, String password, byte[] keyBytes, String filePath, SaveCallback callback) {
        this.database = database;
        this.keyBytes = keyBytes;
        this.filePath = filePath;
        this.password = password;
        this.callback = callback;
    }

    @Override
    protected Exception doInBackground(Void... voids) {
        try {
            KeePassOps.saveFile(database, password, keyBytes, filePath);
        } catch (Exception e) {
            return e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Exception e) {
        super.onPostExecute(e);
        if (e == null)
            callback.onSuccess(database);
        else {
            callback.onError(e);
        }
    }
}
