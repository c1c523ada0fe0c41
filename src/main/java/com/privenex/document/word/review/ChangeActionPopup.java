/*
 * Shows a small focusable popup above an anchor button with up to four actions on tracked changes:
 * the current and all rows, plus optional shown and stop rows that are turned on by their label
 * ids. A constructor inflates the layout, wires the rows, gives the two main rows equal width and
 * builds the PopupWindow. A bind method then takes over the anchor's clicks, so tapping the anchor
 * hides the soft keyboard and calls show(). Row clicks, and Enter on a row selected by keyboard,
 * go to the ActionListener or ShownActionListener, and the popup closes only when that handler
 * returns true.
 */
package com.privenex.document.word.review;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.event.KeyEventHelper;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

public class ChangeActionPopup implements KeyEventHelper.KeyEventListener {
    /**
     * Callbacks for the two main rows. onDeleteCurrent and onDeleteAll return true to close the
     * popup and false to keep it open, and onShown runs at the end of every show().
     */
    public interface ActionListener {
        void onShown();

        boolean onDeleteCurrent();

        boolean onDeleteAll();
    }

    /**
     * Callbacks for the optional shown and stop rows, with the same boolean meaning as
     * ActionListener. They run only when an ActionListener is also set, because the click handler
     * checks that first.
     */
    public interface ShownActionListener {
        boolean onShownAccept();

        boolean onShownReject();
    }

    /**
     * Set only by bindWithShownListener; while it is null, clicks on the shown and stop rows leave
     * ret false and the popup open.
     */
    private ShownActionListener shownListener;

    private ActionListener listener;

    protected Context context;
    protected View anchorView;
    protected View contentView;
    protected LinearLayout deleteCurrentLayout;
    protected TextView deleteCurrentText;
    protected LinearLayout deleteAllLayout;
    protected TextView deleteAllText;
    protected LinearLayout shownDeleteLayout;
    protected TextView shownDeleteText;
    protected LinearLayout deleteAllStopLayout;
    protected TextView deleteAllStopText;

    private PopupWindow popupWindow;

    /**
     * String resource ids for the four row labels. A shown or stop id of 0 means that row is never
     * looked up or made visible, and its layout and text fields stay null.
     */
    protected int currentLabelRes = 0;
    protected int allLabelRes = 0;
    protected int shownLabelRes = 0;
    protected int stopLabelRes = 0;

    /**
     * Adapts this object's onKey into a View.OnKeyListener that is installed on contentView.
     */
    private KeyEventHelper eventHandler = null;
    private View.OnKeyListener keyListener = null;

    /**
     * Only stores the context and builds no views or window, so the methods that touch contentView
     * or popupWindow need one of the other constructors.
     */
    public ChangeActionPopup(final Context context) {
        this.context = context;
    }
    public ChangeActionPopup(final Context context, final int currentDeleteId, final int allDeleteId) {
        this(context, currentDeleteId, allDeleteId, null);
    }

    /**
     * Builds a popup with just the current and all rows, since the shown and stop ids stay 0. The
     * order matters: initButtons fills the text views that adjustWidths measures, and createPopup
     * wraps the contentView after it has been sized.
     */
    public ChangeActionPopup(final Context context, final int currentDeleteId, final int allDeleteId, ActionListener listener) {
        this.context = context;
        this.listener = listener;

        contentView  = LayoutInflater.from(context).inflate(LayoutIds.btn_popupwindow_delete_layout, null);

        currentLabelRes = currentDeleteId;
        allLabelRes = allDeleteId;

        initButtons();

        adjustWidths();

        createPopup();

        // contentView must be focusable to receive the key events that reach onKey through the
        // helper's listener.
        eventHandler = new KeyEventHelper(this);
        keyListener = eventHandler.getKeyListener();
        contentView.setOnKeyListener(keyListener);
        contentView.setFocusable(true);
    }


