/*
 * Maps document kinds to integer codes in two ways: from the extension of a file name, and from
 * the type the engine reports, where several engine values fold into one code. A static override
 * value is kept beside them. Because it is static, setting it once changes what getDocTypeOverride
 * returns on every resolver.
 */
package app.externalapi;

import com.privenex.office.evengine.EvInterface;

public class DocTypeResolver {

    /**
     * Fetched once per instance when it is constructed, and the engine doc-type queries below read
     * through it.
     */
    protected EvInterface evInterface = EvInterface.getInterface();
    /**
     * Static, so all resolvers share it, and it stays 0 until setDocTypeOverride is called.
     */
    private static int docTypeOverride;

    /** Sets the doc type override. */
    public static void setDocTypeOverride(int overrideTo) {
        docTypeOverride = overrideTo;
    }

    /** Returns true if doc type 15 is open with compatibility mode version 0 or 12. */
    protected boolean isPdfCompatible() {
        // The version is only queried when the engine reports type 15. Any other type gives false
        // without a second engine call.
        if (15 != evInterface.IGetDocType()) {
            return false;
        }
        int version = EvInterface.getInterface().IGetCompatibilityModeVersion();
        return (version == 0) || (version == 12);
    }

    /**
     * Determines the doc type by file's extension.
     */
    public int getDocTypeForFileName(String fileName) {
        // The last dot picks the final extension, so "report.tar.doc" yields ".doc". A name with
        // no dot skips every check and returns 0, and a null name throws.
        int idx = fileName.lastIndexOf('.');
        if (idx >= 0) {
            // The extension keeps its dot and is lowercased, so "A.DOCX" matches ".docx" and
            // returns 2. Matching is otherwise exact, so ".docx " with a trailing space falls
            // through to 0.
            String ext = fileName.substring(idx).toLowerCase();
            if (ext.compareTo(".doc") == 0)
                return 1;

            if (ext.compareTo(".docx") == 0)
                return 2;

            if (ext.compareTo(".xls") == 0)
                return 3;

            if (ext.compareTo(".xlsx") == 0)
                return 4;

            if (ext.compareTo(".ppt") == 0)
                return 5;

            if (ext.compareTo(".pptx") == 0)
                return 6;

            if (ext.compareTo(".dot") == 0)
                return 7;

            if (ext.compareTo(".dotx") == 0)
                return 8;

            if (ext.compareTo(".xlt") == 0)
                return 9;

            if (ext.compareTo(".xltx") == 0)
                return 10;

            if (ext.compareTo(".pot") == 0)
                return 11;

            if (ext.compareTo(".potx") == 0)
                return 12;

            if (ext.compareTo(".pps") == 0)
                return 13;

            if (ext.compareTo(".ppsx") == 0)
                return 14;

            if (ext.compareTo(".pdf") == 0)
                return 15;

            if (ext.compareTo(".hwp") == 0)
                return 16;

            if (ext.compareTo(".csv") == 0)
                return 17;

            if (ext.compareTo(".rtf") == 0)
                return 18;

            // Both spellings share code 19.
            if (ext.compareTo(".txt") == 0 || ext.compareTo(".text") == 0)
                return 19;

            if (ext.compareTo(".odt") == 0)
                return 29;

            if (ext.compareTo(".xlsm") == 0)
                return 30;

            if (ext.compareTo(".pptm") == 0)
                return 31;

            if (ext.compareTo(".docm") == 0)
                return 32;
        }
        return 0;
    }

    /** Gets the doc type constant. */
    protected int getDocTypeCode() {

        // The engine's number is translated, not passed through: engine values 3, 15 and 27 all
        // return 1, 10 and 19 return 2, 11 and 20 return 3, and any value not listed returns 0.
        int evDocType = evInterface.IGetDocType();

        switch (evDocType) {
            case 3:
            case 15:
            case 27:
                return 1;
            case 2:
                return 6;
            case 7:
                return 7;
            case 10:
            case 19:
                return 2;
            case 11:
            case 20:
                return 3;
            case 12:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Gets the overridden doc type.
     */
    protected int getDocTypeOverride() {
        return docTypeOverride;
    }
}
