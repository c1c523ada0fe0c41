/*
 * Defines the fixed catalogue of managed settings. Each constant pairs a dotted string key with
 * the Java class of its value and the storage provider it configures. Most constants come in
 * per-provider sets: enable, url, user, password, upload folder, offline and three open-with
 * flags. The rest are bound to PROVIDER_NONE, such as the passphrase and app password rules, the
 * smc url, token, device and profile entries, the ssw password entries and the screenshot flag.
 * Callers read the three attributes through getKey, getType and getStorageProvider, and toString
 * also yields the key, so string conversion gives the key rather than the constant name. The
 * constructor sets all three once and nothing changes them afterwards.
 */
package com.dalvavio.smenc.managed;

import com.dalvavio.smenc.provider.StorageProviderEnum;

import java.lang.reflect.Type;

/**
 * Declaration order fixes ordinal() and the order of values(), so appending new settings after
 * SCREENSHOTS_ALLOWED keeps existing ordinals stable, while inserting one in the middle shifts
 * every later constant.
 */
public enum SmEncManagedSettings {

    /**
     * Boolean switches, one per provider. The itunes and keyring entries carry PROVIDER_NONE, so
     * getStorageProvider() gives them the same value as the app-wide entries further down rather
     * than a provider of their own.
     */
    ITUNES_ENABLE("itunes.enable", Boolean.class, StorageProviderEnum.PROVIDER_NONE),
    DROPBOX_ENABLE("dropbox.enable", Boolean.class, StorageProviderEnum.PROVIDER_DROPBOX),
    GOOGLEDRIVE_ENABLE("googledrive.enable", Boolean.class, StorageProviderEnum.PROVIDER_GOOGLE_DRIVE),
    SKYDRIVE_ENABLE("skydrive.enable", Boolean.class, StorageProviderEnum.PROVIDER_SKYDRIVE),
    KEYRING_ENABLE("keyring.enable", Boolean.class, StorageProviderEnum.PROVIDER_NONE),
    CORPDOC_ENABLE("corpdoc.enable", Boolean.class, StorageProviderEnum.PROVIDER_CORPDOC),

    /**
     * String values for PROVIDER_CORPDOC. A provider's settings are spread across several groups
     * in this list, so collecting all of one provider's entries means scanning every constant
     * rather than a contiguous range.
     */
    CORPDOC_URL("corpdoc.url", String.class, StorageProviderEnum.PROVIDER_CORPDOC),
    CORPDOC_USER("corpdoc.user", String.class, StorageProviderEnum.PROVIDER_CORPDOC),
    CORPDOC_PASSWORD("corpdoc.password", String.class, StorageProviderEnum.PROVIDER_CORPDOC),
    CORPDOC_UPLOAD_FOLDER("corpdoc.upload.folder", String.class, StorageProviderEnum.PROVIDER_CORPDOC),

    /**
     * getType() reports Integer.class for the complexity and grace period keys and Boolean.class
     * for APP_PASSWORD_ENABLED between them, so code that switches on the type has to handle a
     * mixed group.
     */
    KEY_PASSPHRASE_COMPLEXITY("key.passphrase.complexity", Integer.class, StorageProviderEnum.PROVIDER_NONE),
    APP_PASSWORD_ENABLED("app.password.enabled", Boolean.class, StorageProviderEnum.PROVIDER_NONE),
    APP_PASSWORD_COMPLEXITY("app.password.complexity", Integer.class, StorageProviderEnum.PROVIDER_NONE),
    APP_PASSWORD_GRACE_PERIOD("app.password.grace.period", Integer.class, StorageProviderEnum.PROVIDER_NONE),

    /**
     * The first webdav provider has nine entries in all, but its offline and open-with flags sit
     * in the shared groups further down. The numbered webdav2 and webdav3 providers keep all nine
     * of theirs together in one block.
     */
    GENERICWEBDAV_ENABLE("genericwebdav.enable", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV),
    GENERICWEBDAV_URL("genericwebdav.url", String.class, StorageProviderEnum.PROVIDER_WEBDAV),
    GENERICWEBDAV_USER("genericwebdav.user", String.class, StorageProviderEnum.PROVIDER_WEBDAV),
    GENERICWEBDAV_PASSWORD("genericwebdav.password", String.class, StorageProviderEnum.PROVIDER_WEBDAV),
    GENERICWEBDAV_UPLOAD_FOLDER("genericwebdav.upload.folder", String.class, StorageProviderEnum.PROVIDER_WEBDAV),

