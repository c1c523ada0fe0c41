/*
 * Base for single-line text input dialogs: subclasses supply the hint, title, confirm action and
 * data through abstract hooks, while this class builds the edit field and wires up the buttons.
 * onCreateDialog only adjusts the window. onStart builds a new ExEditText, runs the base start,
 * then fetches the OK button, attaches the click and text listeners and styles the title. It then
 * calls setupListeners, setupContent and loadData in that order. The OK button stays enabled only
 * while the field holds at least one character.
 */
package com.privenex.document.baseframe;

import com.privenex.common.dialog.DialogViewType;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.core.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.dialog.DialogHostFragment;
import com.privenex.common.message.ToastManager;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.ExEditText;

/**
 *
 * TextInputDialog
 * 배경: 여러가지 입력창들의 기반이 되는 클래스
 *
 */
abstract public class TextInputDialog extends DialogHostFragment{

	protected Activity activity;
	/**
	 * Replaced with a new instance on each onStart call, so hooks should read it through this
	 * field rather than keep their own reference.
	 */
	protected ExEditText editText;
	/**
	 * Assigned in onStart after super.onStart(); null before then.
	 */
	protected Button 	okButton;

	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

	/**
	 * Sets default button and title resource ids and keeps the fragment's activity, which
	 * showFieldError later uses for resources and the toast context; the fragment must already be
	 * attached, since getActivity() is read here.
	 */
	public TextInputDialog(DocumentFragment frag) {
		positiveTextResId = StringIds.cm_btn_done;
		negativeTextResId = StringIds.cm_btn_cancel;
		titleResId 		  = StringIds.dm_page_move;
		activity 		  = frag.getActivity();
	}

	/**
	 * Called from the OK click before the dialog is dismissed.
	 */
	abstract protected void onConfirm();
	abstract protected int getHintResId();
	abstract protected int getTitleResId();

	abstract protected void setupContent();
	abstract protected void setupListeners();
	/**
	 * Called after updateButtonState on every text change; the default does nothing.
	 */
	protected void onInputChanged() {};

	@Override
	public void onDialogEvent(DialogViewType type, Object... args) {
		// .. dummy.
	}

	private int hintResId;
	/**
	 * Relies on the base call to have set the inherited dialog field; the base call's return value
	 * is ignored and that field is returned instead.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		// 소프트 키보드를 보이게 하고 배경 어둡게 하기를 해제한다.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		return dialog;
	}

    @Override
    public void onStart() {

    	editText = new ExEditText(getActivity());
    	editText.setBackgroundResource(DrawableRes.textfield_selector_pdf);
    	editText.setTextColor(getActivity().getResources().getColor(ColorRes.cm_edit_text_normal));
    	// OR-ing keeps whatever input type bits the field already has and only adds the
    	// no-suggestions flag.
    	int imeAction = editText.getInputType();
    	editText.setInputType( imeAction | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

    	editText.setSingleLine();
    	int paddingS = DisplayUtil.dpToPx(getActivity(), 10.0f);
    	int paddingL = DisplayUtil.dpToPx(getActivity(), 20.0f);
    	// The view is installed with the small and large paddings alternating, 10dp and 20dp
    	// converted to pixels by DisplayUtil for this activity.
    	dialog.setView(editText, paddingS, paddingL, paddingS, paddingL);

    	updateHint();
    	editText.requestFocus();

        // The button lookup that follows depends on this base start having run first.
        super.onStart();

        okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Takes over the click on the positive button so onConfirm runs first and the dialog is
        // dismissed afterwards, guarded in case the dialog field is null.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onConfirm();
                if (dialog != null) {
                	dialog.dismiss();
                }
            }
        });

        // Added before loadData, so text a subclass sets while loading also updates the OK button.
        editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateButtonState();
				onInputChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
        });

        // The title text comes from the getTitleResId() hook here, not from the titleResId set in
        // the constructor.
        if ( titleView != null ) {
        	GUIStyleInfo.applyTitleBackground( titleView, styleType);
        	titleView.setTextColor(Color.WHITE);
        	titleView.setText( getTitleResId());
        }

        // Runs once before any typing, so an empty field starts with OK disabled.
        updateButtonState();
        setupListeners();
        setupContent();
        // Runs last, after listeners and content are set up.
        loadData();
    }

    /**
     * Shows a centred toast from a format string given two arguments, the constant 1 and
     * fieldIndex; for fieldIndex 3 the call is String.format(strMessage, 1, 3).
     */
    protected void showFieldError(int fieldIndex) {

		String strMessage = activity.getResources().getString(StringIds.dm_value_field_err);

		ToastManager.instance.showCentered(activity.getBaseContext(),
												String.format(strMessage, 1, fieldIndex));
    }

    /**
     * TextUtils.isEmpty is true only for null or zero length, so a single space already enables
     * OK.
     */
    private void updateButtonState() {
        String strName = editText.getText().toString();
        if (TextUtils.isEmpty(strName))
        	okButton.setEnabled(false);
        else{
        	okButton.setEnabled(true);
        }
    }

    /**
     * Stores the subclass hint id in hintResId before applying it to the field.
     */
    private void updateHint(){
    	hintResId = getHintResId();
    	editText.setHint(hintResId);
	}

    /**
     * Sets the field's hint from the id stored by the last updateHint call.
     */
    public void refreshHint(int hintResId){
    	editText.setHint(this.hintResId);
    }

	protected abstract void loadData();

	/**
	 * True only while the dialog exists and is showing.
	 */
	public boolean isDialogShowing(){
    	return ( dialog != null && dialog.isShowing() ) ? true : false;
    }

	/** Told the new name the user confirmed for the list row at listPos. */
	public interface RenameListener {
		void onRename(int listPos, String input);
	}
}
