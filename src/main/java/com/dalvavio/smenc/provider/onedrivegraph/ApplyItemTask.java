/*
 * Runs provider.loadThumbnail for one DriveItem and its FileInfo as the background step of a
 * PriorityAsyncTask, so the thumbnail load happens off the thread that executes the task; the task
 * itself returns nothing.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.models.extensions.DriveItem;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;

class ApplyItemTask extends PriorityAsyncTask<Void, Void, Void> {
    final OneDriveGraphStorageProvider provider;
    final DriveItem item;
    final FileInfo info;

    ApplyItemTask(final OneDriveGraphStorageProvider provider, final DriveItem item, final FileInfo info) {
        super();
        this.provider = provider;
        this.item = item;
        this.info = info;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        this.provider.loadThumbnail(this.item, this.info);
        return null;
    }
}
