package com.dalvavio.mobilecontrol.android.profile;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

/**
 * This class describes a list of app runtime permissionss.
 */
public class AppRuntimePermissionsList extends Parameter {

    private static final long serialVersionUID = 4555082435685211123L;

    /**
     * Each entry is written inline under the element name "AppRuntimePermissionsList", which
     * repeats once per app rather than wrapping the list. When no entries are read the field stays
     * null.
     */
    @ElementList(required = false, entry = "AppRuntimePermissionsList", inline = true)
    private ArrayList<AppRuntimePermissions> appRuntimePermissionList;

    public AppRuntimePermissionsList() {
        this(null, null);
    }

    public AppRuntimePermissionsList(String key, String value) {
        super(key, value);
    }

    /**
     * Add AppRuntimePermissions to list.
     *
     * @param appDescription the AppRuntimePermissions to add
     */
    public void addAppDescription(AppRuntimePermissions appDescription) {
        if (appRuntimePermissionList == null) {
            appRuntimePermissionList = new ArrayList<AppRuntimePermissions>();
        }
        appRuntimePermissionList.add(appDescription);
    }

    /**
     * Get the list of app runtime permissions.
     *
     * @return the list of AppRuntimePermissionss.
     */
    public ArrayList<AppRuntimePermissions> getAppRuntimePermissions() {
        // Returns the stored list itself, so changes show up in the next serialization.
        return appRuntimePermissionList;
    }

    /**
     * Set the list of app runtime permissions.
     *
     * @param appRuntimePermissionList the list of AppRuntimePermissionss.
     */
    public void setAppRuntimePermissions(ArrayList<AppRuntimePermissions> appRuntimePermissionList) {
        this.appRuntimePermissionList = appRuntimePermissionList;
    }

}
