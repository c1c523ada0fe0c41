/*
 * An EditText that handles select all, cut, copy and paste itself, sending clipboard work through
 * PhClipboardManager and optional text protection and notification hooks from B2BConfig. Each
 * constructor chains into init, which appends an extra input filter, installs a selection
 * action-mode callback and applies config-driven input type and IME options. Paste goes through
 * pasteClip, which calls adjustForInsert to fix spacing at both ends of the range before replacing
 * it. onTextContextMenuItem and the action-mode callback use the same flags to hide or refuse the
 * share and text-assist items.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.TransformationMethod;
import android.text.style.SuggestionSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.core.util.DisplayUtil;
import com.privenex.document.clipboard.PhClipboardManager;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomValue;
import com.privenex.sdk.SdkSettingsHolder;

/**
 * EditText Extends Class
 */
public class ExEditText extends EditText {
	
	/**
	 * Kept for clipboard access and coerceToText; onContextAction does nothing and returns false
	 * while it is null.
	 */
	private Context context;
	protected KeyPreImeListener keyPreImeListener;

	public ExEditText(Context context) {
		this(context, null);
	}

	public ExEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ExEditText(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;

		// setFilters replaces the whole filter array, so filters set from XML attributes such as
		// maxLength are carried over into the new array.
		setInputFilters();
		setActionModeCallback();
		applyInputType();
		applyImeOptions();
	}

	/**
	 * Only the first clip item is read; a null clip, an empty clip, or a first item without text
	 * all give an empty string.
	 */
	private String getClipText(ClipData clip) {
		if (clip != null) {
			if (clip.getItemCount() > 0) {
				ClipData.Item item = clip.getItemAt(0);
				if (item != null) {
					CharSequence ics = item.getText();
					if (ics != null) {
						return ics.toString();
					}
				}
			}
		}
		return "";
	}

	// Pastes every clip item; items after the first are separated by a newline
	private void pasteClip(int min, int max, ClipData clip) {
		if (clip != null) {
			boolean trimmedStart = false;
			// The first non-null item is space-adjusted and replaces the range; later items are
			// only appended at the selection end.
			int clipCount = clip.getItemCount();
			for (int ii = 0; ii < clipCount; ii++) {
				ClipData.Item item = clip.getItemAt(ii);
				CharSequence paste = item.coerceToText(context);
				if (paste != null) {
					if (!trimmedStart) {
						long minMax = adjustForInsert(min, max, paste);
						// Unpacks the offsets that adjustForInsert packs: the high 32 bits hold
						// min and the low 32 bits hold max.
						min = (int) (minMax >>> 32);
						max = (int) (minMax & 0xffffffff);

						Selection.setSelection(getText(), max);
						getText().replace(min, max, paste);
						trimmedStart = true;
					} else {
						getText().insert(getSelectionEnd(), "\n");
						getText().insert(getSelectionEnd(), paste);
					}
				}
			}

		}
	}

	/**
	 * When incognito input is on, this adds the no-personalized-learning flag and sets the private
	 * option string; otherwise it clears the private options. Both setters are overridden below
	 * and repeat the same forcing.
	 */
	private void applyImeOptions() {
		if ( B2BConfig.isIncognitoInput() ) {
			int options = getImeOptions();
			options |= EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING;
			setImeOptions(options);

			setPrivateImeOptions("nm");   //nm, no_microphone
		} else {
			setPrivateImeOptions(null);
		}
	}

