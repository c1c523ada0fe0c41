/*
 * Parses and imports key exchange text in the format KeyExporter.buildQrText produces. importKeys
 * checks the header version, cuts out the text between the start and end markers, and decrypts it
 * with the secret. It then parses the JSON array into EncryptionKey objects and stores each one in
 * JBKeyStore. Bad entries and failed stores are collected in the returned error list; header,
 * marker, decryption and top-level JSON failures are thrown instead. isKeyExchangeCode checks only
 * the header and needs no secret.
 */
package com.dalvavio.smenc.eiqrcode;

import android.util.Base64;

import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBException;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyImportHandler
{
    private String payload;

    /**
     * Holds JSON messages from skipped entries and names of keys that failed to store. It is never
     * cleared, so a second importKeys on the same instance also returns earlier errors.
     */
    private List<String> errors = new ArrayList<>();

    public KeyImportHandler(final String payload)
    {
        this.payload = payload;
    }

    private String decryptBody(String secret) throws IOException, InvalidQRCodeException, JBException
    {
        // first analyze the header and look for version

        final int version = readHeaderVersion(new StringReader(payload));
        // Any version of 1 or more passes; the -1 returned for a missing or unreadable header
        // throws here.
        if(version < 1)
        {
            throw new InvalidQRCodeException("invalid header or unsupported version: " + version);
        }

        final String encryptedBody = extractPayload();

        return KeyExchangeCrypto.decryptPayload(encryptedBody, secret);
    }

    private String extractPayload() throws InvalidQRCodeException
    {
        // indexOf gives -1 for a missing marker. With the 13-character start marker, startIndex
        // becomes 12, which is below 13, so the check throws. A missing end marker gives -1, which
        // is below startIndex.
        final int startIndex = payload.indexOf(KeyExchangeMarkers.getStartMarker()) + KeyExchangeMarkers.getStartMarker().length();
        final int endIndex = this.payload.indexOf(KeyExchangeMarkers.getEndMarker());
        if(startIndex < KeyExchangeMarkers.getStartMarker().length() || endIndex < startIndex)
        {
            throw new InvalidQRCodeException("start or end marker missing or misplaced");
        }

        // The substring keeps the newline after the start marker and the one before the end
        // marker.
        return payload.substring(startIndex, endIndex);
    }

    /**
     * Only the first line is read. Splitting "###SOPH_KEY_EX###1###" at "###" gives "",
     * "SOPH_KEY_EX", "1", so index 2 yields version 1.
     */
    private int readHeaderVersion(Reader reader) throws IOException
    {
        int result = -1;
        BufferedReader bufReader = new BufferedReader(reader);
        String headerLine = bufReader.readLine();

        if(headerLine != null && headerLine.startsWith("###SOPH_KEY_EX###"))
        {
            // the version is the third part of the header split at ###
            String[] headerParts = headerLine.split("###");
            try
            {
                result = Integer.parseInt(headerParts[2]);
            }
            catch(final NumberFormatException e)
            {
                // do nothing -> result - 1
            }
        }

        return result;
    }

    private List<EncryptionKey> parseKeys(String secret) throws JBException, IOException, InvalidQRCodeException, JSONException
    {
        List<EncryptionKey> keyList = new ArrayList<>();
        final String jsonString = decryptBody(secret);
        // A body that is not a JSON array throws a JSONException out of importKeys.
        JSONArray jsonArray = new JSONArray(jsonString);

        for(int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                // A missing field throws inside the try, so that entry is skipped and its message
                // recorded while the rest are still parsed.
                JSONObject obj = jsonArray.getJSONObject(i);
                final String keyName = obj.getString("keyName");
                final String keyGuid = obj.getString("keyGuid");
                final String base64Key = obj.getString("keyValue");
                final byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);

                // export is allowed unless the field is explicitly set to false
                boolean defaultAttr = obj.optBoolean("exportAllowed", true);
                // Picks one of two fixed attribute values. An absent "exportAllowed" counts as
                // true, and the JSON written by KeyExporter.keyToJson does not contain that field.
                final int keyAttr = defaultAttr ? 272629760 : 306184192;
                keyList.add(new EncryptionKey(keyName, keyGuid, keyBytes, keyAttr));
            }
            catch(JSONException e)
            {
                this.errors.add(e.getMessage());
                DalvavioTrace.error("KeyImportHandler", "parsePayload: ", e);
            }
        }

        return keyList;
    }

    public List<String> importKeys(String secret) throws InvalidQRCodeException, JBException, IOException, JSONException
    {
        for(EncryptionKey key : this.parseKeys(secret))
        {
            // Any result other than 1 records the key name as an error; the remaining keys are
            // still stored.
            int result = JBKeyStore.storeKey(key);
            if(result != 1)
            {
                this.errors.add(key.getKeyName());
            }
        }
        return this.errors;
    }

    /**
     * True only when the first line starts with the header prefix and carries a version above 0.
     */
    public boolean isKeyExchangeCode()
    {
        boolean result = false;
        try
        {
            result = readHeaderVersion(new StringReader(payload)) > 0;
        }
        catch(IOException e)
        {
            // do nothing, false will be returned
        }

        return result;
    }
}
