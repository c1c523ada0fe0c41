/*
 * Encrypts and decrypts key exchange payloads with AES-256 in CBC mode, using a key derived from a
 * shared secret, and turns the result into Base64 text. Both directions derive the key with the
 * same salt and IV, so a payload from encryptPayload decrypts under the same secret.
 */
package com.dalvavio.smenc.eiqrcode;

import android.util.Base64;

import com.dalvavio.jbase.AesCipher;
import com.dalvavio.jbase.JBException;
import com.dalvavio.jbase.JBKey;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

class KeyExchangeCrypto
{
    /**
     * Fed through JBKey.getIvFromData in both directions; encryption and decryption must use the
     * same bytes or decryption fails.
     */
    private static final byte[] ivSource = new byte[]{
            0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01,
            0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01
    };

    private static final byte[] emptySalt = new byte[]{
            // no salt at all
    };

    /**
     * Derives a 256-bit AES key from the secret with the empty salt and initialises its cipher for
     * opmode. A JBException during init is only traced, and the key is returned anyway.
     */
    private static JBKey createKey(
            final String secret,
            final int opmode)
    {
        // create the iv from the data
        byte[] iv = JBKey.getIvFromData(ivSource);

        final JBKey key =JBKey.keyFromSecret(secret, emptySalt, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
        try {
            key.initCipher(opmode, iv, "AES/CBC/PKCS5Padding");
        } catch (JBException e) {
            DalvavioTrace.error("KeyExchangeCryptoHelpe", (opmode == Cipher.ENCRYPT_MODE) ? "encrypt" : "decrypt", e);
        }
        return key;
    }

    /*package*/ static String decryptPayload(String encryptedPayload, String secret) throws JBException {
        final JBKey key = createKey(secret,Cipher.DECRYPT_MODE);
        // Base64.DEFAULT decoding; input that is not valid Base64 throws IllegalArgumentException
        // before any decryption.
        final byte[] encrypted = Base64.decode(encryptedPayload, Base64.DEFAULT);
        final byte[] decrypted = AesCipher.decrypt(encrypted, 0, encrypted.length, key, JBKey.getIvFromData(ivSource));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /*package*/ static String encryptPayload(String jsonstring, String secret) throws JBException {
        final JBKey key = createKey(secret,Cipher.ENCRYPT_MODE);
        final byte[] decrypted = jsonstring.getBytes(StandardCharsets.UTF_8);
        final byte[] encrypted = AesCipher.encrypt(decrypted, 0,decrypted.length, key, JBKey.getIvFromData(ivSource));
        // DEFAULT output is broken into lines, so the payload can span several lines between the
        // markers.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }
}
