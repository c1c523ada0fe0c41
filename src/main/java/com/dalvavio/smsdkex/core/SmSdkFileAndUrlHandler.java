/*
 * Turns a link string into a view intent and starts whichever activity handles it. Blank input and
 * a link that no app handles both become InvalidParameterException.
 */
package com.dalvavio.smsdkex.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.dalvavio.smsdkex.exceptions.ContextNotAvailableException;
import com.dalvavio.smsdkex.exceptions.InvalidParameterException;

/**
 * Opens links that come out of documents with the app that handles them.
 */
public final class SmSdkFileAndUrlHandler {

    private SmSdkFileAndUrlHandler() {
    }

    public static void openURL(String url) throws ContextNotAvailableException, InvalidParameterException {
        if (url == null || url.trim().isEmpty()) {
            throw new InvalidParameterException("no url");
        }
        // Trimmed before parsing so surrounding spaces stay out of the URI; NEW_TASK lets the
        // start work when the context is not an activity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Only getContext can raise the declared ContextNotAvailableException, which passes
            // straight to the caller.
            PolicyManager.getContext().startActivity(view);
        } catch (ActivityNotFoundException e) {
            throw new InvalidParameterException("no app handles url");
        }
    }
}
