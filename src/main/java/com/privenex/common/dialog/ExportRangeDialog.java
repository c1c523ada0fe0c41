package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.privenex.polarisoffice6.StringIds;

/**
 * The pages an image export prints (DialogViewType.EXPORT_RANGE): all pages (range 1) or the current
 * page (range 2); OK answers the export form's range listener.
 */
public class ExportRangeDialog extends BaseDialogFragment {

    private DialogCallbacks.RangeSelectListener rangeListener;
    private int range = 1;

    public void setRangeListener(DialogCallbacks.RangeSelectListener listener) { this.rangeListener = listener; }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] ranges = { getString(StringIds.dm_all_pages), getString(StringIds.dm_current_page) };
        return new AlertDialog.Builder(getActivity(), DialogThemes.getTheme()).setTitle(StringIds.dm_actionbar_export)
                .setSingleChoiceItems(ranges, range - 1, (dialog, which) -> range = which + 1)
                .setPositiveButton(StringIds.cm_btn_ok, (dialog, which) -> rangeListener.onRangeSelected(range, getActivity()))
                .setNegativeButton(StringIds.cm_btn_cancel, null).create();
    }
}
