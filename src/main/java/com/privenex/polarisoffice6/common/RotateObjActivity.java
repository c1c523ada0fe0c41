/*
 * Shows one signed number field prefilled with the "angle" extra (0 when absent) and an OK button
 * built in code. Unparsable text leaves the screen open with no result; otherwise the angle is
 * wrapped into 0-359 and returned together with "preset" 0.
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

/** Rotates the selected object(s): edits "angle" (0-359, wrapped) and returns it with preset 0. */
public class RotateObjActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText angle = new EditText(this);
        // The signed flag lets negative angles be typed; they are wrapped on OK.
        angle.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        angle.setText(String.valueOf(getIntent().getIntExtra("angle", 0)));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value;
                try {
                    value = Integer.parseInt(angle.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // Empty, non-numeric or out-of-int-range text sets no result and keeps the
                    // activity open.
                    return;
                }
                // Java's % keeps the dividend's sign, so adding 360 and taking % again maps every
                // int into 0-359: -90 gives -90 + 360 = 270, and 450 gives 90 + 360 = 450, then
                // 90.
                setResult(RESULT_OK, new Intent().putExtra("angle", ((value % 360) + 360) % 360).putExtra("preset", 0));
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(angle);
        layout.addView(ok);
        setContentView(layout);
    }
}
