package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Base of the office's alert dialog fragments. A subclass builds its dialog in createDialog from
 * the title and button texts it set, takes its arguments in applyArguments / onDialogEvent, and
 * answers the caller through a DialogResultListener with the request code and intent it was
 * shown with.
 */
public class DialogHostFragment extends BaseDialogFragment {

    public interface DialogCancelListener {
        void onCancel(DialogInterface dialog);
    }

    public interface DialogResultListener {
        void onDialogResult(int requestCode, int resultCode, Intent data);
    }

    protected AlertDialog dialog;
    protected TextView titleView;
    protected int titleRes, positiveButtonText, negativeButtonText;
    protected int titleResId, positiveTextResId, negativeTextResId;
    protected DialogResultListener resultListener;
    private Intent requestIntent;
    private int requestCode = -1;

    public static int getDialogTheme() {
        return DialogThemes.getTheme();
    }

    protected AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogTheme());
        int title = titleRes != 0 ? titleRes : titleResId;
        int positive = positiveButtonText != 0 ? positiveButtonText : positiveTextResId;
        int negative = negativeButtonText != 0 ? negativeButtonText : negativeTextResId;
        if (title != 0) builder.setTitle(title);
        if (positive != 0) builder.setPositiveButton(positive, null);
        if (negative != 0) builder.setNegativeButton(negative, null);
        return builder.create();
    }

    public void applyArguments(DialogViewType type, Object... args) { }

    public void onDialogEvent(DialogViewType type, Object... args) {
        applyArguments(type, args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = createDialog();
        return dialog;
    }

    public void setRequestIntent(Intent intent) { requestIntent = intent; }
    /** A caller naming its intent the result intent (the slide show's save as) gives the form that intent too. */
    @Override public void setResultIntent(Intent intent) { super.setResultIntent(intent); requestIntent = intent; }
    public Intent getDialogIntent() { return requestIntent; }
    public void setRequestCode(int code) { requestCode = code; }
    public int getRequestCode() { return requestCode; }
}
