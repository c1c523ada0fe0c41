package com.privenex.common.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.polarisoffice6.StringIds;

/**
 * A short notice, shown top of the screen below the action bar, that the document opened at its
 * bookmarked page. It goes away by itself after a few seconds.
 */
public class BookmarkNoticeView {

    private static final long SHOW_MILLIS = 3000;

    private final Activity activity;
    private final PopupWindow popup;
    private final int top;

    /**
     * top is the distance in pixels from the top of the screen. The category of the document does
     * not change the notice.
     */
    public BookmarkNoticeView(Activity activity, String fileName, int top, int category) {
        this.activity = activity;
        this.top = top;
        TextView text = new TextView(activity);
        String label = activity.getString(StringIds.dm_bookmark);
        text.setText(fileName == null ? label : label + " - " + fileName);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The PDF viewer names the document by its file id; the notice reads the same. */
    public BookmarkNoticeView(Activity activity, String fileName, int top, String fileId) {
        this(activity, fileName, top, 0);
    }

    public void show() {
        final View anchor = activity.getWindow().getDecorView();
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing())
                    popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, top);
            }
        });
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOW_MILLIS);
    }

    public void dismiss() {
        if (popup.isShowing())
            popup.dismiss();
    }
}
