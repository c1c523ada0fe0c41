package com.dalvavio.smenc.utils;

import com.dalvavio.jbase.KeyNames;
import com.dalvavio.jbase.KeyTypes;

/**
 * Resolver to map key names to key types.
 * 
 */
public class KeyTypeResolver {
    /**
     * Maps a encryption keyName to a key type.
     *
     * @param keyName
     *            The encryption keyName.
     * @return The key type.
     */
    public static String getKeyType(String keyName, String berechtigungsname) {

    	// "CorporateDocumentsKey" always maps to the device key type. berechtigungsname is
    	// consulted only for keys that are neither local nor that name.
    	if (KeyNames.isLocalKey(keyName) || "CorporateDocumentsKey".equals(keyName)) {
    		if ("CorporateDocumentsKey".equals(keyName)) {
                return "Key_Type_Device_Key";
            } else {
                return "ssw_key_type_local";
            }
    	} else if (KeyTypes.isNextGenKey(berechtigungsname)) {
            return "Key_Type_Next_Gen";
        } else {
            return "Key_Type_Corporate";
        }
    }
}
