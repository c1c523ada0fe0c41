/*
 * Drives the pen-drawing toolbar in a document's action bar. It binds either the phone or the
 * tablet set of radio buttons and routes their clicks, long clicks and keys to handlers here. Each
 * chosen tool becomes an action mode on the DocumentFragment plus pen mode, size, color and
 * transparency calls on the EvInterface engine. The PenDrawOptionsView panel holds the current pen
 * settings: saveAndHidePen copies them into the last-pen fields, setupPenOptions restores them,
 * and tool colors persist in SharedPreferences. penOptions is assigned only in setupPenOptions,
 * which showToolbar calls, so the tool handlers that read it depend on the toolbar having been
 * shown first.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.EventHub;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.slide.PptMainFragment;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.AnimationIds;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.StyleRes;
import app.fileutil.MediaUtils;
import app.core.util.DisplayUtil;
import app.core.util.TooltipHelper;

/**
 * Acts as the click, long-click and touch listener for every bound tool button and as the
 * fragment's touch interceptor while the pen options panel is open.
 */
public class PenToolbar implements View.OnLongClickListener, EventHub.EventListener, DocumentFragment.TouchInterceptor, View.OnTouchListener, View.OnClickListener {
    protected DocumentFragment documentFragment;
    protected Activity activity;

    /**
     * Engine view found in the activity; every action-mode change that matters to the engine is
     * mirrored here through setActionModeDeprecated alongside the fragment's own action mode.
     */
    private EvBaseView evBaseView;
    /**
     * Bound to the thread that builds the toolbar. It defers showToolbar's setup until after the
     * current message and delays hiding and reselection by getHideDelay milliseconds.
     */
    private Handler handler;

    /**
     * Inner action-bar container; the tool buttons are looked up inside it and its bottom edge
     * becomes the options panel's top margin.
     */
    private RelativeLayout actionBarRoot;
    private ImageButton drawButton;
    private HorizontalScrollView toolbarScroll;
    /**
     * Phone and tablet button groups; the constructor keeps only one visible, and the key handler
     * clears focus on both because either may hold it.
     */
    private RadioGroup toolbarGroup, tabletToolbarGroup;

    // MARK: - Buttons
    protected RadioButton penButton, eraseButton, lassoButton, panningButton;
    /**
     * highlighterButton and rulerButton are bound only by bindTabletButtons and stay null
     * otherwise, so each use of them sits behind a DisplayUtil.isTablet check.
     */
    protected RadioButton highlighterButton;
    protected RadioButton rulerButton;
    protected RadioButton eraseAllButton;

    // MARK: - Popup window
    private PopupWindow popupWindow;
    private Button popupEraseButton;
    private Button popupEraseAllButton;

    /**
     * Snapshot of the options panel taken by saveAndHidePen. A type of -1 means no snapshot yet,
     * which makes setupPenOptions fall back to pen type 0 with thickness 5.
     */
    private int lastPenType = -1;
    private int lastPenThickness = -1;
    private int lastPenColor = -1;
    /**
     * Found and assigned only in setupPenOptions; until then it is null, and hidePenOptions and
     * parts of onKey check for that.
     */
    private PenDrawOptionsView penOptions;

    /**
     * Created by the fragment's event handler from this object and attached to every bound button,
     * so button key events end up in onKey.
     */
    private View.OnKeyListener keyListener = null;

    /**
     * Document type from the fragment's doc info; the code compares it with 3, 5 and 6 to switch
     * behavior, and styleType is derived from it.
     */
    private int docType = 0;
    private GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
    /**
     * Private "PENMODE" preferences holding the last color of each tool under the keys
     * pencle_type, highlighter_type and ruler_type.
     */
    private SharedPreferences sharedPrefs;

    /**
     * The order of steps matters here. keyListener is created before the bind methods because they
     * attach it to each button, and the docType 6 hiding runs after binding so the button fields
     * exist. sharedPrefs is loaded last, so no earlier step may read preferences. The toolbar
     * scroll starts hidden and is shown only by showToolbar.
     */
    public PenToolbar(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
        this.activity = this.documentFragment.getActivity();

        docType = this.documentFragment.getDocInfo().getDocType();
        styleType = GUIStyleInfo.getStyleTypeFromType(docType);

        evBaseView= (EvBaseView) activity.findViewById(IdRes.EvBaseView);
        handler = new Handler();

        evBaseView.getIMEProc();
        keyListener = documentFragment.getEventHandler().createKeyListener(this);

        LinearLayout actionbarRoot = (LinearLayout) activity.findViewById(IdRes.main_actionbar_layout);
        actionBarRoot = (RelativeLayout) actionbarRoot.findViewById(IdRes.actionbar_edit_root);
        drawButton = (ImageButton) actionBarRoot.findViewById(IdRes.actionbar_draw2);

        toolbarScroll = (HorizontalScrollView) actionbarRoot.findViewById(IdRes.toolbar);
        toolbarGroup = (RadioGroup) actionbarRoot.findViewById(IdRes.toolbar_group);
        tabletToolbarGroup = (RadioGroup) actionbarRoot.findViewById(IdRes.tablet_toolbar_group);
        toolbarScroll.setVisibility(View.GONE);

        // Exactly one layout is bound. Phone builds use the null-guarded phone ids, and any other
        // device uses the tablet ids, which include highlighter and ruler.
        if (DisplayUtil.isPhone(activity)) {
            bindPhoneButtons();
            tabletToolbarGroup.setVisibility(View.GONE);
        } else {
            bindTabletButtons();
            toolbarGroup.setVisibility(View.GONE);
        }

        // For document type 6 the drawing tools are hidden, which leaves panning and erase-all
        // visible. Highlighter and ruler exist only on tablets, so they are hidden only there.
        if (this.documentFragment.getDocInfo().getDocType() == 6) {
            penButton.setVisibility(View.GONE);
            eraseButton.setVisibility(View.GONE);
            lassoButton.setVisibility(View.GONE);

            if (DisplayUtil.isTablet(activity)) {
                highlighterButton.setVisibility(View.GONE);
                rulerButton.setVisibility(View.GONE);
            }
        }

        sharedPrefs = activity.getSharedPreferences("PENMODE", Context.MODE_PRIVATE);
    }

