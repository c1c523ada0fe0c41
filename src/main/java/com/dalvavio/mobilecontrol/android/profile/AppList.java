package com.dalvavio.mobilecontrol.android.profile;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

/**
 * This class describes a parameter holding a list of apps.
 */
public class AppList extends Parameter {

    private static final long serialVersionUID = -6691905999732025138L;

    /**
     * Each entry is written as an "App" element directly inside the parameter, with no wrapper.
     * The list is optional, so when no entries are read the field stays null.
     */
    @ElementList(required = false, entry = "App", inline = true)
    private ArrayList<AppDescription> appDescriptions;

    /**
     * No-argument form for the XML reader; key and value start null.
     */
    public AppList() {
        this(null, null);
    }

    public AppList(String key, String value) {
        super(key, value);
    }

    /**
     * Add AppDescription to list
     *
     * @param appDescription the AppDescription to add
     */
    public void addAppDescription(AppDescription appDescription) {
        if (appDescriptions == null) {
            appDescriptions = new ArrayList<AppDescription>();
        }
        appDescriptions.add(appDescription);
    }

    /**
     * Get the list of apps
     *
     * @return the list of AppDescriptions
     */
    public ArrayList<AppDescription> getAppDescriptions() {
        return appDescriptions;
    }

    /**
     * Set the list of apps
     *
     * @param appDescriptions the list of AppDescriptions
     */
    public void setAppDescriptions(ArrayList<AppDescription> appDescriptions) {
        this.appDescriptions = appDescriptions;
    }
}
