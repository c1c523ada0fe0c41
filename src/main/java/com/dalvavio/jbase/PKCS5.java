/*
 * Derives keys with PBKDF2, using a native routine when the jbase library loads and Java
 * otherwise: HMAC-SHA1 blocks computed here, or BouncyCastle's generator for SHA-256. A lazily
 * created singleton does the work behind the static entry points, and the static sha256Mode and
 * digestLength are switched for each call and restored afterwards. deriveAndDecrypt chains two
 * derivations, the first salted with the GUID's UTF-16 bytes and the second with that result, and
 * can then AES-decrypt the output. Internal methods return int codes, where 0 means success, and
 * the entry points turn these into a boolean.
 */
package com.dalvavio.jbase;

import android.annotation.SuppressLint;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.Pack;

/**
 * 
 * Implementation of the PKCS#5 (PBKDF2) key derivation.
 * 
 *
 */
public final class PKCS5 {

  private static final byte[] emptyKey = new byte[] {};
  /**
   * Output bytes per PBKDF2 block: 20 for SHA-1 and 32 for SHA-256, kept in step with sha256Mode
   * by setSha256Mode.
   */
  private static int digestLength = 20;
  private static boolean sha256Mode = false;

  static {
    try {
      System.loadLibrary("jbase");
    } catch (final UnsatisfiedLinkError e) {
      // The field is declared below without an initializer, so this assignment, made during static
      // initialization, is kept.
      useJavaFallback = true;
      DalvavioTrace.warn("PKCS5", "", e);
    }
  }

  /**
   * Also switches to true at runtime when a native call fails.
   */
  public static boolean useJavaFallback;

  private static PKCS5 instance = null;

  private static final byte[] emptyBytes = new byte[] {};

  private static synchronized PKCS5 getInstance() {
    if (instance == null) {
      instance = new PKCS5();
    }
    return instance;
  }

  private MessageDigest sha1Digest = null;

  private PKCS5() {
    try {
      sha1Digest = MessageDigest.getInstance("SHA-1");
    } catch (final NoSuchAlgorithmException e) {
      DalvavioTrace.warn("PKCS5", "", e);
    }
  }

  /*
   * Computes one PBKDF2 block for the given block index.
   */
  private int deriveBlock(
      byte[] pass, final int passLen,
      byte[] salt, final int saltLen, final int iterationCount, final int index,
      byte[] out) throws NoSuchAlgorithmException, DigestException {
    byte[] input = new byte[32];
    byte[] cur = new byte[32];
    // The first HMAC input is the salt followed by the block index as four big-endian bytes; for
    // index 1 the bytes 00 00 00 01 are appended.
    byte[] tmp = new byte[saltLen + 4];

    System.arraycopy(salt, 0, tmp, 0, saltLen);
    System.arraycopy(Pack.intToBigEndian(index), 0, tmp, saltLen, 4);

    /* First call with salt + index */
    hashUpdate(pass, passLen, tmp, tmp.length, input);
    System.arraycopy(input, 0, out, 0, digestLength);

    // Each later round HMACs the previous round's output and XORs it into out, so out ends as the
    // XOR of all iterationCount round outputs; with iterationCount 1 the loop is skipped and out
    // is the first output.
    for (int i = 1; i < iterationCount; i++) {
      /* All subsequent calls with input from previous call */
      hashUpdate(pass, passLen, input, digestLength, cur);
      xorInto(out, cur, digestLength);
      System.arraycopy(cur, 0, input, 0, digestLength);
    }

    ByteUtils.clearBytes(input);
    ByteUtils.clearBytes(cur);

    return 0;
  }

  private void xorInto(final byte[] target, final byte[] source, final int length) {
    for (int i = 0; i < length; i++) {
      target[i] ^= source[i];
    }
  }

  private int deriveKeyDefault(
      final byte[] pass,
      final byte[] salt, final int saltLen,
      final byte[] out) {
    // Uses 30000 rounds in SHA-1 mode.
    return deriveKeyWithIterations(pass, salt, saltLen, out, 30000, false);
  }

