/*
 * Shared setup for the SDK tests. reset() clears the SDK's static singletons by reflection, so
 * each test starts with objects bound to its own application. installCompanion() makes the
 * companion package appear installed and signed like this app, and binds its policy service to an
 * in-process Messenger that stores and returns state. activate() builds a device certificate and
 * key store plus the enrolment JSON and delivers it through send(). send() binds
 * ActivationDataSyncService and posts one message to it. The caller must keep the returned
 * service.
 */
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

    /**
     * Package name of the companion app. It is also the prefix of its policy service's class name.
     */
    public static final String COMPANION = "com.dalvavio.mobilecontrol.client.android";

    private SdkTestState() {
    }

    /** Drops the SDK's process-wide singletons, which would otherwise keep an earlier test's application. */
    public static void reset() throws Exception {
        // Class and static field pairs to clear, one pair per row. A missing class or field makes
        // reset() throw.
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
            // A primitive boolean field cannot be set to null (Field.set would throw
            // IllegalArgumentException), so those fields get FALSE and every other field gets
            // null.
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
        // The same Signature is given to the companion and to this app's own package info, so any
        // signature-match check between the two packages passes.
        Signature signature = new Signature("0102030405");
        PackageInfo companion = new PackageInfo();
        companion.packageName = COMPANION;
        companion.signatures = new Signature[]{signature};
        shadowOf(app.getPackageManager()).installPackage(companion);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};

        // A one-element array gives the handler lambda a mutable slot, because a captured local
        // must be effectively final.
        Bundle[] state = new Bundle[1];
        // The handler runs on the main looper, so the companion answers only when a test idles
        // that looper.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 2) {
                // Message 2 stores a copy of its data, so later changes to the sender's bundle do
                // not change the held state.
                state[0] = new Bundle(msg.getData());
            } else if (msg.what == 1 && state[0] != null) {
                Message reply = Message.obtain(null, 1);
                reply.setData(state[0]);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException ignored) {
                }
            }
            // Returning true marks every message as handled, including unknown ones, which are
            // ignored.
            return true;
        }));
        ComponentName name = new ComponentName(COMPANION, COMPANION + ".smsdk.PolicySyncService");
        // Binding an Intent with exactly this component now yields the Messenger's binder, as if
        // the service ran in the other app.
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(name), name, service.getBinder());
    }

    /**
     * What the companion app sends to enrol this app: the device's enrolment data (server, token, its certificate key
     * store) in the activation message to the bound ActivationDataSyncService, which the caller holds as the system does.
     */
    public static com.dalvavio.smsdkex.communication.smc.ActivationDataSyncService activate(Context app,
            com.dalvavio.smsdkex.stub.ManagementServer server) throws Exception {
        java.security.KeyPairGenerator gen = java.security.KeyPairGenerator.getInstance("RSA");
        // A fresh 2048-bit RSA pair is made for each activation, so every test gets its own device
        // key.
        gen.initialize(2048);
        java.security.KeyPair pair = gen.generateKeyPair();
        org.bouncycastle.asn1.x500.X500Name name = new org.bouncycastle.asn1.x500.X500Name("CN=dev7,O=org");
        // Self-signed certificate, with subject and issuer both set to the same name and serial
        // number 10. It is valid from now for 86,400,000 ms, which is one day.
        java.security.cert.X509Certificate cert = new org.bouncycastle.cert.jcajce.JcaX509CertificateConverter().getCertificate(
                new org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder(name, java.math.BigInteger.TEN, new java.util.Date(),
                        new java.util.Date(System.currentTimeMillis() + 86400000L), name, pair.getPublic())
                        .build(new org.bouncycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        new com.dalvavio.jsceplib.RequestKeyStore(app, "dev7", "org", "app7").saveCertificateAndKey(cert, pair.getPrivate());
        // The management server is given the device certificate so it can match it to the device.
        server.deviceCertificate = cert;
        com.dalvavio.cloud.core.communication.ActivationInfo info = new com.dalvavio.cloud.core.communication.ActivationInfo();
        info.setEmail("user@example.org");
        info.setToken("abc");
        info.setUrl(server.getAddress());
        info.setSubject("dev7");
        info.setOrganization("org");
        info.setDeviceId("dev7");
        info.setSslHash(server.getCertificateHash());
        info.setUniqueAppId("app7");
        info.setCertificate(com.dalvavio.jsceplib.RequestKeyStore.readKeystoreBytes(app, "dev7", "org"));
        // The JSON is re-parsed, so the isCertWeak field can be added inside the "activation"
        // object that toJson() produced.
        org.json.JSONObject json = new org.json.JSONObject(info.toJson());
        json.getJSONObject("activation").put("isCertWeak", true);
        return send(app, 3, json.toString()); // MSG_TRIGGER_ACTIVATION
    }

    /** A message of the companion app to the bound ActivationDataSyncService (3 activation, 4 decommission). */
    public static com.dalvavio.smsdkex.communication.smc.ActivationDataSyncService send(Context app, int what, String activation) throws Exception {
        // setupService() creates the service and runs its onCreate, as the system would before
        // binding.
        com.dalvavio.smsdkex.communication.smc.ActivationDataSyncService bound =
                org.robolectric.Robolectric.setupService(com.dalvavio.smsdkex.communication.smc.ActivationDataSyncService.class);
        // The binder from onBind is wrapped in a Messenger, so the message reaches the service's
        // own handler.
        Messenger service = new Messenger(bound.onBind(new Intent(app, com.dalvavio.smsdkex.communication.smc.ActivationDataSyncService.class)));
        Message msg = Message.obtain(null, what);
        Bundle data = new Bundle();
        // The payload goes under "ActivationData". It may be null, as the decommission message
        // sends it.
        data.putString("ActivationData", activation);
        msg.setData(data);
        service.send(msg);
        // The service is returned so the caller can keep a strong reference to it.
        return bound;
    }
}
