package com.dalvavio.smenc.documentsprovider;

import android.net.Uri;

public class DocumentIds {
    /**
     * Builds the internal document id: the numeric user id, the separator "::::"
     * and the path inside the folder of this user.
     *
     * @param userId numeric id of user
     * @param path Path inside folder of this user, may be null
     * @return the document id
     */
    static String buildDocumentId(final int userId, final String path)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(userId);
        sb.append("::::");

        if(path != null) {
            if(!path.startsWith("/"))
            {
                sb.append("/");
            }
            sb.append(path);
        }
        return sb.toString();
    }

    /**
     * extracts the pure document key from an uri that was provided by the calling process:
     * the path behind /document/ without a trailing /children
     *
     * @param uri document uri
     * @return the document key
     */
    private static String getDocumentKey(Uri uri)
    {
        // so if we got a children uri like: /document/<id>/children
        // we have to extract uri up to - but not including - /children
        String key = uri.getPath().replaceFirst("/document/", "");

        if(key.endsWith("/children"))
        {
            key = key.substring(0, key.indexOf("/children"));
        }
        return key;
    }

    /**
     * extracts the path from an internal-id
     *
     * an id looks like this: <numericuserid>::::<pathbehindusrfolder>
     *
     * and basically extracts the part after ::::
     *
     * @param internalId internal document id
     * @return the path, or an empty string if there is none
     */
    public static String extractPath(String internalId)
    {
        String pathInDocumentId = "";
        String[] pathcomponents = internalId.split("::::");
        if(pathcomponents.length > 1)
        {
            pathInDocumentId = pathcomponents[1];
        }
        return pathInDocumentId;
    }

    static String getPathFromUri(Uri uri)
    {
        return extractPath(getDocumentKey(uri));
    }

    public static int parseNumericId(String internalId)
    {
        String prefixedId = internalId.split("::::")[0];
        prefixedId = prefixedId.replace("", "");

        int result = -1;

        try
        {
            result = Integer.valueOf(prefixedId);
        }
        catch (NumberFormatException e) {
            // not numeric, -1 is returned
        }

        return result;
    }

    static int getNumericIdFromUri(Uri uri)
    {
        return parseNumericId(getDocumentKey(uri));
    }

    static boolean isDocumentId(String internalId)
    {
        return internalId.contains("");
    }

}
