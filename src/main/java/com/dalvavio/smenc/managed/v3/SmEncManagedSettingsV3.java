/*
 * Lookup table from a pair of V3 provider name and V3 option name to the SmEncManagedSettings key
 * where that option is stored. Each constant carries one such triple.
 * getSmEncManagedSettingByV3Values scans the constants in declaration order and returns the key of
 * the first whose two strings both match exactly, or null when none does. Every group lists
 * enable, offline, openWithPlain, openWithEncrypted and clipboard. Some groups add user and
 * password, and corpdoc and the three generic WebDAV groups also add url and uploadFolder, so a
 * pair not listed here has no key.
 */
package com.dalvavio.smenc.managed.v3;

import com.dalvavio.smenc.managed.SmEncManagedSettings;

/**
 * Maps SmEnc V3 and SMC managed settings to SmEnc settings
 */
public enum SmEncManagedSettingsV3 {

    /*
	 * LOCAL
	 */
    LOCAL_ENABLED("local", "enable", SmEncManagedSettings.ITUNES_ENABLE),
    /**
     * The V3 name "local" maps onto the keys named ITUNES_*. Only the first two strings must match
     * the incoming V3 values; the third argument is just the stored key.
     */
    LOCAL_OFFLINE("local", "offline", SmEncManagedSettings.ITUNES_OFFLINE),
    LOCAL_OPEN_WITH_PLAIN("local", "openWithPlain", SmEncManagedSettings.ITUNES_OPEN_WITH_PLAIN),
    LOCAL_OPEN_WITH_ENCRYPTED("local", "openWithEncrypted", SmEncManagedSettings.ITUNES_OPEN_WITH_ENCRYPTED),
    /**
     * The "clipboard" option maps to a key named *_OPEN_WITH_CLIPBOARD, and every group below
     * follows the same pattern.
     */
    LOCAL_CLIPBOARD("local", "clipboard", SmEncManagedSettings.ITUNES_OPEN_WITH_CLIPBOARD),

	/*
	 * SECURE LOCAL
	 */
    SECURE_LOCAL_ENABLED("securelocal", "enable", SmEncManagedSettings.SECURE_LOCAL_ENABLE),
    /**
     * The V3 name is "securelocal" as one lower-case word. Matching uses String.equals, so it is
     * case-sensitive and "secureLocal" would find nothing.
     */
    SECURE_LOCAL_OFFLINE("securelocal", "offline", SmEncManagedSettings.SECURE_LOCAL_OFFLINE),
    SECURE_LOCAL_OPEN_WITH_PLAIN("securelocal", "openWithPlain", SmEncManagedSettings.SECURE_LOCAL_OPEN_WITH_PLAIN),
    SECURE_LOCAL_OPEN_WITH_ENCRYPTED("securelocal", "openWithEncrypted", SmEncManagedSettings.SECURE_LOCAL_OPEN_WITH_ENCRYPTED),
    SECURE_LOCAL_CLIPBOARD("securelocal", "clipboard", SmEncManagedSettings.SECURE_LOCAL_OPEN_WITH_CLIPBOARD),

	/*
	 * DROPBOX
	 */
    DROPBOX_ENABLE("dropbox", "enable", SmEncManagedSettings.DROPBOX_ENABLE),
    /**
     * Dropbox lists only the five common options, so a lookup such as ("dropbox", "url") returns
     * null.
     */
    DROPBOX_OFFLINE("dropbox", "offline", SmEncManagedSettings.DROPBOX_OFFLINE),
    DROPBOX_OPEN_WITH_PLAIN("dropbox", "openWithPlain", SmEncManagedSettings.DROPBOX_OPEN_WITH_PLAIN),
    DROPBOX_OPEN_WITH_ENCRYPTED("dropbox", "openWithEncrypted", SmEncManagedSettings.DROPBOX_OPEN_WITH_ENCRYPTED),
    DROPBOX_CLIPBOARD("dropbox", "clipboard", SmEncManagedSettings.DROPBOX_OPEN_WITH_CLIPBOARD),

	/*
	 * GOOGLE DRIVE
	 */
    GOOGLEDRIVE_ENABLE("googledrive", "enable", SmEncManagedSettings.GOOGLEDRIVE_ENABLE),
    GOOGLEDRIVE_OFFLINE("googledrive", "offline", SmEncManagedSettings.GOOGLEDRIVE_OFFLINE),

