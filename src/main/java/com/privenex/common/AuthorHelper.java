/*
 * Reads and writes the author name under AppPreferences key 217; getDefaultAuthor passes the
 * localized app_default_author string as the fallback value.
 */
package com.privenex.common;

import android.content.Context;

import com.privenex.polarisoffice6.StringIds;

import com.privenex.common.preference.AppPreferences;

public class AuthorHelper {
    public static String getDefaultAuthor(Context context) {
        return AppPreferences.getInstance().getString(context, 217, context.getString(StringIds.app_default_author));
    }

    public static void setAuthor(final Context context, final String nickname) {
        AppPreferences.getInstance().setString(context, 217, nickname);
    }
}
