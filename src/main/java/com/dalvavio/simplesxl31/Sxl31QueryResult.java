package com.dalvavio.simplesxl31;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * <p>Result information for a SXL3 query.</p>
 * <p>The interesting information are:</p>
 * <ul>
 *     <li>the threat name: the string representation of a detected threat.</li>
 *     <li>the threat info: a longer string with additional information of the threat</li>
 *     <li>the threat status: the severity of the threat</li>
 * </ul>
 * <p>Additional information that are not part of the result of the SXL3 queries, but are formatted web addresses:</p>
 * <ul>
 *     <li>The link information for the detected threat.</li>
 *     <li>The link to the miscategorization form.</li>
 * </ul>
 *
 */
@SuppressLint("DefaultLocale")
public final class Sxl31QueryResult implements Serializable {
    private static final long serialVersionUID = 149706355926651869L;

    /**
     * Map of language codes to locale tags for url building.
     */
    private static final HashMap<String, String> localeTags = new HashMap<>(); // static init of hash is done in Constructor -> see there

    /**
     * Enumeration of different degrees of danger.
     */
    public enum ThreatStatus {
        /**
         * Declaration order differs from risk order (UNKNOWN 0, TRUSTED 1, LOW 2, MEDIUM 3, HIGH
         * 4). Compare with getRiskLevel, not ordinal() or compareTo.
         */
        TRUSTED('t', 1), UNKNOWN('u', 0), HIGH('h', 4), MEDIUM('m', 3), LOW('l', 2);

        private final char mThreatStatusChar;
        private final int mRiskLevel;

        ThreatStatus(final char threatStatusChar, final int riskLevel) {
            mThreatStatusChar = threatStatusChar;
            mRiskLevel = riskLevel;
        }

        /**
         * Map the char representation to the enumeration.
         *
         * @param threatStatusChar The char representation.
         * @return the enumeration object for the char representation, UNKNOWN if none matches.
         */
        public static ThreatStatus getThreadStatusFromChar(final char threatStatusChar) {
            // A char with no match, such as 'x', yields UNKNOWN, the same result as 'u'.
            for (final ThreatStatus status : values()) {
                if (status.mThreatStatusChar == threatStatusChar) {
                    return status;
                }
            }

            return UNKNOWN;
        }

        /**
         * Get a numerical representation of the threat status for comparison.
         *
         * @return numerical representation for the ThreatStatus
         */
        public int getRiskLevel() {
            return mRiskLevel;
        }

        /**
         * Finds out if the status is Trusted ("clean")
         *
         * @return true if the status is trusted.
         */
        public boolean isClean() {
            return this == TRUSTED;
        }

        /**
         * Finds out if the status marks this as malicious.
         *
         * @return true if the status is marked as malicious.
         */
        public boolean isMalicious() {
            // Only HIGH counts as malicious. MEDIUM and LOW results keep no name or info and get
            // no links.
            return this == HIGH;
        }
    }

    /**
     * These links are not final because they are built lazily on first request and then cached.
     */
    private URI mThreatDescriptionLink = null;
    private URI mMiscategorizationLink = null;

    private final int mCatorization;
    private final ThreatStatus mThreatStatus;

    private final String mThreatName;
    private final String mThreatInfo;

    /**
     * Constructor
     *
     * @param threatStatusChar the char representing the threat status information.
     * @param threatName       the threat name (only if threat is malicious)
     * @param threatInfo       the threat info (only if threat is malicious)
     * @param categorization   the categorisation info
     */
    public Sxl31QueryResult(char threatStatusChar, String threatName,
                               String threatInfo, int categorization) {
        this(ThreatStatus.getThreadStatusFromChar(threatStatusChar), threatName, threatInfo, categorization);
    }

    /**
     * @param mail the value that is reported as miscategorized
     * @return the link query for the miscategorization form for the given value, or null
     */
    private static URI buildMiscategorizationUri(String mail) {
        // A null value gives a null link.
        if (null != mail) {
            StringBuilder info = new StringBuilder(128);
            StringBuilder id = new StringBuilder(20);
            try {
                // This yields only a query string, not an absolute URI. For example, "x@y" on a
                // German device gives "m=x%40y&i=&l=de-de".
                return new URI(info.append("m=")
                        .append(URLEncoder.encode(mail, "UTF-8"))
                        .append("&")
                        .append("i=")
                        .append(URLEncoder.encode(id.toString(), "UTF-8"))
                        .append("&")
                        .append("l=")
                        .append(getLocaleTag())
                        .toString());
            } catch (final URISyntaxException | UnsupportedEncodingException e) {
                // fall through and return null
            }
        }

        return null;
    }

