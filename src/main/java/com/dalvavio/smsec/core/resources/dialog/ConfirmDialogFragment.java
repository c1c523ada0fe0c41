/*
 * Shows a confirmation dialog and reports the user's choice through the ResultReceiver stored in
 * the fragment arguments: code 10 for the positive button, 20 for the negative button, and 30 for
 * back or cancel. Each static factory packs a title id, a message (as a resource id or a string),
 * optional button labels and an optional theme into the argument Bundle. createBuilder reads that
 * Bundle when onCreateDialog runs. setupButtons then replaces the button handlers once the dialog
 * is shown, so that each button sends its code and dismisses the fragment itself.
 */
package com.dalvavio.smsec.core.resources.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.resource.ids.StringResourceIds;

/**
 * A confirmation dialog.
 */
public class ConfirmDialogFragment extends DialogFragment {

    /**
     * Assigned from the "l" argument in createBuilder, so it stays null until the dialog has been
     * created.
     */
    private ResultReceiver resultReceiver;

    /**
     * Appends a label and value below the resource text after a blank line; for example "Delete?"
     * with "Name" and "x" gives "Delete?\n\nName: x".
     */
    public static String buildMessage(Context context, int resId, String label, String value) {
        return context.getString(resId) + "\n\n" + label + ": " + value;
    }

    /**
     * Uses a custom action text for the cancel button.
     *
     * @param realTitle
     *         title string res id.
     * @param message
     *         message id.
     * @param ok
     *         String res id.
     * @param cancel
     *         String res id.
     * @param resultReceiver
     *         Callback.
     */
    public static ConfirmDialogFragment newInstanceWithCancel(int realTitle, int message,
                                                              int ok, int cancel,
                                                              ResultReceiver resultReceiver) {
        // The keys used here must match those read in createBuilder: "t" for the title, "mId" for
        // the message, "l" for the receiver, and "ok" and "cancel" for the button labels.
        ConfirmDialogFragment frag = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("t", realTitle);
        args.putInt("mId", message);
        args.putParcelable("l", resultReceiver);
        args.putInt("cancel", cancel);
        args.putInt("ok", ok);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Sets only the positive label; the negative button falls back to the default cancel text.
     */
    public static ConfirmDialogFragment newInstanceWithOk(int realTitle, int message,
                                                          int ok, ResultReceiver resultReceiver) {
        ConfirmDialogFragment frag = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("t", realTitle);
        args.putInt("mId", message);
        args.putInt("ok", ok);
        args.putParcelable("l", resultReceiver);
        frag.setArguments(args);
        return frag;
    }

    public static ConfirmDialogFragment newInstance(int realTitle, int message,
                                                    ResultReceiver resultReceiver) {
        ConfirmDialogFragment frag = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("t", realTitle);
        args.putInt("mId", message);
        args.putParcelable("l", resultReceiver);
        frag.setArguments(args);
        return frag;
    }

    /**
     * A style of 0 or below makes createBuilder use the activity's default dialog theme.
     */
    public static ConfirmDialogFragment newInstanceStyled(int realTitle, int message,
                                                          ResultReceiver resultReceiver, int style) {
        ConfirmDialogFragment frag = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("t", realTitle);
        args.putInt("mId", message);
        args.putParcelable("l", resultReceiver);
        args.putInt("dialog_style", style);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Puts no "t" key, so the dialog gets no title.
     */
    public static ConfirmDialogFragment newInstanceForId(int message,
                                                         ResultReceiver resultReceiver) {
        ConfirmDialogFragment frag = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("mId", message);
        args.putParcelable("l", resultReceiver);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Stores the message text under "m", which createBuilder uses only when no "mId" key is
     * present.
     */
    public static ConfirmDialogFragment newInstanceWithMessage(int realTitle, String message,
                                                               int ok, int cancel,
                                                               ResultReceiver resultReceiver) {
        ConfirmDialogFragment frag = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("t", realTitle);
        args.putString("m", message);
        args.putParcelable("l", resultReceiver);
        args.putInt("cancel", cancel);
        args.putInt("ok", ok);
        frag.setArguments(args);
        return frag;
    }

    protected AlertDialog.Builder createBuilder() {

        // getInt returns 0 when the key is absent, which selects the unthemed builder.
        int dialogStyle = getArguments().getInt("dialog_style");

        final AlertDialog.Builder builder = (dialogStyle > 0) ? new AlertDialog.Builder(
          getActivity(), dialogStyle) : new AlertDialog.Builder(getActivity());

        resultReceiver = (ResultReceiver) getArguments().getParcelable("l");

        // The empty listener only makes the builder create the button; setupButtons later attaches
        // the real click handling.
        builder.setPositiveButton(getArguments().getInt("ok", StringResourceIds.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // The negative button is added unless the "single_action_dialog" argument is true.
        if (!getArguments().getBoolean("single_action_dialog", false)) {
            builder.setNegativeButton(getArguments().getInt("cancel", StringResourceIds.button_cancel),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // setup OnShowListener to override button.
                }
            });
        }

        // we need a OnKeyListener to catch the "back" and the "search" button.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the search key so it has no effect while the dialog is shown.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true; // do nothing
                } else if (keyCode == KeyEvent.KEYCODE_BACK
                  && event.getAction() == KeyEvent.ACTION_UP) {
                    // Reacts only to the key-up of back, reporting 30 and dismissing; the key-down
                    // returns false.
                    resultReceiver.send(30, null);
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // The title and message are optional; "mId" wins over "m" when both are present.
        if (getArguments().containsKey("t")) {
            builder.setTitle(getArguments().getInt("t"));
        }
        if (getArguments().containsKey("mId")) {
            builder.setMessage(getArguments().getInt("mId"));
        } else if (getArguments().containsKey("m")) {
            builder.setMessage(getArguments().getString("m"));
        }

        return builder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Guarded because cancel can come before createBuilder has assigned the receiver.
        if (resultReceiver != null) {
            resultReceiver.send(30, null);
        }
        super.onCancel(dialog);
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        // The buttons must be wired on this created dialog, because the button views exist only
        // once it is shown.
        final AlertDialog alertDialog = createBuilder().create();

        setupButtons(alertDialog);

        return alertDialog;
    }

    protected void setupButtons(final AlertDialog dialog) {
        // Listeners set directly on the button views replace the dialog's own handling, which
        // would dismiss without a result; each handler therefore dismisses explicitly after
        // sending its code.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b_ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                b_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultReceiver.send(10, null);
                        dismiss();
                    }
                });
                Button b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resultReceiver.send(20, null);
                        dismiss();
                    }
                });
            }
        });
    }

    /**
     * Adds the fragment under the tag "ConfirmDialog".
     */
    public void showConfirmDialog(FragmentManager manager) {
        show(manager, "ConfirmDialog");
    }
}
