/*
 * Shows a grid of standard icon indices, reports the tapped one to a listener passed as a
 * Serializable argument, and then closes. EditGroupDialogFragment finds an open picker by the tag
 * used in showDialog and swaps in its own listener after recreation.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.keepasseditor.LayoutResources;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.ui.adapter.IconAdapter;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.Serializable;
import java.util.ArrayList;

public class IconSelectionDialogFragment extends DialogFragment {

    public static IconSelectionDialogFragment newInstance(OnIconSelectedListener clickListener) {
        IconSelectionDialogFragment fragment = new IconSelectionDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("listener", clickListener);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "IconSelectionDialogFra");
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity there is no inflater to use, so the default dialog is returned.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        final OnIconSelectedListener listener;
        if (getArguments() != null) {
            listener = (OnIconSelectedListener) getArguments().getSerializable("listener");
        } else {
            listener = null;
        }

        final ArrayList<Integer> iconsList = new ArrayList<>();
        // Indices 0 through 68 feed the adapter, one grid cell each.
        for (int i = 0; i < 69; i++) {
            iconsList.add(i);
        }

        View view = getActivity().getLayoutInflater().inflate(LayoutResources.dialog_icons, null);
        GridView gridView = (GridView) view.findViewById(ViewIds.gv_icons);
        final IconAdapter iconAdapter = new IconAdapter(getActivity(), iconsList);
        gridView.setAdapter(iconAdapter);

        final OnIconSelectedListener finalListener = listener;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Integer icon = iconAdapter.getItem(position);
                DalvavioTrace.warn("IconSelectionDialogFra", "onItemClick: " + icon);
                if (finalListener != null) {
                    // A null item is reported as -1, which OnIconClickListener ignores.
                    if (icon == null) {
                        finalListener.onSelected(-1);
                    } else {
                        finalListener.onSelected(icon);
                    }
                }
                // The picker closes after any tap, even when there is no listener.
                IconSelectionDialogFragment.this.dismiss();
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        builder.setTitle(StringResourceIds.choose_icon);
        return builder.create();
    }

    /**
     * Extends Serializable so the listener can be stored in the fragment's argument Bundle.
     */
    public interface OnIconSelectedListener extends Serializable {
        void onSelected(int i);
    }
}
