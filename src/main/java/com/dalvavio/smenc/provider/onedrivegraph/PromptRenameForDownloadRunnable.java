/*
 * Defers a call to provider.promptRenameForDownload, passing the captured info, name and flag
 * unchanged, so it can be queued as a Runnable and run later on whichever thread executes it.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.dalvavio.smenc.model.FileInfo;

class PromptRenameForDownloadRunnable implements Runnable {
    final OneDriveGraphStorageProvider provider;
    final FileInfo info;
    final String name;
    final boolean flag;

    PromptRenameForDownloadRunnable(final OneDriveGraphStorageProvider provider, final FileInfo info, final String name, final boolean flag) {
        this.provider = provider;
        this.info = info;
        this.name = name;
        this.flag = flag;
    }

    @Override
    public void run() {
        this.provider.promptRenameForDownload(this.info, this.name, this.flag);
    }
}
