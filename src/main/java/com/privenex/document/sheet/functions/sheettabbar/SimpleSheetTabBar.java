/*
 * A minimal tab bar with a fixed read-only flag, no scrolling and no re-layout. It builds its tabs
 * right away, and tapping a tab moves the engine to that sheet.
 */
package com.privenex.document.sheet.functions.sheettabbar;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.engine.api.edit.EditAPI;

public class SimpleSheetTabBar extends BaseSheetTabBar {
	private boolean readOnly;
	
	/**
	 * Simple 버전이라 TabIndex 관련 애니메이션을 사용하지 않는다
	 */
	public SimpleSheetTabBar(Activity activity, SurfaceView surfaceView, boolean readOnly) {
		super(activity, surfaceView);
		this.readOnly = readOnly;
		
		reloadTabs();
	}

	@Override
	protected void updateTabLayout(boolean bScroll, int tabWidth) {
		// do nothing
	}
	
	@Override
	protected boolean isReadOnly() {
		return readOnly;
	}

	@Override
	protected void setTabClickListener(final LinearLayout tabBtn) {
		tabBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int destPage = (Integer) v.getTag();
				// The engine's pages are one-based, so the zero-based tag is increased by one.
				EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, destPage + 1);
			}
		});
	}

	@Override
	protected boolean isScrollable() {
		return false;
	}
}