    private static URI buildThreatDescriptionUri(final ThreatStatus status, final String threatName) {
        if (threatName == null) {
            return null;
        }

        final String baseLocation = "viruses-and-spyware";

        String encodedThreatName;
        try {
            // For example, "Troj/Foo Bar" encodes to "Troj%2FFoo+Bar" and then becomes
            // "Troj~Foo%20Bar".
            encodedThreatName = URLEncoder.encode(threatName, "UTF-8")
                    .replace("%2F", "~") // slashes in scan string are replaced
                    .replace("%2f", "~") // slashes in scan string are replaced
                    .replace("+", "%20"); // replace spaces. Scan listing uses %20, but not +
        } catch (final UnsupportedEncodingException e) {
            // should never happen as the encoding string is constant
            return null;
        }

        try {
            // Locale.US keeps the formatting independent of the device locale. Only the tag from
            // getLocaleTag varies by language.
            final String urlPart = String.format(Locale.US,
                    "https://www.vendor.example/%s/threat-center/threat-analyses/%s/%s.aspx", getLocaleTag(), baseLocation, encodedThreatName);
            return new URI(urlPart);
        } catch (final URISyntaxException e1) {
            // fall through and return null
        }

        return null;
    }


    /**
     * @return the locale tag for the default language, falling back to English
     */
    private static String getLocaleTag() {
        // Lowercasing with Locale.ROOT avoids locale-specific case rules. Languages outside the
        // six mapped ones fall back to "en-us".
        String lang = Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT);
        String tag = localeTags.get(lang);

        return tag != null ? tag : localeTags.get("en");
    }

    /**
     * @return the categorization of the query result
     */
    public int getCatagorization() {
        return mCatorization;
    }

    /**
     * @return a link to the miscategorization form for the threat status
     */
    public URI getMiscategorizationLink() {
        // A non-malicious result returns null on every call. If building fails, the null is not
        // cached and the build is retried on the next call.
        if ((mMiscategorizationLink == null) && mThreatStatus.isMalicious()) {
            mMiscategorizationLink = buildMiscategorizationUri(mThreatInfo);
        }

        return mMiscategorizationLink;
    }

    /**
     * @return the link to a web site that describes the detected threat.
     */
    public URI getThreatDescriptionLink() {
        if ((mThreatDescriptionLink == null) && mThreatStatus.isMalicious()) {
            mThreatDescriptionLink = buildThreatDescriptionUri(mThreatStatus, mThreatName);
        }
        return mThreatDescriptionLink;
    }

    /**
     * @return the threat info - only present if a threat has been detected (i.e. threat status is malicious)
     */
    public String getThreatInfo() {
        return mThreatInfo;
    }

    /**
     * @return the threat name - only present if a threat has been detected (i.e. threat status is malicious)
     */
    public String getThreatName() {
        return mThreatName;
    }

    /**
     * @return the status of the threat that has been detected.
     */
    public ThreatStatus getThreatStatus() {
        return mThreatStatus;
    }

    /**
     * Constructor
     *
     * @param threatStatus   the threat status
     * @param threatName     the threat name (only if threat is malicious)
     * @param threatInfo     the threat info (only if threat is malicious)
     * @param categorization the categorisation info
     */
    public Sxl31QueryResult(ThreatStatus threatStatus, String threatName,
                               String threatInfo, int categorization) {

        // Every construction rewrites the same six entries in the shared map.
        localeTags.put("en", "en-us");
        localeTags.put("de", "de-de");
        localeTags.put("es", "es-es");
        localeTags.put("fr", "fr-fr");
        localeTags.put("it", "it-it");
        localeTags.put("ja", "ja-jp");

        mThreatStatus = threatStatus;
        mCatorization = categorization;

        // Name and info are kept only for HIGH. For every other status, the getters return null
        // whatever was passed in.
        if (mThreatStatus.isMalicious()) {
            mThreatName = threatName;
            mThreatInfo = threatInfo;
        } else {
            mThreatName = null;
            mThreatInfo = null;
            mThreatDescriptionLink = null;
            mMiscategorizationLink = null;
        }
    }

    /**
     * Tells whether the SXL query succeeded.
     *
     * @return always true.
     */
    public boolean wasQuerySuccessful() {
        return true;
    }
}
