/*
 * Builds the slide-target form of the hyperlink dialog, where the link leads either to a position
 * chosen from a list or to a typed slide number. Two checkboxes act as a radio pair. A touch on
 * the checked box is consumed, while a touch on the other box sets userChecked, and the resulting
 * check change posts a message whose handler switches modes through selectMode. slideMode carries
 * the choice: 0 and 5 to 8 map to list positions, and 9 means number mode. createResultIntent
 * sends the text, slideMode and slide number as hyperlink type 2.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.core.util.DisplayUtil;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.SlideBookmarkSelectListDialog;
import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.TouchTextHelper;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;

import java.util.ArrayList;
import java.util.Collections;

public class SlideBookmarkTab extends BookmarkTab {

    private Activity activity;
    private int slideMode;

    private View view;
    private Button deleteButton;
    private Button goButton;
    private CheckBox item1CheckBox;
    private CheckBox item2CheckBox;
    private EditText textEdit;
    private EditText numberEdit;
    private LinearLayout insertLayout;
    private ArrayList<String> positions;
    private int selectedPosition;
    private boolean textMode;
    private int slideNumber;


    /**
     * source needs at least six entries, with numeric values at 4 and 5, or the constructor
     * throws. Only the type at index 0 is guarded, and it falls back to 0 when it does not parse.
     */
    public SlideBookmarkTab(Activity activity, ViewGroup parent, String[] source) {
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        view = inflater.inflate(LayoutIds.hyperlink_bookmark_tab_slide, parent);
        insertLayout = (LinearLayout) view.findViewById(IdRes.slide_if_insert_text_hyperlink);
        textEdit = (EditText) view.findViewById(IdRes.slide_text_showing_edittext);
        numberEdit = (EditText) view.findViewById(IdRes.slide_text_number_edittext);
        goButton = (Button) view.findViewById(IdRes.slide_go_select_list_button);

        item1CheckBox = (CheckBox) view.findViewById(IdRes.slide_item1_selected);
        item2CheckBox = (CheckBox) view.findViewById(IdRes.slide_item2_selected);
        positions = new ArrayList<String>();
        Collections.addAll(positions, this.activity.getResources().getStringArray(ArrayIds.slide_link_position_list));

        String text = source[1];
        String address = source[3];
        slideMode = Integer.parseInt(source[4]);
        slideNumber = Integer.parseInt(source[5]);
        int type = 0;

        try {
            type = Integer.parseInt(source[0]);
        } catch (Exception e) {
        }

        deleteButton = (Button)view.findViewById(IdRes.hyperlink_tab_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteClicked();
                }
            }
        });

        // types 0 and 3 show the display text field, all other types hide it
        switch (type) {

            case 0:
                deleteButton.setVisibility(View.GONE);
            case 3:
                if (text != null) {
                    textEdit.setText(text);
                }
                textMode = true;
                break;
            // Type 1 hides the delete button and then falls into default, so every type other than
            // 0 and 3 hides the insert-text row and clears textMode.
            case 1:
                deleteButton.setVisibility(View.GONE);
            default:
                insertLayout.setVisibility(View.GONE);
                textMode = false;
                break;
        }


        // Mode setup runs before the checkbox and text listeners are attached below. Its
        // setChecked and setText calls therefore post no mode messages and do not run
        // validateSlideNumber.
        if (isSlideLinkMode()) {
            if (isPageNumberMode()) {
                selectMode(false);
                numberEdit.setText(Integer.toString(slideNumber));
            } else {
                selectMode(true);
                // For example, slideMode 7 maps to position 4 and slideMode 8 maps to position 3,
                // the reverse of setSlideMode.
                selectedPosition = mapModeToPosition(slideMode);
                updatePositionLabel();
            }
        } else {
            // Any slideMode outside 5 to 9 starts in list mode at position 0.
            selectMode(true);
            selectedPosition = 0;
            updatePositionLabel();
        }
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSlideSelector();
            }
        });
        textEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (textListener != null) {
                    textListener.onTextChanged();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        numberEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                validateSlideNumber();
                if (textListener != null) {
                    textListener.onTextChanged();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        item1CheckBox.setOnCheckedChangeListener(checkChangeListener);
        item2CheckBox.setOnCheckedChangeListener(checkChangeListener);
        item1CheckBox.setOnTouchListener(touchListener);
        item2CheckBox.setOnTouchListener(touchListener);
    }

    /**
     * Touching a box that is already checked returns true, which consumes the touch so that box
     * cannot be unchecked. Any other touch marks the change as user-made and lets the checkbox
     * toggle.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            if (id == IdRes.slide_item1_selected && item1CheckBox.isChecked()) {
                // already checked: consume the touch
            } else if (id == IdRes.slide_item2_selected && item2CheckBox.isChecked()) {
                // already checked: consume the touch
            } else {
                userChecked = true;
                return false;
            }
            return true;
        }
    };

    /**
     * Separates user toggles from the setChecked calls inside selectMode. The handler clears this
     * flag before calling selectMode, so those programmatic changes post nothing.
     */
    private boolean userChecked = false;

    /**
     * Trace: touching the unchecked second box sets userChecked, the box becomes checked and
     * message 1 is posted. The handler then clears the flag, sets slideMode to 9 and calls
     * selectMode(false). That call's setChecked(false) on the first box fires this listener with
     * userChecked false, so no second message follows.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == IdRes.slide_item1_selected) {
                if(userChecked) {
                    handler.sendEmptyMessage(0);
                }
            } else if (id == IdRes.slide_item2_selected) {
                if(userChecked) {
                    handler.sendEmptyMessage(1);
                }
            }
        }
    };

    /**
     * True for slideMode 5 through 9. Mode 0 and any other value count as having no stored slide
     * link.
     */
    private boolean isSlideLinkMode() {
        return slideMode == 5 ||
                slideMode == 6 ||
                slideMode == 7 ||
                slideMode == 8 ||
                isPageNumberMode();
    }

    private boolean isPageNumberMode() {
        return slideMode == 9;
    }

    /**
     * The default constructor binds this handler to the Looper of the thread that builds the tab,
     * so messages run after the current touch and check callbacks return. Message 0 rebuilds
     * slideMode from the current list position, which replaces a previous slideMode of 9.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            userChecked = false;

            if (msg.what == 0) {
                setSlideMode(selectedPosition);
                selectMode(true);

            } else if (msg.what == 1) {
                slideMode = 9;
                selectMode(false);
            }
        }
    };

    /**
     * The current list position is passed to the picker so it can mark that entry. Phones start an
     * activity for result; other devices show a dialog through the DocumentFragment at
     * IdRes.fragment. Both use request code 1.
     */
    private void openSlideSelector() {

        Intent intent;

        if(true == DisplayUtil.isPhone(activity)) {
            intent = new Intent(activity, SlideBookmarkSelectListActiity.class);
        } else {
            intent = new Intent(activity, SlideBookmarkSelectListDialog.class);
        }

        intent.putExtra("bookmark_tab_content_int_actionbar_title_id", StringIds.dm_slide_position);
        intent.putExtra("bookmark_tab_content_int_selected_slide_position", selectedPosition);

        if (true == DisplayUtil.isPhone(activity)) {
            activity.startActivityForResult(intent, 1);
        } else {
            DocumentFragment fragment = (DocumentFragment) activity.getFragmentManager().findFragmentById(IdRes.fragment);
            fragment.showDialogWithRequestCode(DialogViewType.SLIDE_HYPLERLINK_BOOKMARK, intent, 1, "insert_hyperlink");
        }
    }


    /**
     * Positions 0 to 4 map to modes 0, 5, 6, 8 and 7. Any other position leaves slideMode
     * unchanged.
     */
    private void setSlideMode(int selectedPosition) {
        if (selectedPosition == 0) {
            slideMode = 0;
        } else if (selectedPosition == 1) {
            slideMode = 5;
        } else if (selectedPosition == 2) {
            slideMode = 6;
        } else if (selectedPosition == 3) {
            slideMode = 8;
        } else if (selectedPosition == 4) {
            slideMode = 7;
        }
    }

    /**
     * selectedPosition must be a valid index into the position labels, otherwise get throws.
     */
    private void updatePositionLabel() {
        String label = positions.get(selectedPosition);
        goButton.setText(label);
    }

    /**
     * List mode enables the picker button and disables the number field, and number mode does the
     * reverse, focusing the number field and showing its keyboard. In list mode the keyboard goes
     * to the text field only while the insert-text row is visible. The number field's keyboard is
     * closed in list mode either way.
     */
    private void selectMode(boolean item1Selected) {
        if (item1Selected) {
            item1CheckBox.setChecked(true);
            item2CheckBox.setChecked(false);

            goButton.setEnabled(true);
            numberEdit.setEnabled(false);

            if (insertLayout.getVisibility() == View.VISIBLE && textEdit != null) {
                TouchTextHelper.showKeyboard(textEdit);
            } else if (insertLayout.getVisibility() == View.GONE && textEdit != null) {
                TouchTextHelper.hideKeyboard(activity, textEdit.getWindowToken());
            }

            if (numberEdit != null) {
                TouchTextHelper.hideKeyboard(activity, numberEdit.getWindowToken());
            }
        } else {
            item1CheckBox.setChecked(false);
            item2CheckBox.setChecked(true);

            goButton.setEnabled(false);
            numberEdit.requestFocus();
            numberEdit.setEnabled(true);
            if (numberEdit != null) {
                TouchTextHelper.showKeyboard(numberEdit);
            }
        }
    }

    /**
     * Formats the resource string with the bounds 1 and totalPages and shows it as a centred
     * toast.
     */
    protected void showPageRangeError(int totalPages) {
        String msg = activity.getResources().getString(StringIds.dm_value_field_err);
        ToastManager.instance.showCentered(activity.getBaseContext(), String.format(msg, 1, totalPages));
    }

    /**
     * Reverses setSlideMode. Modes 0 and 9, and any unknown mode, give position 0.
     */
    private int mapModeToPosition(int slideMode) {
        if (slideMode == 0) {
            return 0;
        } else if (slideMode == 5) {
            return 1;
        } else if (slideMode == 6) {
            return 2;
        } else if (slideMode == 7) {
            return 4;
        } else if (slideMode == 8) {
            return 3;
        }
        return 0;
    }

    /**
     * An empty or non-numeric number field yields slide number 0. The number is sent even in list
     * mode, taken from whatever the disabled field holds.
     */
    @Override
    public Intent createResultIntent() {
        try {
            slideNumber = Integer.parseInt(numberEdit.getText().toString());
        } catch (NumberFormatException e) {
            slideNumber = 0;
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("hyperlink_string_text", textEdit.getText().toString());
        resultIntent.putExtra("hyperlink_int_bookmark_info_1", slideMode);
        resultIntent.putExtra("hyperlink_int_slide_num", slideNumber);
        resultIntent.putExtra("hyperlink_int_hyperlink_type", 2);
        return resultIntent;
    }

    @Override
    public void setText(String text) {
        if (textEdit != null) {
            textEdit.setText(text);
        }
    }

    @Override
    public String getText() {
        if (textEdit != null) {
            return textEdit.getText().toString();
        } else {
            return null;
        }
    }

    /**
     * Maps the index to slideMode, relabels the button and notifies the text listener so validity
     * can be rechecked. slideMode changes only for indexes 0 to 4, and the label lookup throws for
     * an index outside the label list.
     */
    @Override
    public void setSelectedIndex(int index) {
        setSlideMode(index);
        selectedPosition = index;
        updatePositionLabel();
        if (textListener != null) {
            textListener.onTextChanged();
        }
    }

    @Override
    public int getTabContentId() {
        return IdRes.slide_bookmark_tab_content;
    }

    /**
     * List mode requires a position above 0, so position 0 never counts as valid, while number
     * mode requires a non-empty number. When textMode is set, the display text must also be
     * filled. With neither box checked the tab is invalid.
     */
    @Override
    public boolean isValid() {

        boolean itemSelected = false;
        boolean slideFilled = false;
        boolean pageFilled = false;


        if (selectedPosition > 0) {
            itemSelected = true;
        } else {
            itemSelected = false;
        }

        if (textEdit != null && textEdit.getText() != null && textEdit.getText().length() != 0) {
            slideFilled = true;
        } else {
            slideFilled = false;
        }

        if (numberEdit != null && numberEdit.getText() != null && numberEdit.getText().length() != 0) {
            pageFilled = true;
        } else {
            pageFilled = false;
        }

        if (item1CheckBox.isChecked()) {
            if (textMode) {
                return itemSelected && slideFilled;
            } else {
                return itemSelected;
            }
        } else if (item2CheckBox.isChecked()) {
            if (textMode) {
                return slideFilled && pageFilled;
            } else {
                return pageFilled;
            }
        }
        return false;
    }

    /**
     * Clamps the typed number to the range from 1 to the total page count, taking the total from
     * the engine config and raising it to at least 1. For example, with 10 slides "0" becomes "1"
     * and "25" becomes "10", each with a toast and the new text selected. The setText call
     * re-enters this watcher, but the corrected value is in range, so it stops there.
     */
    protected void validateSlideNumber() {
        EvInterface ev = EvInterface.getInterface();
        int slideCount = ev.IGetConfig().nTotalPages;
        if (slideCount < 1) {
            slideCount = 1;
        }
        // pageNum starts at 1, so an empty or non-numeric field that parseInt rejects counts as in
        // range and is left alone.
        int pageNum = 1;
        try {
            pageNum = Integer.parseInt(numberEdit.getText().toString());
        } catch (NumberFormatException e) {
        }
        if (pageNum < 1) {
            showPageRangeError(slideCount);
            numberEdit.setText(String.valueOf(1));
            numberEdit.setSelection(0, numberEdit.getText().length());
        } else if (pageNum > slideCount) {
            showPageRangeError(slideCount);
            numberEdit.setText(String.valueOf(slideCount));
            numberEdit.setSelection(0, numberEdit.getText().length());
        }
    }
}
