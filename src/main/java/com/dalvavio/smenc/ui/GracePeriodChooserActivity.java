/*
 * Shows a list dialog of grace periods and returns the tapped position as a RESULT_OK result.
 */
package com.dalvavio.smenc.ui;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.dalvavio.smenc.R;
import com.dalvavio.smsec.core.resources.ui.DialogWrapperActivity;

public final class GracePeriodChooserActivity extends DialogWrapperActivity {

    @Override
    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pref_grace_period);
        builder.setItems(R.array.ap_grace_periods, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The extra carries the position in ap_grace_periods, not the period itself, so 0
                // means the first array entry.
                Intent intent = new Intent();
                intent.putExtra("grace_period_extra", which);
                setResult(RESULT_OK, intent);
            }
        });
        return builder.create();
    }
}
