/*
 * Wraps one single-account MSAL public client application, created asynchronously from a raw
 * config resource when the helper is first requested. Because creation may still be pending,
 * signIn, acquireTokenSilently and signOut each run a PcaLoadTask. The task polls the holder in
 * the background, then hands the application, or null, to a listener. A null application is
 * reported to the caller's callback as an MsalClientException. The holder is the state shared
 * between the creation callback and these tasks.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import android.app.Activity;
import android.content.Context;

import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.R;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class MsalAuthHelper {

    private ISingleAccountPublicClientApplication application = null;
    /**
     * The same two scopes are requested at sign-in and by every silent token request.
     */
    private String[] scopes = {"User.Read", "Files.ReadWrite.All"};
    private final ApplicationHolder holder = new ApplicationHolder();
    private static MsalAuthHelper instance;

    private MsalAuthHelper(Context context){
        PublicClientApplication.createSingleAccountPublicClientApplication(context, R.raw.auth_config_single_account,
                new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {

                    @Override
                    public void onCreated(ISingleAccountPublicClientApplication app) {
                        application = app;
                        // The holder's volatile field makes the application visible to PcaLoadTask
                        // polling on background threads.
                        holder.setApplication(application);
                    }

                    @Override
                    public void onError(MsalException e) {
                        DalvavioTrace.error("AuthenticationHelper", "Error creating MSAL application", e);
                    }
                });
    }

    /**
     * The context is used only on the first call; later calls return the existing helper whatever
     * context is passed.
     */
    public static synchronized MsalAuthHelper getInstance(Context context){
        if(instance == null){
            instance = new MsalAuthHelper(context);
        }
        return instance;
    }

    void signIn(Activity activity, AuthenticationCallback callback) {
        new PcaLoadTask(holder, app -> {
            if (app != null) {
                app.signIn(activity, "", scopes, callback);
            } else {
                callback.onError(new MsalClientException("No PCA available"));
            }
        }).runAsync(false);
    }

    synchronized void acquireTokenSilently(AuthenticationCallback callback) {
        // Wait for the PCA in the background, then request a token silently
        new PcaLoadTask(holder, app -> {
            if (app != null) {
                // The silent request targets the default authority from the application's own
                // configuration.
                String authority = app.getConfiguration().getDefaultAuthority().getAuthorityURL().toString();
                app.acquireTokenSilentAsync(scopes, authority, callback);
            } else {
                callback.onError(new MsalClientException("No PCA available"));
            }
        }).runAsync(false);
    }

    void signOut(ISingleAccountPublicClientApplication.SignOutCallback callback) {
        new PcaLoadTask(holder, app -> {
            if (app != null) {
                app.signOut(callback);
            } else {
                callback.onError(new MsalClientException("No PCA available"));
            }
        }).runAsync(false);
    }

    /**
     * Bridges the asynchronous application creation and the MSAL calls: doInBackground waits for
     * the application and onPostExecute hands it to the listener.
     */
    static class PcaLoadTask extends PriorityAsyncTask<Void,Void, ISingleAccountPublicClientApplication> {
        private ApplicationHolder holder;
        private final LoadListener callback;

        interface LoadListener {
            void onLoaded(ISingleAccountPublicClientApplication pca);
        }

        PcaLoadTask(ApplicationHolder holder, LoadListener callback) {
            this.holder=holder;
            this.callback = callback;
        }

        @Override
        protected ISingleAccountPublicClientApplication doInBackground(Void... voids) {
            ISingleAccountPublicClientApplication application = holder.getApplication();
            // Polls every 100 ms, up to 20 times, giving roughly two seconds. If the application
            // appears after 350 ms, it is found on the read following the fourth sleep, at 400 ms.
            // If it never appears, null is returned.
            for (int retries=0; application==null && retries < 20; retries++) {
                DalvavioTrace.warn("AuthenticationHelper", "doInBackground: retries: " + retries);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    DalvavioTrace.error("AuthenticationHelper", "doInBackground: ", e);
                }
                application = holder.getApplication();
            }
            return application;
        }

        @Override
        protected void onPostExecute(ISingleAccountPublicClientApplication app) {
            callback.onLoaded(app);
        }
    }

    /**
     * Inner class; the one instance in use is the helper's final holder field, passed to every
     * PcaLoadTask.
     */
    class ApplicationHolder {
        private volatile ISingleAccountPublicClientApplication application;

        public ISingleAccountPublicClientApplication getApplication() {
            return application;
        }

        public void setApplication(ISingleAccountPublicClientApplication application) {
            this.application = application;
        }
    }
}
