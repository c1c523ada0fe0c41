/*
 * Static, stateless helpers for browser UI and file naming: density conversion, toggling a
 * window's FLAG_SECURE, PNG encoding, URL host and origin extraction, building numbered copy
 * names, and placing a BadgeDrawable count into a layered icon.
 */
package com.dalvavio.smenc.securebrowser.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.dalvavio.smenc.securebrowser.ViewIds;
import com.dalvavio.smenc.securebrowser.multitab.BadgeDrawable;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebUtils
{
    /**
     * @param dp      density-independent pixels
     * @param context
     * @return dp converted to pixels
     */
    public static int dpToPx(float dp, Context context) {
        // The int cast truncates: 3 dp at density 1.33 is 3.99 px and becomes 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Sets a secure flag when true is passed.
     *
     * @param w      window
     * @param secure secure flag
     */
    public static void setSecureFlag(final Window w, final boolean secure) {
        if (w != null) {
            // FLAG_SECURE keeps the window out of screenshots and off non-secure displays; a null
            // window is ignored.
            if (secure) w.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            else w.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static byte[] bitmapToPng( Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /**
     * The host part of the given url, or null.
     */
    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    /**
     * Extracts the origin (scheme and host) from the given url.
     *
     * @param url
     * @return The origin if found, otherwise null.
     */
    public static String getOrigin(String url) {
        Uri u = Uri.parse(url);
        if (u == null) {
            return null;
        }

        String origin = u.getHost();
        if (origin == null) {
            return null;
        }

        if (origin.contains("://")) {
            return origin;
        } else {
            String scheme = u.getScheme();
            if (scheme == null) {
                return null;
            }
            return scheme + "://" + origin;
        }
    }

    private static String buildName (String name, String postfix, boolean forceNumber) {
        if (forceNumber) {
            // The lazy first group stops where the optional last-dot extension can match the rest,
            // so a.b.pdf splits into a.b and .pdf, and a name without a dot has no extension. With
            // forceNumber a 1 is always appended: copyName of report-Copy1.pdf gives
            // report-Copy1-Copy1.pdf.
            Matcher m = Pattern.compile("(.*?)(\\.[^.]*)?").matcher( name);
            if (m.matches()) {
                String fullName = m.group(1);
                String extension = m.group(2);
                return  fullName + postfix + "1" + (extension != null ? extension : "");
            } else {
                // matches() fails only when a line terminator comes before the final extension,
                // because the dot in the first group does not match one.
                throw new IllegalArgumentException();
            }
        } else {
            // An existing postfix plus digits before the extension is incremented: numberedName of
            // photo-3.jpg gives photo-4.jpg, and copyName of report.pdf gives report-Copy1.pdf.
            // postfix goes into the pattern unescaped, so it must not contain regex
            // metacharacters. A digit run too long for int makes parseInt throw
            // NumberFormatException.
            Matcher m = Pattern.compile("(.*?)(" + postfix + "(\\d+))?(\\.[^.]*)?").matcher( name);
            if (m.matches()) {
                String fullName = m.group(1);
                String number = m.group(3);
                String extension = m.group(4);

                return fullName + postfix + (number != null ? (1 + Integer.parseInt(number)) : 1) + (extension != null ? extension : "");
            } else {
                throw new IllegalArgumentException();
            }
        }
    }

    public static String copyName(String name, boolean forceNumber) {
        return buildName(name, "-Copy", forceNumber);
    }

    public static String numberedName(String name, boolean forceNumber) {
        return buildName(name, "-", forceNumber);
    }

    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {

        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(ViewIds.ic_badge);
        // The existing badge layer is reused when it is already a BadgeDrawable, so repeated
        // updates do not create a new drawable.
        if (reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        icon.mutate(); // make sure the LayerDrawable of the object stays independently from others
        icon.setDrawableByLayerId(ViewIds.ic_badge, badge);
    }
}
