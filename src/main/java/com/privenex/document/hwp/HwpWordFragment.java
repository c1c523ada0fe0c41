/*
 * Runs the editing screen for one word-processing document and routes three kinds of input to the
 * document engine, dialogs and child activities: view events and engine callbacks, numeric action
 * ids from the action bar, and results coming back from started activities. Option dialogs report
 * back through one Handler that tells them apart by message id: 47 for view options, 49 for panel
 * options and 70 for the list dialog. Activity results are routed by request code in
 * onActivityResult. The ruler view, the note editor, the trace bar controller and the lazily built
 * TTS controller are created in onActivityCreated or on first use, and most methods check them for
 * null. The ruler on/off choice is saved in the "WORD_VIEW_MODE" preferences and re-applied on a
 * posted runnable after prepareDocument. The engine word listener is registered in
 * refreshEngineState and cleared in cleanupEngine.
 */
package com.privenex.document.hwp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.privenex.common.AuthorHelper;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.BookmarkNoticeView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.controller.DocumentController;
import com.privenex.document.command.DocEditFunction;
import com.privenex.document.command.layout.DocumentCloser;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.word.BookmarkActivity;
import com.privenex.document.word.PageLayoutActivity;
import com.privenex.document.word.TraceSettingsActivity;
import com.privenex.document.word.trace.FootnoteEditor;
import com.privenex.document.word.trace.TraceBarController;
import com.privenex.document.word.trace.TtsController;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.property.ShapePropertyAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.LocalDocumentView;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.handle.ObjectBounds;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.helper.ViewInflaterHelper;
import app.core.util.KeyboardUtil;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.RulerView;
import com.privenex.polarisoffice6.common.SuggestionView;
import com.privenex.polarisoffice6.common.ListDialog;
import com.privenex.polarisoffice6.common.SelectionDialog;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;
import com.privenex.polarisoffice6.common.view.WordInlineContextPopup;
import com.privenex.polarisoffice6.common.LayoutChoiceDialog;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.panel.ContentPanel;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSettingsHolder;
import com.privenex.document.extension.actionbar.DocumentActionBar2.SwipeListener;

import app.fileutil.MediaUtils;
import app.ui.AppLog;
import app.core.util.DisplayUtil;

import java.util.ArrayList;

/**
 * Fragment for Word Viewer
 */
