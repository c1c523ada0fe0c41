package com.dalvavio.smsec.core.resources.ui;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A {@link ClickableSpan} that notifies a listener when it is clicked.
 */

public class LinkSpan extends ClickableSpan {

    private final OnLinkClickListener listener;

    public LinkSpan(OnLinkClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null listener is allowed; the click is then ignored, though the text still looks like a
     * link.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onLinkClicked();
        }
    }

    public interface OnLinkClickListener {
        void onLinkClicked();
    }
}