    /**
     * Four-row variant used with bindWithShownListener. It sets no ActionListener, so row clicks
     * do nothing until a bind method supplies one.
     */
    public ChangeActionPopup(final Context context, final int currentDeleteId, final int allDeleteId, final int shownDeleteId, final int allStopId) {
        this.context = context;

        contentView  = LayoutInflater.from(context).inflate(LayoutIds.btn_popupwindow_delete_layout, null);

        currentLabelRes = currentDeleteId;
        allLabelRes = allDeleteId;
        shownLabelRes = shownDeleteId;
        stopLabelRes = allStopId;

        initButtons();

        adjustWidths();

        createPopup();

        eventHandler = new KeyEventHelper(this);
        keyListener = eventHandler.getKeyListener();
        contentView.setOnKeyListener(keyListener);
        contentView.setFocusable(true);
    }

    /**
     * Looks up each row and sets its label. Every row shares the clickListener field, which tells
     * the rows apart by view id.
     */
    protected void initButtons() {
        deleteCurrentLayout = (LinearLayout) contentView.findViewById(IdRes.delete_current);
        deleteCurrentLayout.setOnClickListener(clickListener);
        deleteCurrentText = (TextView) deleteCurrentLayout.findViewById(IdRes.delete_current_textview);
        deleteCurrentText.setText(currentLabelRes);

        deleteAllLayout = (LinearLayout) contentView.findViewById(IdRes.delete_all);
        deleteAllLayout.setOnClickListener(clickListener);
        deleteAllText = (TextView) deleteAllLayout.findViewById(IdRes.delete_all_textview);
        deleteAllText.setText(allLabelRes);

        // The shown row is wired only for a positive label id; 0 leaves shownDeleteLayout null,
        // which is why later code null-checks it. The stop row below follows the same rule.
        if (shownLabelRes > 0) {
            shownDeleteLayout = (LinearLayout) contentView.findViewById(IdRes.shown_delete);
            shownDeleteLayout.setOnClickListener(clickListener);
            shownDeleteLayout.setVisibility(View.VISIBLE);
            shownDeleteText = (TextView) shownDeleteLayout.findViewById(IdRes.shown_delete_textview);
            shownDeleteText.setText(shownLabelRes);
        }

        if (stopLabelRes > 0) {
            deleteAllStopLayout = (LinearLayout) contentView.findViewById(IdRes.delete_all_stop);
            deleteAllStopLayout.setOnClickListener(clickListener);
            deleteAllStopLayout.setVisibility(View.VISIBLE);
            deleteAllStopText = (TextView) deleteAllStopLayout.findViewById(IdRes.delete_all_stop_textview);
            deleteAllStopText.setText(stopLabelRes);
        }
    }

