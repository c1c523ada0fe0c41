/*
 * Keeps two insertion-ordered maps keyed by option name: checked holds each state and decides
 * which options are listed and in what order, while enabled marks options that may not change.
 * show copies the states into an array that the list listener edits; OK writes that array back
 * into checked and builds the message, and Cancel drops it. setChecked, setEnabled and resetItem
 * only touch the maps, so they affect the next show, not a dialog already open.
 */
package com.privenex.polarisoffice6.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privenex.office.baseframe.EvBaseViewerFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The view options dialog: a list of named on/off options in the order they were set. OK sends the
 * handler a message whose what is the dialog id and whose data holds each enabled option's name
 * with its Boolean state.
 */
public class SelectionDialog {

	/**
	 * Supplies the activity for the dialog; show does nothing while the fragment has none.
	 */
	private final EvBaseViewerFragment frame;
	private final int theme;
	private final int dialogId;
	private final Map<String, Boolean> checked = new LinkedHashMap<String, Boolean>();
	/**
	 * An option missing here counts as enabled, see isEnabled.
	 */
	private final Map<String, Boolean> enabled = new LinkedHashMap<String, Boolean>();
	private Handler handler;
	private AlertDialog dialog;

	public SelectionDialog(EvBaseViewerFragment frame, int theme, int dialogId) {
		this.frame = frame;
		this.theme = theme;
		this.dialogId = dialogId;
	}

	public void setChecked(String option, boolean value) {
		checked.put(option, value);
	}

	/** A disabled option is shown but cannot be changed and is not reported. */
	public void setEnabled(String option, boolean value) {
		enabled.put(option, value);
		// Also registers the option in checked, as off, so it appears in the list; a state already
		// set is kept.
		if (!checked.containsKey(option))
			checked.put(option, false);
	}

	public void resetItem(String option) {
		// Only known options are turned off; an unknown name is not added.
		if (checked.containsKey(option))
			checked.put(option, false);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	private boolean isEnabled(String option) {
		Boolean value = enabled.get(option);
		// A missing entry or true both count as enabled.
		return value == null || value;
	}

	public void show() {
		if (frame.getActivity() == null)
			return;
		// Snapshot of the option order; the listeners index into it and into states by the same
		// position.
		final ArrayList<String> options = new ArrayList<String>(checked.keySet());
		final boolean[] states = new boolean[options.size()];
		String[] labels = new String[options.size()];
		for (int i = 0; i < states.length; i++) {
			states[i] = checked.get(options.get(i));
			// the option's key in words: REFLOW_TEXT reads "Reflow text"
			labels[i] = options.get(i).charAt(0) + options.get(i).substring(1).toLowerCase(java.util.Locale.ROOT).replace('_', ' ');
		}
		// theme is the AlertDialog theme resource.
		dialog = new AlertDialog.Builder(frame.getActivity(), theme)
				.setMultiChoiceItems(labels, states, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface d, int which, boolean isChecked) {
						// A tap on a disabled option is undone: !isChecked is the state before the
						// tap, so both the list item and states go back to it.
						if (isEnabled(options.get(which)))
							states[which] = isChecked;
						else
							((AlertDialog) d).getListView().setItemChecked(which, states[which] = !isChecked);
					}
				})
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						Bundle data = new Bundle();
						for (int i = 0; i < states.length; i++) {
							// Every state is written back, disabled ones unchanged; only enabled
							// options go into the bundle, so a disabled option has no key there.
							checked.put(options.get(i), states[i]);
							if (isEnabled(options.get(i)))
								data.putBoolean(options.get(i), states[i]);
						}
						// Without a handler OK still stores the states but sends nothing.
						if (handler != null) {
							Message msg = handler.obtainMessage(dialogId);
							msg.setData(data);
							handler.sendMessage(msg);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		dialog.show();
	}

	public boolean isShowing() {
		// dialog stays null until the first show.
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		if (isShowing())
			dialog.dismiss();
	}
}
