/*
 * Encrypts a queue of FileInfo items with one target key, using the storage provider chosen by
 * mode. encryptNext skips files without write permission, Google Docs, HTML5-encrypted files and
 * one already-encrypted case, and sends ENCRYPT_START with the key for the rest. The file list
 * fragment is detached as an observer while a file is handled here and re-attached when it is
 * skipped before the peek. Passphrase prompts answer through a ResultReceiver that sends both the
 * entered bytes and the target key. The optional dialog and completion callback are set up in the
 * constructor; the callback runs when encryptNext finds backlog empty.
 */
package com.dalvavio.smenc;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.dalvavio.jbase.ByteUtils;
import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.FileListFragment;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.adapter.EncryptionFileListAdapter;
import com.dalvavio.smenc.ui.dialog.EncryptionListDialogFragment;
import com.dalvavio.smenc.ui.dialog.KeyPassphraseEnterDialog;
import com.dalvavio.smenc.utils.EncryptionProcessCounter;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The recursive file recrypter is responsible for processing the list of files. That is, it is
 * observing each FileInfo but starts the processing of the next file from the list directly when
 * the current is finished (or failed).
 */
public class RecursiveFileRecrypter implements Observer {

    /**
     * Also an observer of the files; encryptNext swaps it out while a file is processed here.
     */
    private final FileListFragment listFragment;
    private final EncryptionListDialogFragment dialog;
    /**
     * Sent with ENCRYPT_START and PASSPHRASE_ENTERED, and compared by reference with the data
     * encryption key in the peek callback.
     */
    private final EncryptionKey key;
    /**
     * May be null; run only from encryptNext when called with an empty backlog.
     */
    private final RecryptCallback callback;
    /**
     * The caller's list itself, so removals and clearing here are visible to the caller.
     */
    private final List<FileInfo> backlog;
    /**
     * Selects the StorageProvider in encryptNext and is passed to the dialog.
     */
    private int mode;
    /**
     * The file most recently taken from backlog; the peek callback falls back to it and uses it
     * for dialog updates.
     */
    private FileInfo currentFile;
    /**
     * May be null; DELAY_PASSPHRASE_RECRYPT then sends DELAY_PROGRESS with 0 instead of showing a
     * dialog.
     */
    private MainActivity activity;

    public RecursiveFileRecrypter(MainActivity activity, List<FileInfo> files, EncryptionKey key, int mode) {
        // Shows a cancellable dialog and sets no callback.
        this(activity, files, key, mode, null, false, true);
    }

    public RecursiveFileRecrypter(MainActivity activity, List<FileInfo> files, EncryptionKey key, int mode,
                                  RecryptCallback callback, boolean disableCancel, boolean showDialog) {
        this.activity = activity;
        backlog = files;
        // Separate copy for the dialog, so it keeps listing files while backlog shrinks.
        ArrayList<FileInfo> dialogFileList = new ArrayList<FileInfo>(files);
        this.key = key;
        this.mode = mode;
        listFragment = (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);
        // Without a dialog, updateAdapterItem does nothing because dialog is null.
        if (showDialog) {
            dialog = EncryptionListDialogFragment.newInstance(true,
                    mode, new EncryptionListDialogFragment.OnCancelListener() {
                        private static final long serialVersionUID = -2138104110092398104L;

                        @Override
                        public void onCancel() {
                            for (FileInfo info : backlog) {
                                info.deleteObserver(RecursiveFileRecrypter.this);
                                info.sendEvent(FileEvent.CANCEL);
                            }
                            backlog.clear();
                        }
                    },
                    disableCancel);
            // disableCancel goes both to newInstance and to setCancelable, so back press and
            // outside touches cannot dismiss the dialog either.
            dialog.setCancelable(!disableCancel);
            dialog.setFileInfoList(dialogFileList);
            dialog.show(listFragment.getFragmentManager(), "EncryptionListDialogFra");
            listFragment.setEncryptionDialog(dialog);
        } else {
            this.dialog = null;
        }
        this.callback = callback;
    }