  private int deriveKeyWithIterations(
      final byte[] pass,
      final byte[] salt, final int saltLen,
      final byte[] out,
      final int iterationCount,
      final boolean useSha256) {
    int rv = 0;

    // A null password returns 9 before the mode is touched.
    if (pass == null) {
      rv = 9;
      return rv;
    }

    // Saves the shared mode and restores it on the normal return path below, so a nested or later
    // caller sees its earlier digest length again.
    final boolean oldSha256 = sha256Mode;
    setSha256Mode(useSha256);

    if (PKCS5.useJavaFallback) {
      if (useSha256) {
        final PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator(new SHA256Digest());
        gen.init(pass, Arrays.copyOf(salt, saltLen), iterationCount);
        // 256 bits give 32 bytes, of which the first out.length bytes are copied.
        final KeyParameter params = (KeyParameter) gen.generateDerivedMacParameters(256);
        final byte[] derivedKey = params.getKey();
        System.arraycopy(derivedKey, 0, out, 0, out.length);
      } else {
        // This is the SHA-1 path; digestLength is 20 here because the mode was just set.
        rv = deriveBlocks(pass, pass.length, salt, saltLen, iterationCount, out, out.length);
      }
    } else {
      try {
        rv = pbkdf2Fast(pass, pass.length, salt, saltLen, iterationCount, out, out.length, useSha256);
      } catch (final UnsatisfiedLinkError e) {
        // fallback to Java implementation.
        PKCS5.useJavaFallback = true;
        // After the flag is set, the recursive call takes the Java branch, so it recurses only
        // once.
        DalvavioTrace.error("PKCS5", "native call failed, use java implementation. " + e.getMessage());
        rv = deriveKeyWithIterations(pass, salt, saltLen, out, iterationCount, useSha256);
      }
    }

    setSha256Mode(oldSha256);

    return rv;
  }

  public native int pbkdf2Fast(byte[] pass, int passLen, byte[] salt, int saltLen, int iterCount, byte[] out, int outLen,
      boolean sha256);

  private int deriveBlocks(byte[] pass, int passLen, byte[] salt, int saltLen, int iterCount, byte[] out, int outLen) {
    byte[] cur;
    // Example: outLen 32 with digestLength 20 gives blocks = 2 and tail = 32 - 20 = 12, so the
    // second block contributes 12 bytes at offset 20.
    int blocks = (int) Math.ceil((double) outLen / (double) digestLength);
    final int tail = outLen - (blocks - 1) * digestLength;
    int rv = 0;

    /* PKCS#5 block loop, the last block may be truncated */
    for (int index = 0; index < blocks; index++) {
      try {
        cur = new byte[32];
        // PBKDF2 block indices start at 1.
        rv = deriveBlock(pass, passLen, salt, saltLen, iterCount, index + 1, cur);
        if (rv != 0)
          break;
        System.arraycopy(cur, 0, out, index * digestLength, (index + 1 == blocks) ? tail : digestLength);
        ByteUtils.clearBytes(cur);

      } catch (final NoSuchAlgorithmException e) {
        // Codes 2 and 3 stop the block loop and are returned to the caller.
        rv = 2;
        DalvavioTrace.warn("PKCS5", "", e);
        break;
      } catch (final DigestException e) {
        rv = 3;
        DalvavioTrace.warn("PKCS5", "", e);
        break;
      }
    }
    return rv;
  }

  private synchronized void hashUpdate(final byte[] pass, final int passLen, final byte[] input, final int inputLen, final byte[] cur)
      throws NoSuchAlgorithmException, DigestException {
    // Always HMAC-SHA1, whatever sha256Mode is; in the Java path, SHA-256 derivations never reach
    // this method.
    final HMac hmac = new HMac(new SHA1Digest());
    hmac.init(new KeyParameter(pass, 0, passLen));
    hmac.update(input, 0, inputLen);
    hmac.doFinal(cur, 0);
  }

