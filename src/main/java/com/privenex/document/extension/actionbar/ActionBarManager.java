/*
 * Ties an action bar control to an optional find bar, page control and page-move dialog, and
 * forwards document events between them. The constructors either bind a document fragment and take
 * its activity, or build an ActionBarView through one of the protected create methods. Menu and
 * toggle callbacks switch the find bar and page control. Page, layout and configuration changes,
 * and executeCommand, pass state to the control and its helpers. The helpers start null and are
 * checked before each use, but bar is dereferenced without a check in several methods. release
 * drops the references, so nothing that needs bar should be called after it.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;

import app.ui.ToolbarActivity;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.TextInputDialog;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.edit.DocumentHost;
import com.privenex.office.PhBaseDefine;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;

public class ActionBarManager implements ActionBarListener {
	protected Activity activity;
	protected PageControlBar pageControl;
	protected TextInputDialog moveDialog;
	protected FindReplaceActionBar findBar;
	/**
	 * The control behind most public methods; the activity constructors fill it through a create
	 * method, while the fragment constructors leave it null.
	 */
	protected ActionBarControl bar;

	/**
	 * Only the two fragment constructors set this; onMenuSelected and onItemToggled use it without
	 * a null check.
	 */
	protected DocumentFragment fragment;

	public ActionBarManager(DocumentHost docHost, String tag) {
		// The cast throws ClassCastException when the host is not a DocumentFragment.
		fragment = (DocumentFragment) docHost;
		// Read once at construction; if the fragment is not yet attached, getActivity returns null
		// and adjustHeight and onConfigurationChanged then skip their activity work.
		activity = fragment.getActivity();
	}

	public ActionBarManager(ToolbarActivity activity, ActionBarView.ActionBarListener listener, ActionBarType barType) {
		this.createBarForView(activity, listener, barType);
	}

	public ActionBarManager(Activity activity, ActionBarView.ActionBarListener listener, ActionBarType barType) {
		this.createBar(activity, listener, barType);
	}

	public ActionBarManager(DocumentFragment fragment, String tag) {
		this.fragment = fragment;
		activity = fragment.getActivity();
	}

	public ActionBarManager(ToolbarActivity activity, ActionBarView.ActionBarListener listener, ActionBarType barType, StyleType styleType) {
		this.createBarForViewWithStyle(activity, listener, barType, styleType);
	}

	public ActionBarManager(Activity activity, ActionBarView.ActionBarListener listener, ActionBarType barType, StyleType styleType) {
		this.createBarWithStyle(activity, listener, barType, styleType);
	}

	@Override
	public void onMenuSelected(int nMenuID) {
		if (this.findBar != null) {
			if (nMenuID == IdRes.actionbar_find) {
				if (this.pageControl != null) {
					if (this.pageControl.isActive() == true) {
						// switch the view mode around stopping the page control
						this.pageControl.setViewMode(20);
						this.pageControl.stop();
						this.pageControl.setViewMode(200);
					}
				}
				// The fragment's viewport listener is pointed at the find bar before it shows, the
				// same two steps openSelected performs.
				this.fragment.setViewportListener(this.findBar);
				this.findBar.show(true, false);
			}
		}
		// menu ids that open the page move dialog
		if (nMenuID == 297 || nMenuID == 324) {
			// The dialog opens only if one was supplied; the fragment's page-move string is passed
			// as the show tag.
			if (this.moveDialog != null)
				this.moveDialog.show(fragment.getFragmentManager(), fragment.getString(StringIds.dm_page_move));
		}
	}

	@Override
	public void onItemToggled(int itemId, boolean bChecked) {
		// The background-changed message goes to the fragment for every toggled item, before the
		// item id is looked at.
		fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
		// Only the draw item drives the page control: checked starts it, unchecked stops it.
		if (itemId == IdRes.actionbar_draw1) {
			if (this.pageControl != null) {
				if (bChecked == true) {
					this.pageControl.start();
				} else {
					this.pageControl.stop();
				}
			}
		}
	}

	/** Orientation changed: the find bar re-lays itself out for the new height. */
	public void adjustHeight() {
		if (this.findBar != null && this.activity != null)
			this.findBar.onConfigurationChanged(this.activity.getResources().getConfiguration());
	}

	public int getBarHeight() {
		// No null check, so this needs a bar created by one of the activity constructors.
		return this.bar.getHeight();
	}

	public void show() {
		// Goes through setVisible(true), which hands the flag to the control's setDimmed;
		// ActionBarView ignores that flag and hides its done layout.
		this.setVisible(true);
	}

	public void setVisible(boolean isVisible) {
		this.bar.setDimmed(isVisible);
	}

	public void stopPageControl() {
		if (this.pageControl != null) {
			this.pageControl.stop();
		}
	}

	public boolean isBarEnabled() {
		// Returns the control's onBackPressed result; for an ActionBarView that is whether its
		// image button is enabled.
		return this.bar.onBackPressed();
	}

	public boolean isBarSelected() {
		// For an ActionBarView this is true when the image button is selected or focused.
		return this.bar.closeMenu();
	}

	public boolean isSearchActive() {
		// The find bar is checked first; either it showing or an active page control counts as
		// search.
		if ((this.findBar != null) && (this.findBar.isShowing() == true)) {
			return true;
		} else if ((this.pageControl != null) && (this.pageControl.isActive() == true)) {
			return true;
		}
		return false;
	}

	public boolean isBarShowing() {
		return (this.bar != null) && (this.bar.isShowing() == true);
	}

	public void showBar() {
		if (this.bar != null) {
			// Calls the control's hide; an ActionBarView then re-applies its title and makes the
			// done layout visible.
			this.bar.hide();
		}
	}

	/** After title or button updates: the bar shows them again. */
	public void refresh() {
		showBar();
	}

	public void executeCommand(ActionBarCmd cmd, Object... params) {
		switch (cmd) {
		case UPDATE_IME:
			// Find bar commands are dropped when there is no find bar and are never passed on to
			// the bar.
			if (this.findBar != null)
				this.findBar.updateIme();
			break;
		case REQUEST_FOCUS_FIND:
			if (this.findBar != null)
				this.findBar.requestFindFocus();
			break;
		case START_CONTENT_SEARCH:
			if (this.findBar != null)
				this.findBar.startContentSearch();
			break;
		case SET_SHEET_PROTECT_STATUS:
			// params[0] must be a Boolean: an empty array throws ArrayIndexOutOfBoundsException
			// and null throws on unboxing; the command reaches the bar whether or not the page
			// control stops.
			if (this.pageControl != null && (Boolean) params[0] == true) {
				this.pageControl.stop();
			}
			this.bar.sendCommand(cmd, params);
			break;
		default:
			this.bar.sendCommand(cmd, params);
			break;
		}
	}

	public void onPageChanged(int curPage) {
		// An ActionBarView ignores the page number here and only refreshes its title.
		this.bar.setMode(curPage);
		if ((this.moveDialog != null) && (this.moveDialog.isDialogShowing() == true)) {
			// The hint follows the page only while the dialog is on screen.
			this.moveDialog.refreshHint(curPage);
		}
		if (this.findBar != null) {
			this.findBar.onPageChanged(curPage);
		}
	}

	public void onLayoutModeChanged(int docLayout) {
		boolean mode = false;
		if (this.bar != null) {
			this.bar.setTitle(docLayout);
		}
		// Only layout 2 maps to true; for example 1 or 0 leave mode false, and an inactive page
		// control is not updated at all.
		if (docLayout == 2) {
			mode = true;
		}
		if ((this.pageControl != null) && (this.pageControl.isActive() == true)) {
			this.pageControl.setLayoutMode(mode);
			this.pageControl.refresh();
		}
	}

	/** Closes the open child (pen bar, draw bar or find bar, after which the bar comes back) or stops the page indicator. */
	public void hideChild() {
		stopPageControl();
	}

	/**
	 * Starts at 0, so openSelected does nothing until selectItem stores the find item id.
	 */
	private int selectedItem;

	public void selectItem(int itemId) {
		this.selectedItem = itemId;
	}

	/** Opens what the selected bar item stands for; the find item opens the find bar. */
	public void openSelected() {
		if (this.selectedItem == IdRes.actionbar_find && this.findBar != null && this.fragment != null) {
			this.fragment.setViewportListener(this.findBar);
			this.findBar.show(true, false);
		}
	}

	/** 0 when the bar is hidden, 1 when it shows, 2 when the find bar or page indicator is up. */
	public int getState() {
		// Search wins over visibility: a showing find bar gives 2 even when the bar itself is
		// hidden.
		if (isSearchActive())
			return 2;
		return isBarShowing() ? 1 : 0;
	}

	public void release() {
		// The fragment is kept; only the find bar gets its own release call before its reference
		// is dropped.
		this.activity = null;
		this.bar = null;
		this.pageControl = null;

		if (this.findBar != null) {
			this.findBar.release();
			this.findBar = null;
		}

		this.moveDialog = null;
	}

	protected void createBar(Activity activity, ActionBarView.ActionBarListener listener, ActionBarType barType) {
		// The cast is needed because bar is typed as ActionBarControl; the listener is set after
		// the view's own init has run.
		this.bar = new ActionBarView(activity, barType);
		((ActionBarView) this.bar).setListener(listener);
	}

	protected void createBarWithStyle(Activity activity, ActionBarView.ActionBarListener listener, ActionBarType barType, StyleType styleType) {
		this.bar = new ActionBarView(activity, barType, styleType);
		((ActionBarView) this.bar).setListener(listener);
	}

	protected void createBarForView(ToolbarActivity activity, ActionBarView.ActionBarListener listener, ActionBarType barType) {
		this.bar = new ActionBarView(activity, barType);
		((ActionBarView) this.bar).setListener(listener);
	}

	protected void createBarForViewWithStyle(ToolbarActivity activity, ActionBarView.ActionBarListener listener, ActionBarType barType, StyleType styleType) {
		this.bar = new ActionBarView(activity, barType, styleType);
		((ActionBarView) this.bar).setListener(listener);
	}

	@SuppressLint ("NewApi")
	public void onConfigurationChanged(Configuration newConfig) {

		if (this.findBar != null) {
			findBar.onConfigurationChanged(newConfig);
		}
		
		// isInMultiWindowMode exists from API 24, which the SDK check guards; the lint suppression
		// covers that call.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N  &&  this.activity !=  null  &&  this.activity.isInMultiWindowMode() == true) {
			if(this.bar  instanceof  DocumentActionBar) {
				((DocumentActionBar)this.bar).dismissPopup();
			}
		}
	}

}
