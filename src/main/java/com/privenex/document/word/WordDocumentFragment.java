/*
 * Runs the word-processor editing screen: it builds the engine view, edit function, controller,
 * closer and action bar, then turns engine callbacks, view events, action ids, dialog results and
 * activity results into calls on the engine interface and the helper controllers. View events and
 * action ids come in through onViewEvent and onAction, and most of them end in a dialog, another
 * activity, or a call such as docFunction.runFunction or dispatchCommand. Dialog choices come back
 * through popupHandler to dispatchPopupMessage, and activity results come back through
 * onActivityResult, both keyed by the same numeric ids used to open them. Shared state includes
 * noMarginView, the ruler's mode and visibility, the lazily fetched headerFooterOption, and the
 * note and comment editors that dismissPanels closes. initEngine must run before loadDocument,
 * setHeaderFooterOption before applyHeaderFooterOption, and refreshEngineState and cleanupEngine
 * register and clear the word listener as a pair.
 */
package com.privenex.document.word;

import android.app.Activity;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.privenex.common.AuthorHelper;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.BookmarkNoticeView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.controller.DocumentController;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.command.DocEditFunction;
import com.privenex.document.command.layout.DocumentCloser;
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
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.handle.ObjectBounds;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.TouchTextHelper;
import com.privenex.office.helper.ViewInflaterHelper;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.LayoutChoiceDialog;
import com.privenex.polarisoffice6.common.SelectionDialog;
import com.privenex.polarisoffice6.common.ListDialog;
import com.privenex.polarisoffice6.common.RulerView;
import com.privenex.polarisoffice6.common.SuggestionView;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;
import com.privenex.polarisoffice6.common.view.WordInlineContextPopup;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSettingsHolder;
import com.privenex.office.baseframe.MainLinearLayout;

