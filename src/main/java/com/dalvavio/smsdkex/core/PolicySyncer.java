/*
 * Acts as the client side of the policy exchange: a process-wide singleton that binds to
 * PolicySyncService in the SMC package, either to pull its synced preferences (query) or to push
 * local ones (sync). query() binds with mQueryConnection, which on connect sends MSG_QUERY_DATA
 * with mResponseMessenger as replyTo; ResponseHandler then stores the reply in SdkPreferences on
 * the main looper and unbinds. sync() binds with mSyncConnection, which packs every synced
 * PolicyPreference into a Bundle, sends MSG_UPDATE_DATA and unbinds straight away. Both entry
 * points require the SMC package to be installed, or test mode, plus isSmcTrusted; otherwise they
 * clear local preferences and trigger decommissioning.
 */
package com.dalvavio.smsdkex.core;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.licensing.MimeUtils;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.smsectrace.LogCollectReceiver;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Class for accessing SMC.
 */
public final class PolicySyncer {

    private static final String TAG = "PolicySyncer";

    /**
     * Intent action used only by getInstalledSmSdkPackages to find other apps that declare a
     * service for it.
     */
    private static final String SYNC_ACTION = "com.dalvavio.smsdkex.action.SYNC";
    /**
     * Class of the service inside the SMC package that query() and sync() bind to by explicit
     * component.
     */
    private static final String SMC_POLICY_SYNCER_SERVICE_NAME = "com.dalvavio.mobilecontrol.client.android.smsdk.PolicySyncService";

    /**
     * When true, query() and sync() go ahead without the SMC package being reported as installed,
     * but they still require isSmcTrusted.
     */
    private static boolean sTestMode = false;
    /**
     * Cached trust result: once it is true it stays true for the life of the process, while a
     * false result is recomputed on every call.
     */
    private static boolean sIsSmcTrusted = false;

    /**
     * The singleton holds only the application context (see getInstance), so the static field does
     * not keep an activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static PolicySyncer sInstance;

    private final Context mContext;
    private final Messenger mResponseMessenger;
    /**
     * Optional callback from setQueryAuthTimeListener; while it is null, PWD_AUTH_TIME replies are
     * stored without notifying anyone.
     */
    private QueryAuthTimeListener mListener;

    /**
     * Trust is granted in two cases: the SMC package is not installed, or
     * LogCollectReceiver.isSmcSignatureValid accepts the installed one. Example: with SMC absent
     * the result is true and no signature check runs; with SMC present and the check failing the
     * result is false, and both steps run again on the next call.
     */
    static boolean isSmcTrusted(Context context) {
        if (sIsSmcTrusted == false) {

            // handle scenario: SMC is not installed (then it's ok too)
            sIsSmcTrusted = !MimeUtils.isPackageInstalled(context, "com.dalvavio.mobilecontrol.client.android");

            // the installed SMC has valid signature ?
            if (sIsSmcTrusted == false) {
                sIsSmcTrusted = LogCollectReceiver.isSmcSignatureValid(context);
            }
        }
        return sIsSmcTrusted;
    }

    /**
     * Listener that is triggered with the authorization time after querying
     * policy data.
     */
    interface QueryAuthTimeListener {
        /**
         * Called on authorization time query result.
         *
         * @param authTime last authorization time
         */
        void onQueryResult(long authTime);
    }

    /**
     * Handler to process result from {@link PolicySyncService}.
     *
     * <p>This class is static to prevent possible leaking of the parent class's instance.
     */
    private static final class ResponseHandler extends Handler {

        /**
         * Weak so the static handler does not keep the syncer reachable; if the syncer is gone,
         * replies go to the default handling and nothing is unbound here.
         */
        private final WeakReference<PolicySyncer> mPolicySyncer;

        ResponseHandler(PolicySyncer policySyncer) {
            // Pinned to the main looper, so reply handling, listener calls and preference writes
            // run on the main thread whichever thread called query().
            super(Looper.getMainLooper());
            mPolicySyncer = new WeakReference<PolicySyncer>(policySyncer);
        }

