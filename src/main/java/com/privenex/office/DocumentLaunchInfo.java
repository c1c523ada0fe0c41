/*
 * Carries the values a document is initialized from: file name and URI, OLE flag, a source-type
 * value, the launch command, template and new-file settings, and sync details. The fields are
 * package-private, and DocumentInfo and its subclasses read them directly during initState.
 * Builder fills one instance through chained setters, and fromActivity assembles one from the
 * launching activity's intent extras.
 */
package com.privenex.office;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Launch information of a document. Collects the values used for
 * initializing a document.
 *
 */
public class DocumentLaunchInfo {
    String fileName;
    Uri fileUri;
    boolean isOle;
    /**
     * Becomes DocumentInfo's source type; isLocalSource treats 4 as local.
     */
    int autoSaveTest;

    // launch command
    int command;
    /**
     * LocalDocumentView copies this to templateMode only when the command is non-zero and the
     * category is 3.
     */
    int pptTemplate;
    /**
     * For commands 2 and 3, LocalDocumentView takes the document's extension from this name.
     */
    String newFile;
    // sync info
    int syncServiceType;
    String targetId;
    String storageId;
    String syncFileId;
    String syncFilePath;
    String syncCurrentFile;
    long syncSize;
    long syncUpdateTime;
    String contentSource;
    
    /**
     * Every setter writes to the same instance, and build returns that instance itself. Setters
     * called after build therefore still change the returned object.
     */
    public static class Builder {
        
        private DocumentLaunchInfo info;
        
        /**
         * The context argument is not kept.
         */
        public Builder(Context context) {
            info = new DocumentLaunchInfo();
        }
        
        public Builder setSyncTargetId(String targetId) {
            info.targetId = targetId;
            return this;
        }
        
        public Builder setFileName(String fileName) {
            info.fileName = fileName;
            return this;
        }
        
        public Builder setFileUri(Uri fileUri) {
            info.fileUri = fileUri;
            return this;
        }
        
        public Builder setOle(boolean isOle) {
            info.isOle = isOle;
            return this;
        }
        
        public Builder setAutoSaveTest(int autoSaveTest) {
            info.autoSaveTest = autoSaveTest;
            return this;
        }
        
        public Builder setCommand(int command) {
            info.command = command;
            return this;
        }
        
        public Builder setPptTemplate(int pptTemplate) {
            info.pptTemplate = pptTemplate;
            return this;
        }
        
        public Builder setNewFile(String newFile) {
            info.newFile = newFile;
            return this;
        }
        
        public Builder setSyncServiceType(int type) {
            info.syncServiceType = type;
            return this;
        }
        
        public Builder setSyncStorageId(String storageId) {
            info.storageId = storageId;
            return this;
        }
        
        public Builder setSyncFileId(String fileId) {
            info.syncFileId = fileId;
            return this;
        }
        
        public Builder setSyncFilePath(String path) {
            info.syncFilePath = path;
            return this;
        }
        
        public Builder setSyncCurrentFile(String currentFile) {
            info.syncCurrentFile = currentFile;
            return this;
        }

        public Builder setSyncSize(long size) {
            info.syncSize = size;
            return this;
        }

        public Builder setSyncUpdateTime(long updatetime) {
            info.syncUpdateTime = updatetime;
            return this;
        }

        public Builder setContentSource(String contentSrc) {
            info.contentSource = contentSrc;
            return this;
        }
        
        public DocumentLaunchInfo build() {
            return info;
        }

        /**
         * Works on a fresh Builder, so this builder's own instance is left untouched. getExtras()
         * returns null for an intent with no extras, so such an intent makes this throw. Missing
         * keys give -1 for command, sync service type, source type and template; 0 for size and
         * update time; false for OLE; and null for strings.
         */
        public DocumentLaunchInfo fromActivity(Activity activity) {
            Intent intent = activity.getIntent();
            Builder builder = new DocumentLaunchInfo.Builder(
                    activity);
            builder.setFileName(intent.getExtras().getString(
                    "key_filename"));
            builder.setFileUri((Uri) intent.getExtras().getParcelable(
                    "key_fileURI"));
            builder.setAutoSaveTest(intent.getIntExtra(
                    "key_auto_save_test", -1));
            builder.setOle(intent.getExtras().getBoolean("key_is_ole"));
            // A missing INTCMD gives -1. That value is non-zero, so LocalDocumentView enters its
            // command branch, matches none of 1, 2 or 3, and leaves editable false.
            builder.setCommand(intent.getExtras().getInt("INTCMD", -1));
            // sync 
            builder.setSyncCurrentFile(intent.getExtras().getString("key_sync_current_file"));
            builder.setSyncFilePath(intent.getExtras().getString("key_sync_file_path"));
            builder.setSyncServiceType(intent.getExtras().getInt("key_sync_service_type", -1));
            builder.setSyncStorageId(intent.getExtras().getString("key_sync_storage_id"));
            builder.setSyncTargetId(intent.getExtras().getString("key_sync_target_id"));
            builder.setSyncFileId(intent.getExtras().getString("key_sync_file_id"));
            builder.setSyncUpdateTime(intent.getExtras().getLong("key_sync_updatetime", 0));
            builder.setContentSource(intent.getExtras().getString("key_contentsrc"));
            builder.setSyncSize(intent.getExtras().getLong("key_sync_size", 0));
            
            
            builder.setPptTemplate(intent.getIntExtra("key_ppt_template", -1));
            builder.setNewFile(intent.getStringExtra("key_new_file"));
            
            return builder.build();
        }
    }
}
