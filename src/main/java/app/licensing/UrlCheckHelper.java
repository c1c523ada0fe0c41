/*
 * Runs a cloud URL lookup through Sxl4Engine on an AsyncTask background thread and reports the
 * converted Sxl31QueryResult to a callback on the main thread. The helper is a lazily created
 * singleton whose only job is to start a new task for each checkUrl call.
 */
package app.licensing;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvavio.simplesxl31.Sxl31QueryResult;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;
import com.dalvavio.sxl4.Sxl4Engine;
import com.dalvavio.sxl4.UrlResultAdapter;

public class UrlCheckHelper {

    private static UrlCheckHelper instance;
    public static UrlCheckHelper getInstance() {

        if (instance == null) {
            instance = new UrlCheckHelper();
        }
        return instance;

    }

    public void checkUrl(Context context, String query, UrlCheckCallback callback) {

        CloudLookupTask task = new CloudLookupTask(context, query, callback);
        // Each call needs a fresh task because an AsyncTask instance can execute only once. The
        // callback fires later, after this method has returned.
        task.execute();

    }

    public interface UrlCheckCallback {

        void onResult(boolean success, Sxl31QueryResult queryResult);

    }

    private class CloudLookupTask extends AsyncTask<Void, Void, Sxl31QueryResult> {

        private final String query;
        private final UrlCheckCallback callback;
        private final Context context;

        CloudLookupTask(Context context, String query, UrlCheckCallback callback) {
            this.query = query;
            this.callback = callback;
            this.context = context;
        }

        @Override
        protected Sxl31QueryResult doInBackground(Void... params) {
            Sxl31QueryResult queryResult = null;
            try {
                UrlResultAdapter result = Sxl4Engine.lookupUrl(context, query, false);
                if (result != null && result.toQueryResult() != null) {
                    queryResult = result.toQueryResult();
                }
            } catch (Exception e) {
                // Any exception from the lookup is logged and leaves the result null, which
                // onPostExecute reports as a failure.
                DalvavioTrace.error("UrlCheckHelper", "Syntax ececption error during cloud look up");
            }
            return queryResult;
        }

        @Override
        protected void onPostExecute(Sxl31QueryResult aVoid) {
            // success is false with a null result whenever the lookup threw, returned nothing, or
            // could not be converted.
            if (aVoid == null) {
                callback.onResult(false, null);
            } else {
                callback.onResult(true, aVoid);
            }
        }
    }
}
