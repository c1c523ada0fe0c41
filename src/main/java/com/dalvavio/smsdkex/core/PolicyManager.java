/*
 * Keeps the SDK's process-wide policy state in a lazily created singleton. The singleton holds the
 * application context, the sorted list of Policy objects built from backend commands and the
 * stored container profile, and the listener lists. The central entry is check. Depending on the
 * managed and enrolled flags, it starts enrollment, sends a presence message, or replays the
 * cached status response and then starts an asynchronous sync. handleSyncResponse takes a backend
 * command response, rebuilds the list through applyCommands, runs checkPolicies, broadcasts
 * compliance, posts the command results and always broadcasts sync completion. Data reads and
 * writes are refused while the container is locked, blocked or unauthenticated.
 */
package com.dalvavio.smsdkex.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.rest.client.CommandInfo;
import rest.contract.CommandResponse;
import app.licensing.CertificateUtils;

import com.dalvavio.cloud.core.command.CommandResult;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smsdkex.communication.JsonProfileHandler;
import com.dalvavio.smsdkex.communication.SdkCommands;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.communication.rest.ActivationHandler;
import com.dalvavio.smsdkex.communication.rest.ResultHandler;
import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;
import com.dalvavio.smsdkex.communication.rest.StatusHandler;
import com.dalvavio.smsdkex.communication.rest.StatusResponseParser;
import com.dalvavio.smsdkex.communication.smc.ActivationDataSyncer;
import com.dalvavio.smsdkex.exceptions.ContainerLockedException;
import com.dalvavio.smsdkex.exceptions.ContextNotAvailableException;
import com.dalvavio.smsdkex.exceptions.GracePeriodExpiredException;
import com.dalvavio.smsdkex.receiver.BackgroundWatcher;
import com.dalvavio.smsdkex.services.ScreenOffService;
import com.dalvavio.smsdkex.ui.BlockUi;
import com.dalvavio.smsdkex.ui.PolicyUi;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;
import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the polices set from the backend.
 */
public final class PolicyManager {

    private static final String TAG = "PolicyManager";

    @SuppressLint("StaticFieldLeak")
    private static PolicyManager sInstance = null; //NOSONAR
    /**
     * Cached password handler. getPasswordHandler builds it lazily, and handleConfigProfile
     * replaces it each time a profile with a general section is processed, so it follows the last
     * applied profile.
     */
    private static PasswordHandler sPasswordHandler = null; //NOSONAR

    /**
     * Local broadcast actions. The sync action carries the boolean extra SDK_SYNC_SUCCESSFUL, the
     * compliance action carries a boolean "compliant" extra, and the sync-activity action asks an
     * open sync screen to close.
     */
    public static final String SDK_SYNC_BROADCAST = "com.dalvavio.sdk.SYNC_BC";
    public static final String SDK_SYNC_ACTIVITY_BROADCAST = "com.dalvavio.sdk.SYNC_ACTIVITY_BC";
    public static final String SDK_COMPLIANCE_BROADCAST = "com.dalvavio.sdk.COMPLIANCE_BC";
    public static final String SDK_GRACE_PERIOD_EXPIRATION_BROADCAST = "com.dalvavio.sdk.GRACE_PERIOD_EXPIRED";

    public static final String SDK_SYNC_SUCCESSFUL = "SyncSuccessful";
    public static final String INTENT_RESYNC_KEYRING = "com.dalvavio.sdk.RESYNC_KEYRING";

    /**
     * Written only by sendNotification. After a non-compliant result it becomes true, and readData
     * and storeData then throw ContainerLockedException until a later compliant result clears it.
     */
    private boolean mContainerAccessBlocked = false;
    private boolean mGracePeriodExpired;

    /**
     * sCheckRunning prevents overlapping syncs: check sets it just before calling sync, and both
     * handleSyncResponse and sendSyncFinished clear it. handleSyncResponse also resets
     * sRestAuthTimeWhenCheckFinished.
     */
    static boolean sCheckRunning, sRestAuthTimeWhenCheckFinished;
    /**
     * Set when check shows the sync dialog to an unauthenticated user. While it is true,
     * SyncActivityBroadCastReceiver does not ask the sync activity to finish. sendSyncFinished
     * clears it.
     */
    private static boolean sSyncActivityShouldBeShown;

    /**
     * Always an application context, because setContext converts again, so the singleton never
     * keeps an Activity alive.
     */
    private Context mContext;
    /**
     * Cleared and refilled by every applyCommands call, then sorted by Policy's natural order.
     * checkPolicies runs the entries in that order, and the config getters search it by type.
     */
    private final List<Policy> mPolicyList = new ArrayList<>(7);

    //These listeners do not need to be synchronized
    private PolicyUi mPolicyUi = null;
    /**
     * Copy-on-write lists let the fire methods iterate while listeners are added or removed,
     * without ConcurrentModificationException.
     */
    private List<SyncFinishedListener> mSyncFinishedListeners = new CopyOnWriteArrayList<>();
    private List<DecommissionListener> mDecommissionListeners = new CopyOnWriteArrayList<>();
    private List<PasswordChangedListener> mPasswordChangedListeners = new CopyOnWriteArrayList<>();
    private List<LockStatusChangedListener> mLockStatusChangedListeners = new CopyOnWriteArrayList<>();
    private List<GracePeriodExpirationListener> mGracePeriodExpirationListeners = new CopyOnWriteArrayList<>();