    /**
     * Switches the engine to lasso mode through applyPenMode and then marks only the lasso button;
     * clearSelection must run before setSelected or it would clear the new mark.
     */
    private void selectLasso() {
        applyPenMode(PhActionMode.PEN_LASSO);
        clearSelection();
        lassoButton.setSelected(true);
    }

    /**
     * Panning bypasses applyPenMode. It sets EDIT_PANNING on the fragment and the engine view
     * itself, calls ISetPenMode with 0 and false, and then marks only the panning button.
     */
    private void selectPanning() {
        this.documentFragment.setActionMode(PhActionMode.EDIT_PANNING);
        this.evBaseView.setActionModeDeprecated(PhActionMode.EDIT_PANNING);
        EvInterface.getInterface().ISetPenMode(0, false);

        clearSelection();
        panningButton.setSelected(true);
    }

    /**
     * The button's selected flag, left over from the previous tap, picks the branch. A repeated
     * tap on the selected pen opens the options panel under it and installs this object as touch
     * interceptor, so a touch elsewhere closes the panel. On tablets, PEN_DRAW hides the panel and
     * drops the interceptor, so PEN_OPTION must follow it and setTouchInterceptor(this) must come
     * last. A first tap on a tablet resets to normal mode and style 0 before drawing; on phones it
     * draws and removes the interceptor.
     */
    private void onPenClicked() {
        if (DisplayUtil.isTablet(activity)) {
            if (penButton.isSelected()) {
                showPenOptionsAnimation();
                applyPenModeWithOptions(PhActionMode.PEN_DRAW);
                applyPenModeWithOptions(PhActionMode.PEN_OPTION);

                documentFragment.setTouchInterceptor(this);
            } else {
                setNormalMode();

                penOptions.setInitStyle(0);
                applyPenModeWithOptions(PhActionMode.PEN_DRAW);
            }
        } else {
            if (penButton.isSelected()) {
                showPenOptionsAnimation();
                applyPenMode(PhActionMode.PEN_OPTION);

                documentFragment.setTouchInterceptor(this);
            } else {
                applyPenMode(PhActionMode.PEN_DRAW);
                documentFragment.setTouchInterceptor(null);
            }
        }

        // Runs on every path, so the pen stays the only selected tool and the next tap on it
        // counts as a repeated tap.
        clearSelection();
        penButton.setSelected(true);

    }

    /**
     * Same two-tap pattern as the pen. A first tap on a tablet seeds the panel with style 1;
     * PEN_HIGHLIGHT does not remove the interceptor in applyPenModeWithOptions, unlike PEN_DRAW.
     */
    private void onHighlighterClicked() {
        if (DisplayUtil.isTablet(activity)) {
            if (highlighterButton.isSelected()) {
                showPenOptionsAnimation();
                applyPenModeWithOptions(PhActionMode.PEN_HIGHLIGHT);
                applyPenModeWithOptions(PhActionMode.PEN_OPTION);

                documentFragment.setTouchInterceptor(this);
            } else {
                penOptions.setInitStyle(1);
                applyPenModeWithOptions(PhActionMode.PEN_HIGHLIGHT);
            }
        } else {
            if (highlighterButton.isSelected()) {
                showPenOptionsAnimation();
                applyPenMode(PhActionMode.PEN_OPTION);

                documentFragment.setTouchInterceptor(this);
            } else {
                applyPenMode(PhActionMode.PEN_HIGHLIGHT);
                documentFragment.setTouchInterceptor(null);
            }
        }

        clearSelection();
        highlighterButton.setSelected(true);
    }

    /**
     * Centers the panel horizontally under the selected tool: group left + button left + half the
     * button width − half the panel width, clamped to 0 when negative. For example, group left
     * 100, button left 200, button width 60 and panel width 400 give 100 + 200 + 30 − 200 = 130.
     * Callers invoke it while the tapped button is still selected, which is how the highlighter or
     * ruler replaces the default pen anchor on tablets.
     */
    private void positionPenOptions() {
        int optionWidth = penOptions.getWidth();
        // A panel that has not been laid out yet reports width 0, so it is measured with
        // unspecified specs to get its natural width instead.
        if (optionWidth == 0) {
            penOptions.measure(0, 0);
            optionWidth = penOptions.getMeasuredWidth();
        }
        FrameLayout.LayoutParams optionsLayout = (FrameLayout.LayoutParams) penOptions.getLayoutParams();
        int screenPadding = 0;

        RadioButton myButton = penButton;
        if (DisplayUtil.isTablet(activity)) {
            if (highlighterButton.isSelected()) {
                myButton = highlighterButton;
            } else if (rulerButton.isSelected()) {
                myButton = rulerButton;
            }

            int tabletMargin = tabletToolbarGroup.getLeft() + myButton.getLeft() + myButton.getWidth() / 2 - optionWidth / 2;
            optionsLayout.leftMargin = tabletMargin >= 0 ? tabletMargin : screenPadding;
            optionsLayout.topMargin = actionBarRoot.getBottom();
        } else {
            int phoneMargin = toolbarGroup.getLeft() + myButton.getLeft() + myButton.getWidth() / 2 - optionWidth / 2;
            optionsLayout.leftMargin = phoneMargin >= 0 ? phoneMargin : screenPadding;
            optionsLayout.topMargin = actionBarRoot.getBottom();
        }
    }

