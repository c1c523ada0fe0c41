package com.dalvavio.smsec.core.smsectrace;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

/**
 * Diese Klasse stellt eine content provider Implementation bereit,
 * die rausgeschriebene logs bereitstellt.
 */
public class LogFileProvider extends FileProvider {

    private static String authority = "com.dalvavio.smsec.core.smsectrace.fileprovider";

    /**
     * gibt die authority fuer diesen provider zurueck.
     *
     * @return the authority
     */
    public static String getAuthority() {
        synchronized (LogFileProvider.class) {
            return authority;
        }
    }

    /**
     * aktualisiert die authority, entnimmt den wert aus der ProviderInfo.
     *
     * @param context Context
     * @param info ProviderInfo
     *
     * @see androidx.core.content.FileProvider#attachInfo(android.content.Context,
     *      android.content.pm.ProviderInfo)
     */
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        synchronized (LogFileProvider.class) {
            authority = info.authority;
        }
        super.attachInfo(context, info);
    }

    /* (non-Javadoc)
     * @see androidx.core.content.FileProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri file) {
        if (file.getPath().endsWith(".dalvavio.log")) {
            return "text/plain";
        }
        return super.getType(file);
    }
}
