/*
 * Runs the annotation toolbar of a document fragment. It wires the tool buttons and turns each
 * choice into pen mode, colour, size and fill calls on the EvInterface singleton. A tap goes from
 * onClick to onToolbarItemSelected, which clears the highlights, runs a select*Mode helper and
 * reports a drawer id through onAction. Each helper starts from resetPenState's baseline. The text
 * and shape buttons instead open an ActionBarPopup: its item taps set the mode, and its dismissal
 * re-highlights buttons through restoreToolState, so penMode is the state these paths share. The
 * free-line settings panel is live while this object is the fragment's touch interceptor, and
 * onTouchAt closes it and applies its colour and thickness.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.EventHub;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.AnimationIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;
import app.core.util.DisplayUtil;
import app.core.util.TooltipHelper;
import app.fileutil.MediaUtils;

public class FreeDrawToolbar implements View.OnClickListener, View.OnLongClickListener, EventHub.EventListener, DocumentFragment.TouchInterceptor {

    protected Activity activity;
    protected DocumentFragment documentFragment;

    /**
     * A penThickness of -1 means no value has been captured from the options panel yet.
     * selectFreeLineMode then falls back to 0xFFFF0000 and thickness 1.
     */
    private int penColor = -1;
    private int penThickness = -1;

    private LinearLayout actionBarRoot;
    private LinearLayout freeDrawLayout;
    private HorizontalScrollView annotationScrollView;
    private PenDrawOptionsView penOptionsView;
    private ImageButton drawButton;
    private ImageButton stickyNoteButton;
    private ImageButton textButton;
    private ImageButton shapeButton;
    private ImageButton rectangleButton;
    private ImageButton textboxButton;
    private ImageButton circleButton;
    private ImageButton arrowButton;
    private ImageButton lineButton;
    private ImageButton freeLineButton;
    private ImageButton freeLineSetButton;
    private ImageButton lassoButton;
    private ImageButton panningButton;

    /**
     * Last pen mode id this toolbar sent to the engine. The popup icon updates compare against it,
     * and the popup dismiss listener passes it to restoreToolState.
     */
    private int penMode;

    /**
     * Null while no popup has been created or after an item tap or dismissAnnotationBar clears it.
     * showItemPopup replaces it with a new popup on every text or shape tap.
     */
    private ActionBarPopup popupWindow;

    /**
     * Needs the activity's view hierarchy to already hold every looked-up id, since each button is
     * used straight after findViewById. Every tool button gets this object as click and long-click
     * listener, and they all share one key listener built by the fragment's event handler.
     */
    public FreeDrawToolbar(DocumentFragment frag) {

        documentFragment = frag;
        activity = documentFragment.getActivity();
        actionBarRoot = (LinearLayout)activity.findViewById(IdRes.actionbar_view_root);
        drawButton = (ImageButton)actionBarRoot.findViewById(IdRes.actionbar_draw1);

        // One listener instance, created once, is shared by all twelve tool buttons below.
        View.OnKeyListener hardwareKeyListener = frag.getEventHandler().createKeyListener(this);

        annotationScrollView = (HorizontalScrollView)activity.findViewById(IdRes.annotaion_scrollview);
        freeDrawLayout = (LinearLayout) activity.findViewById(IdRes.toolbar_freedraw);
        // The annotation bar starts hidden. showAnnotationBar reveals it and dismissAnnotationBar hides it
        // again.
        annotationScrollView.setVisibility(View.GONE);

        stickyNoteButton = (ImageButton)actionBarRoot.findViewById(IdRes.toolbar_freedraw_StickyNote);
        stickyNoteButton.setOnClickListener(this);
        stickyNoteButton.setOnLongClickListener(this);
        stickyNoteButton.setLongClickable(true);
        stickyNoteButton.setOnKeyListener(hardwareKeyListener);

        textButton = (ImageButton)actionBarRoot.findViewById(IdRes.toolbar_freedraw_Text);
        textButton.setOnClickListener(this);
        textButton.setOnLongClickListener(this);
        textButton.setLongClickable(true);
        textButton.setOnKeyListener(hardwareKeyListener);

        shapeButton = (ImageButton)actionBarRoot.findViewById(IdRes.toolbar_freedraw_Shape);
        shapeButton.setOnClickListener(this);
        shapeButton.setOnLongClickListener(this);
        shapeButton.setLongClickable(true);
        shapeButton.setOnKeyListener(hardwareKeyListener);

        textboxButton = (ImageButton)actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_textbox);
        textboxButton.setOnClickListener(this);
        textboxButton.setOnLongClickListener(this);
        textboxButton.setLongClickable(true);
        textboxButton.setOnKeyListener(hardwareKeyListener);

        rectangleButton = (ImageButton)actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_rectangle);
        rectangleButton.setOnClickListener(this);
        rectangleButton.setOnLongClickListener(this);
        rectangleButton.setLongClickable(true);
        rectangleButton.setOnKeyListener(hardwareKeyListener);

        circleButton = (ImageButton)actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_circle);
        circleButton.setOnClickListener(this);
        circleButton.setOnLongClickListener(this);
        circleButton.setLongClickable(true);
        circleButton.setOnKeyListener(hardwareKeyListener);

        arrowButton = (ImageButton)actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_arrow);
        arrowButton.setOnClickListener(this);
        arrowButton.setOnLongClickListener(this);
        arrowButton.setLongClickable(true);
        arrowButton.setOnKeyListener(hardwareKeyListener);

        lineButton = (ImageButton)actionBarRoot.findViewById(IdRes.toolbar_freedraw_shape_line);
        lineButton.setOnClickListener(this);
        lineButton.setOnLongClickListener(this);
        lineButton.setLongClickable(true);
        lineButton.setOnKeyListener(hardwareKeyListener);

        freeLineButton = (ImageButton)actionBarRoot.findViewById(IdRes.toolbar_freedraw_FreeLine);
        freeLineButton.setOnClickListener(this);
        freeLineButton.setOnLongClickListener(this);
        freeLineButton.setLongClickable(true);
        freeLineButton.setOnKeyListener(hardwareKeyListener);

        freeLineSetButton = (ImageButton)actionBarRoot.findViewById(IdRes.toolbar_freedraw_FreeLineSet);
        freeLineSetButton.setOnClickListener(this);
        freeLineSetButton.setOnLongClickListener(this);
        freeLineSetButton.setLongClickable(true);
        freeLineSetButton.setOnKeyListener(hardwareKeyListener);

        lassoButton = (ImageButton)actionBarRoot.findViewById(IdRes.toolbar_freedraw_Lasso);
        lassoButton.setOnClickListener(this);
        lassoButton.setOnLongClickListener(this);
        lassoButton.setLongClickable(true);
        lassoButton.setOnKeyListener(hardwareKeyListener);

        panningButton = (ImageButton)actionBarRoot.findViewById(IdRes.toolbar_freedraw_Panning);
        panningButton.setOnClickListener(this);
        panningButton.setOnLongClickListener(this);
        panningButton.setLongClickable(true);
        panningButton.setOnKeyListener(hardwareKeyListener);

        // show the single shape buttons instead of the shape popup button
        if (DisplayUtil.isTablet(activity)) {
            textButton.setImageDrawable(activity.getResources().getDrawable(DrawableRes.toolbar_ico_highlight));
            shapeButton.setVisibility(View.GONE);
            textboxButton.setVisibility(View.VISIBLE);
            rectangleButton.setVisibility(View.VISIBLE);
            circleButton.setVisibility(View.VISIBLE);
            arrowButton.setVisibility(View.VISIBLE);
            lineButton.setVisibility(View.VISIBLE);
        }

        penOptionsView = (PenDrawOptionsView)activity.findViewById(IdRes.freedraw_pendraw_option);
        // The panel's style follows the document type reported by the fragment's doc info.
        penOptionsView.setStyleType(GUIStyleInfo.getStyleTypeFromType(documentFragment.getDocInfo().getDocType()));
    }

    /**
     * Sets the panel's margins before it becomes visible, then attaches the slide-in animation.
     * The caller must make the view visible for the animation to play.
     */
    private void showPenOptions() {
        positionPenOptions();

        Animation slideIn = AnimationUtils.loadAnimation(activity, AnimationIds.custom_left_popup_show_anim_style);
        penOptionsView.setAnimation(slideIn);
    }

    /**
     * Centres the pen options panel under freeLineSetButton and clamps it to the action bar.
     * Example: button left 300, button width 60, panel width 400 gives 300 + 30 - 200 = 130; with
     * a bar 480 wide, 130 + 400 exceeds 480, so the margin becomes 80. If the panel is wider than
     * the bar, the clamped value can be negative.
     */
    private void positionPenOptions() {
        int width = penOptionsView.getWidth();

        // A view that has not been laid out yet, for example while it is GONE, reports width 0. It
        // is then measured unconstrained, so the centring has a real width to work with.
        if(width == 0) {
            // 원하는 아이템 사이즈 값을 구한다.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            penOptionsView.measure(widthMeasureSpec, heightMeasureSpec);
            width = penOptionsView.getMeasuredWidth();
        }

        FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams)penOptionsView.getLayoutParams();
        int leftMargin = freeLineSetButton.getLeft() + freeLineSetButton.getWidth() / 2 - width / 2;
        if(leftMargin < 0) {
            leftMargin = 0;
        } else if(leftMargin + width > actionBarRoot.getWidth()) {
            leftMargin = actionBarRoot.getWidth() - width;
        }

        mlp.leftMargin = leftMargin;
        // The margins are written into the panel's existing FrameLayout params, with its top edge
        // placed at the action bar root's bottom.
        mlp.topMargin = actionBarRoot.getBottom();
    }

    @Override
    public void onClick(View v) {
        // Before any tool switch in the PDF editor, an open annotation panel is hidden first.
        if( documentFragment instanceof PdfEditorFragment )
            if( ((PdfEditorFragment) documentFragment).isAnnotViewShown() )
                ((PdfEditorFragment)documentFragment).hideAnnotPanel(false);
        ((EvBaseViewerFragment)documentFragment).getActionBarCtrl().sendCommand(ActionBarDefine.ActionBarCmd.ACTION_PRE_RUN_EDIT_TOOLBAR);
        // The pre-run command is sent before the tool change, so every tap passes through the
        // action bar controller first.
        onToolbarItemSelected(v);
    }

    @Override
    public boolean onLongClick(View v) {
        // Each known button id picks a tooltip string, and the tooltip is shown over the main
        // action bar layout, anchored to that button.
        int stringId = 0;

        LinearLayout root = (LinearLayout)activity.findViewById(IdRes.main_actionbar_layout);
        int id = v.getId();

        if( id == IdRes.toolbar_freedraw_StickyNote ) {
            stringId = StringIds.cm_action_bar_sticky_note;
            TooltipHelper.showTooltip(activity, root, stickyNoteButton, stringId);
        } else if( id == IdRes.toolbar_freedraw_Text ) {
            stringId = StringIds.cm_action_bar_text_annot;
            TooltipHelper.showTooltip(activity, root, textButton, stringId);
        } else if( id == IdRes.toolbar_freedraw_Shape ) {
            stringId = StringIds.cm_action_bar_shape_annot;
            TooltipHelper.showTooltip(activity, root, shapeButton, stringId);
        } else if( id == IdRes.toolbar_freedraw_shape_textbox ) {
            stringId = StringIds.dm_insert_textbox;
            TooltipHelper.showTooltip(activity, root, textboxButton, stringId);
        } else if( id == IdRes.toolbar_freedraw_shape_rectangle ) {
            stringId = StringIds.dm_shape_rectangle;
            TooltipHelper.showTooltip(activity, root, rectangleButton, stringId);
        } else if( id == IdRes.toolbar_freedraw_shape_circle ) {
            stringId = StringIds.dm_PDFOval;
            TooltipHelper.showTooltip(activity, root, circleButton, stringId);
        } else if( id == IdRes.toolbar_freedraw_shape_arrow ) {
            stringId = StringIds.dm_arrow;
            TooltipHelper.showTooltip(activity, root, arrowButton, stringId);
        } else if( id == IdRes.toolbar_freedraw_shape_line ) {
            stringId = StringIds.dm_line;
            TooltipHelper.showTooltip(activity, root, lineButton, stringId);
        } else if( id == IdRes.toolbar_freedraw_FreeLine ) {
            stringId = StringIds.cm_action_bar_freedraw_annot;
            TooltipHelper.showTooltip(activity, root, freeLineButton, stringId);
        } else if( id == IdRes.toolbar_freedraw_FreeLineSet ) {
            stringId = StringIds.cm_btn_sign_up;
            TooltipHelper.showTooltip(activity, root, freeLineSetButton, stringId);
        } else if( id == IdRes.toolbar_freedraw_Lasso ) {
            stringId = StringIds.cm_action_bar_pendraw_lasso;
            TooltipHelper.showTooltip(activity, root, lassoButton, stringId);
        } else if( id == IdRes.toolbar_freedraw_Panning ) {
            stringId = StringIds.cm_action_bar_freedraw_panning;
            TooltipHelper.showTooltip(activity, root, panningButton, stringId);
        } else {
            // Returning false for an unknown id leaves the long press unconsumed; each handled
            // button returns true.
            return false;
        }
        return true;
    }

    /**
     * Every popup built here routes its item taps to itemClickListener, which is where popup
     * choices become pen modes.
     */
    protected ActionBarPopup createPopup( View anchor ) {
        return new ActionBarPopup( activity, anchor, itemClickListener );
    }

    /**
     * Opening the bar always lands in panning mode. onToolbarItemSelected(panningButton) clears
     * the highlights, calls selectPanningMode and reports the default drawer id 280, because the
     * panning branch never changes it.
     */
    public void showAnnotationBar() {
        documentFragment.onAction(50);
        annotationScrollView.setVisibility(View.VISIBLE);
        drawButton.setSelected(true);
        // Button widths depend on orientation, so they are recomputed each time the bar opens.
        boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateToolbarSizes(isLandscape);
        onToolbarItemSelected(panningButton);
    }

    /**
     * Re-highlights the button for a pen id and sends that id to the engine again. The popup
     * dismiss listener uses it to sync the buttons after a popup closes. Ids with no case, such as
     * 0 from another source, still clear every highlight and still reach ISetPenMode.
     */
    public void restoreToolState(int a_nCurrentPenId) {
        clearButtonSelection();

        // This flag gates the highlight for ids 0, 1, 9 and 14. The text and shape ids (11 to 13,
        // 15 to 18 and 22) ignore it.
        boolean textAndshapeButtonNotPressed = !textButton.isPressed() || !shapeButton.isPressed();

        penMode = a_nCurrentPenId;

        switch (a_nCurrentPenId) {

            case 0:
                if (textAndshapeButtonNotPressed) {
                    panningButton.setSelected(true);
                }
                break;

            case 1:
                if (textAndshapeButtonNotPressed) {
                    freeLineButton.setSelected(true);
                }
                break;

            case 11:
                textButton.setSelected(true);
                break;

            case 12:
                textButton.setSelected(true);
                break;

            case 13:
                textButton.setSelected(true);
                break;

            // Id 22 gets fill -1, the same value selectTextboxMode uses, so a textbox picked from
            // the popup ends up with that fill once the popup closes.
            case 22:
                updateShapeSelection(a_nCurrentPenId);
                EvInterface.getInterface().ISetFillColor(-1);
                break;

            // Ids 15 to 18 share fill 0. This also covers arrow and line, which their own select
            // methods leave untouched.
            case 15:
            case 16:
            case 17:
            case 18:
                updateShapeSelection(a_nCurrentPenId);
                EvInterface.getInterface().ISetFillColor(0);
                break;

            case 9:
                if (textAndshapeButtonNotPressed) {
                    lassoButton.setSelected(true);
                }
                break;

            case 14:
                if (textAndshapeButtonNotPressed) {
                    stickyNoteButton.setSelected(true);
                }
                break;

            default:
                break;
        }
        // Runs for every id, including ones the switch ignores, so the engine mode always matches
        // penMode.
        EvInterface.getInterface().ISetPenMode(a_nCurrentPenId, true);
    }

    /**
     * When isPhone reports true, all shape modes light the single shapeButton. Otherwise the
     * individual button matching the id lights, and any id outside 15 to 18 and 22 lights nothing.
     */
    private void updateShapeSelection(int penId) {
        if (DisplayUtil.isPhone(activity)) {
            shapeButton.setSelected(true);
        } else if (penId == 22) {
            textboxButton.setSelected(true);
        } else {
            switch (penId) {
                case 15:
                    arrowButton.setSelected(true);
                    break;
                case 16:
                    lineButton.setSelected(true);
                    break;
                case 17:
                    rectangleButton.setSelected(true);
                    break;
                case 18:
                    circleButton.setSelected(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only dismisses the popup and keeps the reference. The dismiss listener then calls
     * restoreToolState with the current penMode.
     */
    public void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns false when the bar is already hidden. With a popup open, a first call only closes
     * the popup and returns true; a second call then hides the bar itself.
     */
    public boolean dismissAnnotationBar() {
        if(annotationScrollView.getVisibility() != View.VISIBLE) {
            return false;
        }

        // Dismissing fires popupDismissListener, which restores the highlights for penMode before
        // the reference is cleared.
        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            drawButton.setSelected(false);
            documentFragment.onAction( 84 );
            annotationScrollView.setVisibility(View.GONE);
            resetPenState();
        }
        return true;
    }

    public boolean isToolbarVisible() {
        return annotationScrollView.getVisibility() == View.VISIBLE;
    }

    /**
     * The item listener assigns penMode before calling dismiss, so this restore sees the newly
     * chosen mode. Example: tapping item 137 sets penMode to 17, then dismiss runs
     * restoreToolState(17), which highlights the shape button (or rectangleButton) and sets fill
     * 0.
     */
    private PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            restoreToolState(penMode);
        }

    };

    /**
     * Posted to freeDrawLayout by showItemPopup, so updatePosition runs on a later pass of the UI
     * message queue rather than inside show.
     */
    private Runnable hidePopupTask = new Runnable() {
        @Override
        public void run() {
            popupWindow.updatePosition();
        }
    };

    /**
     * Item ids here are the same numbers the icon updates pass to popupWindow.setItem: 134, 135
     * and 136 map to pen modes 11, 12 and 13; 323, 137, 144, 145 and 146 map to 22, 17, 18, 15 and
     * 16.
     */
    protected final View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each known item resets the pen baseline, sets its mode and records it in penMode. An
            // unknown id changes none of these but still gets pen size 3 and closes the popup.
            switch( v.getId() ) {
                // highlight
                case 134:
                    resetPenState();
                    EvInterface.getInterface().ISetPenMode(11, true);
                    penMode = 11;
                    break;
                case 135:
                    resetPenState();
                    EvInterface.getInterface().ISetPenMode(12, true);
                    penMode = 12;
                    break;
                case 136:
                    resetPenState();
                    EvInterface.getInterface().ISetPenMode(13, true);
                    penMode = 13;
                    break;

                // shape
                case 323:
                    resetPenState();
                    EvInterface.getInterface().ISetPenMode(22, true);
                    penMode = 22;
                    break;
                case 137:
                    resetPenState();
                    EvInterface.getInterface().ISetPenMode(17, true);
                    penMode = 17;
                    break;
                case 144:
                    resetPenState();
                    EvInterface.getInterface().ISetPenMode(18, true);
                    penMode = 18;
                    break;
                case 145:
                    resetPenState();
                    EvInterface.getInterface().ISetPenMode(15, true);
                    penMode = 15;
                    break;
                case 146:
                    resetPenState();
                    EvInterface.getInterface().ISetPenMode(16, true);
                    penMode = 16;
                    break;
            }

            // Applied after the switch, so it overrides the size 1 that resetPenState set.
            EvInterface.getInterface().ISetPenSize(3);

            // Must come after penMode is set: dismiss triggers popupDismissListener, which
            // restores the highlights from penMode.
            if( popupWindow != null ) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }

    };

    /**
     * Unlike the rectangle, oval and textbox modes, this leaves the engine's fill colour as it
     * was.
     */
    private void selectLineMode() {
        resetPenState();
        EvInterface.getInterface().ISetPenMode(16, true);
        penMode = 16;
    }

    private void selectRectangleMode() {
        resetPenState();

        // fill color : transparent
        EvInterface.getInterface().ISetFillColor(0);

        EvInterface.getInterface().ISetPenMode(17, true);
        penMode = 17;
    }

    private void selectTextboxMode() {
        resetPenState();
        // fill color : white
        EvInterface.getInterface().ISetFillColor(-1);

        EvInterface.getInterface().ISetPenMode(22, true);
        penMode = 22;
    }

    /**
     * Pen size 3 is sent after the mode, replacing the baseline size 1 from resetPenState.
     */
    private void selectStickyNoteMode() {
        resetPenState();
        EvInterface.getInterface().ISetPenMode(14, true);
        EvInterface.getInterface().ISetPenSize(3);
        penMode = 14;
    }

    /**
     * Highlights the tapped button, applies its tool and finally reports a drawer id to the
     * fragment. The text and shape buttons only open a popup here; their mode changes when a popup
     * item is tapped.
     */
    private void onToolbarItemSelected(View v) {
        clearButtonSelection();

        // Default drawer id, kept for the panning button and for any id not matched below.
        int drawerId = 280;
        int id = v.getId();

        if(id == IdRes.toolbar_freedraw_StickyNote) {
            drawerId = 275;
            stickyNoteButton.setSelected(true);
            selectStickyNoteMode();
        } else if( id == IdRes.toolbar_freedraw_Text ) {
            drawerId = 276;
            textButton.setSelected(true);
            showItemPopup(v);
        } else if( id == IdRes.toolbar_freedraw_Shape ) {
            drawerId = 277;

            shapeButton.setSelected(true);
            showItemPopup(v);
        } else if( id == IdRes.toolbar_freedraw_shape_textbox ) {
            drawerId = 277;

            textboxButton.setSelected(true);
            selectTextboxMode();
        }
        else if( id == IdRes.toolbar_freedraw_shape_rectangle ) {
            drawerId = 277;
            rectangleButton.setSelected(true);
            selectRectangleMode();
        }
        else if( id == IdRes.toolbar_freedraw_shape_circle ) {
            drawerId = 277;

            circleButton.setSelected(true);
            selectOvalMode();
        } else if( id == IdRes.toolbar_freedraw_shape_arrow ) {
            drawerId = 277;

            arrowButton.setSelected(true);
            selectArrowMode();
        } else if( id == IdRes.toolbar_freedraw_shape_line ) {
            drawerId = 277;

            lineButton.setSelected(true);
            selectLineMode();
        }
        else if( id == IdRes.toolbar_freedraw_FreeLine ) {
            drawerId = 278;

            freeLineButton.setSelected(true);
            // resetPenState captures the panel's current thickness and colour into the fields that
            // selectFreeLineMode reads next. It also disables freeLineSetButton, which
            // selectFreeLineMode enables again.
            resetPenState();
            selectFreeLineMode();
        } else if( id == IdRes.toolbar_freedraw_FreeLineSet ) {
            // Unlike the other tools, this branch does not reset the pen, so the free-line mode
            // stays active while its settings panel is open.
            drawerId = 8231;

            freeLineSetButton.setSelected(true);
            selectFreeLineSetMode();
        } else if( id == IdRes.toolbar_freedraw_Lasso ) {
            drawerId = 279;

            lassoButton.setSelected(true);
            selectLassoMode();
        } else if( id == IdRes.toolbar_freedraw_Panning ) {
            // Panning keeps drawerId at 280.
            panningButton.setSelected(true);
            selectPanningMode();
        }

        // Runs for every id, including ones that matched no branch, which report 280.
        documentFragment.onAction(drawerId);
    }

    /**
     * Calls setItem for all five shape items, passing true as the third argument only for the item
     * whose pen mode equals penMode; the fourth argument is always true. Needs popupWindow to be
     * non-null, which showItemPopup guarantees.
     */
    private void updateShapePopupIcons() {
        if( penMode == 22 )
            popupWindow.setItem(323, DrawableRes.ico_pdf_textbox_popover, true, true);
        else
            popupWindow.setItem(323, DrawableRes.ico_pdf_textbox_popover, false, true);
        if( penMode == 17 )
            popupWindow.setItem(137, DrawableRes.ico_pdf_rectangle_popover, true, true);
        else
            popupWindow.setItem(137, DrawableRes.ico_pdf_rectangle_popover, false, true);
        if( penMode == 18 )
            popupWindow.setItem(144, DrawableRes.ico_pdf_oval_popover, true, true);
        else
            popupWindow.setItem(144, DrawableRes.ico_pdf_oval_popover, false, true);
        if( penMode == 15 )
            popupWindow.setItem(145, DrawableRes.ico_pdf_arrow_popover, true, true);
        else
            popupWindow.setItem(145, DrawableRes.ico_pdf_arrow_popover, false, true);
        if( penMode == 16 )
            popupWindow.setItem(146, DrawableRes.ico_pdf_line_popover, true, true);
        else
            popupWindow.setItem(146, DrawableRes.ico_pdf_line_popover, false, true);
    }

    /**
     * Same pattern for the three text items: 134, 135 and 136 are marked when penMode is 11, 12 or
     * 13.
     */
    private void updateHighlightPopupIcons() {
        if( penMode == 11 )
            popupWindow.setItem(134, DrawableRes.ico_pdf_highlight, true, true);
        else
            popupWindow.setItem(134, DrawableRes.ico_pdf_highlight, false, true);
        if( penMode == 12 )
            popupWindow.setItem(135, DrawableRes.ico_pdf_underline_popover, true, true);
        else
            popupWindow.setItem(135, DrawableRes.ico_pdf_underline_popover, false, true);
        if( penMode == 13 )
            popupWindow.setItem(136, DrawableRes.ico_pdf_strikethrough_popover, true, true);
        else
            popupWindow.setItem(136, DrawableRes.ico_pdf_strikethrough_popover, false, true);
    }

    /**
     * Called for touches while this object is the interceptor, which selectFreeLineSetMode
     * installs. A touch inside the panel returns false. A touch outside while not tracking commits
     * the panel as free-line mode, removes the interceptor and returns true. Outside while
     * tracking, ACTION_UP ends tracking and returns false, and any other event returns true.
     */
    @Override
    public boolean onTouchAt(int nEvent, int x, int y) {
        boolean isTouchOutside = true;

        // By default the hit test uses screen coordinates from getGlobalVisibleRect.
        Rect bounds = new Rect();
        penOptionsView.getGlobalVisibleRect(bounds);

        // When the flag is on, the rectangle is rebuilt from the panel's position within its
        // parent, so x and y are compared in those coordinates instead.
        if( MediaUtils.FeatureFlags.isEditionAllowed() )
            bounds = new Rect(penOptionsView.getLeft(), penOptionsView.getTop(), penOptionsView.getRight(), penOptionsView.getBottom());

        if(bounds.contains(x, y)) {
            isTouchOutside = false;
        } else if(!penOptionsView.getTrackingMode()) {
            // Commits the panel's colour and scaled thickness as the free-line pen, then moves the
            // highlight from the settings button back to the free-line button.
            onActionModeChanged(PhBaseDefine.PhActionMode.PDF_FREE_LINE_ANNOT);
            documentFragment.setTouchInterceptor(null);
            freeLineSetButton.setSelected(false);
            freeLineButton.setSelected(true);
        } else if(nEvent == MotionEvent.ACTION_UP) {
            // Ending tracking on lift keeps the panel open, so the next outside touch, no longer
            // tracking, closes it.
            penOptionsView.setTrackingMode(false);
            isTouchOutside = false;
        }

        return isTouchOutside;
    }

    /**
     * freeLineSetButton is not cleared here. Its highlight only changes in onToolbarItemSelected
     * and onTouchAt.
     */
    private void clearButtonSelection() {
        stickyNoteButton.setSelected(false);
        textButton.setSelected(false);
        shapeButton.setSelected(false);
        freeLineButton.setSelected(false);
        lassoButton.setSelected(false);
        panningButton.setSelected(false);

        textboxButton.setSelected(false);
        rectangleButton.setSelected(false);
        circleButton.setSelected(false);
        arrowButton.setSelected(false);
        lineButton.setSelected(false);
    }

    /**
     * Builds a fresh popup each time, registers the dismiss listener that restores highlights, and
     * shows the text or shape item set anchored to the tapped button. Icon marks are set after
     * show.
     */
    private void showItemPopup(View v) {
        popupWindow = createPopup(v);
        popupWindow.setOnDismissListener(popupDismissListener);
        popupWindow.setOutsideTouchable(true);

        int id = v.getId();
        if( id == IdRes.toolbar_freedraw_Text ) {
            popupWindow.show(ActionBarDefine.ActionBarItem.PDF_ANNOT_TEXT, v);
            updateHighlightPopupIcons();

        } else if( id == IdRes.toolbar_freedraw_Shape ) {
            popupWindow.show(ActionBarDefine.ActionBarItem.PDF_ANNOT_SHAPE, v);
            updateShapePopupIcons();
        }

        // Repositioning is deferred to a posted task, so it runs after show has returned.
        freeDrawLayout.post(hidePopupTask);
    }

    /**
     * The fragment is told the new mode first. Only PEN_OPTION and PDF_FREE_LINE_ANNOT change
     * anything here; other modes are only forwarded.
     */
    private void onActionModeChanged(PhBaseDefine.PhActionMode actionMode) {
        documentFragment.setActionMode(actionMode);

        switch(actionMode) {
            case PEN_OPTION:
                penOptionsView.setVisibility(View.VISIBLE);
                break;
            case PDF_FREE_LINE_ANNOT:
                int toolColor = penOptionsView.getColor();
                // The panel's thickness is scaled by 12/50 with integer division and floored at 1.
                // Example: 50 gives 600/50 = 12, while 4 gives 48/50 = 0, which becomes 1.
                int thickness = (penOptionsView.getThickness() * 12) / 50;
                if(thickness <= 0){
                    thickness = 1 ;
                }

                EvInterface.getInterface().ISetPenMode(1, true);
                EvInterface.getInterface().ISetPenSize(thickness);
                EvInterface.getInterface().ISetPenColor(toolColor);

                penOptionsView.setVisibility(View.GONE);
                penOptionsView.setTrackingMode(false);
                break;
            default:
                break;
        }
    }

    /**
     * Baseline every tool switch starts from: it saves the panel's values, disables the free-line
     * settings button, drops the touch interceptor, sets pen mode 0 with colour 0xFFFF0000 and
     * size 1, and hides the panel if it is showing.
     */
    private void resetPenState() {
        // Captured before anything else, so a later selectFreeLineMode reuses what the panel held
        // at this moment instead of the -1 sentinel.
        penThickness = penOptionsView.getThickness();
        penColor = penOptionsView.getColor();

        // The settings button is enabled only in selectFreeLineMode, so it stays usable only while
        // free-line mode is the current tool.
        freeLineSetButton.setEnabled(false);
        documentFragment.setTouchInterceptor(null);

        EvInterface.getInterface().ISetPenMode(0, true);
        EvInterface.getInterface().ISetPenColor(0xFFFF0000);
        EvInterface.getInterface().ISetPenSize(1);

        if(penOptionsView.isShown()) {
            penOptionsView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the saved values into the panel and the engine, and scales thickness the same way
     * onActionModeChanged does. Example: a saved thickness of 25 gives 300/50 = 6.
     */
    private void selectFreeLineMode() {
        // Both values are captured together, so the thickness alone tells whether they were
        // captured. A penColor of -1 is opaque white.
        if( penThickness == -1 ) {
            penColor = 0xFFFF0000;
            penThickness = 1;
        }

        // The first argument 2 is passed as-is to the panel together with the saved thickness and
        // colour.
        penOptionsView.setToolValues(2, penThickness, penColor);

        EvInterface.getInterface().ISetPenMode(1, true);
        EvInterface.getInterface().ISetPenColor(penColor);

        int thickness = (penThickness * 12) / 50;
        if(thickness <= 0){
            thickness = 1 ;
        }

        EvInterface.getInterface().ISetPenSize(thickness);

        penMode = 1;

        // Done last, so the settings button becomes usable only once the pen is fully configured.
        freeLineSetButton.setEnabled(true);
    }

    /**
     * Positions and animates the panel, shows it, and switches the fragment to PEN_OPTION.
     * Installing this object as touch interceptor routes the next touches to onTouchAt until the
     * panel is closed.
     */
    private void selectFreeLineSetMode() {
        showPenOptions();

        penOptionsView.setVisibility(View.VISIBLE);
        onActionModeChanged(PhBaseDefine.PhActionMode.PEN_OPTION);
        documentFragment.setTouchInterceptor(this);
    }

    /**
     * Lasso uses pen size 2 on top of the reset baseline.
     */
    private void selectLassoMode() {
        resetPenState();
        EvInterface.getInterface().ISetPenMode(9, true);
        EvInterface.getInterface().ISetPenSize(2);
        penMode = 9;
    }

    /**
     * resetPenState already sends mode 0. The explicit calls here raise the size from 1 to 3 and
     * record penMode 0.
     */
    private void selectPanningMode() {
        resetPenState();
        EvInterface.getInterface().ISetPenMode(0, true);
        EvInterface.getInterface().ISetPenSize(3);
        penMode = 0;
    }

    /**
     * Like the line mode, arrow leaves the fill colour unchanged.
     */
    private void selectArrowMode() {
        resetPenState();
        EvInterface.getInterface().ISetPenMode(15, true);
        penMode = 15;
    }

    /**
     * Same steps as selectRectangleMode, but with engine mode 18.
     */
    private void selectOvalMode() {
        resetPenState();

        // fill color : transparent
        EvInterface.getInterface().ISetFillColor(0);

        EvInterface.getInterface().ISetPenMode(18, true);
        penMode = 18;
    }

    /**
     * Sets the toolbar height from 43dp and each button width to 65dp in landscape or 50dp in
     * portrait, converted to pixels. The values are written into each view's existing layout
     * params.
     */
    public void updateToolbarSizes(boolean isLandscape) {
        int padding40dp;

        // 전체 freeDRawToolbar 크기 조정
        padding40dp = DisplayUtil.dpToPx(activity, 43);
        freeDrawLayout.getLayoutParams().height = padding40dp;

        if(isLandscape)
            padding40dp = DisplayUtil.dpToPx(activity, 65);
        else
            padding40dp = DisplayUtil.dpToPx(activity, 50);
        stickyNoteButton.getLayoutParams().width = padding40dp;
        textButton.getLayoutParams().width = padding40dp;
        shapeButton.getLayoutParams().width = padding40dp;

        // The individual shape buttons are sized only when isTablet reports true, matching the
        // constructor, which shows them only in that case.
        if (DisplayUtil.isTablet(activity)) {
            textboxButton.getLayoutParams().width = padding40dp;
            rectangleButton.getLayoutParams().width = padding40dp;
            circleButton.getLayoutParams().width = padding40dp;
            arrowButton.getLayoutParams().width = padding40dp;
            lineButton.getLayoutParams().width = padding40dp;
        }

        freeLineButton.getLayoutParams().width = padding40dp;
        lassoButton.getLayoutParams().width = padding40dp;
        panningButton.getLayoutParams().width = padding40dp;

        freeLineSetButton.getLayoutParams().width = padding40dp;
        lassoButton.getLayoutParams().width = padding40dp;
        panningButton.getLayoutParams().width = padding40dp;
    }

    /**
     * Hides the panel and drops the interceptor without changing highlights or the engine's pen
     * state.
     */
    public void hidePenOptions() {
        if( penOptionsView != null ) {
            penOptionsView.setVisibility(View.GONE);
            documentFragment.setTouchInterceptor(null);
        }
    }

    /**
     * Returns false whatever the key, view or event.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return false;
    }
}
