/*
 * Each entry names one stored policy value by its preference key, the class of that value and
 * whether it is synced. Callers read these three facts through the getters, which return exactly
 * what the constructor received.
 */
package com.dalvavio.smsdkex.core;

/**
 * Policy preferences kept in SdkPreferences. Synced ones are exchanged with the companion app by
 * PolicySyncer and PolicySyncService.
 */
public enum PolicyPreference {
    PWD_AUTH_TIME("pwd_auth_time", Long.class, true),
    PWD_FAILED_LOGINS("pwd_failed_logins", Integer.class, true),
    /**
     * The only entry with synced set to false, so it is not among the values the class comment
     * says are exchanged.
     */
    DEVICE_LOCKED_TIME("device_locked_time", Long.class, false),
    CONTAINER_LOCKED("container_locked", Boolean.class, true),
    CONTAINER_LOCKED_TIME("container_locked_time", Long.class, true),
    SMC_LAST_SYNC_TIME("smc_last_sync_time", Long.class, true),
    SMC_NO_SYNC_NUMBER("smc_no_sync_number", Integer.class, true),
    CREDENTIAL_HASH("credential_hash", String.class, true),
    CREDENTIAL_SALT("credential_salt", String.class, true),
    CREDENTIAL_ITERATIONS("credential_iterations", Integer.class, true),
    CREDENTIAL_LENGTH("credential_length", Integer.class, true),
    CREDENTIAL_PIN("credential_pin", Boolean.class, true),
    CREDENTIAL_CREATION_TIME("credential_creation_time", Long.class, true),
    CREDENTIAL_CREATION_SDK("credential_creation_sdk", Integer.class, true);

    /**
     * Preference key for the value; every entry has a different one.
     */
    private final String mName;
    private final Class<?> mType;
    private final boolean mSynced;

    PolicyPreference(String name, Class<?> type, boolean synced) {
        mName = name;
        mType = type;
        mSynced = synced;
    }

    public String getName() {
        return mName;
    }

    public Class<?> getType() {
        return mType;
    }

    public boolean isSynced() {
        return mSynced;
    }
}
