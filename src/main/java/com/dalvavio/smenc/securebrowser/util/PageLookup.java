package com.dalvavio.smenc.securebrowser.util;

import android.content.Context;

import app.licensing.MimeUtils;

import com.dalvavio.smenc.securebrowser.BrowserCallbacks;
import com.dalvavio.smenc.securebrowser.SecureBrowserActivity;
import com.dalvavio.smenc.securebrowser.policy.UrlPolicy;

import java.util.Map;

/**
 * Looks up URL policies by origin in the site policy map of the browser activity.
 */
public class PageLookup
{
    /**
     * look up page objects which are stored in sitePolicies of the SecureBrowserActivity
     *
     * @param context
     * @param url
     * @return The found page or null.
     */
    public static UrlPolicy getPage( Context context, String url)
    {
        if( url == null)
        {
            return null;
        }

        String origin = WebUtils.getOrigin( url);

        // lookup
        UrlPolicy page;

        Map<String, UrlPolicy> sitePolicies = SecureBrowserActivity.getUrlRestrictions(context);
        page = sitePolicies.get( origin);

        return page;
    }

    /**
     * Extracts the origin from the given url.
     *
     * @param url
     * @return The origin on success or null.
     */
    public static String getOrigin( String url)
    {
        return WebUtils.getOrigin( url);
    }

    /**
     * Checks if the given page and mime type is allowed according to the whitelist.
     *
     * @param context
     * @param url
     * @param mimeType
     * @return true if page and mime type are allowed, otherwise false.
     */
    public static boolean isAllowed(BrowserCallbacks context, String url, String mimeType)
    {
        String origin = WebUtils.getOrigin( url);

        String mime = MimeUtils.getMimeTypeFromUrl( mimeType);

        // An origin without a policy is never allowed.
        UrlPolicy page = context.getSitePolicies().get( origin);
        if( page == null)
        {
            return false;
        }

        // Only pages flagged open-with-restricted check the mime type; otherwise any type passes.
        if( page.isOpenWithRestricted())
        {
            if( mime == null)
            {
                return false;
            }
            else if( !MimeUtils.isSupportedType( mimeType, true))
            {
                return false;
            }
        }

        return true;
    }

    public static boolean containsPage(BrowserCallbacks context, String origin)
    {
        // The argument may be a full url; it is reduced to its origin before the key check.
        origin = WebUtils.getOrigin( origin);

        Map<String, UrlPolicy> sitePolicies = context.getSitePolicies();

        if( sitePolicies != null)
        {
            return sitePolicies.containsKey( origin);
        }
        return true;
    }
}
