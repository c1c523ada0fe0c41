/*
 * Builds a horizontal row of sheet tabs from the sheet engine's name list. reloadTabs posts its
 * work to the surface view. The posted work clears the old tabs, inflates one button per sheet in
 * order, marks protected or read-only sheets as locked, and then selects the current page's tab.
 * Subclasses decide read-only mode, scrollability, click handling and any layout fix-up. After
 * release() nulls the lists and views, reloadTabs and selectTab return early.
 */
package com.privenex.document.sheet.functions.sheettabbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sheet.engine.SheetEngine;
import app.ui.AppLog;
import app.core.util.DisplayUtil;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

import java.util.ArrayList;

/** 
 * Editor 별로 차이가 있는 로직을 하위 클래스에서 처리하기 위한 시트탭바 Abstract 클래스
 */
public abstract class BaseSheetTabBar {
	/**
	 * Position i matches sheet i and the i-th child of tabContainer, because tabs are appended in
	 * order after a clear.
	 */
	protected ArrayList<TabItem> tabItems;
	
	protected Activity activity;

	protected SurfaceView surfaceView;

	protected LinearLayout tabLayout;

	protected LinearLayout tabContainer;

	protected HorizontalScrollView scrollView;
	
	/**
	 * Zero-based, taken as the engine's one-based current page minus 1.
	 */
	protected int selectedIndex;

	/**
	 * addTab reads this to keep the selected tab invisible during insert or duplicate states.
	 */
	protected ANIMATION_SHEET_TAB animationState = ANIMATION_SHEET_TAB.NONE;

	protected enum ANIMATION_SHEET_TAB {
		NONE,
		TOUCH_ADD_BUTTON,
		TOUCH_DELETE_BUTTON,
		TOUCH_INSERT_BUTTON,
		TOUCH_DUPLICATE_BUTTON,
		NOTIFY_ADD_BUTTON,
		NOTIFY_DELETE_BUTTON,
		NOTIFY_INSERT_BUTTON,
		NOTIFY_DUPLICATE_BUTTON
	}
	
	public BaseSheetTabBar(SheetEditorFragment sheetEditorFragment) {
		this(sheetEditorFragment.getActivity(), sheetEditorFragment.getSurfaceView());
	}
	
	public BaseSheetTabBar(Activity activity, SurfaceView surfaceView) {
		this.activity = activity;
		this.surfaceView = surfaceView;
		
		tabItems = new ArrayList<TabItem>();
	
		tabLayout = (LinearLayout) this.activity.findViewById(IdRes.tabLayout);
		tabContainer = (LinearLayout) this.activity.findViewById(IdRes.sheet_tab);
		scrollView = (HorizontalScrollView) this.activity.findViewById(IdRes.sheet_tab_scroll);
	}

	public void reloadTabs() {
		// Running through post() defers the rebuild to the UI thread, after the current work there
		// has finished.
		surfaceView.post(new Runnable() {
			public void run() {
				if (tabItems == null || tabContainer == null)
					return;
				if (tabItems != null)
					tabItems.clear();
				if (tabContainer != null)
					tabContainer.removeAllViews();
				final String[] sheetNameList = SheetEngine.getInstance().getSheetNameList();
				if (sheetNameList == null)
					return;

				if (sheetNameList != null) {
					try {
						// An empty name array throws here, and the exception is logged. Either way
						// the method returns with the tabs already cleared.
						if (sheetNameList[0] == null)
							return;
					} catch(ArrayIndexOutOfBoundsException error) {
						AppLog.logStackTrace(error.getStackTrace());
						return;
					}
				}

				selectedIndex = EvInterface.getInterface().IGetConfig().nCurPage - 1;
				// A current page of 0 means no sheet is current, so no tabs are built.
				if (selectedIndex == -1)
					return;

				SheetEngine.SheetInfo sheetInfo = SheetEngine.getInstance().getSheetInfo2();
				int tabWidth = 0;
				for (int i = 0; i < sheetNameList.length; i++) {
					// One SheetInfo is reused and refilled for each sheet before protectSheet is
					// read.
					SheetEngine.getInstance().setSheetInfo(i, sheetInfo);

					boolean sheetLockState = sheetInfo.protectSheet > 0;

					if (isReadOnly())
						sheetLockState = true;

					// After the loop, tabWidth holds only the width of the last tab.
					tabWidth = addTab(sheetNameList[i], i, sheetLockState);
				}

				if (!isScrollable() && !isReadOnly())
				    updateTabLayout(false, tabWidth);

				selectTab(selectedIndex);
			}
		});
	}

	private int addTab(String sheetName, int index, boolean lockState) {		
		// Tab Button
		final LinearLayout tabBtn = (LinearLayout) View.inflate(activity, LayoutIds.sheet_tab_button, null);	
		// Every tab after the first gets a -8dp left margin so neighbouring tabs overlap. The
		// first tab uses its own background.
		final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		param.setMargins(index == 0 ? 0 : (int)DisplayUtil.dpToPxFloat(activity, -8.0f), 0, 0, 0);

		if (index == 0) {
			tabBtn.setBackgroundResource(DrawableRes.sheet_tab_btn_background_behind);
		}
		
		// The click listener reads the zero-based sheet index from this tag.
		tabBtn.setTag(index);
		setTabClickListener(tabBtn);
		
		// Text		
		TextView textSheetName = (TextView) tabBtn.findViewById(IdRes.text_sheet_name);
		textSheetName.setText(sheetName);
		if(lockState) {
			textSheetName.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.sheet_lock_img_selector, 0, 0, 0);
			textSheetName.setCompoundDrawablePadding(DisplayUtil.dpToPx(activity, 3.0f));			
			textSheetName.setGravity(Gravity.START);
		} else {
			textSheetName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			textSheetName.setCompoundDrawablePadding(0);
			textSheetName.setGravity(Gravity.CENTER);
		}		
		tabContainer.addView(tabBtn, index, param);
		// Measuring with 0 (UNSPECIFIED) gives the tab's natural width, which is returned at the
		// end.
		tabBtn.measure(0, 0);
		
