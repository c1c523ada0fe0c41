/*
 * Document activity that shows the main_hwp_activity layout and returns the editor fragment
 * declared in it.
 */
package com.privenex.document.hwp;

import android.os.Bundle;

import com.privenex.document.word.DocumentActivity;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

public class HwpActivity extends DocumentActivity {
	EvBaseEditorFragment editFragment;
	@Override
	public EvBaseEditorFragment getDocumentFragment() {
		// Looked up once and then cached. A null result, as before setContentView, is not cached
		// and is retried on the next call.
		if( editFragment == null )
			editFragment = (EvBaseEditorFragment)getFragmentManager().findFragmentById(IdRes.fragment);
		return editFragment;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.main_hwp_activity);
	}

}
