/*
 * Applies one provider entry of a V3 managed configuration. The "identifier" string picks a
 * StorageProviderEnum. Then the entry's enable flag, its per-provider feature flags and, for
 * corpdoc and the three WebDAV providers, its connection values are written through ManagedPrefs
 * and SmcSettingsProcessor. Feature flag keys come from SmEncManagedSettingsV3, looked up by the
 * provider's V3 name and the option name. The writes happen one after another, so a JSONException
 * from a later required key leaves the earlier writes in place.
 */
package com.dalvavio.smenc.managed.v3;

import android.content.Context;

import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.management.SmcSettingsProcessor;
import com.dalvavio.smenc.provider.StorageProviderEnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies provider settings received in the V3 format.
 */
public class ProviderConfigApplier {
    public static void applyProvider(Context context, JSONObject configuration) throws JSONException {
        // Convert "identifier" to its corresponding StorageProvider

        String providerIdentifier = configuration.getString("identifier");

        StorageProviderEnum provider = StorageProviderEnum.getStorageProviderByV3Name(providerIdentifier);

        // An unrecognised identifier returns before "enable" is read, so such an entry needs no
        // other keys and writes nothing.
        if (provider == null) {
            // unknown provider identifier, ignore setting
            return;
        }

        // Enable/disable the provider in general
        boolean enabled = configuration.getBoolean("enable");
        ManagedPrefs.setProviderEnabledBySmc(context, enabled, provider.getProviderId());

        // Disabling always applies; enabling only applies directly to the local providers
        if (!enabled || provider.equals(StorageProviderEnum.PROVIDER_LOCAL) || provider.equals
                (StorageProviderEnum.PROVIDER_SECURE_LOCAL)) {
            // Example: enable false for any known provider is applied here. Enable true reaches
            // this call only for the two local providers; for other providers it is only recorded
            // by the call above, unless the block further down applies it.
            SmcSettingsProcessor.setProviderEnabled(context, provider, enabled);
        }


        // Offline, clipboard and open-with settings are skipped for corpdoc
        if (!provider.equals(StorageProviderEnum.PROVIDER_CORPDOC)) {

            // check if provider should be available for viewing files offline
            boolean offlineEnabled = configuration.getBoolean("offline");
            ManagedPrefs.setSetting(context, SmEncManagedSettingsV3.getSmEncManagedSettingByV3Values(provider.getV3NameString(), "offline"), offlineEnabled);


            // Each of these four getBoolean reads is required; a missing or non-boolean value
            // throws after the flags before it were already stored.
            boolean clipboardSupported = configuration.getBoolean("clipboard");
            ManagedPrefs.setSetting(context, SmEncManagedSettingsV3.getSmEncManagedSettingByV3Values(provider.getV3NameString(), "clipboard"), clipboardSupported);

            boolean openWithPlainSupported = configuration.getBoolean("openWithPlain");
            ManagedPrefs.setSetting(context, SmEncManagedSettingsV3.getSmEncManagedSettingByV3Values(provider.getV3NameString(), "openWithPlain"), openWithPlainSupported);

            boolean openWithEncryptedSupported = configuration.getBoolean("openWithEncrypted");
            ManagedPrefs.setSetting(context, SmEncManagedSettingsV3.getSmEncManagedSettingByV3Values(provider.getV3NameString(), "openWithEncrypted"), openWithEncryptedSupported);
        }


        // Save provider configuration "url", "user", "password", "uploadFolder", "displayname"
        if (provider.equals(StorageProviderEnum.PROVIDER_CORPDOC)
                || provider.equals(StorageProviderEnum.PROVIDER_WEBDAV)
                || provider.equals(StorageProviderEnum.PROVIDER_WEBDAV2)
                || provider.equals(StorageProviderEnum.PROVIDER_WEBDAV3)) {

            // For these four providers the enable value is applied whatever it is, so enabling
            // them takes effect directly. With enable false this repeats the earlier call.
            SmcSettingsProcessor.setProviderEnabled(context, provider, enabled);

            // Connection values use optString, so absent keys don't throw, unlike the boolean
            // reads above. They are read for all four providers despite the corpdoc variable
            // names.
            String corpdocUrl = configuration.optString("url");
            String corpdocUser = configuration.optString("user");
            String corpdocPassword = configuration.optString("password");
            String corpdocUploadFolder = configuration.optString("uploadFolder");
            String corpdocDisplayname = configuration.optString("displayname");

            SmcSettingsProcessor.storeProviderSettings(context, provider, corpdocDisplayname,
                    corpdocUrl, corpdocUser, corpdocPassword, corpdocUploadFolder, enabled);
        }

    }

}
