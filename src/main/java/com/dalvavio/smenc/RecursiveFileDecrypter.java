/*
 * Decrypts a queue of FileInfo items one at a time, driving each file's event-based state machine
 * and reacting to the FileState values it reports as an Observer. The constructor shows a progress
 * dialog listing the files and hands it to the file list fragment; nothing is processed until
 * decryptNext is called. decryptNext peeks each file through its storage provider and either skips
 * it or sends OPEN. update() then shows passphrase prompts and moves to the next file on
 * completion or error. The queue is the caller's list, shared with the cancel paths, which clear
 * it.
 */
package com.dalvavio.smenc;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.dalvavio.jbase.ByteUtils;
import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.FileListFragment;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.adapter.EncryptionFileListAdapter;
import com.dalvavio.smenc.ui.dialog.EncryptionListDialogFragment;
import com.dalvavio.smenc.ui.dialog.KeyPassphraseEnterDialog;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class RecursiveFileDecrypter implements Observer {

    /**
     * Looked up once; supplies strings and context for toasts and hosts the dialog.
     */
    private final FileListFragment listFragment;
    private final EncryptionListDialogFragment dialog;
    /**
     * Same object as this, usable from the anonymous ResultReceiver where this would mean the
     * receiver.
     */
    private final RecursiveFileDecrypter self = this;
    /**
     * The caller's list itself, not a copy: decryptNext removes from its front and the cancel
     * paths clear it, so the caller sees these changes.
     */
    private List<FileInfo> backlog;

    public RecursiveFileDecrypter(List<FileInfo> files, int provider) {
        // The dialog gets its own copy, so it keeps listing every file while backlog shrinks.
        ArrayList<FileInfo> dialogFileList = new ArrayList<FileInfo>(files);
        backlog = files;

        // Requires the main fragment manager to hold a FileListFragment under filelist_frag; it is
        // used right away to show the dialog.
        listFragment = (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);
        dialog = EncryptionListDialogFragment.newInstance(false,
                provider, new EncryptionListDialogFragment.OnCancelListener() {
                    private static final long serialVersionUID = -2138104110092398104L;

                    @Override
                    public void onCancel() {
                        // Only files still queued are detached and cancelled; the file in progress
                        // was already taken out of backlog by decryptNext.
                        for (FileInfo info : backlog) {
                            info.deleteObserver(RecursiveFileDecrypter.this);
                            info.sendEvent(FileEvent.CANCEL);
                        }
                        backlog.clear();
                    }
                });

        dialog.setFileInfoList(dialogFileList);

        dialog.show(listFragment.getFragmentManager(), "EncryptionListDialogFra");

        listFragment.setEncryptionDialog(dialog);

    }

    /**
     * new Handler() binds delivery to the calling thread's Looper, so this must be called on a
     * thread that has one.
     */
    private ResultReceiver createPassphraseReceiver(final FileInfo file) {
        return new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                switch (resultCode) {
                // With a passphrase, the bytes go to the file's state machine and this observer
                // stays attached for the states that follow.
                case 6578:
                    if (resultData.containsKey("passphrase")) {
                        String pw = resultData.getString("passphrase");
                        byte[] key;
                        // HTML5-encrypted files get the PKCS#5 UTF-8 bytes of the passphrase, all
                        // others the UTF-16 bytes from ByteUtils.
                        if (file.isHTML5Encrypted()) {
                            key = org.bouncycastle.crypto.PBEParametersGenerator
                                    .PKCS5PasswordToUTF8Bytes(pw.toCharArray());
                        } else {
                            key = ByteUtils.toUtf16Bytes(pw);
                        }
                        file.sendEvent(FileEvent.PASSPHRASE_ENTERED, key);
                    } else {
                        // Received OK without a passphrase: cancel this
                        // operation in the file state machine.
                        file.deleteObserver(self);
                        file.sendEvent(FileEvent.CANCEL);
                    }
                    break;
                // Cancels only this file and continues with the next queued one.
                case 6579:
                    file.deleteObserver(self);
                    file.sendEvent(FileEvent.CANCEL);
                    decryptNext();
                    break;
                // Cancels this file and every queued one and empties backlog; decryptNext is not
                // called, so processing ends here.
                case 6580:
                    file.deleteObserver(self);
                    file.sendEvent(FileEvent.CANCEL);
                    for (FileInfo info : backlog) {
                        // RecursiveFileDecrypter.this.self is the same object as self.
                        info.deleteObserver(RecursiveFileDecrypter.this.self);
                        info.sendEvent(FileEvent.CANCEL);
                    }
                    backlog.clear();
                    break;
                }
            }
        };
    }

    /**
     * Used whenever a file is skipped so the dialog stops listing it; does nothing when the list
     * view or a suitable adapter is absent.
     */
    private void updateAdapterItem(FileInfo file) {
        if (dialog != null && dialog.getListView() != null && dialog.getListView().getAdapter() != null 
                && dialog.getListView().getAdapter() instanceof EncryptionFileListAdapter) {
            ((EncryptionFileListAdapter) dialog.getListView().getAdapter()).removeFile(file);
        }
    }

    /**
     * Takes the head of backlog and starts a peek download; the callback either skips the file and
     * recurses, or sends OPEN and leaves the next step to update(). Does nothing on an empty
     * backlog.
     */
    public void decryptNext() {
        if (!backlog.isEmpty()) {
            FileInfo info = backlog.remove(0);
            // removeAll drops every further equal entry, so a file listed twice is handled once;
            // e.g. backlog [a, b, a] gives info = a and backlog [b].
            if (backlog.removeAll(Collections.singleton(info))) {
                DalvavioTrace.debug("RecursiveFileDecrypter", "recrypt: left over entries of this fileinfo were "
                        + "removed from Decrypt backlog");
            }
            DalvavioTrace.debug("RecursiveFileDecrypter", "decrypt: " + info.mName);
            StorageProvider provider = StorageProvider.getProvider(info.getProviderId());
            // Attached before the task starts so states the file reports during and after the peek
            // reach update().
            info.addObserver(RecursiveFileDecrypter.this);
            provider.startDownloadTask(info, (peekedInfo, result) -> {
                // Neither encrypted nor HTML5-encrypted: report it, drop it from the dialog,
                // detach and go on.
                if (!peekedInfo.isEncrypted() && !peekedInfo.isHTML5Encrypted()) {
                    String message = String.format(listFragment.getString(R.string.file_not_encrypted), peekedInfo.mName);
                    updateAdapterItem(peekedInfo);
                    Toast.makeText(listFragment.getContext(), message, Toast.LENGTH_SHORT).show();
                    peekedInfo.deleteObserver(RecursiveFileDecrypter.this);
                    decryptNext();
                } else if (!peekedInfo.isEncryptedWithCorpKey() && !peekedInfo.isHTML5Encrypted()) {
                    peekedInfo.setDecryptRequested(true);
                    peekedInfo.sendEvent(FileEvent.OPEN);
                } else {
                    // The remaining cases, HTML5 files with a toast and isEncryptedWithCorpKey
                    // files silently, are skipped.
                    if (peekedInfo.isHTML5Encrypted()) {
                        String message = String.format(listFragment.getString(
                                R.string.html_decrypt_error), peekedInfo.mName);
                        Toast.makeText(listFragment.getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                    updateAdapterItem(peekedInfo);
                    peekedInfo.deleteObserver(RecursiveFileDecrypter.this);
                    decryptNext();
                }
            }, true, false);
        }
    }

    /**
     * This method is notified when files have been uploaded or in case of errors. The next file
     * to be decrypted is then processed via decryptNext().
     *
     * @param observable the currently processed FileInfo
     * @param data the new FileState; other objects are ignored
     */
    @Override
    public void update(Observable observable, Object data) {
        // Unchecked cast; this observer is registered only on FileInfo objects.
        FileInfo info = (FileInfo) observable;

        if (data instanceof FileState) {
            DalvavioTrace.debug("RecursiveFileDecrypter", "update() called with: observable = [" + observable + "], data = [" + data + "]");
            FileState state = (FileState) data;
            switch (state) {
            case ENTER_PASSPHRASE:
                listFragment.updatePassphraseMenu(false);
                // !backlog.isEmpty() is false for the last file, because the current one was
                // already removed from backlog.
                KeyPassphraseEnterDialog.newInstance(
                        info.getKeyName() == null ? "-" : EncryptedFile.baseName(info.getKeyName()),
                        info.mName,
                        true,
                        !backlog.isEmpty(), //show button to skip passphrase for all files
                        createPassphraseReceiver(info))
                .showDialog(MainActivity.getMainFragmentManager());
                break;
            case DELAY_PASSPHRASE:
                // The delay dialog needs the current activity to be a MainActivity; otherwise
                // nothing is done for this state.
                if (MainActivity.getCurrentActivity() instanceof MainActivity) {
                    
                    MainActivity currentActivity = (MainActivity) MainActivity.getCurrentActivity();
                    currentActivity.showDelayPassphraseDialog(info);
                }
                break;
            // Both completion states start the next file.
            case UPLOADED:
                DalvavioTrace.debug("RecursiveFileDecrypter", "update: state==START: " + info.getProviderPath());
                decryptNext();
                break;
            case LOCAL_COPY_FINISHED:
                DalvavioTrace.debug("RecursiveFileDecrypter", "update: state==FAVORITE_START: " + info.getProviderPath());
                decryptNext();
                break;
            case ERROR_MESSAGE:
                // Detached before the event below, so states that event produces no longer reach
                // update().
                info.deleteObserver(self);

                DalvavioTrace.debug("RecursiveFileDecrypter", " ERROR MESSAGE: " + info.getErrorMessage()
                        + " for: " + info.mName);

                // getErrorMessage is used as a string resource id with the file name as format
                // argument; 0 or less is only logged.
                if (info.getErrorMessage() > 0) {
                    String msg = MainActivity.getAppContext().getString(info.getErrorMessage(), info.mName);
                    Toast.makeText(MainActivity.getAppContext(), msg, Toast.LENGTH_LONG).show();
                } else {
                    DalvavioTrace.error("RecursiveFileDecrypter", "update: error message not found " + info.getErrorMessage());
                }

                info.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
                decryptNext();
                break;
            default:
                break;
            }
        }
    }
}
