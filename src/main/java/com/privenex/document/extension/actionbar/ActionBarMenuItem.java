/*
 * Builds one row of an action-bar popover menu: an optional leading icon, a title, and a trailing
 * check indicator or icon, all inflated from a layout into this LinearLayout. There are two build
 * paths. The five-argument constructor inflates the check-box layout and keeps a real CheckBox,
 * which performClick toggles. The other constructors go through initView, which shows or hides the
 * image views and draws the check mark as a background drawable instead. setEnabled passes the
 * enabled state down to whichever child views the chosen path found, and hover recolouring is
 * wired only when isHoverEnabled returns true.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

public class ActionBarMenuItem extends LinearLayout {

	/**
	 * Assigned only by initView, so it stays null on the check-box constructor path.
	 */
	private View beforeImage;
	private TextView titleText;
	/**
	 * Check mark shown through its background drawable, which setCheckImage picks; assigned only
	 * by initView.
	 */
	private View checkView;
	private View afterImage;
	/**
	 * Assigned only by the five-argument constructor; isChecked and toggleCheck treat a null box
	 * as unchecked and as a no-op.
	 */
	private CheckBox checkBox;
	
	/**
	 * Check-box row: the layout has no leading icon lookup here, so beforeImage stays null and
	 * hover wiring only touches the title.
	 */
	public ActionBarMenuItem (Activity activity, int nId, String sTitle, boolean bCheck, boolean bEnable) {
		super(activity);

		activity.getLayoutInflater().inflate(LayoutIds.popover_menu_item_check, this, true);

		titleText = (TextView)findViewById(IdRes.middle_text);																		
		checkBox = (CheckBox)findViewById(IdRes.after_check);
		// The box takes the caller's id, so a lookup by that id inside this row finds the check
		// box.
		checkBox.setId(nId);

		titleText.setText(sTitle);
		checkBox.setChecked(bCheck);
		// The box ignores its own clicks so taps land on the row, whose performClick toggles it
		// exactly once.
		checkBox.setClickable(false);
		setEnabled(bEnable);
		setClickable(true);
		setFocusable(true);

		if(isHoverEnabled()) {
			if (titleText != null) {
				// Each view carries the other in its tag so one listener can restyle both; here
				// the tag is null because beforeImage was never found.
				titleText.setTag(beforeImage);
				titleText.setOnHoverListener(textHoverListener);
			}

			if (beforeImage != null) {
				beforeImage.setTag(titleText);
				beforeImage.setOnHoverListener(imageHoverListener);
			}
		}
	}

	/**
	 * Passes -1 as the check item, so setCheckImage falls to the common icon, and 0 as the after
	 * image, so the trailing icon is hidden.
	 */
	public ActionBarMenuItem (Activity activity, int nId, int nBeforeImage, String sTitle, boolean bCheck, boolean bEnable) {
		super(activity);
		
		initView (activity, nId, nBeforeImage, sTitle, bCheck, bEnable, -1, 0);
	}

	public ActionBarMenuItem (Activity activity, int nId, int nBeforeImage, String sTitle, boolean bCheck, boolean bEnable, int nCheckItem, int nAfterImage) {
		super(activity);

		initView (activity, nId, nBeforeImage, sTitle, bCheck, bEnable, nCheckItem, nAfterImage);
	}
	
	private void initView (Activity activity, int nId, int nBeforeImage, String sTitle, boolean bCheck, boolean bEnable, int nCheckItem, int nAfterImage) {
	
		// The row has no CheckBox on this path, so isChecked always returns false for it whatever
		// bCheck was.
		activity.getLayoutInflater().inflate(LayoutIds.popover_menu_item, this, true);

		beforeImage = findViewById(IdRes.before_image);
		titleText = (TextView)findViewById(IdRes.middle_text);																		
		afterImage = findViewById(IdRes.after_image);
		checkView = findViewById(IdRes.after_check);

		setContentDescription(sTitle);

		// A zero resource id means no icon: the background is left alone and the view is GONE so
		// it takes no space.
		if (nBeforeImage != 0) {
			beforeImage.setBackgroundResource(nBeforeImage);
		}
		
		beforeImage.setVisibility(nBeforeImage == 0 ? View.GONE : View.VISIBLE);
		
		if (nAfterImage != 0) {
			afterImage.setBackgroundResource(nAfterImage);
		}
		
		afterImage.setVisibility(nAfterImage == 0 ? View.GONE : View.VISIBLE);

		titleText.setText(sTitle);
		
		// The check drawable is chosen only when the mark is visible; with bCheck false the view
		// is simply GONE.
		if (bCheck == true) {
			setCheckImage(nCheckItem);
		}
		
		checkView.setVisibility(bCheck == true ? View.VISIBLE : View.GONE);
		setEnabled(bEnable);
		setClickable(true);
		setFocusable(true);

		if(isHoverEnabled()) {
			if (titleText != null) {
				titleText.setTag(beforeImage);
				titleText.setOnHoverListener(textHoverListener);
			}

			if (beforeImage != null) {
				beforeImage.setTag(titleText);
				beforeImage.setOnHoverListener(imageHoverListener);
			}
		}
	}
	
	/**
	 * Receives the title view with the leading icon in its tag, highlights both on enter and
	 * restores them on exit; returning false leaves the hover event unconsumed.
	 */
	private OnHoverListener textHoverListener = new OnHoverListener() {
		@Override
		public boolean onHover(View v, MotionEvent event) {

			// Disabled rows get no hover styling.
			if(!v.isEnabled())
				return false;

			TextView titleText = null;
			ImageView beforeImage = null;

			if (v instanceof TextView) {
				titleText = (TextView) v;
			}
			
			if (v.getTag() instanceof ImageView) {
				beforeImage = (ImageView) v.getTag();
			}

			switch(event.getAction()){
				case MotionEvent.ACTION_HOVER_ENTER: {

					if (titleText != null) {
						titleText.setTextColor(getResources().getColor(ColorRes.cm_menu_item_name_hovered));
					}
					
					if (beforeImage != null) {
						beforeImage.setHovered(true);
					}
					
					break;
				}
					
				case MotionEvent.ACTION_HOVER_EXIT: {

					if (titleText != null) {
						// A view with id ListItemText1 returns to the single normal colour; any
						// other goes back to the colour state list so enabled and pressed styling
						// resume.
						if(v.getId() == IdRes.ListItemText1){
							titleText.setTextColor(getResources().getColor(ColorRes.actionbar_menu_text_color_normal));
						}else{
							titleText.setTextColor(getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
						}
					}
					
					if (beforeImage != null) {
						beforeImage.setHovered(false);
					}
					
					break;
				}
			}

			return false;
		}
	};
	
	/**
	 * Mirror of the text listener for the leading icon, with the title in its tag; on exit it
	 * always restores the colour state list.
	 */
	private OnHoverListener imageHoverListener = new OnHoverListener() {
	
		@Override
		public boolean onHover(View v, MotionEvent event) {

			if(!v.isEnabled())
				return false;

			ImageView beforeImage = null;
			TextView titleText = null;

			if (v instanceof ImageView) {
				beforeImage = (ImageView) v;
			}
			
			if (v.getTag() instanceof TextView) {
				titleText = (TextView) v.getTag();
			}
			
			switch(event.getAction()){
				case MotionEvent.ACTION_HOVER_ENTER: {

					if (titleText != null) {
						titleText.setTextColor(v.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
					}
					
					if (beforeImage != null) {
						beforeImage.setHovered(true);
					}
					
					break;
				}
					
				case MotionEvent.ACTION_HOVER_EXIT: {

					if (titleText != null) {
						titleText.setTextColor(v.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
					}
					
					if (beforeImage != null) {
						beforeImage.setHovered(false);
					}
					
					break;
				}
			}
		
			return false;
		}
	};
	
	/**
	 * Null checks cover the child views that the chosen constructor path did not assign, so either
	 * layout can be enabled or disabled.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		
		super.setEnabled(enabled);

		if (beforeImage != null) {
			beforeImage.setEnabled(enabled);
		}
		
		if (checkView != null) {
			checkView.setEnabled(enabled);
		}

		if (titleText != null) {
			titleText.setEnabled(enabled);
		}
		
		if (checkBox != null) {
			checkBox.setEnabled(enabled);
		}
		
		if (afterImage != null) {
			afterImage.setEnabled(enabled);
		}
	}
	
	/**
	 * 2, 3 and 5 select the xlsx, pptx and pdf selection icons; any other value, including the -1
	 * from the six-argument constructor, selects the common icon.
	 */
	private void setCheckImage (int nCheckItem) {

		switch (nCheckItem) {
			case 2:
				checkView.setBackgroundResource(DrawableRes.ico_selection_xlsx);
				
				break;
			case 3:
				checkView.setBackgroundResource(DrawableRes.ico_selection_pptx);
				
				break;
			case 5:
				checkView.setBackgroundResource(DrawableRes.ico_selection_pdf);
				
				break;
			default:
				checkView.setBackgroundResource(DrawableRes.ico_selection_common);
				
				break;
		}
	}
	
	public boolean isChecked() {

		if (checkBox != null) {
			return checkBox.isChecked();
		}
		
		return false;
	}
	
	public void toggleCheck() {

		if (checkBox != null) {
			checkBox.toggle();
		}
	}
	
	/**
	 * Toggling before super runs means the click listener it invokes already sees the new state
	 * through isChecked.
	 */
	@Override
	public boolean performClick() {

		toggleCheck();
		
		return super.performClick();
	}

	/**
	 * Returns false here, so no constructor attaches the hover listeners.
	 */
	boolean isHoverEnabled() {
		return false;
	}
}
