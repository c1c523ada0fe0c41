/*
 * Pairs an AES key with a name, a GUID string and an int of bit flags. The raw-bytes constructor
 * picks a 128 or 256 size label for the JBKey and then passes the caller's array to
 * ByteUtils.clearBytes. The JBKey constructors store the given key as it is. Name, GUID and key
 * are fixed once set, while the flags start at 0 and can be replaced later through setAttr.
 */
package com.dalvavio.jbase;

import java.io.Serializable;

public class EncryptionKey implements Serializable {
    /**
     * Single-bit masks tested against mAttr. CBI_ANY_KEY is 0, so it sets no bit and equals the
     * value of a key built without flags.
     */
    public static final int CBI_MEK_KEY = 0x20000000;
    public static final int CBI_MACH_KEY = 0x8000;
    public static final int CBI_USER_KEY = 0x1000;
    public static final int CBI_BOOT_KEY = 0x200000;
    public static final int CBI_KEPLER_KEY = 0x800000;
    public static final int CBI_OU_MACH_KEY = 0x40000;
    public static final int CBI_OU_USER_KEY = 0x20000;
    public static final int CBI_GROUP_KEY = 0x2000;
    public static final int CBI_OU_KEY = 0x4000;
    public static final int CBI_THEMACH_KEY = 0x10000;
    public static final int CBI_NO_USER_KEY = 0x80000;
    public static final int CBI_NO_LOCAL_KEY = 0x100000;
    public static final int CBI_LOCAL_KEY = 0x10000000;
    public static final int CBI_PERSONAL_KEY = 0x400000;
    public static final int CBI_ANY_KEY = 0;
    public static final int CBI_EXPORT_NOT_ALLOWED_KEY = 0x2000000;
    public static final int CBI_HIDE_KEY = 0x1000000;
    public static final int CBI_RETIRED_KEY = 0x80000000;
    private static final long serialVersionUID = -8511179236044340607L;

    private final JBKey mJBKey;
    private final String mKeyGuid;
    private final String mKeyName;
    /**
     * The only mutable field: it is 0 unless a four-argument constructor or setAttr sets it.
     */
    private int mAttr =0;

    public EncryptionKey(String keyName, String keyGuid, byte[] keyBytes, int attr){
        this(keyName,keyGuid,keyBytes);
        mAttr = attr;
    }
    public int getAttr() {
        return mAttr;
    }

    public JBKey getJBKey() {
        return mJBKey;
    }

    public String getKeyGuid() {
        return mKeyGuid;
    }

    public String getKeyName() {
        return mKeyName;
    }

    /**
     * True only when the CBI_LOCAL_KEY bit is set and the CBI_NO_LOCAL_KEY bit is clear. For
     * example, 0x10000000 gives true, 0x10100000 gives false, and 0 gives false.
     */
    public boolean isLocalKey(){
        int localKeyAttr=( mAttr &CBI_LOCAL_KEY );
         if (localKeyAttr==CBI_LOCAL_KEY && (mAttr&CBI_NO_LOCAL_KEY) != CBI_NO_LOCAL_KEY) return true;
         return false;
    }

    public void setAttr(int attr){
         mAttr = attr;
    }
    /**
     * Arrays shorter than AES256_KEY_SIZE (32 bytes), such as 16 bytes, are labeled JBKeySize128,
     * and 32 bytes or more get JBKeySize256. A null array throws NullPointerException on the
     * length check.
     */
    public EncryptionKey(String keyName, String keyGuid, byte[] keyBytes) {
        mKeyName = keyName;
        mKeyGuid = keyGuid;
        if (keyBytes.length < JBKey.AES256_KEY_SIZE){
            mJBKey = new JBKey(keyBytes, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize128);
        } else {
            mJBKey = new JBKey(keyBytes, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
        }
         // This runs only after the JBKey has been built from keyBytes, so the caller should not
         // rely on the array's contents afterwards.
         ByteUtils.clearBytes(keyBytes);
    }
    public EncryptionKey(String keyName, String keyGuid, JBKey key, int attr){
        this(keyName,keyGuid,key);
        mAttr = attr;
    }
    /**
     * Stores the given JBKey object itself, so the caller and this key share its cached Cipher.
     */
    public EncryptionKey(String keyName, String keyGuid, JBKey key) {
        mKeyName = keyName;
        mKeyGuid = keyGuid;
        mJBKey = key;
    }


}