    /**
     * Mediacenter has user and password keys but no url or upload folder key, so no constant here
     * yields a mediacenter.url key.
     */
    MEDIACENTER_ENABLE("mediacenter.enable", Boolean.class, StorageProviderEnum.PROVIDER_MEDIACENTER),
    MEDIACENTER_USER("mediacenter.user", String.class, StorageProviderEnum.PROVIDER_MEDIACENTER),
    MEDIACENTER_PASSWORD("mediacenter.password", String.class, StorageProviderEnum.PROVIDER_MEDIACENTER),

    /**
     * Egnyte follows the same enable, url, user, password and upload folder pattern as corpdoc and
     * the first webdav provider.
     */
    EGNYTE_ENABLE("egnyte.enable", Boolean.class, StorageProviderEnum.PROVIDER_EGNYTE),
    EGNYTE_URL("egnyte.url", String.class, StorageProviderEnum.PROVIDER_EGNYTE),
    EGNYTE_USER("egnyte.user", String.class, StorageProviderEnum.PROVIDER_EGNYTE),
    EGNYTE_PASSWORD("egnyte.password", String.class, StorageProviderEnum.PROVIDER_EGNYTE),
    EGNYTE_UPLOAD_FOLDER("egnyte.upload.folder", String.class, StorageProviderEnum.PROVIDER_EGNYTE),

    /**
     * Offline flags, one for each of eight providers. In this group and the three open-with groups
     * below, the itunes entry reports PROVIDER_LOCAL.
     */
    GENERICWEBDAV_OFFLINE("genericwebdav.offline", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV),
    DROPBOX_OFFLINE("dropbox.offline", Boolean.class, StorageProviderEnum.PROVIDER_DROPBOX),
    GOOGLEDRIVE_OFFLINE("googledrive.offline", Boolean.class, StorageProviderEnum.PROVIDER_GOOGLE_DRIVE),
    SKYDRIVE_OFFLINE("skydrive.offline", Boolean.class, StorageProviderEnum.PROVIDER_SKYDRIVE),
    MEDIACENTER_OFFLINE("mediacenter.offline", Boolean.class, StorageProviderEnum.PROVIDER_MEDIACENTER),
    EGNYTE_OFFLINE("egnyte.offline", Boolean.class, StorageProviderEnum.PROVIDER_EGNYTE),
    CORPDOC_OFFLINE("corpdoc.offline", Boolean.class, StorageProviderEnum.PROVIDER_CORPDOC),
    ITUNES_OFFLINE("itunes.offline", Boolean.class, StorageProviderEnum.PROVIDER_LOCAL),

    /**
     * First of three parallel Boolean groups (encrypted, plain, clipboard), each covering the same
     * eight providers from dropbox through itunes. The later providers webdav2, webdav3, box and
     * securelocal declare their three flags inside their own blocks instead.
     */
    DROPBOX_OPEN_WITH_ENCRYPTED("dropbox.open.with.encrypted", Boolean.class, StorageProviderEnum.PROVIDER_DROPBOX),
    GOOGLEDRIVE_OPEN_WITH_ENCRYPTED("googledrive.open.with.encrypted", Boolean.class, StorageProviderEnum.PROVIDER_GOOGLE_DRIVE),
    SKYDRIVE_OPEN_WITH_ENCRYPTED("skydrive.open.with.encrypted", Boolean.class, StorageProviderEnum.PROVIDER_SKYDRIVE),
    MEDIACENTER_OPEN_WITH_ENCRYPTED("mediacenter.open.with.encrypted", Boolean.class, StorageProviderEnum.PROVIDER_MEDIACENTER),
    EGNYTE_OPEN_WITH_ENCRYPTED("egnyte.open.with.encrypted", Boolean.class, StorageProviderEnum.PROVIDER_EGNYTE),
    GENERICWEBDAV_OPEN_WITH_ENCRYPTED("genericwebdav.open.with.encrypted", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV),
    CORPDOC_OPEN_WITH_ENCRYPTED("corpdoc.open.with.encrypted", Boolean.class, StorageProviderEnum.PROVIDER_CORPDOC),
    ITUNES_OPEN_WITH_ENCRYPTED("itunes.open.with.encrypted", Boolean.class, StorageProviderEnum.PROVIDER_LOCAL),