  /* Decrypt using an empty key */
  @SuppressLint("GetInstance")
  private int aesDecryptInPlace(byte[] out) {
    // Decrypts out twice in ECB mode without padding, first into cipherOut and then back into out.
    // out's length must be a multiple of the AES block size; any exception is logged and gives 4.
    int rv = 0;
    final byte[] cipherOut = new byte[out.length];
    final byte[] keyBytes = getEmptyKey();
    try {
      final SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
      final Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
      cipher.init(Cipher.DECRYPT_MODE, skeySpec);
      cipher.doFinal(out, 0, out.length, cipherOut);
      cipher.doFinal(cipherOut, 0, out.length, out);
    } catch (final Exception e) {
      rv = 4;
      DalvavioTrace.warn("PKCS5", "", e);
    }
    ByteUtils.clearBytes(cipherOut);
    return rv;
  }

  private static synchronized void setSha256Mode(final boolean sha256) {
    sha256Mode = sha256;
    if (sha256) {
      digestLength = 32;
    } else {
      digestLength = 20;
    }
  }

  /**
   * A null salt becomes an empty array; returns true when the 30000-round SHA-1 derivation into
   * out reports 0.
   */
  static boolean checkKey(byte[] password, byte[] salt, byte[] out) {
    if (salt == null) {
      salt = emptyBytes;
    }
    final int rv = getInstance().deriveKeyDefault(password, salt, salt.length, out);
    return rv == 0;
  }

  /**
   * Same as checkKey but with the caller's iteration count.
   */
  static boolean checkKeyIterations(byte[] password, byte[] salt, byte[] out, int iterationCount) {
    if (salt == null) {
      salt = emptyBytes;
    }
    final int rv = getInstance().deriveKeyWithIterations(password, salt, salt.length, out, iterationCount, false);
    return rv == 0;
  }

  /**
   * Runs the two-stage GUID-salted derivation with 30000 SHA-1 rounds, followed by the AES decrypt
   * step.
   */
  public static boolean checkPassword(String guid, byte[] password, final byte[] out) {
    return deriveAndDecrypt(guid, password, out, 30000, null, false, true);
  }

  public static boolean deriveAndDecrypt(final String guid,
      final byte[] password,
      final byte[] out,
      final int iterationcount,
      final byte[] secretKey,
      final boolean useSha256,
      final boolean doAesDecrypt) {
    // The GUID's UTF-16 bytes are copied into this zeroed buffer and passed as the salt together
    // with their own length.
    byte[] key = new byte[1024];
    byte[] verifier16 = new byte[32];
    int rv = 0;
    ByteUtils.clearBytes(key);

    // A non-empty secretKey, which must hold at least 32 bytes, supplies the first-stage result
    // directly; otherwise the first stage derives 32 bytes from the password salted with the GUID.
    if (secretKey == null || secretKey.length <= 0) {
      final byte[] guidUtf16 = ByteUtils.toUtf16Bytes(guid);
      if (guidUtf16 != null) {
        /*
         * Derive key for decryption from password
         */
        System.arraycopy(guidUtf16, 0, key, 0, guidUtf16.length);
        rv = getInstance().deriveKeyWithIterations(password, key, guidUtf16.length, verifier16, iterationcount, useSha256);

      } else {
        // A GUID that cannot be converted gives 20 and skips both later steps.
        rv = 20;
      }
    } else {
      /* Use the provided key */
      System.arraycopy(secretKey, 0, verifier16, 0, 32);
    }

    /*
     * Derive verifier key and decrypt
     */
    if (rv == 0) {
      // The second stage uses the same password and iteration count, salted with the 32-byte
      // first-stage result.
      rv = getInstance().deriveKeyWithIterations(password, verifier16, 32, out, iterationcount, useSha256);
    }
    if (rv == 0 && doAesDecrypt) {
      rv = getInstance().aesDecryptInPlace(out);
    }

    return rv == 0;
  }

  private byte[] getEmptyKey() {
    return emptyKey;
  }

}
