/*
 * Shows a single integer editor for a sheet conditional-format rule and returns the entered value
 * to the caller. onCreate reads the title, description, field type and starting value from the
 * Intent. It picks the allowed range from the title resource, caps the digit count, and opens a
 * number-input popup anchored to the edit box. The sign is kept apart from the digits, as the tag
 * ("" or "-") of the plus-minus toggle button, and onAction joins tag and digits when parsing. A
 * TextWatcher resets or clamps bad text and enables the action-bar button only for usable text.
 */
package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ui.ToolbarActivity;
import app.core.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.message.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.office.util.TouchTextHelper;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;

import java.util.Locale;

public class SheetCFOneInputActivity extends ToolbarActivity implements ActionBarView.ActionBarListener {
    /**
     * Holds only the digits; the sign is carried by the toggle button's tag and is joined on in
     * onAction.
     */
    protected EditText numberEditText;
    private TextView nameTextView;

    /**
     * Read from "key_filed_type"; the watcher clamps out-of-range numbers only when this equals
     * 35.
     */
    private int fieldType;
    private int maxValue;
    private int minValue;
    /**
     * Character counts of minValue and maxValue as decimal text, set by applyLengthFilter; for the
     * default range -65565 gives 6 and 65565 gives 5.
     */
    private int minLength;
    private int maxLength;
    /**
     * Assigned only in onAction, just before it is sent back in the result.
     */
    private int resultValue;
    private int titleResId;
    private int descriptionResId;

    /**
     * Starting value from the Intent; any "-" is removed below so the edit box shows digits only.
     */
    private String valueText;

