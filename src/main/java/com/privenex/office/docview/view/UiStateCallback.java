package com.privenex.office.docview.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.privenex.office.OfficeEventListener;

/**
 * Draws the page info over the document surface: the page last reported by the engine, hidden
 * while a memo or an object is being moved.
 */
public class UiStateCallback
{
	private Activity activity;
	private OfficeEventListener openInfo;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean surfaceCreated;
	private boolean memoMove;
	private boolean objectMove;
	private int pageNumber;

	public UiStateCallback(Activity activity, OfficeEventListener openInfo) {
		this.activity = activity;
		this.openInfo = openInfo;
		paint.setColor(Color.GRAY);
		paint.setTextSize(14 * activity.getResources().getDisplayMetrics().density);
	}

	public void onSurfaceCreated() { surfaceCreated = true; }

	public void onSurfaceDestroyed() { surfaceCreated = false; }

	public void setGuiCallback(int nPageNumber) { pageNumber = nPageNumber; }

	public void setPageInfoMemoMove(boolean isMove) { memoMove = isMove; }

	public void setPageInfoObjectMove(boolean isMove) { objectMove = isMove; }

	/** Shows the page info again after a move ended. */
	public void refresh() {
		memoMove = false;
		objectMove = false;
	}

	public void draw(Canvas canvas) {
		if (!surfaceCreated || memoMove || objectMove || pageNumber <= 0)
			return;
		canvas.drawText(String.valueOf(pageNumber), paint.getTextSize(), canvas.getHeight() - paint.getTextSize(), paint);
	}

	public void release() {
		activity = null;
		openInfo = null;
	}
}