	private void setInputFilters() {
		InputFilter[] old = getFilters();
		// With one existing filter, such as a maxLength filter from XML, the new array has two
		// entries and the DisplayUtil filter runs last.
		InputFilter[] fa = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, fa, 0, old.length);
		fa[old.length] = DisplayUtil.getTextFilter();
		setFilters(fa);
	}
	
	private void applyInputType() {

		// The custom bits are ORed onto the current input type, so bits already set are kept.
		if( B2BConfig.useCustomInputType() ) {
			setInputType(getInputType() |
					(int)SdkSettingsHolder.getInstance().getConfig().customValue.getValue(IUserCustomValue.VALUE_TYPE.TEXTEDIT_INPUTTYPE));
		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	private int getShareTextId() {
		return android.R.id.shareText;
	}

	@TargetApi(Build.VERSION_CODES.O)
	private int getTextAssistId() {
		return android.R.id.textAssist;
	}
	
	private void setActionModeCallback(){
		setCustomSelectionActionModeCallback(new ActionMode.Callback() {			
			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

				// Items are removed only while the selection menu is enabled; with extras off,
				// both items go, and otherwise each goes only when its own flag is off.
				if( DisplayUtil.isSelectionMenuEnabled() ) {
					int shareTextId = getShareTextId();
					int textAssistId = getTextAssistId();

					if( !B2BConfig.isTextMenuExtrasEnabled() ) {
						if(menu.findItem(shareTextId) != null)
							menu.removeItem(shareTextId);
						if(menu.findItem(textAssistId) != null)
							menu.removeItem(textAssistId);
					} else {
						if( !B2BConfig.isShareEnabled() ) {
							if(menu.findItem(shareTextId) != null)
								menu.removeItem(shareTextId);
						}
						if( !B2BConfig.isTextAssistEnabled() ) {
							if(menu.findItem(textAssistId) != null)
								menu.removeItem(textAssistId);
						}
					}
				}
				return true;
			}
			@Override
			public void onDestroyActionMode(ActionMode mode) {}
			
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Returning true lets the action mode start.
				return true;
			}
			
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				// Returning false means this callback does not handle any click itself.
				return false;
			}
		});
	}
	
	// Handles select all, cut, copy and paste on the current selection
	boolean onContextAction(int id) {

		if(context == null) {
			return false;
		}

		// An unfocused field acts on its whole text.
		int selStart = 0;
		int selEnd = getText().length();
		
		if (isFocused()) {
			int viewSelStart = getSelectionStart();
			int viewSelEnd = getSelectionEnd();

			// Orders a reversed selection and clamps negatives, so start 7 and end 3 become 3..7,
			// and -1/-1 becomes 0..0.
			selStart = Math.max(0, Math.min(viewSelStart, viewSelEnd));
			selEnd = Math.max(0, Math.max(viewSelStart, viewSelEnd));
		}
		
		switch (id) {
		case android.R.id.selectAll:
			selectAllText();
			return true;

		case android.R.id.cut:
			PhClipboardManager clipboard = PhClipboardManager.getInstance(context);

			// In a secure container with the text protector on, the clipboard gets the protected
			// form of the text rather than the plain text.
			if(B2BConfig.isSecureContainer() && B2BConfig.useTextProtector()) {
				clipboard.setPrimaryClipData(ClipData.newPlainText(null, SdkSettingsHolder.getInstance().getConfig().textProtector.protect(getTransformedText(selStart, selEnd).toString())));
			} else {
				clipboard.setPrimaryClipData(ClipData.newPlainText(null, (getTransformedText(selStart, selEnd))));
			}

			if (B2BConfig.hasNotifierForCompany()) {
				B2BConfig.sendClipboardNotification(true, 0, false, getTransformedText(selStart, selEnd).toString());
			}

			// The text is read for the clipboard and the notification before it is deleted;
			// swapping the order would copy text that has already been removed.
			deleteRange(selStart, selEnd);
			return true;

		case android.R.id.copy:
			PhClipboardManager clipboardCopy = PhClipboardManager.getInstance(context);
			
			if(B2BConfig.isSecureContainer() && B2BConfig.useTextProtector()) {
				clipboardCopy.setPrimaryClipData(ClipData.newPlainText(null, SdkSettingsHolder.getInstance().getConfig().textProtector.protect(getTransformedText(selStart, selEnd).toString())));
			} else {
				clipboardCopy.setPrimaryClipData(ClipData.newPlainText(null, getTransformedText(selStart, selEnd)));
			}

			if (B2BConfig.hasNotifierForCompany()) {
				B2BConfig.sendClipboardNotification(true, 0, false, getTransformedText(selStart, selEnd).toString());
			}

			return true;
			
		case android.R.id.paste:
			PhClipboardManager clipboardPaste = PhClipboardManager.getInstance(context);

			if (B2BConfig.hasNotifierForCompany()) {
				// The notification carries the first clip item's text and is sent before anything
				// is pasted.
				B2BConfig.sendClipboardNotification(false, 0, true, getClipText(clipboardPaste.getPrimaryClipData()));
			}

			if(B2BConfig.isSecureContainer() && B2BConfig.useTextProtector()) {
				// In the protected branch nothing is pasted while protection is disabled, but the
				// action still reports true.
				if(SdkSettingsHolder.getInstance().getConfig().textProtector.isProtectionEnabled()) {
					// The restored clipboard text becomes a new single-item clip; when the
					// clipboard has no text, restore receives null.
					if(clipboardPaste.getText() != null) {
						pasteClip(selStart, selEnd, ClipData.newPlainText(null, SdkSettingsHolder.getInstance().getConfig().textProtector.restore(clipboardPaste.getText().toString())));
					} else {
						pasteClip(selStart, selEnd, ClipData.newPlainText(null, SdkSettingsHolder.getInstance().getConfig().textProtector.restore(null)));
					}
				}
			} else {
				// The plain path pastes only when the clipboard reports text.
				if (clipboardPaste.hasText()) {
					pasteClip(selStart, selEnd, clipboardPaste.getPrimaryClipData());
				}

				// One company entry also gets a second notification after the paste.
				if(B2BConfig.company == B2BConfig.COMPANY_LIST.FASOO) {
					if (B2BConfig.hasNotifierForCompany()) {
						B2BConfig.sendClipboardNotification(false, 0, false, getClipText(clipboardPaste.getPrimaryClipData()));
					}
				}
			}
			return true;

		default:
			return false;

		}
	}

	protected void deleteRange(int start, int end) {
		getText().delete(start, end);
	}

	/**
	 * Returns the displayed (transformed) text in the given range,
	 * without suggestion spans.
	 */
	CharSequence getTransformedText(int start, int end) {
		TransformationMethod transformationMethod = getTransformationMethod() ;
		// Reads through the transformation method, so the copy matches what is displayed (for
		// example, masked characters) instead of the raw Editable.
		CharSequence transformedText = transformationMethod == null ? getText() : transformationMethod.getTransformation(getText(), this);
		// start and end must lie within the transformed text, or subSequence throws.
		return stripSuggestionSpans(transformedText.subSequence(start, end));
	}

	/**
	 * Prepare text that is about to be inserted. If necessary, adjust the start
	 * and end offsets and insert or remove a space so it is safe to cut and paste.
	 * @param min The minimum offset in the Editable
	 * @param max The maximum offset in the Editable
	 * @param paste The text being pasted
	 * @return A long containing the adjusted min offset in the high and max offset in the low 32 bits
	 */
	long adjustForInsert(int min, int max, CharSequence paste) {
		int pasteLength = paste.length();
		// An empty paste leaves the text untouched and returns the offsets unchanged.
		if (pasteLength > 0) {
			CharSequence text;
			TransformationMethod transformationMethod = getTransformationMethod() ;
			text = transformationMethod == null ? getText() : transformationMethod.getTransformation(getText(), this);

			// Doubled spaces at the start are merged by deleting the one before min; two
			// non-space, non-newline characters get a space inserted between them. For "ab" with
			// min = max = 1 and paste "x", a space goes in at 1 and both offsets become 2.
			if (min > 0) {
				char firstCharacter = text.charAt(min - 1);
				char last = paste.charAt(0);
				if (Character.isSpaceChar(firstCharacter) && Character.isSpaceChar(last)) {
					int oldLength = getText().length();
					deleteRange(min - 1, min);
					int newLength = getText().length();
					// Shifts both offsets by the real length change, normally -1 or +1, which also
					// covers filters that change the edit.
					min += newLength - oldLength;
					max += newLength - oldLength;
				} else if (!Character.isSpaceChar(firstCharacter) &&
						(firstCharacter != '\n') &&
						!Character.isSpaceChar(last) &&
						(last != '\n')) {
					int oldLength = getText().length();
					replaceText(min, min, " ");
					int newLength = getText().length();
					min += newLength - oldLength;
					max += newLength - oldLength;
				}
			}

			// Edits at the end happen at or after max, so they do not move min or max.
			if (max < getText().length()) {
				char lastCharacter = paste.charAt(paste.length() - 1);
				char before = text.charAt(max);
				if (Character.isSpaceChar(lastCharacter) && Character.isSpaceChar(before)) {
					deleteRange(max, max + 1);
				} else if (!Character.isSpaceChar(lastCharacter) &&
						(lastCharacter != '\n') &&
						!Character.isSpaceChar(before) &&
						(before != '\n')) {
					replaceText(max, max, " ");
				}
			}
		}
		// min goes in the high 32 bits and max in the low 32 bits.
		return ((long) min << 32) | max;
	}

	/**
	 * Removes suggestion spans from the text.
	 */
	CharSequence stripSuggestionSpans(CharSequence text) {
		// Text without spans is returned as is.
		if (text instanceof Spanned) {
			Spannable spannable ;
			if (text instanceof Spannable) {
				spannable = (Spannable) text;
			} else {
				// A Spanned that cannot be changed is copied into a SpannableString so its spans
				// can be removed.
				text = spannable = new SpannableString(text);
			}
			SuggestionSpan[] spans = spannable.getSpans(0, text.length(), SuggestionSpan.class);
			for (SuggestionSpan span : spans) {
				spannable.removeSpan(span);
			}
		}

		return text;
	}

	void replaceText(int min, int max, CharSequence value) {
		getText().replace(min, max, value);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// For one company entry with extras disabled, every context item is refused, including the
		// four clipboard actions.
		if( B2BConfig.company == B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE && !B2BConfig.isTextMenuExtrasEnabled() )
			return false;
		
		switch (id) {
		case android.R.id.selectAll:
		case android.R.id.cut:
		case android.R.id.copy:
		case android.R.id.paste:
			// The four standard actions go to onContextAction instead of the default TextView
			// handling.
			return onContextAction(id);
		
		default:
			if( !B2BConfig.isTextMenuExtrasEnabled() ) {
				return false;
			} else {
				if( DisplayUtil.isSelectionMenuEnabled() ) {
					int shareTextId = getShareTextId();
					int textAssistId = getTextAssistId();

					// Share and text assist are refused on their own flags only while the
					// selection menu is enabled.
					if (id == shareTextId && !B2BConfig.isShareEnabled()) {
						return false;
					} else if (id == textAssistId && !B2BConfig.isTextAssistEnabled()) {
						return false;
					}
				}
			}
		}
		return super.onTextContextMenuItem(id);
	}
	
	boolean selectAllText() {
		int length = getText().length();
		Selection.setSelection(getText(), 0, length);
		// Reports whether any text was selected; onContextAction ignores this and returns true.
		return length > 0;
	}

	@Override
	public void setImeOptions(int imeOptions) {
		if( B2BConfig.isIncognitoInput() ) {
			// Forces the flag onto any value a caller passes while incognito input is on.
			imeOptions |= EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING;
		}

		super.setImeOptions(imeOptions);
	}

	@Override
	public void setPrivateImeOptions(String privateImeOptions) {
		if(B2BConfig.isIncognitoInput()) {
			// Any caller's value is replaced while incognito input is on.
			privateImeOptions = "nm";
		}

		super.setPrivateImeOptions(privateImeOptions);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean isProcessed = false;
		// Only the key-down events of back and menu reach the listener; true is returned only when
		// it consumes them, and super is never called.
		if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
			if(keyPreImeListener != null) {
				isProcessed = keyPreImeListener.onKeyPreIme2(keyCode, event);
				if(isProcessed) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sets the listener notified of back and menu key presses before the IME handles them.
	 */
	public void setOnKeyPreImeListener(KeyPreImeListener l) {
		keyPreImeListener = l;
	}
	/**
	 * Callback through which owners intercept back and menu keys before the IME; returning true
	 * consumes the key.
	 */
	public interface KeyPreImeListener {
		public boolean onKeyPreIme2(int keyCode, KeyEvent event);
	}
}
