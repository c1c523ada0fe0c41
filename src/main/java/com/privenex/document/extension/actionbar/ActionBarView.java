/*
 * Builds a title-style action bar from views already in the activity's layout and routes its
 * clicks and commands. createBar picks an inner BaseActionBar subclass from the bar type. init
 * then looks up the title, a text button, two image buttons and the done layout, and applies the
 * style or user theme. ActionBarView registers itself as click, long-click and key listener and
 * hands each event to the inner bar. The inner bar reports an action code to the listener or to
 * the fragment. sendCommand turns commands into button state changes or into the inner bar's own
 * onCommand. The inner bars read the outer activity, type, styleType and fragment fields, so these
 * must be set before the bar is created.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.util.DisplayUtil;
import app.core.util.TooltipHelper;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetCFActivity;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.UserThemeManager;

public class ActionBarView implements ActionBarControl, View.OnClickListener, View.OnLongClickListener, View.OnKeyListener {

	protected Activity activity;
	protected BaseActionBar bar;
	protected ActionBarListener listener;
	protected ActionBarType type;
	/**
	 * Stays eCOMMON under the two-argument constructors, so applyStyleBackground then keeps the
	 * layout's own background.
	 */
	protected StyleType styleType = StyleType.eCOMMON;

	/**
	 * Set only by the DocumentFragment constructors, after the bar is built; the TTS bars' clicks
	 * need it.
	 */
	protected DocumentFragment fragment;
	@Override
	public void sendCommand(ActionBarCmd cmd, Object... params) {
		switch (cmd) {
		// Enable and disable reach both the text and the image button; select and focus commands
		// reach only the image button, and commands without a case are ignored.
		case SET_BTN_ENABLE :
			this.bar.setEnabled(true);
			break;
		case SET_BTN_DISABLE :
			this.bar.setEnabled(false);
			break;
		case SET_BTN_SELECTED :
			this.bar.setSelected(true);
			break;
		case SET_BTN_UNSELECTED :
			this.bar.setSelected(false);
			break;
		case SET_BTN_FOCUSABLE :
			this.bar.setFocusable(true);
			break;
		case SET_BTN_UNFOCUSABLE :
			this.bar.setFocusable(false);
			break;

		// These go to the inner bar's onCommand, which does nothing unless the subclass is ListBar
		// or SheetCFBar.
		case UPDATE_ACTIONBAR_BTN :
		case UPDATE_ACTIONBAR_TITLE :
		case UPDATE_ACTIONBAR_TOOLTIP :
		case UPDATE_ACTIONBAR_DONE_BTN :
		case SET_DONE_BTN_GONE :
			this.bar.onCommand(cmd, params);
			break;
		}
	}

	@Override
	public boolean onBackPressed() {
		// Does not handle back itself; it only reports whether the image button is enabled.
		return this.bar.imageButton.isEnabled();
	}

	@Override
	public int getHeight() {
		return this.bar.getLayoutHeight();
	}

	@Override
	public boolean closeMenu() {
		return this.bar.imageButton.isSelected() || this.bar.imageButton.isFocused();
	}

	public boolean isTextButtonShown() {
		return this.bar.textButton.isShown();
	}

	@Override
	public boolean isShowing() {
		// Showing means the done layout is visible.
		return (this.bar != null) && (this.bar.isDoneShown() == true);
	}

	@Override
	public void hide() {
		// The title is set first, then the done layout becomes visible.
		this.bar.updateTitle();
		this.bar.showDone();
	}

	public void setListener(ActionBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Intentionally empty: the resource id is ignored.
	 */
	@Override
	public void setTitle(int resId) {
	}

	@Override
	public void setMode(int mode) {
		this.bar.refreshTitle();
	}

	public void setFocusState(boolean isFocus) {
		if (isFocus == true) {
			// The button is made focusable before requestFocus, since a non-focusable view refuses
			// focus.
			this.bar.textButton.setFocusable(true);
			this.bar.textButton.requestFocus();
		} else {
			this.bar.textButton.setFocusable(false);
			this.bar.textButton.clearFocus();
		}
	}

	@Override
	public void setDimmed(boolean isDimmed) {
		// The argument is ignored; the done layout is always hidden.
		this.bar.hideDone();
	}

	@Override
	public void onClick(View v) {
		this.bar.onClick(v);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returns false for every key, Enter included, so key events keep going to other handlers.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER :
				break;
			}
		}
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		this.bar.showDoneButton();
		// Returning true consumes the long press, so no click follows the tooltip.
		return true;
	}

	/**
	 * Subclass constructors set the resource ids before init runs, because ActionBarView calls
	 * init right after createBar.
	 */
	protected abstract class BaseActionBar {

		protected LinearLayout layout;
		protected TextView title;
		protected Button textButton;
		protected ImageButton imageButton; // Action Mode Item
		protected ImageButton imageButton2; // Action Mode Item
		protected View doneLayout;

		/**
		 * Zero or less means no title: updateTitle and refreshTitle then leave the text as it is.
		 */
		protected int titleResId;
		protected int iconResId;
		protected int descResId;

		public int getLayoutHeight() {
			return this.layout.getHeight();
		}

		public void hideDone() {
			this.doneLayout.setVisibility(View.GONE);
		}

		public void updateTitle() {
			if (0 < this.titleResId) {
				this.title.setText(this.titleResId);
			}
		}

		public void init() {
			// inflate with a non-null root attaches the layout and returns the root, so doneLayout
			// is the title container itself; without a container it is the unattached inflated
			// view.
			LinearLayout titleCntainer = (LinearLayout) activity.findViewById(IdRes.actiontitlebar_layout);
			this.doneLayout = activity.getLayoutInflater().inflate(LayoutIds.actionbar_done, titleCntainer);
			this.doneLayout.setVisibility(View.GONE);

			// Action Mode Action Bar
			this.layout = (LinearLayout) activity.findViewById(IdRes.common_actionbar_layout);
			// Must follow the layout lookup, because applyStyleBackground sets the background on
			// this layout.
			this.applyStyleBackground();

			this.title = (TextView) activity.findViewById(IdRes.common_actionbar_title);

			this.textButton = (Button) activity.findViewById(IdRes.common_actionbar_text_button);
			// Listeners are the outer ActionBarView, which forwards each event to the current bar.
			this.textButton.setOnClickListener(ActionBarView.this);
			this.textButton.setOnKeyListener(ActionBarView.this);

			this.imageButton = (ImageButton) activity.findViewById(IdRes.common_actionbar_image_button);
			this.imageButton.setOnClickListener(ActionBarView.this);
			this.imageButton.setOnLongClickListener(ActionBarView.this);

			// With no description id, the layout's own content description stays.
			if (this.descResId != 0) {
				this.imageButton.setContentDescription(activity.getString(this.descResId));
			}

			this.imageButton2 = (ImageButton) activity.findViewById(IdRes.common_actionbar_image_button2);
			this.imageButton2.setOnClickListener(ActionBarView.this);
			this.imageButton2.setOnLongClickListener(ActionBarView.this);
			if (this.descResId != 0) {
				this.imageButton2.setContentDescription(activity.getString(this.descResId));
			}
			// The second image button stays hidden until ListBar receives
			// UPDATE_ACTIONBAR_DONE_BTN.
			this.imageButton2.setVisibility(View.GONE);

			if (B2BConfig.hasCustomListener()) {
				UserThemeManager thm = UserThemeManager.getInstance();
				this.imageButton.setBackground(thm.getSelectorDrawable(false));
				this.imageButton2.setBackground(thm.getSelectorDrawable(false));
				this.textButton.setBackground(thm.getSelectorDrawable(false));
				// Color.parseColor throws IllegalArgumentException if the theme's color string
				// cannot be parsed.
				this.title.setTextColor(Color.parseColor(thm.getTextColor()));
				layout.setBackgroundColor(Color.parseColor(thm.getBackgroundColor()));
				// The cast requires the layout's parent to be a LinearLayout; the height is then
				// fixed at 48 dp in pixels.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
				params.height = DisplayUtil.dpToPx(activity, 48.0F);
				layout.setLayoutParams(params);
				layout.requestLayout();

				if (thm.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
					this.imageButton.setImageResource(DrawableRes.cm_title_ico_done_selector_whitetheme);
					this.imageButton2.setImageResource(DrawableRes.cm_title_ico_done_selector_whitetheme);
				}

			}

		}

		public boolean isDoneShown() {
			return (this.doneLayout != null) && (this.doneLayout.getVisibility() == View.VISIBLE);
		}

		public void refreshTitle() {
			if (0 < this.titleResId) {
				this.title.setText(this.titleResId);
			}
		}

		public void showDoneButton() {
			// The tooltip uses the bar's description, or the default done string when none is set.
			if (this.descResId == 0) {
				TooltipHelper.show(activity, this.doneLayout, this.imageButton, StringIds.cm_btn_done);
			} else {
				TooltipHelper.show(activity, this.doneLayout, this.imageButton, this.descResId);
			}

		}

		@SuppressLint ("NewApi")
		public void applyStyleBackground() {
			Resources res = activity.getResources();
			// Only the sheet, slide and PDF styles replace the background.
			switch (styleType) {
			case eSheet:
				this.layout.setBackground(res.getDrawable(DrawableRes.title_bg_xlsx));
				break;
			case eSlide:
				this.layout.setBackground(res.getDrawable(DrawableRes.title_bg_pptx));
				break;
			case ePDF:
				this.layout.setBackground(res.getDrawable(DrawableRes.title_bg_pdf));
				break;
			default:
				break;
			}
		}

		public void setEnabled(boolean enable) {
			this.textButton.setEnabled(enable);
			this.imageButton.setEnabled(enable);
		}

		public void setFocusable(boolean isFocus) {
			if (isFocus == true) {
				this.imageButton.setFocusable(true);
			} else {
				this.imageButton.setFocusable(false);
			}
		}

		public void setSelected(boolean isSelect) {
			if (isSelect == true) {
				// Selecting also makes the button focusable and takes focus; unselecting removes
				// focusability as well.
				this.imageButton.setSelected(true);
				this.imageButton.setFocusable(true);
				this.imageButton.requestFocus();
			} else {
				this.imageButton.setSelected(false);
				this.imageButton.setFocusable(false);
			}
		}

		public void showDone() {
			this.doneLayout.setVisibility(View.VISIBLE);
		}

		public void onCommand(ActionBarCmd cmd, Object... params) {
		}

		public void onClick(View v) {
			// Every view reports action 0; a bar built without setListener throws
			// NullPointerException here.
			ActionBarView.this.listener.onAction(0);
		}
	};

	/** The bar of the sheet's conditional format screens: each screen sets its title (id or text). */
	private class SheetCFBar extends BaseActionBar {
		/** The conditional format screen's button has no art or tooltip in the code: it says what it opens. */
		@Override
		public void init() {
			super.init();
			// Only this type gets the rule-manager description; the other two conditional-format
			// types keep the default.
			if (type == ActionBarType.CONDITIONAL_FORMAT_ACTIONBAR)
				this.imageButton.setContentDescription(activity.getString(com.privenex.polarisoffice6.R.string.bare_manage_rules));
		}

		@Override
		public void onCommand(ActionBarCmd cmd, Object... params) {
			// An Integer is read as a string id, anything else is cast to CharSequence; all other
			// commands are ignored.
			if (cmd == ActionBarCmd.UPDATE_ACTIONBAR_TITLE)
				this.title.setText(params[0] instanceof Integer ? activity.getString((Integer) params[0]) : (CharSequence) params[0]);
		}

		/** The conditional format screen passes no listener: its button opens the rule manager. */
		@Override
		public void onClick(View v) {
			// Other types, or an activity of another class, fall back to the base click that
			// reports 0.
			if (type == ActionBarType.CONDITIONAL_FORMAT_ACTIONBAR && activity instanceof SheetCFActivity)
				((SheetCFActivity) activity).openRuleManager();
			else
				super.onClick(v);
		}
	}

	/** The title and the done button of a settings screen. */
	private class TitleBar extends BaseActionBar {
		TitleBar(int titleResId) {
			// A zero id here leaves the title text untouched by updateTitle.
			this.titleResId = titleResId;
		}
	}

	/**
	 * The bar of a list screen (PDF bookmarks, PDF annotations, slide animations): the screen sets its title, its
	 * image button (icon, enabled; the bar then shows), the button's tooltip and the done button. The done button
	 * reports 8229, the image button 8230.
	 */
	private class ListBar extends BaseActionBar {
		@Override
		public void onCommand(ActionBarCmd cmd, Object... params) {
			switch (cmd) {
			case UPDATE_ACTIONBAR_TITLE:
				// The title must be a CharSequence; an Integer id throws ClassCastException here.
				this.title.setText((CharSequence) params[0]);
				break;
			case UPDATE_ACTIONBAR_BTN:
				this.imageButton.setImageResource((Integer) params[0]);
				// The enabled state changes only when a second parameter is given.
				if (params.length > 1)
					this.imageButton.setEnabled((Boolean) params[1]);
				this.imageButton.setVisibility(View.VISIBLE);
				this.textButton.setVisibility(View.GONE);
				showDone();   // the bar with its button (the bookmark screen's show() has hidden it)
				break;
			case UPDATE_ACTIONBAR_TOOLTIP:
				this.imageButton.setContentDescription(activity.getString((Integer) params[0]));
				break;
			case UPDATE_ACTIONBAR_DONE_BTN:
				this.imageButton2.setImageResource((Integer) params[0]);
				this.imageButton2.setVisibility(View.VISIBLE);
				break;
			case SET_DONE_BTN_GONE:
				this.imageButton2.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

		@Override
		public void onClick(View v) {
			// Any view other than the second image button, the text button included, reports 8230.
			ActionBarView.this.listener.onAction(v == this.imageButton2 ? 8229 : 8230);
		}
	}

	private class FileInfoBar extends BaseActionBar {
		public FileInfoBar() {
			this.titleResId = StringIds.cm_information;
		}

		@Override
		public void updateTitle() {
			// Unlike the base class, sets the title without the positive-id check and always shows
			// the image button.
			this.imageButton.setVisibility(View.VISIBLE);
			this.textButton.setVisibility(View.GONE);
			title.setText(this.titleResId);
		}
	}

	private class PasswordBar extends BaseActionBar {
		public PasswordBar() {
			this.titleResId = StringIds.cm_hint_password;
		}

		@Override
		public void updateTitle() {
			super.updateTitle();
			this.imageButton.setVisibility(View.VISIBLE);
			// The image button shows but is disabled, so onBackPressed reports false for this bar.
			this.imageButton.setEnabled(false);
			this.textButton.setVisibility(View.GONE);
		}
	}

	private class ColorPickerBar extends BaseActionBar {
		public ColorPickerBar() {
			this.titleResId = StringIds.dm_color_picker;
		}

		@Override
		public void updateTitle() {
			super.updateTitle();
			this.imageButton.setVisibility(View.VISIBLE);
			this.textButton.setVisibility(View.GONE);
		}
	}

	private class MoreTtsBar extends BaseActionBar {
		public MoreTtsBar() {
			this.titleResId = StringIds.te_tts_title_selected;
		}

		@Override
		public void updateTitle() {
			super.updateTitle();
			this.imageButton.setVisibility(View.VISIBLE);
			this.textButton.setVisibility(View.GONE);
		};

		@Override
		public void onClick(View v) {
			// Needs the fragment constructor; a bar built from a plain activity has no fragment
			// and throws here.
			fragment.onAction(66);
		};
	}

	private class TtsBar extends BaseActionBar {
		public TtsBar() {
			this.titleResId = StringIds.te_tts_title_whole;
		}

		@Override
		public void updateTitle() {
			super.updateTitle();
			this.imageButton.setVisibility(View.VISIBLE);
			this.textButton.setVisibility(View.GONE);
		};

		@Override
		public void onClick(View v) {
			// Same as the selected-text TTS bar: the click reports 66 to the fragment.
			fragment.onAction(66);
		}
	}

	private class SaveBar extends BaseActionBar {
		public SaveBar() {
			this.titleResId = StringIds.dm_save;
			// The outer type field is already set, because the constructors assign it before
			// createBar; SAVE_AS and EXPORT replace the default title.
			if (type == ActionBarType.SAVE_AS) {
				this.titleResId = StringIds.dm_save_as;
			}
			if (type == ActionBarType.EXPORT) {
				this.titleResId = StringIds.dm_actionbar_export;
			}
			this.iconResId = DrawableRes.actionbar_save;
			// Custom theming switches to the white-theme save icon.
			if (B2BConfig.hasCustomListener()) {
				this.iconResId = DrawableRes.actionbar_save_whitetheme;
			}
			this.descResId = StringIds.dm_save;
		}

		@Override
		public void updateTitle() {
			this.title.setText(this.titleResId);
			this.imageButton.setImageResource(this.iconResId);
			// The content description is always the save string, whatever the title.
			this.imageButton.setContentDescription(activity.getString(StringIds.dm_save));
			this.imageButton.setVisibility(View.VISIBLE);
			this.textButton.setVisibility(View.GONE);
		}
	}

	public ActionBarView(DocumentFragment fragment, ActionBarType barType) {
		// The fragment is assigned only after the bar is built and initialised, so neither
		// createBar nor init can use it.
		this(fragment.getActivity(), barType);
		this.fragment = fragment;
	}

	public ActionBarView(Activity activity, ActionBarType barType) {
		this.activity = activity;
		this.type = barType;
		// A NullPointerException is swallowed. An unlisted type leaves bar null; a missing view
		// leaves bar set but partly initialised.
		try {
			this.bar = createBar(barType);
			this.bar.init();

		} catch (NullPointerException e) {

		}
	}

	protected BaseActionBar createBar(ActionBarType barType) {
		BaseActionBar result = null;
		// Types without a case return null.
		switch (barType) {
		case FILE_INFO:
			result = new FileInfoBar();
			break;
		case PASSWORD:
			result = new PasswordBar();
			break;
		case COLOR_PICKER:
			result = new ColorPickerBar();
			break;
		case MORE_TTS:
			result = new MoreTtsBar();
			break;
		case TTS:
			result = new TtsBar();
			break;
		case SAVE_AS:
		case EXPORT:
			result = new SaveBar();
			break;
		case PAGE_LAYOUT:
			result = new TitleBar(StringIds.dm_page_layout);
			break;
		case PAGE_USER_WATERMARK:
			result = new TitleBar(StringIds.dm_word_page_background_text_watermark);
			break;
		case TRACE_SETTINGS:
			result = new TitleBar(StringIds.word_trace_title);
			break;
		case SLIDE_ANIMATION_ADD:
		case SLIDE_ANIMATION_EDIT:
			// Slide animation screens start with title id 0, so the layout's title text stays.
			result = new TitleBar(0);
			break;
		case BOOKMARK:
		case PDF_ANNOT_LIST:
		case SLIDE_ANIMATION_LIST:
			result = new ListBar();
			break;
		case CONDITIONAL_FORMAT_ACTIONBAR:
		case SHEET_CF_ONE_INPUT:
		case CF_MANAGE_RULE:
			result = new SheetCFBar();
			break;
		}
		return result;
	}

	/**
	 * Receives the integer action code reported by a bar click.
	 */
	public interface ActionBarListener {
		public abstract void onAction(int nAction);
	}

	public ActionBarView(DocumentFragment fragment, ActionBarType barType, StyleType styleType) {
		this(fragment.getActivity(), barType, styleType);
		this.fragment = fragment;
	}

	public ActionBarView(Activity activity, ActionBarType barType, StyleType styleType) {
		this.activity = activity;
		this.type = barType;
		// styleType must be set before createBar, since init reads it through
		// applyStyleBackground.
		this.styleType = styleType;
		try {
			this.bar = createBar(barType);
			this.bar.init();

		} catch (NullPointerException e) {

		}
	}
}
