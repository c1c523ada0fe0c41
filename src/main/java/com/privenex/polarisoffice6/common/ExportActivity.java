/*
 * An activity that sets up its toolbar base, then shows the export layout as its only content.
 */
package com.privenex.polarisoffice6.common;

import android.os.Bundle;

import app.ui.ToolbarActivity;
import com.privenex.polarisoffice6.LayoutIds;

public class ExportActivity extends ToolbarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.fm_export);
	}

}
