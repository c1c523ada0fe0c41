package com.privenex.document.pdf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.EditText;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * Text entry for a PDF form text field. The field's current text is shown; the confirmed text is
 * written back to the field with IModifyPDFAnnotation.
 */
public class AnnotInputDialog extends DialogFragment {

	private final EvInterface evInterface;
	private final EV.PDF_ANNOT_ITEM item;

	/** The platform's, when it makes the screen again: the document is opened anew then, so this field's dialog closes. */
	public AnnotInputDialog() {
		this(null, null);
	}

	public AnnotInputDialog(EvInterface evInterface, EV.PDF_ANNOT_ITEM item) {
		this.evInterface = evInterface;
		this.item = item;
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
		final EditText edit = new EditText(getActivity());
		edit.setText(item.szContents);
		return new AlertDialog.Builder(getActivity())
				.setTitle(getTag())
				.setView(edit)
				.setPositiveButton(android.R.string.ok, (dialog, which) ->
						evInterface.IModifyPDFAnnotation(item.pAnnot, edit.getText().toString(), 0L, 0L))
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
