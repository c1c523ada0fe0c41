/*
 * Shows a one-row done bar with a title, a text button and image buttons inside a parent
 * LinearLayout of the activity. The constructor inflates the layout, then initViews looks up the
 * views through the activity and wires the key and long-press handlers. The bar starts hidden
 * until show is called. adjustHeight sets the row height from the screen orientation, and a long
 * press shows a tooltip naming the button's action.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.util.DisplayUtil;
import app.core.util.TooltipHelper;
import com.privenex.common.event.KeyEventHelper;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;

public class DoneActionBar extends BaseActionBar implements KeyEventHelper.KeyEventListener {

    private View doneView = null;
    private TextView titleView = null;
    private Button textButton = null;
    private ImageButton imageButton = null;
    private ImageButton extraImageButton;

    private int mode = 0;
    private Activity activity = null;

    private LinearLayout layout = null;

    private int titleResId = 0;

    private View.OnKeyListener keyListener = null;

    /**
     * parentViewID must name a LinearLayout, or the cast throws. With a non-null parent, inflate
     * attaches the layout and returns the parent, so doneView refers to that LinearLayout. As a
     * result, show and the GONE in initViews change the whole container.
     */
    public DoneActionBar(Activity activity, int parentViewID) {
        this.activity = activity;

        LinearLayout parent = (LinearLayout) activity.findViewById(parentViewID);
        doneView = this.activity.getLayoutInflater().inflate(LayoutIds.actionbar_done, parent);

        initViews();
    }

    private void initViews() {
        // Views are found through the activity, so this must run after inflation has attached
        // them. The text button and the main image button get long-press tooltips, and only the
        // text button gets the key listener. extraImageButton gets no listener here.
        KeyEventHelper keyEventHelper = new KeyEventHelper(this);
        keyListener = keyEventHelper.getKeyListener();

        layout = (LinearLayout) activity.findViewById(IdRes.common_actionbar_layout);
        doneView.setVisibility(View.GONE);

        titleView = (TextView) activity.findViewById(IdRes.common_actionbar_title);

        textButton = (Button) activity.findViewById(IdRes.common_actionbar_text_button);
        textButton.setOnKeyListener(keyListener);
        textButton.setOnLongClickListener(longClickListener);

        imageButton = (ImageButton) activity.findViewById(IdRes.common_actionbar_image_button);
        imageButton.setOnLongClickListener(longClickListener);
        imageButton.setContentDescription(activity.getString(StringIds.cm_btn_done));

        extraImageButton = (ImageButton) activity.findViewById(IdRes.common_actionbar_image_button2);
    }

    @Override
    public void adjustHeight() {
        // Landscape uses a 40 dp row and every other orientation uses 48 dp. requestLayout makes
        // the new height apply on the next layout pass.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();

            params.height = DisplayUtil.dpToPx(activity, 40.0f);

            layout.setLayoutParams(params);
            layout.requestLayout();
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();

            params.height = DisplayUtil.dpToPx(activity, 48.0f);

            layout.setLayoutParams(params);
            layout.requestLayout();
        }
    }

    @Override
    public void setTitle(int titleResId) {
        // setText with an int treats titleResId as a string resource id; the id is also kept in
        // the field.
        this.titleResId = titleResId;
        titleView.setText(titleResId);
    }

    @Override
    public void show() {
        doneView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; up events return false and pass on.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (keyCode) {
            // Back and Escape drop focus from the text button but still return false, so the key
            // reaches the next handler. Enter and the left and right D-pad keys pass through
            // unchanged.
            case KeyEvent.KEYCODE_BACK:
                textButton.clearFocus();
                return false;

            case KeyEvent.KEYCODE_ENTER:
                return false;

            case KeyEvent.KEYCODE_ESCAPE:
                textButton.clearFocus();
                return false;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return false;

            default:
                break;
        }

        // Other keys are consumed
        return true;
    }

    /**
     * Returns true only for the two known buttons, which consumes the long press; any other view
     * returns false and gets default handling. The image button's tooltip says save when mode is
     * nonzero and done when mode is 0.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();

            if (id == IdRes.common_actionbar_image_button) {
                if (mode != 0) {
                    TooltipHelper.showTooltip(activity, doneView, imageButton, StringIds.dm_save);
                } else {
                    TooltipHelper.showTooltip(activity, doneView, imageButton, StringIds.cm_btn_done);
                }
            } else if (id == IdRes.common_actionbar_text_button) {
                TooltipHelper.showTooltip(activity, doneView, textButton, StringIds.cm_btn_done);
            } else {
                return false;
            }

            return true;
        }
    };
}