    /**
     * new Handler() requires a Looper on the calling thread; unlike the decrypter, cancelled files
     * are also removed from backlog.
     */
    private ResultReceiver createPassphraseReceiver(final FileInfo file) {
        return new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                switch (resultCode) {
                case 6578:
                    if (resultData.containsKey("passphrase")) {
                        String pw = resultData.getString("passphrase");
                        byte[] key;
                        if (file.isHTML5Encrypted()) {
                            key = org.bouncycastle.crypto.PBEParametersGenerator
                                    .PKCS5PasswordToUTF8Bytes(pw.toCharArray());
                        } else {
                            key = ByteUtils.toUtf16Bytes(pw);
                        }
                        // Both the entered bytes and the target key travel with the event, so the
                        // file can be unlocked and encrypted again.
                        file.sendEvent(FileEvent.PASSPHRASE_ENTERED, key, RecursiveFileRecrypter.this.key);
                    } else {
                        // Received OK without a passphrase: cancel this
                        // operation in the file state machine.
                        backlog.remove(file);
                        file.sendEvent(FileEvent.CANCEL);
                        file.deleteObserver(RecursiveFileRecrypter.this);
                    }
                    break;
                // Cancels only this file and continues with the next queued one.
                case 6579:
                    backlog.remove(file);
                    file.sendEvent(FileEvent.CANCEL);
                    file.deleteObserver(RecursiveFileRecrypter.this);
                    encryptNext();
                    break;
                // Cancels this file and every queued one and empties backlog; encryptNext is not
                // called, so this path does not run the callback.
                case 6580:
                    file.deleteObserver(RecursiveFileRecrypter.this);
                    file.sendEvent(FileEvent.CANCEL);
                    for (FileInfo info : backlog) {
                        info.deleteObserver(RecursiveFileRecrypter.this);
                        info.sendEvent(FileEvent.CANCEL);
                    }
                    backlog.clear();
                    break;
                }
            }
        };
    }

    /**
     * Used whenever a file is skipped so the dialog stops listing it.
     */
    private void updateAdapterItem(FileInfo file) {
        if (dialog != null && dialog.getListView() != null && dialog.getListView().getAdapter() != null 
                && dialog.getListView().getAdapter() instanceof EncryptionFileListAdapter) {
            ((EncryptionFileListAdapter) dialog.getListView().getAdapter()).removeFile(file);
        }
    }

    /**
     * Each call consumes one file: skips recurse directly, while a started encryption continues in
     * update() at UPLOADED, LOCAL_COPY_FINISHED, SKIP_RECRYPT or ERROR_MESSAGE. The chain ends
     * when backlog is empty, which runs the callback.
     */
    public void encryptNext() {
        if (!backlog.isEmpty()) {
            currentFile = backlog.remove(0);
            // A file listed twice is handled once; e.g. backlog [a, b, a] gives currentFile = a
            // and backlog [b].
            if (backlog.removeAll(Collections.singleton(currentFile))) {
                DalvavioTrace.debug("RecursiveFileRecrypter", "recrypt: left over entries of this fileinfo were "
                        + "removed from Recrypt backlog");
            }
            // Swap observers so the file's states come here rather than to the fragment while it
            // is processed.
            currentFile.deleteObserver(listFragment);
            currentFile.addObserver(this);
            // Files without write permission are reported, dropped from the dialog, given back to
            // the fragment and skipped.
            if (!currentFile.hasWritePermission()) {
                String message = String.format(MainActivity.getAppContext().getString(R.string.encryption_msg_msg),
                        MainActivity.getAppContext().getString(R.string.file_not_encryptable_no_permission),
                        currentFile.mName);
                Toast.makeText(MainActivity.getAppContext(), message, Toast.LENGTH_LONG).show();
                updateAdapterItem(currentFile);
                currentFile.deleteObserver(this);
                currentFile.addObserver(listFragment);
                encryptNext();
            } else if (currentFile.isGoogleDoc()) {
                String message = String.format(MainActivity.getAppContext().getString(R.string.encryption_msg_msg),
                        MainActivity.getAppContext().getString(R.string.file_not_encryptable_google_doc), currentFile.mName);
                Toast.makeText(MainActivity.getAppContext(), message, Toast.LENGTH_LONG).show();
                updateAdapterItem(currentFile);
                currentFile.deleteObserver(this);
                currentFile.addObserver(listFragment);
                encryptNext();
            } else {
                // Chosen by mode, not by the file's own provider id as in the decrypter.
                StorageProvider provider = StorageProvider.getProvider(mode);
                provider.startDownloadTask(currentFile, (info, result) -> {
                    // fall back to the queued file when the peek delivered no usable info
                    if (info == null || result == 7) {
                        info = currentFile;
                    }
                    // HTML5-encrypted files are reported as already protected and skipped.
                    if (info.isHTML5Encrypted()) {
                        //already protected, skip
                        String message = String.format(MainActivity.getAppContext().getString(
                                R.string.encryption_msg_msg),
                                MainActivity.getAppContext().getString(R.string.html_already_protected), info.mName);
                        Toast.makeText(MainActivity.getAppContext(), message, Toast.LENGTH_LONG).show();
                        updateAdapterItem(currentFile);
                        encryptNext();
                        return;
                    } else if (info.isEncrypted() && mode == 12
                            && key == JBKeyStore.getDataEncryptionKey(MainActivity.getAppContext())) {
                        //don't do corp key encryption when already in secure storage
                        DalvavioTrace.debug("RecursiveFileRecrypter", "onPeekCompleted: don't corp key encrypt encrypted files in secure storage");
                        // Reached for an encrypted file when mode is 12 and key is the very same
                        // object as the data encryption key; it is skipped without a message.
                        updateAdapterItem(currentFile);
                        encryptNext();
                        return;
                    }

                    // Registers the provider path with EncryptionProcessCounter before encryption
                    // is requested.
                    EncryptionProcessCounter.beginProcess(info.getProviderPath());
                    info.setEncryptionRequested(true);
                    // From here the queue waits for update() to see a completion or error state.
                    info.sendEvent(FileEvent.ENCRYPT_START, key);
                }, true, false);
            }
        } else {
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    /**
     * This method is notified when files have been uploaded or in case of errors. The next file
     * to be encrypted is then processed via encryptNext().
     *
     * @param observable the currently processed FileInfo
     * @param data the new FileState; other objects are ignored
     */
    @Override
    public void update(Observable observable, Object data) {
        // Unchecked cast; this observer is registered only on FileInfo objects.
        FileInfo info = (FileInfo) observable;
        if (data instanceof FileState) {
            FileState state = (FileState) data;
            DalvavioTrace.debug("RecursiveFileRecrypter", "update: fileinfo: " + info.mName + ", " + state);
            switch (state) {
            case DELAY_PASSPHRASE_RECRYPT:
                if (activity != null) {
                    this.activity.showDelayPassphraseDialog(info);
                } else {
                    //no activity to show the dialog
                    info.sendEvent(FileEvent.DELAY_PROGRESS, 0);
                }    
                break;
            case ENTER_PASSPHRASE_RECRYPT:
                // !backlog.isEmpty() is false for the last file, because the current one was
                // already removed from backlog.
                KeyPassphraseEnterDialog.newInstance(
                        info.getKeyName() == null ? "-" : EncryptedFile.baseName(info.getKeyName()),
                        info.mName,
                        false,
                        !backlog.isEmpty(), //show button to skip passphrase for all files
                        createPassphraseReceiver(info))
                .showDialog(MainActivity.getMainFragmentManager());
                break;
            // Both completion states start the next file.
            case UPLOADED:
                DalvavioTrace.debug("RecursiveFileRecrypter", "update: state==UPLOADED: " + info.getProviderPath());
                encryptNext();
                break;
            case LOCAL_COPY_FINISHED:
                DalvavioTrace.debug("RecursiveFileRecrypter", "update: state==LOCAL_COPY_FINISHED: " + info.getProviderPath());
                encryptNext();
                break;
            // The file chose not to be recrypted: detach and continue.
            case SKIP_RECRYPT:
                DalvavioTrace.debug("RecursiveFileRecrypter", "update: SKIP_RECRYPT " + info.mName);
                info.deleteObserver(this);
                encryptNext();
                break;
            case ERROR_MESSAGE:
                // Detached before ERROR_MESSAGE_HANDLED; unlike the decrypter, no toast is shown
                // and the message id is only logged.
                info.deleteObserver(this);
                DalvavioTrace.debug("RecursiveFileRecrypter", " ERROR MESSAGE: " + info.getErrorMessage()
                        + " for: " + info.mName);

                info.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);

                encryptNext();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Called when encryptNext runs with an empty backlog, including when it is first called on an
     * empty list.
     */
    public interface RecryptCallback {
        void onFinished();
    }
}
