/*
 * Handles the completion of a peek at a file's header: it ignores the result code and copies the
 * FileInfo's current encrypted flag into its cached encryption state.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

class EncryptionStateCallback implements StorageProvider.FileOperationCallback {
    EncryptionStateCallback(final OneDriveGraphStorageProvider provider) {
    }

    @Override
    public void onProgress(final FileInfo fileInfo, final int state) {
        DalvavioTrace.debug("OneDriveGraphStoragePr", "onPeekCompleted: fileInfo encrypted? " + fileInfo.isEncrypted());
        fileInfo.setEncrytionStateCacheState(fileInfo.isEncrypted());
    }
}
