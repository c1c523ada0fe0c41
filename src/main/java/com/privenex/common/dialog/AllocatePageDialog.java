/*
 * Builds two number fields, prefilled from the engine's slide show setting and held to the deck's
 * page count, and reports the typed range to the document fragment on OK. A range is sent only
 * when it lies within 1 to the page count and its start is not after its end. Any other range
 * shows the allowed range in a toast and sends nothing.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * A phone's slide show range (DialogViewType.ALLOCATE_PAGE, the show button's Chosen slides): the first and
 * last slide, asked and checked as the tablet's AllocatePageActivity asks them; OK answers the deck's screen
 * as that screen does (request 66, START_PAGE_NUM and LAST_PAGE_NUM).
 */
public class AllocatePageDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // At least 1, so an unreported or zero page count still allows the range 1–1.
        int pages = Math.max(1, EvInterface.getInterface().IGetConfig().nTotalPages);
        EV.SLIDE_SHOW_SETTING set = EvInterface.getInterface().IGetSlideShowSetting();
        // The end field falls back to the last page when the stored end is unset or past the deck;
        // for example, nEndpage 0 with 12 pages shows 12.
        EditText first = number(Math.max(1, set.nStartPage)), last = number(set.nEndpage >= 1 && set.nEndpage <= pages ? set.nEndpage : pages);
        TextView to = new TextView(getActivity());
        to.setText(" – ");
        LinearLayout range = new LinearLayout(getActivity());
        range.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        range.addView(to);
        range.addView(last, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // 24 density-independent pixels converted to pixels; at density 2 that is 48 pixels on
        // each side.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        range.setPadding(pad, 0, pad, 0);
        return new AlertDialog.Builder(getActivity(), DialogThemes.getTheme()).setTitle(com.privenex.polarisoffice6.R.string.bare_show_chosen_slides)
                .setView(range)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> answer(pages, parse(first), parse(last)))
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    private void answer(int pages, int start, int end) {
        // Rejects, for example, 5–3 or 0–4 in a 12-page deck with the toast "1 - 12". The dialog
        // has already closed by then, so the range must be entered again.
        if (start < 1 || end > pages || start > end) {
            Toast.makeText(getActivity(), String.format("1 - %d", pages), Toast.LENGTH_SHORT).show();
            return;
        }
        ((com.privenex.document.word.DocumentActivity) getActivity()).getDocumentFragment()
                .onActivityResult(66, android.app.Activity.RESULT_OK, new Intent().putExtra("START_PAGE_NUM", start).putExtra("LAST_PAGE_NUM", end));
    }

    private EditText number(int value) {
        EditText edit = new EditText(getActivity());
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setText(String.valueOf(value));
        return edit;
    }

    /**
     * Empty or non-numeric text becomes 0, which answer then rejects as below 1.
     */
    private static int parse(EditText edit) {
        try {
            return Integer.parseInt(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
