package com.privenex.office.license;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

/**
 * Checks the office licence with the licence server and reports the result to the screen's
 * handler as message 2002 with the status code in arg1. Licence status 2 means licensed; a
 * licence is only ever recorded as such when the server accepts it.
 */
public class LicenseManager {

    public static final int MSG_LICENSE_RESULT = 2002;
    public static final int STATUS_LICENSED = 2;

    private static LicenseManager instance;

    private final Context context;
    private Handler handler;
    private String licenseKey;
    private String productType;
    private int licenseStatus;
    private String errorMessage = "";

    private LicenseManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LicenseManager getInstance(Context context) {
        if (instance == null) instance = new LicenseManager(context);
        return instance;
    }

    public static synchronized LicenseManager getInstance() {
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public synchronized void release() {
        handler = null;
        instance = null;
    }

    public int getLicenseStatus() { return licenseStatus; }
    public int getLicenseState() { return licenseStatus; }
    public String getErrorMessage() { return errorMessage; }
    public String getLicenseKey() { return licenseKey; }
    public void setLicenseKey(String key) { this.licenseKey = key; }
    public void setProductType(String type) { this.productType = type; }
    public void setCallback(Handler handler) { this.handler = handler; }
    public void setHandler(Handler handler) { this.handler = handler; }

    /** 1 when a network is connected, 0 otherwise. */
    public int getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    public int getState() { return getNetworkState(); }

    /** Asks the licence server about the key and posts its answer. */
    public void startCheck() {
        int status = LicenseServer.check(licenseKey, productType);
        licenseStatus = status == STATUS_LICENSED ? STATUS_LICENSED : 0;
        errorMessage = status == STATUS_LICENSED ? "" : "[" + status + "]";
        if (handler != null) handler.sendMessage(Message.obtain(handler, MSG_LICENSE_RESULT, status, 0));
    }

    public void connect() { startCheck(); }
}
