/*
 * Shows the save-as edit layout (LayoutIds.fm_saveas_edit) in a screen with the shared toolbar
 * behaviour.
 */
package com.privenex.document.function.save;

import android.os.Bundle;

import com.privenex.polarisoffice6.LayoutIds;

import app.ui.ToolbarActivity;

public class SaveAsEditActivity extends ToolbarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.fm_saveas_edit);
	}
}
