package com.privenex.document.function.insert;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.command.ExportHandler;
import com.privenex.office.baseframe.EvBaseEditorFragment;

/**
 * Shape insertion: arms the editor to insert the shape picked in the shape panel.
 */
public class ShapeInsertFunction implements ExportHandler {

	private final DocumentFragment fragment;

	public ShapeInsertFunction(DocumentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean startExport(Object... args) {
		((EvBaseEditorFragment) fragment).startInsertShape();
		return true;
	}

	@Override
	public void doExport(Intent data) {
	}

	@Override
	public void onExportReset() {
	}
}
