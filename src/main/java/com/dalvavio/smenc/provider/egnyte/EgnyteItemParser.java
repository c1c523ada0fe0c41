/*
 * Turns an Egnyte metadata JSON string into an entry tree. Gson first reads a summary to decide
 * whether the item is a folder, then parses the same JSON again as a folder listing or as file
 * details. Every entry gets a path built from the parser's base path.
 */
package com.dalvavio.smenc.provider.egnyte;

import com.google.gson.Gson;
import com.dalvavio.smenc.provider.egnyte.model.ItemSummary;
import com.dalvavio.smenc.provider.egnyte.model.EgnyteEntry;
import com.dalvavio.smenc.provider.egnyte.model.FileEntry;
import com.dalvavio.smenc.provider.egnyte.model.FolderEntry;
import com.dalvavio.smenc.provider.egnyte.model.FileDetails;
import com.dalvavio.smenc.provider.egnyte.model.FolderListing;

import java.io.IOException;

/**
 * Class to parse metadata json response to file or folder information.
 */
public class EgnyteItemParser {

    /**
     * Prefix for every path produced here; for example, with "/Shared", a child "a.txt" becomes
     * "/Shared/a.txt".
     */
    private String basePath;

    public EgnyteItemParser(String basePath) {
        this.basePath = basePath;
    }

    /**
     * Parsing metadata based on its type.
     *
     * @param jsonMetaData The json with metadata.
     * @return the parsed item.
     */
    public EgnyteEntry parseItem(String jsonMetaData) throws IOException {
        // The summary is only used to read the folder flag and the name; the type-specific fields
        // come from a second parse of the same JSON.
        ItemSummary itemSummary = new Gson().fromJson(jsonMetaData, ItemSummary.class);
        boolean folder = itemSummary.isFolder;
        if (folder) {
            EgnyteEntry folderEntry = new EgnyteEntry(
                    itemSummary.name,
                    folder);

            // The folder's own path joins basePath and its name with no separator, while its
            // children get a "/" between them.
            folderEntry.setPath(basePath + folderEntry.getName());
            FolderListing listing = new Gson().fromJson(jsonMetaData, FolderListing.class);
            // A listing with no folders or no files has a null list, and that list is skipped.
            if (listing.folders != null) {
                for (FolderEntry entry : listing.folders) {
                    entry.setPath(basePath + "/" + entry.getName());
                    folderEntry.addChild(entry);
                }
            }

            if (listing.files != null) {
                for (FileEntry entry : listing.files) {
                    String path = basePath + "/" + entry.getName();
                    // Files without their own permission inherit the permission of the listing
                    // that contains them.
                    if (entry.getPermission() == null) {
                        entry.setPermission(listing.permission);
                    }
                    entry.setPath(path);
                    folderEntry.addChild(entry);
                }
            }
            return folderEntry;
        } else {
            FileDetails fileDetails = new Gson().fromJson(jsonMetaData, FileDetails.class);
            // A file entry has no children; its fields are copied from the detailed parse and its
            // name from the summary.
            FileEntry entry = new FileEntry(
                    fileDetails.checksum,
                    fileDetails.lastModified,
                    fileDetails.size,
                    fileDetails.versions,
                    fileDetails.entryId,
                    itemSummary.name,
                    fileDetails.permission
            );

            entry.setPath(basePath + "/" + entry.getName());
            return entry;
        }
    }
}
