/*
 * Shows a save-as dialog built around the SaveAsViewFragment declared in its view layout, with OK
 * and Cancel buttons and an optional custom title. Unlike the edit variant, it gives the fragment
 * no result listener. After the activity is created, it passes the fragment the dialog, the dialog
 * intent and the request code, then has it initialise its save parameters. The fragment is removed
 * when the view is destroyed.
 */
package com.privenex.document.function.save;

import com.privenex.common.dialog.DialogViewType;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.fileutil.MediaUtils;

import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.dialog.DialogHostFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;

public class SaveAsViewDialog extends DialogHostFragment {
	private SaveAsViewFragment viewFragment;

	private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only OK triggers the fragment's action 0; either button then dismisses.
			if (which == AlertDialog.BUTTON_POSITIVE){
				viewFragment.onAction(0);
			}
			dismiss();
		}
	};

	@Override
	protected AlertDialog createDialog() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(LayoutIds.fm_saveas_view, null);

		// Valid only after fm_saveas_view is inflated, as that layout holds the fragment.
		viewFragment = (SaveAsViewFragment) getFragmentManager().findFragmentById(IdRes.save_as_view_fragment);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), DialogHostFragment.getDialogTheme())
			.setPositiveButton(positiveButtonText, clickListener)
			.setNegativeButton(negativeButtonText, clickListener)
			.setView(contentView);
		
		// Use a custom title layout when the feature flag is on
		if( MediaUtils.FeatureFlags.isFormsEnabled() ){
			View titleView = inflater.inflate(LayoutIds.dialog_custom_title, null);
			this.titleView = (TextView) titleView.findViewById( IdRes.myTitle );
			this.titleView.setText(titleRes);
			builder.setCustomTitle(titleView);
		}

		return builder.show();
	}

	@Override
	public void applyArguments(DialogViewType type, Object... args) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Depends on createDialog having assigned viewFragment. initSaveParams follows the three
		// setters.
		viewFragment.setDialog(dialog);
		viewFragment.setIntent(getDialogIntent());
		viewFragment.setRequestCode(getRequestCode());
		viewFragment.initSaveParams();
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
		// These fields feed createDialog, so they are set before the base call.
		positiveButtonText = StringIds.cm_btn_ok;
		negativeButtonText = StringIds.cm_btn_cancel;
		titleRes = StringIds.dm_save_as;
		return super.onCreateDialog(savedInstanceState);
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (viewFragment != null) {
			// commitAllowingStateLoss lets the removal go through even if state was already saved.
			getFragmentManager().beginTransaction().remove(viewFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
	
}