    /**
     * Creates the singleton instance and registers the background watcher.
     */
    private PolicyManager(@NonNull Context context) {
        // sInstance is assigned before the rest of construction runs, so anything reached from
        // here that reads sInstance sees this object rather than null.
        sInstance = this;
        setContext(context.getApplicationContext());

        final BackgroundWatcher backgroundWatcher = new BackgroundWatcher();
        // Callbacks go to the watcher for the context passed in. check reads
        // BackgroundWatcher.isInBackground, and handleSyncResponse resets it to foreground.
        context.registerComponentCallbacks(backgroundWatcher);
        // its receivers lock the app when the device locks (lockOnDeviceLock)
        context.startService(new Intent(context, ScreenOffService.class));
    }

    /**
     * Like every add method, this runs under the class lock that the fire methods also hold. The
     * contains check and the add therefore cannot interleave with another registration, and each
     * listener is stored once.
     */
    public static synchronized void addDecommissionListener(@NonNull Context context, @NonNull DecommissionListener l) {
        if (!getInstance(context).mDecommissionListeners.contains(l)) {
            getInstance(context).mDecommissionListeners.add(l);
        }
    }

    public static synchronized void addGracePeriodExpirationListener(@NonNull Context context, @NonNull GracePeriodExpirationListener l) {
        if (!getInstance(context).mGracePeriodExpirationListeners.contains(l)) {
            getInstance(context).mGracePeriodExpirationListeners.add(l);
        }
    }

    public static synchronized void addLockStatusChangedListener(@NonNull Context context, @NonNull LockStatusChangedListener l) {
        if (!getInstance(context).mLockStatusChangedListeners.contains(l)) {
            getInstance(context).mLockStatusChangedListeners.add(l);
        }
    }

    public static synchronized void addPasswordChangedListener(@NonNull Context context, @NonNull PasswordChangedListener l) {
        if (!getInstance(context).mPasswordChangedListeners.contains(l)) {
            getInstance(context).mPasswordChangedListeners.add(l);
        }
    }

    /**
     * Registers a new listener for sync finished events
     * Just call once to register. Duplicates are ignored.
     *
     * @param context  any context
     * @param listener SyncFinishedListener
     */
    public static synchronized void addSyncFinishedListener(@NonNull final Context context, @NonNull SyncFinishedListener listener) {
        if (!getInstance(context).mSyncFinishedListeners.contains(listener)) {
            getInstance(context).mSyncFinishedListeners.add(listener);
        }
    }

    /**
     * Replays the last stored status response offline. Its commands are applied with
     * isAlreadyApplied set to true, and the rebuilt policies are checked, which can throw
     * PolicyException out of check. A cache without commands leaves the policy list as it was. A
     * missing or unreadable cache surfaces as JSONException, which check treats as no previous
     * sync.
     */
    private static void applyCachedPolicy(@NonNull Context context) throws JSONException, PolicyException {
        JSONObject cachedStatus = JsonProfileHandler.loadStatusResponseJson(context);

        StatusResponseParser parser = new StatusResponseParser(context);
        parser.parseBody(cachedStatus);

        if ((parser.getCommands() != null) && (!parser.getCommands().isEmpty())) {
            getInstance(context).applyCommands(parser.getCommands(), true);
            getInstance(context).checkPolicies();
        }

        // The keyring feature flag is refreshed from the cached response even when that response
        // held no commands.
        SdkPreferences.setSgnKeyringEnabled(context, parser.getSupportedFeatures().contains("request_sgn_keyring"));
    }

    @VisibleForTesting
    private List<CommandResult> applyCommands(List<CommandInfo> commandInfos, boolean isAlreadyApplied) {
        // Clearing first means no policy from an earlier sync survives; the list reflects only
        // this batch and the stored profile.
        mPolicyList.clear();
        List<CommandResult> commandResults = new ArrayList<>();

        for (CommandInfo info : commandInfos) {
            // 0 is reported for each recognized command, even one whose policy later fails its
            // check. For example, commands [known, unknown] yield the results "0" and "-28".
            int resultCode = 0;
            SdkCommands cmd = null;

            try {
                cmd = SdkCommands.fromString(info.getCommand());
            } catch (IllegalArgumentException e) {
                // command not supported
                resultCode = -28;
            }

            if (cmd != null) {
                if (cmd == SdkCommands.CMD_APPLY_CONFIG) {
                    // The profile is stored before handleConfigProfile runs below, so a config
                    // command in the same batch takes effect in this very call.
                    JsonProfileHandler.storeConfigProfile(mContext, info);
                } else {
                    mPolicyList.add(new CommandPolicy(mContext, info, isAlreadyApplied));
                }
            }
            commandResults.add(buildCommandResult(resultCode, info));
        }

        // Added unconditionally, so the sorted list is never empty when this method returns.
        mPolicyList.add(new PersistedCommandsPolicy(mContext));

        if (SdkRestConfig.getAppIdentifier().equals("sse")) {
            mPolicyList.add(new BatteryOptimizationPolicy(mContext));
        }

        try {
            // A missing or unreadable profile raises JSONException and is treated as a lock. Only
            // a BlockUi under "sse" sees the dialog, but handleBlock wipes keys in every case. A
            // PolicyException from a profile that fails to parse is only logged, and the command
            // policies already added stay.
            handleConfigProfile(JsonProfileHandler.loadConfigProfile(mContext));
        } catch (JSONException e) {
            DalvavioTrace.warn("Configuration Failed - Json could not be read", e);
            PolicyException pe = new PolicyException(PolicyException.ErrorCode.APP_LOCKED, mContext.getString(R.string.smsdk_locked_no_config));
            if (getInstance(mContext).getPolicyUi() instanceof BlockUi && SdkRestConfig.getAppIdentifier().equals("sse")) {
                ((BlockUi) getInstance(mContext).getPolicyUi()).showBlockDialog(pe);
            }
            handleBlock(mContext, pe);
        } catch (PolicyException e) {
            DalvavioTrace.warn("Configuration Failed", e);
        }

        // Sorting after all additions fixes the order checkPolicies uses, whatever order the
        // commands arrived in.
        Collections.sort(mPolicyList);
        return commandResults;
    }

