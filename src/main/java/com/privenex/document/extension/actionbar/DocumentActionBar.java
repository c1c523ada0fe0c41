/*
 * Builds and drives the document screen's top bar. The constructor inflates the bar into the
 * activity's main_actionbar_layout container and wires each button to a click, long-click and key
 * listener. It also prepares a side file popup and the slide animations. Most click listeners take
 * the shared lock, then either build an ActionBarPopover into currentPopup or fill the file
 * ListView, and pass the chosen command ids to the document's onAction or to the
 * ActionBarListener. Callers steer the bar through sendCommand, setDimmed and setVisibilityState,
 * whose visibility changes are posted to a Handler. After joinEditBar, a DocumentActionBar2 shares
 * these listeners and receives undo/redo and mode updates.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.event.EventHub;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.command.layout.DocumentCloser;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableIds;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.StyleIds;
import com.privenex.polarisoffice6.ViewIds;
import com.privenex.polarisoffice6.common.ActionMenuAdapter;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.IUserCustomMenuLeft;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.SdkSettingsHolder;
import com.privenex.sdk.UserThemeManager;

import app.fileutil.MediaUtils;
import app.core.util.DisplayUtil;
import app.core.util.KeyboardUtil;
import app.core.util.TooltipHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Document ActionBar class
 * 다른 resource는 activity에서 받아서 처리한다
 */
public class DocumentActionBar implements OnLongClickListener, ActionBarControl, EventHub.EventListener {

	/**
	 * The file popup is built once in initPopupWindow and refilled by populatePopupItems on each
	 * file-button tap. currentPopup is a different object: it holds the popover now open, and
	 * popupDismissListener resets it to null.
	 */
	protected View popupView;
	protected PopupWindow popupWindow;
	protected ActionBarPopover currentPopup;
	protected ListView popupListView;
	
	/**
	 * Source of the activity, doc info and key listener, and the target of every command the bar's
	 * menus pick.
	 */
	protected DocumentFragment document;

	/**
	 * Monitor shared by the main, find, full-view, draw and menu-item click listeners, so one
	 * listener's handling finishes before another's starts.
	 */
	private Object lock = new Object();

	protected Activity activity;

	/**
	 * Read once from the doc info in the constructor and not refreshed. Type and mode decide which
	 * file-menu rows appear and whether the draw button is hidden.
	 */
	protected int documentType;
	protected int documentMode;

	protected String title;
	/**
	 * Receives find, slide-manager and draw-toggle selections through onMenuSelected and
	 * onItemToggled.
	 */
	protected ActionBarListener actionBarListener;

	/**
	 * Bar root whose visibility is the bar's shown or hidden state, as read by isShowing and
	 * getActionBarVisibility. The constructor sets it to the container itself.
	 */
	protected LinearLayout actionBarLayout;
	protected RelativeLayout actionBarView;

	protected TextView titleView;

	protected ImageButton saveButton;

	protected ImageButton menuButton;

	protected ImageButton findButton;

	protected ImageButton drawButton;

	protected ImageButton fullButton;

	protected ImageButton propertyButton;

	protected ImageButton undoButton;

	protected ImageButton redoButton;

	protected ImageButton extraButton;

	// user menu
	protected ImageButton userMenuButton;

	/**
	 * Stays null until joinEditBar. Once set, it also receives undo/redo refreshes, mode switches,
	 * NAVI_SCREEN and the Insert button's menu.
	 */
	protected DocumentActionBar2 userMenuController;

	/**
	 * Read only when command 0 shows the bar, then cleared, so a listener set here is told at most
	 * once.
	 */
	protected MenuStateListener menuStateListener;

	/**
	 * Strip holding the undo and redo buttons. updateTitleVisibility shows or hides it as a whole.
	 */
	private LinearLayout undoRedoLayout;


	/**
	 * Created on the constructing thread's looper and used only for the delayed find step.
	 * startFind clears all of its pending callbacks before posting.
	 */
	private Handler handler;

	/**
	 * Each row is {icon drawable, label string}. populatePopupItems builds the menu by row index
	 * (0 header, 1 save, 2 save as, 3 export, 4 share, 5 print, 6 info, 7 close). The item-click
	 * listener finds commands by comparing labels with these same rows. Reordering rows therefore
	 * changes both the menu and which command a tap runs.
	 */
	private final int[][] fullMenuItems = {
			{DrawableIds.filemenu_ico_close_selector, StringIds.no_string_empty},
			{DrawableIds.filemenu_ico_save_selector, StringIds.dm_save},
			{DrawableIds.filemenu_ico_saveas_selector, StringIds.dm_save_as},
			{DrawableIds.filemenu_ico_export_selector, StringIds.dm_actionbar_export}, // export
			{DrawableIds.filemenu_ico_share_selector, StringIds.cm_btn_send}, // share
			{DrawableIds.filemenu_ico_print_selector, StringIds.dm_print}, // print
			{DrawableIds.filemenu_ico_info_selector, StringIds.cm_information},	// document info
			{DrawableIds.filemenu_ico_exit_selector, StringIds.bc_tooltip_close}, // close
	};
	
	/**
	 * Shorter file menu, used when documentType is 7 or 0 or the config asks for a limited menu.
	 * Row indexes are again fixed: 0 header, 1 save as, 2 share, 3 print, 4 info, 5 close.
	 */
	private final int[][] limitedMenuItems = {
			{DrawableIds.filemenu_ico_close_selector, StringIds.no_string_empty},
			{DrawableIds.filemenu_ico_saveas_selector, StringIds.dm_save_as},
			{DrawableIds.filemenu_ico_share_selector, StringIds.cm_btn_send}, // share
			{DrawableIds.filemenu_ico_print_selector, StringIds.dm_print}, // print
			{DrawableIds.filemenu_ico_info_selector, StringIds.cm_information},	// document info
			{DrawableIds.filemenu_ico_exit_selector, StringIds.bc_tooltip_close}, // close
	};

	/**
	 * Made by the document's event handler with this bar, then attached to the title, every button
	 * and the undo/redo strip. Key presses there therefore reach that handler.
	 */
	protected OnKeyListener keyListener	= null;

	// Slide In/Out animation
	private TranslateAnimation slideInAnimation = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, -1f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

