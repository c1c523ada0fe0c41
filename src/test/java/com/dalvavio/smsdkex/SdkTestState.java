package com.dalvavio.smsdkex;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.lang.reflect.Field;

/** Test support: fresh SDK singletons, and the companion management app as another program. */
public final class SdkTestState {

    public static final String COMPANION = "com.dalvavio.mobilecontrol.client.android";

    private SdkTestState() {
    }

    /** Drops the SDK's process-wide singletons, which would otherwise keep an earlier test's application. */
    public static void reset() throws Exception {
        String[][] fields = {
                {"com.dalvavio.smsdkex.core.PolicyManager", "sInstance"},
                {"com.dalvavio.smsdkex.core.PolicyManager", "sPasswordHandler"},
                {"com.dalvavio.smsdkex.core.PolicyManager", "sCheckRunning"},
                {"com.dalvavio.smsdkex.core.PolicySyncer", "sInstance"},
                {"com.dalvavio.smsdkex.core.PolicySyncer", "sIsSmcTrusted"},
                {"com.dalvavio.smsdkex.communication.rest.SdkRestConfig", "sInstance"},
                {"app.rest.client.PinningExtendedTrustManager", "instance"},
                {"com.dalvavio.sxl4.db.CacheDataBase", "instance"},
                {"com.dalvavio.sxl4.Sxl4Identity", "sInstance"},
        };
        for (String[] f : fields) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
        }
        // as the container's Application sets it
        com.dalvavio.smsdkex.communication.rest.SdkRestConfig.setAppIdentifier("ssw");
    }

    /**
     * Installs the companion app, signed like this app, whose policy service keeps the state this
     * app syncs to it and answers queries with it.
     */
    public static void installCompanion(Context app) {
        Signature signature = new Signature("0102030405");
        PackageInfo companion = new PackageInfo();
        companion.packageName = COMPANION;
        companion.signatures = new Signature[]{signature};
        shadowOf(app.getPackageManager()).installPackage(companion);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};

        Bundle[] state = new Bundle[1];
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 2) {
                state[0] = new Bundle(msg.getData());
            } else if (msg.what == 1 && state[0] != null) {
                Message reply = Message.obtain(null, 1);
                reply.setData(state[0]);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException ignored) {
                }
            }
            return true;
        }));
        ComponentName name = new ComponentName(COMPANION, COMPANION + ".smsdk.PolicySyncService");
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(name), name, service.getBinder());
    }
}
