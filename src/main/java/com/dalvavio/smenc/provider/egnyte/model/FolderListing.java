/*
 * Gson target for a folder listing: the folder's id and permission plus its subfolders and files
 * as arrays.
 */
package com.dalvavio.smenc.provider.egnyte.model;

import com.google.gson.annotations.SerializedName;

public class FolderListing {

    @SerializedName("folder_id")
    public String folderId;
    @SerializedName("folders")
    public FolderEntry[] folders;
    @SerializedName("files")
    public FileEntry[] files;
    @SerializedName("permission")
    public String permission;

}
