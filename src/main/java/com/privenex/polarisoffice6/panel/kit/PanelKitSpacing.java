/*
 * A panel that shows and edits the current paragraph's line spacing and its space before and
 * after, through the editor engine. attach must run first: it stores the fragment, then initViews
 * reads the paragraph attributes and wires the wheels, preset buttons and radio group, and
 * applyStyle styles them. updateFromDocument copies fresh paragraph attributes back into the
 * controls while the radio listener is detached, so restoring a selection writes nothing to the
 * document. User edits leave by two paths: preset buttons and radio checks call
 * TextAPI.setLineSpacing at once, while wheel scrolls post messages to the Handler built in
 * onLayout, which writes only values that differ from what the engine reports.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.WheelButtonColumnCustom;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.panel.EditPanelCommand;

public class PanelKitSpacing extends LinearLayout implements E.EV_PARAGRAPH_MASK
{
    private Activity activity;
    private DocumentFragment fragment = null;
    /**
     * Snapshot of paragraph attributes, refreshed in initViews and updateFromDocument; the
     * onLayout handler reads its own fresh copy instead of this one.
     */
    private EV.PARAATT_INFO paraAttInfo;
    /**
     * One wheel serves all four radio types; applyLineType swaps its range, and a selected preset
     * button disables it.
     */
    private WheelButtonColumnCustom lineSpacingWheel;
    private WheelButton beforeParaWheel;
    private WheelButton afterParaWheel;
    private Button singleSpaceButton;
    private Button halfSpaceButton;
    private Button doubleSpaceButton;
    private RadioGroup lineTypeGroup;
    private TextView lineSpacingUnitText;
    private TextView lineTypeValuesText;
    /**
     * Read only by initViews and applyStyle, so setStyleType must be called before attach to have
     * any effect.
     */
    GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
    /**
     * Rebuilt on every layout pass and handed again to all three wheels.
     */
    Handler handler;

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int nId = view.getId();
            double lineSpacingValue = 0.0;
            if (nId == IdRes.button_single) {
                lineSpacingValue = 1;
            } else if (nId == IdRes.button_single_half) {
                lineSpacingValue = 1.5;
            } else if (nId == IdRes.button_double) {
                lineSpacingValue = 2;
            }

            // The wheel is disabled because the preset fixes the value; clearLineTypeCheck also
            // clears every preset button, so it must run before this button is marked selected or
            // the mark would be wiped.
            lineSpacingWheel.setEnabled(false);
            clearLineTypeCheck();
            view.setSelected(true);
            // A preset is always sent as a MULTIPLE spacing, e.g. the middle button sends 1.5.
            TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.MULTIPLE, lineSpacingValue, true);
        }
    };

    /**
     * Clears the preset highlight, reloads the wheel's range for the chosen type with
     * applyLineType, then sends whatever value the wheel reports after that reset.
     */
    private RadioGroup.OnCheckedChangeListener lineTypeCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            clearButtonSelection();

            if (i == IdRes.line_type_percentage) {
                applyLineType(1);
                TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.PERCENTAGE, lineSpacingWheel.getIntData(), true);
            } else if (i == IdRes.line_type_min) {
                applyLineType(3);
                TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.ATLEAST, lineSpacingWheel.getIntData(), true);
            } else if (i == IdRes.line_type_fix) {
                applyLineType(2);
                TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.FIX, lineSpacingWheel.getIntData(), true);
            } else if (i == IdRes.line_type_multiple) {
                applyLineType(4);
                // Multiple spacing moves in 0.25 steps, so the float reading is used; the other
                // three types use whole numbers.
                TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.MULTIPLE, lineSpacingWheel.getFloatData(), true);
            }
        }
    };

    /**
     * Only inflates the layout into this view; no child is looked up until attach calls initViews.
     */
    public PanelKitSpacing( Context context, AttributeSet attrs ) {
        super( context, attrs );
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.edit_panel_kit_spacing, this, true);
    }

    private void initViews() {
        paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
        beforeParaWheel = (WheelButton) findViewById(IdRes.fontParaSpacing_before);
        beforeParaWheel.setStyleType(styleType);
        // The third argument matches the code setValueByType uses for this wheel (9 before, 10
        // after, 8 line spacing).
        beforeParaWheel.configure(this.getContext(), 4, 9);
        beforeParaWheel.setTitle(StringIds.dm_para_before_pt, 0);
        // The wheel starts at the paragraph's current space-before value taken from the snapshot
        // above.
        beforeParaWheel.setIntRange(0, 316, 317, 1,  paraAttInfo.a_ParaTopValue, 5, StringIds.dm_para_before_pt, false);

        afterParaWheel = (WheelButton) findViewById(IdRes.fontParaSpacing_after);
        afterParaWheel.setStyleType(styleType);
        afterParaWheel.configure(this.getContext(), 4, 10);
        afterParaWheel.setTitle(StringIds.dm_para_after_pt, 0);
        afterParaWheel.setIntRange(0, 316, 317, 1, paraAttInfo.a_ParaBottomValue, 5, StringIds.dm_para_after_pt, true);

        lineSpacingUnitText = (TextView) findViewById(IdRes.line_spacing_uint_textview);

        lineSpacingWheel = (WheelButtonColumnCustom) findViewById(IdRes.fontParaSpacing_linespacing);
        lineSpacingWheel.setStyleType(styleType);
        lineSpacingWheel.configure(this.getContext(), 4, 8);

        singleSpaceButton = (Button)findViewById(IdRes.button_single);
        singleSpaceButton.setOnClickListener(buttonClickListener);
        halfSpaceButton = (Button)findViewById(IdRes.button_single_half);
        halfSpaceButton.setOnClickListener(buttonClickListener);
        doubleSpaceButton = (Button)findViewById(IdRes.button_double);
        doubleSpaceButton.setOnClickListener(buttonClickListener);

        lineTypeGroup = (RadioGroup)findViewById(IdRes.rg_line_type);
        lineTypeGroup.setOnCheckedChangeListener(lineTypeCheckListener);
        // Document type 3 hides the percentage and at-least choices and type 1 hides only
        // percentage; applyStyle mirrors this by giving the first visible radio the top
        // background.
        if (fragment.getDocInfo().getDocType() == 3) {
            findViewById(IdRes.line_type_percentage).setVisibility(View.GONE);
            findViewById(IdRes.line_type_min).setVisibility(View.GONE);
        } else if (fragment.getDocInfo().getDocType() == 1) {
            findViewById(IdRes.line_type_percentage).setVisibility(View.GONE);
        }

        // Starts in the MULTIPLE configuration, 0.25 to 100 in 0.25 steps, the same as
        // applyLineType(4).
        lineSpacingWheel.setRange(0.25f, 100.0f, 0.25f, 3, StringIds.dm_para_line_spacing_percent);
        lineSpacingWheel.setTitleVisibility(View.GONE);

        lineTypeValuesText = (TextView) findViewById(IdRes.line_type_values);
    }

    /**
     * The listener is detached around clearCheck so unchecking does not reach onCheckedChanged and
     * send a spacing change, then attached again; callers that must stay silent afterwards detach
     * it themselves.
     */
    private void clearLineTypeCheck() {
        clearButtonSelection();
        lineTypeGroup.setOnCheckedChangeListener(null);
        lineTypeGroup.clearCheck();
        lineTypeGroup.setOnCheckedChangeListener(lineTypeCheckListener);
    }

    private void clearButtonSelection() {
        if (singleSpaceButton.isSelected()) {
            singleSpaceButton.setSelected(false);
        }

        if (halfSpaceButton.isSelected() ) {
            halfSpaceButton.setSelected(false);
        }

        if (doubleSpaceButton.isSelected()) {
            doubleSpaceButton.setSelected(false);
        }
    }

    // 1: percentage, 2: fixed, 3: at least, 4: multiple
    private void applyLineType(int lineSpacingType) {
        // Any radio type takes a free value, so this undoes the disabling done when a preset
        // button was picked.
        lineSpacingWheel.setEnabled(true);

        switch (lineSpacingType) {
            case 3:
                lineSpacingWheel.setIntRange(0, 200, 201, 1, 12.0, 1, StringIds.dm_para_line_spacing_percent, false);
                lineSpacingWheel.setTitleVisibility(View.GONE);
                break;
            case 2:
                // Fixed spacing starts at 1 while at-least starts at 0; both use 12.0 where
                // percentage uses 160.0.
                lineSpacingWheel.setIntRange(1, 200, 201, 1, 12.0, 1, StringIds.dm_para_line_spacing_percent, false);
                lineSpacingWheel.setTitleVisibility(View.GONE);
                break;
            case 1:
                lineSpacingWheel.setIntRange(0, 500, 501, 1, 160.0, 1, StringIds.dm_para_line_spacing_percent, false);
                lineSpacingWheel.setTitleVisibility(View.GONE);
                break;
            case 4:
                lineSpacingWheel.setRange(0.25f, 100.0f, 0.25f, 3, StringIds.dm_para_line_spacing_percent);
                lineSpacingWheel.setTitleVisibility(View.GONE);
                // An unknown type code changes nothing but leaves the wheel enabled with its
                // previous range.
                break;
        }
    }

    /**
     * Preset buttons are drawn as a left, center and right segment, and the four radios as a top,
     * middle, middle and bottom stack.
     */
    protected void applyStyle() {
        RadioButton rb;
        GUIStyleInfo.applyMultiLeftBackground(singleSpaceButton, styleType);
        GUIStyleInfo.applyMultiCenterBackground(halfSpaceButton, styleType);
        GUIStyleInfo.applyMultiRightBackground(doubleSpaceButton, styleType);


        rb = (RadioButton) findViewById(IdRes.line_type_percentage);
        GUIStyleInfo.applyMultiTopBackground(rb, styleType);
        rb = (RadioButton) findViewById(IdRes.line_type_min);
        GUIStyleInfo.applyMultiMiddleBackground(rb, styleType);
        rb = (RadioButton) findViewById(IdRes.line_type_fix);
        GUIStyleInfo.applyMultiMiddleBackground(rb, styleType);
        rb = (RadioButton) findViewById(IdRes.line_type_multiple);
        GUIStyleInfo.applyMultiBottomBackground(rb, styleType);
        // When leading radios are hidden, the first visible one is restyled as the top: fix for
        // document type 3, min for type 1.
        if (fragment.getDocInfo().getDocType() == 3) {
            rb = (RadioButton) findViewById(IdRes.line_type_fix);
            GUIStyleInfo.applyMultiTopBackground(rb, styleType);
        } else if (fragment.getDocInfo().getDocType() == 1) {
            rb = (RadioButton) findViewById(IdRes.line_type_min);
            GUIStyleInfo.applyMultiTopBackground(rb, styleType);
        }

        // Every radio gets the same style-dependent selector drawable at its left edge.
        int selector = GUIStyleInfo.getRadioSelector(styleType);

        rb = (RadioButton) findViewById(IdRes.line_type_percentage);
        rb.setCompoundDrawablesWithIntrinsicBounds(selector, 0, 0, 0);
        rb = (RadioButton) findViewById(IdRes.line_type_min);
        rb.setCompoundDrawablesWithIntrinsicBounds(selector, 0, 0, 0);
        rb = (RadioButton) findViewById(IdRes.line_type_fix);
        rb.setCompoundDrawablesWithIntrinsicBounds(selector, 0, 0, 0);
        rb = (RadioButton) findViewById(IdRes.line_type_multiple);
        rb.setCompoundDrawablesWithIntrinsicBounds(selector, 0, 0, 0);
    }

    public void updateFromDocument() {
        paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

        // clearLineTypeCheck reattaches the listener, so it is removed again here and restored
        // only at the end, keeping the check() calls below from writing spacing back to the
        // document.
        clearLineTypeCheck();
        lineTypeGroup.setOnCheckedChangeListener(null);

        // a_LineSpace uses the same codes as applyLineType: 4 multiple, 3 at least, 2 fixed, 1
        // percentage.
        if (paraAttInfo.a_LineSpace == 4) {
            // Exact comparison works for 1, 1.5 and 2 because each is exact in binary floating
            // point, so a stored 1.5 lights the middle button.
            if (paraAttInfo.a_LineSpaceValue == 1) {
                singleSpaceButton.setSelected(true);
                lineSpacingWheel.setEnabled(false);
            } else if (paraAttInfo.a_LineSpaceValue == 1.5) {
                halfSpaceButton.setSelected(true);
                lineSpacingWheel.setEnabled(false);
            } else if (paraAttInfo.a_LineSpaceValue == 2) {
                doubleSpaceButton.setSelected(true);
                lineSpacingWheel.setEnabled(false);
            } else {
                // Any other multiple, such as 1.3, goes to the wheel with the multiple radio
                // checked.
                applyLineType(4);
                lineTypeGroup.check(IdRes.line_type_multiple);
                lineSpacingWheel.setFloatValue((float) paraAttInfo.a_LineSpaceValue, false);
                lineSpacingWheel.setEnabled(true);

                // values off the 0.25 step are written back as the wheel's value
                int multipleValue = (int) (paraAttInfo.a_LineSpaceValue * 100);
                // For 1.3, 1.3 * 100 is 130 and 130 % 25 is 5, so the wheel's value is written
                // back; 1.75 gives 175 % 25 == 0 and nothing is written.
                if (0 != multipleValue % 25) {
                    float value = lineSpacingWheel.getFloatData();
                    TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.MULTIPLE, value, false);
                }
            }
        } else if (paraAttInfo.a_LineSpace == 3) {
            applyLineType(3);
            lineTypeGroup.check(IdRes.line_type_min);
            // At-least, fixed and percentage values are truncated for the wheel, so 12.5 shows as
            // 12; no write-back happens for them.
            lineSpacingWheel.setIntValue((int) paraAttInfo.a_LineSpaceValue, false);

        } else if (paraAttInfo.a_LineSpace == 2) {
            applyLineType(2);
            lineTypeGroup.check(IdRes.line_type_fix);
            lineSpacingWheel.setIntValue((int) paraAttInfo.a_LineSpaceValue, false);

        } else if (paraAttInfo.a_LineSpace == 1) {
            applyLineType(1);
            lineTypeGroup.check(IdRes.line_type_percentage);
            lineSpacingWheel.setIntValue((int) paraAttInfo.a_LineSpaceValue, false);
        }

        lineTypeGroup.setOnCheckedChangeListener(lineTypeCheckListener);

        // Paragraph spacing is restored for every line-spacing case, after the listener is back.
        beforeParaWheel.setIntValue(paraAttInfo.a_ParaTopValue, false);
        afterParaWheel.setIntValue(paraAttInfo.a_ParaBottomValue, false);
    }

    /**
     * The fragment is stored first because initViews and applyStyle read its document type, and
     * initViews must precede applyStyle, which uses the button fields it fills.
     */
    public void attach(DocumentFragment fragment, EditPanelCommand editPanelCommand) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();

        initViews();
        applyStyle();
    }

    /**
     * Reapplies label texts to views found in initViews, so this needs attach to have run.
     */
    public void refreshLabels() {
        lineSpacingUnitText.setText(StringIds.dm_line_spacing);
        lineTypeValuesText.setText(StringIds.string_editpanel_value_line);

        beforeParaWheel.setTitle(StringIds.dm_para_before_pt, 0);
        afterParaWheel.setTitle(StringIds.dm_para_after_pt, 0);
    }

    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // message 0: line spacing, 1: space before, 2: space after
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                    {
                        // If no radio is checked, e.g. while a preset button is active, the type
                        // stays NONE and the value 0.
                        TextAPI.LINE_SPACING_TYPE lineSpacingType = TextAPI.LINE_SPACING_TYPE.NONE;
                        float lineSpacingValue = 0;
                        if (lineTypeGroup.getCheckedRadioButtonId() == IdRes.line_type_percentage) {
                            lineSpacingType = TextAPI.LINE_SPACING_TYPE.PERCENTAGE;
                            lineSpacingValue = lineSpacingWheel.getIntData();
                        } else if (lineTypeGroup.getCheckedRadioButtonId() == IdRes.line_type_min) {
                            lineSpacingType = TextAPI.LINE_SPACING_TYPE.ATLEAST;
                            lineSpacingValue = lineSpacingWheel.getIntData();
                        } else if (lineTypeGroup.getCheckedRadioButtonId() == IdRes.line_type_fix) {
                            lineSpacingType = TextAPI.LINE_SPACING_TYPE.FIX;
                            lineSpacingValue = lineSpacingWheel.getIntData();
                        } else if (lineTypeGroup.getCheckedRadioButtonId() == IdRes.line_type_multiple) {
                            lineSpacingType = TextAPI.LINE_SPACING_TYPE.MULTIPLE;
                            lineSpacingValue = lineSpacingWheel.getFloatData();
                        }

                        EV.PARAATT_INFO lineInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
                        // The engine's current value is compared as a float to skip redundant
                        // writes; only the number is compared, so a type change with an equal
                        // number is not sent from here, only from the radio listener.
                        if (Float.compare((float) lineInfo.a_LineSpaceValue, lineSpacingValue) != 0) {
                            TextAPI.getInstance().setLineSpacing(lineSpacingType, lineSpacingValue, true);
                        }
                        break;
                    }
                    case 1:
                    {
                        int paraBeforeValue = beforeParaWheel.getIntData();

                        EV.PARAATT_INFO beforeParaInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
                        // Space before is written only when it differs from what the engine
                        // reports now.
                        if (beforeParaInfo.a_ParaTopValue != paraBeforeValue) {
                            TextAPI.getInstance().setParaSpacingBefore(paraBeforeValue);
                        }
                        break;
                    }
                    case 2:
                    {
                        int paraAfterValue = afterParaWheel.getIntData();

                        EV.PARAATT_INFO afterParaInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
                        // Same rule for space after.
                        if (afterParaInfo.a_ParaBottomValue != paraAfterValue) {
                            TextAPI.getInstance().setParaSpacingAfter(paraAfterValue);
                        }
                        break;
                    }
                }
            }
        };

        // The second argument is the message code each wheel posts, matching the switch above.
        beforeParaWheel.setHandler(handler, 1);
        afterParaWheel.setHandler(handler, 2);
        lineSpacingWheel.setHandler(handler, 0);
    }

    public void resetWheels() {
        Handler handler = new Handler();
        // Resets each wheel's gallery; the wheels keep the handler set in onLayout.
        beforeParaWheel.resetGallery();
        afterParaWheel.resetGallery();
        lineSpacingWheel.resetGallery();
    }

    // type 8: line spacing, 9: space before, 10: space after
    public void setValueByType(int type, int value) {
        // Line spacing only moves the wheel, while space before and after also write straight to
        // the engine; any other type is ignored.
        switch(type) {
            case 8:
                lineSpacingWheel.setIntValue(value, false);
                break;
            case 9:
                beforeParaWheel.setIntValue(value, false);
                TextAPI.getInstance().setParaSpacingBefore(value);
                break;
            case 10:
                afterParaWheel.setIntValue(value, false);
                TextAPI.getInstance().setParaSpacingAfter(value);
                break;
        }
    }

    public void setStyleType( GUIStyleInfo.StyleType type ) {
        // Only stores the style; nothing is restyled until attach runs initViews and applyStyle.
        styleType = type;
    }
}
