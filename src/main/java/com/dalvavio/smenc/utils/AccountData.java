package com.dalvavio.smenc.utils;

import android.content.Context;

import java.io.StringWriter;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Subclasses are stored as XML through Simple's Persister. AccountStorage encrypts the XML under
 * getPreferenceKey().
 */
public abstract class AccountData {

    private static final String TAG = "AccountData";


    /**
     * Load AccountData from Preferences. 
     *
     * @param  context the context
     * @param  key the key which stores the data
     * @param  type the specific class
     * @return the loaded AccountData, or null if the stored data can't be parsed
     * @throws Exception thrown if no data is stored under the key
     */
    public static AccountData load(Context context, String key, Class<? extends AccountData>  type) throws Exception {


        Serializer serializer = new Persister();
        String serializedData = AccountStorage.readString(context, key, false);
        AccountData data = null;

        // A missing entry throws, while an entry that cannot be parsed returns null, so callers
        // must handle both.
        if (serializedData == null) {
            throw new AccountDataReadException(key);

        }

        try {
            data = serializer.read(type, serializedData);
        } catch (Exception x) {
            // The parse failure is logged without the data and then swallowed.
            DalvavioTrace.error(TAG, "Could not read serialized account data.");
        }


        return data;
    }

    /**
     * Rewrites the entry under key in the current format. It tries the legacy-mode read first,
     * then the normal read, and re-encrypts whichever parses. Nothing is written when both are
     * empty or neither parses.
     */
    public static void migrateAccountData(Context context, String key, Class<? extends AccountData>  type) {
        final String fallback = AccountStorage.readString(context, key, true);
        {
            final Serializer serializer = new Persister();
            AccountData migratedAccount = null;
            if (fallback != null && !fallback.isEmpty()) {
                try {
                    migratedAccount = serializer.read(type, fallback);
                } catch (Exception e) {
                    migratedAccount = null;
                }
            }

            if(migratedAccount != null) {
                // Writing back through writeString re-encrypts the data with the current device
                // key.
                AccountStorage.writeString(context, fallback, key);
            } else {
                // legacy data could not be parsed, try the data read without legacy mode
                final String serializedData = AccountStorage.readString(context, key, false);
                if (serializedData != null && !serializedData.isEmpty()) {
                    try {
                        migratedAccount = serializer.read(type, serializedData);
                    } catch (Exception e) {
                        migratedAccount = null;
                    }
                    if (migratedAccount != null) {
                        AccountStorage.writeString(context, serializedData, key);
                    }
                }
            }

        }
    }
    /**
     * Removes the data stored under this AccountData's key from Preferences.
     *
     * @param  context the context
     * @throws Exception thrown if data can't be removed
     */
    public final void removeFromPreferences(Context context) throws Exception {
        AccountStorage.remove(context, getPreferenceKey());
    }





    /**
     * Saves the data into Preferences. 
     *
     * @param  context the context
     * @throws Exception thrown if data can't be saved
     */
    public final void save(Context context) throws Exception {
        // Serialises the runtime class of this object, so load must be given that same type.
        Serializer serializer = new Persister();
        StringWriter writer = new StringWriter();

        serializer.write(this, writer);

        String serializedData = writer.toString();

        // Overwrites whatever was previously stored under the key.
        AccountStorage.writeString(context, serializedData, getPreferenceKey());

    }
    /**
     * Gets the Name of the Preference Key.
     *
     * @return the name
     */
    public abstract String getPreferenceKey();


}
