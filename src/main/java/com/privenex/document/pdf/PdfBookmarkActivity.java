package com.privenex.document.pdf;

import android.os.Bundle;
import android.view.MotionEvent;

import app.ui.ToolbarActivity;

import com.privenex.polarisoffice6.R;

/**
 * Hosts the PDF bookmark list (PdfBookmarkFragment) full screen. The intent's INTCMD is the page
 * the editor was on; a CLOSE broadcast with the same INTCMD closes the list.
 */
public class PdfBookmarkActivity extends ToolbarActivity {

	private PdfBookmarkFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdf_bookmark_activity);
		fragment = new PdfBookmarkFragment();
		fragment.setIntent(getIntent());
		getFragmentManager().beginTransaction().replace(R.id.pdf_bookmark_container, fragment).commit();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		fragment.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return fragment.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}
}
