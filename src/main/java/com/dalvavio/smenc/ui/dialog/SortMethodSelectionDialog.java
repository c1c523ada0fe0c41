/*
 * Lets the user pick a sort field with radio buttons and a direction with the two dialog buttons,
 * then reports both to a ResultReceiver passed in through the fragment arguments. On creation the
 * radio group is preset from the sort type stored in ManagedPrefs. The positive button reports a
 * descending sort and the neutral button an ascending one. The dialog does not store the choice
 * itself; it sends result code 1 with a bundle holding "SortType" and "SortDirection" as
 * serializable values.
 */
package com.dalvavio.smenc.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.ui.adapter.SectionFileListAdapter;

/**
 * Sort method selection dialog.
 */
public class SortMethodSelectionDialog extends DialogFragment {

    /**
     * Set from the arguments in onCreateDialog and used by both buttons through sendSortResult.
     */
    private ResultReceiver resultReceiver;

    /**
     * Maps the stored SortType to its radio button id; any value without its own case falls back
     * to the name button.
     */
    private void checkSortOption(RadioGroup sortSelection) {
        // set selected sort option as selected
        SectionFileListAdapter.SortType sortType = ManagedPrefs.getSortType(getContext());
        switch (sortType) {
            case NAME:
                sortSelection.check(R.id.r_sort_by_name);
                break;
            case DATE:
                sortSelection.check(R.id.r_sort_by_date);
                break;
            case EXT:
                sortSelection.check(R.id.r_sort_by_ext);
                break;
            case SIZE:
                sortSelection.check(R.id.r_sort_by_size);
                break;
            default:
                sortSelection.check(R.id.r_sort_by_name);
        }
    }

    public static SortMethodSelectionDialog newInstance(ResultReceiver resultReceiver) {
        SortMethodSelectionDialog dialog = new SortMethodSelectionDialog();
        Bundle arg = new Bundle();
        arg.putParcelable("sort_selection_listener", resultReceiver);
        dialog.setArguments(arg);

        return dialog;
    }

    /**
     * This mapping is the inverse of checkSortOption. If no button is checked,
     * getCheckedRadioButtonId returns -1 and the default branch reports NAME. For example, with
     * the date button checked and the neutral button pressed, the bundle carries DATE and ASC.
     */
    private void sendSortResult(RadioGroup sortSelection, SectionFileListAdapter.SortDirection direction) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SortDirection", direction);

        SectionFileListAdapter.SortType sortType;

        switch (sortSelection.getCheckedRadioButtonId()) {
            case R.id.r_sort_by_date:
                sortType = SectionFileListAdapter.SortType.DATE;
                break;
            case R.id.r_sort_by_ext:
                sortType = SectionFileListAdapter.SortType.EXT;
                break;
            case R.id.r_sort_by_size:
                sortType = SectionFileListAdapter.SortType.SIZE;
                break;
            case R.id.r_sort_by_name:
            default:
                sortType = SectionFileListAdapter.SortType.NAME;
        }
        bundle.putSerializable("SortType", sortType);

        // Result code 1 is the only code this dialog sends, so a receiver can treat any result
        // from it as a sort choice.
        resultReceiver.send(1, bundle);
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments().containsKey("sort_selection_listener")) {
            resultReceiver = getArguments().getParcelable("sort_selection_listener");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View root = getActivity().getLayoutInflater().inflate(R.layout.dialog_sort_method_selection, null);
        builder.setView(root);
        builder.setTitle(R.string.sort_list);

        final RadioGroup sortSelection = root.findViewById(R.id.r_sort_group);
        checkSortOption(sortSelection);

        // Positive means descending and neutral means ascending; the dialog has no separate cancel
        // button.
        builder.setPositiveButton(R.string.dm_sort_desc, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendSortResult(sortSelection, SectionFileListAdapter.SortDirection.DESC);
            }
        });

        builder.setNeutralButton(R.string.dm_sort_asc, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendSortResult(sortSelection, SectionFileListAdapter.SortDirection.ASC);
            }
        });
        return builder.create();
    }

    public void showDialog(FragmentManager manager) {
        show(manager, "SortMethodSelectionDial");
    }
}
