/*
 * Gson target for a file's details: its id, size, checksum, last-modified text, permission and
 * versions as FileEntry objects.
 */
package com.dalvavio.smenc.provider.egnyte.model;

import com.google.gson.annotations.SerializedName;

public class FileDetails {

    @SerializedName("entry_id")
    public String entryId;
    @SerializedName("size")
    public long size;
    @SerializedName("checksum")
    public String checksum;
    @SerializedName("last_modified")
    public String lastModified;
    @SerializedName("versions")
    public FileEntry[] versions;
    @SerializedName("permission")
    public String permission;
}
