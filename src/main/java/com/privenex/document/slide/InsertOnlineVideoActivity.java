/*
 * Shows one URI text field and an OK button; OK ends the activity with RESULT_OK and the trimmed
 * text as its extra.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for the web address of a video to insert; OK returns it as "hyperlink_string_url"
 * (request 65 of the slide editor).
 */
public class InsertOnlineVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText url = new EditText(this);
        // The URI variation only changes the keyboard; the text is not checked as an address.
        url.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = url.getText().toString().trim();
                // Blank or whitespace-only input leaves the screen open. Leaving by Back sets no
                // result, so the caller sees RESULT_CANCELED.
                if (TextUtils.isEmpty(text))
                    return;
                setResult(RESULT_OK, new Intent().putExtra("hyperlink_string_url", text));
                finish();
            }
        });
        layout.addView(url);
        layout.addView(ok);
        setContentView(layout);
    }
}