    GOOGLEDRIVE_OPEN_WITH_PLAIN("googledrive", "openWithPlain", SmEncManagedSettings.GOOGLEDRIVE_OPEN_WITH_PLAIN),
    GOOGLEDRIVE_OPEN_WITH_ENCRYPTED("googledrive", "openWithEncrypted", SmEncManagedSettings.GOOGLEDRIVE_OPEN_WITH_ENCRYPTED),
    GOOGLEDRIVE_CLIPBOARD("googledrive", "clipboard", SmEncManagedSettings.GOOGLEDRIVE_OPEN_WITH_CLIPBOARD),

	/*
	 * ONEDRIVE / SKYDRIVE
	 */
    ONEDRIVE_ENABLE("onedrive", "enable", SmEncManagedSettings.SKYDRIVE_ENABLE),
    /**
     * The V3 name "onedrive" maps onto the SKYDRIVE_* keys.
     */
    ONEDRIVE_OFFLINE("onedrive", "offline", SmEncManagedSettings.SKYDRIVE_OFFLINE),
    ONEDRIVE_OPEN_WITH_PLAIN("onedrive", "openWithPlain", SmEncManagedSettings.SKYDRIVE_OPEN_WITH_PLAIN),
    ONEDRIVE_OPEN_WITH_ENCRYPTED("onedrive", "openWithEncrypted", SmEncManagedSettings.SKYDRIVE_OPEN_WITH_ENCRYPTED),
    ONEDRIVE_CLIPBOARD("onedrive", "clipboard", SmEncManagedSettings.SKYDRIVE_OPEN_WITH_CLIPBOARD),

	/*
	 * CORPORATE DOCUMENT SERVER
	 */
    CORPDOC_ENABLE("corpdoc", "enable", SmEncManagedSettings.CORPDOC_ENABLE),
    CORPDOC_OFFLINE("corpdoc", "offline", SmEncManagedSettings.CORPDOC_OFFLINE),
    /**
     * Corpdoc adds url, user, password and uploadFolder. These option strings are the same as the
     * JSON keys ProviderConfigApplier reads for this provider with optString.
     */
    CORPDOC_URL("corpdoc", "url", SmEncManagedSettings.CORPDOC_URL),
    CORPDOC_USER("corpdoc", "user", SmEncManagedSettings.CORPDOC_USER),
    CORPDOC_PASSWORD("corpdoc", "password", SmEncManagedSettings.CORPDOC_PASSWORD),
    CORPDOC_UPLOAD_FOLDER("corpdoc", "uploadFolder", SmEncManagedSettings.CORPDOC_UPLOAD_FOLDER),

    CORPDOC_OPEN_WITH_PLAIN("corpdoc", "openWithPlain", SmEncManagedSettings.CORPDOC_OPEN_WITH_PLAIN),
    CORPDOC_OPEN_WITH_ENCRYPTED("corpdoc", "openWithEncrypted", SmEncManagedSettings.CORPDOC_OPEN_WITH_ENCRYPTED),
    CORPDOC_CLIPBOARD("corpdoc", "clipboard", SmEncManagedSettings.CORPDOC_OPEN_WITH_CLIPBOARD),

	/*
	 * MEDIA CENTER
	 */
    MEDIACENTER_ENABLE("mediacenter", "enable", SmEncManagedSettings.MEDIACENTER_ENABLE),
    MEDIACENTER_OFFLINE("mediacenter", "offline", SmEncManagedSettings.MEDIACENTER_OFFLINE),
    /**
     * Media center has user and password entries but no url or uploadFolder entry.
     */
    MEDIACENTER_USER("mediacenter", "user", SmEncManagedSettings.MEDIACENTER_USER),
    MEDIACENTER_PASSWORD("mediacenter", "password", SmEncManagedSettings.MEDIACENTER_PASSWORD),
    MEDIACENTER_OPEN_WITH_PLAIN("mediacenter", "openWithPlain", SmEncManagedSettings.MEDIACENTER_OPEN_WITH_PLAIN),
    MEDIACENTER_OPEN_WITH_ENCRYPTED("mediacenter", "openWithEncrypted", SmEncManagedSettings.MEDIACENTER_OPEN_WITH_ENCRYPTED),
    MEDIACENTER_CLIPBOARD("mediacenter", "clipboard", SmEncManagedSettings.MEDIACENTER_OPEN_WITH_CLIPBOARD),

