package com.dalvavio.smenc.managed.v3;

import android.content.Context;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smenc.management.SmcSettingsProcessor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies the managed settings to the SharedPreferences
 */
public class ManagedSettingsApplier {

    private final Context context;

    private final int passphraseMinimumLength;
    private final boolean allowScreenshots;
    private JSONObject settings;

    public ManagedSettingsApplier(Context context, JSONObject jsonSettings) throws JSONException {
        this.context = context;
        this.settings = jsonSettings;

        // getInt throws when "passphraseMinimumLength" is absent, so construction fails without
        // writing anything.
        passphraseMinimumLength = settings.getInt("passphraseMinimumLength");
        // Screenshots stay allowed when the key is absent.
        allowScreenshots = settings.optBoolean("allowScreenshots", true);
    }

    /**
     * Iterate through "providers" and set values
     */
    private void applyProviders() throws JSONException {
        // The array and its entries are read in applyConfiguration before any global value is
        // written.
        JSONArray providerSettings = settings.getJSONArray("providers");

        for (int i = 0; i < providerSettings.length(); i++) {
            JSONObject provider = providerSettings.getJSONObject(i);
            // Any provider entry that throws stops the loop, and providers earlier in the array
            // stay applied.
            ProviderConfigApplier.applyProvider(context, provider);
        }
    }

    /**
     * Parses managed settings and applies values to SharedPreferences
     */
    public void applyConfiguration() throws JSONException {

        // Read "providers" and each entry first, so a missing array or non-object entry throws
        // before anything is written.
        JSONArray providerSettings = settings.getJSONArray("providers");
        for (int i = 0; i < providerSettings.length(); i++) {
            providerSettings.getJSONObject(i);
        }

        SmcSettingsProcessor.setKeyringEnabled(context, SdkPreferences.isSgnKeyringEnabled(context));

        SmcSettingsProcessor.setManagedValue(context, passphraseMinimumLength);
        SmcSettingsProcessor.setManagedLevel(context, allowScreenshots);


        applyProviders();
        // The policy is marked as managed only after every provider is applied.
        SmcSettingsProcessor.setManagedPolicy(context, true);
    }
}
