// Stand-in for Google Play services auth (sign-in service): hands out a token for the account and scope,
// which the loopback Drive replacement server accepts; clearToken forgets it.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleAuthUtil {
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        if (account == null || account.name == null || account.name.isEmpty()) {
            throw new IllegalArgumentException("no account");
        }
        return TOKENS.computeIfAbsent(account.name + " " + scope, k -> "token-" + Integer.toHexString(k.hashCode()) + "-" + System.nanoTime());
    }

    public static void clearToken(Context context, String token) throws GoogleAuthException, IOException {
        TOKENS.values().remove(token);
    }
}