    /**
     * Plain variant, whose key strings mirror the encrypted group with open.with.plain in place of
     * open.with.encrypted.
     */
    DROPBOX_OPEN_WITH_PLAIN("dropbox.open.with.plain", Boolean.class, StorageProviderEnum.PROVIDER_DROPBOX),
    GOOGLEDRIVE_OPEN_WITH_PLAIN("googledrive.open.with.plain", Boolean.class, StorageProviderEnum.PROVIDER_GOOGLE_DRIVE),
    SKYDRIVE_OPEN_WITH_PLAIN("skydrive.open.with.plain", Boolean.class, StorageProviderEnum.PROVIDER_SKYDRIVE),
    MEDIACENTER_OPEN_WITH_PLAIN("mediacenter.open.with.plain", Boolean.class, StorageProviderEnum.PROVIDER_MEDIACENTER),
    EGNYTE_OPEN_WITH_PLAIN("egnyte.open.with.plain", Boolean.class, StorageProviderEnum.PROVIDER_EGNYTE),
    GENERICWEBDAV_OPEN_WITH_PLAIN("genericwebdav.open.with.plain", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV),
    CORPDOC_OPEN_WITH_PLAIN("corpdoc.open.with.plain", Boolean.class, StorageProviderEnum.PROVIDER_CORPDOC),
    ITUNES_OPEN_WITH_PLAIN("itunes.open.with.plain", Boolean.class, StorageProviderEnum.PROVIDER_LOCAL),

    /**
     * Clipboard variant, completing the three open-with groups for these eight providers.
     */
    DROPBOX_OPEN_WITH_CLIPBOARD("dropbox.open.with.clipboard", Boolean.class, StorageProviderEnum.PROVIDER_DROPBOX),
    GOOGLEDRIVE_OPEN_WITH_CLIPBOARD("googledrive.open.with.clipboard", Boolean.class, StorageProviderEnum.PROVIDER_GOOGLE_DRIVE),
    SKYDRIVE_OPEN_WITH_CLIPBOARD("skydrive.open.with.clipboard", Boolean.class, StorageProviderEnum.PROVIDER_SKYDRIVE),
    MEDIACENTER_OPEN_WITH_CLIPBOARD("mediacenter.open.with.clipboard", Boolean.class, StorageProviderEnum.PROVIDER_MEDIACENTER),
    EGNYTE_OPEN_WITH_CLIPBOARD("egnyte.open.with.clipboard", Boolean.class, StorageProviderEnum.PROVIDER_EGNYTE),
    GENERICWEBDAV_OPEN_WITH_CLIPBOARD("genericwebdav.open.with.clipboard", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV),
    CORPDOC_OPEN_WITH_CLIPBOARD("corpdoc.open.with.clipboard", Boolean.class, StorageProviderEnum.PROVIDER_CORPDOC),
    ITUNES_OPEN_WITH_CLIPBOARD("itunes.clipboard", Boolean.class, StorageProviderEnum.PROVIDER_LOCAL),

    /**
     * App-wide smc entries bound to PROVIDER_NONE. SMC_DEVICE_ID is typed Integer, while the url,
     * token, profile name and even the profile timestamp are typed String.
     */
    SMC_MAX_NO_SYNC_MINUTES("smc.max.no.sync.minutes", Integer.class, StorageProviderEnum.PROVIDER_NONE),
    SMC_MAX_NO_SYNC_NUMBER("smc.max.no.sync.number", Integer.class, StorageProviderEnum.PROVIDER_NONE),
    SMC_URL("smc.url", String.class, StorageProviderEnum.PROVIDER_NONE),
    SMC_AUTH_TOKEN("smc.auth.token", String.class, StorageProviderEnum.PROVIDER_NONE),
    SMC_DEVICE_ID("smc.device.id", Integer.class, StorageProviderEnum.PROVIDER_NONE),
    SMC_PROFILE_NAME("smc.profile.name", String.class, StorageProviderEnum.PROVIDER_NONE),
    SMC_PROFILE_TIMESTAMP("smc.profile.timestamp", String.class, StorageProviderEnum.PROVIDER_NONE),


