/*
 * Drives a row of up to eight image buttons from one shared layout, either as a radio group
 * (exclusive) or as independent toggles, and reports each press to a registered Handler. Each init
 * method records the count and mode, inflates the layout, collects the first buttons through
 * setupButtons, then sets icons and backgrounds from resource arrays in applyImages. Some init
 * methods also add a title, content descriptions or per-button backgrounds. Later selection and
 * enable calls all read the shared buttons list and buttonCount, so an init method has to run
 * first. preSelection remembers a selection so setUIEnable can clear it and later restore it.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

import java.util.ArrayList;

public class PanelButtonImage extends LinearLayout implements View.OnClickListener {


    /**
     * Copied into Message.what of each press notification. It is set together with the handler in
     * setMessageHandler.
     */
    public int messageWhat;
    /**
     * Receives press notifications. While it is null, presses still change the selection but
     * nothing is sent.
     */
    private Handler callbackHandler;

    /**
     * When true, onClick and setSelection clear the other buttons so only one is selected. When
     * false, each button toggles on its own.
     */
    private boolean exclusive;
    private int buttonCount;
    private Context context;

    /**
     * A 0-based index saved for restoring the selection; -1 means none is saved.
     */
    private int preSelection;
    /**
     * String resource for the title view. It is read only by setupTitle and refreshTitle.
     */
    private int titleResId = 0;

    /**
     * The visible buttons in layout order, 0-based. setupButtons fills it, and every index-based
     * method reads it.
     */
    private ArrayList<ImageButton> buttons;

    /**
     * These fixed drawables are used by applyBackgroundsByCount: the default one for a lone
     * button, and left, center and right for a row.
     */
    private final int defaultBackground = DrawableRes.btn_default_selector_common;
    private final int leftBackground = DrawableRes.btn_multi_left_selector_common;
    private final int centerBackground = DrawableRes.btn_multi_center_selector_common;
    private final int rightBackground = DrawableRes.btn_multi_right_selector_common;

    protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

    public PanelButtonImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.preSelection = -1;
    }

    /**
     * Styles all buttonCount buttons by position, counting from 1: first gets left, last gets
     * right, the rest get center. A single button gets the left style because the first check
     * wins.
     */
    private void applyStyleToButtons() {
        int pos = 1;
        for (ImageButton button : buttons) {
            if (pos == 1) {
                GUIStyleInfo.applyMultiLeftBackground(button, styleType);
            } else if (pos == buttonCount) {
                GUIStyleInfo.applyMultiRightBackground(button, styleType);
            } else {
                GUIStyleInfo.applyMultiCenterBackground(button, styleType);
            }
            pos++;
        }
    }

    /**
     * Applies the same positional styling to only the first count buttons, counting from 0. Count
     * 3 styles indexes 0, 1 and 2 as left, center and right and leaves any later buttons alone.
     */
    private void applyStyleForCount(int count) {
        int last = count - 1;
        for (int pos = 0; pos < count; pos++) {
            if (pos == 0) {
                GUIStyleInfo.applyMultiLeftBackground(buttons.get(pos), styleType);
            } else if (pos == last) {
                GUIStyleInfo.applyMultiRightBackground(buttons.get(pos), styleType);
            } else {
                GUIStyleInfo.applyMultiCenterBackground(buttons.get(pos), styleType);
            }
        }
    }

    /**
     * Only counts 1 to 8 are handled; any other count leaves the list empty. Buttons are added in
     * layout order, so list index 0 is button_01.
     */
    private void setupButtons() {
        buttons = new ArrayList<ImageButton>(buttonCount);

        switch (buttonCount) {
            case 1: {
                ImageButton btn = (ImageButton) findViewById(IdRes.button_01);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);
                break;
            }
            case 2: {
                ImageButton btn = (ImageButton) findViewById(IdRes.button_01);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_02);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);
                break;
            }
            case 3: {
                ImageButton btn = (ImageButton) findViewById(IdRes.button_01);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_02);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_03);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);
                break;
            }
            case 4: {
                ImageButton btn = (ImageButton) findViewById(IdRes.button_01);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_02);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_03);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_04);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);
                break;
            }
            case 5: {
                ImageButton btn = (ImageButton) findViewById(IdRes.button_01);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_02);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_03);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_04);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_05);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);
                break;
            }
            case 6: {
                ImageButton btn = (ImageButton) findViewById(IdRes.button_01);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_02);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_03);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_04);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_05);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_06);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);
                break;
            }
            case 7: {
                ImageButton btn = (ImageButton) findViewById(IdRes.button_01);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_02);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_03);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_04);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_05);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_06);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_07);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);
                break;
            }
            case 8: {
                ImageButton btn = (ImageButton) findViewById(IdRes.button_01);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_02);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_03);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_04);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_05);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_06);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_07);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);

                btn = (ImageButton) findViewById(IdRes.button_08);
                btn.setVisibility(View.VISIBLE);
                buttons.add(btn);
                break;
            }
            default:
                break;
        }

        // Attaches the listener to each collected button, so onClick only fires for buttons in the
        // list.
        for (int i = 0; i < buttonCount; i++) {
            buttons.get(i).setOnClickListener(this);
        }

        // An exclusive row starts with its first button selected, and that index is remembered in
        // preSelection.
        if (exclusive) {
            buttons.get(0).setSelected(true);
            preSelection = 0;
        }
    }

    /**
     * Entry i of the string array becomes the content description of button i.
     */
    private void setContentDescriptions(int arrayId) {
        TypedArray iconDescriptions = getResources().obtainTypedArray(arrayId);

        for (int index = 0; index < iconDescriptions.length(); index++) {
            int zoomStringId = iconDescriptions.getResourceId(index, 0);
            buttons.get(index).setContentDescription(getResources().getString(zoomStringId));
        }
        // The framework requires each TypedArray to be recycled once it is read.
        iconDescriptions.recycle();
    }

    /**
     * Count 1 gives the default background. Count 4 gives left, center, center, right.
     */
    private void applyBackgroundsByCount(int count) {
        int last = count - 1;
        for (int pos = 0; pos < count; pos++) {
            if (last == 0) {
                buttons.get(pos).setBackgroundResource(defaultBackground);
            } else if (pos == 0) {
                buttons.get(pos).setBackgroundResource(leftBackground);
            } else if (pos == last) {
                buttons.get(pos).setBackgroundResource(rightBackground);
            } else {
                buttons.get(pos).setBackgroundResource(centerBackground);
            }
        }
    }

    /**
     * Entry i of the array becomes button i's background, replacing any background applyImages
     * set.
     */
    private void setBackgroundsFromArray(int arrayId) {
        TypedArray iconBackgrounds = getResources().obtainTypedArray(arrayId);

        for (int i = 0; i < iconBackgrounds.length(); i++) {
            int backgroundId = iconBackgrounds.getResourceId(i, 0);
            buttons.get(i).setBackgroundResource(backgroundId);
        }
        iconBackgrounds.recycle();
    }

    /**
     * Each icon entry sets and enables its button, and buttons past the last icon are disabled.
     * With 5 buttons and 3 icons, indexes 3 and 4 are disabled and indexes 0 to 2 are styled as a
     * three-button row.
     */
    private void applyImages(int arrayId, boolean shouldSetupBackground) {
        TypedArray icons = getResources().obtainTypedArray(arrayId);

        try {
            int id = 0;
            int i = 0;
            for (i = 0; i < icons.length(); i++) {
                id = icons.getResourceId(i, 0);
                buttons.get(i).setImageResource(id);
                buttons.get(i).setEnabled(true);
            }

            boolean needUpdateStyle = false;
            if (icons.length() < buttonCount) {
                needUpdateStyle = true;

                for (int index = icons.length(); index < buttonCount; index++) {
                    buttons.get(index).setEnabled(false);
                }
            }

            // Positional backgrounds are set before the style pass, so the style call is the last
            // one applied to each button.
            if (shouldSetupBackground) {
                applyBackgroundsByCount(icons.length());
            }
            if (needUpdateStyle) {
                applyStyleForCount(icons.length());
            }
            else {
                applyStyleToButtons();
            }
        } finally {
            // The finally block recycles the array even when a lookup or button access throws.
            icons.recycle();
        }
    }

    /**
     * Needs titleResId set beforehand; every caller assigns it before calling this.
     */
    private void setupTitle() {
        TextView text = (TextView) findViewById(IdRes.title);
        text.setVisibility(View.VISIBLE);
        text.setText(titleResId);
    }


    /**
     * Later notifications use this handler and what value; calling again replaces both.
     */
    public void setMessageHandler(Handler handler, int messageWhat) {
        callbackHandler = handler;
        this.messageWhat = messageWhat;
    }

    public void clearSelection() {
        for (int i = 0; i < buttonCount; i++) {
            buttons.get(i).setSelected(false);
        }
    }

    /**
     * The index is 0-based into the visible buttons.
     */
    public void deselect(int index) {
        buttons.get(index).setSelected(false);
    }

    public int getButtonCount() {
        return this.buttonCount;
    }

    public int getPreSelection() {
        return preSelection;
    }

    /**
     * Returns the first selected 0-based index, or -1 when none is selected. In a non-exclusive
     * row, selected buttons after the first are not reported.
     */
    public int getSelection() {
        for (int i = 0; i < buttonCount; i++) {
            if (buttons.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Delegates with no background array, with positional backgrounds on, and adds content
     * descriptions.
     */
    public void initWithDescriptions(int buttonCount, int imageArrayId,
                                     int descriptionArrayId, boolean exclusive) {
        initWithDescriptionsAndBackground(buttonCount, exclusive, imageArrayId, -1, true, descriptionArrayId);
    }

    /**
     * Uses positional backgrounds and no background array.
     */
    public void initSimple(int buttonCount, boolean exclusive, int iconArrayId) {
        initButtons(buttonCount, exclusive, iconArrayId, -1, true);
    }

    /**
     * Backgrounds come only from the array, because positional backgrounds are switched off.
     */
    public void initWithBackground(int buttonCount, boolean exclusive, int backgroundArrayId, int iconArrayId) {
        initButtons(buttonCount, exclusive, iconArrayId, backgroundArrayId, false);
    }

    /**
     * Positional backgrounds are used only when no background array is given (-1) and the flag is
     * set. Otherwise the array's backgrounds are applied after the icons.
     */
    public void initButtons(int buttonCount, boolean exclusive, int iconArrayId, int backgroundArrayId, boolean shouldSetupBackground) {
        this.exclusive = exclusive;
        this.buttonCount = buttonCount;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.panel_button_image, this, true);

        setupButtons();
        applyImages(iconArrayId, backgroundArrayId == -1 && shouldSetupBackground);

        if (backgroundArrayId != -1) {
            setBackgroundsFromArray(backgroundArrayId);
        }
    }

    /**
     * Runs the same sequence as initButtons, then sets content descriptions from the extra array
     * once the icons are in place.
     */
    public void initWithDescriptionsAndBackground(int buttonCount, boolean exclusive, int iconArrayId,
                                                  int backgroundArrayId, boolean shouldSetupBackground, int descriptionArrayId) {
        this.exclusive = exclusive;
        this.buttonCount = buttonCount;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.panel_button_image, this, true);

        setupButtons();
        applyImages(iconArrayId, backgroundArrayId == -1 && shouldSetupBackground);
        setContentDescriptions(descriptionArrayId);

        if (backgroundArrayId != -1) {
            setBackgroundsFromArray(backgroundArrayId);
        }
    }


    /**
     * Like initButtons without a background array, so the flag alone decides whether positional
     * backgrounds are used.
     */
    public void initBasic(int buttonCount, boolean exclusive, int iconArrayId, boolean shouldSetupBackground) {
        this.exclusive = exclusive;
        this.buttonCount = buttonCount;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.panel_button_image, this, true);

        setupButtons();
        applyImages(iconArrayId, shouldSetupBackground);
    }

    @Override
    public void onClick(View v) {
        // Maps the view id to a number from 1 for the notification. An unrecognised id leaves 0.
        int id = v.getId();
        int buttonIndex = 0;

        if (id == IdRes.button_01) {
            buttonIndex = 1;
        } else if (id == IdRes.button_02) {
            buttonIndex = 2;
        } else if (id == IdRes.button_03) {
            buttonIndex = 3;
        } else if (id == IdRes.button_04) {
            buttonIndex = 4;
        } else if (id == IdRes.button_05) {
            buttonIndex = 5;
        } else if (id == IdRes.button_06) {
            buttonIndex = 6;
        } else if (id == IdRes.button_07) {
            buttonIndex = 7;
        } else if (id == IdRes.button_08) {
            buttonIndex = 8;
        }

        // In an exclusive row, pressing the button that is already selected keeps it selected and
        // sends nothing. Otherwise the row is cleared, the pressed button is selected and a
        // message is sent.
        if (exclusive) {
            if (v.isSelected()) {
                preSelection = getSelection();
                return;
            }
            clearSelection();
            v.setSelected(true);
            preSelection = getSelection();
            notifySelection(buttonIndex);
        } else {
            if (v.isSelected()) {
                v.setSelected(false);
            } else {
                v.setSelected(true);
            }
            preSelection = getSelection();
            notifySelection(buttonIndex);
        }
    }

    /**
     * The title is set up before the buttons, and positional backgrounds are always applied.
     */
    public void initWithTitle(int buttonCount, boolean exclusive, int iconArrayId, int titleTextResId) {
        this.exclusive = exclusive;
        this.buttonCount = buttonCount;
        titleResId = titleTextResId;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.panel_button_image, this, true);

        // Add Title
        setupTitle();

        // Make visible as many buttons as needed
        setupButtons();

        applyImages(iconArrayId, true);
    }

    /**
     * Same as initWithTitle, except the flag decides whether positional backgrounds are applied.
     */
    public void initWithTitleFlag(int buttonCount, boolean exclusive, int iconArrayId, int titleTextResId, boolean shouldSetupBackground) {
        this.exclusive = exclusive;
        this.buttonCount = buttonCount;
        titleResId = titleTextResId;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.panel_button_image, this, true);

        // Add Title
        setupTitle();

        // Make visible as many buttons as needed
        setupButtons();

        applyImages(iconArrayId, shouldSetupBackground);
    }

    /**
     * Returns false for indexes at or past buttonCount instead of reading the list.
     */
    public boolean isButtonSelected(int index) {
        return (index >= buttonCount) ? false : buttons.get(index).isSelected();
    }

    /**
     * Sets the enabled state of every button in the list, including those applyImages disabled for
     * lack of an icon.
     */
    public void setAllEnable(boolean moveEnable) {
        for (int i = 0; i < buttonCount; i++) {
            buttons.get(i).setEnabled(moveEnable);
        }
    }

    /**
     * Hides unused slots up to button_06 and gives the spacer the leftover weight. With
     * remainSpace 6 and 4 buttons, 05 and 06 are hidden and the weight becomes 2.
     */
    public void setButtonLeft(int remainSpace) {
        switch (buttonCount) {
            case 5:
                findViewById(IdRes.button_06).setVisibility(View.GONE);
                break;
            case 4:
                findViewById(IdRes.button_05).setVisibility(View.GONE);
                findViewById(IdRes.button_06).setVisibility(View.GONE);
                break;
            case 3:
                findViewById(IdRes.button_04).setVisibility(View.GONE);
                findViewById(IdRes.button_05).setVisibility(View.GONE);
                findViewById(IdRes.button_06).setVisibility(View.GONE);
                break;
            case 2:
                findViewById(IdRes.button_03).setVisibility(View.GONE);
                findViewById(IdRes.button_04).setVisibility(View.GONE);
                findViewById(IdRes.button_05).setVisibility(View.GONE);
                findViewById(IdRes.button_06).setVisibility(View.GONE);
                break;
            default:
                break;
        }
        View emptySpace = findViewById(IdRes.empty_space);
        emptySpace.setVisibility(View.VISIBLE);

        LayoutParams emptyLayout = (LayoutParams) emptySpace.getLayoutParams();
        emptyLayout.weight = remainSpace - buttonCount;
    }

    public void setPreSelection(int sel) {
        preSelection = sel;
    }

    /**
     * Saves the current selection in preSelection first. An out-of-range index then only clears an
     * exclusive row, and adds nothing to a non-exclusive one.
     */
    public void setSelection(int selection) {
        if (this.buttons == null) {
            return;
        }
        preSelection = getSelection();
        if (exclusive) {
            clearSelection();
        }
        if (selection >= 0 && selection < buttonCount) {
            buttons.get(selection).setSelected(true);
        }
    }

    /**
     * Only stores the type. The style passes in applyImages read it, so it changes the buttons
     * only if set before an init method.
     */
    public void setStyleType(GUIStyleInfo.StyleType type) {
        this.styleType = type;
    }

    /**
     * Changes only the selection, not each button's enabled state. Disabling saves the selection
     * and clears it. Enabling reselects the saved index, or clears all buttons when nothing was
     * saved.
     */
    public void setUIEnable(boolean bEnable) {
        if (bEnable) {
            if (preSelection != -1) {
                setSelection(preSelection);
            } else {
                clearSelection();
            }
        } else {
            preSelection = getSelection();
            clearSelection();
        }
    }

    /**
     * Re-applies titleResId only when the title view exists and is visible, so rows set up without
     * a title are left alone.
     */
    public void refreshTitle() {
        TextView title = (TextView) findViewById(IdRes.title);
        if (title == null || title.getVisibility() != View.VISIBLE)
            return;
        title.setText(titleResId);
    }

    /**
     * buttonId is numbered from 1, as onClick produces it. arg2 is 1 when that button is now
     * selected and 0 otherwise. Message.obtain takes a message from the shared pool.
     */
    public void notifySelection(int buttonId) {
        if (callbackHandler != null) {
            Message msg = Message.obtain();
            msg.what = messageWhat;
            msg.arg1 = buttonId;
            if (isButtonSelected(buttonId - 1)) {
                msg.arg2 = 1;
            } else {
                msg.arg2 = 0;
            }

            callbackHandler.sendMessage(msg);
        }
    }

    /**
     * The index is 0-based. Calls are ignored until an init method has built the list.
     */
    public void setButtonEnabled(int index, boolean enabled) {
        if (buttons != null) {
            buttons.get(index).setEnabled(enabled);
        }
    }
}
