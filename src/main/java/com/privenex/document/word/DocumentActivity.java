/*
 * Base activity for document screens that hands saving and the back key to the DocumentFragment a
 * subclass returns from getDocumentFragment, and does nothing when that is null.
 */
package com.privenex.document.word;

import android.os.Bundle;
import android.view.Window;

import com.privenex.document.baseframe.DocumentFragment;
import app.ui.BaseActivity;

public abstract class DocumentActivity extends BaseActivity {
	
	public abstract DocumentFragment getDocumentFragment();
	
	public void saveDocument() {
		
		DocumentFragment documentFragment = getDocumentFragment();
		
		if ( documentFragment != null ) {
			documentFragment.save();
		}
	}

    /**
     * super.onBackPressed is not called, so the fragment alone decides whether the activity
     * closes.
     */
    @Override
    public void onBackPressed() {
        
        DocumentFragment documentFragment = getDocumentFragment();
        
        if ( documentFragment != null ) {
            documentFragment.handleBackAction() ;
        }
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	    // A window feature must be requested before content is added, so this call comes before
	    // super.onCreate and before any setContentView in subclasses.
	    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
	}	
}