		LinearLayout tagIndicatorFront = (LinearLayout) tabBtn.findViewById(IdRes.sheet_tab_indicator_front);
		LinearLayout tagIndicatorBack = (LinearLayout) tabBtn.findViewById(IdRes.sheet_tab_indicator_back);
		
		TabItem tabItem = new TabItem(sheetName, tabBtn, textSheetName, index, lockState, tagIndicatorFront, tagIndicatorBack);
	
		tabItems.add(tabItem);

		// INVISIBLE keeps the selected tab's space in the row while hiding it during an insert or
		// duplicate.
		if((animationState == ANIMATION_SHEET_TAB.TOUCH_INSERT_BUTTON || animationState == ANIMATION_SHEET_TAB.TOUCH_DUPLICATE_BUTTON || animationState == ANIMATION_SHEET_TAB.NOTIFY_INSERT_BUTTON || animationState == ANIMATION_SHEET_TAB.NOTIFY_DUPLICATE_BUTTON) && selectedIndex == index) {
			tabItems.get(index).tabView.setVisibility(View.INVISIBLE);
		} else {
			tabItems.get(index).tabView.setVisibility(View.VISIBLE);
		}
		tabBtn.clearAnimation();

		switch (animationState) {
			case NONE:
			case NOTIFY_ADD_BUTTON:
			case NOTIFY_DELETE_BUTTON:
			case NOTIFY_INSERT_BUTTON:
			case NOTIFY_DUPLICATE_BUTTON:
				break;
			case TOUCH_ADD_BUTTON:
				SheetEngine.getInstance().getSheetCount();
				break;
			case TOUCH_DELETE_BUTTON:
			case TOUCH_INSERT_BUTTON:
			case TOUCH_DUPLICATE_BUTTON:
				break;
		}

		return tabBtn.getMeasuredWidth();
	}
	
	/**
	 * 스크롤 불가능하고 읽기전용이 아닐 때 탭을 다시 배치한다
     * @param bScroll 스크롤 가능 여부
     * @param tabWidth 마지막으로 추가된 탭의 너비
     */
	protected abstract void updateTabLayout(boolean bScroll, int tabWidth);
	
    /**
     * 읽기전용 여부를 반환한다
     */
	protected abstract boolean isReadOnly();
	
	/**
	 * 탭 버튼의 클릭 리스너를 세팅
	 */
	protected abstract void setTabClickListener(LinearLayout tabBtn);

	/**
	 * 가변 또는 고정 폭 여부
	 */
	protected abstract boolean isScrollable();
	
	/**
	 * Clears and drops every reference. A reload posted before this returns early when it finds
	 * tabItems null.
	 */
	public void release() {
		if(tabItems != null) {
			if(tabItems.size() > 0 && tabItems.size() > 0) {
				for (int i = 0; i < tabItems.size(); i++) {
					tabItems.clear();
				}
			}			
		}
		
		tabItems = null;
		
		if (tabLayout != null)
			tabLayout.destroyDrawingCache();
		tabLayout = null;

		if (scrollView != null)
			scrollView.destroyDrawingCache();
		scrollView = null;
		
		if(tabContainer != null)
			tabContainer.destroyDrawingCache();
		tabContainer = null;
	}

	/**
	 * The index must lie within the built tabs. Locked tabs get the opposite selected state on
	 * their name view, so the lock drawable selector shows one look on unselected tabs and the
	 * other on the selected tab.
	 */
	public void selectTab(int index) {
		if (  tabItems == null || tabItems.isEmpty() ) {
			return;
		}
		
		for (int i = 0; i < tabItems.size(); i++) {
			tabItems.get(i).tabView.setSelected(false);
			tabItems.get(i).selected = false;
			if(tabItems.get(i).lockable)
				tabItems.get(i).nameView.setSelected(true);
		}
		tabItems.get(index).tabView.setSelected(true);
		tabItems.get(index).selected = true;
		if(tabItems.get(index).lockable)
			tabItems.get(index).nameView.setSelected(false);
	}

	public void setTabBarVisible(boolean visible) {
		// Visibility is only set when it actually changes.
		if(visible) {
			if(tabLayout.getVisibility() != View.VISIBLE)
				tabLayout.setVisibility(View.VISIBLE);
		} else {
			if(tabLayout.getVisibility() != View.GONE)
				tabLayout.setVisibility(View.GONE);
		}			
	}

	class TabItem {
		String sheetName;
		LinearLayout tabView;
		TextView nameView;
		boolean selected;
		int index;
		boolean lockable;
		LinearLayout frontIndicator;
		LinearLayout backIndicator;
		
		TabItem(String sheetName, LinearLayout tabView, TextView nameView, int index, boolean lockable, LinearLayout frontIndicator, LinearLayout backIndicator) {
			this.sheetName = sheetName;
			this.tabView = tabView;
			this.nameView = nameView;
			this.selected = false;
			this.index = index;
			
			this.lockable = lockable;
			this.frontIndicator = frontIndicator;
			this.backIndicator = backIndicator;
		}
	}
}
