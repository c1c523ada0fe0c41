/*
 * Makes the first occurrence of a substring in a TextView clickable, using a LinkSpan that calls
 * the given listener.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.widget.TextView;

public final class TextLinks {

    public static void linkify(TextView view, String linked, LinkSpan.OnLinkClickListener listener) {

        CharSequence text = view.getText();
        String raw = text.toString();

        LinkSpan linkSpan = new LinkSpan(listener);
        int begin = raw.indexOf(linked);

        // only if found
        if (begin == -1) return;

        // For example, in "Read the terms now", linking "terms" gives begin 9 and end 14.
        int end = begin + linked.length();

        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(linkSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Non-spannable text is copied, spanned and set back on the view.
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(linkSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(s);
        }

        MovementMethod m = view.getMovementMethod();
        // LinkMovementMethod is needed for taps to reach the span; an existing one is kept.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
