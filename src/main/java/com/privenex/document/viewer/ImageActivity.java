/*
 * Shows the image layout and looks up the document fragment by the shared fragment id on first
 * request, then caches it. While the lookup returns null, each later call tries again.
 */
package com.privenex.document.viewer;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.DocumentActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.R;

public class ImageActivity extends DocumentActivity {

	DocumentFragment documentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_image_activity);
	}

	@Override
	public DocumentFragment getDocumentFragment() {
		if (documentFragment == null)
			documentFragment = (DocumentFragment) getFragmentManager().findFragmentById(IdRes.fragment);
		return documentFragment;
	}
}