    /**
     * Copies the command's parameters and identifiers and writes the numeric code as its decimal
     * string; for example, -28 becomes "-28".
     */
    private CommandResult buildCommandResult(int resultCode, CommandInfo info) {
        CommandResult commandResult = new CommandResult();
        commandResult.setParameters(info.getParameters());
        commandResult.setCommandId(info.getCommandUuid());
        commandResult.setType(info.getCommand());
        commandResult.setTransitionId(info.getReferenceId());
        commandResult.setResult(String.valueOf(resultCode));
        return commandResult;
    }

    /**
     * Reuses the UI stored by the previous check call. If none was ever stored, null is passed,
     * which fails with GENERAL_ERROR on the enrolled path.
     */
    public static synchronized void check(@NonNull Context context) throws PolicyException {
        check(context, getInstance(context).mPolicyUi);
    }

    public static void clearGracePeriodExpirationListeners(@NonNull Context context) {
        getInstance(context).mGracePeriodExpirationListeners.clear();
    }

    /**
     * Enroll to the backend
     *
     * @param context the context to read the Preferences
     */
    private static synchronized void enroll(@NonNull Context context) {
        // The activation runs asynchronously with the singleton; check does not wait for it to
        // finish.
        ActivationHandler enroll = new ActivationHandler(context);
        enroll.runAsyncActivation(getInstance(context));
    }

    /**
     * Get specific certificate config
     *
     * @param jsonObjectName string to identify the certificate Policy
     * @return JSONArray if found, else null
     */
    public static JSONArray getCertificateConfig(String jsonObjectName) throws JSONException {
        // Dispatches on the fixed keys "clientCerts", "rootCerts" and "scep"; any other key
        // returns null. Reads sInstance directly, so the manager must already exist.
        switch (jsonObjectName) {
            case "clientCerts":
                return sInstance.getClientCertificatesConfig();
            case "rootCerts":
                return sInstance.getRootCertificatesConfig();
            case "scep":
                return sInstance.getScepConfig();
            default:
                return null;
        }
    }

    /**
     * Get the config of the active ClientCertificatesPolicy
     *
     * @return JSONArray if found, else null
     */
    private JSONArray getClientCertificatesConfig() throws JSONException {
        // Takes the first matching policy in sorted order. Returns null when the current list has
        // none, for example before any profile has been applied.
        ClientCertificatesPolicy policy = null;

        for (Policy p : mPolicyList) {
            if (p instanceof ClientCertificatesPolicy) {
                policy = (ClientCertificatesPolicy) p;
                break;
            }
        }

        if (policy == null) {
            return null;
        }
        return policy.getJSONConfig();
    }

    /**
     * Get the Config object of the current app
     *
     * @return JSONObject if found, else null
     */
    public static JSONObject getConfig() throws JSONException {
        // Picks the getter from the SDK's own app identifier. getSpecificConfig does the same for
        // a caller-supplied identifier.
        switch (SdkRestConfig.getAppIdentifier()) {
            case "ssw":
                return sInstance.getWorkspaceConfig();
            case "ssb":
                return sInstance.getSecureBrowserConfig();
            case "sse":
                return sInstance.getMailConfig();

            default:
                return null;
        }
    }

    /**
     * Unlike getInstance, this never creates the manager. Callers without a context, such as
     * getPasswordHandler and the grace-period timer helpers, get ContextNotAvailableException
     * until getInstance has run once.
     */
    public static Context getContext() throws ContextNotAvailableException {
        PolicyManager manager = PolicyManager.sInstance;
        if (manager == null || manager.mContext == null) {
            throw new ContextNotAvailableException();
        }
        return manager.mContext;
    }

    /**
     * Lazily creates the singleton under the class lock. The static entry points that take a
     * context go through here, so whichever runs first fixes the stored application context.
     */
    public static synchronized PolicyManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new PolicyManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Get the config of the active MailPolicy
     *
     * @return JSONObject if found, else null
     */
    @VisibleForTesting
    private JSONObject getMailConfig() throws JSONException {
        // The loop has no break, so the last MailPolicy in sorted order is returned. When none
        // exists and the UI is a BlockUi, the gap is treated as a lock: the block dialog is shown
        // and handleBlock wipes keys, and then null is returned without throwing.
        MailPolicy policy = null;

        for (Policy p : mPolicyList) {
            if (p instanceof MailPolicy) {
                policy = (MailPolicy) p;
            }
        }

        if (policy == null) {
            if (mPolicyUi instanceof BlockUi) {
                BlockUi ui = (BlockUi) mPolicyUi;
                PolicyException pe = new PolicyException(PolicyException.ErrorCode.APP_LOCKED, mContext.getString(R.string.smsdk_locked_no_config));
                ui.showBlockDialog(pe);
                handleBlock(mContext, pe);
            }
            return null;
        }
        return policy.getJSONConfig();
    }

