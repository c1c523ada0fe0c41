/*
 * Hosts an embedded OLE document view by inflating its own layout in onCreate, and gives callers
 * the document fragment found in that layout.
 */
package com.privenex.office.ole;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.DocumentActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

public class OleActivity extends DocumentActivity {

	@Override
	public DocumentFragment getDocumentFragment() {
		// The lookup repeats until it finds a fragment; a found fragment is cached, so later calls
		// skip the fragment manager.
		if(documentFragment == null)
			documentFragment = (DocumentFragment)getFragmentManager().findFragmentById(IdRes.fragment);
		
		return documentFragment;
	}
	
	DocumentFragment documentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.main_ole_activity);
	}

}
