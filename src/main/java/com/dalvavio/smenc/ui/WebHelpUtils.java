package com.dalvavio.smenc.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvavio.smenc.R;

/**
 * Class opening the online help website.
 */

public final class WebHelpUtils {

    /**
     * Return the base path for the web help
      * @param context the context
     * @return the base path
     */
    public static String getWebHelpBaseUrl(final Context context) {
        return context.getResources().getString(R.string.webhelp_base_url);
    }

    /**
     * Start the default web browser with the web help page, optionally with a Context ID.
     * @param context the context
     * @param contextId the Context ID, optional
     */
    public static void openWebHelp(final Context context, final String contextId) {

        String webHelpUrl = getWebHelpBaseUrl(context);

        // if a Context ID is given, append it
        if (contextId != null) {
            // contextId is appended unencoded, so "abc" gives the base URL plus "?contextId=abc".
            // The base URL must not already contain a query.
            webHelpUrl += "?contextId=" + contextId;
        }

        // open the web help page with a VIEW Intent
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webHelpUrl));
        // Throws ActivityNotFoundException if no installed app handles the URL.
        context.startActivity(intent);
    }
}