    /**
     * Get the password handler of the active PasswordPolicy
     *
     * @return PasswordHandler
     * @throws PolicyException if no password handler is available
     */
    public static synchronized PasswordHandler getPasswordHandler() throws PolicyException {
        // Builds the handler once from the stored profile and keeps it until handleConfigProfile
        // replaces it. A profile with no general section, or any load or parse failure, becomes
        // NO_PASSWORD_POLICY. A general section without password rules still yields a handler,
        // built with a null config.
        if (sPasswordHandler == null) {
            try {
                ContainerConfig config = JsonProfileHandler.loadConfigProfile(getContext());

                if ((config.getConfiguration() == null) || (config.getConfiguration().getGeneral() == null)) {
                    throw new PolicyException(PolicyException.ErrorCode.NO_PASSWORD_POLICY, "No password handler available. Please define a password policy.");
                }

                if (config.getConfiguration().getGeneral().getPasswordRules() != null) {
                    sPasswordHandler = new PasswordPolicy(getContext(), config);
                } else {
                    sPasswordHandler = new PasswordPolicy(getContext(), null);
                }

            } catch (JSONException | ContextNotAvailableException | ParseException e) {
                DalvavioTrace.warn(TAG, "getPasswordHandler: ", e);
                throw new PolicyException(PolicyException.ErrorCode.NO_PASSWORD_POLICY, "No password handler available. Please define a password policy.");
            }
        }
        return sPasswordHandler;
    }

    private List<Policy> getPolicyList() {
        return mPolicyList;
    }

    /**
     * Get a list of all (not PEM encoded) certificates, defined by rootCerts policy
     *
     * @return list of all certificates, null if no one defined
     */
    public static List<X509Certificate> getRootCertificates() throws JSONException {
        // Returns null rather than an empty list when no manager exists or no root-certificate
        // policy is active; an empty array gives an empty list. Each element's "content" string is
        // parsed as a certificate. Non-object elements are skipped, and an object lacking
        // "content" throws JSONException.
        final List<X509Certificate> certificates = new ArrayList<>();

        final PolicyManager manager = PolicyManager.sInstance;
        if (manager == null) {
            return null;
        }

        final JSONArray rootCertArray = manager.getRootCertificatesConfig();

        if (rootCertArray == null) {
            return null;
        }

        for (int i = 0; i < rootCertArray.length(); i++) {
            JSONObject jsonCert = rootCertArray.optJSONObject(i);
            if (jsonCert != null) {
                String pemEncodedCertAsString = jsonCert.getString("content");
                X509Certificate cert = CertificateUtils.parseCertificate(pemEncodedCertAsString);
                certificates.add(cert);
            }
        }

        return certificates;
    }

    /**
     * Get the config of the active RootCertificatesPolicy
     *
     * @return JSONArray if found, else null
     */
    private JSONArray getRootCertificatesConfig() throws JSONException {
        // Same first-match search as getClientCertificatesConfig, but for root certificates.
        RootCertificatesPolicy policy = null;

        for (Policy p : mPolicyList) {
            if (p instanceof RootCertificatesPolicy) {
                policy = (RootCertificatesPolicy) p;
                break;
            }
        }

        if (policy == null) {
            return null;
        }
        return policy.getJSONConfig();
    }

    /**
     * Get the config of the active ScepPolicy
     *
     * @return JSONArray if found, else null
     */
    private JSONArray getScepConfig() throws JSONException {
        // First ScepPolicy in sorted order, or null when none is present.
        ScepPolicy policy = null;

        for (Policy p : mPolicyList) {
            if (p instanceof ScepPolicy) {
                policy = (ScepPolicy) p;
                break;
            }
        }

        if (policy == null) {
            return null;
        }
        return policy.getJSONConfig();
    }

    /**
     * Get specific Secure Browser Config object
     *
     * @return JSONObject if found, else null
     */
    private JSONObject getSecureBrowserConfig() throws JSONException {
        // No break, so the last matching policy wins, as in getMailConfig. A missing policy,
        // however, simply returns null without any blocking.
        SecureBrowserPolicy policy = null;

        for (Policy p : mPolicyList) {
            if (p instanceof SecureBrowserPolicy) {
                policy = (SecureBrowserPolicy) p;
            }
        }

        if (policy == null) {
            return null;
        }
        return policy.getJSONConfig();
    }

    /**
     * Get specific Config object
     *
     * @param id app identifier
     * @return JSONObject if found, else null
     */
    public static JSONObject getSpecificConfig(@NonNull String id) throws JSONException {
        // Same mapping as getConfig, keyed by the given identifier. An unknown id returns null,
        // and "sse" can trigger the block path inside getMailConfig.
        switch (id) {
            case "ssw":
                return sInstance.getWorkspaceConfig();
            case "ssb":
                return sInstance.getSecureBrowserConfig();
            case "sse":
                return sInstance.getMailConfig();

            default:
                return null;
        }
    }

    /**
     * Get specific Workspace Config object
     *
     * @return JSONObject if found, else null
     */
    private JSONObject getWorkspaceConfig() throws JSONException {
        // Last matching WorkspacePolicy wins; returns null when none exists.
        WorkspacePolicy policy = null;

        for (Policy p : mPolicyList) {
            if (p instanceof WorkspacePolicy) {
                policy = (WorkspacePolicy) p;
            }
        }

        if (policy == null) {
            return null;
        }
        return policy.getJSONConfig();
    }

    @VisibleForTesting
    public static PolicyException handleBlock(Context context, PolicyException pe) {
        boolean previousState = SdkPreferences.isSgnKeyringSyncBlocked(context);
        SdkPreferences.setSgnKeyringSyncBlocked(context, true);
        JBKeyStore.clearServerKeys(true);
        JBKeyStore.deleteFdeKeys();

        if (!previousState) { // tracking once is enough!
            SdkRestConfig.getInstance(context).getTracking().trackKeyringShred(context, "SMC");
        }

        return pe;
    }