	/*
	 * BOX
	 */
    BOX_ENABLE("box", "enable", SmEncManagedSettings.BOX_ENABLE),
    BOX_OFFLINE("box", "offline", SmEncManagedSettings.BOX_OFFLINE),
    /**
     * Box has the same option set as media center.
     */
    BOX_USER("box", "user", SmEncManagedSettings.BOX_USER),
    BOX_PASSWORD("box", "password", SmEncManagedSettings.BOX_PASSWORD),
    BOX_OPEN_WITH_PLAIN("box", "openWithPlain", SmEncManagedSettings.BOX_OPEN_WITH_PLAIN),
    BOX_OPEN_WITH_ENCRYPTED("box", "openWithEncrypted", SmEncManagedSettings.BOX_OPEN_WITH_ENCRYPTED),
    BOX_CLIPBOARD("box", "clipboard", SmEncManagedSettings.BOX_OPEN_WITH_CLIPBOARD),

	/*
	 * EGNYTE
	 */
    EGNYTE_ENABLE("egnyte", "enable", SmEncManagedSettings.EGNYTE_ENABLE),
    /**
     * Egnyte lists only the five common options.
     */
    EGNYTE_OFFLINE("egnyte", "offline", SmEncManagedSettings.EGNYTE_OFFLINE),
    EGNYTE_OPEN_WITH_PLAIN("egnyte", "openWithPlain", SmEncManagedSettings.EGNYTE_OPEN_WITH_PLAIN),
    EGNYTE_OPEN_WITH_ENCRYPTED("egnyte", "openWithEncrypted", SmEncManagedSettings.EGNYTE_OPEN_WITH_ENCRYPTED),
    EGNYTE_CLIPBOARD("egnyte", "clipboard", SmEncManagedSettings.EGNYTE_OPEN_WITH_CLIPBOARD),

	/*
	 * GENERIC WEBDAV 1
	 */
    GENERICWEBDAV1_ENABLE("genericwebdav1", "enable", SmEncManagedSettings.GENERICWEBDAV_ENABLE),
    /**
     * Generic WebDAV 1 maps to the GENERICWEBDAV_* keys with no digit, while groups 2 and 3 map to
     * keys carrying their digit. Each WebDAV group thus has its own key set.
     */
    GENERICWEBDAV1_OFFLINE("genericwebdav1", "offline", SmEncManagedSettings.GENERICWEBDAV_OFFLINE),
    GENERICWEBDAV1_URL("genericwebdav1", "url", SmEncManagedSettings.GENERICWEBDAV_URL),
    GENERICWEBDAV1_USER("genericwebdav1", "user", SmEncManagedSettings.GENERICWEBDAV_USER),
    GENERICWEBDAV1_PASSWORD("genericwebdav1", "password", SmEncManagedSettings.GENERICWEBDAV_PASSWORD),
    GENERICWEBDAV1_UPLOAD_FOLDER("genericwebdav1", "uploadFolder", SmEncManagedSettings.GENERICWEBDAV_UPLOAD_FOLDER),

    GENERICWEBDAV1_OPEN_WITH_PLAIN("genericwebdav1", "openWithPlain", SmEncManagedSettings.GENERICWEBDAV_OPEN_WITH_PLAIN),
    GENERICWEBDAV1_OPEN_WITH_ENCRYPTED("genericwebdav1", "openWithEncrypted", SmEncManagedSettings.GENERICWEBDAV_OPEN_WITH_ENCRYPTED),
    GENERICWEBDAV1_CLIPBOARD("genericwebdav1", "clipboard", SmEncManagedSettings.GENERICWEBDAV_OPEN_WITH_CLIPBOARD),

	/*
	 * GENERIC WEBDAV 2
	 */
    GENERICWEBDAV2_ENABLE("genericwebdav2", "enable", SmEncManagedSettings.GENERICWEBDAV2_ENABLE),
    GENERICWEBDAV2_OFFLINE("genericwebdav2", "offline", SmEncManagedSettings.GENERICWEBDAV2_OFFLINE),
    GENERICWEBDAV2_URL("genericwebdav2", "url", SmEncManagedSettings.GENERICWEBDAV2_URL),
    GENERICWEBDAV2_USER("genericwebdav2", "user", SmEncManagedSettings.GENERICWEBDAV2_USER),
    GENERICWEBDAV2_PASSWORD("genericwebdav2", "password", SmEncManagedSettings.GENERICWEBDAV2_PASSWORD),
    GENERICWEBDAV2_UPLOAD_FOLDER("genericwebdav2", "uploadFolder", SmEncManagedSettings.GENERICWEBDAV2_UPLOAD_FOLDER),

