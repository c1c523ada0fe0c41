/*
 * Builds a dialog with no title, holding a text area above a row of four icon buttons, each of
 * which calls one listener method. show fills in the text and places the window at a given
 * position and size before showing it. dismiss is a no-op when the dialog is not showing.
 */
package com.privenex.document.word.trace;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.baseframe.EvBaseViewerFragment;

/**
 * Tablet memo of the current tracked change, shown beside the change, with buttons for the accept
 * list, the previous and next change and the reject list.
 */
public class TraceMemoDialog {

    /**
     * The buttons appear left to right in the order of these methods.
     */
    public interface MemoDialogListener {
        void onApplyList();
        void onPrev();
        void onNext();
        void onCancel();
    }

    private final Dialog dialog;
    private final TextView textView;

    public TraceMemoDialog(EvBaseViewerFragment fragment, final MemoDialogListener listener) {
        Activity activity = fragment.getActivity();
        dialog = new Dialog(activity);
        // Android requires window features to be requested before setContentView, which runs at
        // the end of the constructor.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        textView = new TextView(activity);
        // Height 0 with weight 1 lets the text take whatever height is left after the button row,
        // within the height passed to show.
        root.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

        LinearLayout buttons = new LinearLayout(activity);
        addButton(buttons, android.R.drawable.checkbox_on_background, new View.OnClickListener() {
            @Override
            public void onClick(View v) { listener.onApplyList(); }
        });
        addButton(buttons, android.R.drawable.ic_media_previous, new View.OnClickListener() {
            @Override
            public void onClick(View v) { listener.onPrev(); }
        });
        addButton(buttons, android.R.drawable.ic_media_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) { listener.onNext(); }
        });
        addButton(buttons, android.R.drawable.ic_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) { listener.onCancel(); }
        });
        root.addView(buttons);
        dialog.setContentView(root);
    }

    /**
     * Buttons sit side by side in the order added, because a LinearLayout is horizontal by
     * default.
     */
    private static void addButton(LinearLayout parent, int icon, View.OnClickListener listener) {
        ImageButton button = new ImageButton(parent.getContext());
        button.setImageResource(icon);
        button.setOnClickListener(listener);
        parent.addView(button);
    }

    /** Shows text in a window of width by height pixels whose top left is at x, y. */
    public void show(String text, int x, int y, int width, int height) {
        textView.setText(text);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // With TOP|LEFT, x and y are offsets from the screen's top left corner; without it the
        // dialog's default gravity would measure them from the centre.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        params.width = width;
        params.height = height;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
