/*
 * Shows a drop-down list of menu rows below an action-bar anchor view in a PopupWindow. Callers
 * queue items with addItem or addItemWithExtra into parallel arrays of at most 20 entries and
 * choose the anchor with setAnchor. show then builds one ActionBarMenuItem per entry inside a
 * vertical LinearLayout, which is wrapped by a ScrollView and a FrameLayout; it sizes the window
 * to fit below the anchor and marks the anchor selected. Row clicks go to the listener passed in,
 * while keys reach onKey and touches on the root reach onTouch, and both handlers can dismiss.
 * dismiss also clears the items and releases the scroll view, the root view and the activity
 * reference.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import app.externalapi.DocTypeHelper;
import app.sheet.engine.SheetEngine;
import app.ui.ToolbarFragment;
import app.core.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.EventHub;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.porting.B2BConfig;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringIds;

public class ActionBarPopover extends PopupWindow implements View.OnTouchListener, EventHub.EventListener {

	protected Activity activity;
	protected View anchorView;

	protected View.OnClickListener clickListener;
	public View.OnKeyListener keyListener = null;

	/**
	 * Number of used slots; index i in each of the five arrays below describes the same item, for
	 * i below itemCount.
	 */
	protected int itemCount;
	/**
	 * Capacity is 20; both add methods drop items past that without any signal.
	 */
	protected int[] itemIds = new int[20];
	protected int[] itemIcons = new int[20];
	protected boolean[] itemChecked = new boolean[20];
	protected boolean[] itemEnabled = new boolean[20];
	protected int[] itemAltIcons = new int[20];

	protected ScrollView scrollView;
	protected LinearLayout contentLayout;

	/**
	 * Null when the popover is built through the Activity constructor.
	 */
	protected ToolbarFragment owner;
	protected ActionBarDefine.ActionBarItem currentItem;

	private FrameLayout rootLayout;

	/**
	 * Key handling is delegated to the owner's event handler, which receives this popover.
	 */
	public ActionBarPopover(ToolbarFragment owner, View anchor, View.OnClickListener listener) {
		super(owner.getActivity());

		GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

		this.owner = owner;
		this.activity = owner.getActivity();
		this.anchorView = anchor;
		this.clickListener = listener;

		this.keyListener = owner.getEventHandler().getKeyListener(this);

		contentLayout = new LinearLayout(this.activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout.setContentDescription(activity.getString(StringIds.base_blank));

		ViewTreeObserver treeObserver = contentLayout.getViewTreeObserver();
		// In touch mode no row holds focus, so the list itself takes focus and the key listener;
		// outside touch mode the rows carry the listener instead.
		treeObserver.addOnTouchModeChangeListener(new ViewTreeObserver.OnTouchModeChangeListener() {

			@Override
			public void onTouchModeChanged(boolean bInTouchMode) {
				if (bInTouchMode == true) {
					contentLayout.setFocusable(true);
					contentLayout.setFocusableInTouchMode(true);
					contentLayout.setOnKeyListener(keyListener);
				} else {
					contentLayout.setFocusable(false);
					contentLayout.setFocusableInTouchMode(false);
					contentLayout.setOnKeyListener(null);
				}
			}
		});

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView = new ScrollView(this.activity);
		scrollView.setLayoutParams(param);
		scrollView.addView(contentLayout);
		scrollView.setContentDescription(activity.getString(StringIds.base_blank));

		rootLayout = new FrameLayout(this.activity);
		rootLayout.setLayoutParams(param);
		// Touches on the root go to onTouch, which dismisses when a press falls outside the
		// window.
		rootLayout.setOnTouchListener(this);
		rootLayout.addView(scrollView);
		rootLayout.setContentDescription(activity.getString(StringIds.base_blank));
		
		// 멤버 설정
		setContentView(rootLayout);
		// Outside-touchable lets ACTION_OUTSIDE reach onTouch, and focusable lets the popup
		// receive key events.
		setOutsideTouchable(true);
		setFocusable(true);
	}
	
	public ActionBarPopover(Activity activity, View anchor, View.OnClickListener listener) {
		super(activity);

		GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
		
		this.activity = activity;
		this.anchorView = anchor;
		this.clickListener = listener;

		// With no owner to supply a key handler, keys are routed to this class's own onKey.
		this.keyListener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return ActionBarPopover.this.onKey(v, keyCode, event);
			}
		};

		contentLayout = new LinearLayout(this.activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout.setContentDescription(this.activity.getString(StringIds.base_blank));

		ViewTreeObserver treeObserver = contentLayout.getViewTreeObserver();
		treeObserver.addOnTouchModeChangeListener(new ViewTreeObserver.OnTouchModeChangeListener() {

			@Override
			public void onTouchModeChanged(boolean bInTouchMode) {
				if (bInTouchMode == true) {
					contentLayout.setFocusable(true);
					contentLayout.setFocusableInTouchMode(true);
					contentLayout.setOnKeyListener(keyListener);
				} else {
					contentLayout.setFocusable(false);
					contentLayout.setFocusableInTouchMode(false);
					contentLayout.setOnKeyListener(null);
				}
			}
		});

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView = new ScrollView(this.activity);
		scrollView.setLayoutParams(param);
		scrollView.addView(contentLayout);
		scrollView.setContentDescription(this.activity.getString(StringIds.base_blank));

		rootLayout = new FrameLayout(this.activity);
		rootLayout.setLayoutParams(param);
		rootLayout.setOnTouchListener(this);
		rootLayout.addView(scrollView);
		rootLayout.setContentDescription(this.activity.getString(StringIds.base_blank));
		
		// 멤버 설정
		setContentView(rootLayout);
		setOutsideTouchable(true);
		setFocusable(true);
	}
	
	/**
	 * Drops certain ids when the matching B2BConfig option is off; for example, id 281 is skipped
	 * when isAllowedByFlagG is true, or when saving is restricted and no save was requested.
	 */
	public void addItem (int nId, int nImg, boolean bCheck, boolean bEnable) {

		if(!B2BConfig.isOptionZEnabled() && nId == 7)
			return;

		if(B2BConfig.isAllowedByFlagG()) {
			if(nId == 281)
				return;
		}

		// This branch casts owner, so it requires a DocumentFragment owner whenever
		// isSaveRestricted is true.
		if(B2BConfig.isSaveRestricted() && !((DocumentFragment)this.owner).isSaveRequested()) {
			if(nId == 281)
				return;
		}
		
		if(!B2BConfig.isFlagVAllowed()) {
			if(nId == 118) {
				return;
			}
		}
		if(!B2BConfig.isFlagQEnabled()) {
			if(nId == 54 && !B2BConfig.isFlagRAllowed()) {
				return;
			}
		}
		if(!B2BConfig.isFlagYAllowed()) {
			if(nId == 112) {
				return;
			}
		}
		if(!B2BConfig.isFlagAAllowed()) {
			if(nId == 53) {
				return;
			}
		}
		if(!B2BConfig.isFlagBEnabled()) {
			if(nId == 100) {
				return;
			}
		}
		if (itemCount >= 20) {
			return;
		}

		itemIds[itemCount] = nId;
		itemIcons[itemCount] = nImg;
		itemChecked[itemCount] = bCheck;
		itemEnabled[itemCount] = bEnable;
		// A zero alt icon hides the row's trailing image.
		itemAltIcons[itemCount] = 0;
		++itemCount;
	}

	/**
	 * Same as addItem but skips every B2BConfig filter and sets a trailing image.
	 */
	public void addItemWithExtra (int nId, int nImg, boolean bCheck, boolean bEnable, int nExtraImg) {
		if (itemCount >= 20) {
			return;
		}

		itemIds[itemCount] = nId;
		itemIcons[itemCount] = nImg;
		itemChecked[itemCount] = bCheck;
		itemEnabled[itemCount] = bEnable;
		itemAltIcons[itemCount] = nExtraImg;
		++itemCount;
	}
	
	/**
	 * Removes only the first entry with that id and shifts later ones left; ids [4, 7, 9] minus 7
	 * gives [4, 9] with itemCount 2.
	 */
	public void removeItem (int nId) {

		int index = -1;

		for (int i=0; i<itemCount; ++i) {
			if (itemIds[i] == nId) {
				index = i;
				break;
			}
		}

		if (index <= -1) {
			return;
		}

		for (int i=index; i<itemCount-1; ++i) {
			itemIds[i] = itemIds[i+1];
			itemChecked[i] = itemChecked[i+1];
			itemEnabled[i] = itemEnabled[i+1];
			itemIcons[i] = itemIcons[i+1];
			itemAltIcons[i] = itemAltIcons[i+1];
		}

		--itemCount;
	}

	/**
	 * Override point for the scroll view background that setAnchor applies.
	 */
	protected int getItemBackground(ActionBarDefine.ActionBarItem item) {
		
		return DrawableRes.popover_bg;
	}
	
	@Override
	public void dismiss() {

		// Unmarks the anchor that show selected before the window goes away.
		if (anchorView != null) {
			anchorView.setSelected(false);
		}

		clearItems();

		if (scrollView != null) {
			scrollView.removeAllViews();
			scrollView = null;
		}

		if (rootLayout != null) {
			rootLayout.removeAllViews();
			rootLayout = null;
		}

		activity = null;
		
		super.dismiss();
	}

	/**
	 * The document type code drives both the row background in show and the check icon in each
	 * row.
	 */
	protected int getPopoverType () {
		return DocTypeHelper.getInstance().getDocTypeCode();
	}
	
	/**
	 * The eight-argument row constructor is used, so rows draw their check mark rather than
	 * holding a CheckBox.
	 */
	protected ActionBarMenuItem createMenuItemView (int index) {
		return new ActionBarMenuItem(activity, itemIds[index], itemIcons[index], getItemTitle(itemIds[index]), itemChecked[index], itemEnabled[index], getPopoverType(), itemAltIcons[index]);
	}

	/**
	 * Maps an item id to its label; ids 35 and 38 read sheet state at call time, so freeze and
	 * filter labels reflect the state when show builds the rows.
	 */
	protected String getItemTitle (int nId) {
		int resId = 0;
		switch (nId) {
			case 81:	resId = StringIds.dm_print;									break;
			case 2:		resId = StringIds.dm_actionbar_export;						break;
			case 4:		resId = StringIds.cm_action_bar_find_replace;				break;
			case 87:	resId = StringIds.cm_information;							break;

			case 297:	resId = StringIds.dm_page_move;						break;
			case 112:	resId = StringIds.dm_PDFAnnotList_title; 			break;
			case 121:	resId = StringIds.dm_view_setting; 					break;
			case 53:	resId = StringIds.dm_bookmark;						break;
			case 512:	resId = StringIds.dm_manage_thumbnail;				break;
			case 100:	resId = StringIds.dm_bookmark;						break;

			case 54: 
				resId = StringIds.dm_annotation_on; 
				break;
			case 49:	resId = StringIds.dm_view_slide_note; 			break;
			case 35: 
				if (SheetEngine.getInstance().getSheetInfo2().frozen == 0) // non frozen 
					resId = StringIds.dm_freeze; 
				else 
					resId = StringIds.dm_unfreeze; 
				break;
			case 48:	resId = StringIds.dm_single_slide_view_on; 	break;
			case 57:	resId = StringIds.dm_reflow_text; 			break;
			case 7:		resId = StringIds.dm_tts_speech; 			break;

			case 326: 
				resId = StringIds.cm_btn_send; 
				break;

			case 38: 
				if (SheetEngine.getInstance().isFilterRunning()) 
					resId = StringIds.dm_erase_filter; 
				else 
					resId = StringIds.dm_filter; 
				break;
			case 152:	resId = StringIds.dm_PDFSinglePageLayout; 		break;
			default: 
				break;
		}

		// Ids with no case leave resId at 0 and get a null title.
		if (resId > 0) {
			return activity.getResources().getString(resId);			
		}
		
		return null;
	}
	
	public boolean isAnchorSelected() {

		if (anchorView != null) {
			return anchorView.isSelected();
		}
		
		return false;
	}
	
	public void clearAnchorSelection() {

		if (anchorView != null) {
			anchorView.setSelected(false);
		}
	}
	
	/**
	 * Re-fits a showing window after its content changes, using the height last measured in show
	 * and the same two clamps.
	 */
	public void updateHeight() {

		if (isShowing() == false) {
			return;
		}

		int popoverHeight = contentLayout.getMeasuredHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom();

		Rect anchorRect = new Rect();
		anchorView.getGlobalVisibleRect(anchorRect);

		int anchorBottom = anchorRect.bottom;

		Window window = activity.getWindow();
		View decorView = window.getDecorView();

		// Limits the height to the space between the anchor's bottom and the bottom of the decor
		// view.
		if (popoverHeight >= decorView.getBottom() - anchorBottom) {
			popoverHeight = decorView.getBottom() - anchorBottom;
		}

		// Screen height in pixels minus the anchor bottom; for example, 640 dp at density 2 is
		// 1280 px, so with anchor bottom 200 a 1200 px list becomes 1079.
		int dp = DisplayUtil.dpToPx(activity, activity.getResources().getConfiguration().screenHeightDp) - anchorBottom;
		popoverHeight = popoverHeight > dp ? dp - 1 : popoverHeight;

		// Skips update when the clamped height already matches the window.
		if (popoverHeight == this.getHeight()) {
			return;
		}

		update(this.getWidth(), popoverHeight);
	}
	
	public boolean isPopulated() {
		return itemCount > 0;
	}

	/**
	 * Resets only the used slots, since the rest still hold their default values.
	 */
	public void clearItems () {

		for (int i=0; i<itemCount; ++i) {
			itemIds[i] = 0;
			itemChecked[i] = false;
			itemEnabled[i] = false;
			itemIcons[i] = 0;
			itemAltIcons[i] = 0;
		}

		itemCount = 0;
	}
	
	/**
	 * Must run before show: it stores the anchor that show positions against and that dismiss
	 * unselects.
	 */
	public void setAnchor (ActionBarDefine.ActionBarItem item, View anchor) {

		currentItem = item;
		anchorView = anchor;

		scrollView.setBackgroundResource(getItemBackground(currentItem));
		// Clears the popup's own background so only the scroll view's drawable frames the list.
		this.setBackgroundDrawable(null);
	}
	
	protected void addItemView (int index, int nResId) {

		ActionBarMenuItem item = createMenuItemView(index);
		item.setBackgroundResource(nResId);
		// The row's id equals the item id, so the shared click listener can tell items apart with
		// getId.
		item.setId(itemIds[index]);
		item.setOnClickListener(clickListener);
		item.setOnKeyListener(keyListener);
		contentLayout.addView(item);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Back and Escape dismiss on any key action, so whichever of down or up arrives first
		// closes the popup.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
			dismiss();
			return true;
			
		} else if (event.getAction() == KeyEvent.ACTION_UP){
			// Menu dismisses only on key up, and only while showing.
			if(keyCode == KeyEvent.KEYCODE_MENU) {
				if(this.isShowing()) {
					dismiss();
					return true;
				}
			}
		}
		
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Up or down pressed while the list itself holds focus moves focus into the first
				// row.
				if (v == contentLayout) {
					View childView = contentLayout.getChildAt(0);
					if (childView != null) {
						childView.requestFocus();
					}
					return true;
				}
			}
			
		} else if (keyCode == KeyEvent.KEYCODE_MOVE_END) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Dividers sit only between rows, so the first and last children are rows;
				// getChildAt returns null when the list is empty.
				int childCount = contentLayout.getChildCount();
				View childView = contentLayout.getChildAt(childCount-1);
				if (childView != null) {
					childView.requestFocus();
				}
				return true;
			}
			
		} else if (keyCode == KeyEvent.KEYCODE_MOVE_HOME) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				View childView = contentLayout.getChildAt(0);
				if (childView != null) {
					childView.requestFocus();
				}
				return true;
			}
		}

		return false;
	}	
	
	/**
	 * Does nothing with no items; otherwise it rebuilds every row view from the arrays on each
	 * call.
	 */
	public void show() {

		if (itemCount == 0) {
			return;
		}
		boolean isShowing = isShowing();

		if (isShowing == true) {

			anchorView.setSelected(false);

			// super.dismiss hides the window without this class's teardown, so the items and views
			// survive the rebuild.
			super.dismiss();
		}

		// Pixels per dp, used for the divider height and the minimum width.
		float density = DisplayUtil.dipToPixel(activity, 1.0f);

		contentLayout.removeAllViews();

		int popoverType = getPopoverType();
		
		int bgResId = DrawableRes.popover_bg_selector_common;
		
		// Types 2, 3 and 5 get the sheet, slide and pdf row selectors; any other type keeps the
		// common selector.
		switch (popoverType) {
			case 2:
				bgResId = DrawableRes.popover_bg_selector_sheet;
				break;

			case 3:
				bgResId = DrawableRes.popover_bg_selector_slide;
				break;
			case 5:
				bgResId = DrawableRes.popover_bg_selector_pdf;
				break;
		}
		
		int topResId = bgResId;
		int middleResId = bgResId;
		int bottomResId = bgResId;
		
		if (itemCount == 1) {

			switch (popoverType) {
				case 2:
					topResId = DrawableRes.popover_bg_selector_sheet;
					break;

				case 3:
					topResId = DrawableRes.popover_bg_selector_slide;
					break;

				case 5:
					topResId = DrawableRes.popover_bg_selector_pdf;
					break;
			}
		}

		// Half a dp, truncated: density 2 gives a 1 px divider, while density 1 gives 0.5, which
		// truncates to 0 px.
		LinearLayout.LayoutParams dividerLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(1 * density * 0.5));

		// A divider is added before every row except the first, so the child order is row,
		// divider, row, and so on.
		for (int i=0; i<itemCount; ++i) {
			int itemResId = 0;

			if (i == 0) {
				itemResId = topResId;
			} else if (i == itemCount-1) {
				itemResId = bottomResId;
			} else {
				itemResId = middleResId;
			}

			if (i > 0) {
				ImageView divider = new ImageView(activity);
				divider.setBackgroundColor(activity.getResources().getColor(ColorRes.cm_menu_list_divider));
				divider.setLayoutParams(dividerLayoutParam);
				contentLayout.addView(divider);
			}
			
			addItemView(i, itemResId);
		}

		// 141.33 dp rounded: at density 2 that is 282.66 plus 0.5, truncated to 283 px; measure(0,
		// 0) asks for the natural size in both directions.
		contentLayout.setMinimumWidth((int)(141.33f * density + 0.5));
		contentLayout.measure(0, 0);

		int popoverWidth = 0;
		int popoverHeight = 0;
		
		if (contentLayout != null && scrollView != null) {
			popoverWidth = contentLayout.getMeasuredWidth() + scrollView.getPaddingLeft() + scrollView.getPaddingRight();
		}
		
		int screenWidth = DisplayUtil.getScreenWidth(activity);
		
		// When the list is as wide as the screen or wider, the window takes the screen width less
		// 10 px.
		if (screenWidth > popoverWidth) {
			setWidth(popoverWidth);
		} else {
			setWidth(screenWidth - 10);
		}

		if (contentLayout != null && scrollView != null) {
			popoverHeight = contentLayout.getMeasuredHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom();			
		}

		Rect anchorRect = new Rect();
		anchorView.getGlobalVisibleRect(anchorRect);

		int anchorLeft = anchorRect.left;
		int anchorBottom = anchorRect.bottom;

		Window window = activity.getWindow();
		View decorView = window.getDecorView();
		
		// Shifts the window left so its right edge meets the decor view's right edge instead of
		// running past it.
		if (anchorLeft + this.getWidth() > decorView.getRight()) {
			anchorLeft = decorView.getRight() - this.getWidth();
		}
		
		// Same two height clamps as updateHeight, so the window never extends below the screen.
		if (popoverHeight >= decorView.getBottom() - anchorBottom) {
			popoverHeight = decorView.getBottom() - anchorBottom;
		}

		int dp = DisplayUtil.dpToPx(activity, activity.getResources().getConfiguration().screenHeightDp) - anchorBottom;
		popoverHeight = popoverHeight > dp ? dp - 1 : popoverHeight;
		setHeight(popoverHeight);
		
		// Places the window's top-left at the anchor's global bottom-left, after any leftward
		// shift.
		showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, anchorLeft, anchorBottom);
		// ShapeList, TextBox Style일때만 체크하지 않도록 한다.
		if ( currentItem != ActionBarDefine.ActionBarItem.PDF_ANNOT_SHAPE && currentItem != ActionBarDefine.ActionBarItem.PDF_ANNOT_TEXT	) {
			anchorView.setSelected(true);
			anchorView.requestFocus();
		}

	}

	/**
	 * Coordinates are relative to the root view, so a press outside 0..width and 0..height lies
	 * off the window; returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {

		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int)e.getX();
			int y =(int)e.getY();

			if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
				dismiss();
			}

		} else if (e.getAction() == MotionEvent.ACTION_OUTSIDE) {
			dismiss();
		}

		return false;
	}
}
