/*
 * Gson target holding only an item's name and its folder flag.
 */
package com.dalvavio.smenc.provider.egnyte.model;

import com.google.gson.annotations.SerializedName;

public class ItemSummary {
    @SerializedName("is_folder")
    public boolean isFolder;
    @SerializedName("name")
    public String name;
}
