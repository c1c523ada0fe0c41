package com.privenex.document.word.trace;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ArrayIds;

import java.util.Arrays;

/**
 * Choice list of the tablet memo: the accept list or the reject list. The first entry applies to
 * the current change and moves to the next one, the second to every change.
 */
public class TraceListDialog {

    private final AlertDialog dialog;

    public TraceListDialog(EvBaseViewerFragment fragment, int titleId, String[] items) {
        final boolean accept = Arrays.equals(items, fragment.getActivity().getResources().getStringArray(ArrayIds.word_trace_apply_list));
        dialog = new AlertDialog.Builder(fragment.getActivity())
                .setTitle(titleId)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (which == 0)
                            TraceAPI.getInstance().applyRevision(accept ? TraceAPI.ACCEPTION_TYPE.ACCEPT_THIS_CHANGES : TraceAPI.ACCEPTION_TYPE.REJECT_THIS_CHANGES, TraceAPI.MOVE_TYPE.NEXT);
                        else if (which == 1)
                            TraceAPI.getInstance().applyRevision(accept ? TraceAPI.ACCEPTION_TYPE.ACCEPT_ALL_CHANGES : TraceAPI.ACCEPTION_TYPE.REJECT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
