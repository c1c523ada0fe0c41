/*
 * Drives the sheet editor's tab bar on top of BaseSheetTabBar. A tab click moves the engine to
 * that sheet and marks the tab selected, the add button forwards a command to the fragment, and
 * setActive can mute both. Tab indices count from 0 while the engine's page numbers count from 1,
 * so each crossing between them adds or subtracts one.
 */
package com.privenex.document.sheet.functions.sheettabbar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;

/**
 * The editor's sheet tab bar: a tab switches to its sheet, the add button asks the editor to
 * append a sheet. The tabs follow the engine's sheet list on every refresh.
 */
public class SheetTabBarView extends BaseSheetTabBar {

	private final SheetEditorFragment fragment;
	private final View addButton;
	private PopupWindow menuPopup;
	/**
	 * When false, clicks on tabs and on the add button are ignored.
	 */
	private boolean active = true;

	public SheetTabBarView(SheetEditorFragment fragment) {
		super(fragment);
		this.fragment = fragment;
		addButton = activity.findViewById(R.id.sheet_tab_add_button);
		if (addButton != null) {
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (active)
						SheetTabBarView.this.fragment.onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.CLICK_ADD_BUTTON);
				}
			});
		}
		reloadTabs();
	}

	@Override
	protected void updateTabLayout(boolean bScroll, int tabWidth) {
		// tabWidth is not used; the bar scrolls so the current tab's left edge meets the start of
		// the view.
		View tab = getCurrentTab();
		if (bScroll && scrollView != null && tab != null)
			scrollView.smoothScrollTo(tab.getLeft(), 0);
	}

	@Override
	protected boolean isReadOnly() {
		return fragment.isViewMode();
	}

	@Override
	protected void setTabClickListener(final LinearLayout tabBtn) {
		tabBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!active)
					return;
				// The tag is read as the tab's index and passed one higher to the engine: tag 2
				// asks for page 3.
				int destPage = (Integer) v.getTag();
				EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, destPage + 1);
				// The index is stored here as well as passed to selectTab, so getCurrentTab
				// returns the new tab.
				selectedIndex = destPage;
				selectTab(destPage);
				fragment.onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.CLICK_TAB_BUTTON);
			}
		});
	}

	@Override
	protected boolean isScrollable() {
		return true;
	}

	public View getAddButton() {
		return addButton;
	}

	public View getCurrentTab() {
		// Returns null while there are no tab items or the index is out of range, for example -1
		// when the engine reports page 0.
		if (tabItems == null || selectedIndex < 0 || selectedIndex >= tabItems.size())
			return null;
		return tabItems.get(selectedIndex).tabView;
	}

	public PopupWindow getMenuPopup() {
		return menuPopup;
	}

	/** Tabs are never renamed in place, so the bar is never in an edit state. */
	public boolean isEditMode() {
		return false;
	}

	public boolean isEditing() {
		return isEditMode();
	}

	public boolean isTabBarVisible() {
		return tabLayout != null && tabLayout.getVisibility() == View.VISIBLE;
	}

	public void refresh() {
		reloadTabs();
	}

	public void update() {
		reloadTabs();
	}

	public void updateLayout() {
		updateTabLayout(isScrollable(), 0);
	}

	public void requestCurrentTabFocus() {
		View tab = getCurrentTab();
		if (tab != null)
			tab.requestFocus();
	}

	public void selectActiveTab() {
		// nCurPage counts from 1; a value of 0 gives -1 and leaves the tab selection unchanged.
		selectedIndex = EvInterface.getInterface().IGetConfig().nCurPage - 1;
		if (selectedIndex >= 0)
			selectTab(selectedIndex);
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setTabBarShown(boolean shown) {
		setTabBarVisible(shown);
	}

	public void setVisible(boolean visible) {
		setTabBarVisible(visible);
	}

	public void show(boolean visible) {
		setTabBarVisible(visible);
	}

	@Override
	public void release() {
		// The popup is closed before the base class releases the bar.
		if (menuPopup != null && menuPopup.isShowing())
			menuPopup.dismiss();
		menuPopup = null;
		super.release();
	}
}
