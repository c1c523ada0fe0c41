/*
 * Holds, for one app, the grant state of nine Android permission groups, each as an XML attribute
 * named after its group. The package name and title are kept by AppDescription. Each state is an
 * int meant to be one of the three PERMISSION_GRANT_STATE constants. Fields start at the default
 * state.
 */
package com.dalvavio.mobilecontrol.android.profile;

import org.simpleframework.xml.Attribute;

/**
 * This class describes the App settings of runtime permission.
 * Each attribute holds the grant state of an Android permission group.
 */
public class AppRuntimePermissions extends AppDescription {

    private static final long serialVersionUID = 1105093230210055508L;

    public static final String APP_RUNTIME_PERMISSIONS_TYPE = "appRuntimePermissions";

    /**
     * Grant states stored in every permission field: 0 is the default, 1 is granted and 2 is
     * denied.
     */
    public static final int PERMISSION_GRANT_STATE_DEFAULT = 0;
    public static final int PERMISSION_GRANT_STATE_GRANTED = 1;
    public static final int PERMISSION_GRANT_STATE_DENIED = 2;

    /**
     * Every attribute is required, so XML read into this class must carry all nine group
     * attributes. The initial 0 equals PERMISSION_GRANT_STATE_DEFAULT for objects built in code.
     */
    @Attribute(name = "android.permission-group.CALENDAR", required = true)
    private int mPermissionCalendar = 0;
    @Attribute(name = "android.permission-group.CAMERA", required = true)
    private int mPermissionCamera = 0;
    @Attribute(name = "android.permission-group.CONTACTS", required = true)
    private int mPermissionContacts = 0;
    @Attribute(name = "android.permission-group.LOCATION", required = true)
    private int mPermissionLocation = 0;
    @Attribute(name = "android.permission-group.MICROPHONE", required = true)
    private int mPermissionMicrophone = 0;
    @Attribute(name = "android.permission-group.PHONE", required = true)
    private int mPermissionPhone = 0;
    @Attribute(name = "android.permission-group.SENSORS", required = true)
    private int mPermissionSensor = 0;
    @Attribute(name = "android.permission-group.SMS", required = true)
    private int mPermissionSMS = 0;
    @Attribute(name = "android.permission-group.STORAGE", required = true)
    private int mPermissionStorage = 0;

    /**
     * Lets the XML deserializer create an instance before it fills the attributes; package name
     * and title start null.
     */
    public AppRuntimePermissions() {
        this(null, null);
    }

    /**
     * packageName and title go to AppDescription; all nine permission states begin at
     * PERMISSION_GRANT_STATE_DEFAULT.
     */
    public AppRuntimePermissions(String packageName, String title) {
        super(packageName, title);
    }

    public int getPermissionCalendar() {
        return mPermissionCalendar;
    }

    public int getPermissionCamera() {
        return mPermissionCamera;
    }

    public int getPermissionContacts() {
        return mPermissionContacts;
    }

    public int getPermissionLocation() {
        return mPermissionLocation;
    }

    public int getPermissionMicrophone() {
        return mPermissionMicrophone;
    }

    public int getPermissionPhone() {
        return mPermissionPhone;
    }

    public int getPermissionSMS() {
        return mPermissionSMS;
    }

    public int getPermissionSensor() {
        return mPermissionSensor;
    }

    public int getPermissionStorage() {
        return mPermissionStorage;
    }

    /**
     * Setters store the value as given; keeping it within the three grant-state constants is up to
     * the caller.
     */
    public void setPermissionCalendar(int permissionCalendar) {
        this.mPermissionCalendar = permissionCalendar;
    }

    public void setPermissionCamera(int permissionCamera) {
        this.mPermissionCamera = permissionCamera;
    }

    public void setPermissionContacts(int permissionContacts) {
        this.mPermissionContacts = permissionContacts;
    }

    public void setPermissionLocation(int permissionLocation) {
        this.mPermissionLocation = permissionLocation;
    }

    public void setPermissionMicrophone(int permissionMicrophone) {
        this.mPermissionMicrophone = permissionMicrophone;
    }

    public void setPermissionPhone(int permissionPhone) {
        this.mPermissionPhone = permissionPhone;
    }

    public void setPermissionSMS(int permissionSMS) {
        this.mPermissionSMS = permissionSMS;
    }

    public void setPermissionSensor(int permissionSensor) {
        this.mPermissionSensor = permissionSensor;
    }

    public void setPermissionStorage(int permissionStorage) {
        this.mPermissionStorage = permissionStorage;
    }
}
