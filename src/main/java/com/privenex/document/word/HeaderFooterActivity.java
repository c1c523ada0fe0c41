/*
 * Builds one button per LABELS entry, and the entry's index becomes HF_TYPE. A click sets an OK
 * result and finishes the screen, while leaving by back keeps the activity's default canceled
 * result.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.polarisoffice6.StringIds;

import app.ui.ToolbarActivity;

/**
 * Choice of inserting a page header or a page footer. The result names the kind (0 header,
 * 1 footer), the action (0 insert) and the template (0 the plain one).
 */
public class HeaderFooterActivity extends ToolbarActivity {

    private static final int[] LABELS = {StringIds.dm_page_header, StringIds.dm_page_footer};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringIds.dm_page_header_footer);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Adding a label to LABELS adds a button with the next type number.
        for (int i = 0; i < LABELS.length; i++) {
            // A final copy of i is needed for the anonymous listener; the button at index 1
            // reports type 1, the footer.
            final int type = i;
            Button button = new Button(this);
            button.setText(LABELS[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent result = new Intent();
                    result.putExtra("HF_TYPE", type);
                    // HF_ACTION and HF_TEMPLATE_NUM are always 0 here, whichever button was
                    // tapped.
                    result.putExtra("HF_ACTION", 0);
                    result.putExtra("HF_TEMPLATE_NUM", 0);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                }
            });
            root.addView(button);
        }
        setContentView(root);
    }
}
