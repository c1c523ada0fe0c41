/*
 * Shows a screen by inflating the dv_file_info_view layout after the ToolbarActivity setup in
 * super.onCreate has run.
 */
package com.privenex.component;

import android.os.Bundle;

import com.privenex.polarisoffice6.LayoutIds;

import app.ui.ToolbarActivity;

public class FileInfoViewActivity extends ToolbarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.dv_file_info_view);
	}
}
