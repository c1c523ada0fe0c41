package com.dalvavio.smenc.provider.dropboxV2;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.MainActivity;

/**
 * The DropboxClientHolder holds and manages the dropbox client (singleton).
 */
class DropboxClientHolder {

    private static DbxClientV2 client;
    /**
     * This is read when the class initializes, so the application context must already be
     * available then.
     */
    private static String appName = MainActivity.getAppContext().getString(R.string.app_title);


    /**
     * Returns the dropbox client.
     * @return The dropbox client.
     */
    public static DbxClientV2 getClient() {
        // The client is null until initClient runs, and the tasks treat a null client as error -1.
        return client;
    }

    /**
     * Creates a new request config.
     * @return The newly created request config.
     */
    public static DbxRequestConfig createRequestConfig() {
        DbxRequestConfig.Builder builder = DbxRequestConfig.newBuilder(appName);
        builder.withAutoRetryEnabled(3);
        return builder.build();
    }

    public static void initClient(String token){
        // Replaces the shared client, while tasks created earlier keep the one they were given.
        client = new DbxClientV2(createRequestConfig(), token);
    }
}
