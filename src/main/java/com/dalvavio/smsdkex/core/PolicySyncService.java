/*
 * Runs a bound service through which another app reads or overwrites this app's synced policy
 * preferences by Messenger messages. onBind returns the binder of a Messenger that wraps
 * MessageHandler, so every incoming Message ends up in handleMessage. A MSG_QUERY_DATA message is
 * answered by packing every PolicyPreference whose isSynced() is true into a Bundle, keyed by its
 * name and typed by getType(), adding sdk_version 1, and sending it to msg.replyTo. A
 * MSG_UPDATE_DATA message tagged with sdk_version 1 writes the same keys back into SdkPreferences.
 * Messages are acted on only while PolicySyncer.isSmcTrusted accepts the context.
 */
package com.dalvavio.smsdkex.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.lang.ref.WeakReference;

/**
 * Service for syncing with SMC.
 *
 */
public final class PolicySyncService extends Service {

    private static final String LOG_TAG = "PolicySyncService";

    /**
     * Message codes shared with PolicySyncer, which sends MSG_QUERY_DATA and expects a reply with
     * the same code, and sends MSG_UPDATE_DATA without expecting any reply.
     */
    static final int MSG_QUERY_DATA = 1;
    static final int MSG_UPDATE_DATA = 2;

    private final Messenger mServiceMessenger;

    public PolicySyncService() {
        // Instantiate the private messenger.
        MessageHandler handler = new MessageHandler(this);
        // The no-argument Handler constructor takes the looper of the thread that constructs the
        // service, so messages are handled on that thread.
        mServiceMessenger = new Messenger(handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder, so all clients share one handler and their messages are
        // processed one at a time in arrival order.
        return mServiceMessenger.getBinder();
    }

    /**
     * Handler to process incoming messages from PolicySyncer.
     *
     * <p>This class is static to prevent possible leaking of the parent class's instance.
     */
    private static final class MessageHandler extends Handler {

        /**
         * Held weakly so the handler does not keep the service instance reachable; once it is
         * gone, messages fall through to the default handling.
         */
        private final WeakReference<Context> mContext;

        public MessageHandler(Context context) {
            super();
            mContext = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final Context context = mContext.get();
            // Without a context or trust, the message goes to Handler's default handleMessage,
            // which does nothing, so no reply is sent and nothing is written.
            if ((context == null) || !PolicySyncer.isSmcTrusted(context)) {
                super.handleMessage(msg);
                return;
            }

            PolicyPreference[] policyPreferences;
            switch (msg.what) {
                case MSG_QUERY_DATA:
                    // Write all policy preferences to bundle.
                    Bundle data = new Bundle();
                    policyPreferences = PolicyPreference.values();
                    for (PolicyPreference pp : policyPreferences) {
                        if (pp.isSynced()) {
                            // Values missing locally are read with the defaults null, 0, 0L and
                            // false, so the reply carries a key for every synced preference.
                            if (pp.getType().equals(String.class)) {
                                data.putString(
                                        pp.getName(),
                                        SdkPreferences.getString(context, pp.getName(), null));
                            } else if (pp.getType().equals(Integer.class)) {
                                data.putInt(
                                        pp.getName(),
                                        SdkPreferences.getInt(context, pp.getName(), 0));
                            } else if (pp.getType().equals(Long.class)) {
                                data.putLong(
                                        pp.getName(),
                                        SdkPreferences.getLong(context, pp.getName(), 0L));
                            } else if (pp.getType().equals(Boolean.class)) {
                                data.putBoolean(
                                        pp.getName(),
                                        SdkPreferences.getBoolean(context, pp.getName(), Boolean.FALSE));
                            } else {
                                // Only String, int, long and boolean are allowed types
                                // in policy preferences.
                                throw new RuntimeException("Unexpected policy preference type.");
                            }
                        }
                    }
                    // The receiver checks this tag before reading anything and ignores a bundle
                    // carrying any other version.
                    data.putInt("sdk_version", 1);

                    // Send message to reply with bundled data.
                    Message reply = Message.obtain(null, MSG_QUERY_DATA);
                    reply.setData(data);
                    try {
                        // The reply reuses the MSG_QUERY_DATA code so PolicySyncer's
                        // ResponseHandler recognises it; the sender must have set replyTo.
                        msg.replyTo.send(reply);
                    } catch (RemoteException e) {
                        Log.i(LOG_TAG, "Unable to return policy settings to PolicySyncer.");
                    }
                    break;
                case MSG_UPDATE_DATA:
                    data = msg.getData();
                    // A missing version reads as -1, which fails the check below, so an untagged
                    // bundle changes nothing and only logs an error.
                    int sdkVersion = data.getInt("sdk_version", -1);
                    // SMC_NO_SYNC_NUMBER and SMC_LAST_SYNC_TIME are copied only when the sender
                    // sets this flag; otherwise their local values are kept, since an absent key
                    // would read as 0.
                    boolean validSyncTimeNumber = data.getBoolean("smc_support_sync_time_number", false);
                    if (sdkVersion == 1) {
                        // Load data from bundle.
                        policyPreferences = PolicyPreference.values();
                        for (PolicyPreference pp : policyPreferences) {
                            if (pp.isSynced()) {
                                if (pp.getType().equals(String.class)) {
                                    // Bundle getters return null, 0, 0L or false for absent keys,
                                    // so every other synced preference is overwritten even when
                                    // the sender left its key out.
                                    SdkPreferences.putString(
                                            context, pp.getName(), data.getString(pp.getName()));
                                } else if (pp.getType().equals(Integer.class)) {
                                    if (validSyncTimeNumber || pp != PolicyPreference.SMC_NO_SYNC_NUMBER) {
                                        SdkPreferences.putInt(
                                                context, pp.getName(), data.getInt(pp.getName()));
                                    }
                                } else if (pp.getType().equals(Long.class)) {
                                    if (validSyncTimeNumber || pp != PolicyPreference.SMC_LAST_SYNC_TIME) {
                                        SdkPreferences.putLong(
                                                context, pp.getName(), data.getLong(pp.getName()));
                                    }
                                } else if (pp.getType().equals(Boolean.class)) {
                                    boolean value = data.getBoolean(pp.getName());
                                    SdkPreferences.putBoolean(context, pp.getName(), value);
                                } else {
                                    // Only String, int, long and boolean are allowed types
                                    // in policy preferences.
                                    throw new RuntimeException("Unexpected policy preference type.");
                                }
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
        }
    }
}
