/*
 * Keeps a small shadow Editable that mirrors the engine text around the document caret, so an
 * Android soft keyboard can edit it. createInputConnection gives the IME one reused connection and
 * sets the editor options. The beginBatchEdit and endBatchEdit methods keep a nesting count. Each
 * change to the Editable reaches ImeTextWatcher, which forwards it to the view's gesture processor
 * unless mIsEditableClear marks it as a self-made rewrite. initEditable and clearEditable reload
 * the buffer from engine text on both sides of the caret, cut at tabs. Hardware keys go to the
 * TextKeyListener first, then to the key handler or gesture handler, and mIsKeyProc and
 * mIsForceClear carry state from key-down to key-up.
 */
package com.privenex.office.docview.ime;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import app.externalapi.DocTypeHelper;
import app.ui.AppLog;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.DocViewGestureHandler;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.TouchTextHelper;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomValue;
import com.privenex.sdk.SdkSettingsHolder;

/**
 * Bound to the document view and called back through UiStateCallback for IME creation, enablement
 * and key events.
 */
public class InputImeProc implements UiStateCallback, E.EV_DOCTYPE, E.EV_GUI_EVENT, E.EV_STATUS
{
    /**
     * Stays null until setGestureProc runs; each use below checks for null first.
     */
    private DocViewGestureHandler		gesture		    		= null;
    /**
     * Fetched lazily by clearEditable and initEditable the first time either one needs engine
     * text.
     */
    private EvInterface        evInterface          = null;
    private View			view					= null;
    
    // IME Control Member.
    protected Editable        editable             = null;
    /**
     * Built on the first createInputConnection call and returned again on every later call.
     */
    protected ImeInputConnection	inputConnection		    = null;

    /**
     * Attached as a span over the whole buffer by setChangeWatcher; clearEditable swaps it between
     * sentence capitalization and none, based on the character before the caret.
     */
    protected KeyListener        mKeyListener       = null; // KeyListener set as a span on editable
    /**
     * Created lazily in createInputConnection; until then the batch calls do not count and
     * getBatchNesting returns 0.
     */
    private BatchEditState mBatchEditState;
    protected ImeTextWatcher     mTextWatcher       = null; // TextWatcher assigned to editable
    /**
     * Set to true just before the buffer is rewritten here. The watcher then skips the next change
     * and resets the flag, so a reload is not sent back to the engine as user typing.
     */
    protected boolean            mIsEditableClear      = false; // Set this false when editable is changed on ime     TextWather.

    /**
     * Set to true by each onKeyDown call and cleared in onKeyUp only on the path that reaches the
     * final reset; onTextChanged reads it.
     */
    public boolean                mIsKeyProc            = false;
    /**
     * Set on Enter, Up and Down. It lets onTextChanged reset the buffer even while composing, and
     * makes onKeyUp reload the buffer.
     */
    protected boolean            mIsForceClear      = false; // true if there is need to force clearing editable on Key-down

    /**
     * The buffer must exist before setChangeWatcher, which attaches the watcher and listener spans
     * to it; the listener starts with sentence capitalization and no autotext.
     */
    public InputImeProc(View view)
    {
        this.view = view;

        // default empty editable
        editable = Editable.Factory.getInstance().newEditable("");
        Selection.setSelection(editable, 0);

        mKeyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);

