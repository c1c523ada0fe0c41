package com.dalvavio.jbase;

/**
 * Lookups on encryption key names.
 */
public final class KeyNames {

    private KeyNames() {
    }

    /**
     * True when a stored key of this name was created on the device (a local key).
     */
    public static boolean isLocalKey(String keyName) {
        if (keyName == null) {
            return false;
        }
        for (String guid : JBKeyStore.listAllKeyGuids()) {
            EncryptionKey key = JBKeyStore.getEncryptionKey(guid);
            if (key != null && keyName.equals(key.getKeyName())) {
                return key.isLocalKey();
            }
        }
        return false;
    }

    /**
     * The name as shown to the user; a missing name shows as empty.
     */
    public static String toDisplayName(String keyName) {
        return keyName == null ? "" : keyName;
    }
}
