/*
 * Wraps an AES SecretKeySpec with an algorithm label, a size label and a javax.crypto Cipher
 * cached in a transient field. Keys come from the constructors or from keyFromSecret, which hashes
 * a password or secret before building the key and pre-creates a CBC/PKCS5 cipher. Callers run
 * initCipher or getInitializedCipher before each use. The cached Cipher is replaced only when the
 * requested transformation differs, and it is recreated on demand after deserialization.
 * getIvFromData makes a deterministic 16-byte IV from any data.
 */
package com.dalvavio.jbase;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class JBKey implements Serializable {
    private static final long serialVersionUID = -6030007774390899508L;

    public static final Charset UTF8 = Charset.forName("UTF-8");

    public enum JBCryptAlgorithm {
        JBAES,
    }

    public enum JBKeySize {
        JBKeySize128,
        JBKeySize256,
    }

    // 128-bit AES
    public static final int AES128_KEY_SIZE = 128 / 8;
    // 256-bit AES
    public static final int AES256_KEY_SIZE = 256 / 8;
    /**
     * 16 bytes, the AES block size, which is the IV length that CBC expects.
     */
    public static final int AES256_IV_LENGTH = 128 / 8;

    /**
     * Equals AES256_KEY_SIZE, 32 bytes.
     */
    public static final int MAX_KEY_SIZE = 256 / 8;

    public static final String AES_CBC_NOPADDING = "AES/CBC/NoPadding";
    public static final String AES_CBC_PKCS5PADDING = "AES/CBC/PKCS5Padding";
    public static final String AES_ECB_NOPADDING = "AES/ECB/NoPadding";
    public static final String AES_ECB_PKCS5PADDING = "AES/ECB/PKCS5Padding";

    /**
     * Creates a crypto key for use in a following encryption/decryption
     * The key is wrapped as SecretKeySpec. Such key does not allow for automatic memory clear
     */
    public static JBKey keyFromSecret( String pass, byte [] salt
            , JBCryptAlgorithm algorithm, JBKeySize keySize) {
        // The password is encoded as UTF-8 and passed with the salt to Sha256Util.deriveKey. That
        // output then goes through the byte overload below, which hashes it again. A null pass
        // throws NullPointerException.
        byte [] secretKey = Sha256Util.deriveKey(pass.getBytes(UTF8), salt);
        return keyFromSecret(secretKey, algorithm, keySize);
    }

    /**
     * Creates a crypto key for use in a following encryption/decryption
     * The key is wrapped as SecretKeySpec. Such key does not allow for automatic memory clear
     */
    public static JBKey keyFromSecret( byte [] secret
            , JBCryptAlgorithm algorithm, JBKeySize keySize) {
        JBKey key = null;
        byte [] secretKey;
        // A null or empty secret gives no key.
        if (secret==null || secret.length==0) {
            return null;
        } else {
            secretKey = Sha256Util.digest(secret);
        }

        // The key material takes the digest's length, not the requested keySize, which is only
        // stored as a label.
        byte [] derivedKey = new byte[secretKey.length];
        if (!PKCS5.checkPassword("SECRETKEY", secretKey, derivedKey)) {
            DalvavioTrace.error("JBASE", "Unexpected error");
        }
            key = new JBKey(derivedKey, algorithm, keySize);

            // Both intermediate arrays are cleared only after the JBKey is built. The key spec
            // keeps its own bytes, because SecretKeySpec copies the array it is given.
            ByteUtils.clearBytes(secretKey);
            ByteUtils.clearBytes(derivedKey);

            try {
                // Pre-creates the default transformation, uninitialized, so getKey returns a
                // Cipher at once. If creation fails the field stays null and initCipher creates
                // one later.
                key.cipher = Cipher.getInstance(AES_CBC_PKCS5PADDING);
            } catch (NoSuchAlgorithmException e) {
                DalvavioTrace.error("JBASE", "Unexpected error", e);
            } catch (NoSuchPaddingException e) {
                DalvavioTrace.error("JBASE", "Unexpected error", e);
            }

        return key;
    }

    private final JBCryptAlgorithm mAlgorithm;
    private final JBKeySize mSize;
    private final SecretKeySpec mKeySpec;
    /**
     * Not serialized. It is null after every constructor and after deserialization, and
     * keyFromSecret, initCipher or setCipherInstance fills it.
     */
    private transient Cipher cipher = null;

    public JBKey(byte[] rawKey, JBCryptAlgorithm algorithm, JBKeySize keySize){
        mAlgorithm = algorithm;
        mSize = keySize;
        mKeySpec = new SecretKeySpec(rawKey, "AES");
        cipher = null;
    }

    /**
     * The size label is always 256 here, whatever length the given spec holds.
     */
    public JBKey(SecretKeySpec keySpec){
        mAlgorithm = JBCryptAlgorithm.JBAES;
        mSize = JBKeySize.JBKeySize256;
        mKeySpec = keySpec;
        cipher = null;
    }

    /**
     * Shares the other key's SecretKeySpec but starts with no Cipher, so the two keys never share
     * cipher state.
     */
    public JBKey(JBKey key) {
        mAlgorithm = key.mAlgorithm;
        mSize = key.mSize;
        mKeySpec = key.mKeySpec;
        cipher = null;
    }

    public JBCryptAlgorithm getAlgorithm() {
        return mAlgorithm;
    }

    /**
     * Runs initCipher with the default CBC/PKCS5 transformation and returns the cached Cipher, now
     * initialized.
     */
    public Cipher getInitializedCipher(int CipherMode, byte[]iv) throws JBException{
        initCipher(CipherMode, iv);
        return cipher;
    }

    /**
     * Returns the cached Cipher as it is, which may be null or not yet initialized, so initCipher
     * must come first.
     */
    public Cipher getKey() {
        return cipher;
    }

    public SecretKeySpec getKeySpec(){
        return mKeySpec;
    }

    public JBKeySize getSize() {
        return mSize;
    }

    public void initCipher(int CipherMode, byte[] iv) throws JBException{
        initCipher(CipherMode, iv, AES_CBC_PKCS5PADDING);
    }

    public void initCipher(int CipherMode, byte[] iv, String algorithm) throws JBException{
        try {
            // Reuses the cached Cipher when its getAlgorithm() equals the requested transformation
            // string, such as "AES/CBC/PKCS5Padding"; otherwise a new instance replaces it. Error
            // 11 means the transformation could not be created.
            if( cipher == null || !algorithm.equals(cipher.getAlgorithm())) {
                try {
                    cipher = Cipher.getInstance(algorithm);
                } catch (NoSuchAlgorithmException e){
                        DalvavioTrace.error("JBASE", "Unexpected error", e);
                        throw new JBException(11, "NoSuchAlgorithmException");
                } catch (NoSuchPaddingException e) {
                        DalvavioTrace.error("JBASE", "Unexpected error", e);
                        throw new JBException(11, "NoSuchPaddingException");
                }
            }

            // A null IV calls init without parameters, which suits the ECB transformations. Key or
            // parameter failures become error 12.
            if(iv!=null) {
                IvParameterSpec ivParams = new IvParameterSpec(iv);
                cipher.init(CipherMode, mKeySpec, ivParams);
            }else{
                cipher.init(CipherMode, mKeySpec);
            }
        } catch (InvalidKeyException e) {
            throw new JBException(12, "InvalidKeyException: " + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            throw new JBException(12, "InvalidAlgorithmParameterException: " + e.getMessage());
        }

    }

    /**
     * Always replaces the cached Cipher with an uninitialized instance, so initCipher must follow
     * before use.
     */
    public void setCipherInstance(String algorithm) throws JBException{
        try
        {
           cipher = Cipher.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new JBException(11, "NoSuchAlgorithmException");
        } catch (NoSuchPaddingException e) {
            throw new JBException(11, "NoSuchPaddingException");
        }
    }

    /**
     * Hashes the data and XOR-folds the 32 digest bytes pairwise into 16, so iv[0] = d[0]^d[1] and
     * iv[15] = d[30]^d[31]. Equal data always yields the same IV. The digest must hold at least 32
     * bytes, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] getIvFromData(byte[] data) {
        byte [] ivSource = Sha256Util.digest(data);
        byte [] iv = new byte[16];
        for( int i=0; i<iv.length; i++ ) {
            iv[i] = (byte) (ivSource[2*i] ^ ivSource[2*i+1]);
        }
        ByteUtils.clearBytes(ivSource);
        return iv;
    }

}