import app.fileutil.MediaUtils.FeatureFlags;
import app.ui.AppLog;
import app.core.util.DisplayUtil;
import app.core.util.KeyboardUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WordDocumentFragment extends EvBaseEditorFragment implements DocumentActionBar2.SwipeListener, EvListener.EngineWordListener, E.EV_BOOKMARK_EDITOR_MODE, E.EV_CORENOTIFY2 {

    /**
     * Holds the fragment only weakly, so a dialog message still queued does not keep a destroyed
     * fragment reachable; each message is forwarded to dispatchPopupMessage.
     */
    private static class PopupMessageHandler extends Handler {
        private final WeakReference<WordDocumentFragment> _fragment;

        private PopupMessageHandler(WordDocumentFragment fragment) {
            _fragment = new WeakReference<WordDocumentFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the fragment has been collected the reference is null and the message is
            // silently dropped.
            WordDocumentFragment fragment = _fragment.get();
            if (fragment != null) {
                fragment.dispatchPopupMessage(msg);
            }
        }
    }

	/**
	 * Created in handleTotalLoadComplete only when the engine reports a bookmark page above 0, and
	 * dismissed and cleared in onDestroy.
	 */
	private BookmarkNoticeView					noticeView;
	/**
	 * Looked up in onActivityCreated and released and nulled in onDestroy; its ruler mode and its
	 * visibility are tracked separately, so hideRuler alone keeps the mode for a later showRuler.
	 */
	private RulerView							rulerView;
	/**
	 * Local mirror of the engine's no-margin view. toggleNoMargin flips it, showViewOptions
	 * resyncs it from IGetViewOption() == 4, and while it is true toggleRuler will not show the
	 * ruler.
	 */
	private boolean								noMarginView			= false;
	/**
	 * Makes the soft input mode change in onViewEvent case 5 happen at most once for the
	 * fragment's life.
	 */
	private boolean								softInputAdjusted		= false;
	private TextContentPanel					textContentPanel		= null;
	/**
	 * Created in onActivityCreated; many handlers check isNoteShowing on it to decide whether a
	 * note is open.
	 */
	public FootnoteEditor						footnoteEditor 			= null;
	public TraceBarController					commentEditor 			= null;
	
	/**
	 * Fetched from the engine on the first setHeaderFooterOption call and then edited in place; it
	 * is never reset here, so later edits build on that first copy until applyHeaderFooterOption
	 * pushes it back.
	 */
	EV.HEADER_FOOTER_OPTION						headerFooterOption		= null;
	/**
	 * True while the last onDrawBitmap call had type 26; onDrawBlockBitmap reads it to decide
	 * whether to resize the quick scroll view.
	 */
	private boolean								drawingHeaderFooter		= false;
	
	/**
	 * Last view options dialog shown, kept so clearReflowOption can reset its REFLOW_TEXT item
	 * after loading ends.
	 */
	private SelectionDialog							optionPopup				= null;
	
	/**
	 * Created on first use by showTtsBar and stopped, but not nulled, in onDestroy.
	 */
	private TtsController						ttsController;
	
	/**
	 * One handler serves the view options, edit options and review dialogs; dispatchPopupMessage
	 * tells them apart by msg.what 47, 49 and 70.
	 */
	private PopupMessageHandler					popupHandler = new PopupMessageHandler(this);
	
	/**
	 * Computes the enabled flag for one edit option item, the index matching its position in
	 * showEditOptionPopup. Indices 0, 4 and 5 need edit status bit 0x10000000 and a caret kind of
	 * 1 or 2; index 3 needs a bookmark or a visible caret of kind 1 or 2; index 2 needs any
	 * non-zero caret kind, the feature flag and no restriction. Any other index, including 1,
	 * returns false.
	 */
	private boolean isActionEnabled(int nOption) {
		boolean enabled = false;
		// Read once up front, even for the indices that do not look at the caret.
		EV.CARET_INFO caretInfo = evInterface.IGetCaretInfo_Editor();
		switch(nOption){
		case 0:
		case 4:
		case 5: {
			if ( ( evInterface.IGetEditStauts_Editor() & 0x10000000L ) != 0L ) {
				if ( caretInfo.bCaret == 1 || caretInfo.bCaret == 2 )
					enabled = true;
			}
			break;
		}
		case 3: {
			// For example, with no bookmarks and caret kind 1 the item is enabled only if
			// isCaretVisible finds the caret point inside the view.
			if(evInterface.IGetBookmarkCount_Editor() != 0 || ((caretInfo.bCaret == 1 || caretInfo.bCaret == 2) && isCaretVisible()))
				enabled = true;
			break;
		}
		case 2: {
			if(caretInfo.bCaret != 0 && FeatureFlags.isRecentFilesEnabled() && !B2BConfig.isRestricted()){
				enabled = true;
			}
			break;
		}
		}
		return enabled;
	}
	
	/**
	 * Passes the note type to the engine with -1 as the second argument; it is called with types 0
	 * and 3, the same types onRefNote reacts to.
	 */
	private void setReferenceNote(int type) {
		evInterface.ISetRefNote(type, -1);
	}
	
	/**
	 * Builds the TTS controller once, with a callback that restores action bar layout 66 and
	 * NORMAL mode on close, then on every call sets selection mode and title, stops page control
	 * if search is active, switches the bar to layout 343 for a selection or 7 for the whole text,
	 * and enters TTS mode.
	 */
	private void showTtsBar(boolean bWordSelected) {
		if( ttsController == null ) {
			ttsController = new TtsController(getAppContext(), findView(IdRes.tts_bar), new TtsController.TtsCallback() {
				@Override
				public PhBaseDefine.PhActionMode getActionMode() {
					return WordDocumentFragment.this.getActionMode();
				}
				
				@Override
				public void onClose() {
					actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 66);
					baseView.setActionModeDeprecated(PhBaseDefine.PhActionMode.NORMAL);
				}

				@Override
				public void requestActionBarFocus() {
					getActionBarCtrl().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
				}

				// Nothing happens when speech completes; the bar stays until onClose.
				@Override
				public void onComplete() {
				}
			});
		}
		
		ttsController.setSelectionMode(bWordSelected);
		actionBar.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, bWordSelected ? StringIds.te_tts_title_selected : StringIds.dm_tts_speech);
		if(actionBar.isSearchActive()) {
			actionBar.stopPageControl();
		}
		actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, bWordSelected ? 343 : 7);
		baseView.setActionModeDeprecated(PhBaseDefine.PhActionMode.TTS);
	}

	@Override
	public void setViewMode(boolean bViewMode) {

		int docType = docInfo.getDocExtType();
		// template document types always open in view mode
		if ( docType == 7 ||
			 docType == 8 ||
			 docType == 32 ) bViewMode = true;

		// For extension types 7, 8 and 32 a requested edit mode is overridden before the base
		// class applies it.
		super.setViewMode(bViewMode);
	}

	@Override
	protected boolean isScrollBarEnabled() {
		// The scroll bar stays hidden while a note panel is open, whatever the base class would
		// decide.
		if(footnoteEditor != null && footnoteEditor.isNoteShowing()) {
			return false;
		}
		return super.isScrollBarEnabled();
	}

    @Override
    public int onViewEvent(int msgType, int param1, int param2, int param3, int param4, Object obj) {
    
        // Handled cases return 1 and the default returns the base class result. Cases 5, 9 and 12
        // also run the base handler, 41 forwards only when param1 is 0, and 15, 49, 54 and 42
        // consume the event entirely.
        switch (msgType) {
        case 5: {
            // Applies only to documents whose int command is 1, the same value that makes
            // prepareDocument set engine view mode 1 and onActivityCreated mark loading complete.
            if ( ((LocalDocumentView)docInfo).getIntCmd() == 1 && !softInputAdjusted ) {
                Rect r = new Rect();
                // The visible window frame is compared with the full display size; for example a
                // display height of 1920 with a visible bottom of 1180 differs and triggers the
                // mode change.
                getHostWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                Point size = new Point();
                ((WindowManager)getSystemServiceByName(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
                
                // the soft keyboard covers part of the screen
                if (r.bottom != size.y) {
                    softInputAdjusted = true;
                    getHostWindow().setSoftInputMode(531);
                }
            }

            // While in TTS mode and isDocumentDirty is false, the engine is set to view mode 1
            // before the base handler runs.
            if( getActionMode() == PhBaseDefine.PhActionMode.TTS && !isDocumentDirty() ) {
                EvInterface.getInterface().ISetViewMode(1);
            }
            super.onViewEvent(msgType, param1, param2, param3, param4, obj);
            break;
        }
        
        case 9: {
            if (actionBar != null) {
                activePanel.hidePanel();
                getBaseView().setChangekeyboradtoPanel(true);
                
                if ( createEngineTask().isShowing() )
                    createEngineTask().hide();
            }
            super.onViewEvent(msgType, param1, param2, param3, param4, obj);
            break;
        }
        case 12: {
            // The pause fires when the two comparisons disagree; for example param1 10, param2 5,
            // param3 3, param4 8 gives true against false, so TTS pauses, while 10, 5, 8, 3 gives
            // true against true and does nothing.
            if( getActionMode() == PhBaseDefine.PhActionMode.TTS && isDocumentDirty()
                    && (param1 > param2) != (param3 > param4) ) {
                if(ttsController != null) {
                    ttsController.pause();
                }
            }
            super.onViewEvent(msgType, param1, param2, param3, param4, obj);
            break;
        }
        case 15: {
            // The object must be an Integer; a null or another type fails here. Value 22 takes the
            // selected memo index and stores it in footnoteEditor, any other value takes the
            // current index, and refreshNoteView does nothing further for -1.
            Integer value = (Integer) obj;
            int index;
            if(value.intValue() == 22){
                index = MemoAPI.getInstance().getSelectedIndex();
                footnoteEditor.setNoteIndex(index);
            } else {
                index = MemoAPI.getInstance().getCurrentIndex();
            }
            refreshNoteView(value.intValue(), index);
            
            break;
        }
        case 49: {
            // In pen modes the view is always relaid out and unfocused. In other modes this
            // happens only outside FIND and when actionBar exists. Landscape (2) skips everything.
            if (getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                if (getActionMode() != PhBaseDefine.PhActionMode.PEN_DRAW
                        && getActionMode() != PhBaseDefine.PhActionMode.PEN_HIGHLIGHT
                        && getActionMode() != PhBaseDefine.PhActionMode.PEN_RULER) {
                    if (getActionMode() != PhBaseDefine.PhActionMode.FIND && actionBar != null) {
                        baseView.requestLayout();
                        baseView.clearFocus();
                    }
                } else {
                    baseView.requestLayout();
                    baseView.clearFocus();
                }
            }
            break;
        }
        case 54: {
            closeNoteEditor();
            break;
        }
        case 41: {
            // With param1 other than 0 the event is swallowed and the base class never sees it.
            if (param1 == 0) {
                super.onViewEvent(msgType, param1, param2, param3, param4, obj);
            }
            break;
        }
        case 42: {
            // The note view is hidden when the document function is not ready, an open note is
            // closed, and then the TTS bar opens in selection mode unless TTS is blocked.
            if (!isDocFunctionReady()) {
                getBaseView().setNoteVisible(false);
            }
            if (footnoteEditor != null && footnoteEditor.isNoteShowing()) {
                dismissPanels();
            }
            if (!DisplayUtil.isTtsBlocked(getAppContext())) {
                showTtsBar(true);
            }
            break;
        }
        
        default:
            return super.onViewEvent(msgType, param1, param2, param3, param4, obj);
        }
    
        return 1;
    }

    @Override
    protected void initEngine() {
        // Both fields refer to the same view. docFunction is created as a DocEditFunction, which
        // loadDocument and several other methods cast it back to, so this must run first.
        surfaceView = baseView = (EvBaseView)findView(IdRes.EvBaseView);
        initDocInfo();
        docFunction = new DocEditFunction(this);
        documentController = new DocumentController(this);
        documentCloser = new DocumentCloser(this);
    }

    @Override
    protected void loadDocument() {
        
        // The action bar is built with the file path and the active panel is taken from the edit
        // function created in initEngine.
        actionBar = new DocumentActionBar3(this, docInfo.getFilePath());
        activePanel = ((DocEditFunction)docFunction).getPanel();
    }

    @Override
    protected void prepareDocument() {

        // After the base preparation, the page thumbnail is requested and the navigation screen is
        // shown only for files that are neither templates nor locked.
        super.prepareDocument();
        
        if ( ((LocalDocumentView)docInfo).getIntCmd() == 1 )
            EvInterface.getInterface().ISetViewMode(1);

        docFunction.runFunction(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);

        if ( ((LocalDocumentView)docInfo).isTemplateFile() == false && docInfo.isLocked() == false )
            actionBar.executeCommand(ActionBarDefine.ActionBarCmd.NAVI_SCREEN);

        // Both posted runnables run after the current message, in posting order, so
        // CHANGE_SCREEN_FIRST is sent before the ruler is restored.
        handler.post(new Runnable() {
            
            @Override
            public void run() {
                actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST);
            }
        });
        
        // Read now from the WORD_VIEW_MODE preferences, which dispatchPopupMessage writes when the
        // user changes the ruler option.
        final boolean bRulerView = getSharedPrefs("WORD_VIEW_MODE", 0).getBoolean("RULER", false);
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(bRulerView && !isDocFunctionReady()) {
                    // Action 98 is toggleRuler, which shows the ruler only if it is hidden and
                    // no-margin view is off.
                    onAction(98);
                }
            }
        });

    }

    @Override
    protected void handleTotalLoadComplete() {
        super.handleTotalLoadComplete();
        // Resets the REFLOW_TEXT item of any earlier view options dialog, since reflow was
        // disabled there until loading finished.
        clearReflowOption();

        // extraState receives the bookmark page, and the notice appears only for a page above
        // 0. For example, status bar 24, action bar 56 and margin 8 give a top of 88 px.
        if((extraState = EvInterface.getInterface().IBookmarkInfo().nPage) > 0) {
            // The file name for the notice comes from the launching intent's key_filename extra.
            String fileName = getLaunchIntent().getStringExtra("key_filename");
            int top = DisplayUtil.getStatusBarHeight(getHostWindow())
                    + actionBar.getBarHeight()
                    + getResources().getDimensionPixelSize(DimenIds.common_notification_top_margin);

            noticeView = new BookmarkNoticeView(getActivity(), fileName, top, getDocInfo().getCategory());
            noticeView.show();
        }
    }

	/**
	 * In SDK mode the configured document author is first handed to AuthorHelper; in every mode
	 * the engine then receives whatever AuthorHelper.getDefaultAuthor returns, and the load timing
	 * trace started at openStartTime is closed.
	 */
	private void applyDocAuthor(int nCategory) {
		
		if ( B2BConfig.isSdkMode() ) {
			String author = SdkSettingsHolder.getInstance().getConfig().userConfig.documentAuthor;
			AuthorHelper.setAuthor(getActivity(), author);
		}
		EvInterface.getInterface().ISetDocAuthor(AuthorHelper.getDefaultAuthor(getActivity()));

        AppLog.logTraceEnd("onLoadComplete", openStartTime);
	}
	
	/**
	 * Open note or comment panels are always closed first, even when the index is -1 and nothing
	 * else happens. Otherwise, after 300 ms, the inline popup is hidden, the caret is moved when
	 * text is marked, and the note is cleared and reshown at the index; editing and the keyboard
	 * are enabled only when isDocFunctionReady is false.
	 */
	private void refreshNoteView(final int typeAction, final int index) {
		
		dismissPanels();
		
		if(index == -1) {
			return;
		}
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
					
				createEngineTask().hide();
				
				if(!TextUtils.isEmpty(evInterface.IGetMarkString())) {
					evInterface.ICaretMove(2, 0);
				}
				
				footnoteEditor.clearNote();
				footnoteEditor.showNote(index, typeAction);
				footnoteEditor.setNoteEnabled(!isDocFunctionReady(), typeAction);
				
				if (!isDocFunctionReady()) {
					KeyboardUtil.showKeyboardForPanel(textContentPanel, getBaseView());
				}
			}
		}, 300);
	}
	
    /**
     * Flips the local flag before calling the engine, whose INoMarginView call takes no argument,
     * so the flag and the engine stay in step only while every change goes through here. The ruler
     * is hidden or shown only when ruler mode is on.
     */
    private void toggleNoMargin() {
        
        noMarginView = !noMarginView;
        
        if(rulerView != null && rulerView.isRulerMode()){
            if(noMarginView){
                rulerView.hideRuler();
            }else{
                rulerView.showRuler();
            }
        }
        EvInterface.getInterface().INoMarginView();
    }
    
    private void showReviewPopup() {
        // Dialog 70 reports back through popupHandler, where dispatchPopupMessage applies its
        // page-divide value.
        ListDialog dialog = DialogFactory.getInstance().createListDialog(this, 70);

        dialog.setHandler(popupHandler);
        dialog.show();
    }
    
    private void showEditOptionPopup() {
        // Six flags whose positions match the choices in the dialog; position 1 is always enabled.
        // The choice comes back as msg.what 49 with the same position in arg1.
        ArrayList<Boolean> enabled = new ArrayList<Boolean>(6);
        enabled.add(0, isActionEnabled(0));
        enabled.add(1, true);
        enabled.add(2, isActionEnabled(2));
        enabled.add(3, isActionEnabled(3));
        enabled.add(4, isActionEnabled(4));
        enabled.add(5, isActionEnabled(5));
        
        LayoutChoiceDialog layoutDialog = DialogFactory.getInstance().createLayoutChoiceDialog(this, 49, enabled);
        layoutDialog.setHandler(popupHandler);
        layoutDialog.show();
    }
    
    private void showViewOptions() {
        // Options dialog 47; each checked value below is returned under the same key to
        // dispatchPopupMessage, which acts only on values that differ from the current state.
        optionPopup = DialogFactory.getInstance().createSelectionDialog(this, 47);
        optionPopup.setChecked("MEMO", MemoAPI.getInstance().isMemoShown());
        // Reflow can be changed only after loading has completed.
        optionPopup.setEnabled("REFLOW_TEXT", loadComplete);
        // Resynced from the engine here, so a local flag out of step is corrected each time the
        // dialog opens.
        noMarginView = evInterface.IGetViewOption() == 4;
        optionPopup.setChecked("NO_MARGIN_VIEW", noMarginView);
        optionPopup.setChecked("REFLOW_TEXT", isDocumentDirty());
        optionPopup.setChecked("SPELL_CHECK", spellCheckEnabled);
        optionPopup.setChecked("RULER", rulerView.isShown());
        optionPopup.setHandler(popupHandler);
        optionPopup.show();
    }
    
    private void openBookmarkActivity() {
        // bookmarkState is true only when the engine interface exists, the document function is
        // not ready and the caret is on screen; request code 8 brings the result to
        // applyBookmarkResult.
        boolean bookmarkState =  evInterface != null && !isDocFunctionReady() && isCaretVisible();
        int intCmd = ((LocalDocumentView)docInfo).getIntCmd();
        Intent intent = new Intent(getActivity(), BookmarkActivity.class);
        intent.putExtra("bookmarkState", bookmarkState);
        intent.putExtra("INTCMD", intCmd);
        startActivityForResult(intent, 8);
    }

    /**
     * Caret kind 1 is visible when its point lies inside the view rectangle. Kind 2 on object type
     * 3 is visible when a full-width band from the object's top to bottom overlaps the view; for
     * example a view 0,0,1080,1600 and bounds from y 1500 to 1800 overlap, so the result is true.
     * Every other kind gives false.
     */
    private boolean isCaretVisible() {
        Rect vewRect = new Rect();
        baseView.getGlobalVisibleRect(vewRect); // visible rect on screen
        vewRect.offsetTo(0,0); // change to activity's content area 
        
        boolean result = false;
        EV.CARET_INFO caretInfo = evInterface.IGetCaretInfo_Editor();
        if (caretInfo.bCaret == 1 ) {
            result = vewRect.contains(caretInfo.nX, caretInfo.nY);
        } else if (caretInfo.bCaret == 2 && baseView.getObjectType() == 3) {
            ObjectBounds bounds = baseView.getObjectBounds();
            result = vewRect.intersect(new Rect(0, bounds.startPoint.y, vewRect.right, bounds.endPoint.y));
        }
        
        return result;
    }

    private boolean dismissPanels() {
        // Short-circuit: when a note editor was closed the comment editor is left alone in this
        // call. The result is true when either panel was closed.
        return closeNoteEditor() || closeCommentEditor();
    }

    private boolean closeNoteEditor() {
        if(footnoteEditor != null && footnoteEditor.isNoteShowing()) {
            footnoteEditor.hideNote();
            return true;
        }
        return false;
    }

    private boolean closeCommentEditor() {
        if(commentEditor != null && commentEditor.isButtonShown()) {
            commentEditor.resetPanel();
            return true;
        }
        return false;
    }
    
    private void applyBookmarkResult(Intent data)
    {
        // A result without BOOKMARKMODE gives -1 and is ignored; only mode 1 is passed to the
        // engine together with the returned name.
        int BookmarkMode = data.getIntExtra("BOOKMARKMODE", -1);
        String string = data.getStringExtra("BOOKMAKRNAME");

        switch (BookmarkMode) {
        case 1: {
            evInterface.IBookmarkEditor(BookmarkMode, string);
            break;
        }
        }
    }

    private void openPageLayout() {
        int intCmd = ((LocalDocumentView)docInfo).getIntCmd();
        Intent intent = new Intent(getActivity(), PageLayoutActivity.class);
        intent.putExtra("INTCMD", intCmd);
        intent.putExtra("docexttype", ((LocalDocumentView)docInfo).getDocType());
        // Request code 33; the page layout activity gets the int command and document type.
        startActivityForResult(intent, 33);
    }
    
    private void applyHeaderFooterResult(Intent data) {
        // Each extra defaults to 0 when absent.
        int iType = data.getIntExtra("HF_TYPE", 0);
        int iAction = data.getIntExtra("HF_ACTION", 0);
        int iTemplateNum = data.getIntExtra("HF_TEMPLATE_NUM", 0);

        // Reflow is run before the template is applied whenever reflow mode is on.
        if (docFunction.isReflowMode()) {
            docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_REFLOW);
        }

        EvInterface.getInterface().ISetHeaderFooterTemplate(iType, iAction, iTemplateNum);

        int nCaretMode = evInterface.IGetCaretInfo_Editor().bCaret;
        // The keyboard is brought back only for caret kinds 1 and 2, and only when the document
        // function is not ready, after 100 ms; the view is rechecked because it may be gone by
        // then.
        if (nCaretMode == 1 || nCaretMode == 2) {

            if(!isDocFunctionReady()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(baseView != null) {
                            KeyboardUtil.showKeyboard(baseView);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Option ids 288 to 291 map to the four header and footer flags; any other id changes nothing
     * but still triggers the first fetch. Changes stay local until applyHeaderFooterOption.
     */
    public void setHeaderFooterOption(int optionID, boolean isSet) {
        
        if(headerFooterOption == null) {
            headerFooterOption = evInterface.IGetHeaderFooterOption(0);
        }
        
        switch ( optionID ) {
        case 288:

            headerFooterOption.bOptionDifferentFirstPage = isSet;
            break;
        case 289:

            headerFooterOption.bOptionDifferentOddEvenPage = isSet;
            break;
        case 290:

            headerFooterOption.bHeaderLinkedToPreviousSection = isSet;
            break;
        case 291:

            headerFooterOption.bFooterLinkedToPreviousSection = isSet;
            break;
        }
    }
    
    public void applyHeaderFooterOption() {
        
        // Nothing is sent when no option has been set yet.
        if( headerFooterOption == null )
            return;
        
        evInterface.ISetHeaderFooterOption(headerFooterOption);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            // When base initialisation throws InitException the host is finished and the views
            // below are never looked up, so rulerView and the editors stay null.
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentFragment.InitException e) {
            finishHost();
            return;
        }
        
        rulerView = (RulerView)findView(IdRes.ruler_view);
        rulerView.init(getActivity(), getBaseView());
        textContentPanel = (TextContentPanel)findView(IdRes.text_content_view);
        footnoteEditor = new FootnoteEditor(this);
        commentEditor = new TraceBarController(this);

        if ( mainLayout != null ) {
            // The main layout is linked to the text content panel and switched to its small
            // portrait form on small portrait screens.
            mainLayout.init( getActivity(), textContentPanel );
            if ( DisplayUtil.isSmallPortrait(getActivity()) )
                mainLayout.setSmallPortrait();
        }
        
        footnoteEditor.applyOrientation( getResources().getConfiguration().orientation );
        
        baseView.requestFocus();
        baseView.requestFocusFromTouch();

        // Documents opened with int command 1 count as loaded at once.
        if ( ((LocalDocumentView)docInfo).getIntCmd() == 1 )
            loadComplete = true;
    }

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
	    
        // Only while the text content panel is showing: landscape hides the action bar and
        // portrait undims it.
        if ( getActionBarCtrl() != null ) {
            boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
            if(textContentPanel != null && textContentPanel.isShown()) {
                if(!isPortrait)
                    getActionBarCtrl().hide();
                else
                    getActionBarCtrl().setDimmed(false);
            }
        }

	    // The note editor receives the orientation from the current resources before the base
	    // class handles the change.
	    footnoteEditor.applyOrientation(getResources().getConfiguration().orientation);
		super.onConfigurationChanged(newConfig);
	}

    @Override
	protected void applyOrientation2(int nOrientation) {

        // In ruler mode, portrait always shows the ruler; other orientations hide it while the
        // edit panel is shown. Ruler mode itself is not changed, so the ruler can come back later.
        if ( rulerView != null && rulerView.isRulerMode() ) {
            if ( nOrientation == Configuration.ORIENTATION_PORTRAIT )
                rulerView.showRuler();
            else {
                if( activePanel.isPanelShown() )
                    rulerView.hideRuler();
                else
                    rulerView.showRuler();
            }
        }

        super.applyOrientation2(nOrientation);
    }

    @Override
    public void onDestroy() {

        // Each helper is released only if still present, and the panel, ruler and notice are
        // nulled so later callbacks see them as gone.
        if ( textContentPanel != null ) {
            textContentPanel.clearContent();
            textContentPanel = null;
        }
        
        if ( rulerView != null ) {
            rulerView.release();
            rulerView = null;
        }
        
        if ( noticeView != null ) {
            noticeView.dismiss();
            noticeView = null;
        }
        
        if(ttsController != null) {
            ttsController.stop();
        }
        
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // In TTS mode speech is paused when the fragment stops with the screen still on; with the
        // screen off the pause is skipped.
        if (getActionMode() == PhBaseDefine.PhActionMode.TTS) {
            PowerManager powerManager = (PowerManager) getSystemServiceByName(Context.POWER_SERVICE);
            if (powerManager.isScreenOn()) {
                if(ttsController != null) {
                    ttsController.pause();
                }
            }
        }
        super.onStop();
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The base class sees every result first; anything other than RESULT_OK stops here.
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode != Activity.RESULT_OK)
			return;
		
		switch ( requestCode ) {
		case 8: {
		    
			applyBookmarkResult(data);
			break;
		}
		
		case 5:
		case 17:
		case 18:
		case 21:
		case 23:
		case 26:
		case 63:
		case 67:
                // pass to document editing function
                docFunction.dispatchCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
                break;

		case 39:
            applyHeaderFooterResult(data);
            break;

        case 64:
            applyTraceResult(data);
            break;
		}
	}

    private void applyTraceResult(Intent data) {
        // REVIEW_MODE is treated as a TRACE_MODE ordinal and applied only when it differs from the
        // current mode; a missing extra gives the first constant and an ordinal past the end
        // throws ArrayIndexOutOfBoundsException.
        int mode = data.getIntExtra("REVIEW_MODE", 0);
        if(TraceAPI.getInstance().getTraceMode().ordinal() != mode)
            TraceAPI.getInstance().setTraceMode(TraceAPI.TRACE_MODE.values()[mode]);
        
        boolean isShowMemo = data.getBooleanExtra("MEMO_SHOW", false);
        boolean isChangeLine = data.getBooleanExtra("INSERT_AND_DELETE", false);
        
        // Memo display and insert/delete marking are applied together, each defaulting to false
        // when absent.
        TraceAPI.getInstance().setShowOptions(isShowMemo, isChangeLine);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater is wrapped before inflating; the root must be an OfficeRootFrameLayout or
		// an IllegalArgumentException is thrown, and its touch dispatch is routed to this
		// fragment.
		inflater = ViewInflaterHelper.wrap(inflater, this);
		View view = inflater.inflate(LayoutIds.main_word, container, false);
		
		if (!(view instanceof OfficeRootFrameLayout)) {
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
		}
		
		((OfficeRootFrameLayout) view).setOnDispatchTouchEvent(this);
		return view;
	}

	@Override
	public void onActivityMessage(PhBaseDefine.ActivityMsg nMsg, int param1, int param2, int param3, int param4, Object... obj) {
		switch (nMsg) {
	        case eOnNeedToCursorDraw:
	            // The cursor is drawn only when the document view has focus.
	            if ( baseView.isFocused() )
	                baseView.drawCursor();
	            
	            break;
        case eOnShowEditPanel:
            // Edit panel messages map one to one onto docFunction functions, passing param1 (and
            // param2 for font style) through.
            docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SHOW, param1);
            break;
		case eOnHideEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE, param1);
			break;
			
		case eOnHidePPTCheckEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_PPT_CHECK);
			break;
			
		case eOnSetPAlignEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SETPALIGN, param1);
			break;
		case eOnSetFontSizeEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSIZE, param1);
			break;
		case eOnSetFontStyleEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSTYLE, param1, param2);
			break;

		case eOnLocaleChangedEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_ONOCALECHANGED);
			break;

		case eOnHideComponentEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_COMPONENT, param1);
			break;

		case eOnTemplateDocument:
			// Template document messages are consumed with no action.
			break;
	
		case ON_LOAD_COMPLETE:
		    applyDocAuthor(param1);
		    break;
		case ON_HIDE_RULER: {
			// Both ruler messages act only in ruler mode and leave the mode unchanged, so a hide
			// can later be undone by the restore message.
			if(rulerView.isRulerMode())
			    rulerView.hideRuler();
			break;
		}
		case ON_SHOW_RULER_RESTORE: {
			if(rulerView.isRulerMode())
		    	rulerView.showRuler();
			break;
		}
		
		default:
			super.onActivityMessage(nMsg, param1, param2, param3, param4, obj);
		}
		
	}

	@Override
	public void onSpellCheck(String strOriginal, int left, int top, int right, int bottom, int underLineLeft, int underLineTop, int underLineRight, int underLineBottom) {
	    
        // Suggestions appear only when spell checking is on; the shared suggestion view is
        // initialised again on every call before showing.
        if ( spellCheckEnabled ) {
            suggestionView = SuggestionView.getInstance();
            suggestionView.init(getActivity());
            suggestionView.showSuggestions(strOriginal, left, top, right, bottom, underLineLeft, underLineTop, underLineRight, 0);
        }
	}

	@Override
	public void onPaperLayoutMode() {
		// The page dialog 44 is applied after 700 ms.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DialogFactory.getInstance().applyPage(WordDocumentFragment.this, 44);
			}
		}, 700);
	}
	
    public void openHeaderFooter() {
        int intCmd = ((LocalDocumentView)docInfo).getIntCmd();
        Intent intent = new Intent(getActivity(), HeaderFooterActivity.class);
        intent.putExtra("INTCMD", intCmd);
        // Request code 39 brings the chosen template to applyHeaderFooterResult; edit option
        // choice 1 opens this.
        startActivityForResult(intent, 39);
    }

    @Override
    public void OnReadEmbedChart(int nIndex, int size, int position, boolean isCompletedReading) {
    }

    @Override
    public void onRefNote(int type) {
        // Note types 0 and 3, the ones setReferenceNote inserts, make the note view visible after
        // 200 ms.
        if(type == 0 || type == 3) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    baseView.setNoteVisible(true);
                }
            }, 200L);
        }
    }

    @Override
    public InlineContextPopup createEngineTask() {
        // One popup is created lazily and reused, so repeated calls such as those in onViewEvent
        // case 9 return the same object.
        if (bottomPanelProc == null ) {
            bottomPanelProc = new WordInlineContextPopup(this, baseView);
        }
        return bottomPanelProc;
    }
    
    public boolean isPageModeDocument() {
        // Returns what DocEditFunction.canUndo reports.
        return ((DocEditFunction)docFunction).canUndo();
    }
    
	@Override
	public void onDrawBitmap(int nType, int nViewMode, int x, int y, int[] pBitmap) {
	    
	    // Frame-rate ticks are counted only for draw type 2 while the counter is running.
	    if(nType == 2 && surfaceView.getFPS().running) {
	        
	        surfaceView.getFPS().tick( System.currentTimeMillis() );
	    }
	    
        // The ruler is redrawn only for view mode 0 while it is shown.
        if(nViewMode == 0 && rulerView != null && rulerView.isShown()) {
            rulerView.refresh();
        }
        
        // Set before the base class draws, so onDrawBlockBitmap calls triggered afterwards see
        // this frame's type.
        drawingHeaderFooter = (nType == 26);
	    
        super.onDrawBitmap(nType, nViewMode, x, y, pBitmap);

        // Edit status bits decide which action bar refresh runs: bits 2, 1 and 0x10 refresh undo
        // and redo, bits 0x4000000 and 0x8000000 refresh the whole bar. For example status
        // 0x8000003 triggers both refreshes.
        long nStatus = EditAPI.getInstance().getEditStatus();
        boolean isUndo = (nStatus & 2L) == 2L;
        boolean isRedo = (nStatus & 1L) == 1L;
        boolean isSearch = (nStatus & 0x10L) != 0L;
		
		if(isUndo || isRedo || isSearch) {
	        actionBar.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
        }
        
        boolean isAutoSaved = (nStatus & 0x4000000L) == 0x4000000L;
        boolean isNeedSaved = (nStatus & 0x8000000L) == 0x8000000L;
        if(isAutoSaved || isNeedSaved) {
            actionBar.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
        }
    }

    @Override
    public void onDrawBlockBitmap(int nType) {
        // For block types 27 and 61, only after a type 26 draw and while the bar is showing, the
        // quick scroll view is sized to the surface height.
        if(nType == 27 || nType == 61) {
            if(drawingHeaderFooter && actionBar.isBarShowing()) {
                quickScrollView.setViewHeight(surfaceView.getHeight());
            }
        }
        super.onDrawBlockBitmap(nType);
    }

    @Override
    public Bitmap onGetRulerBarBitmap(int width, int height) {
        // Returns null once the ruler has been released.
        if(rulerView != null)
            return rulerView.getRulerBitmap(width, height);
        return null;
    }

    @Override
    public String onGetResId(int nId) {
        // Engine text ids 521 to 527, 4 and 350 to 353 map to localized strings; every other id
        // goes to the base class.
        switch(nId) {
        case 521: { return getResources().getString(StringIds.str_word_pagebreak); }
        case 522: { return getResources().getString(StringIds.str_word_columbreak); }
        case 523: { return getResources().getString(StringIds.str_word_sectionbreak_nextpage); }
        case 524: { return getResources().getString(StringIds.str_word_sectionbreak_continuous); }
        case 525: { return getResources().getString(StringIds.str_word_sectionbreak_evenpage); }
        case 526: { return getResources().getString(StringIds.str_word_sectionbreak_oddpage); }
        case 527: { return getResources().getString(StringIds.str_word_end_of_section); }
        
        case 4: { return getResources().getString(StringIds.dm_text_input); }
        case 350: { return getResources().getString(StringIds.dm_chart_layout_title); }
        case 351: { return getResources().getString(StringIds.dm_chart_layout_axis_title); }
        case 352: { return getResources().getString(StringIds.string_chart_data_ver_column);  }
        case 353: { return getResources().getString(StringIds.dm_etc); }
        }

        return super.onGetResId(nId);
    }
    
    @Override
    public void onAction(int actionId) {
        // Unknown ids fall through to the base class. Ids 18, 19 and 329 are forwarded to
        // docFunction with Boolean.FALSE, and 66 only pauses TTS when a controller exists.
        switch (actionId) {
        case 16: {
            if(FeatureFlags.isRecentFilesEnabled())
                requestInlineMenu();
            break;
        }
        case 98: {
            toggleRuler();
            break;
        }
        case 121:    { showViewOptions();    break; }
        case 292:
        { evInterface.ISetInfraPenDrawMode(0); break; }
        case 18:
        case 19:
        case 329:
        { docFunction.dispatchCommand(PhBaseDefine.CmdType.ACTIONBAR_EVENT, actionId, Boolean.FALSE); break; }
        case 53:
        { openBookmarkActivity();    break; }
        case 9:   { openPageLayout();    break; }
        case 132: {
            // Leaving crop mode resets the crop rectangle before pen draw mode 1 is set; id 292
            // sets pen draw mode back to 0.
            if(getActionMode() == PhBaseDefine.PhActionMode.CROP) {
                ShapePropertyAPI.getInstance().setCropRect(0, 1);
            }
            evInterface.ISetInfraPenDrawMode(1);
            break;
        }
         case 6: {
             evInterface.ISetViewMode(1);
             break;
         }
         case 7: {
             if (!DisplayUtil.isTtsBlocked(getAppContext()))
                 showTtsBar(false);
             break;
         }
         case 8: {
             toggleMemos();
             break;
         }
             
         case 133: showEditOptionPopup();   break;
         case 66: {
             if(ttsController != null) {
                 ttsController.pause();
             }
             break;
         }
         case 352: {
             showReviewPopup(); 
             break;
         }
         case 320: { toggleTraceMode();       break; }
         case 321: { disableTrace();               break; }
         case 322: { openTraceSettings(); break; }

         default:
            super.onAction(actionId);
        }
    }
    
    private void openTraceSettings() {
        // Request code 64 brings the chosen settings to applyTraceResult.
        startActivityForResult(new Intent(getActivity(), TraceSettingsActivity.class), 64);
    }

    private void disableTrace() {
        TraceAPI.getInstance().setTraceEnabled(false);
    }

    /**
     * Always enables tracing; SOURCE and NO_MARKUP switch to ALL_MARKUP, and any other mode is
     * kept.
     */
    private void toggleTraceMode(){
        TraceAPI.TRACE_MODE traceMode = TraceAPI.getInstance().getTraceMode();
        TraceAPI.TRACE_MODE nextMode;
        if(traceMode == TraceAPI.TRACE_MODE.SOURCE || traceMode == TraceAPI.TRACE_MODE.NO_MARKUP)
            nextMode = TraceAPI.TRACE_MODE.ALL_MARKUP;
        else
            nextMode = traceMode;
            
        TraceAPI.getInstance().setTraceEnabled(true);

        TraceAPI.getInstance().setTraceMode(nextMode);
    }

    private void toggleMemos(){
        MemoAPI.getInstance().toggleMemo();
    }
    
    public void dispatchPopupMessage(Message msg){
        // msg.what 47 carries the view options, 49 the edit option choice and 70 the review dialog
        // page divide.
        switch (msg.what) {
        case 47: {
            Bundle bundle = msg.getData();
            // Each option is a Boolean that is null when the dialog did not return it; null values
            // are skipped and equal values change nothing.
            Boolean isShowMemo = (Boolean)bundle.get("MEMO");
            Boolean isShowRuler = (Boolean)bundle.get("RULER");
            Boolean isSpellCheck = (Boolean)bundle.get("SPELL_CHECK");
            Boolean isNoMargin = (Boolean)bundle.get("NO_MARGIN_VIEW");
            Boolean isReflowText = (Boolean)bundle.get("REFLOW_TEXT");

            
            if(isShowMemo != null){
                if(MemoAPI.getInstance().isMemoShown() != isShowMemo){
                    onAction(8);
                }
            }

            if ( isNoMargin != null ) {
                if ( noMarginView != isNoMargin ) {
                    // Turning no-margin on while isDocumentDirty is true runs reflow before the
                    // margin change.
                    if ( isNoMargin && isDocumentDirty() ) {
                        docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_REFLOW);
                    }
                    toggleNoMargin();
                }
            }

            if ( isShowRuler != null ) {
                // The ruler comparison uses its visibility, so it is rechecked below after this
                // step may have changed it.
                if ( rulerView.isShown() != isShowRuler )
                    onAction(98);
            }

        	if ( isReflowText != null ){
	            
                if ( isDocumentDirty() != isReflowText ) {
	                // Turning reflow on while no-margin view is on turns no-margin off first. When
	                // the ruler is shown the reflow is delayed 500 ms, otherwise it runs at once.
	                if ( isReflowText && noMarginView )
	                    toggleNoMargin();

	                if ( rulerView.isShown() ) {
	                    handler.postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_REFLOW);
                            }
	                    }, 500);
	                }
	                else
	                    docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_REFLOW);
	            }
	        }         
            if(isSpellCheck != null) {
                if(spellCheckEnabled != isSpellCheck) {
                    toggleSpellCheck();
                }
            }

            // The ruler choice is saved only when the document function is not ready;
            // prepareDocument and handleInputBack read it back.
            if ( isShowRuler != null && !isDocFunctionReady() ) {
                SharedPreferences.Editor editor = getSharedPrefs("WORD_VIEW_MODE", 0).edit();
                editor.putBoolean("RULER", isShowRuler);
                editor.apply();
            }
            break;
        }
        case 49: {
            
            // arg1 is the chosen position from showEditOptionPopup; choice 0 sets divide type 8
            // and choice 2 needs the feature flag.
            int resultCmd = msg.arg1;
            
            switch (resultCmd) {
            case 0:
                PageLayoutAPI.getInstance().setDivideType(8);
                break;
            case 1:
                openHeaderFooter();
                break;
            case 2:
                if(FeatureFlags.isRecentFilesEnabled())
                    onAction(16);
                break;
            case 3:
                openBookmarkActivity();
                break;
            case 4: {
                // Choices 4 and 5 insert reference notes of type 0 and 3, hide the input method,
                // and move the caret after 350 ms.
                setReferenceNote(0);
                getBaseView().getIMEProc().hide();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int caretY = evInterface.IGetCaretInfo_Editor().nY;
                        evInterface.ICaretMove(5, 0);
                    }
                }, 350);
                break;
            }
            case 5: {
                setReferenceNote(3);
                getBaseView().getIMEProc().hide();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int caretY = evInterface.IGetCaretInfo_Editor().nY;
                        evInterface.ICaretMove(5, 0);
                    }
                }, 350);
                break;
            }
            default:
                break;
            }

            // Runs for every choice, so a page-divide value in the bundle is applied as well.
            applyPageDivide(msg);
            break;
        }
        case 70: {
            applyPageDivide(msg);
            break;
        }
        default:
            break;
        }
    }

    private void applyPageDivide(Message msg) {
        // A missing or 0 value under PAGE_DIVDING leaves the divide type unchanged.
        int positionOffset = msg.getData().getInt("PAGE_DIVDING", 0);
        if ( positionOffset != 0 )
            PageLayoutAPI.getInstance().setDivideType(positionOffset);
    }

    @Override
    protected void onLocaleChanged(int orientation) {

        super.onLocaleChanged(orientation);
        
        // Open note and comment panels are refreshed so their text follows the new locale.
        if(footnoteEditor != null && footnoteEditor.isNoteShowing()) {
            footnoteEditor.refreshNote();
        }
        if(commentEditor != null && commentEditor.isButtonShown()) {
            commentEditor.refresh();
        }
    }

    @Override
    public void handleBackAction() {
        // One back press does only the first that applies: stop TTS, hide the context menu, close
        // a note or comment panel, or fall back to the base handling.
        if ( getActionMode() == PhBaseDefine.PhActionMode.TTS && ttsController != null ) {
            ttsController.stop();
        } else if(getBaseView().getGestureProc().getContextMenu().isShowing()) {
            getBaseView().getGestureProc().getContextMenu().hide();
        } else if(dismissPanels()) {
            // a note or comment panel was closed
        } else {
            super.handleBackAction();
            
        }
    }

    @Override
    public void hideKeyboard(boolean isCalledFromOnAction) {
        
        // Hiding the keyboard also closes note and comment panels; the edit panel is hidden only
        // when called from an action, and crop mode returns to normal with its rectangle reset.
        super.hideKeyboard(isCalledFromOnAction);
        
        dismissPanels();
        closeNoteEditor();
        
        if ( isCalledFromOnAction && ((DocEditFunction)docFunction).getPanel().isPanelShown() ) {
            ((DocEditFunction)docFunction).getPanel().hidePanel();
        }
        
        if ( getActionMode() == PhBaseDefine.PhActionMode.CROP ) {
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ShapePropertyAPI.getInstance().setCropRect(0, 1);
        }
    }

    @Override
    public void showKeyboard() {
        // The keyboard and the edit panel are not kept open together, and open note and comment
        // panels close.
        super.showKeyboard();
        
        dismissPanels();
        
        if ( ((DocEditFunction)docFunction).getPanel().isPanelShown() )
            ((DocEditFunction)docFunction).getPanel().hidePanel();
    }

    /**
     * Returns false, leaving the back input unhandled, for a locked document during a
     * configuration change, for templates and while the edit panel is shown. Otherwise a normal
     * back restores the saved ruler choice on the next message, while a configuration change turns
     * ruler mode off entirely; crop mode is reset, panels close and true is returned.
     */
    public boolean handleInputBack(boolean isConfigChanged) {
        if(docInfo.isLocked() && isConfigChanged)
            return false;
        
        if ( ((LocalDocumentView)docInfo).isTemplateFile() ) {
            
            return false;
        }
        
        if (  activePanel != null && activePanel.isPanelShown() ) {
            return false;
        }
        
        if(!isConfigChanged) {
            final boolean bRulerView = getSharedPrefs("WORD_VIEW_MODE", 0).getBoolean("RULER", false);
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(bRulerView && !isDocFunctionReady()) {
                        onAction(98);
                    }
                }
            });
        }
        else if(rulerView.isRulerMode())
        {
            rulerView.hideRuler();
            rulerView.setRulerMode(false);
        }
        
        if ( getActionMode() == PhBaseDefine.PhActionMode.CROP ) {
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ShapePropertyAPI.getInstance().setCropRect(0, 1);
        }
        
        dismissPanels();
        
        return true;
    }

    private void toggleRuler(){
        // Hiding clears ruler mode and showing sets it, so visibility and mode change together
        // here; showing is refused while no-margin view is on.
        if(rulerView == null) return;

        if(rulerView.isShown()) {
            rulerView.hideRuler();
            rulerView.setRulerMode(false);
        } else if( !noMarginView ) {
            rulerView.showRuler();
            rulerView.setRulerMode(true);
        }
    }
    
    @Override
    protected void cleanupEngine() {
        // Clears the listeners set by refreshEngineState.
        EvInterface.getInterface().ISetWordListener(null, null, null);
    }
    
    @Override
    public void refreshEngineState() {
        // Registers this fragment twice and the edit function as the engine's word listeners.
        EvInterface.getInterface().ISetWordListener(this, this, docFunction);
    }
    
    // EngineListener callback
    @Override
    public void onTrackReviewModeInfo(int mode) {
        TraceAPI.getInstance().setReviewModeInfo(mode);
    }
    
    /**
     * Reached from search dialog mode 95: panels close, the trace is shown and the comment content
     * is made read-only.
     */
    private void stopCommentEditing() {
        dismissPanels();
        commentEditor.showTrace();
        commentEditor.setContentEnabled( false );
    }
    
    private void clearReflowOption() {
        if (optionPopup != null) {
            // Nothing is reset when no options dialog has been opened yet.
            optionPopup.resetItem("REFLOW_TEXT");
        }
    }

    @Override
    public void onTextToSpeechString(final String strText) {
        if(ttsController != null) {
            // Speaking is posted to the handler rather than done on the calling thread; text is
            // dropped when no TTS controller exists.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ttsController.speak(strText);
                }});
        }
    }

    @Override
    public void onCoreNotify2(int nType, int nParam) {
        switch(nType) {
        // Type 0 only stores the note index; type 4 stores it and reopens the note view at that
        // index, which refreshNoteView skips for -1.
        case 0: {
            footnoteEditor.setNoteIndex(nParam);
            break;
        }
        case 4: {
            footnoteEditor.setNoteIndex(nParam);
            refreshNoteView(0, footnoteEditor.getNoteIndex());
            break;
        }
        }
    }

    @Override
    public void showSearchDialog(int mode) {
        // Modes 4 and 33 go to docFunction as inline menu events, 24 adds the object type, 1 and
        // the document type, 95 stops comment editing, and any other mode goes to the base class.
        switch(mode) {
            case 4:
            case 33:
                docFunction.dispatchCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, mode);
                break;

            case 95: {
                stopCommentEditing();
                break;
            }
            case 24:
            {
                docFunction.dispatchCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, 24, getBaseView().getObjectType(), 1, docInfo.getDocType());
                break;
            }
            default: super.showSearchDialog(mode); break;
        }
    }
}
