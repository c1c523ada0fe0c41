package com.dalvavio.smenc.managed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import androidx.preference.PreferenceManager;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.ui.adapter.SectionFileListAdapter;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.Calendar;

/**
 * Preferences that are set as result of a the management
 */
@SuppressLint("ApplySharedPref")
public final class ManagedPrefs {

    /**
     * Reads a SmC-Setting
     * @param context A context.
     * @param setting the setting.
     * @return true, if the given setting is allowed.
     */
    public static boolean getBooleanSetting(Context context, final SmEncManagedSettings setting) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(setting.toString(), true);
    }

    /**
     * Returns true if the user has accepted the EULA.
     *
     * @param context The application context
     * @return whether the user has accepted the EULA
     */
    public static boolean isEulaAccepted(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("eulaaccepted", false);
    }

    /**
     * Sets if the screenshots are allowed
     *
     * @param context - a context
     * @param allowed - true if screenshot is allowed
     */
    public static void setScreenshotsAllowed(Context context, boolean allowed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(SmEncManagedSettings.SCREENSHOTS_ALLOWED.toString(), allowed).commit();
    }

    /**
     * Checks if the screenshots are allowed
     *
     * @param context - the application Context
     * @return true if screenshots are allowed
     */
    public static boolean isScreenshotsAllowed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(SmEncManagedSettings.SCREENSHOTS_ALLOWED.toString(), true);
    }

    /**
     * Sets if the screenshots setting was set by SMC or MDM
     *
     * @param context - a context
     * @param fromSMC - true if the screenshot setting was set by SMC or MDM
     */
    public static void setScreenshotsSetBySmc(Context context, boolean fromSMC) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("ScreenshotsAllowedSetBySMC", fromSMC).commit();
    }

    /**
     * Checks if the screenshots were allowed by SMC or MDM
     *
     * @param context - the application Context
     * @return true if the screenshots were allowed by SMC or MDM
     */
    public static boolean isScreenshotsSetBySmc(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("ScreenshotsAllowedSetBySMC", false);
    }

    /**
     * Checks if an {@link StorageProviderEnum} could be accessed by the user.
     *
     * @param context The application Context.
     * @param type the type of the storage provider.
     * @return true, if the managed settings allow to access the provider.
     */
    public static boolean isProviderEnabled(final Context context, final StorageProviderEnum type) {
        final boolean defaultValue = type.getDefaultEnabled();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        final String key = type.getPreferenceKey();
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Checks if an {@link StorageProviderEnum} of type <code>index</code> was enabled by the MDM or SMC
     * 
     * @param context  - the application Context.
     * @param index - the type of the storage provider.
     * @return - true, if the storage provider of type <code>index</code> was enabled by the SMC
     */
    public static boolean isProviderEnabledBySmc(Context context, int index) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("StorageProviderEnabledBySMC" + index, false);
    }
    
    /**
     * Checks if an {@link StorageProviderEnum} was set by the MDM or SMC.
     * 
     * @param context - the application Context.
     * @param mdmStorageProviderType - the type of the storage provider.
     * @return - true, if the storage provider of type <code>mdmStorageProviderType</code> was set by the MDM or SMC
     */
    public static boolean isProviderSetBySmc(Context context, int mdmStorageProviderType) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("StorageProviderSetBySMC" + mdmStorageProviderType, false);
    }

    /**
     * Clears all the settings in the preferences for the app but keeps the instanceID
     */
    public static void clearPrefsKeepInstanceId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String hashKey = JBPreferences.Preferences.PREF_SSW_INSTANCE_ID.getKey();
        String hashValue = null;

        // Keep Instance Id
        if (preferences.contains(hashKey)) {
            hashValue = preferences.getString(hashKey, "");
        }

        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();

        if (hashValue != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(hashKey, hashValue);
            editor.commit();
        }
    }

    /**
     * Resets the number of failed sync attempts.
     *
     * @param context - The application context.
     */
    public static void resetNoSyncNumber(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(MDM_NO_SYNC_NUMBER_KEY, 0).commit();
    }

    /**
     * Clears the last running path.
     * @param context A context.
     */
    public static void removeRunningPath(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().remove("sls.enc.running.path").commit();
    }

    public static Editor editPrefs(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.edit();
    }

    public static void decrementSyncNumber(Context context) {
        DalvavioTrace.log("SmEncPrefs", "decrement Sync: " + context.toString());
        int n = getNoSyncNumber(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = prefs.edit();
        editor.putInt(MDM_NO_SYNC_NUMBER_KEY, n - 1);
        editor.commit();
    }

    public static int getPasswordComplexityLength(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        final int defaultValue = 4;
        final String key = "app.password.complexity.length";
        return prefs.getInt(key, defaultValue);
    }

    public static String getPasswordComplexityType(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        final String defaultValue = "ALPHA";
        final String key = "app.password.complexity.type";
        return prefs.getString(key, defaultValue);
    }

    public static String getPasswordComplexityTypePrev(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String defaultValue = null;
        final String key = "app.password.complexity.type.prev";
        return prefs.getString(key, defaultValue);
    }

    public static void setPrevComplexityType(Context context, String prevComplexityType) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("app.password.complexity.type.prev", prevComplexityType).commit();
    }

    public static void setNewFilesCount(Context context, int newFilesCount) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt("corpdoc.new.files.count", newFilesCount).commit();
    }

    public static int getNewFilesCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String key = "corpdoc.new.files.count";
        final int defaultValue = 0;
        return prefs.getInt(key, defaultValue);
    }

    public static int getPasswordCurrentLength(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String key = "app.password.current.length";
        return prefs.getInt(key, -1);
    }

    public static void setCurrentPasswordLength(Context context, int passwordLength) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt("app.password.current.length", passwordLength).commit();
    }

    public static void setEulaAccepted(Context context, boolean eulaAccepted) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("eulaaccepted", eulaAccepted).apply();
    }

    /**
     * Returns if the managed flag is set.
     *
     * @param context A context.
     * @return true, if the app is managed by the SMC
     */
    public static boolean isManaged(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getBoolean(MANAGED, false);
    }

    /**
     * Checks if the key is set to use authentication or is unlocked by smc
     * @param context a Context.
     * @return true, if authentication is required.
     */
    public static boolean isAuthRequired(Context context)
    {
        return (!ManagedStatus.isManagedFlagSet() && !ManagedStatus.isSswEnabled())
                || (!JBKeyStore.hasRemoteKeys()
                && !SdkPreferences.isSgnKeyringUserAuthenticated(context, SdkPreferences.getSgnKeyringUser(context)));
    }

    /**
     * Sets the list order on the home screen.
     */
    public static void setHomeListOrder(Context context, String sort) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPrefs.edit().putString(KEY_HOMELIST_ORDER, sort).apply();
    }

    /**
     * Returns the order set at the home list, or null if none is set.
     */
    public static String getHomeListOrder(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPrefs.getString(KEY_HOMELIST_ORDER, null);
    }

    /**
     * Sets the new passphrase complexity into the SMC settings
     * @param context - the application Context
     * @param passphraseComplexity - the new complexity
     */
    public static void setPassphraseComplexity(Context context, int passphraseComplexity) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        final Editor editor = sharedPrefs.edit();
        editor.putInt(SmEncManagedSettings.KEY_PASSPHRASE_COMPLEXITY.toString(), passphraseComplexity).commit();
    }

    public static int getPassphraseComplexity(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        final int defaultValue = 4;
        final String key = SmEncManagedSettings.KEY_PASSPHRASE_COMPLEXITY.toString();
        return prefs.getInt(key, defaultValue);
    }


    /**
     * Sets the sort direction for the file list on a folder in SSW.
     * @param context A context
     * @param sortDirection the sort oder.
     */
    public static void setSortDirection(Context context, SectionFileListAdapter.SortDirection sortDirection)
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPrefs.edit().putString(KEY_SORT_DIRECTION, sortDirection.name()).commit();
    }

    /**
     * Returns the current sort direction to use in SSW when the list a files are shown.
     * @param context - a context
     * @return The current sort direction
     */
    public static SectionFileListAdapter.SortDirection getSortDirection(Context context)
    {
        String sortDirectionStr = getStringSetting(context, KEY_SORT_DIRECTION, DEFAULT_SORT_DIRECTION.name());

        SectionFileListAdapter.SortDirection sortDirection;
        try
        {
            sortDirection = SectionFileListAdapter.SortDirection.valueOf(sortDirectionStr);
        }
        catch (IllegalArgumentException dontCare)
        {
            //should never happen, unless someone manipulates the preferences
            sortDirection = DEFAULT_SORT_DIRECTION;
        }
        return sortDirection;
    }

    /**
     * Sets the sort type for the file list in SSW/
     *
     * @param context     - a context
     * @param sortType -   the sort oder.
     */
    public static void setSortType(Context context, SectionFileListAdapter.SortType sortType)
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPrefs.edit().putString(KEY_SORT_TYPE, sortType.name()).commit();
    }

    /**
     * Returns the current sort type to use for the displaying the file list in SSW.
     *
     * @param context - a context
     * @return the sort type (e.g. date, name, type)
     */
    public static SectionFileListAdapter.SortType getSortType(Context context)
    {
        String sortTypeStr = getStringSetting(context, KEY_SORT_TYPE, DEFAULT_SORT_TYPE.name());

        SectionFileListAdapter.SortType sortType;
        try
        {
            sortType = SectionFileListAdapter.SortType.valueOf(sortTypeStr);
        }
        catch (IllegalArgumentException e)
        {
            //should never happen, unless someone manipulates the preferences
            sortType = DEFAULT_SORT_TYPE;
        }
        return sortType;
    }

    /**
     * Returns a string setting from the default preferences.
     *
     * @param context - a context
     * @return a setting as String or the default value, if the key does not exist.
     */
    public static String getStringSetting(Context context, String key, String defaultValue)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, defaultValue);
    }

    /**
     * Sets whether the app is managed.
     */
    public static void setManaged(Context context, boolean managed) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = prefs.edit();
        DalvavioTrace.log("SmEncPrefs", "setManaged: " + managed);
        editor.putBoolean(MANAGED, managed).commit();
    }

    /**
     * Gets the authentication token for this app after being registered.
     *
     * @param context - The application Context.
     * @return The authentication token for the current app
     */
    public static String getAuthToken(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(SmEncManagedSettings.SMC_AUTH_TOKEN.toString(), null);
    }

    /**
     * Returns the device id set by the management.
     *
     * @param context - The application Context.
     * @return The device ID, or -1 if none is set.
     */
    public static int getDeviceId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(SmEncManagedSettings.SMC_DEVICE_ID.toString(), -1);
    }

    /**
     * Gets the running path.
     */
    public static String getRunningPath(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("sls.enc.running.path", null);
    }

    /**
     * Gets the last Time with a successful Sync to the SmC.
     */
    public static Calendar getLastSyncTime(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long currentMillis = prefs.getLong(MDM_LAST_SYNC_TIME_KEY, -1);
        Calendar lastSynced = Calendar.getInstance();
        lastSynced.setTimeInMillis(currentMillis);
        return lastSynced;
    }

    /**
     * Gets the Maximum amount for failed Syncs before locking.
     */
    public static int getMaxNoSyncNumber(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(SmEncManagedSettings.SMC_MAX_NO_SYNC_NUMBER.toString(), -1);
    }

    /**
     * Gets the Maximum time for a failed Sync before locking.
     */
    public static int getMaxNoSyncMinutes(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(SmEncManagedSettings.SMC_MAX_NO_SYNC_MINUTES.toString(), 2 * 60);
    }

    /**
     * Gets the number of failed Syncs so far.
     */
    public static int getNoSyncNumber(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(MDM_NO_SYNC_NUMBER_KEY, 0);
    }

    /**
     * Gets the profile name.
     */
    public static String getProfileName(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(SmEncManagedSettings.SMC_PROFILE_NAME.toString(), null);
    }

    /**
     * @return Returns the stored SmC-Url
     */
    public static String getSmcUrl(Context context)
    {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(SmEncManagedSettings.SMC_URL.toString(), null);
    }

    /**
     * Sets the last Time of a successful Sync to the SmC.
     */
    public static void setLastSyncTime(Context context, long currentTimeMillis) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = prefs.edit();
        editor.putLong(MDM_LAST_SYNC_TIME_KEY, currentTimeMillis);
        editor.commit();
    }

    /**
     * Increments the number of failed Syncs to the SmC.
     */
    public static void incrementSyncNumber(Context context) {
        DalvavioTrace.log("SmEncPrefs", "incrementSmcNoSyncNumber");
        int n = getNoSyncNumber(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = prefs.edit();
        editor.putInt(MDM_NO_SYNC_NUMBER_KEY, n + 1);
        editor.commit();
    }

    /**
     * Gets the number of minutes since the last Sync to the SmC.
     */
    public static long getMinutesSinceLastSync(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong(MDM_MINUTES_SINCE_LAST_SYNC_KEY, 0);
    }

    /**
     * Sets the number of minutes since the last Sync to the SmC.
     */
    public static void setMinutesSinceLastSync(Context context, long currentAllMinutes) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = prefs.edit();
        editor.putLong(MDM_MINUTES_SINCE_LAST_SYNC_KEY, currentAllMinutes);
        editor.commit();
    }

    /**
     * Sets a newly selected Managed booleanSetting.
     *
     * @param setting - The setting.
     */
    @SuppressLint("CommitPrefEdits")
    public static void setSetting(final Context context,
            final SmEncManagedSettings setting,
            final Boolean value) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(setting.toString(), value).commit();
    }

    /**
     * Sets if the corresponding StorageProvider could be accessed.
     *
     * @param context - the application Context
     * @param type  - the provider.
     * @param enabled - true, if the storage provider is enabled.
     */
    public static void setProviderEnabled(final Context context,
            final StorageProviderEnum type,
            final boolean enabled) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        prefs.edit().putBoolean(type.getPreferenceKey(), enabled).apply();
    }

    /**
     * Sets if the corresponding StorageProvider was enabled by the MDM or SMC.
     *
     * @param context - the application Context
     * @param enabled - true, if the storage provider is enabled by MDM or SMC
     * @param mdmStorageProviderType  - the mdm storage provider type
     */
    public static void setProviderEnabledBySmc(Context context, boolean enabled,
        int mdmStorageProviderType) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("StorageProviderEnabledBySMC" + mdmStorageProviderType, enabled)
                .commit();
        DalvavioTrace.log("SmEncPrefs",
                "enabled by smc StorageProvider: " + prefs
                        .getBoolean("StorageProviderEnabledBySMC" + mdmStorageProviderType, false));
    }

    /**
     * Sets if the corresponding StorageProvider was set by the MDM or SMC.
     *
     * @param context - the application Context
     * @param setBySMC - true, if the storage provider was set by MDM or SMC
     * @param mdmStorageProviderType  - the mdm storage provider type
     */
    public static void setProviderSetBySmc(Context context, boolean setBySMC,
        int mdmStorageProviderType) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("StorageProviderSetBySMC" + mdmStorageProviderType, setBySMC)
                .commit();
        DalvavioTrace.log("SmEncPrefs",
                "set StorageProvider: " + prefs
                        .getBoolean("StorageProviderSetBySMC" + mdmStorageProviderType, false));
    }

    /**
     * Indicates if the managed flag is set
     */
    private static final String MANAGED = "managed";

    /**
     * The Key for the number of failed sync Attempts with the SMC.
     */
    private static final String MDM_NO_SYNC_NUMBER_KEY = "smc.no.sync.number";

    /**
     * The Key for the Last Sync with the SmC.
     */
    private static final String MDM_LAST_SYNC_TIME_KEY = "smc.last.sync.time";

    /**
     * The Key pointing to the number of minutes after the last sync.
     */
    private static final String MDM_MINUTES_SINCE_LAST_SYNC_KEY = "smc.minutes.since.last.sync";

    // Home screen list sort order
    private static final String KEY_HOMELIST_ORDER = "HomeListOrder";

    private ManagedPrefs() {
    }

    private static final String KEY_SORT_DIRECTION = "ssw.filelist.sort.direction";
    private static final String KEY_SORT_TYPE = "ssw.filelist.sort.type";
    private static final SectionFileListAdapter.SortDirection DEFAULT_SORT_DIRECTION = SectionFileListAdapter.SortDirection.ASC;
    private static final SectionFileListAdapter.SortType DEFAULT_SORT_TYPE = SectionFileListAdapter.SortType.NAME;
}
