/*
 * Drives two popups for the sheet's formula edit box: a list of function names matching what is
 * being typed, and a guide that shows one function's description. onInputChanged cuts the trailing
 * run of ASCII letters from the input and passes it to the suggestion popup. onGuideInput passes
 * the whole input to the guide popup. Both return early unless formula input is active, the edit
 * box has focus and the input is longer than one character. The suggestion list sits under the
 * guide when the guide is visible, and otherwise at the edit box's left edge with a top of 0. When
 * the guide shows or hides, it calls dismissListener, which moves the suggestions again.
 */
package com.privenex.document.sheet.formula;

import android.graphics.Rect;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.ExEditText;

public class FormulaEditHelper {
    private ExEditText editText;
    private SheetEditorFragment fragment;
    private FunctionAutoCompletePopup suggestionPopup;
    private FunctionGuidePopup guidePopup;

    /**
     * Returns the index where the trailing run of ASCII letters starts. The input must not be
     * empty, because codePointAt(-1) throws. Example "=SU": 'U' and 'S' are letters and '=' is
     * not, so the loop stops at 1. If the last character is not a letter, or every character is a
     * letter, the result is 0.
     */
    private static int findNameStart(String input) {
        int nameStartOffset = input.length();
        if (!isAsciiLetter(input.codePointAt(nameStartOffset - 1)))
            return 0;

        int i;
        for (i = nameStartOffset; i > 0; --i)
            if (!isAsciiLetter(input.codePointAt(i - 1)))
                break;

        return i != nameStartOffset ? i : 0;
    }

    private static boolean isAsciiLetter(int codePoint) {
        return codePoint >= ("a").codePointAt(0) && codePoint <= ("z").codePointAt(0) ||
               codePoint >= ("A").codePointAt(0) && codePoint <= ("Z").codePointAt(0);
    }

	private DismissListener dismissListener = new DismissListener() {
		@Override
		public void onDismiss() {
            // FunctionGuidePopup calls this from both hide() and show(), so the list follows the
            // guide's current height.
            repositionSuggestions();
        }
	};

    public FormulaEditHelper(SheetEditorFragment fragment) {
        this.fragment = fragment;
        editText = (ExEditText) fragment.findViewById(IdRes.sheet_function_edit);
        suggestionPopup = new FunctionAutoCompletePopup(this.fragment);
        guidePopup = new FunctionGuidePopup(this.fragment);
        guidePopup.setDismissListener(dismissListener);
    }

    /**
     * For "=SU" this gives "SU". When the input ends in a non-letter, the start is 0, so the whole
     * input comes back, for example "=A1+".
     */
    public static String getTrailingName(String subInput) {
        if (subInput == null || subInput.length() == 0)
            return subInput;

        return subInput.substring(findNameStart(subInput));
    }

    /**
     * This is the complement of getTrailingName: "=1+su" gives "=1+". An input that ends in a
     * non-letter gives "".
     */
    public static String getPrefix(String subInput) {
        if (subInput == null || subInput.length() == 0)
            return subInput;

        return subInput.substring(0, findNameStart(subInput));
    }

	private void repositionSuggestions() {
		if (suggestionPopup == null || !suggestionPopup.isShowing())
			return;

		Rect rcForReference = new Rect();
		if (guidePopup != null && guidePopup.isShowing()) {
			guidePopup.getView().getGlobalVisibleRect(rcForReference);
			// bottom becomes the guide's height, which the popup uses as its top margin so the
			// list sits below the guide.
			rcForReference.bottom -= rcForReference.top;
		} else {
			editText.getGlobalVisibleRect(rcForReference);
			rcForReference.bottom = 0;
		}

		suggestionPopup.updatePosition(rcForReference);
	}

	public void onInputChanged(String input) {
		if (suggestionPopup == null)
			return;

        // The length check rejects input that is only "=".
        if (fragment.isFormulaInput() && editText.hasFocus() && input.length() > 1) {
            Rect rcForReference = new Rect();
            if (guidePopup != null && guidePopup.isShowing()) {
				guidePopup.getView().getGlobalVisibleRect(rcForReference);
                rcForReference.bottom -= rcForReference.top;
            } else {
                editText.getGlobalVisibleRect(rcForReference);
                rcForReference.bottom = 0;
            }

            input = getTrailingName(input);
            suggestionPopup.updateSuggestions(input, rcForReference);
        } else
            suggestionPopup.hide();
	}

	public void onGuideInput(String input) {
	    if (guidePopup == null)
	        return;

		if (fragment.isFormulaInput() && editText.hasFocus() && input.length() > 1) {
            Rect rcForReference = new Rect();
            editText.getGlobalVisibleRect(rcForReference);
			guidePopup.update(input, rcForReference);
		} else
			guidePopup.hide();
	}

    public void dismissPopups() {
        if (suggestionPopup != null && suggestionPopup.isShowing())
            suggestionPopup.hide();

        if (guidePopup != null && guidePopup.isShowing())
            guidePopup.hide();
    }

	public interface DismissListener {
		public void onDismiss();
	}
}
