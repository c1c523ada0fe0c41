/*
 * Holds a byte buffer and a language code and names the buffer's charset. detect runs a new
 * universal detector over the whole buffer on each call; only when it finds nothing does the
 * language choose a fallback. setBytes and setLanguage must run before detect for their values to
 * count, and getSupportedCharsets lists the names separately from any detection result.
 */
package app.encoding;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Guesses the charset of a byte buffer (juniversalchardet underneath). When nothing is found the
 * UI language picks the usual legacy charset of that language, else UTF-8.
 */
public class EncodingDetector {

    /**
     * A fixed list of charset names offered to callers.
     */
    private static final String[] CHARSETS = {"UTF-8", "UTF-16BE", "UTF-16LE", "UTF-32BE", "UTF-32LE",
            "ISO-8859-1", "WINDOWS-1252", "ISO-8859-5", "WINDOWS-1251", "KOI8-R", "IBM866", "ISO-8859-7",
            "WINDOWS-1253", "ISO-8859-8", "WINDOWS-1255", "EUC-KR", "EUC-JP", "SHIFT_JIS", "ISO-2022-JP",
            "GB18030", "BIG5", "EUC-TW", "TIS-620"};

    /**
     * Wraps the chosen charset name for callers of detect.
     */
    public static class Match {
        private final String name;

        Match(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Starts as an empty buffer, so detect before setBytes finds nothing and falls back on the
     * language.
     */
    private byte[] bytes = new byte[0];
    /**
     * Never null, because setLanguage maps null to "", which the switch needs.
     */
    private String language = "";

    public static String[] getSupportedCharsets() {
        // Returns a copy, so callers cannot change the shared list.
        return CHARSETS.clone();
    }

    public void setBytes(byte[] data) {
        // The array is kept as passed; a null buffer makes detect throw on its length.
        bytes = data;
    }

    public void setLanguage(String lang) {
        language = lang == null ? "" : lang;
    }

    public Match detect() {
        // A new detector per call, so earlier buffers do not affect the result.
        UniversalDetector detector = new UniversalDetector(null);
        detector.handleData(bytes, 0, bytes.length);
        // dataEnd must come before getDetectedCharset so the detector settles on its best guess.
        detector.dataEnd();
        String name = detector.getDetectedCharset();
        if (name != null) {
            return new Match(name);
        }
        // Codes match exactly, so "ko" picks EUC-KR but "ko-KR" falls through to UTF-8.
        switch (language) {
            case "ko": return new Match("EUC-KR");
            case "ja": return new Match("SHIFT_JIS");
            case "zh": return new Match("GB18030");
            default: return new Match("UTF-8");
        }
    }
}
