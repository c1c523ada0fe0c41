/*
 * Runs the tracked-changes review bar for a Word document. On phones a text panel shows the
 * current revision's content, author and change kind; on tablets a memo dialog near the change
 * shows the same text. The prev and next buttons, the memo dialog callbacks and the two
 * ChangeActionPopups on the apply and delete buttons all call TraceAPI.applyRevision with an
 * acceptance type and a move type, then refresh or hide the panel. showTrace must run before
 * refresh, because setupPanel is what inflates the buttons and builds both popups.
 */
package com.privenex.document.word.trace;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import app.core.util.DisplayUtil;

import com.privenex.common.event.EventHub;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.word.review.ChangeActionPopup;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.handle.ObjectBounds;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;

public class TraceBarController implements EventHub.EventListener {
    private EvBaseViewerFragment baseFrame;
    private Activity activity;
    private TextContentPanel contentPanel;

    private View buttonView = null;

    private ImageButton applyButton = null;
    private ImageButton deleteButton = null;
    private ImageButton prevButton = null;
    private ImageButton nextButton = null;

    /**
     * acceptPopup drives the apply button and rejectPopup the delete button; both stay null until
     * setupPanel first runs.
     */
    private ChangeActionPopup acceptPopup;
    private ChangeActionPopup rejectPopup;

    private View.OnKeyListener keyListener = null;
    private TraceMemoDialog memoDialog = null;

    /**
     * Holds the last string array loaded for a TraceListDialog, either the apply list or the
     * cancel list.
     */
    String[] messageList = null; //  apply, cancle.

