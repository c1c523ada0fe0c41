package com.privenex.polarisoffice6.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.privenex.common.dialog.DialogHostFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.StringIds;

/**
 * The export form (ExportFragment) in a dialog, as the large screen's export asks
 * (DialogViewType.EXPORT): the form reads the export intent it is shown with, enables OK while its
 * name can be used, and OK sends the form's action, which answers the document with request 29.
 */
public class ExportDialog extends DialogHostFragment {
    private ExportFragment form;

    @Override
    protected AlertDialog createDialog() {
        View content = getActivity().getLayoutInflater().inflate(R.layout.fm_export_dialog, null);
        form = (ExportFragment) getFragmentManager().findFragmentByTag("export_dialog");
        AlertDialog alert = new AlertDialog.Builder(getActivity(), getDialogTheme()).setTitle(StringIds.dm_actionbar_export).setView(content)
                .setPositiveButton(StringIds.cm_btn_ok, (DialogInterface d, int which) -> form.onAction(0))
                .setNegativeButton(StringIds.cm_btn_cancel, null).create();
        alert.create();   // the buttons exist before the form sets OK's state
        return alert;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        form.setDialog(dialog);
        form.setIntent(getDialogIntent());
        form.initFromIntent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (form != null)
            getFragmentManager().beginTransaction().remove(form).commitAllowingStateLoss();
    }
}
