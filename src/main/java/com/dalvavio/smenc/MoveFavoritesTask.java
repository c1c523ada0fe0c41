package com.dalvavio.smenc;

import android.os.AsyncTask;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 *
 * Task to move a directory (Favorites) recursively to a new location.
 *
 */
public class MoveFavoritesTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Callback for the move result.
     *
     */
    public interface MoveCallback {

        /**
         * The move task has finished and sent the success value.
         *
         * @param success the success result of the move task
         */
        void onMoveResult(boolean success);
    }

    private final File source;

    private final File destination;

    private MoveCallback callback;

    /**
     * Constructor.
     *
     * @param source the source file to be moved recursively
     * @param destination the destination where the file should be moved to
     * @param moveCallback callback to inform caller about success
     */
    public MoveFavoritesTask(File source, File destination, MoveCallback moveCallback) {
        this.source = source;
        this.destination = destination;
        callback = moveCallback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        DalvavioTrace.info("AsyncMoveFavorites", "moveFavorites: start");
        boolean result = true;
        try {
            // commons-io moves by rename and falls back to copy-then-delete. It throws an
            // IOException, for example when the destination already exists.
            FileUtils.moveDirectory(source, destination);
        } catch (IOException e) {
            // Any IOException is reported to the caller only as false.
            result = false;
            DalvavioTrace.warn("AsyncMoveFavorites", "", e);
        }
        DalvavioTrace.info("AsyncMoveFavorites", "moveFavorites: stop");
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The callback is optional.
        if (callback != null) {
            callback.onMoveResult(result);
        }
    }
}
