/*
 * A WebView whose constructors pass the context through the static identity hook before calling
 * super. Because identity returns it unchanged, the view behaves as a plain WebView.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(identity(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(identity(context), attrs, defStyleAttr);
    }

    // Returns the given context unchanged.
    public static Context identity(Context context) {
        return context;
    }
}
