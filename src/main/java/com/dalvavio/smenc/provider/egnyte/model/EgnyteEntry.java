/*
 * Represents an item of an Egnyte listing, read by Gson from the is_folder, name and permission
 * JSON fields. It also carries a path and a list of child entries filled through setPath and
 * addChild. Iterating an entry walks its direct children in the order they were added.
 */
package com.dalvavio.smenc.provider.egnyte.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;

public class EgnyteEntry implements Iterable<EgnyteEntry> {

    @SerializedName("is_folder")
    protected boolean folder = false;
    @SerializedName("name")
    protected String name = null;
    @SerializedName("permission")
    protected String permission;

    protected String path = null;

    protected ArrayList<EgnyteEntry> children = new ArrayList<>();

    public EgnyteEntry(String name, boolean folder){
        this.name = name;
        this.folder = folder;
    }

    /**
     * Children are appended as given, with no check for null or duplicates.
     */
    public void addChild(EgnyteEntry entry){
        children.add(entry);
    }

    public String getPermission(){
        return permission;
    }

    public void setPermission(String permission){
        this.permission = permission;
    }

    public String getName() {
        return name;
    }


    public String getPath() {
        return path;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public Iterator<EgnyteEntry> iterator() {
        return children.iterator();
    }

}
