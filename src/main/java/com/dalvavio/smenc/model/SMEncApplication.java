/*
 * Application class that runs the app-wide setup at start. It prepares the preferences and the
 * keystore, then tracing, a version-change reset of the keyring sync block, the REST app
 * identifier, the notification channel, the file receiver switch and analytics. Static helpers
 * keep a documents-provider disable flag in the default shared preferences and tell the system to
 * reload the provider roots. The two preference overrides turn string keys into JBPreferences
 * entries and ignore any key that has no entry.
 */
package com.dalvavio.smenc.model;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import app.analytics.AnalyticsHelper;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.TrackingPreferences;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.ReceiveFileActivity;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class SMEncApplication extends TimerAwareApplication {
    private static final String TAG = "SMEncApplication";

    /**
     * Assigned in onCreate and stays null until then.
     */
    public static SMEncApplication instance;

    /**
     * Reads the flag written by setDocumentsProviderDisabled. It is false, meaning the provider
     * is enabled, until the flag has been written once.
     */
    public static boolean isDocumentsProviderDisabled() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.getAppContext());
        return preferences.getBoolean("disable_documents_provider", false);
    }

    @SuppressLint("ApplySharedPref")
    public static void setDocumentsProviderDisabled(boolean documentsProviderDisabled) {
        DalvavioTrace.debug(TAG, "setDocumentsProviderDisabled() called with: "
                + "documentsProviderDisabled = [" + documentsProviderDisabled + "]");
        PreferenceManager.getDefaultSharedPreferences(MainActivity.getAppContext())
                .edit()
                .putBoolean("disable_documents_provider", documentsProviderDisabled)
                .commit();
        // Notifying the roots URI for this authority makes document pickers query the provider's
        // roots again.
        final Uri uri = DocumentsContract.buildRootsUri("com.dalvavio.smenc.documents");
        MainActivity.getAppContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public boolean isPreferenceEnabled(String key) {
        final boolean enabled;
        final JBPreferences.Preferences preference = JBPreferences.Preferences.enumOfKey(key);
        if (preference != null) {
            enabled = JBPreferences.getInstance(getApplicationContext()).getBoolean(preference);
        } else {
            enabled = false;
        }
        return enabled;
    }

    @Override
    public void setBooleanPreference(String key, boolean value) {
        // A key with no matching entry is ignored without any error.
        final JBPreferences.Preferences preference = JBPreferences.Preferences.enumOfKey(key);
        if (preference != null) {
            JBPreferences.getInstance(getApplicationContext()).putBoolean(preference, value);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Follow the system night mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

        final Context applicationContext = getApplicationContext();
        instance = this;

        // The return value is discarded; the call only obtains the preferences instance before the
        // keystore is set up.
        JBPreferences.getInstance(applicationContext);

        JBKeyStore.initKeyStore(applicationContext, null);

        initTraceAndClearCaches();
        setupLogging(false);

        // We have to reset the Shared Prefs that block the keyring access, if the app version has
        // changed.
        String versionName = "-";
        // If the package lookup fails, "-" stays as the version and is compared and stored like
        // any other value.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // keep the placeholder version
        }
        final String previousVersionName = JBPreferences.getInstance(applicationContext)
                .getString(JBPreferences.Preferences.PREF_SSW_VERSION);
        // Example: stored "2.1" and running "2.2" clears the keyring sync block once and stores
        // "2.2", so later starts skip this branch.
        if (!versionName.equals(previousVersionName)) {
            SdkPreferences.setSgnKeyringSyncBlocked(applicationContext, false);

            JBPreferences.getInstance(applicationContext)
                    .putString(JBPreferences.Preferences.PREF_SSW_VERSION, versionName);
        }

        final String appName = "ssw";
        SdkRestConfig.setAppIdentifier(appName);

        // create the notification channel
        final NotificationManager notificationManager =
                (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. The "main" channel has low importance and
        // no vibration or lights.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            final NotificationChannel channel = new NotificationChannel("main",
                    getString(R.string.notification_channel_name_general), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(getString(R.string.notification_channel_description_general));
            channel.enableVibration(false);
            channel.enableLights(false);
            notificationManager.createNotificationChannel(channel);
        }

        final boolean docProviderEnabled = ManagedPrefs.isEulaAccepted(applicationContext);
        // The receiver's enabled state follows EULA acceptance and is applied again on every
        // start.
        ReceiveFileActivity.setReceiverEnabled(applicationContext, docProviderEnabled);

        AnalyticsHelper.init(this);
        final boolean trackingEnabled = TrackingPreferences.isTrackingEnabled(this);
        if (trackingEnabled) {
            AnalyticsHelper.setCollectionEnabled(true);
            // Set management status
            final StringBuilder sb = new StringBuilder();
            if (ManagedStatus.isSswEnabled()) {
                sb.append("sswconfig;");
            }
            if (ManagedStatus.isManagedFlagSet()) {
                sb.append("v2;");
            }
            if (ManagedStatus.isManaged()) {
                sb.append("container;");
            }
            if (SdkPreferences.isSgnKeyringEnabled(this)) {
                sb.append("sgn");
            }
            if (sb.length() == 0) {
                sb.append("none");
            }
            AnalyticsHelper.setUserProperty("management_state", sb.toString());

            // Set app name
            AnalyticsHelper.setUserProperty("app_name", appName);
        } else {
            // With tracking off, collection is disabled and no user properties are set.
            AnalyticsHelper.setCollectionEnabled(false);
        }
    }
}
