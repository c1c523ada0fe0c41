/*
 * Lets the user set the width of each page column and the space after it, and choose equal columns
 * and a line between them. Values arrive as twips in the intent, are shown in centimetres on one
 * wheel row per column, and come back as twips through handleColumnMessage into the widths and
 * spaces arrays. onAction returns the two arrays and the check box states to the caller and
 * finishes.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;

import app.core.util.DisplayUtil;
import app.ui.ToolbarActivity;

/**
 * Custom columns of the page layout: the width of each column and the space after it, in
 * centimetres on screen and twips in the intents, equal widths and a line between columns.
 */
public class PageColumnActivity extends ToolbarActivity implements ActionBarView.ActionBarListener, ColumnSettingsView.ColumnMessageListener {

    /**
     * Message codes handed to every row's wheels; handleColumnMessage uses msg.what to choose
     * between the widths and spaces arrays.
     */
    private static final int MSG_WIDTH = 1;
    private static final int MSG_SPACE = 2;

    /**
     * Twips indexed by column number minus one, at least count long; these arrays are what
     * onAction returns.
     */
    private int[] widths;
    private int[] spaces;
    private CheckBox equalBox;
    private CheckBox borderBox;
    private ColumnSettingsView[] rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // There is always at least one column, so an extra of 0 or a missing one still gives one
        // row.
        int count = Math.max(1, intent.getIntExtra("PageColumns", 1));
        int usableWidth = intent.getIntExtra("PageSizeWidth", 0);
        widths = intent.getIntArrayExtra("page_column_widths");
        spaces = intent.getIntArrayExtra("page_column_spaces");
        // A missing or too short array is replaced by zeros for every column, dropping any values
        // given; a longer array is kept and returned with its extra entries.
        if (widths == null || widths.length < count)
            widths = new int[count];
        if (spaces == null || spaces.length < count)
            spaces = new int[count];

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The action bar puts its title and done button here.
        LinearLayout barContainer = new LinearLayout(this);
        barContainer.setId(IdRes.actiontitlebar_layout);
        root.addView(barContainer);
        equalBox = new CheckBox(this);
        equalBox.setText(StringIds.dm_conditional_format_equal);
        equalBox.setChecked(intent.getBooleanExtra("column_equal", true));
        borderBox = new CheckBox(this);
        borderBox.setText(StringIds.dm_line);
        borderBox.setChecked(intent.getBooleanExtra("column_border", false));
        root.addView(equalBox);
        root.addView(borderBox);

        // The usable page width is the upper bound of both wheels in every row.
        float maxCm = DisplayUtil.twipsToCm(usableWidth);
        rows = new ColumnSettingsView[count];
        for (int i = 0; i < count; i++) {
            rows[i] = new ColumnSettingsView(this, getLayoutInflater(), i + 1, i == count - 1);
            // The width wheel starts at 0.5 cm; the space wheel at 0.
            rows[i].setupWidthWheel(0.5f, maxCm, DisplayUtil.twipsToCm(widths[i]), MSG_WIDTH);
            rows[i].setupSpaceWheel(0.0f, maxCm, DisplayUtil.twipsToCm(spaces[i]), MSG_SPACE);
            // The last column has no space after it.
            rows[i].setSpaceWheelEnabled(i < count - 1);
            rows[i].updateLabels();
            rows[i].setListener(this);
            root.addView(rows[i].getView());
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);

        actionBarHelper = new DocumentActionBar3(this, this, ActionBarType.PAGE_LAYOUT);
        actionBarHelper.showBar();
    }

    @Override
    public void handleColumnMessage(Message msg, int columnNumber) {
        // The wheels report hundredths of a centimetre.
        int twips = DisplayUtil.cmToTwips(msg.arg1 / 100f);
        int[] values = msg.what == MSG_WIDTH ? widths : spaces;
        // With equal columns the value goes into every column's entry, and the other rows' wheels
        // are moved to match. For example, column 2 reporting 250 becomes 2.5 cm, and every entry
        // gets cmToTwips(2.5).
        if (equalBox.isChecked()) {
            for (int i = 0; i < rows.length; i++) {   // the engine's list may hold more entries than columns
                values[i] = twips;
                if (i + 1 != columnNumber) {
                    if (msg.what == MSG_WIDTH)
                        rows[i].setWidthWheelValue(msg.arg1 / 100f);
                    else
                        rows[i].setSpaceWheelValue(msg.arg1 / 100f);
                }
            }
        } else {
            // columnNumber counts from 1, so column 1 writes entry 0.
            values[columnNumber - 1] = twips;
        }
    }

    @Override
    public void onAction(int actionId) {
        // Every action gives RESULT_OK with the current state; the replies use page_column_ keys,
        // while onCreate reads column_equal and column_border.
        Intent result = new Intent();
        result.putExtra("page_column_equal", equalBox.isChecked());
        result.putExtra("page_column_border", borderBox.isChecked());
        result.putExtra("page_column_widths", widths);
        result.putExtra("page_column_spaces", spaces);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
