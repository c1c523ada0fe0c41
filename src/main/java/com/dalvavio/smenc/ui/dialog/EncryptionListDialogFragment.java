/*
 * A dialog tracking the files of an encryption or decryption job. newInstance stores job type,
 * provider id, cancel listener and a cancel-disabling flag in the arguments, and onCreateDialog
 * reads them back to build an AlertDialog. The file list is not in the arguments. It must be
 * handed over through setFileInfoList before the dialog shows, because onShow builds the list
 * adapter from it. onShow also wires the cancel button and watches the adapter so the dialog
 * closes when the list runs empty. The instance is retained, so these fields survive configuration
 * changes.
 */
package com.dalvavio.smenc.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.adapter.EncryptionFileListAdapter;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.Serializable;
import java.util.List;

/**
 * A Dialog listing the files of an encryption or decryption job.
 * This dialog does an automatic dismiss when the file list is empty.
 */
public class EncryptionListDialogFragment extends DialogFragment implements DialogInterface.OnShowListener, Serializable {

    /**
     * TAG labels trace output. The other constants are the argument bundle keys read back in
     * onCreateDialog.
     */
    public static final String TAG = "EncryptionListDialogFra";
    public static final String LISTENER = "listener";
    public static final String ENCRYPT_JOB = "encryptJob";
    public static final String STORAGEPROVIDER = "storageprovider";
    public static final String DISABLE_CANCEL = "disableCancel";

    private List<FileInfo> mFileInfoList;
    private int mProviderId;
    private ListView mListView;
    private boolean mIsEncryptJob;
    private OnCancelListener mListener;
    private boolean mDisableCancel;

    /**
     * Retaining the instance keeps mFileInfoList, which lives only in a field, across
     * configuration changes.
     */
    public EncryptionListDialogFragment() {
        setRetainInstance(true);
    }

    public static EncryptionListDialogFragment newInstance(boolean isEncryptJob
            , int storageProviderId
            , OnCancelListener listener) {
        // The short overload leaves cancelling enabled.
        return newInstance(isEncryptJob, storageProviderId, listener, false);
    }

    public static EncryptionListDialogFragment newInstance(boolean isEncryptJob
            , int storageProviderId
            , OnCancelListener listener
            , boolean disableCancel) {
        DalvavioTrace.debug(TAG, "newInstance() called with: storageProvider = [" + storageProviderId + "]");

        EncryptionListDialogFragment dialogFragment = new EncryptionListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ENCRYPT_JOB, isEncryptJob);
        bundle.putInt(STORAGEPROVIDER, storageProviderId);
        // This works because OnCancelListener extends Serializable. The listener object has to be
        // serializable for the bundle to accept it.
        bundle.putSerializable(LISTENER, listener);
        bundle.putBoolean(DISABLE_CANCEL, disableCancel);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Missing keys fall back to -1 and false. With no arguments at all, the fields keep
            // their Java defaults (0 and false).
            mProviderId = getArguments().getInt(STORAGEPROVIDER,-1);
            mListener = (OnCancelListener) getArguments().getSerializable(LISTENER);
            mIsEncryptJob = getArguments().getBoolean(ENCRYPT_JOB,false);
            mDisableCancel = getArguments().getBoolean(DISABLE_CANCEL, false);
        }

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(R.layout.dialog_encryption_list);

        if(mIsEncryptJob) {
            builder.setTitle(R.string.encryption_in_progress);
        } else {
            builder.setTitle(R.string.decryption_in_progress);
        }

        if (!mDisableCancel) {
            // The null listener is a placeholder. The real click handling for this button is
            // attached in onShow, once the button exists.
            builder.setNegativeButton(R.string.button_cancel, null);
        }

        // With a null listener, AlertDialog just dismisses on click, so this button closes the
        // dialog without notifying the cancel listener.
        builder.setPositiveButton(R.string.button_to_background, null);

        // Create the AlertDialog object and return it
        final Dialog dialog = builder.create();
        dialog.setOnShowListener(this);
        // The fragment's cancelable flag governs back-press cancelling. Touch-outside is set on
        // the dialog itself, so both are needed to lock the dialog.
        setCancelable(!mDisableCancel);
        dialog.setCanceledOnTouchOutside(!mDisableCancel);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // For a retained fragment, clearing the dismiss message keeps teardown of the view during
        // a configuration change from dismissing the fragment.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // the cancel button notifies the listener before dismissing
        AlertDialog alertDialog = (AlertDialog) dialog;
        alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE);
        if(negativeButton != null) {
            // Setting the button's own click listener replaces AlertDialog's auto-dismiss, which
            // is why dismiss is called explicitly after the listener runs.
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onCancel();
                    }
                    EncryptionListDialogFragment.this.dismiss();
                }
            });
        }

        // init list
        final EncryptionFileListAdapter adapter = new EncryptionFileListAdapter(getContext(), mIsEncryptJob, mProviderId, mFileInfoList);
        // Each change notification rechecks the count. For example, when the last file is removed
        // and the count drops to 0, the dialog dismisses itself.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                DalvavioTrace.debug(TAG, "onChanged: count: " + adapter.getCount());
                if (adapter.getCount() < 1) {
                    dismiss();
                }
            }
        });

        // The list comes from android.R.id.list in dialog_encryption_list. If that id is absent,
        // no adapter is attached and nothing fails.
        mListView = (ListView) alertDialog.findViewById(android.R.id.list);
        if(mListView != null) {
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Read only in onShow. Replacing the list after the dialog has shown does not reach the
     * adapter already built.
     */
    public void setFileInfoList(List<FileInfo> fileInfoList) {
        mFileInfoList = fileInfoList;
    }

    /**
     * Extends Serializable so instances can travel in the argument Bundle.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public interface OnCancelListener extends Serializable {
        void onCancel();
    }
}
