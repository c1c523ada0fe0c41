/*
 * Builds a popup holding two checkboxes stacked vertically and forwards each tap, with the tapped
 * view, to the host's attachView. In TextEditorFragment the host flips its own flag and writes it
 * back through setMatchCase or setWholeWord, so the boxes show the host's state rather than only
 * their own click.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.document.edit.EditScreen;

/**
 * Match-case and whole-word options under the find (type 2) or replace (type 3) bar. A tap is
 * handed to the host as option 9/11 (find) or 10/12 (replace).
 */
public class FindOptionsBar extends PopupWindow {

    private final CheckBox matchCase;
    private final CheckBox wholeWord;

    public FindOptionsBar(Activity activity, final EditScreen host, int type) {
        super(activity);
        // Only type 3 shifts the codes by one, so replace taps arrive as 10 and 12; type 2, or any
        // other value, gives 9 and 11.
        final int offset = type == 3 ? 1 : 0;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        matchCase = new CheckBox(activity);
        wholeWord = new CheckBox(activity);
        matchCase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.attachView(9 + offset, v);
            }
        });
        wholeWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.attachView(11 + offset, v);
            }
        });
        box.addView(matchCase);
        box.addView(wholeWord);
        setContentView(box);
        setOutsideTouchable(true);
    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }

    public void setMatchCase(boolean on) {
        matchCase.setChecked(on);
    }

    public void setWholeWord(boolean on) {
        wholeWord.setChecked(on);
    }
}
