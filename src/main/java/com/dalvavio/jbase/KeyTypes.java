package com.dalvavio.jbase;

/**
 * Key generations, told apart by the form of the key's guid.
 */
public final class KeyTypes {

    private KeyTypes() {
    }

    /**
     * Next-generation keys carry a braced guid ("{...}"); older keys use the "0x..." form.
     */
    public static boolean isNextGenKey(String keyGuid) {
        return keyGuid != null && JBKeyStore.isBracedName(keyGuid);
    }
}