    /**
     * A tap on the already selected erase button toggles the erase popup, since showEraseMenu
     * dismisses a popup that is already open. Every tap puts the engine into erase mode.
     */
    private void onEraseClicked() {
        if (eraseButton.isSelected()) {
            showEraseMenu();
        }

        applyPenMode(PhActionMode.PEN_EREASE);
        clearSelection();
        eraseButton.setSelected(true);
    }


    /**
     * A repeated tap opens the options panel with the ruler settings applied and leaves the
     * selection untouched. A first tap seeds style 3, applies the ruler and makes it the only
     * selected tool.
     */
    private void onRulerClicked() {
        if (rulerButton.isSelected()) {
            showPenOptionsAnimation();

            applyPenModeWithOptions(PhActionMode.PEN_RULER);
            applyPenModeWithOptions(PhActionMode.PEN_OPTION);

            documentFragment.setTouchInterceptor(this);
        } else {
            penOptions.setInitStyle(3);
            applyPenModeWithOptions(PhActionMode.PEN_RULER);

            clearSelection();
            rulerButton.setSelected(true);
        }
    }

    /**
     * Sets EDIT_LASSO on both the fragment and the view and sends the engine the same pen mode 9
     * and draw mode 1 as the PEN_LASSO case of applyPenMode.
     */
    private void startLasso() {
        documentFragment.setActionMode(PhActionMode.EDIT_LASSO);
        EvInterface.getInterface().ISetPenMode(9, true);
        EvInterface.getInterface().ISetInfraPenDrawMode(1);
        evBaseView.setActionModeDeprecated(PhActionMode.EDIT_LASSO);
    }

    /**
     * Restores the panel from the last snapshot. With no snapshot it uses type 0, thickness 5 and
     * the saved pencle_type color, defaulting to marker_color01. Otherwise it reads the color
     * saved for lastPenType: for example, type 1 reads highlighter_type with marker_color09 as
     * default. A lastPenType other than 0, 1 or 3 leaves color at -1, which is then stored and
     * passed on. The view is looked up again on every call.
     */
    private void setupPenOptions() {
        int color = -1;

        penOptions = (PenDrawOptionsView) activity.findViewById(IdRes.freedraw_pendraw_option);
        penOptions.setStyleType(styleType);

        if (lastPenType == -1) {
            color = sharedPrefs.getInt("pencle_type", activity.getResources().getColor(ColorRes.marker_color01));
            penOptions.initPenInfo(0, 5, color);
        } else {
            if (lastPenType == 0) {
                color = sharedPrefs.getInt("pencle_type", activity.getResources().getColor(ColorRes.marker_color08));

            } else if (lastPenType == 1) {
                color = sharedPrefs.getInt("highlighter_type", activity.getResources().getColor(ColorRes.marker_color09));

            } else if (lastPenType == 3) {
                color = sharedPrefs.getInt("ruler_type", activity.getResources().getColor(ColorRes.marker_color08));
            }
            lastPenColor = color;

            penOptions.initPenInfo(lastPenType, lastPenThickness, color);
        }

        EvInterface.getInterface().ISetInfraPenDrawMode(1);
    }

    /**
     * The animation is only attached here, not started. It plays when the panel is next drawn,
     * which is when the following PEN_OPTION step makes it visible, so the callers apply
     * PEN_OPTION after this call.
     */
    private void showPenOptionsAnimation() {
        positionPenOptions();

        final Animation showAnimation = AnimationUtils.loadAnimation(activity, AnimationIds.custom_left_popup_show_anim_style);
        penOptions.setAnimation(showAnimation);
    }


    /**
     * Maps a tool id to its initial state; in the code here it is called only from showToolbar
     * with the pen's id. For the pen, saveAndHidePen snapshots the panel before lastPenType is
     * overwritten with 0, and setupPenOptions then rebuilds it with that type. The highlighter and
     * ruler branches skip the snapshot, so they reuse the last saved thickness. Erase, lasso and
     * panning snapshot first and then switch modes.
     */
    private void onToolbarSelected(int index) {
        if (index == IdRes.toolbar_pen
            || index == IdRes.tablet_toolbar_pen) {
            saveAndHidePen();

            lastPenType = 0;
            setupPenOptions();


            if (index == IdRes.tablet_toolbar_pen) {
                applyPenModeWithOptions(PhActionMode.PEN_DRAW);
            } else {
                applyPenMode(PhActionMode.PEN_DRAW);
            }

        } else if (index == IdRes.tablet_toolbar_highlighter) {
            lastPenType = 1;
            setupPenOptions();
            applyPenModeWithOptions(PhActionMode.PEN_HIGHLIGHT);

        } else if (index == IdRes.tablet_toolbar_ruler) {
            lastPenType = 3;
            setupPenOptions();
            applyPenModeWithOptions(PhActionMode.PEN_RULER);

        } else if (index == IdRes.toolbar_erase
            || index == IdRes.tablet_toolbar_erase) {
            saveAndHidePen();
            applyPenMode(PhActionMode.PEN_EREASE);

        } else if (index == IdRes.actionbar_lasso
            || index == IdRes.tablet_actionbar_lasso) {
            saveAndHidePen();
            startLasso();

        } else if (index == IdRes.edit_toolbar_freedraw_Panning
            || index == IdRes.tablet_edit_toolbar_freedraw_Panning) {
            saveAndHidePen();

            documentFragment.setActionMode(PhActionMode.EDIT_PANNING);
            evBaseView.setActionModeDeprecated(PhActionMode.EDIT_PANNING);
        }
    }

