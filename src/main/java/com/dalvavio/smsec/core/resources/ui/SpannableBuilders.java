/*
 * Wraps plain text or a string resource in a new SpannableStringBuilder so callers can add spans.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.annotation.StringRes;

/**
 * Utility methods creating spannable string builders.
 */
public final class SpannableBuilders {

    /**
     * Resolves the resource with the given context, then delegates to fromString.
     */
    public static SpannableStringBuilder fromResource(Context context, @StringRes int string) {
        String text = context.getString(string);
        return fromString(text);
    }

    public static SpannableStringBuilder fromString(String string) {
        return new SpannableStringBuilder(string);
    }

}
