/*
 * Assembles the JSON body sent with each status sync. buildJson fills the nested objects in order
 * and returns an object holding app_identifier, app_data and ts. app_data carries version,
 * device_fully_managed and app_information, and app_information holds root_status and
 * permissionsAllowed. The JSONObjects are fields, so repeated buildJson calls update the same
 * objects, and put replaces the earlier value for each key.
 */
package com.dalvavio.smsdkex.communication.rest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalvavio.cloud.core.device.RootDetectorBase;

import org.json.JSONException;
import org.json.JSONObject;

import rest.contract.JsonSerializable;

/**
 * This class builds the JSON request for a status sync
 */
public class StatusJsonBuilder implements JsonSerializable {

    public static final String TAG_DEVICE_MANAGED = "device_fully_managed";
    public static final String TAG_BUILD_DEVICE = "build_device";
    public static final String TAG_BUILD_MANU = "build_manufacturer";
    public static final String TAG_BUILD_MODEL = "build_model";
    public static final String TAG_BUILD_OS_BUILD = "build_os_build";
    public static final String TAG_BUILD_VERSION_RELEASE = "build_version_release";
    public static final String TAG_BUILD_VERSION_SDK = "build_version_sdk";
    public static final String TAG_ROOT_STATUS = "root_status";
    public static final String TAG_PERMISSIONS_ALLOWED = "permissionsAllowed";
    public static final String TAG_INSTALLED_VERSION = "version";
    public static final String TAG_SERIAL = "serial_number";
    public static final String NODE_APP_DATA = "app_data";
    public static final String NODE_APP_IDENTIFIER = "app_identifier";
    public static final String NODE_APP_INFO = "app_information";
    public static final String TAG_TS = "ts";
    private final Context mContext;
    /**
     * The top-level request object that buildJson returns.
     */
    private final JSONObject mJsonBody;
    /**
     * Placed under app_data; it holds the version, the managed flag and app_information.
     */
    private final JSONObject mAppData;
    private final JSONObject mAppInfo;
    /**
     * Filled by collectDeviceInformation with build properties and the unique device id.
     */
    private final JSONObject mDevInfo;

    public StatusJsonBuilder(Context context) {
        mContext = context;
        mJsonBody = new JSONObject();
        mAppData = new JSONObject();
        mAppInfo = new JSONObject();
        mDevInfo = new JSONObject();
    }

    private void collectAppInfo() throws JSONException {
        mAppInfo.put(TAG_ROOT_STATUS, RootDetectorBase.getRootStatusString(mContext));
        // Always reported as true; no permission is checked here.
        mAppInfo.put(TAG_PERMISSIONS_ALLOWED, true);
        try {
            String version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            // If the app's own package cannot be found, the version key is left out.
            mAppData.put(TAG_INSTALLED_VERSION, version);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    private void collectDeviceInformation() throws JSONException {
        mDevInfo.put(TAG_BUILD_DEVICE, Build.DEVICE);
        mDevInfo.put(TAG_BUILD_MODEL, Build.MODEL);
        mDevInfo.put(TAG_BUILD_MANU, Build.MANUFACTURER);
        mDevInfo.put(TAG_BUILD_VERSION_RELEASE, Build.VERSION.RELEASE);
        // Concatenated with "" so the SDK level is sent as a string: 29 becomes "29".
        mDevInfo.put(TAG_BUILD_VERSION_SDK, Build.VERSION.SDK_INT + "");
        mDevInfo.put(TAG_BUILD_OS_BUILD, Build.DISPLAY);
        // May derive and store a device id as a side effect; see SdkRestConfig.getUniqueDeviceId.
        mDevInfo.put(TAG_SERIAL, SdkRestConfig.getInstance(mContext).getUniqueDeviceId());
    }

    private void writeManageState() throws JSONException {
        // Always true.
        mAppData.put(TAG_DEVICE_MANAGED, true);
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        collectAppInfo();
        collectDeviceInformation();
        writeManageState();
        // Wall-clock milliseconds, sent as a decimal string rather than a number.
        Long tsLong = System.currentTimeMillis();
        // app_information is attached only after collectAppInfo has filled it.
        mAppData.put(NODE_APP_INFO, mAppInfo);
        mJsonBody.put(NODE_APP_IDENTIFIER, SdkRestConfig.getAppIdentifier());
        mJsonBody.put(NODE_APP_DATA, mAppData);
        mJsonBody.put(TAG_TS, tsLong.toString());
        return mJsonBody;

    }
}
