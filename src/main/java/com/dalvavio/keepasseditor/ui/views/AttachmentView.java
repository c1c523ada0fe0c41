/*
 * A layout that holds an AttachmentHandler and shows its name in the attachment_name child text
 * view; setAttachment stores the handler and refreshes that text in one step.
 */
package com.dalvavio.keepasseditor.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.ui.attachment.AttachmentHandler;

public class AttachmentView extends RelativeLayout {

    private AttachmentHandler attachment;

    public AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachmentHandler getAttachmentHandler() {
        return attachment;
    }

    /**
     * Expects the attachment_name child to exist already. Passing null clears the handler but
     * leaves the previous name on screen; invalidate and requestLayout then redraw and re-measure
     * the view for the new text.
     */
    public void setAttachment(AttachmentHandler attachment) {
        this.attachment = attachment;
        final TextView nameView = findViewById(ViewIds.attachment_name);
        if (this.attachment != null) {
            nameView.setText(this.attachment.getName());
        }
        invalidate();
        requestLayout();
    }
}
