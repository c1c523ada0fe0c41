/*
 * Describes a folder in an Egnyte listing and adds the folder_id value; Gson builds instances
 * through the protected no-argument constructor.
 */
package com.dalvavio.smenc.provider.egnyte.model;

import com.google.gson.annotations.SerializedName;

public class FolderEntry extends EgnyteEntry {

    @SerializedName("folder_id")
    private String folderId;

    @Override
    public void setPath(String value) {
        path = value;
    }

    // No-argument constructor used by Gson when deserializing
    @SuppressWarnings("unused")
    protected FolderEntry() {
        super(null, false);
    }

}
