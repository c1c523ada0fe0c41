/*
 * Performs URL reputation lookups. It reads the local cache first when allowed, and on a miss
 * sends a lookup request that carries identity credentials and product info through Sxl4Transport.
 * The first URL result of the response is wrapped in a UrlResultAdapter. It is also written to the
 * local cache when storing is allowed and the response includes a client cache entry. Action maps
 * app-level outcomes onto the proto ActionTaken values.
 */
package com.dalvavio.sxl4;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.dalvavio.sxl4.api.ApkProtos;
import com.dalvavio.sxl4.api.AuthProtos;
import com.dalvavio.sxl4.api.ProductProtos;
import com.dalvavio.sxl4.api.UrlProtos;
import com.dalvavio.sxl4.api.lookup.LookupProtos;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;

public final class Sxl4Engine {
    /**
     * Each constant wraps one proto ActionTaken value; getProtoAction is private, so only code
     * inside Sxl4Engine can reach the mapping.
     */
    public enum Action {
        MALWARE_ALLOWED(ApkProtos.Apk.GatheredData.ActionTaken.MALWARE_APP_ALLOWED),
        PUA_ALLOWED(ApkProtos.Apk.GatheredData.ActionTaken.PUA_APP_ALLOWED),
        LOW_REP_ALLOWED(ApkProtos.Apk.GatheredData.ActionTaken.LOW_REPUTATION_APP_ALLOWED),
        UNINSTALLED(ApkProtos.Apk.GatheredData.ActionTaken.UNINSTALLED);

        private ApkProtos.Apk.GatheredData.ActionTaken mProtoAction;

        Action(ApkProtos.Apk.GatheredData.ActionTaken protoAction) {
            mProtoAction = protoAction;
        }

        private ApkProtos.Apk.GatheredData.ActionTaken getProtoAction() {
            return mProtoAction;
        }
    }
    private static final String TAG = "Sxl4Engine";

    /**
     * Returns the app's versionName, or "n/a" when the package cannot be found or has no version
     * name.
     */
    private static String getAppVersion(final Context context) {
        String app = "n/a";
        String version = "n/a";
        try {
            PackageManager pm = context.getPackageManager();
            // app is set before the lookup so the error log can name the package that was not
            // found.
            app = context.getPackageName();
            android.content.pm.PackageInfo packageInfo = pm.getPackageInfo(app, PackageManager.GET_META_DATA);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
            DalvavioTrace.error(TAG, "App package (" + app + ") not found.");
        }
        if (version != null) {
            return version;
        }
        return "n/a";
    }

    /**
     * Looks up a URL in the cloud.
     *
     * @param context application context
     * @param url requested URL
     * @param useCache lookup in and storing to the cache is allowed or not
     * @return result for request
     * @throws IOException if the request fails
     */
    public static UrlResultAdapter lookupUrl(final Context context, final String url, final boolean useCache) throws IOException {
        // A single flag controls both reading from and writing to the cache.
        return lookupUrlWithCache(context, url, useCache, useCache);
    }

    /**
     * Looks up a URL in the cloud.
     *
     * @param context application context
     * @param url requested URL
     * @param useCache lookup in cache is allowed or not
     * @param storeClientCache store URLs in local cache
     * @return result for request
     * @throws IOException if the request fails
     */
    public static UrlResultAdapter lookupUrlWithCache(final Context context, final String url, final boolean useCache, final boolean storeClientCache) throws IOException {
        // A cache hit returns at once, with no network request and no counter value consumed.
        if (useCache) {
            UrlProtos.Url.Result cachedResult = UrlCacheLookup.lookupUrl(context, url);
            if (cachedResult != null) {
                Log.d(TAG, "Cache entry found for url");
                return new UrlResultAdapter(url, cachedResult);
            }
        }
        Sxl4Identity identity = Sxl4Identity.getInstance(context);
        LookupProtos.Request.Lookup.Builder lookupBuilder = LookupProtos.Request.Lookup.newBuilder()
                .setPriority(LookupProtos.Request.Lookup.Priority.HIGH).addUrlQueries(
                        UrlProtos.Url.Query.newBuilder().setKey(UrlProtos.Url.Key.newBuilder().setKey(url)));
        // Each network lookup takes a fresh request id from identity.nextCounter(). The customer
        // id field is filled from the identity's encryption key bytes, and the machine id comes
        // from getMachineId().
        LookupProtos.Request request = LookupProtos.Request.newBuilder()
                .setProtocolVersion(LookupProtos.Request.ProtocolVersion.VERSION_1_4_0)
                .setId(identity.nextCounter())
                .setCredentials(AuthProtos.Auth.Credentials.newBuilder()
                        .setCustomerId(ByteString.copyFrom(identity.getEncryptionKey()))
                        .setMachineId(ByteString.copyFrom(identity.getMachineId())))
                .setProductInfo(ProductProtos.ProductInfo.newBuilder()
                        .setProductId(ProductProtos.ProductInfo.ProductId.SAV_MOBILE)
                        .setProductVersion(getAppVersion(context))
                        .setOsVersion(Build.VERSION.RELEASE))
                .setLookup(lookupBuilder)
                .build();

        DalvavioTrace.info(TAG, "Request: id = " + request.getId());
        LookupProtos.Response response = Sxl4Transport.sendRequest(request);
        // Only the first URL result is read, which matches the single URL query added to the
        // request.
        UrlProtos.Url.Result result = response.getLookup().getUrlResults(0);
        // The cache is written only when storing is allowed and the response has at least one
        // client cache entry; the first entry is used.
        if (storeClientCache && 0 < response.getLookup().getUrlClientCacheCount()) {
            // Store result in the local cache
            UrlCacheLookup.storeClientCache(context, url, result, response.getLookup().getUrlClientCache(0));
        }
        return new UrlResultAdapter(url, result);
    }
}