    GENERICWEBDAV2_OPEN_WITH_PLAIN("genericwebdav2", "openWithPlain", SmEncManagedSettings.GENERICWEBDAV2_OPEN_WITH_PLAIN),
    GENERICWEBDAV2_OPEN_WITH_ENCRYPTED("genericwebdav2", "openWithEncrypted", SmEncManagedSettings.GENERICWEBDAV2_OPEN_WITH_ENCRYPTED),
    GENERICWEBDAV2_CLIPBOARD("genericwebdav2", "clipboard", SmEncManagedSettings.GENERICWEBDAV2_OPEN_WITH_CLIPBOARD),

	/*
	 * GENERIC WEBDAV 3
	 */
    GENERICWEBDAV3_ENABLE("genericwebdav3", "enable", SmEncManagedSettings.GENERICWEBDAV3_ENABLE),
    GENERICWEBDAV3_OFFLINE("genericwebdav3", "offline", SmEncManagedSettings.GENERICWEBDAV3_OFFLINE),
    GENERICWEBDAV3_URL("genericwebdav3", "url", SmEncManagedSettings.GENERICWEBDAV3_URL),
    GENERICWEBDAV3_USER("genericwebdav3", "user", SmEncManagedSettings.GENERICWEBDAV3_USER),
    GENERICWEBDAV3_PASSWORD("genericwebdav3", "password", SmEncManagedSettings.GENERICWEBDAV3_PASSWORD),
    GENERICWEBDAV3_UPLOAD_FOLDER("genericwebdav3", "uploadFolder", SmEncManagedSettings.GENERICWEBDAV3_UPLOAD_FOLDER),

    GENERICWEBDAV3_OPEN_WITH_PLAIN("genericwebdav3", "openWithPlain", SmEncManagedSettings.GENERICWEBDAV3_OPEN_WITH_PLAIN),
    GENERICWEBDAV3_OPEN_WITH_ENCRYPTED("genericwebdav3", "openWithEncrypted", SmEncManagedSettings.GENERICWEBDAV3_OPEN_WITH_ENCRYPTED),
    /**
     * The semicolon ends the constant list, so a new mapping goes before it. A pair already listed
     * earlier would never be reached, because the scan returns the first match.
     */
    GENERICWEBDAV3_CLIPBOARD("genericwebdav3", "clipboard", SmEncManagedSettings.GENERICWEBDAV3_OPEN_WITH_CLIPBOARD);


    /**
     * Both strings are compared with String.equals against the lookup arguments, so they must
     * match the V3 spelling exactly, including case.
     */
    private final String mStorageProviderV3Name;
    private final String mV3Setting;

    /**
     * Returned by the lookup when both strings of this constant match.
     */
    private final SmEncManagedSettings mPreferenceMapping;

    SmEncManagedSettingsV3(String providerV3Name, String v3Setting, SmEncManagedSettings settingMapping) {
        mStorageProviderV3Name = providerV3Name;
        mV3Setting = v3Setting;

        mPreferenceMapping = settingMapping;
    }

    /**
     * Get the corresponding {@link SmEncManagedSettings SmEncManagedSetting} for a V3 provider setting
     *
     * @param providerName   the V3 provider names
     * @param providerOption the V3 provider setting
     * @return the corresponding SmEncManagedSetting or null if none was found
     */
    public static SmEncManagedSettings getSmEncManagedSettingByV3Values(
            String providerName, String providerOption) {

        // values() yields the constants in declaration order, so the scan is linear and the first
        // listed pair wins. Example: ("genericwebdav2", "offline") passes all earlier groups and
        // stops at GENERICWEBDAV2_OFFLINE, returning SmEncManagedSettings.GENERICWEBDAV2_OFFLINE.
        for (SmEncManagedSettingsV3 setting : SmEncManagedSettingsV3.values()) {
            // The field is the receiver of equals, so a null providerName or providerOption fails
            // every comparison and the method returns null instead of throwing.
            if (setting.mStorageProviderV3Name.equals(providerName)
                    && (setting.mV3Setting.equals(providerOption))) {

                return setting.mPreferenceMapping;
            }
        }

        // Reached when no constant matches, for example a provider name with no entries or an
        // option its group does not list.
        return null;
    }
}