    /**
     * Three String entries for the ssw password, bound to PROVIDER_NONE like the other app-wide
     * settings.
     */
    SSW_PASSWORD_HASH("ssw.password.hash", String.class, StorageProviderEnum.PROVIDER_NONE),
    SSW_PASSWORD_IV("ssw.password.iv", String.class, StorageProviderEnum.PROVIDER_NONE),
    SSW_PASSWORD_SALT("ssw.password.salt", String.class, StorageProviderEnum.PROVIDER_NONE),

    /**
     * Second webdav provider, with all nine of its settings together here, including the offline
     * and open-with flags.
     */
    GENERICWEBDAV2_ENABLE("genericwebdav2.enable", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV2),
    GENERICWEBDAV2_OFFLINE("genericwebdav2.offline", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV2),
    GENERICWEBDAV2_URL("genericwebdav2.url", String.class, StorageProviderEnum.PROVIDER_WEBDAV2),
    GENERICWEBDAV2_USER("genericwebdav2.user", String.class, StorageProviderEnum.PROVIDER_WEBDAV2),
    GENERICWEBDAV2_PASSWORD("genericwebdav2.password", String.class, StorageProviderEnum.PROVIDER_WEBDAV2),
    GENERICWEBDAV2_UPLOAD_FOLDER("genericwebdav2.upload.folder", String.class, StorageProviderEnum.PROVIDER_WEBDAV2),
    GENERICWEBDAV2_OPEN_WITH_ENCRYPTED("genericwebdav2.open.with.encrypted", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV2),
    GENERICWEBDAV2_OPEN_WITH_PLAIN("genericwebdav2.open.with.plain", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV2),
    GENERICWEBDAV2_OPEN_WITH_CLIPBOARD("genericwebdav2.open.with.clipboard", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV2),

    /**
     * Third webdav provider, with the same nine keys under the genericwebdav3 prefix and
     * PROVIDER_WEBDAV3.
     */
    GENERICWEBDAV3_ENABLE("genericwebdav3.enable", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV3),
    GENERICWEBDAV3_OFFLINE("genericwebdav3.offline", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV3),
    GENERICWEBDAV3_URL("genericwebdav3.url", String.class, StorageProviderEnum.PROVIDER_WEBDAV3),
    GENERICWEBDAV3_USER("genericwebdav3.user", String.class, StorageProviderEnum.PROVIDER_WEBDAV3),
    GENERICWEBDAV3_PASSWORD("genericwebdav3.password", String.class, StorageProviderEnum.PROVIDER_WEBDAV3),
    GENERICWEBDAV3_UPLOAD_FOLDER("genericwebdav3.upload.folder", String.class, StorageProviderEnum.PROVIDER_WEBDAV3),
    GENERICWEBDAV3_OPEN_WITH_ENCRYPTED("genericwebdav3.open.with.encrypted", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV3),
    GENERICWEBDAV3_OPEN_WITH_PLAIN("genericwebdav3.open.with.plain", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV3),
    GENERICWEBDAV3_OPEN_WITH_CLIPBOARD("genericwebdav3.open.with.clipboard", Boolean.class, StorageProviderEnum.PROVIDER_WEBDAV3),

