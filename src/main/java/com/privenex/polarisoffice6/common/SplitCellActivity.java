/*
 * Shows two number fields prefilled with 1 row and 2 columns and an OK button built in code. OK
 * reads both through parse; if either is below 1 the screen stays open, otherwise both counts are
 * returned as decimal strings and the activity finishes. parse is package-visible and
 * ResizeImageActivity uses it too.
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

/** Splits the selected cell: asks for rows and columns (at least 1 each) and returns them as "rows"/"cols". */
public class SplitCellActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText rows = numberField("1");
        final EditText cols = numberField("2");
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int r = parse(rows), c = parse(cols);
                // parse's -1 for bad text also fails this check, so invalid input leaves no
                // result.
                if (r < 1 || c < 1)
                    return;
                // The counts travel as String extras, so the receiver must read them as strings.
                setResult(RESULT_OK, new Intent().putExtra("rows", String.valueOf(r)).putExtra("cols", String.valueOf(c)));
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(rows);
        layout.addView(cols);
        layout.addView(ok);
        setContentView(layout);
    }

    private EditText numberField(String value) {
        EditText field = new EditText(this);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setText(value);
        return field;
    }

    /**
     * Returns the trimmed text as an int, or -1 when it is empty, non-numeric or beyond int range,
     * so callers can treat -1 like any value below 1.
     */
    static int parse(EditText field) {
        try {
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