    /**
     * Clears the selected flag, not the radio checked state. The tool handlers use this flag to
     * tell a first tap from a repeated one.
     */
    private void clearSelection() {
        penButton.setSelected(false);
        eraseButton.setSelected(false);
        lassoButton.setSelected(false);
        panningButton.setSelected(false);
        eraseAllButton.setSelected(false);

        if (DisplayUtil.isTablet(activity)) {
            highlighterButton.setSelected(false);
            rulerButton.setSelected(false);
        }
    }

    /**
     * Works as a toggle: when the popup is already showing, it dismisses it and returns without
     * rebuilding.
     */
    private void showEraseMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }

        LayoutInflater layoutInflater
            = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = layoutInflater.inflate(LayoutIds.free_draw_toolbar_erase_popup_window, null);

        // Setting the window outside-touchable lets ACTION_OUTSIDE reach this listener. Returning
        // false keeps normal touch handling for touches inside the popup.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        popupWindow = new PopupWindow(popupView);
        popupWindow.setOutsideTouchable(true);
        // Nulling the field here keeps every "popupWindow != null" check meaning the popup is
        // still on screen, whichever path dismissed it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });

        // Both popup buttons share the document style's default button selector so they match the
        // toolbar's look.
        int styleResource = GUIStyleInfo.getDefaultButtonSelector(styleType);

        popupEraseButton = (Button) popupView.findViewById(IdRes.erase);
        popupEraseButton.setBackgroundResource(styleResource);

        popupEraseAllButton = (Button) popupView.findViewById(IdRes.erase_all);
        popupEraseAllButton.setBackgroundResource(styleResource);

        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The popup content is measured with unspecified specs, and its natural width is given to
        // both buttons and to the window so they line up.
        popupView.measure(0, 0);
        int width = popupView.getMeasuredWidth();

        popupEraseButton.setWidth(width);
        popupEraseAllButton.setWidth(width);
        popupWindow.setWidth(width);

        // The snapshot runs before onEraseClicked. If erase is already selected, onEraseClicked's
        // toggle dismisses this popup, and the dismiss listener nulls the field, which is why the
        // later dismiss is null-checked.
        popupEraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndHidePen();

                onEraseClicked();

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // Erase-all saves the pen settings, clears the drawing through eraseAll and closes the
        // popup if it is still open.
        popupEraseAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndHidePen();
                eraseAll();

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // Centers the popup under the erase button: x = button window x − half the popup width +
        // half the visible button width, and y = button top + visible height. For example, x 300,
        // visible width 80 and popup width 200 give 300 − 100 + 40 = 240.
        int[] location = new int[2];
        eraseButton.getLocationInWindow(location);

        Rect rect = new Rect();
        eraseButton.getGlobalVisibleRect(rect);

        popupWindow.setAnimationStyle(StyleRes.CustomLeftPopupAnimation);
        popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT, location[0] - width/2 + rect.width()/2, location[1] + rect.height());
    }

    /**
     * Every lookup and attachment is null-guarded, unlike the tablet binding. A missing phone
     * button stays null, and any later method that dereferences it fails.
     */
    private void bindPhoneButtons() {
        if (actionBarRoot != null) {
            penButton = (RadioButton) actionBarRoot.findViewById(IdRes.toolbar_pen);
            eraseButton = (RadioButton) actionBarRoot.findViewById(IdRes.toolbar_erase);
            eraseAllButton = (RadioButton) actionBarRoot.findViewById(IdRes.toolbar_eraseall);
            lassoButton = (RadioButton) actionBarRoot.findViewById(IdRes.actionbar_lasso);
            panningButton = (RadioButton) actionBarRoot.findViewById(IdRes.edit_toolbar_freedraw_Panning);
        }

        // Each button gets the same four listeners, so long clicks show a tooltip, keys go through
        // keyListener and clicks reach onClick.
        if (penButton != null) {
            penButton.setLongClickable(true);
            penButton.setOnLongClickListener(this);
            penButton.setOnKeyListener(keyListener);
            penButton.setOnClickListener(this);
        }

        if (eraseButton != null) {
            eraseButton.setLongClickable(true);
            eraseButton.setOnLongClickListener(this);
            eraseButton.setOnKeyListener(keyListener);
            eraseButton.setOnClickListener(this);
        }

        if (eraseAllButton != null) {
            eraseAllButton.setLongClickable(true);
            eraseAllButton.setOnLongClickListener(this);
            eraseAllButton.setOnKeyListener(keyListener);
            eraseAllButton.setOnClickListener(this);
        }

        if (lassoButton != null) {
            lassoButton.setLongClickable(true);
            lassoButton.setOnLongClickListener(this);
            lassoButton.setOnKeyListener(keyListener);
            lassoButton.setOnClickListener(this);
        }

        if (panningButton != null) {
            panningButton.setLongClickable(true);
            panningButton.setOnLongClickListener(this);
            panningButton.setOnKeyListener(keyListener);
            panningButton.setOnClickListener(this);
        }
    }

    /**
     * Binds all seven tablet buttons without null checks, so the tablet layout must contain each
     * of these ids.
     */
    private void bindTabletButtons() {
        penButton = (RadioButton) actionBarRoot.findViewById(IdRes.tablet_toolbar_pen);
        penButton.setLongClickable(true);
        penButton.setOnLongClickListener(this);
        penButton.setOnKeyListener(keyListener);
        penButton.setOnClickListener(this);

        highlighterButton = (RadioButton) actionBarRoot.findViewById(IdRes.tablet_toolbar_highlighter);
        highlighterButton.setLongClickable(true);
        highlighterButton.setOnLongClickListener(this);
        highlighterButton.setOnKeyListener(keyListener);
        highlighterButton.setOnClickListener(this);

        rulerButton = (RadioButton) actionBarRoot.findViewById(IdRes.tablet_toolbar_ruler);
        rulerButton.setLongClickable(true);
        rulerButton.setOnLongClickListener(this);
        rulerButton.setOnKeyListener(keyListener);
        rulerButton.setOnClickListener(this);

        eraseButton = (RadioButton) actionBarRoot.findViewById(IdRes.tablet_toolbar_erase);
        eraseButton.setLongClickable(true);
        eraseButton.setOnLongClickListener(this);
        eraseButton.setOnKeyListener(keyListener);
        eraseButton.setOnClickListener(this);

        lassoButton = (RadioButton) actionBarRoot.findViewById(IdRes.tablet_actionbar_lasso);
        lassoButton.setLongClickable(true);
        lassoButton.setOnLongClickListener(this);
        lassoButton.setOnKeyListener(keyListener);
        lassoButton.setOnClickListener(this);

        panningButton = (RadioButton) actionBarRoot.findViewById(IdRes.tablet_edit_toolbar_freedraw_Panning);
        panningButton.setLongClickable(true);
        panningButton.setOnLongClickListener(this);
        panningButton.setOnKeyListener(keyListener);
        panningButton.setOnClickListener(this);

        eraseAllButton = (RadioButton) actionBarRoot.findViewById(IdRes.tablet_toolbar_erase_all);
        eraseAllButton.setLongClickable(true);
        eraseAllButton.setOnLongClickListener(this);
        eraseAllButton.setOnKeyListener(keyListener);
        eraseAllButton.setOnClickListener(this);
    }

    /**
     * Sets the fragment's mode and then configures the engine. For the draw-like modes, the engine
     * pen mode comes from the panel's current type, not from the mode passed in: type 0 gives 2,
     * type 3 gives 8, type 1 gives 5 and type 2 gives 1. Only types 0, 3 and 1 save their color.
     * Modes without a case, such as EDIT_PANNING, only change the fragment's mode.
     */
    private void applyPenMode(PhActionMode actionMode) {
        documentFragment.setActionMode(actionMode);

        switch (actionMode) {
            case NORMAL:
                EvInterface.getInterface().ISetPenMode(0, true);
                break;
            case PEN_DRAW:
            case PEN_HIGHLIGHT:
            case PEN_RULER: {
                SharedPreferences.Editor editor = sharedPrefs.edit();

                int color = penOptions.getColor();
                int type = penOptions.getType();

                if (type == 0) {
                    editor.putInt("pencle_type", color);
                    editor.apply();

                    EvInterface.getInterface().ISetPenMode(2, true);
                } else if (type == 3) {
                    editor.putInt("ruler_type", color);
                    editor.apply();

                    EvInterface.getInterface().ISetPenMode(8, true);
                } else if (type == 1) {
                    editor.putInt("highlighter_type", color);
                    editor.apply();

                    EvInterface.getInterface().ISetPenMode(5, true);
                } else if (type == 2) {
                    EvInterface.getInterface().ISetPenMode(1, true);
                }

                // Panel thickness is scaled by 72/10 with integer division: thickness 5 becomes
                // 360/10 = 36, and 3 becomes 216/10 = 21 after truncation.
                int thickness = penOptions.getThickness() * 72 / 10;
                EvInterface.getInterface().ISetPenSize(thickness);
                EvInterface.getInterface().ISetPenColor(color);
                EvInterface.getInterface().ISetPenTransparency(penOptions.getTransparency());

                // Every draw-like mode closes the panel and stops tracking, so applying PEN_DRAW
                // is also how an open panel is confirmed and closed.
                penOptions.setVisibility(View.GONE);
                penOptions.setTrackingMode(false);
                break;
            }
            // Only shows the panel; the engine keeps whatever pen it had.
            case PEN_OPTION:
                penOptions.setVisibility(View.VISIBLE);
                break;
            case PEN_EREASE:
                EvInterface.getInterface().ISetPenMode(10, true);
                break;
            case PEN_LASSO:
                EvInterface.getInterface().ISetPenMode(9, true);
                EvInterface.getInterface().ISetInfraPenDrawMode(1);
                break;
        }
    }

    /**
     * Tablet variant of applyPenMode. Here the engine pen mode is chosen by the action mode itself
     * rather than by the panel's type, and each tool reads its own thickness getter. Only PEN_DRAW
     * removes the touch interceptor. PEN_OPTION refreshes the panel layout unless docType is 5.
     */
    private void applyPenModeWithOptions(PhActionMode actionMode) {
        documentFragment.setActionMode(actionMode);

        switch (actionMode) {
            case NORMAL:
                EvInterface.getInterface().ISetPenMode(0, true);
                break;
            case PEN_DRAW:
            case PEN_HIGHLIGHT:
            case PEN_RULER: {
                SharedPreferences.Editor editor = sharedPrefs.edit();

                int color = penOptions.getColor();
                // Starts from the pencil thickness, and the ruler and highlighter cases replace it
                // with their own; for example, 10 becomes 720/10 = 72.
                int thickness = penOptions.getPencleThickness() * 72 / 10;

                switch (actionMode) {
                    case PEN_DRAW: {
                        editor.putInt("pencle_type", color);
                        editor.apply();

                        // for Tablet 펜 선택 했을때 touch interceptor 끄기
                        documentFragment.setTouchInterceptor(null);

                        EvInterface.getInterface().ISetPenMode(2, true);
                        break;
                    }

                    case PEN_RULER: {
                        editor.putInt("ruler_type", color);
                        editor.apply();

                        EvInterface.getInterface().ISetPenMode(8, true);
                        thickness = penOptions.getRulerThickness() * 72 / 10;
                        break;
                    }

                    case PEN_HIGHLIGHT: {
                        editor.putInt("highlighter_type", color);
                        editor.apply();

                        EvInterface.getInterface().ISetPenMode(5, true);
                        thickness = penOptions.getHighlighterThickness() * 72 / 10;
                        break;
                    }
                }

                EvInterface.getInterface().ISetPenSize(thickness);
                EvInterface.getInterface().ISetPenColor(color);
                EvInterface.getInterface().ISetPenTransparency(penOptions.getTransparency());

                penOptions.setVisibility(View.GONE);
                penOptions.setTrackingMode(false);
                break;
            }
            case PEN_OPTION:
                if (docType != 5) {
                    penOptions.updateLayout();
                }
                penOptions.setVisibility(View.VISIBLE);
                break;
            case PEN_EREASE:
                EvInterface.getInterface().ISetPenMode(10, true);
                break;
            case PEN_LASSO:
                EvInterface.getInterface().ISetPenMode(9, true);
                EvInterface.getInterface().ISetInfraPenDrawMode(1);
                break;
        }
    }

    /**
     * Returns the fragment, the view and the engine's draw mode to normal. Unlike
     * applyPenMode(NORMAL), it does not call ISetPenMode.
     */
    private void setNormalMode() {
        documentFragment.setActionMode(PhActionMode.NORMAL);
        EvInterface.getInterface().ISetInfraPenDrawMode(0);
        evBaseView.setActionModeDeprecated(PhActionMode.NORMAL);
    }

    /**
     * Precondition: penOptions must already be assigned. It copies type, thickness and color into
     * the last-pen fields before NORMAL changes anything, and then hides the panel and sets draw
     * mode 0.
     */
    private void saveAndHidePen() {
        lastPenType = penOptions.getType();
        lastPenThickness = penOptions.getThickness();
        lastPenColor = penOptions.getColor();

        applyPenMode(PhActionMode.NORMAL);
        penOptions.setVisibility(View.GONE);
        EvInterface.getInterface().ISetInfraPenDrawMode(0);
    }

    /**
     * Tells the engine to erase all pen drawing, then always leaves erase mode active with only
     * the erase button selected. If erase was selected before, the delayed task sets it selected
     * again after 200 ms.
     */
    private void eraseAll() {
        EvInterface.getInterface().IInfraPenAllErase(true);
        final View eraseTemp = eraseButton.isSelected() ? eraseButton : null;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (eraseTemp != null) {
                    eraseTemp.setSelected(true);
                }
            }
        }, getHideDelay());

        applyPenMode(PhActionMode.PEN_EREASE);
        clearSelection();
        eraseButton.setSelected(true);
    }

    /**
     * Delay in milliseconds, shared by eraseAll's reselection and onBackPressed's hiding.
     */
    private int getHideDelay() {
        return 200;
    }

    /**
     * Closes any open panel or popup. While the fragment is still in PEN_OPTION, PEN_DRAW is
     * reapplied so the engine picks up the panel's settings. Before setupPenOptions has run, the
     * panel part is skipped.
     */
    public void hidePenOptions() {
        if (penOptions != null) {
            penOptions.setVisibility(View.GONE);

            if (documentFragment.getActionMode() == PhActionMode.PEN_OPTION) {
                applyPenMode(PhActionMode.PEN_DRAW);
            }

            documentFragment.setTouchInterceptor(null);
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Highlighter and ruler are toggled only on tablets because they are bound only there.
     */
    public void setButtonsEnabled(boolean enabled) {
        penButton.setEnabled(enabled);
        eraseButton.setEnabled(enabled);
        eraseAllButton.setEnabled(enabled);
        lassoButton.setEnabled(enabled);
        panningButton.setEnabled(enabled);

        if (DisplayUtil.isTablet(activity)) {
            highlighterButton.setEnabled(enabled);
            rulerButton.setEnabled(enabled);
        }
    }

    /**
     * Fires fragment action 132 at once and posts the rest, so the setup runs after the current
     * message. The posted step shows the engine's pen frame if needed, sizes the bar for the
     * orientation, shows and enables it, and marks the draw button. It then makes the pen the only
     * selected tool and runs setupPenOptions before onToolbarSelected, which needs penOptions.
     */
    public void showToolbar() {
        this.documentFragment.onAction(132);
        handler.post(new Runnable()
        {
            @Override
            public void run() {
                if(!EvInterface.getInterface().IsPenDrawFrameShow())
                    EvInterface.getInterface().ISetInfraPenShow(true);
                boolean isHorizontuntal = false;
                isHorizontuntal = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                setToolbarSize(isHorizontuntal);
                toolbarScroll.setVisibility(View.VISIBLE);

                setButtonsEnabled(true);
                drawButton.setSelected(true);
                clearSelection();

                penButton.setSelected(true);
                setupPenOptions();
                onToolbarSelected(penButton.getId());
            }
        });
    }

    /**
     * Returning false lets the touch reach the document. Touches are intercepted only while the
     * panel is visible, and never inside its bounds. A touch outside while not tracking applies
     * PEN_DRAW, which hides the panel and sends its settings, removes the interceptor and consumes
     * the touch. While tracking, type 1 ends tracking and passes through; any other type is
     * consumed.
     */
    @Override
    public boolean onTouchAt(int type, int x, int y) {
        if (penOptions.getVisibility() != View.VISIBLE) {
            return false;
        }

        Rect penRect = new Rect();
        penOptions.getGlobalVisibleRect(penRect);

        // When the edition flag allows it, the panel's layout bounds in its parent replace its
        // global visible rectangle for the hit test.
        if (MediaUtils.FeatureFlags.isEditionAllowed()) {
            penRect = new Rect(penOptions.getLeft(), penOptions.getTop(), penOptions.getRight(), penOptions.getBottom());
        }

        if (penRect.contains(x, y)) {
            return false;
        }

        if (!penOptions.getTrackingMode()) {
            applyPenMode(PhActionMode.PEN_DRAW);
            documentFragment.setTouchInterceptor(null);
        } else if (type == 1) {
            penOptions.setTrackingMode(false);
            return false;
        }

        return true;
    }

    /**
     * The bar height is 43dp. Buttons are 65dp wide in landscape and 53.33dp in portrait, and each
     * gets a 5dp top padding; highlighter and ruler are included only on tablets.
     */
    public void setToolbarSize(boolean isLandscape) {
        int barHeight = isLandscape ? DisplayUtil.dipToPixel(activity, 43f) : DisplayUtil.dipToPixel(activity, 43f);
        ViewGroup.LayoutParams layoutParams = toolbarScroll.getLayoutParams();
        layoutParams.height = barHeight;

        int buttonWidth = isLandscape ? DisplayUtil.dipToPixel(activity, 65f) : DisplayUtil.dipToPixel(activity, 53.33f);

        penButton.getLayoutParams().width = buttonWidth;
        eraseButton.getLayoutParams().width = buttonWidth;
        eraseAllButton.getLayoutParams().width = buttonWidth;
        lassoButton.getLayoutParams().width = buttonWidth;
        panningButton.getLayoutParams().width = buttonWidth;

        if (DisplayUtil.isTablet(activity)) {
            highlighterButton.getLayoutParams().width = buttonWidth;
            rulerButton.getLayoutParams().width = buttonWidth;
        }

        int padding = DisplayUtil.dipToPixel(activity, 5f);
        penButton.setPadding(0, padding, 0, 0);
        eraseButton.setPadding(0, padding, 0, 0);
        eraseAllButton.setPadding(0, padding, 0, 0);
        lassoButton.setPadding(0, padding, 0, 0);
        panningButton.setPadding(0, padding, 0, 0);

        if (DisplayUtil.isTablet(activity)) {
            highlighterButton.setPadding(0, padding, 0, 0);
            rulerButton.setPadding(0, padding, 0, 0);
        }
    }

    /**
     * For document type 3, the fragment is cast to PptMainFragment and its slide menu is hidden on
     * every key event, before the key-down filter. Back and Escape first close an open erase
     * popup. D-pad down moves focus to erase-all in the popup, or into a visible options panel.
     * Otherwise it is consumed unless panning is selected.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (this.documentFragment.getDocInfo().getDocType() == 3) {
            ((PptMainFragment)this.documentFragment).hideSlideManageMenuIfShown();
        }

        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:

                if (popupWindow != null && popupWindow.isShowing()) {
                    if (popupEraseButton != null && popupEraseButton.isFocused()) {
                        popupEraseAllButton.requestFocus();

                    } else if (popupEraseAllButton != null && popupEraseAllButton.isFocused()) {
                        popupEraseAllButton.requestFocus();

                    } else {
                        popupEraseAllButton.requestFocus();
                    }
                    return true;
                }

                if (penOptions != null && penOptions.getVisibility() == View.VISIBLE) {
                    penOptions.setFocusable(true);
                    penOptions.focusFirstItem();
                    return true;
                }

                if (panningButton.isSelected()) {
                    return false;
                }

                return true;
            // D-pad up moves from erase-all to erase and is consumed on erase so focus stays
            // inside the popup.
            case KeyEvent.KEYCODE_DPAD_UP:

                if (popupWindow != null && popupWindow.isShowing()) {
                    if (popupEraseAllButton != null && popupEraseAllButton.isFocused()) {
                        popupEraseButton.requestFocus();
                        return true;

                    } else if (popupEraseButton != null && popupEraseButton.isFocused()) {
                        return true;
                    }
                }

                return false;
            // Enter clicks the focused popup item. With no popup item focused, it closes the panel
            // and popup and returns false so the event continues.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (popupWindow != null && popupWindow.isShowing()) {
                    if (popupEraseButton != null && popupEraseButton.isFocused()) {
                        popupEraseButton.performClick();
                        return true;

                    } else if (popupEraseAllButton != null && popupEraseAllButton.isFocused()) {
                        popupEraseAllButton.performClick();
                        return true;
                    }
                }

                if (penOptions.getVisibility() == View.VISIBLE) {
                    penOptions.setVisibility(View.GONE);
                    documentFragment.setTouchInterceptor(null);
                }

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            // Tab, F2 and a Back with no popup clear focus from both groups and hand it to the
            // document view without consuming the key; Escape does the same but consumes it.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_TAB:
            case KeyEvent.KEYCODE_F2:
                if (toolbarScroll != null && toolbarScroll.getVisibility() == View.VISIBLE) {
                    toolbarGroup.clearFocus();
                    tabletToolbarGroup.clearFocus();
                }

                ((EvBaseViewerFragment) documentFragment).requestViewFocus();
                return false;
            case KeyEvent.KEYCODE_ESCAPE:
                if (toolbarScroll != null && toolbarScroll.getVisibility() == View.VISIBLE) {
                    toolbarGroup.clearFocus();
                    tabletToolbarGroup.clearFocus();
                }

                ((EvBaseViewerFragment) documentFragment).requestViewFocus();
                return true;
        }

        return false;
    }

    /**
     * Action 292 and unselecting the draw button happen even when the bar is hidden. Each call
     * then undoes one layer. It first confirms an open options panel through PEN_DRAW, then
     * dismisses the erase popup. Otherwise it closes the toolbar: normal mode unless a shape is
     * being drawn, with slides applying their pending orientation, buttons disabled, pen settings
     * saved, and the bar hidden after 200 ms. It returns true whenever it consumed the press.
     */
    public boolean onBackPressed() {
        documentFragment.onAction(292);
        drawButton.setSelected(false);

        if (toolbarScroll.getVisibility() != View.VISIBLE) {
            // not show
            return false;
        }

        if (documentFragment.getActionMode() == PhActionMode.PEN_OPTION) {
            applyPenMode(PhActionMode.PEN_DRAW);
            return true;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }

        if (documentFragment.getActionMode() != PhActionMode.EDIT_DRAW_SHAPE) {
            if (this.documentFragment instanceof PptMainFragment) {
                ((PptMainFragment)this.documentFragment).applyPendingOrientation();
            }
            setNormalMode();
        }

        setButtonsEnabled(false);
        saveAndHidePen();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbarScroll.setVisibility(View.GONE);
                clearSelection();
            }
        }, getHideDelay());

        return true;
    }

    /**
     * Pen, highlighter and ruler clicks first set erase mode on the engine through the matching
     * apply method, then let their handler apply the tool's own mode.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == IdRes.toolbar_pen
            || id == IdRes.tablet_toolbar_pen) {
            if (id == IdRes.tablet_toolbar_pen) {
                applyPenModeWithOptions(PhActionMode.PEN_EREASE);
            } else {
                applyPenMode(PhActionMode.PEN_EREASE);
            }
            onPenClicked();

        } else if (id == IdRes.tablet_toolbar_highlighter) {
            applyPenModeWithOptions(PhActionMode.PEN_EREASE);
            onHighlighterClicked();

        } else if (id == IdRes.tablet_toolbar_ruler) {
            applyPenModeWithOptions(PhActionMode.PEN_EREASE);
            onRulerClicked();

        } else if (id == IdRes.toolbar_erase
            || id == IdRes.tablet_toolbar_erase) {
            onEraseClicked();

        } else if (id == IdRes.toolbar_eraseall
            || id == IdRes.tablet_toolbar_erase_all) {
            eraseAll();

        } else if (id == IdRes.actionbar_lasso
            || id == IdRes.tablet_actionbar_lasso) {
            selectLasso();

        } else if (id == IdRes.edit_toolbar_freedraw_Panning
            || id == IdRes.tablet_edit_toolbar_freedraw_Panning) {
            selectPanning();
        }
    }

    /**
     * Shows a tooltip for the pressed tool anchored at its button. Returning true consumes the
     * long press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        LinearLayout actionBar = (LinearLayout) activity.findViewById(IdRes.main_actionbar_layout);
        int id = v.getId();

        if (id == IdRes.toolbar_pen
            || id == IdRes.tablet_toolbar_pen) {
            TooltipHelper.show(activity, actionBar, penButton, StringIds.cm_action_bar_pen);
            return true;

        } else if (id == IdRes.toolbar_erase
            || id == IdRes.tablet_toolbar_erase) {
            TooltipHelper.show(activity, actionBar, eraseButton, StringIds.cm_action_bar_pendraw_erase);
            return true;

        } else if (id == IdRes.actionbar_lasso
            || id == IdRes.tablet_actionbar_lasso) {
            TooltipHelper.show(activity, actionBar, lassoButton, StringIds.cm_action_bar_pendraw_lasso);
            return true;

        } else if (id == IdRes.edit_toolbar_freedraw_Panning
            || id == IdRes.tablet_edit_toolbar_freedraw_Panning) {
            TooltipHelper.show(activity, actionBar, panningButton, StringIds.cm_action_bar_freedraw_panning);
            return true;

        } else if (id == IdRes.toolbar_eraseall
                || id == IdRes.tablet_toolbar_erase_all) {
            TooltipHelper.show(activity, actionBar, eraseAllButton, StringIds.cm_action_bar_pendraw_eraseall);
            return true;

        } else if (id == IdRes.tablet_toolbar_highlighter) {
            TooltipHelper.show(activity, actionBar, highlighterButton, StringIds.dm_highlight);
            return true;

        } else if (id == IdRes.tablet_toolbar_ruler) {
            TooltipHelper.show(activity, actionBar, rulerButton, StringIds.dm_ruller);
            return true;
        }

        return false;
    }

    /**
     * Lifting a finger on the erase button toggles the erase popup. It always returns false so
     * normal click handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();

        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (id == IdRes.toolbar_erase
                || id == IdRes.tablet_toolbar_erase) {
                showEraseMenu();
            }
        }

        return false;
    }

    public void onStateChanged(int event) {
    }

    /**
     * Reports the scroll container's visibility, which showToolbar and onBackPressed control.
     */
    public boolean isToolbarVisible() {
        return toolbarScroll.getVisibility() == View.VISIBLE;
    }
}