    /**
     * Box has user and password keys but, like mediacenter, no url or upload folder key.
     */
    BOX_ENABLE("box.enable", Boolean.class, StorageProviderEnum.PROVIDER_BOX),
    BOX_USER("box.user", String.class, StorageProviderEnum.PROVIDER_BOX),
    BOX_PASSWORD("box.password", String.class, StorageProviderEnum.PROVIDER_BOX),
    BOX_OFFLINE("box.offline", Boolean.class, StorageProviderEnum.PROVIDER_BOX),
    BOX_OPEN_WITH_ENCRYPTED("box.open.with.encrypted", Boolean.class, StorageProviderEnum.PROVIDER_BOX),
    BOX_OPEN_WITH_PLAIN("box.open.with.plain", Boolean.class, StorageProviderEnum.PROVIDER_BOX),
    BOX_OPEN_WITH_CLIPBOARD("box.open.with.clipboard", Boolean.class, StorageProviderEnum.PROVIDER_BOX),

    /**
     * Securelocal follows the box layout with its own prefix and PROVIDER_SECURE_LOCAL.
     */
    SECURE_LOCAL_ENABLE("securelocal.enable", Boolean.class, StorageProviderEnum.PROVIDER_SECURE_LOCAL),
    SECURE_LOCAL_USER("securelocal.user", String.class, StorageProviderEnum.PROVIDER_SECURE_LOCAL),
    SECURE_LOCAL_PASSWORD("securelocal.password", String.class, StorageProviderEnum.PROVIDER_SECURE_LOCAL),
    SECURE_LOCAL_OFFLINE("securelocal.offline", Boolean.class, StorageProviderEnum.PROVIDER_SECURE_LOCAL),
    SECURE_LOCAL_OPEN_WITH_ENCRYPTED("securelocal.open.with.encrypted", Boolean.class, StorageProviderEnum.PROVIDER_SECURE_LOCAL),
    SECURE_LOCAL_OPEN_WITH_PLAIN("securelocal.open.with.plain", Boolean.class, StorageProviderEnum.PROVIDER_SECURE_LOCAL),
    SECURE_LOCAL_OPEN_WITH_CLIPBOARD("securelocal.open.with.clipboard", Boolean.class, StorageProviderEnum.PROVIDER_SECURE_LOCAL),

    /**
     * App-wide Boolean with PROVIDER_NONE; as the last constant it has the highest ordinal.
     */
    SCREENSHOTS_ALLOWED("screenshots.allowed", Boolean.class, StorageProviderEnum.PROVIDER_NONE),

    /**
     * The semicolon closes the constant list and is required because fields and a constructor
     * follow; the trailing comma after the last constant is legal Java.
     */
    ;

    /**
     * Dotted key string, returned by both getKey() and toString().
     */
    private final String mKey;
    /**
     * Holds the value class as a reflect Type. Every constant passes Boolean.class, String.class
     * or Integer.class, so callers can compare it with equals or cast it to Class.
     */
    private final Type mType;
    /**
     * Provider owning the setting, with PROVIDER_NONE on the app-wide entries.
     */
    private final StorageProviderEnum mStorageProvider;

    /**
     * Runs once per constant during enum class initialisation; the three arguments are stored
     * exactly as written in the constant list.
     */
    private SmEncManagedSettings(String key, Type type, StorageProviderEnum storageProvider) {
        mKey = key;
        mType = type;
        mStorageProvider = storageProvider;
    }

    /**
     * Returns the SmEnc key.
     */
    public String getKey() {
        // Use this, not name(), for the stored key: for DROPBOX_ENABLE, name() returns
        // DROPBOX_ENABLE while this returns dropbox.enable.
        return mKey;
    }


    /**
     * Returns the StorageProvider this key belongs to.
     */
    public StorageProviderEnum getStorageProvider() {
        // Returns PROVIDER_NONE for the app-wide entries, so callers filtering by provider should
        // expect that value alongside the real providers.
        return mStorageProvider;
    }


    /**
     * Returns the class of the value stored at this key.
     */
    public Type getType() {
        // The returned Type is the Class given in the constant, for example Integer.class for
        // SMC_DEVICE_ID.
        return mType;
    }


    /**
     * Returns the SmEnc key.
     */
    @Override
    public String toString() {
        // Because of this override, concatenation and logging show the key, while valueOf still
        // expects the constant name, so valueOf(DROPBOX_ENABLE.toString()) throws
        // IllegalArgumentException.
        return mKey;
    }
}