    /**
     * Create specific Policy objects from given Command
     *
     * @param configuration ContainerConfig the configuration Config
     */
    @VisibleForTesting
    private void handleConfigProfile(@NonNull ContainerConfig configuration) throws PolicyException {
        // Appends one policy for each section present in the configuration to mPolicyList, which
        // applyCommands has just cleared. When a general section exists, the password handler is
        // always replaced. With password rules it also joins the list and enables the app
        // password; without them, credentials are reset and the app password is disabled. A
        // ParseException from any constructor becomes CONFIGURATION_FAILED, and policies added
        // before it stay in the list.
        try {
            if (configuration.getConfiguration().getGeneral() != null) {
                if (configuration.getConfiguration().getGeneral().getPasswordRules() != null) {
                    sPasswordHandler = new PasswordPolicy(mContext, configuration);
                    // The same PasswordPolicy object serves as the shared handler and as a policy
                    // checked alongside the others.
                    mPolicyList.add((Policy) sPasswordHandler);
                    SdkPreferences.setAppPasswordEnabled(mContext, true);
                } else {
                    sPasswordHandler = new PasswordPolicy(mContext, null);
                    Credentials.reset(mContext);
                    SdkPreferences.setAppPasswordEnabled(mContext, false);
                }

                if (configuration.getConfiguration().getGeneral().getGeoFences() != null) {
                    mPolicyList.add(new GeofencePolicy(mContext, configuration));
                }

                if (configuration.getConfiguration().getGeneral().getTimeFences() != null) {
                    mPolicyList.add(new TimefencePolicy(mContext, configuration));
                }

                if (configuration.getConfiguration().getGeneral().getJailbreakOrRoot() != null) {
                    mPolicyList.add(new RootPolicy(mContext, configuration));
                }

                if (configuration.getConfiguration().getGeneral().getWifi() != null) {
                    mPolicyList.add(new WiFiPolicy(mContext, configuration));
                }

                if (configuration.getConfiguration().getGeneral().getOfflineAccessRules() != null) {
                    mPolicyList.add(new SyncPolicy(mContext, configuration));
                }
            }

            if (configuration.getConfiguration().getSSE() != null) {
                mPolicyList.add(new MailPolicy(mContext, configuration));
            }

            if (configuration.getConfiguration().getSSW() != null) {
                mPolicyList.add(new WorkspacePolicy(mContext, configuration));
            }

            if (configuration.getConfiguration().getSSB() != null) {
                mPolicyList.add(new SecureBrowserPolicy(mContext, configuration));
            }

            if (configuration.getConfiguration().getClientCertifactes() != null) {
                mPolicyList.add(new ClientCertificatesPolicy(mContext, configuration));
            }

            if (configuration.getConfiguration().getRootCertifactes() != null) {
                mPolicyList.add(new RootCertificatesPolicy(mContext, configuration));
            }

            if (configuration.getConfiguration().getScep() != null) {
                mPolicyList.add(new ScepPolicy(mContext, configuration));
            }
        } catch (ParseException ex) {
            throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED, ex.getMessage());
        }
    }

    /**
     * Scans the running processes for one at IMPORTANCE_FOREGROUND whose first package, or process
     * name when the package list is empty, equals this app's package. An empty or unavailable
     * process list gives false, and check then does nothing.
     */
    public static synchronized boolean isAppInForeGround(Context context) {
        String packageName = context.getApplicationContext().getApplicationInfo().packageName;

        // Packages starting with "com.dalvavio." and ending with ".test" always count as foreground.
        if (packageName != null && packageName.startsWith("com.dalvavio.") && packageName.endsWith(".test")) {
            return true;
        }

        String result = null;
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> l = mActivityManager.getRunningAppProcesses();
            if (l != null && !l.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo info : l) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        if (info.pkgList != null && (info.pkgList.length > 0)) {
                            result = info.pkgList[0];
                        } else {
                            result = info.processName;
                        }
                        if (result.equals(packageName)) {
                            return true;
                        }
                    }
                }
            }
        }
        // Reached only when no foreground entry matched above, so result, if set, names a
        // different package.
        return result != null && result.equals(packageName);
    }

    /**
     * Check, if a container configuration is already available ( e.g. from last run)
     * If no configuration is present, activation via SMC must be successful!
     *
     * @return true, if a container configuration is present. Otherwise false
     */
    public static boolean isConfigAvailable(Context context) {
        // A profile counts as available when it loads without JSONException; the loaded value is
        // discarded. handleSyncResponse uses this to choose the compliance broadcast.
        boolean ret = false;

        try {
            JsonProfileHandler.loadConfigProfile(context);
            ret = true;
        } catch (JSONException e) {
            //nothing to do here.
        }

        return ret;
    }

    /**
     * Query, if input fields of the app must hide a password: character repleaced by "*"
     *
     * @return true, if password must be hidden.
     */
    public static boolean isHidePassword() throws PolicyException {
        // Goes through getPasswordHandler, so the first call may build the handler from the stored
        // profile, and it throws NO_PASSWORD_POLICY where that fails.
        return PolicyManager.getPasswordHandler().isHidePassword();
    }

    public static synchronized boolean isScreenLockSet(Context context) {
        return JBKeyStore.isLockScreenEnabled(context);
    }

    /**
     * The gates run in a fixed order. A server lock or a non-compliant sync gives
     * ContainerLockedException first; missing authentication then gives
     * GracePeriodExpiredException. Only after both is the value read.
     */
    public static Serializable readData(@NonNull Context context, @NonNull String key) throws IOException, GracePeriodExpiredException, ContainerLockedException {
        if (getInstance(context).isContainerLockedByServer() || getInstance(context).isContainerAccessBlocked()) {
            throw new ContainerLockedException();
        }

        if (getInstance(context).isGracePeriodExpired(context)) {
            throw new GracePeriodExpiredException();
        } else {
            return SdkPreferences.readData(context, key);
        }
    }

    public static synchronized void removeDecommissionListener(@NonNull Context context, @NonNull DecommissionListener l) {
        getInstance(context).mDecommissionListeners.remove(l);
    }

    public static synchronized void removeGracePeriodExpirationListener(@NonNull Context context, @NonNull GracePeriodExpirationListener l) {
        getInstance(context).mGracePeriodExpirationListeners.remove(l);
    }

    public static synchronized void removeLockStatusChangedListener(@NonNull Context context, @NonNull LockStatusChangedListener l) {
        getInstance(context).mLockStatusChangedListeners.remove(l);
    }

    public static synchronized void removePasswordChangedListener(@NonNull Context context, @NonNull PasswordChangedListener l) {
        getInstance(context).mPasswordChangedListeners.remove(l);
    }

    public static synchronized void removeSyncFinishedListener(@NonNull final Context context, @NonNull SyncFinishedListener listener) {
        //Remove an event listener.

        getInstance(context).mSyncFinishedListeners.remove(listener);
    }

    /**
     * Sends the same intent again after 1000 ms, which reaches receivers registered after the
     * first send. The no-argument Handler binds to the calling thread's Looper, so callers must
     * run on a Looper thread. The manager and context are read again when the delayed send fires.
     */
    private static void sendBroadcastDelayed(final Intent sdkCompl) {
        //Broadcast the intent again with 1 sec delay.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            DalvavioTrace.debug(TAG, "sendBroadcastDelayed: sending");
            if (sInstance != null && sInstance.mContext != null) {
                LocalBroadcastManager.getInstance(sInstance.mContext).sendBroadcast(sdkCompl);
                DalvavioTrace.debug(TAG, "sendBroadcastDelayed: sent");
            }
        }, 1000);
    }

    private void sendNotification(boolean compliant) {
        // The access flag changes before the broadcast, so receivers already see the new value
        // through isContainerAccessBlocked.
        setContainerAccessBlocked(!compliant);

        DalvavioTrace.debug(TAG, "sendNotification compliant = " + compliant);

        //Trigger change of compliance status.
        Intent sdkCompl = new Intent(SDK_COMPLIANCE_BROADCAST);
        sdkCompl.putExtra("compliant", compliant);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(sdkCompl);
    }

    private void sendResult(List<CommandResult> result) {
        // Posts the per-command results to the backend asynchronously, handing this manager to the
        // handler.
        ResultHandler handler = new ResultHandler(mContext);
        handler.setResults(result);
        handler.runAsyncSync(this);
    }

    /**
     * Sent immediately and once more after one second. Nothing is sent while no manager or context
     * exists.
     */
    private static void sendSyncActivityShouldFinish() {
        DalvavioTrace.debug(TAG, "sendSyncActivityShouldFinish() called");
        Intent sdkSync = new Intent(SDK_SYNC_ACTIVITY_BROADCAST);

        if (sInstance != null && sInstance.mContext != null) {
            LocalBroadcastManager.getInstance(sInstance.mContext).sendBroadcast(sdkSync);
            DalvavioTrace.debug(TAG, "sendSyncActivityShouldFinish sent");
            sendBroadcastDelayed(sdkSync);
        }
    }

    /**
     * Clears the sync-dialog flag and sCheckRunning before broadcasting, so a check that runs
     * afterwards can start a new sync. Called from handleSyncResponse's finally block and from
     * check's unenrolled branch.
     */
    public static void sendSyncFinished(final boolean success) {
        DalvavioTrace.debug(TAG, "sendSyncFinished() called with: syncSuccessful = [" + success + "]");
        sSyncActivityShouldBeShown = false;
        sCheckRunning = false;
        Intent sdkSync = new Intent(SDK_SYNC_BROADCAST);

        //add the extra parameter to indicate success
        sdkSync.putExtra(SDK_SYNC_SUCCESSFUL, success);

        if (sInstance != null && sInstance.mContext != null) {
            LocalBroadcastManager.getInstance(sInstance.mContext).sendBroadcast(sdkSync);
            DalvavioTrace.debug(TAG, "sendSyncFinished: sent");
            sendBroadcastDelayed(sdkSync);
        }
    }

    public static void setAdditionalLogFile(String fileName) {
        DalvavioTrace.setSdkLogFileName(fileName);
    }

    private void setContainerAccessBlocked(boolean value) {
        mContainerAccessBlocked = value;
    }

    private void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Without a manager the timer is not started, and only an error is logged.
     */
    static void startGracePeriodExpirationTimer() {
        DalvavioTrace.debug(TAG, "startGracePeriodExpirationTimer() called");
        try {
            GracePeriodExpirationReceiver.startGracePeriodExpirationTimer(getContext().getApplicationContext());
        } catch (ContextNotAvailableException e) {
            DalvavioTrace.error(TAG, "startGracePeriodExpirationTimer: ", e);
        }
    }

    private static void startGracePeriodSyncer() {
        DalvavioTrace.debug(TAG, "startGracePeriodSyncer() called");
        GracePeriodSyncer.startGracePeriodSyncer();
    }

    /**
     * check calls this on every enrolled foreground pass. A missing manager only logs an error.
     */
    private static void stopGracePeriodExpirationTimer() {
        DalvavioTrace.debug(TAG, "stopGracePeriodExpirationTimer() called");

        try {
            GracePeriodExpirationReceiver.stopGracePeriodExpirationTimer(getContext().getApplicationContext());
        } catch (ContextNotAvailableException e) {
            DalvavioTrace.error(TAG, "stopGracePeriodSyncer: ", e);
        }
    }

    static void stopGracePeriodSyncer() {
        DalvavioTrace.debug(TAG, "stopGracePeriodSyncer() called");
        GracePeriodSyncer.stopGracePeriodSyncer();
    }

    /**
     * Same lock and authentication gates as readData, so nothing is written while the container is
     * locked, blocked or unauthenticated.
     */
    public static void storeData(@NonNull Context context, @NonNull String key, @NonNull Serializable data) throws GracePeriodExpiredException, ContainerLockedException {
        if (getInstance(context).isContainerLockedByServer() || getInstance(context).isContainerAccessBlocked()) {
            throw new ContainerLockedException();
        }

        if (getInstance(context).isGracePeriodExpired(context)) {
            throw new GracePeriodExpiredException();
        } else {
            SdkPreferences.storeData(context, key, data);
        }
    }

    /**
     * Sends device status to the backend
     *
     * @param context any context
     */
    public static synchronized void sync(@NonNull Context context) throws PolicyException {
        // Starts the asynchronous status request and returns at once. check sets sCheckRunning
        // before calling this, but a direct call leaves the flag unchanged.
        StatusHandler init = new StatusHandler(context);
        init.runAsyncSync(getInstance(context));
    }

    /**
     * Starts processing all stored policies
     */
    public synchronized void checkPolicies() throws PolicyException {
        // Runs each policy in sorted order against the current UI. The first PolicyException ends
        // the loop, so later policies are not checked in that pass.
        for (Policy p : mPolicyList) {
            p.check(mPolicyUi);
        }
    }

    void fireGracePeriodExpiration() {
        // Notifies while holding the class lock, which the static add and remove methods also
        // take, so registrations from other threads wait until notification ends.
        synchronized (PolicyManager.class) {
            for (GracePeriodExpirationListener l : mGracePeriodExpirationListeners) {
                l.onGracePeriodExpired();
            }
        }
    }

    void fireLockStatusChanged(boolean isLocked) {
        DalvavioTrace.debug(TAG, "fireLockStatusChanged() called with: locked = [" + isLocked + "]");
        synchronized (PolicyManager.class) {
            for (LockStatusChangedListener l : mLockStatusChangedListeners) {
                l.onLockStatusChanged(isLocked);
            }
        }
    }

    void firePasswordChanged(String oldPassword, String newPassword) {
        synchronized (PolicyManager.class) {
            for (PasswordChangedListener l : mPasswordChangedListeners) {
                l.onPasswordChanged(oldPassword, newPassword);
            }
        }
    }

    /**
     * Uses the same listener list as firePasswordChanged but passes only the entered password.
     */
    void firePasswordEntered(String newPassword) {
        synchronized (PolicyManager.class) {
            for (PasswordChangedListener l : mPasswordChangedListeners) {
                l.onPasswordEntered(newPassword);
            }
        }
    }

    //Convenience method for triggering onSyncFinish
    public void fireSyncFinished() {
        synchronized (PolicyManager.class) {
            for (SyncFinishedListener l : mSyncFinishedListeners) {
                l.syncFinished();
            }
        }
    }

    public PolicyUi getPolicyUi() {
        return mPolicyUi;
    }

    /**
     * Rebuilds the policies with isAlreadyApplied set to false, checks them and broadcasts
     * compliance. Compliance is true only when every policy passes and a stored profile loads. A
     * NOT_AUTHENTICATED failure sends no compliance broadcast and leaves the access flag as it
     * was; any other PolicyException broadcasts non-compliance. The finally block broadcasts sync
     * completion even when applyCommands throws.
     */
    public void handleSyncResponse(CommandResponse commandResponse, boolean success) {
        try {
            List<CommandResult> result = applyCommands(commandResponse.getCommands(), false);
            try {
                checkPolicies();
                if (isConfigAvailable(mContext)) {
                    sendNotification(true);
                } else {
                    sendNotification(false);
                }
            } catch (PolicyException pe) {
                DalvavioTrace.warn(pe.getErrorCode().name(), pe);
                if (pe.getErrorCode() != PolicyException.ErrorCode.NOT_AUTHENTICATED) {
                    sendNotification(false);
                }
            }

            DalvavioTrace.debug(TAG, "was in background = false");

            // While this stays false, check's sync-dialog branch cannot run.
            BackgroundWatcher.setInBackground(false);

            sCheckRunning = false;
            if (sRestAuthTimeWhenCheckFinished) {
                sRestAuthTimeWhenCheckFinished = false;
            }
            sendResult(result);
        } finally {
            sendSyncFinished(success);
        }
    }

    public boolean isContainerAccessBlocked() {
        return mContainerAccessBlocked;
    }

    public boolean isContainerLockedByServer() {
        // Read from SdkPreferences on every call rather than cached in a field.
        return SdkPreferences.isContainerLocked(mContext);
    }

    public boolean isGracePeriodExpired(Context context) {
        // Derived from the authentication state alone; the context is only passed on to
        // PasswordPolicy.
        return !PasswordPolicy.isAuthenticated(context);
    }

    public void setPolicyUi(PolicyUi value) {
        mPolicyUi = value;
    }

    public void triggerDecommission() {
        synchronized (PolicyManager.class) {
            for (DecommissionListener l : mDecommissionListeners) {
                l.onContainerDecommissioned();
            }
        }
    }

    /**
     * Main policy check, serialized by the class lock. The ui is stored first, even when the
     * method then returns because the app is not in the foreground. Three states follow. Managed
     * but not enrolled starts enrollment. Enrolled runs the grace-period helpers, a policy query
     * and the cached policy, then a sync unless one is already running. Neither state sends a
     * presence message. In the first and last states, a BlockUi under "sse" gets a block dialog
     * and the key-wiping exception.
     */
    public static synchronized void check(@NonNull Context context, PolicyUi ui, boolean bForeground, boolean allowUiNull) throws PolicyException {
        DalvavioTrace.debug(TAG, "check(...)");
        // hh is the 12-hour clock, so the logged time carries no AM/PM marker.
        DalvavioTrace.debug(TAG, "check @ " + new SimpleDateFormat("hh-mm-ss-SSS").format(new Date()));

        getInstance(context).setPolicyUi(ui);

        if (!isAppInForeGround(context)) {
            DalvavioTrace.debug(TAG, "no check while in background.");
            return;
        }
        if (SdkPreferences.isManaged(context) && !SdkPreferences.isEnrolled(context)) {
            DalvavioTrace.debug(TAG, "check(...) isManaged = true");
            //Enroll and exit.
            enroll(context);
            if (ui instanceof BlockUi && SdkRestConfig.getAppIdentifier().equals("sse")) {
                BlockUi bUi = (BlockUi) ui;
                PolicyException pe = new PolicyException(PolicyException.ErrorCode.APP_LOCKED, context.getString(R.string.smsdk_locked_not_managed));
                bUi.showBlockDialog(pe);
                throw handleBlock(context, pe);
            }

        } else if (SdkPreferences.isEnrolled(context)) {

            PolicyManager.stopGracePeriodExpirationTimer();
            PolicyManager.startGracePeriodSyncer();

            PolicySyncer.getInstance(context).query();

            DalvavioTrace.debug(TAG, "check(...) isEnrolled = true");

            // The grace-period helpers and the policy query have already run when this throws.
            // allowUiNull lets callers without a UI run the remaining steps.
            if (ui == null && !allowUiNull) {
                throw new PolicyException(PolicyException.ErrorCode.GENERAL_ERROR, "PolicyUI not set");
            }

            DalvavioTrace.debug(TAG, "check: ui != null");

            // The sync dialog appears only when the UI is a BlockUi, the watcher reports
            // background, the caller passed bForeground, and the user is not authenticated.
            if (ui instanceof BlockUi && BackgroundWatcher.isInBackground() && bForeground) {
                if (!PasswordPolicy.isAuthenticated(context)) {
                    DalvavioTrace.debug(TAG, "check: " + System.currentTimeMillis());
                    sSyncActivityShouldBeShown = true;
                    ((BlockUi) ui).showSyncDialog();
                }
            }

            try {
                DalvavioTrace.debug(TAG, "check: applyOffline Commands");
                applyCachedPolicy(context);
            } catch (JSONException e) {
                DalvavioTrace.debug(TAG, "last Config profile could not be loaded. Maybe no sync yet");
            } finally {
                // Being in finally, this starts a sync whether the cache loaded, was missing, or
                // its policies threw PolicyException. In the last case the exception still leaves
                // check after the sync has started.
                if (!sCheckRunning) {
                    DalvavioTrace.debug(TAG, "check: sync start");
                    sCheckRunning = true;
                    sync(context);
                } else {
                    DalvavioTrace.debug(TAG, "check already running");
                }
            }
        } else {
            //Inform SMC with every check.
            DalvavioTrace.debug(TAG, "check(...) isEnrolled = false && isManaged = false");
            ActivationDataSyncer dataSyncer = new ActivationDataSyncer(context);
            dataSyncer.sendIamHere();

            // Sync-finished receivers are told success here even though no sync ran.
            sendSyncFinished(true);

            if (ui instanceof BlockUi && SdkRestConfig.getAppIdentifier().equals("sse")) {
                BlockUi bUi = (BlockUi) ui;
                PolicyException pe = new PolicyException(PolicyException.ErrorCode.APP_LOCKED, context.getString(R.string.smsdk_locked_not_managed));
                bUi.showBlockDialog(pe);
                throw handleBlock(context, pe);
            }
        }
    }

    /**
     * Defaults bForeground to true.
     */
    public static synchronized void check(@NonNull Context context, PolicyUi ui) throws PolicyException {
        check(context, ui, true);
    }

    public static synchronized void check(@NonNull Context context, PolicyUi ui, boolean bForeground) throws PolicyException {
        // Defaults allowUiNull to false, so a null ui fails on the enrolled path.
        check(context, ui, bForeground, false);
    }

    public static class SyncActivityBroadCastReceiver extends BroadcastReceiver {
        /**
         * Constructor.
         */
        public SyncActivityBroadCastReceiver() {
            DalvavioTrace.debug(TAG, "SyncActivityBroadCastReceiver: ");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DalvavioTrace.debug(TAG, "SyncActivityBroadCastReceiver.onReceive: ");
            // Any received broadcast asks the sync activity to finish unless a sync dialog is
            // meant to stay up. That request is sent twice, the second time a second later.
            if (!sSyncActivityShouldBeShown) {
                sendSyncActivityShouldFinish();
            }
        }
    }
}
