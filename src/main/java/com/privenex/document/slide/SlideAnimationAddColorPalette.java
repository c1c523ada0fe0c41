/*
 * A 24-swatch color picker built from three RadioGroups of eight CommonColorRadioButtons each. A
 * RadioGroup keeps only its own buttons mutually exclusive, so the check listener clears the other
 * two groups, leaving at most one swatch checked across the panel. The chosen color lives in
 * color. Changes are signalled to an optional Handler.Callback with an empty Message, either when
 * a swatch becomes checked or when an already checked swatch is clicked. ignoreCheckClick stops
 * one tap from notifying twice. setColor selects a matching swatch in code without notifying.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.ViewIds;
import com.privenex.polarisoffice6.panel.kit.CommonColorRadioButton;

import app.ui.ToolbarBitmaps;

public class SlideAnimationAddColorPalette extends LinearLayout
{
    private int color = 0x00000000;
    private int lastColor;
    /**
     * Group 0 holds buttons 0 to 7, group 1 holds 8 to 15, and group 2 holds 16 to 23.
     */
    private RadioGroup[] radioGroups = null;
    private CommonColorRadioButton[] colorButtons = null;

    // set while a check change already notified the handler, so the following click does not notify again
    private boolean ignoreCheckClick = false;
    /**
     * Receives an empty Message, so it learns only that a change happened and must call getColor
     * to read the value.
     */
    private Handler.Callback colorChangeHandler = null;

    /**
     * One entry per swatch in order. Entries beyond 24 are ignored.
     */
    private int[] defaultColors = null;

    /**
     * Set to false only during setColor, so a check made in code does not reach the callback.
     */
    private boolean notifyOnCheck = true;

    public SlideAnimationAddColorPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void clearChecks() {
        radioGroups[0].clearCheck();
        radioGroups[1].clearCheck();
        radioGroups[2].clearCheck();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the panel inflates into this layout and the findViewById calls
        // below can find its children.
        inflater.inflate(LayoutIds.slideanimation_color_panel, this, true);

        radioGroups = new RadioGroup[3];
        radioGroups[0] = (RadioGroup)findViewById(ViewIds.RadioGroup0);
        radioGroups[1] = (RadioGroup)findViewById(ViewIds.RadioGroup1);
        radioGroups[2] = (RadioGroup)findViewById(ViewIds.RadioGroup2);

        colorButtons = new CommonColorRadioButton[24];
        colorButtons[0] = (CommonColorRadioButton)radioGroups[0].findViewById(ViewIds.CommonColorRadioButton0);
        colorButtons[1] = (CommonColorRadioButton)radioGroups[0].findViewById(ViewIds.CommonColorRadioButton1);
        colorButtons[2] = (CommonColorRadioButton)radioGroups[0].findViewById(ViewIds.CommonColorRadioButton2);
        colorButtons[3] = (CommonColorRadioButton)radioGroups[0].findViewById(ViewIds.CommonColorRadioButton3);
        colorButtons[4] = (CommonColorRadioButton)radioGroups[0].findViewById(ViewIds.CommonColorRadioButton4);
        colorButtons[5] = (CommonColorRadioButton)radioGroups[0].findViewById(ViewIds.CommonColorRadioButton5);
        colorButtons[6] = (CommonColorRadioButton)radioGroups[0].findViewById(ViewIds.CommonColorRadioButton6);
        colorButtons[7] = (CommonColorRadioButton)radioGroups[0].findViewById(ViewIds.CommonColorRadioButton7);
        colorButtons[8] = (CommonColorRadioButton)radioGroups[1].findViewById(ViewIds.CommonColorRadioButton8);
        colorButtons[9] = (CommonColorRadioButton)radioGroups[1].findViewById(ViewIds.CommonColorRadioButton9);
        colorButtons[10] = (CommonColorRadioButton)radioGroups[1].findViewById(ViewIds.CommonColorRadioButton10);
        colorButtons[11] = (CommonColorRadioButton)radioGroups[1].findViewById(ViewIds.CommonColorRadioButton11);
        colorButtons[12] = (CommonColorRadioButton)radioGroups[1].findViewById(ViewIds.CommonColorRadioButton12);
        colorButtons[13] = (CommonColorRadioButton)radioGroups[1].findViewById(ViewIds.CommonColorRadioButton13);
        colorButtons[14] = (CommonColorRadioButton)radioGroups[1].findViewById(ViewIds.CommonColorRadioButton14);
        colorButtons[15] = (CommonColorRadioButton)radioGroups[1].findViewById(ViewIds.CommonColorRadioButton15);
        colorButtons[16] = (CommonColorRadioButton)radioGroups[2].findViewById(ViewIds.CommonColorRadioButton16);
        colorButtons[17] = (CommonColorRadioButton)radioGroups[2].findViewById(ViewIds.CommonColorRadioButton17);
        colorButtons[18] = (CommonColorRadioButton)radioGroups[2].findViewById(ViewIds.CommonColorRadioButton18);
        colorButtons[19] = (CommonColorRadioButton)radioGroups[2].findViewById(ViewIds.CommonColorRadioButton19);
        colorButtons[20] = (CommonColorRadioButton)radioGroups[2].findViewById(ViewIds.CommonColorRadioButton20);
        colorButtons[21] = (CommonColorRadioButton)radioGroups[2].findViewById(ViewIds.CommonColorRadioButton21);
        colorButtons[22] = (CommonColorRadioButton)radioGroups[2].findViewById(ViewIds.CommonColorRadioButton22);
        colorButtons[23] = (CommonColorRadioButton)radioGroups[2].findViewById(ViewIds.CommonColorRadioButton23);

        int[] theCopy = getContext().getResources().getIntArray(ArrayIds.slide_animation_color_list_default);
        defaultColors = new int[theCopy.length];
        System.arraycopy(theCopy, 0, defaultColors, 0, theCopy.length);

        CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The parent identifies which group was checked, and the other two are cleared.
                // Clearing them fires unchecked callbacks, and the isChecked test ignores those.
                ViewParent parent = buttonView.getParent();
                if (isChecked) {
                    // Keeps the color that was current before this check.
                    lastColor = color;
                    color = ((CommonColorRadioButton)buttonView).getColor();

                    if (parent != radioGroups[0]) {
                        radioGroups[0].clearCheck();
                    }
                    if (parent != radioGroups[1]) {
                        radioGroups[1].clearCheck();
                    }
                    if (parent != radioGroups[2]) {
                        radioGroups[2].clearCheck();
                    }
                    if (notifyOnCheck && colorChangeHandler != null) {
                        // A user tap toggles the check before CompoundButton runs onClick. This
                        // flag makes the click that follows skip its own notification. Example: a
                        // tap on an unchecked swatch notifies here and sets the flag. The click
                        // then sees the flag, skips, and resets it.
                        ignoreCheckClick = true;
                        Message msg = new Message();
                        colorChangeHandler.handleMessage(msg);
                    }
                }
            }
        };

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a swatch that is already checked fires no check change, so the
                // notification comes from here with the flag false.
                if (((CommonColorRadioButton)v).isChecked()) {
                    if (colorChangeHandler != null && !ignoreCheckClick) {
                        Message msg = new Message();
                        colorChangeHandler.handleMessage(msg);
                    }
                    ignoreCheckClick = false;
                }
            }
        };

        for (int index = 0; index < 24; index++) {
            // If the resource array has 20 entries, buttons 20 to 23 fall back to opaque white
            // (0xFFFFFFFF).
            if (index < defaultColors.length) {
                colorButtons[index].setColor(defaultColors[index]);
            } else {
                colorButtons[index].setColor(0xFFFFFFFF);
            }
            colorButtons[index].setOnCheckedChangeListener(checkListener);
            colorButtons[index].setOnClickListener(clickListener);
        }
    }

    public int getColor() {
        return color;
    }

    /**
     * Checks the first swatch whose color equals the argument. If none matches, all groups stay
     * cleared while color still holds the value, so getColor returns it with nothing checked.
     */
    public void setColor(int color) {
        clearChecks();
        this.color = color;
        for (int index = 0; index < 24; index++) {
            if (colorButtons[index].getColor() == color) {
                // The check listener still runs, updating color and clearing the other groups, but
                // notifyOnCheck stops the callback.
                notifyOnCheck = false;
                colorButtons[index].setChecked(true);
                notifyOnCheck = true;
                return;
            }
        }
    }

    public void setCommonInterface(ToolbarBitmaps commonInterface) {
        for (int index = 0; index < 24; index++) {
            colorButtons[index].setCommonInterface(commonInterface);
        }
    }

    /**
     * Enables or disables the groups and every swatch, then shows a disabled panel at 30% opacity
     * and an enabled one at full opacity.
     */
    @Override
    public void setEnabled(boolean enabled) {
        radioGroups[0].setEnabled(enabled);
        radioGroups[1].setEnabled(enabled);
        radioGroups[2].setEnabled(enabled);
        for (CommonColorRadioButton button: colorButtons) {
            button.setEnabled(enabled);
        }
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.3f);
        }
    }

    /**
     * Passing null stops notifications, since both listeners test for null before calling.
     */
    public void setOnChangeColorHandler(Handler.Callback callback) {
        colorChangeHandler = callback;
    }
}
