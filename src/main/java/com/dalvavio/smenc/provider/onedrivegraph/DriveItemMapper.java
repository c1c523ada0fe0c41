/*
 * Converts Microsoft Graph DriveItem responses into the app's FileInfo objects. toFileInfo creates
 * a FileInfo for provider 7, records the parent path and then calls fillFileInfo. fillFileInfo
 * picks a FileType from the item's facets and, for non-folders, attaches FileMetaData built from
 * size, modification time and name. When the item carries a remoteItem facet, applyRemoteItem runs
 * last, so the remote item's ID, drive ID and type replace the values set from the outer item.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.models.extensions.DriveItem;
import com.microsoft.graph.models.extensions.RemoteItem;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileType;

public class DriveItemMapper {

    /**
     * Overwrites fields that fillFileInfo already set, using the remote item's values. For a
     * remote folder or special folder, only the type, ID and drive ID change, and any metadata
     * built earlier from the outer item stays in place.
     */
    private FileInfo applyRemoteItem(FileInfo file, RemoteItem remoteItem) {
        FileType fileType = FileType.FILETYPE_NONE;
        if (remoteItem.folder != null) {
            fileType = FileType.FILETYPE_DIRECTORY;
        } else if (remoteItem.specialFolder != null) {
            fileType = FileType.FILETYPE_DIRECTORY;
        } else {
            long size = (remoteItem.size != null) ? remoteItem.size : 0;
            if (remoteItem.file != null) {
                fileType = FileType.getFileTypeForPath(remoteItem.name);
            }
            FileMetaData metadata = new FileMetaData(remoteItem.lastModifiedDateTime.getTimeInMillis(),
                    size, String.valueOf(remoteItem.lastModifiedDateTime.getTimeInMillis()), remoteItem.name);
            metadata.setFileType(fileType);
            metadata.setFileID(remoteItem.id);
            metadata.setParentId(file.getParentPath());
            file.setProviderMetaData(metadata);
        }
        file.setDriveId(remoteItem.parentReference.driveId);
        file.mID = remoteItem.id;
        file.setFileType(fileType);
        return file;
    }

    public FileInfo toFileInfo(DriveItem source) {
        if (source == null) {
            return null;
        }
        FileInfo target = FileInfo.getFileInfoForProvider(7, source.id, source.name, false);

        // The parent path must be set before fillFileInfo runs, because the metadata built there
        // copies getParentPath() as its parent ID.
        if (source.parentReference != null) {
            target.setParentPath(source.parentReference.id);
        }
        fillFileInfo(target, source, false);
        return target;
    }

    public FileInfo fillFileInfo(FileInfo file, DriveItem item, boolean skipIsShared) {
        FileType fileType = FileType.FILETYPE_NONE;
        // Folders and special folders become FILETYPE_DIRECTORY and get no provider metadata.
        if (item.folder != null) {
            fileType = FileType.FILETYPE_DIRECTORY;
        } else if (item.specialFolder != null) {
            fileType = FileType.FILETYPE_DIRECTORY;
        } else {
            // A missing size becomes 0. The metadata's version string is the same millisecond
            // modification time rendered as text.
            long size = (item.size != null) ? item.size : 0;
            if (item.file != null) {
                fileType = FileType.getFileTypeForPath(item.name);
            }
            // Each later facet check overrides the earlier ones, so the last match wins. For
            // example, an item with both image and video facets ends as FILETYPE_VIDEO, and a
            // photo facet replaces FILETYPE_IMAGE with the name-based type.
            if (item.audio != null) {
                fileType = FileType.FILETYPE_AUDIO;
            }
            if (item.image != null) {
                fileType = FileType.FILETYPE_IMAGE;
            }
            if (item.photo != null) {
                fileType = FileType.getFileTypeForPath(item.name);
            }
            if (item.specialFolder != null) {
                fileType = FileType.FILETYPE_DIRECTORY;
            }
            if (item.video != null) {
                fileType = FileType.FILETYPE_VIDEO;
            }
            FileMetaData metadata = new FileMetaData(item.lastModifiedDateTime.getTimeInMillis(),
                    size, String.valueOf(item.lastModifiedDateTime.getTimeInMillis()), item.name);
            metadata.setFileType(fileType);
            metadata.setFileID(item.id);
            metadata.setParentId(file.getParentPath());
            file.setProviderMetaData(metadata);
        }
        file.mID = item.id;
        file.setFileType(fileType);
        if (!skipIsShared) {
            // An item counts as shared if it has a shared facet or points to a remote item. When
            // skipIsShared is true, the existing flag is left untouched.
            boolean isShared = (item.shared != null) || (item.remoteItem != null);
            file.setShared(isShared);
        }
        file.setDriveId(item.parentReference.driveId);

        if (item.remoteItem != null) {
            applyRemoteItem(file, item.remoteItem);
        }
        return file;
    }
}
