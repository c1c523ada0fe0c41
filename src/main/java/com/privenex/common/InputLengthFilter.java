package com.privenex.common;

import android.content.Context;
import android.text.InputFilter;

/**
 * Length limit for an input field: input past the limit is cut off.
 */
public class InputLengthFilter {

    private final Context context;
    private int maxLength = Integer.MAX_VALUE;

    public InputLengthFilter(Context context) {
        this.context = context;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public InputFilter[] getFilters() {
        return new InputFilter[] { new InputFilter.LengthFilter(maxLength) };
    }
}