    /**
     * Wraps contentView in a window sized to its content. Focusable lets the popup take key input,
     * and outside-touchable together with a background drawable lets a touch outside dismiss it.
     * The drawable is transparent, so the layout's own look is kept.
     */
    protected void createPopup() {
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Gives the current and all rows the same width, the wider of their two labels; the shown and
     * stop rows keep their layout width. For labels measuring 180 and 240 pixels, both rows become
     * 240 wide.
     */
    private void adjustWidths() {
        int width = measureButtonWidth();

        deleteCurrentLayout.getLayoutParams().width = width;
        deleteAllLayout.getLayoutParams().width = width;

        // The layout params are changed in place rather than set again, so a layout request is
        // needed to apply the new widths.
        contentView.requestLayout();
    }

    /**
     * measure(0, 0) passes unspecified specs, so each text view reports its natural width with no
     * limit from a parent.
     */
    private int measureButtonWidth() {
        deleteCurrentText.measure(0, 0);
        int currentTextWidth = deleteCurrentText.getMeasuredWidth();

        deleteAllText.measure(0, 0);
        int allTextWidth = deleteAllText.getMeasuredWidth();

        return Math.max(currentTextWidth, allTextWidth);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Before the content has been laid out its width is 0, so it is measured without limits; after
     * that, the real laid-out width is used.
     */
    private int measureContentWidth() {
        int width;
        if (contentView.getWidth() == 0) {
            contentView.measure(0, 0);
            width = contentView.getMeasuredWidth();
        } else {
            width = contentView.getWidth();
        }
        return width;
    }

    /**
     * Works like measureContentWidth, but the laid-out test checks width, so once the width is
     * non-zero the actual height is returned.
     */
    private int measureContentHeight() {
        int height;
        if (contentView.getWidth() == 0) {
            contentView.measure(0, 0);
            height = contentView.getMeasuredHeight();
        } else {
            height = contentView.getHeight();
        }
        return height;
    }

    /**
     * Replaces any click listener already on the anchor. A click first hides the soft keyboard
     * attached to triggerView's window and then shows the popup.
     */
    public void bindWithListener(View anchor, final ActionListener listener, final View triggerView) {
        this.listener = listener;
        this.anchorView = anchor;
        anchorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(triggerView.getWindowToken(), 0);

                show();
            }
        });
    }

    // Centers the popup horizontally over the anchor.
    private int calcPopupX(Rect anchorRect) {
        int ret = 0;

        int anchorWidth = anchorRect.right - anchorRect.left;
        int contentWidth = measureContentWidth();
        int offset = anchorWidth / 2;

        // Right edge minus half the anchor width is the anchor's centre, and subtracting half the
        // content width centres the popup there. An anchor spanning 100..300 with content 120 wide
        // gives 300 - 60 - 100 = 140, so the popup spans 140..260 around 200.
        ret = anchorRect.right - contentWidth / 2 - offset;

        return ret;
    }

    /**
     * Puts the popup's bottom edge on the anchor's top edge; an anchor top of 500 with content 80
     * high gives y 420.
     */
    private int calcPopupY(Rect anchorRect) {
        return anchorRect.top - measureContentHeight();
    }

    /**
     * Shared by all four rows. Nothing happens unless an ActionListener is set, and the shown and
     * stop rows also need shownListener; in every other case ret stays false and the popup stays
     * open.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                boolean ret = false;
                if(v.getId() == IdRes.delete_current)
                    ret = listener.onDeleteCurrent();
                else if(v.getId() == IdRes.delete_all) {
                    ret = listener.onDeleteAll();
                }
                else if(v.getId() == IdRes.shown_delete) {
                    if (shownListener != null)
                        ret = shownListener.onShownAccept();
                }
                else if(v.getId() == IdRes.delete_all_stop) {
                    if (shownListener != null)
                        ret = shownListener.onShownReject();
                }

                if (ret) {
                    popupWindow.dismiss();
                }
            }
        }
    };

    /**
     * Acts on key-down only; every other action returns false, leaving the event unhandled.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        switch (keyCode) {
            // Escape and Delete both close the popup, and the key is consumed even when no window
            // exists.
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_DEL: {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
            return true;
            // Down moves the keyboard selection from current to all and stays on all; with nothing
            // selected it starts at current. Only these two rows take part in key navigation.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (deleteCurrentLayout != null && deleteCurrentLayout.isSelected()) {
                    setDeleteCurrentSelected(false);
                    setDeleteAllSelected(true);
                }
                else if (deleteAllLayout != null && deleteAllLayout.isSelected()) {

                }
                else {
                    setDeleteCurrentSelected(true);
                    setDeleteAllSelected(false);
                }
                return true;
            // Up moves from all to current and stays on current; with nothing selected it also
            // starts at current.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (deleteCurrentLayout != null && deleteCurrentLayout.isSelected()) {

                }
                else if (deleteAllLayout != null && deleteAllLayout.isSelected()) {
                    setDeleteCurrentSelected(true);
                    setDeleteAllSelected(false);
                }
                else {
                    setDeleteCurrentSelected(true);
                    setDeleteAllSelected(false);
                }
                return true;
            // Enter clicks the selected row, so the action runs through clickListener just like a
            // touch. With no row selected, the key is still consumed.
            case KeyEvent.KEYCODE_ENTER: {
                if (deleteCurrentLayout != null && deleteCurrentLayout.isSelected()) {
                    deleteCurrentLayout.performClick();
                }
                else if (deleteAllLayout != null && deleteAllLayout.isSelected()) {
                    deleteAllLayout.performClick();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Takes over the anchor like bindWithListener, but also stores shownListener. After each show
     * it recomputes whether the shown row is enabled, so that state matches reviewer visibility at
     * the moment of opening.
     */
    public void bindWithShownListener(View anchor, final ActionListener listener, final ShownActionListener shownListener, final View triggerView) {
        this.listener = listener;
        this.shownListener = shownListener;
        this.anchorView = anchor;
        anchorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(triggerView.getWindowToken(), 0);

                show();
                updateStopEnabled();
            }
        });
    }

    private void setDeleteCurrentSelected(boolean select){
        if (deleteCurrentLayout != null)
            deleteCurrentLayout.setSelected(select);
    }

    private void setDeleteAllSelected(boolean select){
        if (deleteAllLayout != null)
            deleteAllLayout.setSelected(select);
    }

    // Enables the "shown" entry only when some reviewer is currently hidden.
    private void updateStopEnabled() {
        if (shownLabelRes > 0) {
            int cnt = TraceAPI.getInstance().getReviewerNameCount();
            boolean isEnable = false;
            if (cnt > 0) {
                // One reviewer info object is cleared once and reused for each index. The loop
                // stops at the first reviewer whose bShow is false, and a count of 0 leaves the
                // row disabled.
                EV.WORD_REVIEWER_INFO info = EvInterface.getInterface().EV().getWordReviewerInfo();
                info.clear();
                for (int i=0; i<cnt; i++) {
                    if (TraceAPI.getInstance().getReviewerInfo(i, info) && !info.bShow) {
                        isEnable = true;
                        break;
                    }
                }
            }
            if (shownDeleteLayout != null) {
                shownDeleteLayout.setEnabled(isEnable);
            }
        }
    }

    /**
     * Needs anchorView, which only the bind methods set. Marks the anchor selected, shows the
     * popup above it and gives the content focus, so arrow and Enter keys reach onKey.
     */
    public void show() {
        anchorView.setSelected(true);
        showAt(anchorView);

        contentView.requestFocusFromTouch();
        contentView.requestFocus();

        // While the popup is open the anchor swallows every touch, so tapping it again cannot fire
        // its click listener and reopen the popup.
        anchorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Set on every show. It undoes the anchor state and clears the keyboard row selection, so
        // the next opening starts with nothing selected.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The touch blocker is removed in a posted task, so the removal happens after the
                // event being handled when the popup closed, not during it.
                anchorView.post(new Runnable() {
                    @Override
                    public void run() {
                        anchorView.setOnTouchListener(null);
                    }
                });
                anchorView.setSelected(false);
                setDeleteCurrentSelected(false);
                setDeleteAllSelected(false);
            }
        });
        if(listener != null) {
            listener.onShown();
        }
    }

    /**
     * getGlobalVisibleRect gives the anchor's visible bounds in root-view coordinates, and gravity
     * 0 makes showAtLocation take x and y as a position from the top-left.
     */
    private void showAt(View anchor) {
        Rect anchorRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);
        popupWindow.showAtLocation(anchor, 0, calcPopupX(anchorRect), calcPopupY(anchorRect));
    }

    /**
     * Reapplies only the current and all labels, then resizes those two rows and moves the popup
     * to fit the new content width.
     */
    public void refreshLabels() {
        deleteCurrentText.setText(currentLabelRes);
        deleteAllText.setText(allLabelRes);

        adjustWidths();
        updatePosition();
    }

    /**
     * Does nothing until a bind method has set anchorView, because updateLocation returns on a
     * null anchor.
     */
    public void updatePosition() {
        updateLocation(anchorView);
    }

    /**
     * The work is posted so the anchor's bounds are read after the pending layout pass. update
     * with -1 width and height keeps the current size, and force true applies the new position.
     * PopupWindow.update has no effect while the popup is not showing, so calls made while it is
     * closed change nothing.
     */
    public void updateLocation(final View anchor) {
        if (anchor == null) {
            return;
        }

        anchor.post(new Runnable() {
            @Override
            public void run() {
                Rect offsetRect = new Rect();
                anchor.getGlobalVisibleRect(offsetRect);

                popupWindow.update(calcPopupX(offsetRect), calcPopupY(offsetRect), -1, -1, true);
            }
        });
    }
}
