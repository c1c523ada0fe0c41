/*
 * Maps file names and extensions to MIME types, first through the platform MimeTypeMap and then
 * through a few local fallbacks, and decides which types are accepted. isSupportedType chains
 * getExtension, getMimeTypeFromExtension and isSupportedMimeType in that order. The two static
 * extension sets, filled once at class load, are the only shared state. Alongside sit independent
 * device checks for network, Wi-Fi, installed packages and night mode. There is also a content
 * sniff that reads the start of a stream and passes it to EncryptedFileHeader to decide whether it
 * counts as binary.
 */
package app.licensing;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.MimeTypeMap;

import com.dalvavio.jbase.EncryptedFileHeader;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MimeUtils {

    /**
     * Extensions mapped to text/plain, consulted only when the platform map has no type for the
     * extension. Entries must be lowercase because lookups lowercase the extension first.
     */
    private static final Set<String> textExtensions = new HashSet<>();

    static {
        textExtensions.add("log");
        textExtensions.add("text");
        textExtensions.add("txt");
        textExtensions.add("lst");
        textExtensions.add("list");
        textExtensions.add("def");
        textExtensions.add("conf");
        textExtensions.add("diff");
        textExtensions.add("csv");
        textExtensions.add("asc");
        textExtensions.add("properties");
    }

    /**
     * Public but wrapped as unmodifiable, so callers can read it but not add to it. It drives the
     * application/x-keepass fallback.
     */
    public static final Set<String> keepassExtensions;

    static {
        Set<String> proxy = new HashSet<>();
        proxy.add("kdbx");
        keepassExtensions = Collections.unmodifiableSet(proxy);
    }

    /**
     * Lowercases the whole name before taking the extension, e.g. "Report.PDF" becomes "pdf". A
     * name without a dot yields an empty extension, and the url must not be null.
     */
    public static boolean isSupportedType(String url, boolean officeEnabled) {
        String fileExtension = getExtension(url.toLowerCase(Locale.ENGLISH));
        String mimeType = getMimeTypeFromExtension(fileExtension);
        return isSupportedMimeType(mimeType, officeEnabled);
    }

    /**
     * Null means unsupported. The image/ and audio/ prefix checks are case-sensitive while the
     * exact matches ignore case, and any image type containing "tif", such as image/tiff, is
     * rejected. Office types pass only when officeEnabled is true, and the key-exchange type never
     * passes while isKeyExchangeEnabled returns false.
     */
    public static boolean isSupportedMimeType(String mimeType, boolean officeEnabled) {
        return mimeType != null
            && (
            mimeType.equalsIgnoreCase("application/pdf")
                || (mimeType.startsWith("image/") && !mimeType.contains("tif"))
                || mimeType.equalsIgnoreCase("text/plain")
                || mimeType.equalsIgnoreCase("text/html")
                || mimeType.equalsIgnoreCase("application/xhtml+xml")
                || mimeType.equalsIgnoreCase("application/x-keepass")
                || mimeType.startsWith("audio/")
                || isOfficeType(mimeType, officeEnabled)
                || isZipType(mimeType)
                || isKeyExchangeType(mimeType)
        );
    }

    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz", and both "name." and "name" give
     * "". Directories are not stripped, so "dir.v2/file" gives "v2/file".
     */
    public static String getExtension(String fileName) {
        String name;
        int i = fileName.lastIndexOf('.');
        if (i != -1) {
            name = fileName.substring(i + 1);
        } else {
            name = "";
        }
        return name;
    }

    public static String getMimeTypeFromUrl(String url) {
        String mimeType = null;

        try {
            // URL-encoding keeps dots but escapes slashes, spaces and other characters, and the
            // extension is taken from the encoded form. For example, "my file.txt" becomes
            // "my+file.txt" and yields "txt".
            String encoded = URLEncoder.encode(url, "UTF-8");

            mimeType = getMimeTypeFromExtension(getExtension(encoded));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, the result would stay null.
            DalvavioTrace.error("Utils", "getMimeType: ", e);
        }
        return mimeType;
    }

    /**
     * Tries the platform map on the lowercased extension and falls back only when it returns null,
     * checking the text set, the KeePass set, 7z and ske in that order. For example, "LOG" on a
     * device without a mapping becomes text/plain. Unknown extensions return null, and a null
     * extension throws.
     */
    public static String getMimeTypeFromExtension(String extension) {

        MimeTypeMap map = MimeTypeMap.getSingleton();

        String mimeType = map.getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));

        if (mimeType == null) {

            if (textExtensions.contains(extension.toLowerCase(Locale.ENGLISH))
            ) {

                mimeType = "text/plain";

            } else if (keepassExtensions.contains(extension.toLowerCase(Locale.ENGLISH))) {

                mimeType = "application/x-keepass";

            } else if (extension.equalsIgnoreCase("7z")) {

                mimeType = "application/x-7z-compressed";

            } else if (extension.equalsIgnoreCase("ske")) {

                mimeType = "application/x-dalvavio-keyexchange";

            }

        }

        return mimeType;

    }

    /**
     * Reports only that some active network exists, not that it is connected or reaches the
     * internet. A missing ConnectivityManager counts as no network.
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager cm = (ConnectivityManager)
            context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();

        return activeNetwork != null;

    }

    /**
     * An unknown package surfaces as NameNotFoundException, which is swallowed so the method
     * returns false.
     */
    public static boolean isPackageInstalled(Context ctx, String packagename) {

        PackageManager pm = ctx.getPackageManager();

        boolean installed = false;
        try {

            ApplicationInfo pi = pm.getApplicationInfo(packagename, PackageManager.GET_META_DATA);

            if (pi != null) {

                installed = true;

            }

        } catch (PackageManager.NameNotFoundException ignored) {

        }

        return installed;

    }

    /**
     * Case-insensitive match for ZIP and 7z; mimeType must not be null.
     */
    public static boolean isZipType(String mimeType) {

        return mimeType.equalsIgnoreCase("application/zip") || mimeType.equalsIgnoreCase("application/x-7z-compressed");

    }

    /**
     * Reads from the content URI until at least BUFFER_SIZE (796) bytes are collected, then hands
     * them, with the URI's last path segment, to EncryptedFileHeader. It returns true when
     * loadHeader returns 0 or the header reports a wrapped key or a found header. Streams shorter
     * than 796 bytes and a null stream give false, and IOException propagates to the caller.
     */
    public static boolean isBinaryFile(Context context, Uri contentUri) throws IOException {

        int BUFFER_SIZE = 796;

        boolean result = false;

        byte[] buffer = new byte[BUFFER_SIZE];

        InputStream in = context.getContentResolver().openInputStream(contentUri);

        ByteArrayOutputStream out = new ByteArrayOutputStream(BUFFER_SIZE);

        if (in != null) {

            try {

                int readBytesCount;

                long counter = 0;

                do {

                    readBytesCount = in.read(buffer);

                    // A read of 0 or -1 ends the check early; the finally block still closes both
                    // streams.
                    if (readBytesCount <= 0) {

                        // stream ended before BUFFER_SIZE bytes were read
                        return false;

                    }

                    // out can end up holding more than 796 bytes, e.g. reads of 500 then 796 leave
                    // 1296 bytes, and all of them are passed to loadHeader.
                    out.write(buffer, 0, readBytesCount);

                    counter += readBytesCount;

                } while (counter < BUFFER_SIZE);

                String display = contentUri.getLastPathSegment();

                EncryptedFileHeader header = new EncryptedFileHeader(display);

                if (header.loadHeader(out.toByteArray()) == 0 || header.isKeyWrapped() || header.isHeaderFound()) {
                    result = true;
                }

            } finally {

                in.close();
                out.close();

            }

        } else {

            return false;

        }

        return result;

    }

    public static boolean isFileUri(String url) {

        Uri uri = Uri.parse(url);

        return uri != null && uri.getScheme() != null && uri.getScheme().equals(ContentResolver.SCHEME_FILE);

    }

    /**
     * Constant false, which makes isKeyExchangeType false for every input. As a result, .ske files
     * are never accepted by isSupportedMimeType.
     */
    public static boolean isKeyExchangeEnabled() {

        return false;

    }

    public static boolean isKeyExchangeType(String mimeType) {

        return mimeType.equalsIgnoreCase("application/x-dalvavio-keyexchange") && isKeyExchangeEnabled();

    }

    public static boolean isDisabledFeature() {

        return false;

    }

    /**
     * Masks out the night bits of uiMode; an undefined night mode counts as not night.
     */
    public static boolean isNightMode(Context context) {

        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;

    }

    /**
     * Lowercases with the root locale before an exact lookup in the fixed list. It returns false
     * for any type when officeEnabled is false, and the array and list are rebuilt on each call.
     */
    public static boolean isOfficeType(String mimeType, boolean officeEnabled) {

        String[] officeMimeTypes = {
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/comma-separated-values",
            "text/csv",
            "application/csv",
            "application/vnd.openxmlformats-officedocument.presentationml.template",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.template",
            "application/x-rtf",
            "application/rtf",
            "text/rtf"
        };

        List<String> list = Arrays.asList(officeMimeTypes);

        return list.contains(mimeType.toLowerCase(Locale.ROOT)) && officeEnabled;

    }

    /**
     * Requires Wi-Fi to be enabled and the supplicant to have finished association and
     * authentication (COMPLETED). IP configuration and internet reachability are not checked.
     */
    public static boolean isWifiConnected(final Context context) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null && WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()) {

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            SupplicantState supState = wifiInfo.getSupplicantState();

            if (SupplicantState.COMPLETED == supState) {

                return true;

            }

        }

        return false;

    }

}
