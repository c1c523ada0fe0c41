// Stand-in for MSAL (Microsoft sign-in service): a single-account client built from the app's raw
// config (authorities[0].authority_url, default https://login.microsoftonline.com/common). signIn keeps
// the account in the app's preferences and hands a token; acquireTokenSilentAsync hands a token while an
// account is signed in ("no_current_account" otherwise); signOut forgets it.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.UUID;

public class PublicClientApplication implements ISingleAccountPublicClientApplication {
    private final SharedPreferences prefs;
    private final PublicClientApplicationConfiguration configuration;

    private PublicClientApplication(Context context, PublicClientApplicationConfiguration configuration) {
        this.prefs = context.getSharedPreferences("msal_standin", Context.MODE_PRIVATE);
        this.configuration = configuration;
    }

    /**
     * Reports on the calling thread before returning, unlike MSAL, which creates the client
     * asynchronously; client_id is not checked.
     */
    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
                                                                  ISingleAccountApplicationCreatedListener listener) {
        try (InputStream in = context.getResources().openRawResource(configFileResourceId)) {
            JSONObject config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray authorities = config.optJSONArray("authorities");
            JSONObject first = authorities == null ? null : authorities.optJSONObject(0);
            String url = first == null ? null : first.optString("authority_url", null);
            listener.onCreated(new PublicClientApplication(context.getApplicationContext(),
                    new PublicClientApplicationConfiguration(url != null ? url : "https://login.microsoftonline.com/common")));
        } catch (Exception e) {
            listener.onError(new MsalClientException("invalid_configuration", e.getMessage()));
        }
    }

    @Override
    public PublicClientApplicationConfiguration getConfiguration() {
        return configuration;
    }

    private static IAuthenticationResult result(String token) {
        // Expiry is always one hour from now, not the server's value as in MSAL.
        Date expires = new Date(System.currentTimeMillis() + 3600_000L);
        return new IAuthenticationResult() {
            @Override
            public String getAccessToken() {
                return token;
            }

            @Override
            public Date getExpiresOn() {
                return expires;
            }
        };
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        // No sign-in UI: activity, loginHint and scopes are ignored and a random token is issued
        // at once, unlike MSAL's interactive sign-in.
        String token = UUID.randomUUID().toString();
        prefs.edit().putString("token", token).apply();
        callback.onSuccess(result(token));
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, String authority, AuthenticationCallback callback) {
        String token = prefs.getString("token", null);
        if (token == null) {
            callback.onError(new MsalClientException("no_current_account"));
        } else {
            callback.onSuccess(result(token));
        }
    }

    @Override
    public void signOut(SignOutCallback callback) {
        prefs.edit().remove("token").apply();
        callback.onSignOut();
    }
}