public class HwpWordFragment extends EvBaseEditorFragment
        implements SwipeListener, EvListener.EngineWordListener, E.EV_BOOKMARK_EDITOR_MODE, E.EV_CORENOTIFY2
{
    /**
     * Looked up in onActivityCreated and passed to mainLayout.init and to
     * KeyboardUtil.showKeyboardForPanel. Whether it is shown decides the action bar handling in
     * onConfigurationChanged. onDestroy clears its content and sets it to null.
     */
    private TextContentPanel textContentPanel = null;

    /**
     * Created in onActivityCreated. While its note is showing, the scrollbar is hidden, back
     * presses close it first, and orientation and locale changes are passed on to it.
     * onCoreNotify2 and restoreCursor dereference it without a null check, so they rely on
     * onActivityCreated having run.
     */
    public FootnoteEditor searchPanel = null;
    /** 추적 패널 */
    public TraceBarController inputPanel = null;

    /** Header/Footer 패널에서 사용하는 옵션 값 */
    EV.HEADER_FOOTER_OPTION headerFooterOption = null;

    /** Ruler 바 */
    private RulerView rulerView;

    /** No Margin View */
    private boolean noMarginView = false;

    /**
     * Created only in handleTotalLoadComplete, when the engine's bookmark info has a page above
     * zero. It stays null otherwise, which is why onDestroy checks it before dismissing it.
     */
    private BookmarkNoticeView notificationWidget;
    /**
     * Rewritten on every onDrawBitmap call to whether the draw type was 26. onDrawBlockBitmap
     * reads it to decide whether to resize the quick-scroll view, so it always reflects the most
     * recent full draw.
     */
    private boolean isPageLayoutDraw = false;

    /**
     * One-shot guard: once case 5 of onViewEvent has changed the window's soft input mode, later
     * events of that type skip the display-frame measurement.
     */
    private boolean softInputAdjusted = false;

    /**
     * Built lazily on the first call to setTtsMode, so it is null until TTS has been entered once.
     * That is why every caller outside setTtsMode null-checks it.
     */
    private TtsController ttsHelper;
    /**
     * The most recently shown view options dialog. It is kept so that clearReflowOption can reset
     * its REFLOW_TEXT item when loading finishes. It is null until showViewOptions runs.
     */
    private SelectionDialog optionPopup = null;

    /**
     * Forwards the note type to the engine with -1 as the second argument. The panel options
     * handler calls it with 0 and with 3, and onRefNote reacts to the same two types.
     */
    private void setRefNote(int footnote)
    {
        evInterface.ISetRefNote(footnote, -1);
    }

    /**
     * Decides whether one entry of the panel options dialog is enabled, using the engine's current
     * caret state. Caret values 1 and 2 are the only states that allow caret-based commands, and 0
     * disables id 2 entirely. Unknown ids, including 1, return false. Example: with no bookmarks
     * and the caret off screen, id 3 returns false.
     */
    private boolean canRunCommand(int cmdId)
    {
        EV.CARET_INFO currentCaretInfo = evInterface.IGetCaretInfo_Editor();
        int caret = currentCaretInfo.bCaret;

        switch (cmdId) {
            case 0:
            case 4:
            case 5:
                // Ids 0, 4 and 5 need a specific engine edit-status bit as well as a caret state
                // of 1 or 2.
                return (evInterface.IGetEditStauts_Editor() & 0x10000000L) != 0L && (caret == 1 || caret == 2);
            case 2:
                // Id 2 also needs the recent-files feature flag on and file history not disabled
                // by the B2B configuration.
                return caret != 0 && MediaUtils.FeatureFlags.isRecentFilesEnabled() && !B2BConfig.isFileHistoryDisabled();
            case 3:
                // Because && binds tighter than ||, this reads as "any bookmark exists, or (caret
                // is 1 or 2 and the caret is inside the visible area)". A document with bookmarks
                // therefore enables the entry whatever the caret state.
                return evInterface.IGetBookmarkCount_Editor() != 0 || (caret == 1 || caret == 2) && isCaretVisible();
            default:
                return false;
        }
    }

    /**
     * Receives the choices made in the dialogs opened by showViewOptions (47), showPanelOptions
     * (49) and showSpellOptions (70). The no-argument Handler constructor binds it to the looper
     * of the thread that constructs the fragment. Its fields only hold values parsed from the
     * latest message.
     */
    private Handler messageHandler = new Handler()
    {
        // Shared by cases 49 and 70. Each message overwrites it before it is read, so no value
        // carries over between messages.
        int pageDividing = 0;
        android.content.SharedPreferences.Editor editor;
        Boolean showMemo;
        Boolean rulerMode;
        Boolean spellCheck;
        Boolean reflow;
        Boolean isNoMarginView;

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 47:
                    // Each option is read as a nullable Boolean. A missing key yields null and
                    // leaves that setting alone. A present key only acts when it differs from the
                    // current state, so resending the same choices changes nothing.
                    Bundle bundle = msg.getData();

                    showMemo = (Boolean) bundle.get("MEMO");
                    rulerMode = (Boolean) bundle.get("RULER");
                    spellCheck = (Boolean) bundle.get("SPELL_CHECK");
                    isNoMarginView = (Boolean) bundle.get("NO_MARGIN_VIEW");
                    reflow = (Boolean) bundle.get("REFLOW_TEXT");

                    // onAction(8) reaches resetMemo, which flips memo visibility. It is called
                    // only on a mismatch so that it lands on the requested state instead of
                    // toggling away from it.
                    if (null != showMemo) {
                        if (MemoAPI.getInstance().isMemoVisible() != showMemo) {
                            onAction(8);
                        }
                    }

                    // The no-margin state is handled before reflow. When no-margin is being
                    // switched on while isDocumentDirty() is true, DOC_REFLOW runs first, then the
                    // local flag, the ruler and the engine are toggled together.
                    if (isNoMarginView != null && isNoMarginView != HwpWordFragment.this.noMarginView) {
                        if (isNoMarginView && isDocumentDirty()) {
                            docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_REFLOW);
                        }
                        toggleNoMarginView();
                    }

                    // The REFLOW_TEXT checkbox is seeded from isDocumentDirty() in
                    // showViewOptions, so a mismatch here means the user changed it. Switching
                    // reflow on while no-margin view is active leaves no-margin view first, then
                    // DOC_REFLOW runs.
                    if (reflow != null && reflow != isDocumentDirty()) {
                        if (reflow && HwpWordFragment.this.noMarginView) {
                            toggleNoMarginView();
                        }
                        docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_REFLOW);
                    }

                    if (null != spellCheck) {
                        if (HwpWordFragment.this.spellCheckEnabled != spellCheck) {
                            toggleSpellCheck();
                        }
                    }

                    // onAction(98) leads to toggleRuler. That method refuses to show the ruler
                    // while noMarginView is true, so a no-margin change made just above can keep
                    // the ruler hidden even if RULER was checked.
                    if (null != rulerMode) {
                        if (HwpWordFragment.this.rulerView.isShown() != rulerMode) {
                            onAction(98);
                        }
                    }

                    // The ruler choice is written to the "WORD_VIEW_MODE" preferences unless
                    // isTrialAllowedCheck() is true. prepareDocument and onBeforeClose read the
                    // same key back.
                    boolean isTrial = isTrialAllowedCheck();
                    if (!isTrial) {
                        editor = HwpWordFragment.this.getSharedPrefs("WORD_VIEW_MODE", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("RULER", rulerMode);
                        editor.apply();
                    }
                    break;
                case 49:
                    // arg1 is the index of the chosen entry, using the same indexes as the
                    // optionStates list built in showPanelOptions. Indexes 4 and 5 set the note
                    // type and then restart input through the view's IME processor, so the input
                    // method starts again on the new note state.
                    switch(msg.arg1) {
                        case 0:
                            PageLayoutAPI.getInstance().applyLayout(8);
                            break;
                        case 2:
                            if (MediaUtils.FeatureFlags.isRecentFilesEnabled()) {
                                onAction(16);
                            }
                            break;
                        case 3:
                            openBookmark();
                            break;
                        case 4:
                            setRefNote(0);
                            HwpWordFragment.this.getBaseView().getIMEProc().restartInput();
                            break;
                        case 5:
                            setRefNote(3);
                            HwpWordFragment.this.getBaseView().getIMEProc().restartInput();
                            break;
                    }
                    // fall through
                case 70:
                    // Case 49 falls through to this point after its arg1 action, and case 70
                    // starts here. Both read PAGE_DIVDING with a default of 0, and 0 means no
                    // layout is applied. Example: a 49 message without that extra only performs
                    // its arg1 action.
                    pageDividing = msg.getData().getInt("PAGE_DIVDING", 0);
                    if (pageDividing != 0) {
                        PageLayoutAPI.getInstance().applyLayout(pageDividing);
                    }
                    break;
                default :
                    break;
            }
        }
    };

    /**
     * Builds the TTS controller once, with callbacks back into this fragment, and then switches to
     * TTS. Selection mode uses title te_tts_title_selected and action bar mode 343. Whole-document
     * mode uses dm_tts_speech and mode 7. The action mode is set to TTS last, after the bar has
     * changed.
     */
    private void setTtsMode(boolean isSelection)
    {
        if (null == ttsHelper) {
            ttsHelper = new TtsController(getContext(),
                findViewById(IdRes.tts_bar),
                new TtsController.TtsCallback()
                {
                    @Override
                    public PhActionMode getActionMode()
                    {
                        return HwpWordFragment.this.getActionMode();
                    }

                    @Override
                    public void onClose()
                    {
                        // When reading is closed, the bar returns to mode 66 and the view goes
                        // back to NORMAL action mode, which undoes the last two steps of
                        // setTtsMode.
                        HwpWordFragment.this.actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 66);
                        HwpWordFragment.this.baseView.setActionModeDeprecated(PhActionMode.NORMAL);
                    }

                    @Override
                    public void requestActionBarFocus()
                    {
                        HwpWordFragment.this.getActionBarCtrl().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
                    }

                    @Override
                    public void onComplete()
                    {
                        // Both calls are made because requestFocusFromTouch also takes focus while
                        // the view is in touch mode, where plain requestFocus can fail.
                        HwpWordFragment.this.getBaseView().requestFocus();
                        HwpWordFragment.this.getBaseView().requestFocusFromTouch();
                    }
                });
        }

        ttsHelper.setSelectionMode(isSelection);

        int title = 0;
        int actionbarMode = 0;
        if (isSelection) {
            title = StringIds.te_tts_title_selected;
            actionbarMode = 343;
        } else {
            title = StringIds.dm_tts_speech;
            actionbarMode = 7;
        }

        actionBar.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, title);

        // An active search page control is stopped before the bar changes so that it does not stay
        // attached to the TTS bar.
        if (actionBar.isSearchActive()) {
            actionBar.stopPageControl();
        }

        actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, actionbarMode);
        baseView.setActionModeDeprecated(PhActionMode.TTS);
    }

    /**
     * Moves the view's visible rectangle to the origin so it can be compared in view-local
     * coordinates with the engine's caret position. A text caret (1) must lie inside it. A caret
     * of 2 on object type 3 counts as visible if the full-width band between the object's start
     * and end y overlaps it. Example: visible 1080x1500 with a caret at (200, 1600) gives false.
     */
    private boolean isCaretVisible()
    {
        Rect clippedRect = new Rect();

        baseView.getGlobalVisibleRect(clippedRect);
        clippedRect.offsetTo(0, 0);

        EV.CARET_INFO currentCaretInfo = evInterface.IGetCaretInfo_Editor();
        int caret = currentCaretInfo.bCaret;

        if (caret == 1) {
            return clippedRect.contains(currentCaretInfo.nX, currentCaretInfo.nY);
        } else if (caret == 2 && baseView.getObjectType() == 3) {
            ObjectBounds objBound = baseView.getObjectBounds();
            return clippedRect.intersect(new Rect(0, objBound.startPoint.y, clippedRect.right, objBound.endPoint.y));
        }

        return false;
    }

    /**
     * Short-circuit evaluation closes at most one panel per call: if the note editor was hidden,
     * the trace bar is not checked until the next call. The boolean result lets handleBackAction
     * consume a back press.
     */
    private boolean closeOpenPanels()
    {
        return closeSearchPanel()
            || closeInputPanel();
    }

    private boolean closeSearchPanel()
    {
        if (null != searchPanel && searchPanel.isNoteShowing()) {
            searchPanel.hideNote();
            return true;
        }

        return false;
    }

    private boolean closeInputPanel()
    {
        if (null != inputPanel && inputPanel.isButtonShown()) {
            inputPanel.resetPanel();
            return true;
        }

        return false;
    }

    /**
     * The bookmark state is only computed when the engine exists and isTrialAllowedCheck() is
     * false. Otherwise it is false. docInfo is cast to LocalDocumentView, which throws if it is
     * another type. Request code 8 is handled by handleBookmarkResult.
     */
    private void openBookmark()
    {
        boolean bookmarkState = false; // contain bookmark
        if (evInterface != null && !isTrialAllowedCheck()) {
            bookmarkState = isCaretVisible();
        }

        int intCmd = ((LocalDocumentView) docInfo).getOpenType();

        Intent intent = new Intent(getActivity(), BookmarkActivity.class);
        intent.putExtra("bookmarkState", bookmarkState);
        intent.putExtra("INTCMD", intCmd);
        startActivityForResult(intent, 8);
    }

    /**
     * A custom author from the SDK configuration is stored through AuthorHelper first, so the
     * default author read on the next line already includes it before it is sent to the engine.
     * The load timing trace started at openStartTime is closed here.
     */
    private void onDocumentLoaded(int state)
    {
        if (B2BConfig.useCustomAuthor()) {
            String bookmark = SdkSettingsHolder.getInstance().getConfig().document.author;
            AuthorHelper.setAuthor(getActivity(), bookmark);
        }

        EvInterface.getInterface().ISetDocAuthor(AuthorHelper.getDefaultAuthor(getActivity()));

        AppLog.logTraceEnd("onLoadComplete", openStartTime);
    }

    // No Margin Word 처리 함수
    private void toggleNoMarginView()
    {
        // The flag is flipped first so that the ruler branch below sees the new state. Only the
        // ruler's visibility changes here and its ruler mode stays set, so leaving no-margin view
        // shows it again. showViewOptions re-reads the flag from the engine, where view option 4
        // means no-margin.
        noMarginView = !noMarginView;

        if (null != rulerView) {
            if (rulerView.isRulerMode()) {
                if (noMarginView) {
                    rulerView.hideRuler();
                } else {
                    rulerView.showRuler();
                }
            }
        }

        EvInterface.getInterface().INoMarginView();
    }

    /**
     * Opens list dialog 70. Its result arrives in the handler's case 70, which only looks at the
     * PAGE_DIVDING value.
     */
    private void showSpellOptions()
    {
        ListDialog dlg = DialogFactory.getInstance().createListDialog(HwpWordFragment.this, 70);
        dlg.setHandler(messageHandler);
        dlg.show();
    }

    /**
     * Builds six enable flags, one per dialog entry, with index 1 always disabled. The index the
     * user picks comes back as arg1 of handler message 49.
     */
    private void showPanelOptions()
    {
        ArrayList<Boolean> optionStates = new ArrayList<Boolean>(6);
        optionStates.add(0, canRunCommand(0));
        optionStates.add(1, false);
        optionStates.add(2, canRunCommand(2));
        optionStates.add(3, canRunCommand(3));
        optionStates.add(4, canRunCommand(4));
        optionStates.add(5, canRunCommand(5));

        LayoutChoiceDialog dlg = DialogFactory.getInstance().createLayoutChoiceDialog(HwpWordFragment.this, 49, optionStates);
        dlg.setHandler(messageHandler);
        dlg.show();
    }

    /**
     * Each checkbox is seeded from the current state so that handler case 47 can detect real
     * changes by comparison. noMarginView is resynced from the engine before seeding. Reflow can
     * only be changed once loadComplete is true.
     */
    private void showViewOptions()
    {
        optionPopup = DialogFactory.getInstance().createSelectionDialog(HwpWordFragment.this, 47);
        optionPopup.setChecked("MEMO", MemoAPI.getInstance().isMemoVisible());
        optionPopup.setEnabled("REFLOW_TEXT", loadComplete);

        noMarginView = (evInterface.IGetViewOption() == 4);
        optionPopup.setChecked("NO_MARGIN_VIEW", noMarginView);
        optionPopup.setChecked("REFLOW_TEXT", isDocumentDirty());
        optionPopup.setChecked("SPELL_CHECK", spellCheckEnabled);
        optionPopup.setChecked("RULER", rulerView.isShown());

        optionPopup.setHandler(messageHandler);
        optionPopup.show();
    }

    /**
     * Passes the open type and file name to the page layout screen under request code 33. That
     * code is not among the cases this class handles in onActivityResult.
     */
    private void openPageLayout()
    {
        int intCmd = ((LocalDocumentView) docInfo).getOpenType();

        Intent intent = new Intent(getActivity(), PageLayoutActivity.class);
        intent.putExtra("INTCMD", intCmd);
        intent.putExtra("key_filename", ((LocalDocumentView) docInfo).getFileName());
        startActivityForResult(intent, 33);
    }

    /**
     * If reflow mode is on, it is left before the template is applied, using the same DOC_REFLOW
     * call that enters it. With a caret of 1 or 2 and isTrialAllowedCheck() false, the keyboard is
     * shown after 100 ms. baseView is null-checked in the runnable because the fragment can be
     * torn down during that delay.
     */
    private void handleHeaderFooterResult(Intent intent)
    {
        int headerFooterType  = intent.getIntExtra("HF_TYPE", 0);
        int headerFooterAction = intent.getIntExtra("HF_ACTION", 0);
        int templateNum  = intent.getIntExtra("HF_TEMPLATE_NUM", 0);

        if (docFunction.isReflowMode()) {
            docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_REFLOW);
        }

        EvInterface.getInterface().ISetHeaderFooterTemplate(headerFooterType, headerFooterAction, templateNum);

        EV.CARET_INFO caretInfo = evInterface.IGetCaretInfo_Editor();
        if (caretInfo.bCaret == 1 || caretInfo.bCaret == 2) {
            if (!isTrialAllowedCheck()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != baseView) {
                            KeyboardUtil.showKeyboard(baseView);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Only mode 1 is passed to the engine. A missing extra gives -1 and is ignored. The name is
     * looked up under "BOOKMAKRNAME" exactly as spelled, because Intent extras are matched by the
     * exact key string.
     */
    private void handleBookmarkResult(Intent intent)
    {
        int nBookmarkMode = intent.getIntExtra("BOOKMARKMODE", -1);
        String szBookmarkName = intent.getStringExtra("BOOKMAKRNAME");
        if (nBookmarkMode == 1) {
            evInterface.IBookmarkEditor(nBookmarkMode, szBookmarkName);
        }
    }

    /**
     * REVIEW_MODE is used as an ordinal of TRACE_MODE and must be in range, or values()[n] throws
     * ArrayIndexOutOfBoundsException. The mode is only set when it differs from the current one.
     * Markup options are applied every time, and missing extras count as false.
     */
    private void handleTraceResult(Intent intent)
    {
        int nReviewMode  = intent.getIntExtra("REVIEW_MODE", 0);
        if (TraceAPI.getInstance().getTraceMode().ordinal() != nReviewMode) {
            TraceAPI.TRACE_MODE eMode = TraceAPI.TRACE_MODE.values()[nReviewMode];
            TraceAPI.getInstance().setTraceMode(eMode);
        }

        boolean flagShowMemo  = intent.getBooleanExtra("MEMO_SHOW", false);
        boolean flagInsDel  = intent.getBooleanExtra("INSERT_AND_DELETE", false);
        TraceAPI.getInstance().setMarkupOptions(flagShowMemo, flagInsDel);
    }

    /**
     * Flips memo visibility instead of clearing anything. It is reached through onAction(8), which
     * the view options handler calls only when the visibility must change.
     */
    private void resetMemo()
    {
        MemoAPI.getInstance().toggleMemo();
    }

    /**
     * Panels are always closed first. When no memo is selected (-1), nothing else happens.
     * Otherwise, after 300 ms, the inline popup is hidden and the note editor is refilled for the
     * captured memo index and mode. Editing and the keyboard are only enabled when
     * isTrialAllowedCheck() is false.
     */
    private void restoreCursor(final int nCurMode)
    {
        closeOpenPanels();

        final int memoIndex = MemoAPI.getInstance().getSelectedMemoIndex();
        if (memoIndex == -1) {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                createEngineTask().hide();
                searchPanel.clearNote();
                searchPanel.showNote(memoIndex, nCurMode);
                searchPanel.setNoteEnabled(!isTrialAllowedCheck(), nCurMode);
                if (!isTrialAllowedCheck()) {
                    KeyboardUtil.showKeyboardForPanel(textContentPanel,
                            getBaseView());
                }
            }
        }, 300);
    }

    /**
     * isShown() is the ruler's actual visibility and ruler mode is the user's choice. Hiding
     * clears both. Showing is refused while no-margin view is active, so in that state a toggle
     * does nothing.
     */
    private void toggleRuler()
    {
        if (rulerView == null) {
            return;
        }

        if (rulerView.isShown()) {
            rulerView.hideRuler();
            rulerView.setRulerMode(false);
        } else if (!noMarginView) {
            rulerView.showRuler();
            rulerView.setRulerMode(true);
        }
    }

    /**
     * Called for showSearchDialog id 95. After closing panels, it shows the trace bar with its
     * content disabled.
     */
    private void stopTts()
    {
        closeOpenPanels();
        inputPanel.showTrace();
        inputPanel.setContentEnabled(false);
    }

    private void disableTrace()
    {
        TraceAPI.getInstance().setTrackChanges(false);
    }

    private void openTraceSettings()
    {
        Intent intent = new Intent(getActivity(), TraceSettingsActivity.class);
        startActivityForResult(intent, 64);
    }

    /**
     * SOURCE and NO_MARKUP would hide tracked changes, so they are replaced with ALL_MARKUP.
     * Tracking is switched on before the mode is set, and any other current mode is kept.
     */
    private void enableTrace()
    {
        TraceAPI.TRACE_MODE eMode = TraceAPI.getInstance().getTraceMode();
        if (eMode == TraceAPI.TRACE_MODE.SOURCE || eMode == TraceAPI.TRACE_MODE.NO_MARKUP) {
            eMode = TraceAPI.TRACE_MODE.ALL_MARKUP;
        }
        TraceAPI.getInstance().setTrackChanges(true);
        TraceAPI.getInstance().setTraceMode(eMode);
    }

    /**
     * Runs from handleTotalLoadComplete. It does nothing if the view options dialog has never been
     * opened.
     */
    private void clearReflowOption()
    {
        if (null != optionPopup) {
            optionPopup.resetItem("REFLOW_TEXT");
        }
    }

    /**
     * Returns 1 for every type handled here. Unlisted types return the base class result. Types
     * 12, 5 and 9 also pass the event on to the base class, and type 41 does so only when v1 is 0.
     * Types 42, 15, 54 and 49 are consumed here.
     */
    @Override
    public int onViewEvent(int nType, int v1, int v2, int v3, int v4, Object obj)
    {
        switch (nType) {
            // Type 42 starts TTS on the selection. The IME is hidden unless isTrialAllowedCheck()
            // is true, an open note is closed, and TTS is skipped when the device settings disable
            // it.
            case 42:
                if (!isTrialAllowedCheck()) {
                    getBaseView().showIme(false);
                }
                if (searchPanel != null && searchPanel.isNoteShowing()) {
                    closeOpenPanels();
                }
                if (!DisplayUtil.isTtsDisabled(getContext())) {
                    setTtsMode(true);
                }
                break;
            // In TTS mode, the order of v1 and v2 is compared with the order of v3 and v4.
            // Example: v1=5, v2=3 gives true and v3=2, v4=4 gives false, so the orders differ and
            // playback pauses, provided isDocumentDirty() is true.
            case 12:
                if (getActionMode() == PhActionMode.TTS) {
                    boolean secondCaretIsAhead = v1 > v2;
                    boolean firstCaretIsAhead = v3 > v4;

                    if (isDocumentDirty() && (secondCaretIsAhead != firstCaretIsAhead) && ttsHelper != null) {
                        ttsHelper.pause();
                    }
                }

                super.onViewEvent(nType, v1, v2, v3, v4, obj);
                break;
            case 41:
                if (v1 == 0) {
                    super.onViewEvent(nType, v1, v2, v3, v4, obj);
                }
                break;
            // For open type 1, the first event of this type compares the bottom of the window's
            // visible frame with the display height. Only if they differ is the soft input mode
            // changed, and the guard flag stops the check from repeating.
            case 5:
                int openType = ((LocalDocumentView) docInfo).getOpenType();
                if (openType == 1) {
                    if (!softInputAdjusted) {
                        Rect rectgle = new Rect();
                        Window window = getHostWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

                        Point size = new Point();
                        WindowManager manager = (WindowManager)getSystemServiceByName(Context.WINDOW_SERVICE);

                        manager.getDefaultDisplay().getSize(size);
                        if (rectgle.bottom != size.y) {
                            softInputAdjusted = true;

                            getHostWindow().setSoftInputMode(531);
                        }
                    }
                }
                if (getActionMode() == PhActionMode.TTS && !isDocumentDirty()) {
                    EvInterface.getInterface().ISetViewMode(1); // LAYOUT
                }
                super.onViewEvent(nType, v1, v2, v3, v4, obj);
                break;
            // Type 9 hides the active edit panel, marks the view as switching from keyboard to
            // panel, and closes an open context menu before the base class handles the event.
            case 9:
                if (super.actionBar != null) {
                    super.activePanel.hide();
                    getBaseView().setChangekeyboradtoPanel(true);
                    if(getBaseView().getGestureProc().getContextMenu().isShowing()) {
                        getBaseView().getGestureProc().getContextMenu().hide();
                    }
                }
                super.onViewEvent(nType, v1, v2, v3, v4, obj);
                break;
            // obj must be an Integer holding the note mode. It is unboxed when passed to
            // restoreCursor.
            case 15:
                restoreCursor((Integer) obj);
                break;
            case 54:
                closeSearchPanel();
                break;
            // Only applies outside landscape. In the three pen modes the view is always re-laid
            // out and unfocused. In other modes this happens only when the mode is not FIND and an
            // action bar exists.
            case 49:
                if (getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                    if (super.getActionMode() != PhActionMode.PEN_DRAW &&
                            super.getActionMode() != PhActionMode.PEN_HIGHLIGHT && super.getActionMode() != PhActionMode.PEN_RULER)
                    {
                        if (super.getActionMode() != PhActionMode.FIND && super.actionBar != null) {
                            baseView.requestLayout();
                            baseView.clearFocus();
                        }
                    } else {
                        baseView.requestLayout();
                        baseView.clearFocus();
                    }
                }
                break;
            default:
                return super.onViewEvent(nType, v1, v2, v3, v4, obj);
        }

        return 1;
    }

    /**
     * Scrollbars are turned off while the note editor is showing, whatever the base class would
     * allow.
     */
    @Override
    protected boolean isScrollBarEnabled()
    {
        return ((null == searchPanel) || !searchPanel.isNoteShowing()) && super.isScrollBarEnabled();
    }

    /**
     * The engine's option object is fetched once and cached in headerFooterOption, and later calls
     * edit that same object. Targets 288 to 291 choose which flag receives the boolean. Other
     * targets change nothing, but they still trigger the first fetch. Edits stay local until
     * saveHeaderFooterOption sends them.
     */
    public void setHeaderFooterOption(int target, boolean bOptionDifferentFirstPage)
    {
        if (headerFooterOption == null) {
            headerFooterOption = evInterface.IGetHeaderFooterOption(0);
        }

        switch(target) {
            case 288:
                headerFooterOption.bOptionDifferentFirstPage = bOptionDifferentFirstPage;
                break;
            case 289:
                headerFooterOption.bOptionDifferentOddEvenPage = bOptionDifferentFirstPage;
                break;
            case 290:
                headerFooterOption.bHeaderLinkedToPreviousSection = bOptionDifferentFirstPage;
                break;
            case 291:
                headerFooterOption.bFooterLinkedToPreviousSection = bOptionDifferentFirstPage;
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing if setHeaderFooterOption has never run, so the engine is never sent a null
     * option object.
     */
    public void saveHeaderFooterOption()
    {
        if (headerFooterOption  == null) {
            return;
        }

        evInterface.ISetHeaderFooterOption(headerFooterOption);
    }

    /**
     * Creates the word inline popup once and keeps it in the inherited bottomPanelProc field, so
     * every caller, restoreCursor included, shares the same instance.
     */
    @Override
    public InlineContextPopup createEngineTask()
    {
        if (bottomPanelProc == null) {
            bottomPanelProc = new WordInlineContextPopup(this, baseView);
        }

        return bottomPanelProc;
    }

    /**
     * The back press is consumed by the first step that applies, in this order: releasing TTS,
     * hiding the context menu, closing one panel. Only when none applies does the base class
     * handle it.
     */
    @Override
    public void handleBackAction()
    {
        if (getActionMode() == PhActionMode.TTS && ttsHelper != null) {
            ttsHelper.release();
            return;
        }

        if (getBaseView().getGestureProc().getContextMenu().isShowing()) {
            getBaseView().getGestureProc().getContextMenu().hide();
            return;
        }

        if (closeOpenPanels()) {
            return;
        }

        super.handleBackAction();
    }

    /**
     * The base class hides the keyboard first. The content panel is hidden only for the back key.
     * Leaving crop mode also resets the engine's crop mode, as onBeforeClose does.
     */
    @Override
    public void hideKeyboard(boolean isBackKey)
    {
        super.hideKeyboard(isBackKey);

        closeOpenPanels();
        closeSearchPanel();

        if (isBackKey) {
            ContentPanel panel = ((DocEditFunction) docFunction).getPanel();
            if (panel.isVisible()) {
                panel.hide();
            }
        }

        if (getActionMode() == PhActionMode.CROP) {
            setActionMode(PhActionMode.NORMAL);
            ShapePropertyAPI.getInstance().setCropMode(0, 1);
        }
    }

    /**
     * After the keyboard is shown, panels are closed and the content panel is hidden, so the
     * keyboard is never left on screen together with that panel.
     */
    @Override
    public void showKeyboard()
    {
        super.showKeyboard();

        closeOpenPanels();

        ContentPanel panel = ((DocEditFunction) docFunction).getPanel();
        if (panel.isVisible()) {
            panel.hide();
        }
    }

    /**
     * The surface view and base view are the same object. docInfo is set up before the helpers
     * that take this fragment are created. Other methods cast docFunction to DocEditFunction, so
     * it must keep that type.
     */
    @Override
    protected void initEngine()
    {
        super.surfaceView = (EvBaseView) findViewById(IdRes.EvBaseView);
        super.baseView = (EvBaseView) super.surfaceView;

        initDocInfo();
        super.docFunction = new DocEditFunction(HwpWordFragment.this);
        super.documentController = new DocumentController(HwpWordFragment.this);
        super.documentCloser = new DocumentCloser(HwpWordFragment.this);
    }

    /**
     * Depends on initEngine having installed a DocEditFunction. Any other type would make the cast
     * throw.
     */
    public boolean isReflowMode()
    {
        return ((DocEditFunction) docFunction).isReflowMode();
    }

    /**
     * Clears the listeners that refreshEngineState registered, so the engine stops calling back
     * into this fragment.
     */
    @Override
    protected void cleanupEngine()
    {
        EvInterface.getInterface().ISetWordListener(null, null, null);
    }

    /**
     * The action bar is created with the document's file path. activePanel is the same panel
     * object that hideKeyboard and showKeyboard reach through DocEditFunction.
     */
    @Override
    protected void loadDocument()
    {
        actionBar = new DocumentActionBar3(this, docInfo.getFilePath());
        activePanel = ((DocEditFunction) docFunction).getPanel();
    }

    /**
     * Edit-panel messages are forwarded to docFunction with their parameters. The ruler messages
     * change visibility only while ruler mode is on, so the user's ruler choice survives them.
     * Template messages are ignored, and load completion runs onDocumentLoaded.
     */
    @Override
    public void onActivityMessage(PhBaseDefine.ActivityMsg nMsg, int nParam1, int nParam2, int nParam3, int nParam4, Object... values)
    {
        switch (nMsg) {
            case eOnTemplateDocument: {
                break;
            }
            case eOnHideEditPanel: {
                docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE, nParam1);
                break;
            }
            case eOnHideComponentEditPanel: {
                docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_COMPONENT, nParam1);
                break;
            }
            case eOnShowEditPanel: {
                docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SHOW, nParam1);
                break;
            }
            case eOnLocaleChangedEditPanel: {
                docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_ONOCALECHANGED);
                break;
            }
            case eOnSetFontStyleEditPanel: {
                docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSTYLE, nParam1, nParam2);
                break;
            }
            case eOnSetFontSizeEditPanel: {
                docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSIZE, nParam1);
                break;
            }
            case eOnSetPAlignEditPanel: {
                docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SETPALIGN, nParam1);
                break;
            }
            case eOnHidePPTCheckEditPanel: {
                docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_PPT_CHECK);
                break;
            }
            case eOnNeedToCursorDraw: {
                if (surfaceView.isFocused()) {
                    baseView.drawCursor();
                }
                break;
            }
            case ON_HIDE_RULER: {
                if (rulerView.isRulerMode()) {
                    rulerView.hideRuler();
                }
                break;
            }
            case ON_SHOW_RULER_RESTORE: {
                if (rulerView.isRulerMode()) {
                    rulerView.showRuler();
                }
                break;
            }
            case ON_LOAD_COMPLETE: {
                onDocumentLoaded(nParam1);
                break;
            }
            default:
                super.onActivityMessage(nMsg, nParam1, nParam2, nParam3, nParam4, values);
                break;
        }
    }

    /**
     * Ids 4 and 33 become inline menu events. Id 24 also sends the selected object type, 1 and the
     * document format type. Id 95 runs stopTts, and all other ids go to the base class.
     */
    @Override
    public void showSearchDialog(int mailFormModeType)
    {
        switch(mailFormModeType) {
            case 4:
            case 33:
                docFunction.dispatchCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, mailFormModeType);
                break;
            case 24:
                docFunction.dispatchCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, 24, getBaseView().getObjectType(), 1, docInfo.getFormatType());
                break;
            case 95:
                stopTts();
                break;
            default:
                super.showSearchDialog(mailFormModeType);
                break;
        }
    }

    /**
     * Returning false stops closing for a read-only document closed by back, for a new document,
     * or while the edit panel is visible. Otherwise the saved ruler choice is re-applied on a
     * posted runnable when not closing by back, and ruler mode is switched off when closing by
     * back. Crop mode is then left and panels closed before returning true.
     */
    public boolean onBeforeClose(boolean onBack)
    {
        if (docInfo.isReadOnly() && onBack) {
            return false;
        }

        if (((LocalDocumentView) docInfo).isNewDocument()) {
            return false;
        }

        if (activePanel != null && activePanel.isVisible()) {
            return false;
        }

        if (!onBack) {
            final SharedPreferences pref = getSharedPrefs("WORD_VIEW_MODE", Context.MODE_PRIVATE);
            final boolean rulerOn = pref.getBoolean("RULER", false);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (rulerOn && !isTrialAllowedCheck()) {
                        onAction(98);
                    }
                }
            });
        } else {
            if (rulerView.isRulerMode()) {
                rulerView.hideRuler();
                rulerView.setRulerMode(false);
            }
        }

        if (getActionMode() == PhActionMode.CROP) {
            setActionMode(PhActionMode.NORMAL);
            ShapePropertyAPI.getInstance().setCropMode(0, 1);
        }

        closeOpenPanels();

        return true;
    }

    /**
     * After the base class updates, only panels that are currently visible are refreshed.
     */
    @Override
    protected void onLocaleChanged(int locale)
    {
        super.onLocaleChanged(locale);

        if (searchPanel != null && searchPanel.isNoteShowing()) {
            searchPanel.refreshNote();
        }

        if (inputPanel != null && inputPanel.isButtonShown()) {
            inputPanel.refresh();
        }
    }

    /**
     * Only matters while ruler mode is on. Portrait always shows the ruler. Landscape hides it
     * while the edit panel is visible and shows it otherwise. The ruler is adjusted before the
     * base class applies the orientation.
     */
    @Override
    protected void applyOrientation2(int orientation)
    {
        if (null != rulerView) {
            if (rulerView.isRulerMode()) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    rulerView.showRuler();
                } else {
                    if (activePanel.isVisible()) {
                        rulerView.hideRuler();
                    } else {
                        rulerView.showRuler();
                    }
                }
            }
        }

        super.applyOrientation2(orientation);
    }

    /**
     * Open type 1 forces engine view mode 1. Navigation is skipped for new and read-only
     * documents. The two runnables run in the order they were posted, so the bar changes screen
     * before the ruler is restored. The ruler preference is read now but applied later.
     */
    @Override
    protected void prepareDocument()
    {
        super.prepareDocument();

        if (((LocalDocumentView) docInfo).getOpenType() == 1) {
            EvInterface.getInterface().ISetViewMode(1);
        }

        docFunction.runFunction(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);

        if (!((LocalDocumentView) docInfo).isNewDocument() && !docInfo.isReadOnly()) {
            actionBar.executeCommand(ActionBarDefine.ActionBarCmd.NAVI_SCREEN);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST);
            }
        });

        final SharedPreferences pref = getSharedPrefs("WORD_VIEW_MODE", Context.MODE_PRIVATE);
        final boolean rulerOn = pref.getBoolean("RULER", false);

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rulerOn && !isTrialAllowedCheck()) {
                    onAction(98);
                }
            }
        });
    }

    /**
     * Resets the reflow item of any open view options dialog. A positive bookmark page stored in
     * extraState shows a notice placed below the status bar, the action bar and a margin. Example:
     * 24 + 56 + 8 puts its top at 88 px.
     */
    @Override
    protected void handleTotalLoadComplete()
    {
        super.handleTotalLoadComplete();
        clearReflowOption();

        extraState = EvInterface.getInterface().IBookmarkInfo().nPage;
        if (extraState > 0) {
            String fileName = getLaunchIntent().getStringExtra("key_filename");
            int topDimen = DimenIds.common_notification_top_margin;
            int topSpace = DisplayUtil.getStatusBarHeight(getHostWindow()) + actionBar.getBarHeight() + getResources().getDimensionPixelSize(topDimen);

            notificationWidget = new BookmarkNoticeView(getActivity(), fileName, topSpace, getDocInfo().getCategory());
            notificationWidget.show();
        }
    }

    /**
     * If the base class throws InitException, the host is finished and none of the setup below
     * runs. Open type 1 marks loading as complete at once, which enables the reflow option in
     * showViewOptions.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentFragment.InitException e) {
            finish();
            return;
        }

        rulerView = (RulerView) findViewById(IdRes.ruler_view);
        rulerView.init(getActivity(), getBaseView());

        textContentPanel = (TextContentPanel)findViewById(IdRes.text_content_view);
        searchPanel = new FootnoteEditor(this);
        inputPanel = new TraceBarController(this);

        if (mainLayout != null) {
            mainLayout.init(getActivity(), textContentPanel);

            if (DisplayUtil.isSmallPortrait(getActivity())) {
                mainLayout.setSmallPortrait();
            }
        }

        searchPanel.applyOrientation(getResources().getConfiguration().orientation);

        baseView.requestFocus();
        baseView.requestFocusFromTouch();

        int openType = ((LocalDocumentView) docInfo).getOpenType();
        if (openType == 1) {
            loadComplete = true;
        }
    }

    /**
     * Only resultCode -1 (Activity.RESULT_OK) is handled, and always after the base class. The
     * listed request codes go to docFunction with the full result. Codes 8, 39 and 64 are handled
     * here, and every other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case -1:
                switch (requestCode) {
                    case 5:
                    case 21:
                    case 23:
                    case 26:
                    case 29:
                    case 67:
                    case 17:
                    case 18:
                    case 63:
                        docFunction.dispatchCommand(
                            PhBaseDefine.CmdType.ACTIVITY_RESULT,
                            requestCode,
                            resultCode,
                            data
                        );
                        break;
                    case 8:
                        handleBookmarkResult(data);
                        break;
                    case 39:
                        handleHeaderFooterResult(data);
                        break;
                    case 64:
                        handleTraceResult(data);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * While the text content panel is shown, landscape hides the action bar and portrait undims
     * it. The orientation passed to the note editor comes from the current resources, not from
     * newConfig, and this happens before the base class handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        if (getActionBarCtrl() != null) {
            boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
            if (textContentPanel != null && textContentPanel.isShown()) {
                if (!isPortrait) {
                    getActionBarCtrl().hide();
                } else {
                    getActionBarCtrl().setDimmed(false);
                }
            }
        }

        searchPanel.applyOrientation(getResources().getConfiguration().orientation);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Status 1 only updates the note editor's index. Status 12 updates it and then reopens the
     * note through restoreCursor with mode 0.
     */
    @Override
    public void onCoreNotify2(int status, int page)
    {
        switch (status) {
            case 1:
                searchPanel.setNoteIndex(page);
                break;
            case 12:
                searchPanel.setNoteIndex(page);
                restoreCursor(0);
                break;
        }
    }

    /**
     * The inflated root must be an OfficeRootFrameLayout, because this fragment registers itself
     * for that layout's touch dispatch. Any other root throws IllegalArgumentException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        LayoutInflater menuInflater = ViewInflaterHelper.getInflater(inflater, this);
        View rootLayout = menuInflater.inflate(LayoutIds.main_viewer, container, false);

        if (rootLayout instanceof OfficeRootFrameLayout) {
            OfficeRootFrameLayout rootFrameLayout = (OfficeRootFrameLayout) rootLayout;
            rootFrameLayout.setOnDispatchTouchEvent(this);

            return rootLayout;
        }

        throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
    }

    /**
     * Views and widgets are released before the base class is destroyed. The three fields are set
     * to null after release, which later null checks rely on. The TTS controller is released but
     * keeps its reference.
     */
    @Override
    public void onDestroy()
    {
        if (textContentPanel != null) {
            textContentPanel.clearContent();
            textContentPanel = null;
        }

        if (rulerView != null) {
            rulerView.release();
            rulerView = null;
        }

        if (notificationWidget != null) {
            notificationWidget.dismiss();
            notificationWidget = null;
        }

        if (null != ttsHelper) {
            ttsHelper.release();
        }

        super.onDestroy();
    }

    /**
     * Draw type 2 ticks the frame counter only while it is running, and a width of 0 refreshes a
     * visible ruler. isPageLayoutDraw is set before the base class draws. The edit status is read
     * after that draw and decides which action bar refresh commands are sent.
     */
    @Override
    public void onDrawBitmap(int nDrawType, int nWidth, int nHeight, int nLayoutType, int[] iValue)
    {
        if (nDrawType == 2 && surfaceView.getFPS().running) {
            surfaceView.getFPS().tick(System.currentTimeMillis());
        }

        if (nWidth == 0 && null != rulerView && rulerView.isShown()) {
            rulerView.refresh();
        }

        isPageLayoutDraw = (nDrawType == 26);

        super.onDrawBitmap(nDrawType, nWidth, nHeight, nLayoutType, iValue);

        long editStatus = EditAPI.getInstance().getEditStatus();
        // undo redo 버튼 활성화 여부를 업데이트 한다.
        if ((editStatus & 0x2L) == 0x2L
                || (editStatus & 0x1L) == 0x1L
                || (editStatus & 0x10L) != 0L) {
            actionBar.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
        }
        if ((editStatus & 0x4000000L) == 0x4000000L
                || (editStatus & 0x8000000L) == 0x8000000L) {
            actionBar.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
        }
    }

    /**
     * For block draw types 27 and 61, the quick-scroll view is resized to the surface height only
     * when the last full draw was type 26 and the bar is showing.
     */
    @Override
    public void onDrawBlockBitmap(int drawType)
    {
        if (drawType == 27 || drawType == 61) {
            if (isPageLayoutDraw && actionBar.isBarShowing()) {
                quickScrollView.setViewHeight(surfaceView.getHeight());
            }
        }

        super.onDrawBlockBitmap(drawType);
    }

    /**
     * Maps engine resource ids to localized strings: the 4, the break and section labels in 521 to
     * 527, and the chart labels in 350 to 353. Every other id is resolved by the base class.
     */
    @Override
    public String onGetResId(int nResID)
    {
        switch (nResID) {
            case 4:
                return getResources().getString(StringIds.dm_text_input);

            case 521:
                return getResources().getString(StringIds.str_word_pagebreak);
            case 522:
                return getResources().getString(StringIds.str_word_columbreak);
            case 523:
                return getResources().getString(StringIds.str_word_sectionbreak_nextpage);
            case 524:
                return getResources().getString(StringIds.str_word_sectionbreak_continuous);
            case 525:
                return getResources().getString(StringIds.str_word_sectionbreak_evenpage);
            case 526:
                return getResources().getString(StringIds.str_word_sectionbreak_oddpage);
            case 527:
                return getResources().getString(StringIds.str_word_end_of_section);


            case 350:
                return getResources().getString(StringIds.dm_chart_layout_title);
            case 351:
                return getResources().getString(StringIds.dm_chart_layout_axis_title);
            case 352:
                return getResources().getString(StringIds.string_chart_data_ver_column);
            case 353:
                return getResources().getString(StringIds.dm_etc);

            default:
                return super.onGetResId(nResID);
        }
    }

    /**
     * Returns null when there is no ruler view, which includes the time after onDestroy has set it
     * to null.
     */
    @Override
    public Bitmap onGetRulerBarBitmap(int width, int height)
    {
        return (rulerView != null) ? rulerView.getRulerBitmap(width, height) : null;
    }

    /**
     * The page dialog 44 is applied after a 700 ms delay, not at once.
     */
    @Override
    public void onPaperLayoutMode()
    {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogFactory.getInstance().applyPage(HwpWordFragment.this, 44);
            }
        }, 700);
    }

    /**
     * For note types 0 and 3, the same values setRefNote sends, the IME is shown after 200 ms.
     * Other types are ignored.
     */
    @Override
    public void onRefNote(int type)
    {
        switch(type) {
        case 0:
        case 3:
            // Shortcut footnote/endnote
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    baseView.showIme(true);
                }
            }, 200);
            break;
        }
    }

    /**
     * Suggestions are only shown while spell checking is enabled. The shared SuggestionView is
     * initialised with the current activity on every call before showing the text at the given
     * coordinates.
     */
    @Override
    public void onSpellCheck(String text, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4)
    {
        if (spellCheckEnabled) {
            suggestionView = SuggestionView.getInstance();
            suggestionView.init(getActivity());
            suggestionView.showSuggestions(text, x1, y1, x2, y2, x3, y3, x4, 0);
        }
    }

    /**
     * In TTS mode, playback is paused only when the screen is still on and the controller exists,
     * and this happens before the base class stops.
     */
    @Override
    public void onStop()
    {
        if (getActionMode() == PhActionMode.TTS) {
            PowerManager pm = (PowerManager) getSystemServiceByName(Context.POWER_SERVICE);
            if (pm.isScreenOn() && ttsHelper != null) {
                ttsHelper.pause();
            }
        }

        super.onStop();
    }

    @Override
    public void onTextToSpeechString(String content)
    {
        if (ttsHelper != null) {
            ttsHelper.speak(content);
        }
    }

    @Override
    public void onTrackReviewModeInfo(int mode)
    {
        TraceAPI.getInstance().setReviewModeInfo(mode);
    }

    /**
     * Routes action bar ids. Ids 16 and 7 are skipped when the recent-files flag is off or TTS is
     * disabled. Ids 18 and 19 are sent with false, id 329 is sent as is, and id 6 sets engine view
     * mode 1. Pen draw mode is 1 for id 132 and 0 for id 292. Unknown ids go to the base class.
     */
    @Override
    public void onAction(int eAction)
    {
        switch (eAction) {
        case 352:
            showSpellOptions();
            break;
        case 98:
            toggleRuler();
            break;
        case 9:
            openPageLayout();
            break;
        case 53:
            openBookmark();
            break;
        case 16:
            if (MediaUtils.FeatureFlags.isRecentFilesEnabled()) {
                requestInlineMenu();
            }
            break;
        case 329:
            docFunction.dispatchCommand(PhBaseDefine.CmdType.ACTIONBAR_EVENT, eAction);
            break;
        case 322:
            openTraceSettings();
            break;
        case 121:
            showViewOptions();
            break;
        case 8:
            resetMemo();
            break;
        case 18:
        case 19:
            docFunction.dispatchCommand(PhBaseDefine.CmdType.ACTIONBAR_EVENT, eAction, false);
            break;
        case 132:
            if (getActionMode() == PhActionMode.CROP) {
                ShapePropertyAPI.getInstance().setCropMode(0, 1);
            }
            // In crop mode the engine crop mode is reset before pen drawing is switched on.
            evInterface.ISetInfraPenDrawMode(1);
            break;
        case 292:
            evInterface.ISetInfraPenDrawMode(0);
            break;
        case 133:
            showPanelOptions();
            break;
        case 320:
            enableTrace();
            break;
        case 321:
            disableTrace();
            break;
        case 7:
            if (DisplayUtil.isTtsDisabled(getContext())) {
                return;
            }
            setTtsMode(false);
            break;
        case 66:
            if (ttsHelper != null) {
                ttsHelper.pause();
            }
            break;

        case 6:
            evInterface.ISetViewMode(1);
            break;
        default:
            super.onAction(eAction);
            break;
        }
    }

    /**
     * Registers this fragment twice and docFunction as the engine's word listeners. cleanupEngine
     * undoes this by passing nulls.
     */
    @Override
    public void refreshEngineState()
    {
        EvInterface.getInterface().ISetWordListener(this, this, docFunction);
    }

    /**
     * Embedded chart read notifications are accepted and nothing is done with them.
     */
    @Override
    public void OnReadEmbedChart(int nPageIndex, int nPageCnt, int nOverlapType, boolean bWidth)
    {
    }
}
