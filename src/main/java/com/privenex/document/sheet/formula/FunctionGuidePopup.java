/*
 * Shows a function's description under the formula box and bolds the parameter the caret is in.
 * parseFormula takes the text before the first "(" and looks it up, ignoring case, in the same
 * name and description arrays as the suggestion list. It counts the commas between "(" and the
 * selection end, then finds the matching comma-separated span in the description. Both show() and
 * hide() notify the dismiss listener. Tapping the guide text hides it.
 */
package com.privenex.document.sheet.formula;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.sheet.formula.FormulaEditHelper.DismissListener;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

public class FunctionGuidePopup {
    private View popupView;
	private TextView guideText;
	private SheetEditorFragment fragment;
	private Activity activity;
	private DismissListener dismissListener;
	private String[] functionNames;
	private String[] functionDescriptions;
	private String text;
	private int selStart, selEnd;

	FunctionGuidePopup(SheetEditorFragment fragment) {
		this.fragment = fragment;
		activity = fragment.getActivity();
		functionNames = this.fragment.getResources().getStringArray(ArrayIds.all);
		functionDescriptions = this.fragment.getResources().getStringArray(ArrayIds.sub_all);
		setupPopup();
	}

	/**
	 * Returns false when there is no "(", the name is empty, or the name is unknown. Otherwise it
	 * sets text, selStart and selEnd.
	 */
	private boolean parseFormula(String formula) {
		final int nParentheses = formula.indexOf('(');
		if (formula.length() == 0 || nParentheses == -1)
			return false;

		String functionName = formula.substring(0, nParentheses);
		if (TextUtils.isEmpty(functionName))
			return false;

        String guideText = null;
		int i = 0;
		for ( ; i < functionNames.length; i++)
        {
			if (functionNames[i].equalsIgnoreCase(functionName))
            {
				guideText = functionDescriptions[i];
                break;
            }

        }

        if (i == functionNames.length)
            return false;

		int position[] = fragment.onGetFormulaFieldSelection();
		// A caret at or before "(", or a selection past the end of the text, shows the description
		// with an empty bold range.
		if (nParentheses >= position[0] || position[1] > formula.length()) {
			this.text = guideText;
			this.selStart = this.selEnd = 0;
			return true;
		}

		final String actual = formula.substring(nParentheses, position[1]);
		int commas = 0;
		for (int j = 0; j < actual.length(); ++j)
			if (actual.charAt(j) == ',')
				++commas;

		int nowParam = 0;
		// The first parameter's start comes from the formula's "(" position, which only matches
		// the description if it begins with the same name followed by "(".
		int startIndex = nParentheses + 1;
		int endIndex = startIndex;
		// true once the start of the parameter being typed has been found
		boolean started = commas == 0;

		// Example: description "F(x,y,z)" with one comma typed. At j=3 the comma sets
		// startIndex=4, and the comma at j=5 ends the span, so "y" in [4,5) is bolded. With no
		// commas typed, the span is [2,3), which is "x".
		for (int j = 0; j < guideText.length(); ++j) {
			if (guideText.charAt(j) == ',') {
				if (!started) {
					++nowParam;
					if (commas == nowParam) {
						startIndex = j + 1;
						started = true;
					}
					continue;
				}
			} else if (!started || guideText.charAt(j) != ')') {
				continue;
			}
			endIndex = j;
			break;
		}

		// More commas than the description has leaves the bold range empty.
		if (nowParam < commas) {
			this.selStart = this.selEnd = 0;
		} else {
			this.selStart = startIndex;
			this.selEnd = endIndex;
		}

		this.text = guideText;
		return true;
	}

	private void setupPopup() {
		popupView = View.inflate(activity, LayoutIds.popover_function_guide, null);
		guideText = (TextView) popupView.findViewById(IdRes.textview_guide);

        guideText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });

		RelativeLayout docLayout = (RelativeLayout) fragment.findViewById(IdRes.docViewLayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		docLayout.addView(popupView, params);
		hide();
	}

	public View getView() {
		return popupView;
	}

	public void hide() {
		if (popupView != null && isShowing()) {
			popupView.setVisibility(View.GONE);

			if (dismissListener != null)
				dismissListener.onDismiss();
		}
	}

	public boolean isShowing() {
		return popupView != null && popupView.getVisibility() == View.VISIBLE;
	}

	void setDismissListener(DismissListener listener) {
		this.dismissListener = listener;
	}

	public void show() {
		if (popupView != null) {
			popupView.setVisibility(View.VISIBLE);

			if (dismissListener != null)
				dismissListener.onDismiss();
		}
	}

	void update(String formula, Rect rcForReference) {
	    if (guideText == null)
	        return;
	    
		if(formula.startsWith("=")) {
		    formula = formula.substring(1);
		}

		if (parseFormula(formula)) {
			// EDITABLE is needed so getEditableText can carry the bold span. clearSpans removes
			// the previous bold first.
			guideText.setText(this.text, TextView.BufferType.EDITABLE);
			guideText.getEditableText().clearSpans();

			StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
			// If the last parameter has no closing ")" or comma, startIndex can pass endIndex, and
			// then nothing is bolded.
			if (this.selStart <= this.selEnd)
				guideText.getEditableText().setSpan(boldSpan, this.selStart, this.selEnd, 0);

			// Only the left margin changes, so the top offset keeps its old value.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupView.getLayoutParams();
			layoutParams.leftMargin = rcForReference.left;
			popupView.setLayoutParams(layoutParams);

			show();
		} else {
			hide();
		}
	}
}
