package com.dalvavio.smenc.management;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.provider.corpdoc.CorpDocAccount;
import com.dalvavio.smenc.provider.webdav.WebDavConfig;
import com.dalvavio.smenc.provider.webdav.WebDavMapper;
import com.dalvavio.smenc.provider.webdav.WebDavStorageProvider;
import com.dalvavio.smenc.provider.webdav2.WebDav2AccountConfig;
import com.dalvavio.smenc.provider.webdav3.WebDav3AccountConfig;
import com.dalvavio.smenc.ui.FileListFragment;
import com.dalvavio.smenc.ui.HomeListFragment;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AccountData;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.net.MalformedURLException;
import java.net.URL;

public final class SmcSettingsProcessor {

    private static void refreshProviderUi(final StorageProviderEnum provider, Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FileListFragment fileFrag = (FileListFragment)
                        MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);

                HomeListFragment homeFrag = (HomeListFragment)
                        MainActivity.getMainFragmentManager().findFragmentById(R.id.homelist_frag);

                StorageProvider prov = StorageProvider.getProvider(provider.getProviderId());

                if ((prov != null) && prov.isCachingEnabled()) {
                    prov.migrateToFavorites();

                    if ((homeFrag != null) && (fileFrag != null)) {
                        if (fileFrag.providerId == provider.getProviderId()) {
                            if (MainActivity.isTabletLayoutActive()) {
                                homeFrag.selectedProviderId = 0;
                                homeFrag.getProviderListener().onProviderSelected(0);
                            } else {
                                fileFrag.resetProvider();
                                fileFrag.refresh();
                                if (fileFrag.getActivity() instanceof MainActivity) {
                                    ((MainActivity)fileFrag.getActivity()).restoreMainView();
                                }
                            }
                        }
                    }
                }
                if (homeFrag != null) {
                    homeFrag.setSelectionMode(MainActivity.isTabletLayoutActive());
                }
            }
        });
    }

    /**
     * Applies new password complexity.
     * @param context the application context
     * @param complexity new complexity value
     */
    public static void setManagedValue(Context context, int complexity) {
        ManagedPrefs.setPassphraseComplexity(context, complexity);
    }

    /**
     * Applies keyring enabled/disabled state as requested by SMC.
     * @param context application context
     * @param enabled true: Keyring encryption enabled. false: Keyring encryption disabled.
     */
    public static void setKeyringEnabled(Context context, boolean enabled) {
        JBPreferences.getInstance(context).putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, enabled);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && enabled) {
            JBPreferences.getInstance(context).putBoolean(JBPreferences.Preferences.APP_PASSWORD_ENABLED, true);
        }

        if (!enabled) {
            JBKeyStore.reset();
            PassphraseManager.getDefaultInstance().clearPassphrase();
        }
    }

    /**
     * Applies administrative capturing policy as requested by SMC.
     * @param context application context
     * @param allowed true: capturing allowed, false: capturing forbidden
     */
    public static void setManagedLevel(Context context, boolean allowed) {
        ManagedPrefs.setScreenshotsAllowed(context, allowed);
    }

    public static void setManagedPolicy(Context context, boolean screenshotSsw) {
        ManagedPrefs.setScreenshotsSetBySmc(context, screenshotSsw);
    }

    public static void setProviderEnabled(Context context, StorageProviderEnum provider, boolean enabled) {
        if (provider.getPreferenceKey() != null) {
            ManagedPrefs.setProviderEnabled(context.getApplicationContext(), provider, enabled);
            final Activity activity = MainActivity.getCurrentActivity();
            if (!enabled) {
                refreshProviderUi(provider, activity);
            }
        }
    }

    private static String resolveServerValue (StorageProviderEnum providerEnum, String value) {
        Class configClass;
        String storedProvider;
        if (providerEnum == StorageProviderEnum.PROVIDER_WEBDAV) {
            configClass = WebDavConfig.class;
            storedProvider = "";
        } else if (providerEnum == StorageProviderEnum.PROVIDER_WEBDAV2) {
            configClass = WebDav2AccountConfig.class;
            storedProvider = "";
        } else if (providerEnum == StorageProviderEnum.PROVIDER_WEBDAV3) {
            configClass = WebDav3AccountConfig.class;
            storedProvider = "";
        } else {
            return value;
        }

        if (value.isEmpty()) {
            value = WebDavStorageProvider.NO_KEY_SENTINEL;
            try {
                Object currentData =
                        AccountData.load(MainActivity.getAppContext(), storedProvider, configClass);
                if ((currentData != null) &&
                        (!((WebDavConfig)currentData).getPassword().equals(value))) {

                    // SME has a valid credential
                    value = ((WebDavConfig)currentData).getPassword();
                }
            } catch (Exception e) {
                DalvavioTrace.warn("SmcSettignsProcessor", e);
            }
        }

        return value;
    }

    /**
     * Stores new settings for a particular storage provider.
     * @param provider storage provider as received by SMC
     * @param url full URL with protocol
     * @param user username
     * @param password password
     * @param rootPath root folder. For CorpDoc it is prefixed with "/", for all other
     *                 protocols it is appended to the path of the URL.
     * @param enabled True, if provider should be enabled. false if it should be removed.
     */
    public static void storeProviderSettings(final Context context, StorageProviderEnum provider, 
                                             String name, String url, String user,
                                             String password, String rootPath, boolean enabled) {
        String path = rootPath;
        final Activity activity = MainActivity.getCurrentActivity();
        final StorageProvider prov = StorageProvider.getProvider(provider.getProviderId());
        URL uri;
        try {
            uri = WebDavMapper.normalizeUrl(url);
        } catch (MalformedURLException mue) {
            if ((url != null) && (!url.isEmpty())) {
                DalvavioTrace.warn("SmcSettignsProcessor", "Caught MalformedURLException", mue);
            }

            if (ManagedPrefs.isProviderSetBySmc(context, provider.getProviderId()) &&
                    (prov != null) && prov.isCachingEnabled() && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DalvavioTrace.debug("SmcSettignsProcessor", "disconnectFromServer when SP !enabled");
                        prov.migrateToFavorites();
                    }
                });
            }
            if (ManagedStatus.isSswEnabled()) {
                ManagedPrefs.setProviderSetBySmc(context, true, provider.getProviderId());
            } else {
                ManagedPrefs.setProviderSetBySmc(context, false, provider.getProviderId());
            }
            setProviderEnabled(context, provider, false);
            return;
        }
        WebDavConfig config = null;

        if (provider.equals(StorageProviderEnum.PROVIDER_CORPDOC)) {
            if (!rootPath.isEmpty()) {
                if (!rootPath.startsWith("/")) {
                    path = "/" + rootPath;
                }
            } else {
                path = "/";
            }
        } else {
            if (rootPath.startsWith("/")) {
                path = rootPath.substring(1);
            }
            path = uri.getPath() + path;
        }

        if (provider.equals(StorageProviderEnum.PROVIDER_WEBDAV)) {

            password = resolveServerValue(provider, password);

            config = new WebDavConfig(
                    name,
                    uri.getHost(),
                    path,
                    uri.getPort(),
                    uri.getProtocol().equalsIgnoreCase("https"),
                    user,
                    password, true);
        } else if (provider.equals(StorageProviderEnum.PROVIDER_WEBDAV2)) {

            password = resolveServerValue(provider, password);

            config = new WebDav2AccountConfig(
                    name,
                    uri.getHost(),
                    path,
                    uri.getPort(),
                    uri.getProtocol().equalsIgnoreCase("https"),
                    user,
                    password, true);
        } else if (provider.equals(StorageProviderEnum.PROVIDER_WEBDAV3)) {

            password = resolveServerValue(provider, password);

            config = new WebDav3AccountConfig(
                    name,
                    uri.getHost(),
                    path,
                    uri.getPort(),
                    uri.getProtocol().equalsIgnoreCase("https"),
                    user,
                    password, true);

        } else if (provider.equals(StorageProviderEnum.PROVIDER_CORPDOC)) {
            config = new CorpDocAccount(
                    context.getString(StorageProviderEnum.PROVIDER_CORPDOC.getName()),
                    uri.getHost() + uri.getFile(),
                    path,
                    uri.getPort(),
                    uri.getProtocol().equalsIgnoreCase("https"),
                    user,
                    password);
        }

        try {
            if (enabled) {

                WebDavConfig currentAccount = ((WebDavStorageProvider) prov).getAccount();
                if ((currentAccount != null) && (currentAccount.getHost() != null) &&
                        !currentAccount.getHost().equals(config.getHost()) && activity != null) {

                    // host changed by SMC
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DalvavioTrace.info("SmcSettignsProcessor", "disconnect webdav: host changed by smc");
                            prov.migrateToFavorites();
                        }
                    });
                }

                config.save(context);
                prov.connect(activity);
                ManagedPrefs.setProviderSetBySmc(context, enabled, provider.getProviderId());
            }

            // change preferences
            setProviderEnabled(context, provider, enabled);
        } catch (Exception e) {
            DalvavioTrace.error("SmcSettignsProcessor", "Caught Exception @store", e);
        }

    }
}