        @Override
        public void handleMessage(Message msg) {
            final PolicySyncer policySyncer = mPolicySyncer.get();
            if (policySyncer == null) {
                super.handleMessage(msg);
            } else {
                switch (msg.what) {
                    case PolicySyncService.MSG_QUERY_DATA:
                        // Get bundle and save all available policy preferences.
                        Bundle data = msg.getData();
                        // A missing version reads as -1; the reply is then ignored apart from the
                        // unbind after the switch.
                        int sdkVersion = data.getInt("sdk_version", -1);
                        // Same guard as in PolicySyncService: SMC_NO_SYNC_NUMBER and
                        // SMC_LAST_SYNC_TIME are taken only when the sender sets this flag, so a
                        // sender without it cannot reset them to 0.
                        boolean validSyncTimeNumber = data.getBoolean("smc_support_sync_time_number", false);
                        if (sdkVersion == 1) {
                            PolicyPreference[] policyPreferences = PolicyPreference.values();
                            // Stays null unless CONTAINER_LOCKED is among the synced preferences;
                            // it is boxed so that case differs from a received false.
                            Boolean containerLocked = null;
                            // Zero means no lock time was received; the lock state and its time
                            // are held back during the loop and applied together after it.
                            long containerLockedTime = 0;
                            for (PolicyPreference pp : policyPreferences) {
                                if (pp.isSynced()) {
                                    if (pp.getType().equals(String.class)) {
                                        SdkPreferences.putString(
                                                policySyncer.mContext, pp.getName(), data.getString(pp.getName()));
                                    } else if (pp.getType().equals(Integer.class)) {
                                        if (validSyncTimeNumber || pp != PolicyPreference.SMC_NO_SYNC_NUMBER) {
                                            SdkPreferences.putInt(
                                                    policySyncer.mContext, pp.getName(), data.getInt(pp.getName()));
                                        }
                                    } else if (pp.getType().equals(Long.class)) {
                                        if (validSyncTimeNumber || pp != PolicyPreference.SMC_LAST_SYNC_TIME) {
                                            // The lock time is not written here; it is stored only
                                            // together with the lock state in the newer-wins step
                                            // after the loop.
                                            if(pp == PolicyPreference.CONTAINER_LOCKED_TIME) {
                                                containerLockedTime = data.getLong(pp.getName());
                                            }
                                            else {
                                                // The listener gets the received PWD_AUTH_TIME
                                                // before it is written, so during onQueryResult
                                                // SdkPreferences still holds the previous value.
                                                if (pp == PolicyPreference.PWD_AUTH_TIME) {
                                                    if (policySyncer.mListener != null) {
                                                        policySyncer.mListener.onQueryResult(data.getLong(pp.getName()));
                                                    }
                                                }
                                                SdkPreferences.putLong(
                                                        policySyncer.mContext, pp.getName(), data.getLong(pp.getName()));
                                            }
                                        }
                                    } else if (pp.getType().equals(Boolean.class)) {
                                        if (pp == PolicyPreference.CONTAINER_LOCKED) {
                                            containerLocked = data.getBoolean(pp.getName());
                                        }
                                        else {
                                            boolean value = data.getBoolean(pp.getName());
                                            SdkPreferences.putBoolean(policySyncer.mContext, pp.getName(), value);
                                        }
                                    } else {
                                        // Only String, int, long and boolean are allowed types
                                        // in policy preferences.
                                        throw new RuntimeException("Unexpected policy preference type. Consider extending PolicySyncer class!");
                                    }
                                }
                            }
                            // The container lock state and its time are applied together: a synced lock
                            // state only overwrites the local one if its lock time is newer.
                            if(containerLocked != null) {
                                // Example: with a local lock time of 100, a received time of 200
                                // overwrites both the state and the time, while 100 or 50 keeps
                                // the local state. A received time of 0 applies the state
                                // unconditionally and leaves the local time unchanged.
                                if(containerLockedTime > 0) {
                                    if (SdkPreferences.getContainerLockedTime(policySyncer.mContext) < containerLockedTime) {
                                        DalvavioTrace.debug(TAG, "handleMessage: containerlock OVERWRITTEN by sync");
                                        SdkPreferences.setContainerLocked(policySyncer.mContext, containerLocked);
                                        SdkPreferences.setContainerLockedTime(policySyncer.mContext, containerLockedTime);
                                    } else {
                                        DalvavioTrace.debug(TAG, "handleMessage: containerlock NOT OVERWRITTEN by sync");
                                    }
                                } else {
                                    DalvavioTrace.debug(TAG, "handleMessage: containerLockedTime not set");
                                    SdkPreferences.setContainerLocked(policySyncer.mContext, containerLocked);
                                }
                            }
                        } else {
                            DalvavioTrace.error(
                                    "SDK Version not compatible, local=1, received=" + sdkVersion);
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }

                try {
                    // Runs after every reply handled while the syncer is reachable, including
                    // unknown codes and version mismatches, so each query binding lasts one round
                    // trip. unbindService throws IllegalArgumentException for a connection that is
                    // not bound; that case is only logged.
                    policySyncer.mContext.getApplicationContext().unbindService(policySyncer.mQueryConnection);
                } catch (IllegalArgumentException illex) {
                    DalvavioTrace.debug(TAG, "Unbind Service error", illex);
                }
            }
        }
    }

