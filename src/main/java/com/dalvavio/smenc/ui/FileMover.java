/*
 * Moves a batch of files once the user picks a destination folder. start opens a folder-selection
 * dialog, and the dialog's result receiver decides what happens next. Result code 10 sends CANCEL
 * to every file. Result code 20 notifies the listener, broadcasts the file count and then sends
 * MOVE_START to each file with the chosen location. The file list and request code are fixed at
 * construction and shared by both outcomes.
 */
package com.dalvavio.smenc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.dialog.ProviderFolderSelectionDialog;

import java.util.List;

public class FileMover {

    public interface OnMoveDoneListener {
        void onDestinationSelected();
    }

    private OnMoveDoneListener listener;
    private int requestCode;
    private List<FileInfo> fileInfos;

    public FileMover(int requestCode, List<FileInfo> fileInfos, OnMoveDoneListener listener) {
        this.requestCode = requestCode;
        this.fileInfos = fileInfos;
        this.listener = listener;
    }

    /**
     * Sends CANCEL to each file in the batch when the user dismisses the chooser with result code
     * 10.
     */
    private void cancelFiles() {
        for (FileInfo fileInfo : fileInfos) {
            fileInfo.sendEvent(FileEvent.CANCEL);
        }
    }

    /**
     * Broadcasts the count before any per-file event. It then walks the list from last to first,
     * so three files are handled at index 2, 1, 0. Each file gets its folder and display path
     * before MOVE_START.
     */
    private void startMove(String folder, String pathToBeShown) {
        broadcastFileCount();
        for (int i = fileInfos.size() - 1; i >= 0; --i) {
            FileInfo fileInfo = fileInfos.get(i);
            fileInfo.setUploadLocation(folder, pathToBeShown);
            fileInfo.sendEvent(FileEvent.MOVE_START);
        }
    }

    /**
     * Sends an app-local broadcast carrying operation code 1 and the batch size. An empty list
     * still broadcasts a count of 0.
     */
    private void broadcastFileCount() {
        Intent intent = new Intent("file.action.file.count");
        intent.putExtra("file.extra.operation", 1);
        intent.putExtra("file.extra.file.count", fileInfos.size());
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(MainActivity.getAppContext()).sendBroadcast(intent);
    }

    private void showDestinationChooser() {
        // new Handler() binds to the calling thread's looper, so onReceiveResult runs on that
        // thread.
        ProviderFolderSelectionDialog dialog = ProviderFolderSelectionDialog.newInstance(R.string.move_to_title, requestCode, new ResultReceiver(new Handler()) {
            // Only result codes 10 and 20 act; any other code leaves the files untouched.
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {

                // move canceled by user
                if (resultCode == 10) {
                    // cancel all files
                    cancelFiles();

                    // destination confirmed
                } else if (resultCode == 20) {
                    // The listener is optional and hears about the choice before any file starts
                    // moving.
                    if (listener != null) {
                        listener.onDestinationSelected();
                    }
                    // Bundle.getString gives null for a missing key, and both values are passed
                    // through to every file unchanged.
                    String folder = resultData.getString("folder");
                    String pathToBeShown = resultData.getString("pathtobeshown");
                    startMove(folder, pathToBeShown);
                }
            }
        });
        dialog.showDialog(MainActivity.getMainFragmentManager());
    }

    /**
     * Only opens the chooser; the files are changed only when the dialog returns a result.
     */
    public void start() {
        showDestinationChooser();
    }

}
