/*
 * Runs on the UI thread, stores the fetched item's name as the parent path shown in the path view,
 * and shows the name "root" as "/".
 */
package com.dalvavio.smenc.ui.dialog;

import com.microsoft.graph.models.extensions.DriveItem;

class ParentNameUpdater implements Runnable {
    final ParentFolderCallback callback;
    final DriveItem item;

    ParentNameUpdater(ParentFolderCallback callback, DriveItem item) {
        this.callback = callback;
        this.item = item;
    }
    @Override
    public void run() {
        callback.state.parentPath = item.name;
        if (callback.state.parentPath.equals("root")) {
            callback.state.parentPath = "/";
        } // if
        callback.views.pathText.setText(callback.state.parentPath);
    }
}
