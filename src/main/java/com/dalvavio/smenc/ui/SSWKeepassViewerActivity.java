package com.dalvavio.smenc.ui;

import android.content.Intent;

import com.dalvavio.keepasseditor.KeepassViewerActivity;
import com.dalvavio.smenc.FileViewer;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.utils.keepass.KPAttachmentOperationsImpl;

import java.io.File;

/**
 * The KeePass editor as the app starts it (FileViewer, KeepassLauncher); attachments open in the
 * container's own viewers.
 */
public class SSWKeepassViewerActivity extends KeepassViewerActivity {
    static {
        setAttachmentCache(new KPAttachmentOperationsImpl());
    }

    /**
     * A copy of the stored file (a plain copy of an encrypted file, a new database) goes to the stored file through the
     * save screen with the extras the editor was started with (a new database uploaded to a cloud: to the folder it was
     * uploaded to), as the container's other editors save.
     */
    @Override
    protected void onDatabaseSaved() {
        Intent started = getIntent();
        FileInfo fileInfo = (FileInfo) started.getSerializableExtra("KEY_INTENT_FILE_INFO");
        String stored = started.getStringExtra("providerpath");
        File edited = new File(started.getData().getPath());
        int provider = started.getIntExtra("provider", -1);
        String folder = started.getStringExtra("folder");
        boolean itself = stored != null && edited.equals(new File(stored));
        int cloud = fileInfo == null ? -1 : fileInfo.getStorageProviderSecretary();
        if (itself && cloud != -1 && !StorageProvider.isVaultOrLocal(cloud)) {
            // a new database the save screen uploaded: it goes to that folder (the upload's location, or the uploaded file's once
            // the upload has ended), as a file of its own (the upload's may still be running)
            provider = cloud;
            folder = fileInfo.getUploadLocation() != null ? fileInfo.getUploadLocation() : FileViewer.getFolderPath(fileInfo);
            fileInfo = FileInfo.getNewFileInfoForProvider(1, edited.getPath());
        } else if (fileInfo == null || stored == null || itself) {
            return; // the stored file itself was written
        }
        fileInfo.setLocalPath(edited.getPath());
        startActivity(new Intent(this, ImportFileActivity.class).setAction("com.dalvavio.smenc.save.edited.file")
                .putExtra(ImportFileActivity.EXTRA_FILEINFO, fileInfo)
                .putExtra("com.dalvavio.smenc.EXTRA_FILE_REMOVE_SOURCE", false)
                .putExtra("provider", provider)
                .putExtra("folder", folder)
                .putExtra("KEY_NAME", started.getStringExtra("KEY_NAME"))
                .putExtra("KEY_GUID", started.getStringExtra("KEY_GUID")));
    }
}