	/**
	 * slideInAnimation moves the bar from one own-height above (-1) down to its place, and this
	 * one moves it from its place up by its height. The end listener set in the constructor turns
	 * the layout GONE, so the bar stays hidden after sliding out.
	 */
	private TranslateAnimation slideOutAnimation = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, -1f);

	/**
	 * Direction last applied to the layout. setMode compares it with the current locale so the
	 * reversal is redone only when the direction actually changes.
	 */
	protected boolean rtlEnabled = false;


	/**
	 * Constructor
	 *
	 * @param document document fragment
	 * @param listener actionbar event listener
	 * @param title actionbar title
	 */
	protected DocumentActionBar(DocumentFragment document, ActionBarListener listener, String title) {

		// 1. set document
		this.document = document;

		// 2. get activity
		this.activity = this.document.getActivity();

		// 3. get command listener
		this.actionBarListener = listener;

		// 4. create handler
		this.handler = new Handler();

		// 5. create key event listener
		this.keyListener = this.document.getEventHandler().createKeyListener(this);

		// 6. get document type
		this.documentType = this.document.getDocInfo().getDocType();
		// Mode and title are read here, once, from the same doc info as the type.
		this.documentMode = this.document.getDocInfo().getDocMode();
		this.title = this.document.getDocInfo().getTitle();



		LinearLayout container = (LinearLayout)activity.findViewById(ViewIds.main_actionbar_layout);
		// Because a parent is passed, the layout is attached to container and inflate returns
		// container itself. actionBarLayout and container are therefore the same view.
		this.actionBarLayout = (LinearLayout)activity.getLayoutInflater().inflate(LayoutIds.actionbar, container);
		LinearLayout actionBarContent = (LinearLayout)container.findViewById(ViewIds.actionbar_view_root);

		this.actionBarView = (RelativeLayout)this.actionBarLayout.findViewById(ViewIds.actionbar_view_actionbar);
		// Needs actionBarView, so it must follow the lookup above.
		applyTitleBackground();
		this.titleView = (TextView)actionBarContent.findViewById(ViewIds.actionbar_title);
		this.titleView.setText(this.title);
		// With the user menu on, the document title is cleared and the title view is restyled.
		// B2BConfig then supplies the shown text.
		if(B2BConfig.isUserMenuEnabled()) {
			this.titleView.setText("");
			applyTitleStyle(this.titleView);
			B2BConfig.applyUserTitle(this.titleView);
		}
		this.titleView.setOnKeyListener(this.keyListener);

		// Save and menu share mainClickListener, which tells them apart by view id. The other
		// buttons get their own listeners.
		this.saveButton = createButton(actionBarContent, ViewIds.actionbar_save, this.mainClickListener);
		this.menuButton = createButton(actionBarContent, ViewIds.actionbar_menu, this.mainClickListener);
		this.findButton = createButton(actionBarContent, ViewIds.actionbar_find, this.findClickListener);
		this.drawButton = createButton(actionBarContent, ViewIds.actionbar_draw1, this.drawClickListener);
		this.fullButton = createButton(actionBarContent, ViewIds.actionbar_full, this.fullViewClickListener);
		this.propertyButton = createButton(actionBarContent, ViewIds.actionbar_property, this.propertyClickListener);
		// Undo and redo start disabled. updateUndoRedoState enables them once
		// canUndoNow/canRedoNow report true.
		this.undoButton = createButtonWithState(actionBarContent, ViewIds.view_actionbar_undo, this.undoClickListener, false);
		this.redoButton = createButtonWithState(actionBarContent, ViewIds.view_actionbar_redo, this.redoClickListener, false);

		if(B2BConfig.isUserMenuEnabled()) {
			// userMenuButton is looked up only here. With the user menu off, the field stays null.
			this.userMenuButton = createButton(actionBarContent, ViewIds.actionbar_user_menu, this.mainClickListener);
			this.userMenuButton.setVisibility(View.VISIBLE);
		}


		// Draw is hidden when drawing is off. It is also hidden for document modes 1, 3 and 5
		// unless drawing is enabled for all documents.
		if(B2BConfig.isDrawEnabled() == false) this.drawButton.setVisibility(View.GONE);
		if(B2BConfig.isDrawEnabledForAllDocs() == false && (documentMode == 1 || documentMode == 3 || documentMode == 5))
			this.drawButton.setVisibility(View.GONE);

		this.undoRedoLayout = (LinearLayout)actionBarContent.findViewById(ViewIds.veiw_actionbar_undoredolayout);
		// Setting a click listener makes the strip clickable, so taps between undo and redo are
		// consumed by the strip instead of passing to views beneath it.
		this.undoRedoLayout.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {} });
		this.undoRedoLayout.setOnKeyListener(this.keyListener);

		// Set Slide In&Out Animation Listener
		this.slideOutAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {

			@Override
            public void onAnimationStart(Animation animation) 	{ }

			@Override
			public void onAnimationRepeat(Animation animation) 	{ }

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Runs when the 300 ms slide-out ends, which makes the hidden state last after the
				// animation.
				if (DocumentActionBar.this.actionBarLayout != null) {
					DocumentActionBar.this.actionBarLayout.setVisibility(View.GONE);
				}
			}

		});
		this.slideInAnimation.setDuration(300);
		this.slideOutAnimation.setDuration(300);

		// The file popup must exist before any file-button tap, since mainClickListener shows it
		// directly.
		initPopupWindow();

		if(B2BConfig.isUserThemeEnabled()) {
			applyTheme(container, actionBarContent);
		}

		// An LTR locale leaves the inflated order untouched and only records false.
		// applyLayoutDirection reverses children each call, so it runs only for RTL here.
		boolean isRtl = DisplayUtil.isRtlLocale(this.activity.getResources().getConfiguration().locale);
		if(isRtl) {
			this.applyLayoutDirection(isRtl);
		} else {
			this.rtlEnabled = isRtl;
		}

		if(!B2BConfig.isRightMenuEnabled()) {
			this.menuButton.setVisibility(View.GONE);
		}
	}

	private void initPopupWindow() {
		// Copies the default display's density into the activity's resource metrics before the
		// popup width is read from dimensions.
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = this.activity.getWindowManager();
		wm.getDefaultDisplay().getMetrics(metrics);
		this.activity.getResources().getDisplayMetrics().density = metrics.density;

		int width = this.activity.getResources().getDimensionPixelSize(DimenIds.actionbar_file_sliding_menu_width);

		this.popupView = this.activity.getLayoutInflater().inflate(LayoutIds.actionbar_file_popupwindow, null);
		// Fixed sliding-menu width and full height. With a non-null background and outside touch
		// enabled, a tap outside closes the popup, and being focusable lets it take key events
		// such as back.
		this.popupWindow = new PopupWindow(this.popupView, width, ViewGroup.LayoutParams.MATCH_PARENT);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		this.popupWindow.setFocusable(true);
		this.popupWindow.setAnimationStyle(StyleIds.sliding_animation);
	}

	private void reverseChildOrder(ViewGroup viewGroup) {

		// Children are gathered first, then removed, then re-added in reverse, each keeping its
		// own layout params. For example, A, B, C becomes C, B, A.
		final int childCount = viewGroup.getChildCount();

		List<View> orphanViews = new ArrayList<View>();

		for (int i = 0; i < childCount; i++) {
			View v = viewGroup.getChildAt(i);
			if (v != null)
				orphanViews.add(v);
		}

		viewGroup.removeAllViews();

		final int size = orphanViews.size();

		for (int i = 0; i < size; i++) {
			View v = orphanViews.get(size - 1 - i);
	        if (v != null)
	        	viewGroup.addView(v, i);
		}
	}

	private int getActionBarVisibility() {
		return this.actionBarLayout.getVisibility();
	}

	/**
	 * Delay for the hideRunnable posted after full-view and draw clicks, in milliseconds.
	 */
	private int getShortDelay() { return 50; }

	/**
	 * Delay before findRunnable runs after a find tap, in milliseconds.
	 */
	private int getHideDelay() { return 200; }

	protected void setUndoRedoVisibility(boolean bShow) {
		if (bShow)
			this.undoRedoLayout.setVisibility(View.VISIBLE);
		else
			this.undoRedoLayout.setVisibility(View.GONE);
	}

	protected void setTitleVisible(boolean bShow) {
		if (bShow)
			this.titleView.setVisibility(View.VISIBLE);
		else
			this.titleView.setVisibility(View.GONE);
	}

	/** Sets the spoken descriptions of the bar's buttons; page is the page shown. */
	public void updateDescriptions(int page) {
		// Only the title's content description is set here, from the stored title.
		this.titleView.setContentDescription(this.title);
	}

	protected boolean canUndoNow() {
		// Always false in this class, so updateUndoRedoState leaves or turns both buttons off
		// unless these are overridden.
		return false;
	}

	protected boolean canRedoNow() {
		return false;
	}

	protected boolean isUndoAvailable() {
		// A button counts as available only when it is both enabled and focusable. setUndoEnabled
		// and setRedoEnabled keep the two flags equal.
		return this.undoButton.isEnabled() && this.undoButton.isFocusable();
	}

	protected boolean isRedoAvailable() {
		return this.redoButton.isEnabled() && this.redoButton.isFocusable();
	}

	protected void updateUndoRedoState() {

		// Each button is written only when its state differs from the wanted one.
		boolean bCanUndo = canUndoNow();
		if (isUndoAvailable() != bCanUndo) {
			setUndoEnabled(bCanUndo);
		}

		boolean bCanRedo = canRedoNow();
		if (isRedoAvailable() != bCanRedo) {
			setRedoEnabled(bCanRedo);
		}

		// The strip is shown when at least one of undo or redo is enabled and either the doc
		// function is not ready or documentType is 5. Example: undo on, redo off, function ready,
		// type 1 gives false, so the strip hides.
		if (!areUndoRedoDisabled() && (!document.isDocFunctionReady()
				|| this.documentType == 5)) {
			updateTitleVisibility(true);
		} else {
			updateTitleVisibility(false);
		}

	}

	protected boolean areUndoRedoDisabled() {
		return !this.undoButton.isEnabled() && !this.redoButton.isEnabled();
	}

	protected void  updateTitleVisibility(boolean bUndoRedoEnabled) {
		// The flag controls only the undo/redo strip. The title is changed below on phones only.
		if (bUndoRedoEnabled)
			setUndoRedoVisibility(true);
		else
			setUndoRedoVisibility(false);

		// 가로 작은 폰 예외처리
		if (DisplayUtil.isPhone(this.activity)) {
			int rotate = this.activity.getWindowManager().getDefaultDisplay()
					.getRotation();
			// On a phone in portrait (rotation 0 or 180), the title is hidden while the strip
			// shows, so the two do not share the narrow bar. In landscape the title always shows.
			// Other rotations leave the title alone.
			switch (rotate) {
			case Surface.ROTATION_0:
			case Surface.ROTATION_180:

				if (bUndoRedoEnabled)
					setTitleVisible(false);
				else
					setTitleVisible(true);

				break;

			case Surface.ROTATION_90:
			case Surface.ROTATION_270:

				setTitleVisible(true);

				break;
			}
		}
	}

	public void dismissPopup()
	{
		// Closes only the file popup. Open popovers are closed by dismissActiveMenu.
		if (popupWindow != null)
		{
			popupWindow.dismiss();
		}
	}

	public boolean dismissActiveMenu() {
		// Cancels any pending dismissRunnable first, since that runnable would show currentPopup
		// again. The layout's handler is null when it is not attached, hence the check.
		if (actionBarLayout != null && actionBarLayout.getHandler() != null) {
			actionBarLayout.getHandler().removeCallbacks(this.dismissRunnable);
		}
		// Returns true only when a popover was actually showing and has now been closed.
		if (currentPopup != null && currentPopup.isShowing()) {
			currentPopup.dismiss();
			return true;
		} else {
			return false;
		}
	}

	protected void executeMenuCommand(int cmd) {
		this.document.onAction(cmd);
	}

	protected void showRightMenu(View view) {
		// The joined edit bar's Insert button gets its own menu and skips the popover set-up
		// below.
		if (userMenuController != null && view.getId() == com.privenex.polarisoffice6.IdRes.actionbar_insert) {
			showInsertMenu(view);
			return;
		}
		dismissActiveMenu();
		// Before a new popover replaces the old one, the old one's items are cleared.
		if (currentPopup != null && currentPopup.isPopulated()) {
			currentPopup.clearItems();
		}
		currentPopup = createPopup(view);
		currentPopup.setOnDismissListener(popupDismissListener);
		currentPopup.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		currentPopup.setOutsideTouchable(true);
		int id = view.getId();
		// A popover is built for any id, but it is filled and shown only for the menu button.
		if (id == ViewIds.actionbar_menu) {
			currentPopup.setAnchor(ActionBarDefine.ActionBarItem.RIGHT_MENU, view);
			this.menuButton.setSelected(true);
			addRightMenuEntries();
			showPopupAnimated();
		}
	}

	protected void addRightMenuEntries()
	{
		// Custom menu items get ids 1280 plus their list position, so the third item (i = 2) gets
		// 1282. ALL items are always added. VIEW items are added only when isDocFunctionReady is
		// true, and EDIT items only when it is false.
		if( B2BConfig.isUserRightMenuEnabled() )
		{
			// 1. get menu items
			ArrayList<IUserCustomMenu.CustomMenuItem> customMenuItems = SdkSettingsHolder.getInstance().getConfig().customMenu.getMenuItems();

			// 2. add in order
			for ( int i = 0 ; i < customMenuItems.size() ; i++ )
			{
				int nResource = customMenuItems.get( i ).getIconResId();

				switch ( customMenuItems.get( i ).getAddType() )
				{
				case ALL :
					addPopupItem(1280 + i, customMenuItems.get( i ).getMenuId(), nResource);
					break;
				case VIEW :
					if( document.isDocFunctionReady() )
					{
						addPopupItem(1280 + i, customMenuItems.get( i ).getMenuId(), nResource);
					}
					break;
				case EDIT :
					if( !document.isDocFunctionReady() )
					{
						addPopupItem(1280 + i, customMenuItems.get( i ).getMenuId(), nResource);
					}
					break;
				default :
					break;
				}
			}
		}
	}

	protected void addUserOptionEntries()
	{
		if( B2BConfig.isUserMenuEnabled() )
		{
			// One row per entry in the recent-document list, with ids from 4096 upward and label
			// resource 0. Three documents give 4096, 4097 and 4098.
			java.util.List<String> userMenuLabels = SdkSettingsHolder.getInstance().getConfig().recentDocumentHandler.getDocumentList();
			for( int i=0 ; i<userMenuLabels.size() ; i++ )
			{
				currentPopup.addItem(4096 + i, 0, false, true);
			}
		}
	}

	private void addPopupItem(int itemIndex, int resId, int resIconId)
	{
		// An icon id of 0 means no icon, so the row is added without the extra.
		if ( resIconId != 0)
		{
			this.currentPopup.addItemWithExtra(itemIndex, resId, false, true, resIconId);
		}
		else
		{
			this.currentPopup.addItem(itemIndex, resId, false, true);
		}
	}

	protected ActionBarPopover createPopup(View view) {
		return new ActionBarPopover(this.document, view, this.menuItemClickListener);
	}

	protected void showPopupAnimated() {
		// Showing is posted to the layout's handler instead of done at once, so it happens after
		// the current click finishes. An earlier pending post is removed first, so the popover is
		// shown once. The layout must be attached for its handler to exist.
		this.currentPopup.setBackgroundDrawable(new ColorDrawable(
				0x00000000));
		this.currentPopup.setAnimationStyle(StyleIds.CustomRightPopupAnimation);
		this.actionBarLayout.getHandler().removeCallbacks(this.dismissRunnable);
		this.actionBarLayout.post(this.dismissRunnable);
	}

	public ImageButton createButton(LinearLayout parent, int id, View.OnClickListener listener) {
		// The button already exists in the inflated layout. This only finds it, then attaches the
		// click listener, the long-click tooltips and the shared key listener.
		ImageButton button = (ImageButton)parent.findViewById(id);

		button.setOnClickListener(listener);
		button.setLongClickable(true);
		button.setOnLongClickListener(this);
		button.setOnKeyListener(this.keyListener);

		return button;
	}

	public ImageButton createButtonWithState(
			LinearLayout parent,
			int id,
			View.OnClickListener listener,
			boolean enabled) {

		ImageButton button = (ImageButton) parent.findViewById(id);

		button.setOnClickListener(listener);
		button.setLongClickable(true);
		button.setOnLongClickListener(this);
		button.setOnKeyListener(this.keyListener);
		// Same wiring as createButton plus an initial enabled state, which undo and redo need.
		button.setEnabled(enabled);

		return button;
	}

	protected void handleItemClick(View view) {
		// A checkable item flips its check mark before the menu closes. The item's view id is then
		// sent to the document as the command.
		if (view instanceof ActionBarMenuItem) {
			ActionBarMenuItem item = (ActionBarMenuItem) view;
			item.toggleCheck();
		}
		this.dismissActiveMenu();

		this.document.onAction(view.getId());
	}

	protected void handleChangeCommand(int command) {
		// The find command hides the bar and closes any menu before telling the listener. Command
		// 0 shows the bar again. Commands 297 and 324 close the menu, let a PdfEditorFragment hide
		// its slide manager, then go to the listener. Any other value is ignored.
		if (command == ViewIds.actionbar_find) {
			this.findButton.setSelected(false);
			this.dismissActiveMenu();
			this.actionBarLayout.setVisibility(View.GONE);
			this.actionBarListener.onMenuSelected(command);
		} else if (command == 0) {	// show action bar
			this.actionBarLayout.setVisibility(View.VISIBLE);
			if(menuStateListener != null)
			{
				menuStateListener.setDimmed(true);
			}
			menuStateListener	= null;
		} else if (command == 297 || command == 324) {
			this.dismissActiveMenu();
			if (this.document instanceof PdfEditorFragment) {
	            ((PdfEditorFragment)this.document).hideSlideManage(false, false);
			}
			this.actionBarListener.onMenuSelected(command);
		}
	}

	protected boolean isCommandEnabled(int menuId) {
		switch (menuId) {
		// Command 297 is off when the engine reports one page or fewer.
		case 297:
	        if (EvInterface.getInterface().IGetConfig().nTotalPages <= 1)
	        	return false;
	        break;
		// Print is off until DocumentCloser is ready. For type 5 it is also off when the engine
		// says the file cannot be printed or the doc function restricts printing.
		case 81: // print
			if (!DocumentCloser.isReady())
	            return false;
	        if ( this.documentType == 5 && !EvInterface.getInterface().IIsPDFPrintAble() )
	        	return false;
	        if ( this.documentType == 5 && this.document.getDocFunction().isPrintRestricted() )
	        	return false;

	        break;
		}


		// Commands not listed above are always enabled in this class.
		return true;
	}

	/**
	 * Shows the action bar with the slide-in animation when it is hidden.
	 *
	 * Action Bar Widget Interface
	 */
	@Override
	public void hide() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// Acts only when the bar is GONE. Save and menu are re-enabled because startFind
				// turned them off. The layout is made VISIBLE right after the slide-in starts, and
				// the document is told its surface background changed.
				if (DocumentActionBar.this.actionBarLayout.getVisibility() == View.GONE) {
					DocumentActionBar.this.saveButton.setEnabled(true);
					DocumentActionBar.this.menuButton.setEnabled(true);
					DocumentActionBar.this.actionBarLayout.startAnimation(slideInAnimation);
					document.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);

					if (DocumentActionBar.this.actionBarLayout != null) {
						DocumentActionBar.this.actionBarLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Set visibility status to hide
	 *
	 * Action Bar Widget Interface
	 */
	@Override
	public void setDimmed(boolean dimmed) {
		// Either value ends with the bar GONE if it was VISIBLE. True animates it out through
		// showActionBar, while false hides it at once through hideActionBar.
		if (dimmed)
			this.showActionBar();
		else
			this.hideActionBar();
	}

	protected void setRedoEnabled(boolean enabled) {
		// Enabled and focusable both follow the flag, so isRedoAvailable and key navigation agree.
		// Each flag is written only when it changes.
		if (this.redoButton.isEnabled() != enabled) {
			this.redoButton.setEnabled(enabled);
		}
		if (this.redoButton.isFocusable() != enabled) {
			this.redoButton.setFocusable(enabled);
		}
	}

	protected void setUndoEnabled(boolean enabled) {
		// Same pairing as setRedoEnabled, applied to the undo button.
		if (this.undoButton.isEnabled() != enabled) {
			this.undoButton.setEnabled(enabled);
		}
		if (this.undoButton.isFocusable() != enabled) {
			this.undoButton.setFocusable(enabled);
		}

	}

	protected void enableDraw() {
		this.drawButton.setEnabled(true);
		this.drawButton.setFocusable(true);
	}

	protected void disableDraw() {
		// Also made non-focusable, so key navigation skips the disabled draw button.
		this.drawButton.setEnabled(false);
		this.drawButton.setFocusable(false);
	}

	protected void focusDefaultButton() {
		// Focus goes to undo if it is enabled, else to redo, else to draw.
		if (this.undoButton.isEnabled()) {
			this.undoButton.requestFocus();
		} else if (this.redoButton.isEnabled()) {
			this.redoButton.requestFocus();
		} else {
			this.drawButton.requestFocus();
		}
	}

	protected void setMenuFocus(boolean focus) {
		if (focus) {
			this.menuButton.setFocusable(true);
			this.menuButton.requestFocus();
			// requestFocusFromTouch lets the menu button take focus even while the device is in
			// touch mode.
			this.menuButton.requestFocusFromTouch();
		} else {
			this.menuButton.clearFocus();
		}
	}

	protected void setTitle(String title) {
		// The stored title is also what updateDescriptions reads. The user-menu path replaces the
		// text the same way the constructor does.
		this.title = title;
		this.titleView.setText(title);
		if(B2BConfig.isUserMenuEnabled()) {
			this.titleView.setText("");
			applyTitleStyle(this.titleView);
			B2BConfig.applyUserTitle(this.titleView);
		}
	}

	@Override
	public boolean closeMenu() {
		return false;
	}

	protected boolean handleDrawToggle(int command) {
		if (command == ViewIds.actionbar_draw1) {
			// Reports the opposite of the current selected state without changing it, since the
			// listener is expected to do that. The method always returns true, so the caller
			// always schedules hideRunnable.
			boolean selected = !this.drawButton.isSelected();
			this.actionBarListener.onItemToggled(command, selected);
		}
		return true;
	}

	/*
	 * Slides the action bar out of view.
	 */
	protected void showActionBar() {
		// Open menus are closed before the posted check. The slide-out's end listener sets GONE
		// about 300 ms later, and only when the bar was VISIBLE.
		dismissActiveMenu();
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (DocumentActionBar.this.actionBarLayout.getVisibility() == View.VISIBLE) {
					document.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
					if (DocumentActionBar.this.actionBarLayout != null) {
						DocumentActionBar.this.actionBarLayout.startAnimation(slideOutAnimation);
					}
				}
			}
		});
	}

	/*
	 * Hides the action bar without animation.
	 */
	protected void hideActionBar() {
		// Open menus are closed first. The bar becomes GONE right away, with no animation, when it
		// was VISIBLE.
		dismissActiveMenu();
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (DocumentActionBar.this.actionBarLayout.getVisibility() == View.VISIBLE) {
					document.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
					if (DocumentActionBar.this.actionBarLayout != null) {
						DocumentActionBar.this.actionBarLayout.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	protected void performRedo(View v) {
		// The keyboard is shown before the engine redoes. Redo passes 0 to IRedoUndo, and
		// performUndo passes 1.
		document.showKeyboard();
		EvInterface.getInterface().IRedoUndo(0);
	}

	protected void performUndo(View v) {
		document.showKeyboard();
		EvInterface.getInterface().IRedoUndo(1);
	}

	protected void setVisibilityState(int visibility) {
		// GONE slides the bar out through setDimmed(true). VISIBLE slides it in through hide().
		// Any other value, such as INVISIBLE, is set directly with no animation.
		if (visibility == View.GONE) {
			this.setDimmed(true);
		} else if (visibility == View.VISIBLE) {
			this.hide();
		} else {
			this.actionBarLayout.setVisibility(visibility);
		}
	}

	public void applyTheme(LinearLayout top, LinearLayout actionBarContent) {
		UserThemeManager theme = UserThemeManager.getInstance();
		// Each button calls getSelectorDrawable separately, so each gets its own drawable object.
		// The colours come from theme strings through Color.parseColor, which throws
		// IllegalArgumentException on text it cannot parse.
		this.saveButton.setBackground(theme.getSelectorDrawable(false));
		this.menuButton.setBackground(theme.getSelectorDrawable(false));
		this.findButton.setBackground(theme.getSelectorDrawable(false));
		this.drawButton.setBackground(theme.getSelectorDrawable(false));
		this.fullButton.setBackground(theme.getSelectorDrawable(false));
		this.propertyButton.setBackground(theme.getSelectorDrawable(false));
		this.undoButton.setBackground(theme.getSelectorDrawable(false));
		this.redoButton.setBackground(theme.getSelectorDrawable(false));
		this.titleView.setTextColor(Color.parseColor(theme.getTextColor()));
		this.undoRedoLayout.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
		this.actionBarLayout.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
		this.actionBarView.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
		top.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
		actionBarContent.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));

		// Only the WHITE icon theme swaps icons. Every other theme keeps the inflated images, and
		// the save button keeps its icon in all cases.
		if (theme.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
			this.menuButton.setImageResource(DrawableIds.title_ico_menu_selector_whitetheme);
			this.findButton.setImageResource(DrawableIds.actionbar_ico_find_selector_common_whitetheme);
			this.drawButton.setImageResource(DrawableIds.toolbar_freewrite_whitetheme);
			this.fullButton.setImageResource(DrawableIds.title_ico_full_whitetheme);
			this.propertyButton.setImageResource(DrawableIds.actionbar_property_whitetheme);
			this.undoButton.setImageResource(DrawableIds.actionbar_undo_whitetheme);
			this.redoButton.setImageResource(DrawableIds.actionbar_redo_whitetheme);
		}
	}

	@Override
	public void sendCommand(ActionBarDefine.ActionBarCmd cmd, Object... args) {
		// Arguments are positional. CHANGE_ACTIONBAR needs an Integer in args[0],
		// SHOW_ACTIONBAR_TITLE and CHANGE_MODE need Booleans, and the casts fail on other types.
		// Commands not listed here are ignored.
		switch(cmd){
			case CHANGE_ACTIONBAR :
				this.handleChangeCommand((Integer)args[0]);
				break;
			case UPDATE_ACTIONBAR_PASSWORD :
				// 보안기능중 암호가 설정되어 있을 시 드로윙 비활성화
				this.disableDraw();
				break;
			case UPDATE_ACTIONBAR_UNDOREDO :
				// The bar's own buttons are refreshed first, then the joined edit bar's buttons,
				// when one is attached.
				this.updateUndoRedoState();
				if (this.userMenuController != null)
					this.userMenuController.updateUndoRedoState();
				break;
			case SHOW_ACTIONBAR_TITLE:
				this.setTitleVisible((Boolean)args[0]);
				break;
			case CHANGE_SCREEN:
				// A screen change resizes only a popover that is showing.
				if(this.currentPopup != null && this.currentPopup.isShowing()) {
					this.currentPopup.updateHeight();
				}
				break;
			case CHANGE_MODE:
				// the open's mode (edit or view), sent before the document loads
				if (this.userMenuController != null)
					this.userMenuController.switchMode((Boolean) args[0], (Boolean) args[1]);
				break;
			case NAVI_SCREEN:
				// the document is prepared: the edit bar takes up the mode and shows its guide
				if (this.userMenuController != null) {
					this.userMenuController.refreshLayout();
					this.userMenuController.onActionBarCommand(cmd, args);
				}
				break;
		}
	}

	@Override
	public void setTitle(int resId) {
		// When the file popup is open, it is moved back over the save button (y offset minus the
		// button's height) with its size kept. This is posted so it uses the button's height after
		// layout. Any active popover is closed either way.
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					DocumentActionBar.this.popupWindow.update(DocumentActionBar.this.saveButton, 0, Math
							.round(-DocumentActionBar.this.saveButton.getHeight()),
							DocumentActionBar.this.popupWindow.getWidth(), DocumentActionBar.this.popupWindow.getHeight());
				}
			});
		}
		dismissActiveMenu();
	}

	protected void startFind(View view) {
		// Save and menu are disabled while find starts, and hide() turns them back on. All pending
		// messages on the handler are cleared before the 200 ms find step is posted.
		this.document.hideKeyboard(true);
		this.findButton.setSelected(false);
		this.saveButton.setEnabled(false);
		this.menuButton.setEnabled(false);
		if (this.document instanceof PdfEditorFragment) {
            ((PdfEditorFragment)this.document).hideSlideManage(false, false);
		}
		this.handler.removeCallbacksAndMessages(null);
		this.handler.postDelayed(this.findRunnable, this.getHideDelay());
	}

	/*
	 *  Runnable
	 */
	private final Runnable findRunnable = new Runnable() {
		// Runs 200 ms after a find tap. It closes any menu, tells the listener find was chosen,
		// then hides the bar.
		@Override
		public void run() {
			DocumentActionBar.this.dismissActiveMenu();
			DocumentActionBar.this.actionBarListener.onMenuSelected(ViewIds.actionbar_find);
			DocumentActionBar.this.actionBarLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * Despite its role as a scheduled step, it shows currentPopup and hides the soft keyboard.
	 * showPopupAnimated posts it, and dismissActiveMenu cancels it.
	 */
	private final Runnable dismissRunnable = new Runnable() {

		@Override
		public void run() {
			DocumentActionBar.this.currentPopup.show();
			KeyboardUtil.hide();
		}

	};

	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			// Posted 50 ms after full-view and draw clicks, so a popover opened meanwhile is still
			// closed.
			DocumentActionBar.this.dismissActiveMenu();
		}
	};

	/*
	 * Listener Class
	 */
	private final OnClickListener fullViewClickListener = new OnClickListener() {
		// Hides the keyboard and slides the bar out through setVisibilityState(GONE). Fifty
		// milliseconds later it closes any popover.
		@Override
		public void onClick(View view) {
			synchronized (lock) {
				DocumentActionBar.this.document.hideKeyboard(true);

				DocumentActionBar.this.setVisibilityState(View.GONE);
				view.postDelayed(DocumentActionBar.this.hideRunnable, getShortDelay());
			}
		}
	};

	private final OnClickListener findClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			synchronized (lock) {
				DocumentActionBar.this.startFind(view);
			}
		}
	};

	protected final OnClickListener drawClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Clicks are ignored while the bar is not VISIBLE, for example during a slide-out.
			if (DocumentActionBar.this.getActionBarVisibility() == View.VISIBLE) {
				int cmd = view.getId();
				synchronized (lock) {
					if (DocumentActionBar.this.handleDrawToggle(cmd)) {
						view.postDelayed(DocumentActionBar.this.hideRunnable, getShortDelay());
					}
				}
			}
		}
	};

	protected final OnClickListener mainClickListener = new OnClickListener() {
		public void onClick(View v) {
			synchronized (lock) {
				// Only taps on a VISIBLE bar are handled. Save opens the file menu, the user-menu
				// button opens its popover, and any other id goes to showRightMenu.
				if (DocumentActionBar.this.getActionBarVisibility() == View.VISIBLE) {
					int nCommand = v.getId();
					if (nCommand == ViewIds.actionbar_save
							&& DocumentActionBar.this.popupWindow != null && DocumentActionBar.this.actionBarLayout != null) {

						// With the file menu off, the save tap does nothing. With
						// close-on-file-button set, it acts as the back action instead.
						if(B2BConfig.isFileMenuEnabled() == false) return;

						if(B2BConfig.isCloseOnFileButton())
						{
							document.handleBackAction();
							return;
						}
						document.hideKeyboard(true);
						dismissActiveMenu();
						if (DocumentActionBar.this.currentPopup != null && DocumentActionBar.this.currentPopup.isPopulated()) {
							DocumentActionBar.this.currentPopup.clearItems();
						}
						// A popover with the dismiss listener is still stored in currentPopup. The
						// file rows themselves go into popupWindow, which is shown 100 ms later as
						// a drop-down shifted up by the button's height so it covers the button.
						DocumentActionBar.this.currentPopup = createPopup(v);
						DocumentActionBar.this.currentPopup.setOnDismissListener(DocumentActionBar.this.popupDismissListener);
						DocumentActionBar.this.currentPopup.setBackgroundDrawable(new ColorDrawable(
								android.graphics.Color.TRANSPARENT));
						DocumentActionBar.this.currentPopup.setOutsideTouchable(true);
						populatePopupItems();
						Handler h = new Handler();
						h.postDelayed(new Runnable() {
							public void run() {
								DocumentActionBar.this.popupWindow.showAsDropDown(v, 0, -v.getHeight());
							}
						}, 100);
					} else if (nCommand == ViewIds.actionbar_user_menu) {
						document.hideKeyboard(true);
						if(B2BConfig.isUserMenuEnabled()) {
							dismissActiveMenu();
							if (DocumentActionBar.this.currentPopup != null && DocumentActionBar.this.currentPopup.isPopulated()) {
								DocumentActionBar.this.currentPopup.clearItems();
							}
							DocumentActionBar.this.currentPopup = createPopup(v);
							DocumentActionBar.this.currentPopup.setOnDismissListener(DocumentActionBar.this.popupDismissListener);
							DocumentActionBar.this.currentPopup.setBackgroundDrawable(new ColorDrawable(
									android.graphics.Color.TRANSPARENT));
							DocumentActionBar.this.currentPopup.setOutsideTouchable(true);

							// A joined edit bar supplies its own popup, which replaces the one
							// just built. Without one, the popover is anchored as the user option
							// menu. Recent-document rows are then added, and the menu is shown
							// through the posted runnable.
							if(userMenuController != null) {
								DocumentActionBar.this.currentPopup = userMenuController.showPopupMenu(v);
							} else {
								DocumentActionBar.this.currentPopup.setAnchor(ActionBarDefine.ActionBarItem.USER_OPTION_MENU, v);
							}

							addUserOptionEntries();
							showPopupAnimated();
						}
					} else {
						document.hideKeyboard(true);
						showRightMenu(v);
					}
				}
			} // End synchronized

			// Runs after the lock is released, on every click, including taps while the bar is
			// hidden.
			if(B2BConfig.hasCustomHandlerH())
			{
				B2BConfig.runCustomHandler();
			}
		}
	};

	private final PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			// Clears the pressed look on save, menu and find, and sets currentPopup to null so
			// later checks find no open popover.
			DocumentActionBar.this.saveButton.setSelected(false);
			DocumentActionBar.this.menuButton.setSelected(false);
            DocumentActionBar.this.findButton.setSelected(false);

            DocumentActionBar.this.currentPopup = null;
		}
	};

	protected final OnClickListener undoClickListener = new OnClickListener() {
		public void onClick(View view) {
			performUndo(view);
		}
	};

	protected final OnClickListener redoClickListener = new OnClickListener() {
		public void onClick(View view) {
			performRedo(view);
		}
	};

	protected OnClickListener propertyClickListener = new OnClickListener() {
		@Override
		public void onClick(View v)
		{
			// Passes false to hideKeyboard, where find and full view pass true.
			DocumentActionBar.this.document.hideKeyboard(false);

            onExtraClick(v);
		}
	};

	/** A joined edit bar's property button opens the format panel of what is selected. */
	protected void onExtraClick(View v) {
		// Without a joined edit bar, the property button does nothing here.
		if (userMenuController != null)
			userMenuController.showEditPanel(0);
	}

	protected final OnClickListener menuItemClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			synchronized (lock) {
				// Menu item clicks are handled under the shared lock. defaultClickListener does
				// the same work without the lock.
				handleItemClick(view);
			}
		}
	};

	protected OnClickListener defaultClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			DocumentActionBar.this.handleItemClick(view);
		}
	};

	@Override
	public boolean onBackPressed() {
		return false;
	}

	protected boolean handleKey(View v, int keyCode, KeyEvent event) {
		// In this class no key is handled, and onKey returns this result, so every key event is
		// left for other handlers.
		return false;
	}

	@Override
	public boolean onLongClick(View view) {
		// Each known button shows its tooltip and returns true, which consumes the long press.
		// Unknown ids return false.
		int id = view.getId();
		if (id == ViewIds.actionbar_save) {
			TooltipHelper.show(this.activity, this.actionBarLayout, this.saveButton, StringIds.dm_file);

			// With close-on-file-button set, a second tooltip with the close label is shown after
			// the file label.
			if(B2BConfig.isCloseOnFileButton())
				TooltipHelper.show(this.activity, this.actionBarLayout, this.saveButton, StringIds.bc_tooltip_close);

			return true;
		} else if (id == ViewIds.actionbar_find) {
			TooltipHelper.show(this.activity, this.actionBarLayout, this.findButton, StringIds.cm_action_bar_find);

			return true;
		} else if (id == ViewIds.actionbar_draw1) {
			TooltipHelper.show(this.activity, this.actionBarLayout, this.drawButton, StringIds.cm_action_bar_draw);
			return true;
		} else if (id == ViewIds.actionbar_menu) {
			TooltipHelper.show(this.activity, this.actionBarLayout, this.menuButton, StringIds.cm_action_bar_menu);

			return true;
		} else if (id == ViewIds.actionbar_full) {
			TooltipHelper.show(this.activity, this.actionBarLayout, this.fullButton, StringIds.cm_action_bar_fullview);

			return true;
		} else if (id == ViewIds.actionbar_property) {
			TooltipHelper.show(this.activity, this.actionBarLayout, this.propertyButton, StringIds.po_menu_item_property);

			return true;
		}else if(id == ViewIds.view_actionbar_undo){
			TooltipHelper.show(this.activity, this.actionBarLayout, this.undoButton, StringIds.dm_undo);
			return true;
		} else if (id == ViewIds.view_actionbar_redo) {
			TooltipHelper.show(this.activity, this.actionBarLayout, this.redoButton, StringIds.dm_redo);
			return true;
		}

		return false;
	}

	protected void populatePopupItems() {
		// Three parallel lists, where the same index is one row: icon, label and whether tapping
		// it works. The adapter and the click listener's isActives both rely on the lists having
		// equal length.
		ArrayList<Integer> icons = new ArrayList<Integer>();
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<Boolean> actives = new ArrayList<Boolean>();

		// The full menu is used unless documentType is 7 or 0 or the config limits the file menu.
		if( documentType != 7 &&
				documentType != 0 &&
				!B2BConfig.isLimitedFileMenu()){

			for (int i = 0; i < this.fullMenuItems.length; i++) {

				if (i == 0) {

					// close
					names.add(this.activity.getResources().getString(
							this.fullMenuItems[i][1]));
					icons.add(this.fullMenuItems[i][0]);
					actives.add(true);

				} else if (i == 1 && B2BConfig.isSaveEnabled()
						&& MediaUtils.FeatureFlags.isNotRestricted()
						&& (documentMode != 30) && (documentMode != 31) && (documentMode != 32)) {
					// save
					if (B2BConfig.isStoreBuild() && B2BConfig.isSaveBackEnabled()) {
						names.add(this.activity.getResources().getString(
								StringIds.dm_save_back));
					} else if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY) {
						names.add(this.activity.getResources().getString(
								StringIds.IDS_RBN_HOME_UPLOAD));
					} else {
						names.add(this.activity.getResources().getString(
								this.fullMenuItems[i][1]));
					}

					icons.add(this.fullMenuItems[i][0]);

					// isCommandEnabled(1) is true in this class because it checks only 297 and 81,
					// so the save row is active unless that method is overridden.
					if ((B2BConfig.isCloudSaveEnabled() && B2BConfig.isCloudLinked())
							|| isCommandEnabled(1))
						actives.add(true);
					else
						actives.add(false);

				} else if (i == 2 && B2BConfig.isSaveAsEnabled()
						&& MediaUtils.FeatureFlags.isNotRestricted()) {
					// save as
					names.add(this.activity.getResources().getString(
							this.fullMenuItems[i][1]));
					icons.add(this.fullMenuItems[i][0]);
					actives.add(isCommandEnabled(3));
				} else if (i == 3 && B2BConfig.isExportEnabled()
						&& MediaUtils.FeatureFlags.isNotRestricted() && (documentMode != 30) && (documentMode != 31) && (documentMode != 32)) {
					// export
					names.add(this.activity.getResources().getString(
							this.fullMenuItems[i][1]));
					icons.add(this.fullMenuItems[i][0]);
					actives.add(isCommandEnabled(2));
				} else if (i == 4 && B2BConfig.isShareEnabled()) {
					// share
					if ((B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.companyType && documentType == 2)
							&&  document.getDocInfo().isExternalDocument()
					) {
						// AirWatch builds hide sharing for these documents
						continue;
					}

					names.add(this.activity.getResources().getString(
							this.fullMenuItems[i][1]));
					icons.add(this.fullMenuItems[i][0]);

					// Store builds whose store version is below 1 list share but dim it.
					if (B2BConfig.isStoreBuild()
							&& B2BConfig.getStoreVersion(this.activity) < 1)
						actives.add(false);
					else
						actives.add(isCommandEnabled(326));
				} else if (i == 5 && MediaUtils.FeatureFlags.isLegacyCompatible()) {
					// Print is added only when the legacy-compatible flag is set, and is skipped
					// in modes 30 to 32. Its active state follows isCommandEnabled(81).
					if ((documentMode == 30) || (documentMode == 31) || (documentMode == 32))
						continue;

					names.add(this.activity.getResources().getString(
							this.fullMenuItems[i][1]));
					icons.add(this.fullMenuItems[i][0]);
					actives.add(isCommandEnabled(81));
				} else if (i == 6 && B2BConfig.isDocInfoEnabled()) {
					names.add(this.activity.getResources().getString(
							this.fullMenuItems[i][1]));
					icons.add(this.fullMenuItems[i][0]);
					actives.add(true);

				} else if (i == 7) {
					// Custom left-menu items are inserted just before the close row, so close
					// stays last.
					if(B2BConfig.isUserLeftMenuEnabled())
					{
						appendLeftMenuItems(names, icons, actives);
					}

					// close
					names.add(this.activity.getResources().getString(
							this.fullMenuItems[i][1]));
					icons.add(this.fullMenuItems[i][0]);
					actives.add(true);
				}
			}
		} else {
			for (int i = 0; i < this.limitedMenuItems.length; i++) {
				if (i == 0) {
					// close
					names.add(this.activity.getResources().getString(
							this.limitedMenuItems[i][1]));
					icons.add(this.limitedMenuItems[i][0]);
					actives.add(true);
				} else if (i == 1 && B2BConfig.isSaveAsEnabled()) {
					// save as
					if(B2BConfig.isViewerSaveAsEnabled() && documentType == 7)
					{
						names.add(this.activity.getResources().getString(
								this.limitedMenuItems[i][1]));
						icons.add(this.limitedMenuItems[i][0]);
						actives.add(true);
					}

				} else if (i == 2 && B2BConfig.isShareEnabled()) {
					// share
					if ((B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.companyType && documentType == 2)
							&&  document.getDocInfo().isExternalDocument()
							) {
						// AirWatch builds hide sharing for these documents
						continue;
					}

					names.add(this.activity.getResources().getString(
							this.limitedMenuItems[i][1]));
					icons.add(this.limitedMenuItems[i][0]);
					actives.add(isCommandEnabled(326));
				} else if (i == 3 && MediaUtils.FeatureFlags.isLegacyCompatible()) {
					// Unlike the full menu, print here has no document-mode check.
					names.add(this.activity.getResources().getString(
							this.limitedMenuItems[i][1]));
					icons.add(this.limitedMenuItems[i][0]);
					actives.add(isCommandEnabled(81));
				} else if (i == 4 && B2BConfig.isDocInfoEnabled()) {
					names.add(this.activity.getResources().getString(
							this.limitedMenuItems[i][1]));
					icons.add(this.limitedMenuItems[i][0]);
					actives.add(true);
				} else if (i == 5) {
					if(B2BConfig.isUserLeftMenuEnabled())
					{
						appendLeftMenuItems(names, icons, actives);
					}
					names.add(this.activity.getResources().getString(
							this.limitedMenuItems[i][1]));
					icons.add(this.limitedMenuItems[i][0]);
					actives.add(true);

				}
			}
		}

		this.popupListView = (ListView) this.popupView.findViewById(ViewIds.actionbar_file_listview);
		// No dividers and no fading edge, so rows sit flush in the popup.
		this.popupListView.setDivider(new ColorDrawable(0x00000000));
		this.popupListView.setDividerHeight(0);
		this.popupListView.setFadingEdgeLength(0);

		if (this.documentType == 2) {
			this.document.getView().requestFocus();
		}

		ActionMenuAdapter adapter = new ActionMenuAdapter(this.activity,
				icons, names, actives);
		this.popupListView.setAdapter(adapter);

		final ArrayList<Boolean> isActives = actives;

		// Rows are matched by their label text, not by position: the adapter's item string is
		// compared case-insensitively with the menu's label resources. Labels that match none of
		// them go to the left-menu lookup. For example, the row labelled with the print string
		// runs command 81.
		if (this.documentType != 7 && this.documentType != 0) {
			this.popupListView
					.setOnItemClickListener(new OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							String txt = popupListView.getItemAtPosition(
									position).toString();

							// Dimmed rows return before the popup is closed, so tapping one leaves
							// the menu open.
							if (isActives.get(position) == false)
								return; // dim 처리 부분

							if (popupWindow != null) {
								popupWindow.dismiss();
							}

							// All three possible save labels run command 1, so the label variant
							// chosen above does not change the command.
							if (txt.equalsIgnoreCase(activity.getResources()
									.getString(fullMenuItems[1][1]))
									|| txt.equals(activity.getResources()
											.getString(StringIds.dm_save_back))
									|| txt.equals(activity.getResources()
											.getString(StringIds.IDS_RBN_HOME_UPLOAD))) {
								executeMenuCommand(1);

							} else if (txt.equalsIgnoreCase(activity
									.getResources().getString(
											fullMenuItems[2][1]))) {
								executeMenuCommand(3);

							} else if (txt.equalsIgnoreCase(activity
									.getResources().getString(
											fullMenuItems[3][1]))) {
								executeMenuCommand(2);

							} else if (txt.equalsIgnoreCase(activity
									.getResources().getString(
											fullMenuItems[4][1]))) {
								executeMenuCommand(326);

							} else if (txt.equalsIgnoreCase(activity
									.getResources().getString(
											fullMenuItems[5][1]))) {

								executeMenuCommand(81);

							} else if (txt.equalsIgnoreCase(activity
									.getResources().getString(
											fullMenuItems[6][1]))) {
								executeMenuCommand(87);
							} else if (txt.equalsIgnoreCase(activity
									.getResources().getString(
											fullMenuItems[7][1]))) {

								// Multi-select is turned off in the shape API and the document
								// before the back action, so the close starts from normal mode.
								if(document.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT )
								{
									ShapeAPI.getInstance().setMultiSelectMode(false);
									document.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
								}
								document.handleBackAction();
							} else {
								if(B2BConfig.isUserLeftMenuEnabled())
								{
									executeLeftMenuItem(txt);
								}
							}
						}
					});
		} else {
			this.popupListView
					.setOnItemClickListener(new OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							String txt = popupListView.getItemAtPosition(
									position).toString();

							if (isActives.get(position) == false)
								return; // dim 처리 부분

							if (popupWindow != null) {
								popupWindow.dismiss();
							}

							if (txt.equalsIgnoreCase(activity.getResources()
									.getString(limitedMenuItems[1][1]))) {
								// The save-as row runs command 3 only for documentType 7. For
								// other types the tap only closes the popup.
								if (documentType == 7)
									// save as
									executeMenuCommand(3);
							} else if (txt.equalsIgnoreCase(activity
									.getResources().getString(
											limitedMenuItems[2][1]))) {
								executeMenuCommand(326);
							} else if (txt.equalsIgnoreCase(activity
									.getResources().getString(
											limitedMenuItems[3][1]))) {
								executeMenuCommand(81);
							} else if (txt.equalsIgnoreCase(activity
									.getResources().getString(
											limitedMenuItems[4][1]))) {
								executeMenuCommand(87);
							} else if (txt.equalsIgnoreCase(activity
									.getResources().getString(
											limitedMenuItems[5][1]))) {
								document.handleBackAction();
							} else {
								if(B2BConfig.isUserLeftMenuEnabled())
								{
									executeLeftMenuItem(txt);
								}
							}

						}
					});
		}

	}

	private void applyTitleStyle(View titleView) {
		// Expects LinearLayout params, which the title has inside the inflated content. It sets a
		// fixed 75 dp width with a 5 dp left margin and weight 0, so the title no longer
		// stretches.
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)titleView.getLayoutParams();

		layout.width = DisplayUtil.dipToPx(activity, 75);
		layout.height = LinearLayout.LayoutParams.MATCH_PARENT;
		layout.leftMargin = DisplayUtil.dipToPx(activity, 5);
		layout.weight = 0;

		titleView.setLayoutParams(layout);
		titleView.setBackgroundColor(0xFFAA8888);
		return ;
	}

	/**
	 * 타이틀 바 배경을 설정한다.
	 */
    @SuppressLint("NewApi")
	private void applyTitleBackground() {

	    int docType = this.document.getDocInfo().getDocType();

	    // Type 5 gets its own background for every company type. For one company type, types 1, 2
	    // and 3 each get their own background as well.
	    switch ( docType ) {
	        case 5 :
	                this.actionBarView.setBackground(activity.getResources().getDrawable(DrawableIds.title_bg_pdf));
                    break;
	    }

	    if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) {
	        switch ( docType ) {
	            case 1 :
	                    this.actionBarView.setBackground(activity.getResources().getDrawable(DrawableIds.title_bg_common));
	                    break;
	            case 2 :
	                    this.actionBarView.setBackground(activity.getResources().getDrawable(DrawableIds.title_bg_xlsx));
	                    break;
	            case 3 :
                        this.actionBarView.setBackground(activity.getResources().getDrawable(DrawableIds.title_bg_pptx));
                        break;
	        }
	    }
	}

	@SuppressLint("NewApi")
	private void applyLayoutDirection(boolean isRtl) {

		// Child order is reversed in all three groups on every call, whatever the flag, so each
		// call flips the order. The constructor calls this only for RTL, and setMode only when the
		// direction differs from rtlEnabled.
		if (this.actionBarView != null) {
			LinearLayout viewActionbarRightLayout = (LinearLayout) this.actionBarView.findViewById(ViewIds.actionbar_view_right_layout);
			LinearLayout actionbarRightLayout = (LinearLayout) this.actionBarView.findViewById(ViewIds.actionbar_rightlayout);
			LinearLayout viewActionbarLeftLayout = (LinearLayout) this.actionBarView.findViewById(ViewIds.actionbar_view_left_layout);

			if (viewActionbarRightLayout != null)
				this.reverseChildOrder(viewActionbarRightLayout);
			if (actionbarRightLayout != null)
				this.reverseChildOrder(actionbarRightLayout);
			if (viewActionbarLeftLayout != null)
				this.reverseChildOrder(viewActionbarLeftLayout);

			if (viewActionbarRightLayout != null
					&& viewActionbarLeftLayout != null) {

				RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) viewActionbarRightLayout.getLayoutParams();
				RelativeLayout.LayoutParams paramsLeft = (RelativeLayout.LayoutParams) viewActionbarLeftLayout.getLayoutParams();

				// For RTL the right group is pinned to the parent's left, and the left group to
				// the right, placed right of it. For LTR the opposite rules are restored. Old
				// rules are removed first so opposite alignments never coexist.
				if (isRtl) {
					paramsRight.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					paramsRight.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

					paramsLeft.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
					paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					paramsLeft.removeRule(RelativeLayout.LEFT_OF);
					paramsLeft.addRule(RelativeLayout.RIGHT_OF, viewActionbarRightLayout.getId());
				} else {
					paramsRight.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
					paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

					paramsLeft.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					paramsLeft.removeRule(RelativeLayout.RIGHT_OF);
					paramsLeft.addRule(RelativeLayout.LEFT_OF, viewActionbarRightLayout.getId());
				}

				viewActionbarRightLayout.setLayoutParams(paramsRight);
				viewActionbarLeftLayout.setLayoutParams(paramsLeft);
			}

		}

		// The title text is aligned to the reading side of the locale.
		if (isRtl) {
			this.titleView.setGravity(Gravity.RIGHT
					| Gravity.CENTER_VERTICAL);
		} else {
			this.titleView.setGravity(Gravity.LEFT
					| Gravity.CENTER_VERTICAL);
		}

		this.rtlEnabled = isRtl;
	}

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return this.handleKey(v, keyCode, event);
    }

    @Override
    public void setMode(int mode) {

        if (this.activity != null) {
              // When the locale's direction differs from the one last applied, the layout is
              // redone and both popups are closed, since their placement no longer matches.
              boolean isRtl = DisplayUtil.isRtlLocale(this.activity.getResources().getConfiguration().locale);

              if (this.rtlEnabled != isRtl) {
                  applyLayoutDirection(isRtl);

                  if (this.popupWindow != null && this.popupWindow.isShowing())
                      this.popupWindow.dismiss();

                  if (this.currentPopup != null && this.currentPopup.isShowing())
                      this.currentPopup.dismiss();
              }
        }
    }

    @Override
    public int getHeight() {
        // Height of the bar root as laid out. It is 0 before the first layout pass.
        return this.actionBarLayout.getHeight();
    }

    @Override
    public boolean isShowing() {
        return this.actionBarLayout.getVisibility() == View.VISIBLE;
    }
    public int getTopInset() {
    	return 0;
    }

	protected void appendLeftMenuItems(ArrayList<String> names, ArrayList<Integer> icons, ArrayList<Boolean> actives)
	{
		ArrayList<IUserCustomMenuLeft.LeftMenuItem> customLeftMenuItems = SdkSettingsHolder.getInstance().getConfig().customMenuLeft.getLeftMenuItems();

		// A null list adds nothing. Otherwise each item is added as an active row, and its menu id
		// goes into the icons list.
		if( customLeftMenuItems == null ) return;

		for(IUserCustomMenuLeft.LeftMenuItem item : customLeftMenuItems)
		{
			names.add(item.getLabel());
			icons.add(item.getMenuId());
			actives.add(true);
		}
	}

	protected void executeLeftMenuItem(String txt)
	{
		ArrayList<IUserCustomMenuLeft.LeftMenuItem> customLeftMenuItems = SdkSettingsHolder.getInstance().getConfig().customMenuLeft.getLeftMenuItems();

		if( customLeftMenuItems == null )
			return;

		for(IUserCustomMenuLeft.LeftMenuItem item : customLeftMenuItems)
		{
			// The first item whose label matches case-insensitively wins, and its left menu is
			// shown.
			if (txt.equalsIgnoreCase(item.getLabel())) {
				SdkSettingsHolder.getInstance().getConfig().customMenuLeft.showLeftMenu(this.activity, item.getLabel());
				break;
			}
		}
	}

	public void cancelUserMenuAnimation()
	{
		if( userMenuController != null )
		{
			// Cancels the joined bar's toast. Without a joined bar, nothing happens.
			userMenuController.toast.cancel();
		}
	}

	private boolean insertWithEtc;

	/** An editor's edit bar joins this bar: its file, menu and property buttons act as this bar's, its Insert button opens the insert menu (with the "etc" list when insertWithEtc), its draw button toggles the pen toolbar (a swipe over the bar in pen mode closes it), its undo and redo are this bar's (their state follows UPDATE_ACTIONBAR_UNDOREDO), its menus' items go to the document. */
	protected void joinEditBar(DocumentActionBar2 editBar, boolean insertWithEtc) {
		// Remembered for showInsertMenu, which adds the extra list only when this is set.
		this.insertWithEtc = insertWithEtc;
		editBar.setMainClickListener(mainClickListener);
		editBar.setClickListener(menuItemClickListener);
		editBar.setPropertyClickListener(propertyClickListener);
		// The edit bar's draw button reports the opposite of its own selected state, like
		// handleDrawToggle, but with no visibility check or lock.
		editBar.setDrawClickListener(v -> actionBarListener.onItemToggled(v.getId(), !v.isSelected()));
		editBar.setCallback(actionBarListener);
		editBar.setUndoClickListener(undoClickListener);
		editBar.setRedoClickListener(redoClickListener);
		// The controller is assigned only after all listeners are set. From then on, sendCommand
		// forwards undo/redo, mode and NAVI_SCREEN to it.
		userMenuController = editBar;
	}

	/** The bar filter asked on a swipe over the bar: a document in view mode goes over to the edit bar (toEdit), one in edit mode to the view bar. */
	protected boolean switchBarOnSwipe(boolean toEdit) {
		// Returns the requested direction unchanged, whether or not an edit bar is joined. The
		// switch passes false as switchMode's second flag.
		if (userMenuController != null)
			userMenuController.switchMode(toEdit, false);
		return toEdit;
	}

	/** The edit bar's insert menu: the insert commands the editors handle, and with insertWithEtc the rest of the editor's options (133). */
	private void showInsertMenu(View view) {
		// Any open popover is closed first. The popup comes from the joined edit bar, and only
		// item 133 depends on insertWithEtc.
		dismissActiveMenu();
		ActionBarPopup popup = userMenuController.createPopupMenu(view);
		popup.addItem(18, 0, StringIds.dm_table, true);
		popup.addItem(19, 0, com.privenex.polarisoffice6.R.string.dm_shape, true);
		popup.addItem(23, 0, StringIds.dm_insert_image, true);
		popup.addItem(24, 0, StringIds.dm_camera, true);
		popup.addItem(118, 0, StringIds.dm_insert_video, true);
		if (insertWithEtc)
			popup.addItem(133, 0, StringIds.dm_etc, true);
		popup.setOutsideTouchable(true);
		popup.show(ActionBarDefine.ActionBarItem.INSERT_MENU, view);
		// Stored as currentPopup, so dismissActiveMenu and the next menu tap can close it.
		currentPopup = popup;
	}
}
