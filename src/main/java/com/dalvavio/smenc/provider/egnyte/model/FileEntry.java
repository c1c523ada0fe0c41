/*
 * Describes a file in an Egnyte listing: it adds id, size, checksum, last-modified text and
 * versions to EgnyteEntry, and its constructor sets the folder flag to false. Gson fills the same
 * fields from the JSON keys named in the annotations.
 */
package com.dalvavio.smenc.provider.egnyte.model;

import com.google.gson.annotations.SerializedName;

public class FileEntry extends EgnyteEntry{

    @SerializedName("entry_id")
    private final String entryId;
    @SerializedName("size")
    public long size;
    @SerializedName("checksum")
    public String checksum;
    @SerializedName("last_modified")
    public String lastModified;
    @SerializedName("versions")
    public FileEntry[] versions;

    /**
     * Parameter order differs from field order: checksum, lastModified and size come first, and
     * name and permission come last.
     */
    public FileEntry(String checksum, String lastModified, long size, FileEntry[] versions, String entryId, String name, String permission) {
        super(name, false);
        this.checksum = checksum;
        this.lastModified = lastModified;
        this.size = size;
        this.versions = versions;
        this.entryId = entryId;
        this.permission = permission;
    }

    @Override
    public void setPath(String value) {
        path = value;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getLastModified() {
        return lastModified;
    }

    public long getSize() {
        return size;
    }

}
