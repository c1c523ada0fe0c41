/*
 * Subclasses FileProvider so other code can read, through a static getter, the authority this
 * provider is registered with. Until the system attaches the provider, the getter returns the
 * built-in default.
 */
package com.dalvavio.smsdkex.providers;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

public class SmSdkFileProvider extends FileProvider {

    private static String authority = "com.dalvavio.sdk.fileprovider";

    public static String getAuthority() {
        synchronized (SmSdkFileProvider.class) {
            return authority;
        }
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        synchronized (SmSdkFileProvider.class) {
            // The stored authority is replaced before the superclass runs its own setup.
            authority = info.authority;
        }
        super.attachInfo(context, info);
    }
}
