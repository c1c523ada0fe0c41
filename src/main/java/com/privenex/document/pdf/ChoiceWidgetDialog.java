package com.privenex.document.pdf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.privenex.office.evengine.EvInterface;

/**
 * Picks the value of a PDF form choice field (list or combo box): one option, or several when
 * multiSelect is set. The chosen options are written back to the field, one a line, with
 * IModifyPDFAnnotation.
 */
public class ChoiceWidgetDialog extends DialogFragment {

	private final EvInterface evInterface;
	private final int type;
	private final long annot;
	private final int numberOfOptions;
	private final boolean multiSelect;

	/** The platform's, when it makes the screen again: the document is opened anew then, so this field's dialog closes. */
	public ChoiceWidgetDialog() {
		this(null, 0, 0L, 0, false);
	}

	public ChoiceWidgetDialog(EvInterface evInterface, int type, long annot, int numberOfOptions, boolean multiSelect) {
		this.evInterface = evInterface;
		this.type = type;
		this.annot = annot;
		this.numberOfOptions = numberOfOptions;
		this.multiSelect = multiSelect;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (evInterface == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String[] options = new String[numberOfOptions];
		for (int i = 0; i < numberOfOptions; i++)
			options[i] = evInterface.IGetPDFWidgetChoiceOption(annot, i);
		final boolean[] checked = new boolean[numberOfOptions];
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(getTag());
		if (multiSelect) {
			builder.setMultiChoiceItems(options, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
					.setPositiveButton(android.R.string.ok, (dialog, which) -> {
						StringBuilder value = new StringBuilder();
						for (int i = 0; i < numberOfOptions; i++)
							if (checked[i]) value.append(value.length() > 0 ? "\n" : "").append(options[i]);
						evInterface.IModifyPDFAnnotation(annot, value.toString(), type, 0L);
					})
					.setNegativeButton(android.R.string.cancel, null);
		} else {
			builder.setItems(options, (dialog, which) -> evInterface.IModifyPDFAnnotation(annot, options[which], type, 0L));
		}
		return builder.create();
	}
}
