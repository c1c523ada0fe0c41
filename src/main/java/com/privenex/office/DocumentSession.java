/*
 * Extends DocumentInfo with the launch command and the document's sync details. They are copied
 * from the DocumentLaunchInfo when the base constructor calls the overridden initState. After that
 * the values live only here: setters change this object and not the launch info. Three separate
 * flags track sync progress, and setting one leaves the others unchanged.
 */
package com.privenex.office;

import android.content.Context;

/**
 * Document state including its sync information.
 * 
 * 
 */
public class DocumentSession extends DocumentInfo {
    /**
     * Captured after the base initState runs, so it holds the restored path when a recovery copy
     * was swapped out. Later setFilePath calls do not update it.
     */
    private String sessionFilePath;

    private boolean isSyncPending;
    private boolean isSyncDone;
    private boolean isSyncing;
    // sync info
    private String storageId;
    private String currentFile;
    private String syncFilePath;
    private int serviceType;
    private String targetId;
    private String syncFileId;
    private long syncSize;
    private long syncUpdateTime;

    private String contentSource;

    /**
     * These fields have no initializers, so the values initState assigns during super(...) survive
     * the rest of construction.
     */
    public DocumentSession(Context context, DocumentLaunchInfo data) {
        super(context, data);
    }

    /** Initialize Document common variables. */
    @Override
    protected void initState() {
        super.initState();
        sessionFilePath = filePath;
        // The launch command becomes state, which DocumentInfo's alias getters and isNewDocument
        // read; setState can replace it later.
        state = launchInfo.command;
        currentFile = launchInfo.syncCurrentFile;
        serviceType = launchInfo.syncServiceType;
        syncFilePath = launchInfo.syncFilePath;
        storageId = launchInfo.storageId;
        targetId = launchInfo.targetId;

        syncFileId = launchInfo.syncFileId; // sync
        syncSize = launchInfo.syncSize;
        contentSource = launchInfo.contentSource;
        syncUpdateTime = launchInfo.syncUpdateTime;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }
    
    public String getContentSource() {
        return contentSource;
    }
    
    public String getSyncFileId() {
        return syncFileId;
    }

    public void setSyncFileId(String syncFileId) {
        this.syncFileId = syncFileId;
    }

    public void setSyncUpdateTime(long syncUpdateTime) {
        this.syncUpdateTime = syncUpdateTime;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Does not re-run LocalDocumentView's editable or format logic, which happens only during
     * construction.
     */
    public void setState(int state) {
        this.state = state;
    }
    
    public void setSyncDone(boolean isSyncDone) {
        this.isSyncDone = isSyncDone;
    }


    public void setSyncPending(boolean isSyncPending) {
        this.isSyncPending = isSyncPending;
    }

    public void setSyncing(boolean isSyncing) {
        this.isSyncing = isSyncing;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }
    
    public void setSyncSize(long syncSize) {
        this.syncSize = syncSize;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }
    
    public void setSyncFilePath(String syncFilePath) {
        this.syncFilePath = syncFilePath;
    }

    public void setCurrentFile(String currentFile) {
        this.currentFile = currentFile;
    }

    /**
     * Session file path, taken from the file path when the document is initialized.
     */
    public String getSessionFilePath() {
        return sessionFilePath;
    }

    public String getCurrentFile() {
        return currentFile;
    }
    
    public long getSyncSize() {
        return syncSize;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getSyncFilePath() {
        return syncFilePath;
    }

    public void setSessionFilePath(String filePath) {
        this.sessionFilePath = filePath;
    }
    
    public String getStorageId() {
        return storageId;
    }
    
    public long getSyncUpdateTime() {
        return syncUpdateTime;
    }
    
    public boolean isSyncDone() {
        return isSyncDone;
    }

    public boolean isSyncPending(){
        return isSyncPending;
    }

    public boolean isSyncing(){
        return isSyncing;
    }
}