    private CommonNumberInputPopupWindow numberInputPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.sheet_cf_one_input);
        fieldType = getIntent().getIntExtra("key_filed_type", 0);
        titleResId = getIntent().getIntExtra("key_title_text", 0);
        descriptionResId = getIntent().getIntExtra("key_description_text", 0);
        // Callers must supply this extra: valueText is used here
        // without a null check.
        valueText = getIntent().getStringExtra("key_filed_get_value");
        GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eSheet;
        actionBarHelper = new DocumentActionBar3(this, this, ActionBarDefine.ActionBarType.SHEET_CF_ONE_INPUT, styleType);
        actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, titleResId);
        actionBarHelper.showBar();

        this.nameTextView = (TextView) findViewById(IdRes.edit_name);
        this.nameTextView.setText(descriptionResId);

        this.numberEditText = (EditText) findViewById(IdRes.edit_num);
        final ImageButton toggle = (ImageButton) findViewById(IdRes.plus_minus_toggle_image_button_1);

        //  Show number without "-" and set the toggle to minus
        if (valueText.contains("-")) {
            valueText = valueText.replace("-", "");
            toggle.setImageResource(DrawableRes.btn_minus);
            toggle.setTag("-");
        }

        this.numberEditText.setText(valueText);

        // Attached after the initial setText, so the starting value does not pass through the
        // watcher's range checks.
        this.numberEditText.addTextChangedListener(this.textWatcher);

        //userInput이 없는 최초 상태는 btn 비활성화
        if (this.numberEditText.getText().toString().length() == 0) {
            this.actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
        } else {
            this.actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
        }

        //Value 범위 지정
        switch (titleResId) {
            default:
                this.minValue = -65565;
                this.maxValue = 65565;
                break;
            case StringIds.dm_conditional_format_top_10:
            case StringIds.dm_conditional_format_bottom_10:
                this.minValue = 0;
                this.maxValue = 1000;
                //  Don't use plus-minus-toggle-button
                toggle.setVisibility(View.GONE);
                break;
            case StringIds.dm_conditional_format_top_10_percent:
            case StringIds.dm_conditional_format_bottom_10_percent:
                this.minValue = 0;
                this.maxValue = 100;
                //  Don't use plus-minus-toggle-button
                toggle.setVisibility(View.GONE);
                //  "%" textview visible true
                TextView textView = (TextView) findViewById(IdRes.percent_textview);
                textView.setVisibility(View.VISIBLE);
                break;
        }

        // Must run after the switch because the length limits are derived from the chosen minValue
        // and maxValue.
        applyLengthFilter();

        this.numberInputPopup = CommonNumberInputPopupWindow.create(this);
        CommonNumberInputPopupWindow.NumberInputListener inputListener = new CommonNumberInputPopupWindow.NumberInputListener() {

            @Override
            public void onInput(String value) {

                // For example with maxValue 100 and text "100", selecting all lets the next digit
                // replace the text instead of being blocked by the 3-character length filter.
                if (numberEditText.getText().toString().equals(String.valueOf(maxValue))) {
                    //  Select the whole number when it has reached the maximum value
                    int endPos = numberEditText.getText().toString().length();
                    numberEditText.setSelection(0, endPos);
                }

                numberEditText.requestFocus();
            }
        };
        this.numberInputPopup.setInputListener(inputListener);
        this.numberInputPopup.setCancelable(false);
        this.numberInputPopup.setGravity(Gravity.NO_GRAVITY);
        this.numberInputPopup.setAnimated(false);
        // The popup gets the same bounds as the watcher, so both enforce one range.
        this.numberInputPopup.setAnchorView(this.numberEditText);
        this.numberInputPopup.setMinValue(this.minValue);
        this.numberInputPopup.setMaxValue(this.maxValue);
        this.numberInputPopup.setInputType(CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER);

        //  keyboard appears when user selects the edit-text-box
        this.numberEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // onEditTouch returns true, so the event is consumed and the EditText's own touch
                // handling does not run.
                return onEditTouch(v, event);
            }
        });

        //  Show the number input popup after edit text appears on the screen
        this.numberEditText.post(new Runnable() {
            @Override
            public void run() {
                focusAndSelectInput();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (this.numberEditText != null) {
            DisplayUtil.hideKeyboard(this.numberEditText.getRootView());
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs before super so the toggle icon matches the saved sign; a saved "" gives plus, any
        // other string gives minus.
        ImageButton toggle = (ImageButton) findViewById(IdRes.plus_minus_toggle_image_button_1);
        if (savedInstanceState.getString("toggle_button").equals("")) {
            toggle.setImageResource(DrawableRes.btn_plus);
            toggle.setTag("");
        } else {
            toggle.setImageResource(DrawableRes.btn_minus);
            toggle.setTag("-");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        ImageButton toggle = (ImageButton) findViewById(IdRes.plus_minus_toggle_image_button_1);
        // The sign exists only as this tag, so it is saved explicitly to survive recreation.
        savedInstanceState.putString("toggle_button", (String) toggle.getTag());

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onAction(int id) {
        // Empty text makes the action a no-op and the screen stays open.
        if (!TextUtils.isEmpty(this.numberEditText.getText().toString())) {
            //  plus-minus toggle button will take a value
            ImageButton image = (ImageButton) findViewById(IdRes.plus_minus_toggle_image_button_1);

            //  Internal value 정수 변환 필요
            this.resultValue = Integer.parseInt((String) image.getTag() + this.numberEditText.getText().toString());

            SheetCFData cfData = new SheetCFData();
            cfData.setValue(this.resultValue);
            Intent intent = new Intent();
            intent.putExtra("key_sheet_cf_data", cfData);
            this.setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Runs after every edit, including its own setText calls, which re-enter it with the new text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {

            int intNum = 0;
            boolean rangeErrFlag = false;

            //  비어있을 때는 0으로 표기학 위해
            if (editable.length() != 0) {
                int inputStringLen = numberEditText.getText().toString().length();
                //-(-1)을 카운트 하지 않기 위해
                if (inputStringLen >= minLength || (minValue < 0 && inputStringLen == minLength - 1)) {
                    try {
                        intNum = Integer.valueOf(numberEditText.getText().toString());
                    } catch (java.lang.NumberFormatException e) {
                        // Not a number: fall back to the bound matching the sign
                        if (numberEditText.getText().toString().contains("-")) {
                            numberEditText.setText(minValue + "");
                        } else {
                            numberEditText.setText(maxValue + "");
                        }
                        // Set so that the clamp below does not run on text that was just replaced
                        // with a bound.
                        rangeErrFlag = true;
                        showRangeError();
                    }
                    if (!rangeErrFlag) {
                        // Example for the 0..100 range: "150" gives min(max(150, 0), 100) = 100,
                        // the text becomes "100" with the cursor at the end, and the range toast
                        // is shown.
                        if (fieldType == 35) {
                            if (intNum < minValue || intNum > maxValue) {
                                intNum = Math.min(Math.max(intNum, minValue), maxValue);
                                numberEditText.setText(String.format(Locale.getDefault(), "%d", intNum));
                                numberEditText.setSelection(numberEditText.getText().toString().length());
                                showRangeError();
                            }
                        }
                    }
                }
            }

            //입력값이 없을때의 조건구문
            String inputString = numberEditText.getText().toString();
            // Disables the button, writes "0" (intNum is still 0), and selects it so the next
            // digit replaces it; that setText re-enters this watcher with "0".
            if (TextUtils.isEmpty(inputString)) {
                actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
                numberEditText.setText(String.format(Locale.getDefault(), "%d", intNum));
                numberEditText.setSelection(0, numberEditText.getText().length());
                showRangeError();
            } else if (inputString.matches("^\\s*$") || inputString.matches("^\\.*$") || inputString.matches("^-*$")) {
                actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
            } else {
                actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    // Handle value setting range - set the maximum digit
    private void applyLengthFilter() {
        InputFilter[] filters = new InputFilter[1];
        // For example maxValue 1000 formats as "1000", giving 4, so the filter blocks a fifth
        // character.
        this.maxLength = String.format(Locale.getDefault(), "%d", this.maxValue).length();
        this.minLength = String.format(Locale.getDefault(), "%d", this.minValue).length();
        filters[0] = new InputFilter.LengthFilter(maxLength);
        this.numberEditText.setFilters(filters);

    }

    // Show toast message when user inputs value out of range
    private void showRangeError() {
        // The resource is formatted with minValue then maxValue, so it must take two integer
        // arguments in that order.
        String sRangeInfo = getResources().getString(StringIds.dm_value_field_err);
        if (sRangeInfo != null) {
            ToastManager.instance.showCentered(this, String.format(sRangeInfo, this.minValue, this.maxValue));
        }
    }

    protected boolean onEditTouch(View view, MotionEvent event) {
        EditText editText = (EditText) view;
        // Moves the cursor to the touched character, then shows the popup if it is hidden.
        int offset = TouchTextHelper.getTouchOffset(editText, event, this);
        editText.setSelection(offset);

        if (!this.numberInputPopup.isShowing()) {
            this.numberInputPopup.show();
        }

        return true;
    }

    protected void focusAndSelectInput() {
        // Selecting the whole text lets the first popup input replace the starting value.
        this.numberEditText.requestFocus();
        this.numberEditText.setSelection(0, this.numberEditText.getText().length());
        this.numberInputPopup.show();
    }

    /**
     * Flips the tag between "" and "-" and swaps the icon. The digits are untouched, so the sign
     * takes effect only when onAction parses. The popup is reopened only while the edit box has
     * focus.
     */
    public void onClickPlusMinusToggleButton(View view) {
        // Toggle between positive and negative sign
        if (((String) view.getTag()).equals("")) {
            ((ImageButton) view).setImageResource(DrawableRes.btn_minus);
            view.setTag("-");
        } else {
            ((ImageButton) view).setImageResource(DrawableRes.btn_plus);
            view.setTag("");
        }

        if (!this.numberInputPopup.isShowing() && this.numberEditText.isFocused()) {
            this.numberInputPopup.show();
        }
    }
}
