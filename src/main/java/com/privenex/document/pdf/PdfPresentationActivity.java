package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.privenex.office.evengine.EvInterface;

/**
 * Full-screen presentation of PDF pages START_PAGE_NUM to LAST_PAGE_NUM. A tap on the right half
 * goes to the next page, on the left half to the previous one; past the last page the
 * presentation ends. The pointer, marker and annotation settings go back as the result
 * (PEN_SHOW is whether annotations were shown).
 */
public class PdfPresentationActivity extends Activity {

	private int startPage;
	private int lastPage;
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int total = Math.max(1, EvInterface.getInterface().IGetConfig().nTotalPages);
		startPage = Math.max(1, intent.getIntExtra("START_PAGE_NUM", 1));
		int last = intent.getIntExtra("LAST_PAGE_NUM", 0);
		lastPage = last > 0 ? Math.min(total, last) : total;
		EvInterface.getInterface().IAnnotationShow(intent.getBooleanExtra("SHOW_ANNOTATION", false));
		setContentView(new PdfPresentationSurfaceView(this, null));
		showPage(startPage);
	}

	private void showPage(int page) {
		this.page = page;
		EvInterface.getInterface().IMovePage(6, page);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		if (event.getX() < getWindow().getDecorView().getWidth() / 2f) {
			if (page > startPage) showPage(page - 1);
		} else if (page < lastPage) {
			showPage(page + 1);
		} else {
			finish();
		}
		return true;
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtras(getIntent());
		data.putExtra("PEN_SHOW", getIntent().getBooleanExtra("SHOW_ANNOTATION", false));
		setResult(RESULT_OK, data);
		super.finish();
	}
}