    /**
     * Connection to {@link PolicySyncService} for querying policy
     * data.
     */
    private final ServiceConnection mQueryConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Create query message.
            Message msg = Message.obtain(null, PolicySyncService.MSG_QUERY_DATA);
            // The service answers through this Messenger, which routes the reply to
            // ResponseHandler on the main looper.
            msg.replyTo = mResponseMessenger;
            DalvavioTrace.debug(TAG, "QUERY");
            // Query policy data from service.
            Messenger messenger = new Messenger(service);
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                DalvavioTrace.info(TAG, "Unable to query policy settings from PolicySyncService.");
                // After a failed send no reply will come, so the binding is released here instead
                // of in ResponseHandler.
                try {
                    mContext.getApplicationContext().unbindService(mQueryConnection);
                } catch (IllegalArgumentException illex) {
                    DalvavioTrace.debug(TAG, "Unbind Service error", illex);
                }
            }
        }

        // Nothing is done on disconnect; the query binding is released only after a reply arrives
        // or the send fails.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Connection to {@link PolicySyncService} for syncing.
     */
    private final ServiceConnection mSyncConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Write all policy preferences to bundle.
            Bundle data = new Bundle();
            PolicyPreference[] policyPreferences;
            DalvavioTrace.debug(TAG, "SYNC");
            policyPreferences = PolicyPreference.values();
            // Values missing locally are sent as null, 0, 0L or false. No
            // smc_support_sync_time_number flag is added, so the service leaves its
            // SMC_NO_SYNC_NUMBER and SMC_LAST_SYNC_TIME as they are.
            for (PolicyPreference pp : policyPreferences) {
                if (pp.isSynced()) {
                    if (pp.getType().equals(String.class)) {
                        data.putString(
                                pp.getName(),
                                SdkPreferences.getString(mContext, pp.getName(), null));
                    } else if (pp.getType().equals(Integer.class)) {
                        data.putInt(
                                pp.getName(),
                                SdkPreferences.getInt(mContext, pp.getName(), 0));
                    } else if (pp.getType().equals(Long.class)) {
                        data.putLong(
                                pp.getName(),
                                SdkPreferences.getLong(mContext, pp.getName(), 0L));
                    } else if (pp.getType().equals(Boolean.class)) {
                        data.putBoolean(
                                pp.getName(),
                                SdkPreferences.getBoolean(mContext, pp.getName(), Boolean.FALSE));
                    } else {
                        // Only String, int, long and boolean are allowed types
                        // in policy preferences.
                        throw new RuntimeException("Unexpected policy preference type. Consider extending PolicySyncer class!");
                    }
                }
            }
            // PolicySyncService applies an update only when this tag is 1.
            data.putInt("sdk_version", 1);

            // Create message with data and send it to the service.
            Message msg = Message.obtain(null, PolicySyncService.MSG_UPDATE_DATA);
            msg.setData(data);

            Messenger messenger = new Messenger(service);
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                DalvavioTrace.info(TAG, "Unable to send policy settings to PolicySyncService.");
            }

            // Unbound after the single send whether or not it succeeded, because MSG_UPDATE_DATA
            // gets no reply.
            mContext.getApplicationContext().unbindService(mSyncConnection);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private PolicySyncer(Context context) {
        mContext = context;
        // Created once per instance, so every query reuses the same reply channel and handler.
        mResponseMessenger = new Messenger(new ResponseHandler(this));
    }

    /**
     * Get the only instance of {@link PolicySyncer}.
     *
     * @param context A context within the application that the instance is used from.
     * @return The only instance of {@link PolicySyncer}.
     */
    public static synchronized PolicySyncer getInstance(Context context) {
        // Synchronized so concurrent first calls create a single instance; later calls return it
        // and ignore the context they pass.
        if (sInstance == null) {
            // Prepares a looper on the calling thread if it has none; the response handler itself
            // always uses the main looper.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            sInstance = new PolicySyncer(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Query all installed SMSDKEX packages except this one.
     *
     * @return List of all SMSDKEX packages.
     */
    List<String> getInstalledSmSdkPackages() {
        // Returns one entry per matching service, so a package that declares several such services
        // appears several times; this app's own package is left out, and an empty list means no
        // other package matched.
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent(SYNC_ACTION);
        List<ResolveInfo> results = packageManager.queryIntentServices(intent, 0);

        List<String> packageNames = new ArrayList<String>(results.size());
        for (ResolveInfo resolveInfo : results) {
            String pkg = resolveInfo.serviceInfo.packageName;
            if (!pkg.equals(mContext.getPackageName())) {
                packageNames.add(pkg);
            }
        }

        return packageNames;
    }

    /**
     * Query policy data from {@link PolicySyncService}.
     */
    public void query() {
        DalvavioTrace.debug(TAG, "query() called");
        // Both parts are needed: isSmcTrusted alone returns true when SMC is absent, so the
        // installed check (or test mode) is what requires SMC to be present.
        if ((MimeUtils.isPackageInstalled(mContext, "com.dalvavio.mobilecontrol.client.android") || sTestMode)
                && isSmcTrusted(mContext)) {
            Intent intent = new Intent().setClassName("com.dalvavio.mobilecontrol.client.android", SMC_POLICY_SYNCER_SERVICE_NAME);
            try {
                // The boolean result of bindService is only logged and not acted on.
                DalvavioTrace.debug("query service bound to com.dalvavio.mobilecontrol.client.android: " + mContext.getApplicationContext().bindService(intent, mQueryConnection, Context.BIND_AUTO_CREATE));
            } catch (SecurityException e) {
                DalvavioTrace.info(TAG, "No permission to query policy settings from \"" + SMC_POLICY_SYNCER_SERVICE_NAME + "\"");
            }
        } else {
            // Mobile Control is not installed or not trusted, we have to deactivate the container
            SdkPreferences.clearPreferences(mContext);
            // Reached when SMC is absent outside test mode, or untrusted: local preferences are
            // cleared before decommissioning starts.
            PolicyManager.getInstance(mContext).triggerDecommission();
        }
    }

    /**
     * Places the given listener to SDK and triggers it on querying authorization time.
     *
     * @param listener To trigger on query result
     * @see QueryAuthTimeListener#onQueryResult(long)
     */
    public void setQueryAuthTimeListener(QueryAuthTimeListener listener) {
        // Only one listener is held: a new one replaces the previous one, and it is called on the
        // main thread by ResponseHandler.
        mListener = listener;
    }

    /**
     * Clears the query listener to stop responding on query results.
     */
    public void clearQueryAuthTimeListener() {
        mListener = null;
    }

    /**
     * Sync the policy data with SMC, which will be written to {@link PolicySyncService}.
     */
    public void sync() {
        DalvavioTrace.debug(TAG, "sync() called");
        // Same gate as query(): SMC installed or test mode, and trusted; otherwise preferences are
        // cleared and decommissioning is triggered.
        if ((MimeUtils.isPackageInstalled(mContext, "com.dalvavio.mobilecontrol.client.android") || sTestMode)
                && isSmcTrusted(mContext)) {
            Intent intent = new Intent().setClassName("com.dalvavio.mobilecontrol.client.android", SMC_POLICY_SYNCER_SERVICE_NAME);
            try {
                // bindService's result is only logged; the actual push happens later in
                // mSyncConnection.onServiceConnected.
                DalvavioTrace.debug("sync service bound to com.dalvavio.mobilecontrol.client.android: " + mContext.getApplicationContext().bindService(intent, mSyncConnection, Context.BIND_AUTO_CREATE));
            } catch (SecurityException e) {
                DalvavioTrace.info(TAG, "No permission to send policy settings to \"com.dalvavio.mobilecontrol.client.android\"");
            }
        } else {
            // Mobile Control is not installed or not trusted, we have to deactivate the container
            SdkPreferences.clearPreferences(mContext);
            PolicyManager.getInstance(mContext).triggerDecommission();
        }
    }
}
