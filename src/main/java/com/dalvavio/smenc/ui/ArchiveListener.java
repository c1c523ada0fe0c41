/*
 * Connects the archive password dialog to extraction. A cancel unlocks the screen orientation
 * after a delay and sends a CANCEL event on the file info. An entered password is handed to
 * ArchiveUtils.extractArchive together with the stored path and info.
 */
package com.dalvavio.smenc.ui;

import com.dalvavio.smenc.archivesupport.utils.ArchiveUtils;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.utils.AppUtils;

/**
 * Callback for dialog to enter password of archived files.
 */
class ArchiveListener implements ArchiveUtils.PasswordCallback {

    final FileListFragment fragment;
    final String path;
    final FileInfo info;

    ArchiveListener(FileListFragment fragment, String path, FileInfo info) {
        this.fragment = fragment;
        this.path = path;
        this.info = info;
    }

    @Override
    public void onCancel() {
        AppUtils.unlockOrientationDelayed(fragment.getActivity());
        info.sendEvent(FileEvent.CANCEL);
    }

    @Override
    public void onPasswordEntered(String password) {
        ArchiveUtils.extractArchive(fragment.getActivity(), password, path, info);
    }
}
