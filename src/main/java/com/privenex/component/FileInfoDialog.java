package com.privenex.component;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.privenex.common.dialog.DialogHostFragment;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.StringIds;

/**
 * The file info form in a dialog, as a large screen's Properties asks: FileInfoEditFragment for
 * DialogViewType.FILE_INFO_EDIT (the dialog's tag), else FileInfoViewFragment. The form reads the
 * intent the dialog is shown with; OK closes it.
 */
public class FileInfoDialog extends DialogHostFragment {
    private FileInfoViewFragment form;

    @Override
    protected AlertDialog createDialog() {
        View content = getActivity().getLayoutInflater().inflate(DialogViewType.FILE_INFO_EDIT.getString().equals(getTag())
                ? R.layout.dv_file_info_edit_dialog : R.layout.dv_file_info_view_dialog, null);
        form = (FileInfoViewFragment) getFragmentManager().findFragmentByTag("file_info_dialog");
        return new AlertDialog.Builder(getActivity(), getDialogTheme()).setTitle(StringIds.cm_information).setView(content)
                .setPositiveButton(StringIds.cm_btn_ok, null).create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        form.setIntent(getDialogIntent());
        form.loadFileInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (form != null)
            getFragmentManager().beginTransaction().remove(form).commitAllowingStateLoss();
    }
}
