/*
 * Shows the files of an encryption or decryption job and drops each one from the list once its
 * work is finished. getView binds a FileInfo into an EncryptionFileListEntry row and registers
 * this adapter as an Observer of that file. update then reacts to state changes by removing the
 * file, unregistering itself and refreshing the list. The job type and provider id are fixed at
 * construction and passed to every row.
 */
package com.dalvavio.smenc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.EncryptionFileListEntry;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class EncryptionFileListAdapter extends BaseAdapter implements Observer {

    private static final String TAG = "EncryptionFileListAdapt";

    /**
     * Shared with the caller by reference, so removals here also change the caller's list.
     */
    private List<FileInfo> files;
    private final LayoutInflater inflater;

    private boolean encryptionJob;
    private int viewProvider;

    public EncryptionFileListAdapter(final Context context, final boolean encryptionJob, final int provider,
            final List<FileInfo> files) {
        this.encryptionJob = encryptionJob;
        viewProvider = provider;
        this.files = files;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Ids are positions, so they shift when a file is removed.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public FileInfo getItem(final int position) {
        // A null list makes the adapter empty: getCount returns 0 and getItem returns null.
        if (files != null) {
            return files.get(position);
        } else {
            return null;
        }
    }

    public void removeFile(final FileInfo file) {
        files.remove(file);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (files != null) ? files.size() : 0;
    }

    @Override
    public View getView(final int position, final View currentView, final ViewGroup parent) {
        View view;

        if (currentView == null) {
            view = inflater.inflate(R.layout.encryption_filelist_entry, parent, false);
        } else {
            view = currentView;
        }

        FileInfo file = getItem(position);

        // The root of the layout must be an EncryptionFileListEntry, or this cast throws.
        EncryptionFileListEntry efle = (EncryptionFileListEntry) view;
        efle.setViewProvider(viewProvider);
        efle.setEncryptionJob(encryptionJob);
        efle.bind(file);
        // java.util.Observable ignores an observer that is already registered, so rebinding the
        // same file adds no duplicate.
        file.addObserver(this);

        return view;
    }

    @Override
    public void update(final Observable observable, final Object data) {
        DalvavioTrace.debug(TAG, "update() called with: o = [" + observable + "], arg = [" + data + "]");
        if (observable instanceof FileInfo) {
            FileInfo fileInfo = (FileInfo) observable;

            switch (fileInfo.getState()) {
                case START:
                    DalvavioTrace.debug(TAG, "update: enc-requested: " + fileInfo.isEncryptionRequested()
                                    + ", dec-requested: " + fileInfo.isDecryptRequested());
                    // At START a file is dropped only when neither encryption nor decryption was
                    // requested and its provider is the vault or local storage. For example, an
                    // unrequested local file disappears at once, while a requested one stays in
                    // the list.
                    if (!fileInfo.isEncryptionRequested()
                            && !fileInfo.isDecryptRequested()
                            && StorageProvider.isVaultOrLocal(fileInfo.getProviderId())) {
                        files.remove(fileInfo);
                        fileInfo.deleteObserver(this);
                        notifyDataSetChanged();
                    }
                    break;
                case UPLOADED:
                // Both finished states remove the file unconditionally; every other state leaves
                // the row in place.
                case LOCAL_COPY_FINISHED:
                    files.remove(fileInfo);
                    fileInfo.deleteObserver(this);
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
