/*
 * Builds a name field and an OK button in code. A click trims the name and, only if something is
 * left, sends it back with RESULT_OK and finishes the screen.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.polarisoffice6.StringIds;

/**
 * Adds a bookmark at the caret. Adding is offered only when the caller says a bookmark can be
 * placed ("bookmarkState"); the name goes back as BOOKMARKMODE 1 with BOOKMAKRNAME.
 */
public class BookmarkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringIds.dm_bookmark);
        final EditText name = new EditText(this);
        Button add = new Button(this);
        add.setText(android.R.string.ok);
        // With the extra absent the default is false, so the button stays disabled.
        add.setEnabled(getIntent().getBooleanExtra("bookmarkState", false));
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = name.getText().toString().trim();
                // An empty or whitespace-only name is ignored and the screen stays open.
                if (TextUtils.isEmpty(text))
                    return;
                setResult(RESULT_OK, new Intent().putExtra("BOOKMARKMODE", 1).putExtra("BOOKMAKRNAME", text));
                // finish() comes after setResult so that the caller receives this result.
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(add);
        setContentView(layout);
    }
}