    /**
     * Routes the content panel's keys to onKey through the base frame's event handler. It also
     * creates the memo dialog, whose callbacks hide the panel before acting.
     */
    public TraceBarController(EvBaseViewerFragment baseFrame) {
        this.baseFrame = baseFrame;
        this.activity= baseFrame.getActivity();

        contentPanel = (TextContentPanel) baseFrame.getActivity().findViewById(IdRes.text_content_view);

        keyListener = baseFrame.getEventHandler().createKeyListener(this);
        contentPanel.setOnKeyListener(keyListener);

        memoDialog = new TraceMemoDialog(baseFrame, new TraceMemoDialog.MemoDialogListener() {
            @Override
            public void onApplyList() {
                resetPanel();

                // Apply in the memo dialog opens a list dialog with the apply string array instead
                // of acting directly, and cancel below does the same with the cancel array.
                messageList = activity.getResources().getStringArray(ArrayIds.word_trace_apply_list);
                TraceListDialog dialog = new TraceListDialog(TraceBarController.this.baseFrame, StringIds.word_trace_title, messageList);
                dialog.show();
            }

            @Override
            public void onPrev() {
                resetPanel();
                // Prev and next from the memo dialog only move between revisions
                // (ACCEPTION_TYPE.NONE), then reopen the memo at once for the change that is now
                // current.
                TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.NONE, TraceAPI.MOVE_TYPE.PREV);
                showMemo(false);
            }

            @Override
            public void onNext() {
                resetPanel();
                TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.NONE, TraceAPI.MOVE_TYPE.NEXT);
                showMemo(false);
            }

            @Override
            public void onCancel() {
                resetPanel();
                messageList = activity.getResources().getStringArray(ArrayIds.word_trace_cancel_list);
                TraceListDialog dialog = new TraceListDialog(TraceBarController.this.baseFrame, StringIds.word_trace_title, messageList);
                dialog.show();
            }
        });
    }

    /**
     * Called after each move or action. showCurrentTrace reloads the panel with the current change
     * as a side effect; when no change is left, the panel is hidden, but only if its buttons are
     * actually on screen.
     */
    private void resetIfEmpty() {
        if (showCurrentTrace() == false) {
            if (isButtonShown())
                resetPanel();
        }
    }
    /**
     * Inflates and wires the buttons on the first call only, and later calls reuse them. The title
     * and button view are set on every call.
     */
    private void setupPanel()
    {
        if(buttonView == null)
        {
            buttonView = activity.getLayoutInflater().inflate(LayoutIds.word_trace_button, null);
            // The tag lets isButtonShown find this view inside the panel with findViewWithTag.
            buttonView.setTag("TrackingButton");
            bindButtons();
        }

        contentPanel.setTitleResource(StringIds.word_trace_title);
        contentPanel.setButtonView(buttonView);
    }

    /**
     * Apply and delete get no click listener here, because bindWithShownListener installs the one
     * that opens their popup.
     */
    private void bindButtons() {
        applyButton = (ImageButton) buttonView.findViewById(IdRes.apply_btn);
        deleteButton = (ImageButton) buttonView.findViewById(IdRes.delete_btn);
        nextButton = (ImageButton) buttonView.findViewById(IdRes.next_btn);
        prevButton = (ImageButton) buttonView.findViewById(IdRes.prev_btn);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextTrace();
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPrevTrace();
            }
        });

        // The accept popup rows work like this: current accepts this change and moves to the next,
        // all accepts every change, shown accepts the shown changes, and stop accepts all and
        // turns tracking off. Each handler returns true, so the popup closes.
        acceptPopup = new ChangeActionPopup(activity, StringIds.word_trace_current_apply, StringIds.word_trace_all_apply, StringIds.word_trace_shown_apply, StringIds.word_trace_all_stop_apply);
        acceptPopup.bindWithShownListener(applyButton, new ChangeActionPopup.ActionListener() {
            @Override
            public boolean onDeleteCurrent() {
                acceptThisAndNext();
                return true;
            }

            @Override
            public boolean onDeleteAll() {
                acceptAll();
                return true;
            }

            @Override
            public void onShown() {

            }
        }, new ChangeActionPopup.ShownActionListener() {
            @Override
            public boolean onShownAccept() {
                acceptShownAndNext();
                return true;
            }

            @Override
            public boolean onShownReject() {
                acceptAllAndClose();
                return true;
            }
        }, contentPanel.getContentTextView());

        // The reject popup mirrors the accept popup, using the matching reject types.
        rejectPopup = new ChangeActionPopup(activity, StringIds.word_trace_current_cancle, StringIds.word_trace_all_cancle, StringIds.word_trace_shown_cancle, StringIds.word_trace_all_stop_cancle);
        rejectPopup.bindWithShownListener(deleteButton, new ChangeActionPopup.ActionListener() {

            @Override
            public void onShown() {
            }

            @Override
            public boolean onDeleteCurrent() {
                rejectThisAndNext();
                return true;
            }

            @Override
            public boolean onDeleteAll() {
                rejectAll();
                return true;
            }
        }, new ChangeActionPopup.ShownActionListener() {
            @Override
            public boolean onShownAccept() {
                rejectShownAndNext();
                return true;
            }

            @Override
            public boolean onShownReject() {
                rejectAllAndClose();
                return true;
            }
        }, contentPanel.getContentTextView());


        // Both popups are placed relative to the apply and delete buttons inside the panel, so
        // they are moved again whenever the panel's layout changes.
        contentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                acceptPopup.updatePosition();
                rejectPopup.updatePosition();
            }
        });
    }

    /**
     * Returns false and leaves the panel untouched when TraceAPI has no current change. Otherwise
     * it fills in the content, the author and a label for the change type.
     */
    private boolean showCurrentTrace() {
        TraceAPI.TraceChangeInfo info = TraceAPI.getInstance().getChangeInfo(false);
        if (info == null)
            return false;

        contentPanel.setText(info.content);
        contentPanel.setAuthorText(info.author);

        String subText = null;
        switch (info.changeType) {
            case TEXT_INSERT:
                subText = activity.getResources().getString(StringIds.word_trace_text_insert);
                break;
            case TEXT_DELETE:
                subText = activity.getResources().getString(StringIds.word_trace_text_delete);
                break;
            case MEMO_INSERT:
                subText = activity.getResources().getString(StringIds.word_trace_memo_insert);
                break;
            // MEMO_DELETE and NONE reuse the text-insert label. If changeType matches none of
            // these cases, subText stays null and the panel keeps its previous sub text.
            case MEMO_DELETE:
            case NONE:
                subText = activity.getResources().getString(StringIds.word_trace_text_insert);
                break;
        }
        if (subText != null)
            contentPanel.setSubText(subText);

        return true;
    }

    /**
     * Tablet-only memo view of the current change, placed at the end x and start y of the gesture
     * processor's object bounds and sized from the memo dimens. The text is author, a space, the
     * label, a line break, then the content; for example author A, label Inserted and content abc
     * give "A Inserted", a line break, then abc.
     */
    private void showMemo(boolean check) {
        if (DisplayUtil.isTablet(activity) == false) {
            return;
        }
        final TraceAPI.TraceChangeInfo info = TraceAPI.getInstance().getChangeInfo(false);
        if (info == null)
            return;

        String temp = null;
        switch (info.changeType) {
            case TEXT_INSERT:
                temp = activity.getResources().getString(StringIds.word_trace_text_insert);
                break;
            case TEXT_DELETE:
                temp = activity.getResources().getString(StringIds.word_trace_text_delete);
                break;
            case MEMO_INSERT:
                temp = activity.getResources().getString(StringIds.word_trace_memo_insert);
                break;
            case MEMO_DELETE:
            case NONE:
                temp = activity.getResources().getString(StringIds.word_trace_text_insert);
                break;
        }
        final String subText = temp;

        final ObjectBounds bounds = baseFrame.getBaseView().getGestureProc().getObjectBounds();

        // check false shows the memo at once. check true delays it by 100 ms through a Handler on
        // the calling thread's looper, using the info and bounds read now.
        if (!check) {
            if (info != null) {
                String str = info.author + " " + subText + "\n" + info.content;
                memoDialog.show(str, bounds.endPoint.x, bounds.startPoint.y, (int) baseFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_width), (int) baseFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_height));
            }
        } else {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (info != null) {
                        String str = info.author + " " + subText + "\n" + info.content;
                        memoDialog.show(str, bounds.endPoint.x, bounds.startPoint.y, (int) baseFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_width), (int) baseFrame.getActivity().getResources().getDimension(DimenIds.dialog_memo_height));
                    }
                }
            }.sendEmptyMessageDelayed(0, 100);
        }
    }

    /**
     * Accepts every change without moving, then hides the panel and the memo.
     */
    private void acceptAll() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.ACCEPT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
        resetPanel();
    }

    /**
     * Does the same as acceptAll and then turns change tracking off; rejectAll and
     * rejectAllAndClose below mirror this pair.
     */
    private void acceptAllAndClose() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.ACCEPT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
        resetPanel();
        TraceAPI.getInstance().setTrackingEnabled(false);
    }

    private void rejectAll() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.REJECT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
        resetPanel();
    }

    private void rejectAllAndClose() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.REJECT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
        resetPanel();
        TraceAPI.getInstance().setTrackingEnabled(false);
    }

    /**
     * Accepts the current change and advances. resetIfEmpty then shows the next change, or hides
     * the panel when none is left.
     */
    private void acceptThisAndNext() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.ACCEPT_THIS_CHANGES, TraceAPI.MOVE_TYPE.NEXT);
        resetIfEmpty();
    }

    private void rejectThisAndNext() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.REJECT_THIS_CHANGES, TraceAPI.MOVE_TYPE.NEXT);
        resetIfEmpty();
    }

    /**
     * Navigation only: moves to the next change without accepting or rejecting it, as
     * gotoPrevTrace does backwards.
     */
    private void gotoNextTrace() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.NONE, TraceAPI.MOVE_TYPE.NEXT);
        resetIfEmpty();
    }

    private void gotoPrevTrace() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.NONE, TraceAPI.MOVE_TYPE.PREV);
        resetIfEmpty();
    }

    /**
     * Applies to the shown changes with move type NONE, so no move is requested. resetIfEmpty then
     * reloads whatever change is current, or hides the panel.
     */
    private void acceptShownAndNext() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.ACCEPT_SHOWN_CHANGES, TraceAPI.MOVE_TYPE.NONE);
        resetIfEmpty();
    }

    private void rejectShownAndNext() {
        TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.REJECT_SHOWN_CHANGES, TraceAPI.MOVE_TYPE.NONE);
        resetIfEmpty();

    }

    /**
     * Hides the panel with animation and dismisses the memo dialog, which covers both the phone
     * and the tablet view.
     */
    public void resetPanel() {
        contentPanel.hideAnimated();
        memoDialog.dismiss();
    }

    /**
     * True only when the buttons have been inflated, are attached inside the panel (found by their
     * tag), and the panel and all its ancestors are visible.
     */
    public boolean isButtonShown() {
        if (buttonView != null && contentPanel != null &&
                contentPanel.findViewWithTag(buttonView.getTag()) != null &&
                contentPanel.isShown()) {
                return true;
        }
        return false;
    }

    /**
     * Reloads the title, the popup labels and the current change text. setupPanel must have run
     * first, since both popups are created there.
     */
    public void refresh() {
        contentPanel.updateTitle();
        acceptPopup.refreshLabels();
        rejectPopup.refreshLabels();
        showCurrentTrace();
    }

    public void setContentEnabled(boolean enable) {
        contentPanel.setContentEnable(enable);
    }

    /**
     * Phones show the panel only when there is a current change to display. Other devices go to
     * showMemo with the 100 ms delay, and showMemo itself returns on devices that are not tablets.
     */
    public void showTrace() {
        setupPanel();

        if (DisplayUtil.isPhone(activity)) {
            if (showCurrentTrace() == false)
                return;

            if (DisplayUtil.isPhone(activity))  {
                contentPanel.showAnimated();
            }
        }else {
            showMemo(true);
        }
    }

    /**
     * On the panel's content view, key-down Down or Right moves focus to the apply button when it
     * is visible, and the key is consumed either way. Other keys and views are left unhandled.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && view != null) {
            if (view.getId() == IdRes.text_content_view) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (applyButton != null && applyButton.isShown()) {
                        applyButton.requestFocus();
                    }

                    return true;
                }
            }
        }
        return false;
    }
}
