/*
 * Copies a list of files on one provider to a folder the user picks. copy refuses folders when the
 * provider id is 4 and otherwise opens the folder picker. Choosing a target notifies the callback,
 * broadcasts the file count, then gives each file its target and a copy-start event. Cancelling
 * the picker sends every file a cancel event instead.
 */
package com.dalvavio.smenc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.dialog.ProviderFolderSelectionDialog;

import java.util.List;

public class FileCopier
{
    private List<FileInfo> files;
    private int providerId;
    private CopyCallback callback;

    /** Notified once the copy target has been chosen. */
    public interface CopyCallback
    {
        void onTargetSelected();
    }

    FileCopier(int providerId, List<FileInfo> files, CopyCallback cb)
    {
        this.providerId = providerId;
        this.files = files;
        this.callback = cb;
    }

    private void cancelAll()
    {
        for( FileInfo fi : files )
            fi.sendEvent(FileEvent.CANCEL);
    }

    /**
     * One folder anywhere in the list fails the whole check: a long toast with the given message
     * appears, every file is cancelled, and false is returned.
     */
    private boolean validateNoFolders(int messageId)
    {
        for( int i = files.size() - 1; i >= 0; i--)
        {
            if (files.get(i).isFolder())
            {
                Toast.makeText(MainActivity.getAppContext(), messageId, Toast.LENGTH_LONG).show();
                cancelAll();
                return false;
            }
        }
        return true;
    }

    private void startCopy(String folder, String pathToBeShown)
    {
        // The count is broadcast with operation 0 before any file starts; e.g. three files send a
        // file count of 3, then each file, from last to first, gets the target and COPY_START.
        sendFileCountBroadcast();
        for (int i = files.size() - 1; i >= 0; i--)
        {
            FileInfo fi = files.get(i);
            fi.setUploadLocation(folder, pathToBeShown);
            fi.sendEvent(FileEvent.COPY_START);
        }
    }

    private void sendFileCountBroadcast()
    {
        Intent intent = new Intent("file.action.file.count");
        intent.putExtra("file.extra.operation", 0);
        intent.putExtra("file.extra.file.count", files.size());
        LocalBroadcastManager.getInstance(MainActivity.getAppContext()).sendBroadcast(intent);
    }

    private void showFolderPicker()
    {
        ProviderFolderSelectionDialog
                .newInstance(R.string.copy_to_title,
                        providerId,
                        new ResultReceiver(new Handler()) {
                            @Override
                            protected void onReceiveResult(int resultCode, Bundle resultData) {

                                // Code 10 cancels every file; code 20 notifies the callback, then
                                // starts the copy with folder and pathtobeshown from the result;
                                // other codes do nothing.
                                if (resultCode == 10)
                                {
                                    cancelAll();
                                }
                                else if (resultCode == 20)
                                {
                                    if (callback != null)
                                        callback.onTargetSelected();
                                    String newFolder = resultData.getString("folder");
                                    String pathToBeShown = resultData.getString("pathtobeshown");
                                    startCopy(newFolder, pathToBeShown);
                                }
                            }
                        })
                .showDialog(MainActivity.getMainFragmentManager());
    }

    public void copy()
    {
        // Zero means no restriction. Only provider 4 sets a message, and only then is the list
        // checked for folders, so for other providers folders pass unchecked.
        int errorMessage = 0;
        if (providerId == 4) {
            errorMessage = R.string.google_drive_error_copy_not_supported;
        }

        if (errorMessage == 0 || validateNoFolders(errorMessage))
        {
            showFolderPicker();
        }
    }
}
