/*
 * Hosts a save-as dialog whose body is a layout holding a SaveAsViewFragment. OK tells that
 * fragment to act, and both buttons dismiss. A result listener taken from the arguments is handed
 * to the fragment when the dialog is built. Once the activity exists, the fragment receives the
 * dialog, intent and request code before its save parameters are initialised. The nested fragment
 * is removed when the view is torn down.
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

public class SaveAsEditDialog extends DialogHostFragment {
	private SaveAsViewFragment viewFragment;

	private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Action 0 runs only for the positive button; cancel just closes.
			if (which == AlertDialog.BUTTON_POSITIVE){
				viewFragment.onAction(0);
			}
			dismiss();
		}
	};

	@Override
	protected AlertDialog createDialog() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(LayoutIds.fm_saveas_edit, null);

		// The fragment can be found only after the layout that declares it has been inflated.
		viewFragment = (SaveAsViewFragment) getFragmentManager().findFragmentById(IdRes.save_as_edit_fragment);
		// Passes whatever applyArguments stored, so arguments must be applied before the dialog is
		// built.
		viewFragment.setResultListener(resultListener);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), DialogHostFragment.getDialogTheme())
			.setPositiveButton(positiveButtonText, clickListener)
			.setNegativeButton(negativeButtonText, clickListener)
			.setView(contentView);

		// Use a custom title layout when the feature flag is on
		if( MediaUtils.FeatureFlags.isFormsEnabled() ){
			// A custom title view replaces the default title, and its TextView is kept in the
			// inherited titleView field.
			View titleView = inflater.inflate(LayoutIds.dialog_custom_title, null);
			this.titleView = (TextView) titleView.findViewById( IdRes.myTitle );
	        this.titleView.setText(titleRes);
			builder.setCustomTitle(titleView);
		}

		return builder.show();
	}

	@Override
	public void applyArguments(DialogViewType type, Object... args) {
		// args[0] is not read. args[1] must be a DialogResultListener or the cast throws. With
		// fewer than two arguments the listener is left unchanged.
		if( args != null && args.length >= 2 )
			this.resultListener = (DialogResultListener) args[1];
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on createDialog having already run, since viewFragment is assigned there.
		// initSaveParams is called last, after its inputs are set.
		viewFragment.setDialog(dialog);
		viewFragment.setIntent(getDialogIntent());
		viewFragment.setRequestCode(getRequestCode());
		viewFragment.initSaveParams();
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
		// createDialog reads these labels and the title, so they are assigned before the base
		// onCreateDialog runs.
		positiveButtonText = StringIds.cm_btn_ok;
		negativeButtonText = StringIds.cm_btn_cancel;
		titleRes = StringIds.dm_save_as;
		return super.onCreateDialog(savedInstanceState);
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (viewFragment != null) {
			// commitAllowingStateLoss lets the removal go through even after the activity's state
			// was saved.
			getFragmentManager().beginTransaction().remove(viewFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
}
