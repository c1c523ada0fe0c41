/*
 * Activity for a Word document whose layout supplies the EvBaseEditorFragment that
 * DocumentActivity uses for saving and the back key.
 */
package com.privenex.document.word;

import android.os.Bundle;

import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

public class WordActivity extends DocumentActivity {
	
	EvBaseEditorFragment documentFragment;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_word_activity);
    }
    
	@Override
	public EvBaseEditorFragment getDocumentFragment() {
		// A found fragment is cached; a null result is not, so later calls search again.
		if ( documentFragment == null )
			documentFragment = (EvBaseEditorFragment) getFragmentManager().findFragmentById(IdRes.fragment);	
		
		return documentFragment;
	}    
}
