/*
 * Builds its screen in code: two number fields prefilled from the "width" and "height" extras (0
 * when absent) and an OK button. OK reads the fields with SplitCellActivity.parse and derives the
 * height from the width when the aspect is locked. Any size below 1 keeps the screen open with no
 * result; otherwise it returns the sizes, the lock flag and the unchanged "type" string, then
 * finishes.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Resizes the selected object: edits "width"/"height" (at least 1). With "isNoChangeAspect" the
 * height follows the width in the starting proportion. Returns the sizes with the type it got.
 */
public class ResizeImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent in = getIntent();
        // The starting sizes are kept so the click handler can rebuild the height from the
        // original ratio.
        final int width0 = in.getIntExtra("width", 0), height0 = in.getIntExtra("height", 0);
        final boolean keepAspect = in.getBooleanExtra("isNoChangeAspect", false);
        final EditText width = field(width0);
        final EditText height = field(height0);
        // With the aspect locked the height field can't be edited; its text is not read on OK
        // while width0 is above 0.
        height.setEnabled(!keepAspect);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int w = SplitCellActivity.parse(width);
                // A locked height keeps the start ratio, rounded: width0 200, height0 100 and a
                // new width 150 give round(150 * 100 / 200) = 75. The float cast avoids integer
                // truncation, and a width0 of 0 falls back to the typed height so nothing divides
                // by zero.
                int h = keepAspect && width0 > 0 ? Math.round((float) w * height0 / width0) : SplitCellActivity.parse(height);
                // parse gives -1 for empty or non-numeric text, so bad input stops here too; a
                // locked ratio can also round to 0 (w 1, width0 300, height0 100 gives 0).
                if (w < 1 || h < 1)
                    return;
                setResult(RESULT_OK, new Intent().putExtra("width", w).putExtra("height", h)
                        .putExtra("isNoChangeAspect", keepAspect).putExtra("type", in.getStringExtra("type")));
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(width);
        layout.addView(height);
        layout.addView(ok);
        setContentView(layout);
    }

    private EditText field(int value) {
        EditText field = new EditText(this);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setText(String.valueOf(value));
        return field;
    }
}
