package com.dalvavio.mobilecontrol.android.profile;

import org.simpleframework.xml.Attribute;

import java.io.Serializable;

/**
 * An app of a profile, named by its package and title.
 */
public class AppDescription implements Serializable {

    private static final long serialVersionUID = 1L;

    @Attribute(name = "packageName", required = false)
    private String mPackageName;
    @Attribute(name = "title", required = false)
    private String mTitle;

    public AppDescription(String packageName, String title) {
        mPackageName = packageName;
        mTitle = title;
    }
}