        setChangeWatcher();
    }
    
    /**
     * Removes every earlier ImeTextWatcher span before adding mTextWatcher, so the buffer carries
     * exactly one watcher after each call.
     */
    private void setChangeWatcher()
    {
        AppLog.logDebug("InputIMEProc", "[setChangeWatcher]");
        // set TextWatcher to editable in order to track changes in editable

        Editable editable = this.editable;
        if (!(editable instanceof Spannable))
            return;

        int len = editable.length();
        Spannable s = editable;
        ImeTextWatcher[] watchers = s.getSpans(0, s.length(),
                                            ImeTextWatcher.class);

        for (int i = 0; i < watchers.length; i++) {
            s.removeSpan(watchers[i]);
        }

        if (mTextWatcher == null)
            mTextWatcher = new ImeTextWatcher();
        // Inclusive at both ends over the full length, so the span keeps covering text inserted at
        // either edge, even into an empty buffer. The priority bits place it ahead of
        // lower-priority spans in getSpans order.
        s.setSpan(mTextWatcher, 0, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                | (100 << Spannable.SPAN_PRIORITY_SHIFT));

        if( mKeyListener != null)
        {
            // The key listener is attached over the same full range, so it covers the text that
            // its onKeyDown and onKeyUp calls edit.
            s.setSpan(mKeyListener, 0, len,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Handle input on software keyboard.
     */
    private class ImeTextWatcher implements TextWatcher
    {
        public ImeTextWatcher()
        {
        }

        // text is about to be changed
        @Override
        public void beforeTextChanged( CharSequence charsequence, int before, int after, int count )
        {
            // do nothing //
        }

        // text is changed
        @Override
        public void onTextChanged( CharSequence text, int start, int before, int count )
        {
            AppLog.logInfo("InputIMEProc", "=============================================");
            AppLog.logError("InputIMEProc", "[onTextChanged][Before] text : [" + text.toString().replaceAll("\n", "\n") + "], start : " + start + ", before : " + before + ", count : " + count
                    +", ToHex: "+ TouchTextHelper.toHexString(text.toString()));
            
            
            // Any text change closes an open context menu before the change is processed.
            if (gesture != null &&
            		null != gesture.getContextMenu() &&
            		gesture.getContextMenu().isShowing()) {
            	gesture.getContextMenu().dismiss();
            }

            // getComposingSpanEnd returns -1 when the IME has no composing region, so any other
            // value means a composition is in progress.
            boolean isComposing = (BaseInputConnection.getComposingSpanEnd(editable) > -1 ) ? true : false;

            // Consumes the one-shot flag set by initEditable or clearEditable, so their own
            // rewrite is not forwarded.
            if( mIsEditableClear )
                mIsEditableClear = false; // prevent handling on clearing editable
            else
            {
                // Although gesture is checked, the call goes through the view, which therefore
                // must be an EvBaseView.
                if( null != gesture )
                    ((EvBaseView)view).getGestureProc().onTextChangedInternal(isComposing, text, start, before, count );

                // The buffer is reset only when it is empty or longer than 500 characters. For
                // example, committed text that grows the buffer to 501 characters triggers
                // clearEditable. During composition this happens only after a key-down with
                // force-clear set, such as Enter.
                if( ( !isComposing || ( isComposing && mIsKeyProc && mIsForceClear ) ) &&
                        ( editable.length() == 0 || editable.length() > 500) )
                    clearEditable();
            }

            AppLog.logError( "InputIMEProc", "[onTextChanged][After] isComposing : " + isComposing +
                    ", mIsEditableClear : " + mIsEditableClear + ", mEditable : [" +editable.toString().replaceAll("\n", "\n") + "]");
        }

        @Override
        public void afterTextChanged( Editable editable ) {
        	
        }
    }
    
    /**
     * Returns the shared connection and reports the buffer's current selection as the initial
     * selection, so the IME starts in step with the buffer.
     */
    @Override
    public InputConnection createInputConnection(EditorInfo outAttrs)
    {
        AppLog.logDebug("InputIMEProc", "[onCreateInputConnection]");
        if (inputConnection == null) {
            inputConnection = new ImeInputConnection(view, this);
        }

        if(mBatchEditState == null) {
            mBatchEditState = new BatchEditState();
        }
        
        // No fullscreen or extract UI, and no Enter action, so Enter is sent as a key or newline
        // rather than an editor action.
        outAttrs.imeOptions |= EditorInfo.IME_ACTION_NONE | EditorInfo.IME_FLAG_NO_FULLSCREEN
                | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_ENTER_ACTION;

        // In incognito mode, personalized learning is turned off and a private option string is
        // sent; otherwise no private options are sent.
        if (B2BConfig.isIncognitoInput()) {            
            outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING;
            outAttrs.privateImeOptions = "nm";
        } else
            outAttrs.privateImeOptions = null;

        // Plain text with sentence capitalization and no suggestions.
        outAttrs.inputType = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

        // The custom value is OR-ed in, so it can only add input-type bits to the defaults above.
        if(B2BConfig.useCustomInputType()){
        	outAttrs.inputType |= (int) SdkSettingsHolder.getInstance().getConfig().
        			customValue.getValue(IUserCustomValue.VALUE_TYPE.TEXTEDIT_INPUTTYPE);
        }

        outAttrs.initialSelStart = Selection.getSelectionStart(editable);
        outAttrs.initialSelEnd = Selection.getSelectionEnd(editable);

        return inputConnection;
    }

    /**
     * Only counts nesting depth and always returns true, even before the state exists.
     */
    public boolean beginBatchEdit()
    {
        AppLog.logDebug("InputIMEProc", "[beginBatchEdit]");
        if(mBatchEditState != null)
        {
            mBatchEditState.nesting++;
            AppLog.logInfo( "InputIMEProc", "[beginBatchEdit] mBatchEditNesting : " + mBatchEditState.nesting );
        }
        return true;
    }

    /**
     * Rebuilds the buffer from the engine. It sets the skip flag, clears the key meta state, picks
     * the capitalization mode, reattaches the spans, then reloads through initEditable.
     */
    public void clearEditable()
    {
        AppLog.logDebug("InputIMEProc", "[clearEditable]");
        if( null == evInterface )
            evInterface = EvInterface.getInterface();

        String strPrev;

        mIsEditableClear = true; // not handling change event on text changing
        TextKeyListener.clear(editable); // clear key meta state of editable

        // Only the last two characters before the caret are needed to choose capitalization.
        int iLength = 2;
        strPrev = evInterface.IGetCaretBeforeString(iLength);

        // set KeyListener according to caret position which is depending on prev-text
        if( TextUtils.isEmpty(strPrev) )
            mKeyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
        else
        {
            // A newline right before the caret means a new line starts, so sentence caps apply.
            // For example, "a\n" gives SENTENCES, "ab" gives NONE, and empty text gives SENTENCES.
            if( strPrev.charAt(strPrev.length()-1) == 0x0A )
                mKeyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
            else
                mKeyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.NONE);
        }

        // Must run after mKeyListener is replaced, so the new listener becomes the span on the
        // buffer.
        setChangeWatcher();
        initEditable();
    }

    /**
     * Decrements without a floor, so the count can go below zero until resetBatchNesting. It then
     * asks the key handler to refresh the caret.
     */
    public boolean endBatchEdit()
    {
        AppLog.logDebug("InputIMEProc", "[endBatchEdit]");
        if(mBatchEditState != null)
        {
            mBatchEditState.nesting--;
            AppLog.logInfo("InputIMEProc", "[endBatchEdit] mBatchEditNesting : " + mBatchEditState.nesting);
        }
        if(inputOnKeyProc != null) inputOnKeyProc.refreshCaret(false,false);
        return true;
    }
    
    /**
     * The view's key handler, taken in setGestureProc; key events prefer it over the gesture
     * handler.
     */
    private KeyInputHandler inputOnKeyProc=null;
    public void resetBatchNesting()
    {
        if(mBatchEditState != null)
            mBatchEditState.nesting = 0;
    }

    /** For finishing composing text. */
    public boolean finishComposingText()
    {
        AppLog.logDebug( "InputIMEProc", "[finishComposingText]" );

        // Returns false when no gesture handler is registered.
        if( null != gesture )
            return gesture.finishComposing();
        else
            return false;
    }

    /**
     * Helper method for finding Tab character index and using it for splitting string
     * This is A part.
     */
    public String trimAfterTab(String str)
    {
        AppLog.logDebug("InputIMEProc", "[getANormalizeString] str : " + str.replaceAll("\n", "\n") + ", ToHex : ["+TouchTextHelper.toHexString(str)+"]");
        // Keeps the text before the first tab, then drops one trailing newline. For example,
        // "ab\tcd\n" becomes "ab", "abc\n" becomes "abc", and "\tx" becomes an empty string.
        String modifiedText = "";
        int prevChar = 0;

        int totalLength = str.length();
        
        if( 0 == totalLength)
            return "";
 
        int trailingTabIndex = -1;
        for( int i = 0 ; i <= totalLength-1 ; i++)
        {
            prevChar = str.codePointAt(i);
            if( prevChar == 9)/*9==Tab*/
            {
                trailingTabIndex = i;
                
                // Every branch cuts at the tab; a tab in the last position gives an empty string.
                if(trailingTabIndex == totalLength-1 )
                    str="";
                else if(trailingTabIndex>0 && str.codePointAt(trailingTabIndex-1) == 46 /*assume 46=. */ && trailingTabIndex>1)
                    str = str.substring(0, trailingTabIndex);
                else if (trailingTabIndex>=0)
                    str = str.substring(0, trailingTabIndex);
                
                break;
            }
        }
        
        // Only a single trailing line feed is removed; other line endings stay.
        if( str.length() > 0 && str.codePointAt(str.length()-1) == 0x0A )
            str = str.substring(0, str.length()-1);

        modifiedText = str;

        AppLog.logInfo("InputIMEProc", "[getANormalizeString] modifiedText : " + modifiedText.replaceAll("\n", "\n") + ", ToHex : ["+TouchTextHelper.toHexString(modifiedText)+"]");

        return modifiedText;
    }
    
    /**
     * Helper method for finding Tab character index and using it for splitting string
     * This is B part.
     */
    public String trimBeforeTab(String originText)
    {
        AppLog.logDebug("InputIMEProc", "[getBNormalizeString] originText : " + originText.replaceAll("\n", "\n") + ", ToHex : ["+TouchTextHelper.toHexString(originText)+"]");
        // Keeps the text after the last tab, or the whole input if there is no tab. For example,
        // "ab\tcd" becomes "cd", "ab\t" becomes empty, and "abc" stays "abc".
        String modifiedText = originText;
 
        int prevChar = 0;
        int totalLength = originText.length();
 
        if( 0 == totalLength)
            return "";
        else
            totalLength--;

        /*Keep only the text after the last Tab in originText*/
        int index = totalLength;
        // Scans backward from the last index, so the tab found is the one closest to the caret.
        while( index >=0 )
        {
            prevChar = originText.codePointAt(index);
            if( prevChar == 9)/*9==Tab*/
            {
                if(index == totalLength)
                    modifiedText="";
                else
                    modifiedText = originText.substring(index + 1);
                
                break;
            }
            index--;
        }

        AppLog.logInfo("InputIMEProc", "[getBNormalizeString] modifiedText : " + modifiedText.replaceAll("\n", "\n") + ", ToHex : ["+TouchTextHelper.toHexString(modifiedText)+"]");

        return modifiedText;
    }

    public int getBatchNesting()
    {
        return ( mBatchEditState != null ) ? mBatchEditState.nesting : 0;
    }

    /**
     * Mutable holder for the batch-edit depth shared by the begin, end and reset methods.
     */
    class BatchEditState
    {
        int nesting;
    }

    /** Return Editable instance */
    public Editable getEditable()
    {
        return editable;
    }

    /** Return KeyListener instance */
    public final KeyListener getKeyListener()
    {
        return mKeyListener;
    }

    /**
     * The IME is always reported as enabled.
     */
    @Override
    public boolean isImeEnabled()
    {
        return true;
    }

    /**
     * No key is ever ignored.
     */
    public boolean shouldIgnoreKey(int keyCode)
    {
        return false;
    }
    
    /** Forward Key-Event closely to IME */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        AppLog.logDebug("InputIMEProc", "[onKeyDown] keyCode : " + keyCode + ", getAction : " + event.getAction());
        // Every key-down marks key processing and clears force-clear, so only this key decides
        // whether key-up reloads the buffer.
        setKeyProc(true); // check when onKeyDown is called
        setForceClear(false); // set clear flag
        final int action = event.getAction();
        if( action == KeyEvent.ACTION_DOWN )
        {
            if( keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP )
            {
                AppLog.logInfo("InputIMEProc", "[onKeyDown][KEYCODE_ENTER][DPAD_DOWN][DPAD_UP]");
                // Enter and vertical caret moves leave the buffer out of step with the engine, so
                // key-up reloads it.
                setForceClear(true); // set forceclear flag by caret move or enter
            }
            else if( keyCode == KeyEvent.KEYCODE_DEL  )
            {
                // If there is text before the selection end, the listener deletes inside the
                // buffer and the watcher forwards the change. For example, with buffer "ab" and
                // caret 2 it removes 'b'; with caret 0 the key goes to the key handler or gesture
                // handler instead.
                int selectionEnd = Selection.getSelectionEnd(editable);

                AppLog.logInfo("InputIMEProc", "[onKeyDown][KEYCODE_DEL] mEditable.length() : " + editable.length() + ", selectionEnd : " + selectionEnd );
                if( editable.length() > 0 && selectionEnd > 0 )
                {
                    if ((mKeyListener != null) && mKeyListener.onKeyDown(view, editable, keyCode, event))
                    {
                        AppLog.logError("InputIMEProc", "[onKeyDown][KEYCODE_DEL][IN] updateCaretPos");
                        // update caret position
                        if( null != inputOnKeyProc) inputOnKeyProc.refreshCaret(true,true);
                        return true;
                    }
                }
                else
                {
                    if(null != inputOnKeyProc) return inputOnKeyProc.handleKeyDown(keyCode, event);
                    else if( null != gesture )
                    {
                        return gesture.handleKeyEvent(keyCode, event);
                    }
                }
                // DEL is always consumed at this point, even if the listener declined it.
                return true;
            }
        }

        // When the listener handles a key, left Alt, left Shift and Enter with doc type code 2 are
        // also forwarded to a handler; other keys stop here.
        if ((mKeyListener != null) && mKeyListener.onKeyDown(view, editable, keyCode, event)) {
            AppLog.logError("InputIMEProc", "[onKeyDown][IN]");
        	if( keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT)
        	{
                if(null != inputOnKeyProc) return inputOnKeyProc.handleKeyDown(keyCode, event);
                else if( null != gesture )
                    return gesture.handleKeyEvent(keyCode, event);
        	}
        	else if( keyCode == KeyEvent.KEYCODE_ENTER && DocTypeHelper.getInstance().getDocTypeCode() == 2 )
        	{
                if(null != inputOnKeyProc) return inputOnKeyProc.handleKeyDown(keyCode, event);
                else if( null != gesture )
                    return gesture.handleKeyEvent(keyCode, event);
        	}
            return true;
        }

        // Keys the listener declined go to the key handler, then to the gesture handler, and are
        // consumed if neither exists.
        if(null != inputOnKeyProc) return inputOnKeyProc.handleKeyDown(keyCode, event);
        else if( null != gesture )
            return gesture.handleKeyEvent(keyCode, event); 
        else return true;
    }

    /** Forward Key-Event closely to IME */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        AppLog.logDebug("InputIMEProc", "[onKeyUp] keyCode : " + keyCode + ", getAction : " + event.getAction());
        final int action = event.getAction();
        if( KeyEvent.ACTION_UP == action )
        {
            // Mirrors key-down for DEL: the listener handles it while the buffer has text,
            // otherwise the key handler gets the key-up. DEL always returns true.
            if( keyCode == KeyEvent.KEYCODE_DEL )
            {
                AppLog.logInfo("InputIMEProc", "[onKeyUp][KEYCODE_DEL] mEditable.length() : " + editable.length() );

                if( editable.length() > 0 )
                {
                    if (mKeyListener != null && mKeyListener.onKeyUp(view, editable, keyCode, event))
                    {
                        AppLog.logError("InputIMEProc", "[onKeyUp][KEYCODE_DEL][IN]");
                        return true;
                    }
                }
                else {
                    if(null != inputOnKeyProc) inputOnKeyProc.handleKeyUp(keyCode, event);
                }
                return true;
            }
        }

        // Returning here skips the flag reset below, so mIsKeyProc stays true after keys the
        // listener consumes.
        if (mKeyListener != null && mKeyListener.onKeyUp(view, editable, keyCode, event)) {
            AppLog.logError("InputIMEProc", "[onKeyUp][IN]");
            if( keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT )
            	if(null != inputOnKeyProc) inputOnKeyProc.handleKeyUp(keyCode, event);
            return true;
        }

        // log output for debugging ONLY
        AppLog.logInfo("InputIMEProc", "[onKeyUp] mIsForceClear : " + mIsForceClear );

        // clear force
        if (mIsForceClear)
            clearEditable();

        // Reached only by keys the listener declined; the buffer has already been reloaded if
        // force-clear was set.
        setKeyProc(false); // check when onKeyUp is called
        setForceClear(false);
        // The handler is still called for its side effects, but the result is always true.
        return  (inputOnKeyProc != null && inputOnKeyProc.handleKeyUp(keyCode, event)) ? true : true;
    }

    /**
     * Loads the buffer with the text before the caret back to the last tab, followed by the text
     * after the caret up to the first tab. Each side uses up to getCaretTextLength characters from
     * the engine.
     */
    public void initEditable()
    {
        AppLog.logDebug("InputIMEProc", "[initEditable]");

        if( null == evInterface )
            evInterface = EvInterface.getInterface();

        String strPrev = "";
        String strNext = "";

        strPrev = evInterface.IGetCaretBeforeString(getCaretTextLength());
        strNext = evInterface.IGetCaretAfterString(getCaretTextLength());

		String before = "";
		String after = "";

		// Trim the text around the caret at tab characters.
		if (!TextUtils.isEmpty(strPrev))
		{
			before = trimBeforeTab(strPrev);
		}
		if (!TextUtils.isEmpty(strNext))
		{
			after = trimAfterTab(strNext);
		}

		strPrev = before + after;

        mIsEditableClear = true;

        // The buffer is filled only when text remains before the caret. If the caret sits right
        // after a tab, the buffer stays empty even when text follows the caret.
        if (strPrev.length() > 0 && !TextUtils.isEmpty(before)) {
        	
			editable.replace(0, editable.length(), strPrev);
            
			int beforeLen = before.length();
           try
            {
				// Select the caret word at the end of the text before the caret.
				String caretWord = EditAPI.getInstance().getCaretWord();
					
				if(caretWord != null)
				{
					int caretInWord = caretWord.length();
					if( caretInWord > 0)
					{
						// Selects the caret word, ending at the caret. For example, with before
						// "hello" and a caret word of length 3, the selection is 2..5; the start
						// is clamped at 0.
						int start = beforeLen - caretInWord;
						if(start < 0)
							start = 0;
						Selection.setSelection(editable, start, beforeLen);
					}
					else			
		                Selection.setSelection( editable, beforeLen );
				}
				else
	                Selection.setSelection( editable, beforeLen );
			}
            catch(IndexOutOfBoundsException e )
            {
            	// An out-of-range selection falls back to an empty buffer with the caret at 0.
            	AppLog.logStackTrace(e.getStackTrace());
            	editable.clear();
                Selection.setSelection( editable, 0 );
            }
        }
        else {
            editable.clear();
            Selection.setSelection(editable, 0);
        }

        // The gesture handler gets the caret offset inside the buffer, not inside the document.
        if( null != gesture )
            gesture.setCaretOffset(Selection.getSelectionEnd(editable));

        // Reset here as well, because not every rewrite above reaches the watcher to consume the
        // flag.
        mIsEditableClear = false;
    }

    public void setInputConnectionEnabled( boolean enable )
    {
        if(inputConnection != null)
            inputConnection.setInputEnabled(enable);
    }

    private InputMethodManager getImm()
    {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void show()
    {
        // The view takes focus before the keyboard is requested.
        view.requestFocus();
        getImm().showSoftInput(view, 0);
    }

    public void hide()
    {
        getImm().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void restartInput()
    {
        getImm().restartInput(view);
    }

    public void setForceClear( boolean bForceClear )
    {
        AppLog.logDebug("InputIMEProc", "[setForceClear] bForceClear : " + bForceClear);
        mIsForceClear = bForceClear;
    }

    /** Registers the gesture proc and takes the key handler of the view.
     */
    public void setGestureProc(DocViewGestureHandler gestureProc)
    {
        this.gesture = gestureProc;
        inputOnKeyProc = ((EvBaseView)view).getInputOnKeyProc();
    }

    public void setKeyProc(boolean bKeyProc)
    {
        AppLog.logDebug("InputIMEProc", "[setKeyProc] bKeyProc : " + bKeyProc);
        mIsKeyProc = bKeyProc;
    }

    public void setPrevText(CharSequence text)
    {
        AppLog.logDebug("InputIMEProc", "[setPrevText] : " +  text );
        if( null != gesture )
            gesture.setPreviousText(text);
    }

    public void updateCaretPos()
    {
        AppLog.logDebug("InputIMEProc", "[updateCaretPos]");
        this.resetBatchNesting();
        if(inputOnKeyProc != null) inputOnKeyProc.refreshCaret(true, true);
    }

    /**
     * Fixed number of characters fetched from each side of the caret by initEditable.
     */
    private int getCaretTextLength()
    {
        return 100;
    }
}
