package com.dalvavio.smenc.management;

import android.content.Context;

import app.licensing.MimeUtils;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.ui.HomeListFragment;
import com.dalvavio.smenc.ui.ImportFileActivity;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public final class ManagementHelper {
    public static Boolean managedFlag = null;

    /**
     * Applies management state and status of SME.
     * @param context Android app context
     * @param state True: SME is in managed mode
     */
    private static boolean applyManagedState(Context context, boolean state) {
        DalvavioTrace.debug("", "isManagedByFrom Smc " + state + " local state " + isManaged(context));
        if (isManaged(context) && !state) { //SME is managed and server says it's unmanaged.
            resetManagementSettings(context);
        }

        if (isManaged(context) != state) {
            ManagedPrefs.setManaged(context, state);
        }

        return true;
    }

    /**
     * Calls ManagedStatus.isManagedFlagSet.
     */
    static boolean isManaged (Context context) {
        return ManagedStatus.isManagedFlagSet();
    }

    /**
     * Returns true, if the com.dalvavio.mobilecontrol.client.android package is installed
     */
    public static boolean isSmcInstalled(Context context) {
        return MimeUtils.isPackageInstalled(context, "com.dalvavio.mobilecontrol.client.android");
    }

    /**
     * Resets managed values and removes keys. Called if SME is
     * not managed anymore.
     */
    public static void resetManagementSettings(Context context) {
        DalvavioTrace.debug("", "resetManagementSettings");

        // remove managed keys
        JBKeyStore.clearServerKeys(true);
        JBKeyStore.deleteFdeKeys();

        if (ManagedPrefs.isProviderSetBySmc(context, 5)) {
            DalvavioTrace.debug("", "mediacenter reset");
            ManagedPrefs.setProviderSetBySmc(context, false, 5);
        }
        if (ManagedPrefs.isProviderSetBySmc(context, 6)) {
            DalvavioTrace.debug("", "");
            StorageProvider.getProvider(6).migrateToFavorites();
            ManagedPrefs.setProviderSetBySmc(context, false, 6);
        }
        DalvavioTrace.debug("", "corpdoc reset");
        StorageProvider.getProvider(8).migrateToFavorites();
        ManagedPrefs.setProviderEnabled(context, StorageProviderEnum.PROVIDER_CORPDOC, false);
        ManagedPrefs.setProviderSetBySmc(context, false, 8);

        // re-enable local storage
        DalvavioTrace.debug("", "localstorage reset");
        ManagedPrefs.setProviderEnabled(context, StorageProviderEnum.PROVIDER_LOCAL, StorageProviderEnum.PROVIDER_LOCAL.getDefaultEnabled());

        JBPreferences.getInstance(context).putInt(JBPreferences.Preferences.GRACE_PERIOD, 5);

        resetPassword(context, false);

        //reset all previous data from SMC
        resetManagedSetting(context);

        for (StorageProviderEnum provider : StorageProviderEnum.values()) {
            if (provider != StorageProviderEnum.PROVIDER_CORPDOC) {
                ManagedPrefs.setProviderEnabledBySmc(context, false, provider.getProviderId());
            }
        }

        ManagedPrefs.setManaged(context, false);

        refreshHomeList();
    }

    public static void resetPassword(Context context, boolean ignoreNextSync) {
        DalvavioTrace.debug("", "reset password");
        if (ignoreNextSync) {
            JBPreferences.getInstance(context).putBoolean(JBPreferences.Preferences.IGNORE_NEXT_SET_APPPASSWORD_HASH, true);
        }

        ManagedPrefs.setPrevComplexityType(context, "ALPHA");
        JBPreferences.getInstance(context).remove(JBPreferences.Preferences.PROTECTION_PASSWORD);
        JBPreferences.getInstance(context).remove(JBPreferences.Preferences.RECOVERY_PASSWORD);
        PassphraseManager.getInstance().clearPassphrase();
    }

    private static void resetManagedSetting(Context context) {
        ManagedPrefs.setEulaAccepted(context, false);
    }

    /**
     * Calls applyManagedState.
     */
    public static boolean setManagedState(Context context, boolean state) {
        return applyManagedState(context, state);
    }

    /**
     * Refresh the home fragment UI and invalidate option menu List.
     */
    public static void refreshHomeList() {
        if (MainActivity.getMainFragmentManager() != null) {
            final HomeListFragment homeFragment = (HomeListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.homelist_frag);
            if ((homeFragment != null) && homeFragment.isAdded()) {
                MainActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        homeFragment.refreshList();
                        homeFragment.getActivity().invalidateOptionsMenu();
                        homeFragment.setSelectionMode(MainActivity.isTabletLayoutActive());
                        if (homeFragment.providerMenu != null) {
                            homeFragment.providerMenu.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Refreshes the content of the import activity and clears its caches.
     */
    public static void refreshImportActivity() {
        if (MainActivity.getCurrentActivity() != null &&
                MainActivity.getCurrentActivity() instanceof ImportFileActivity) {
            ImportFileActivity activity = (ImportFileActivity) MainActivity.getCurrentActivity();
            if (!activity.isDestroyed()) {
                activity.refreshContent();
                activity.clearCaches();
            }
        }
    }
}
