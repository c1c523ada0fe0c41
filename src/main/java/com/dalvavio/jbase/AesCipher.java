/*
 * Provides static AES operations built on a JBKey, whose Cipher is re-initialised for each use.
 * Encryption and decryption run one doFinal over a slice of the input. Key derivation fills a
 * 32-byte buffer through PKCS5 and builds a 256-bit JBKey from it. Key wrap and unwrap run six
 * rounds over 8-byte semiblocks with an ECB no-padding cipher. Cipher failures become JBException
 * codes: 12 for encrypt and decrypt, 4 for a bad input length, and 5 for wrap or unwrap errors.
 */
package com.dalvavio.jbase;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

public final class AesCipher {
  /**
   * Decrypt cipher text with the key's cipher.
   */
  public static byte[] decrypt(final byte[] cipherText, final int offset, final int length, final JBKey key, final byte[] iv) throws JBException {
    // The key's Cipher is re-initialised on every call, so the mode and IV from an earlier call on
    // the same JBKey do not carry over; a null iv selects init without parameters.
    try {
      if (iv == null) {
        key.getKey().init(Cipher.DECRYPT_MODE, key.getKeySpec());
      } else {
        final IvParameterSpec ivSpec = new IvParameterSpec(iv);
        key.getKey().init(Cipher.DECRYPT_MODE, key.getKeySpec(), ivSpec);
      }
      return key.getKey().doFinal(cipherText, offset, length);
    } catch (final InvalidKeyException e) {
      // Each failure maps to code 12, and only the exception's class name is kept, as the message.
      throw new JBException(12, "InvalidKeyException");
    } catch (final InvalidAlgorithmParameterException e) {
      throw new JBException(12, "InvalidAlgorithmParameterException");
    } catch (final IllegalBlockSizeException e) {
      throw new JBException(12, "IllegalBlockSizeException");
    } catch (final BadPaddingException e) {
      throw new JBException(12, "BadPaddingException");
    }
  }

  /**
   * Encrypt data with the key's cipher.
   */
  public static byte[] encrypt(final byte[] data, final int offset, final int length, final JBKey key, final byte[] iv) throws JBException {
    // Mirrors decrypt with ENCRYPT_MODE, including the null-iv branch and the code-12 mapping
    // below.
    try {
      if (iv == null) {
        key.getKey().init(Cipher.ENCRYPT_MODE, key.getKeySpec());
      } else {
        final IvParameterSpec ivSpec = new IvParameterSpec(iv);
        key.getKey().init(Cipher.ENCRYPT_MODE, key.getKeySpec(), ivSpec);
      }
      return key.getKey().doFinal(data, offset, length);
    } catch (final InvalidKeyException e) {
      throw new JBException(12, "InvalidKeyException");
    } catch (final InvalidAlgorithmParameterException e) {
      throw new JBException(12, "InvalidAlgorithmParameterException");
    } catch (final IllegalBlockSizeException e) {
      throw new JBException(12, "IllegalBlockSizeException");
    } catch (final BadPaddingException e) {
      throw new JBException(12, "BadPaddingException");
    }
  }

  /**
   * Derives a 256-bit AES key from the password and salt; returns null if derivation fails.
   */
  public static JBKey deriveKey(final byte[] salt, final String password) {
    // 32 bytes matches the 256-bit size passed to JBKey; the buffer is zeroed whether or not the
    // password check succeeds, and a failed check returns null.
    final byte[] derivedKey = new byte[32];
    JBKey ret = null;
    if (PKCS5.checkPassword(password, salt, derivedKey)) {
      ret = new JBKey(derivedKey, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
    }
    ByteUtils.clearBytes(derivedKey);
    return ret;
  }

  /**
   * Derives a 256-bit AES key from the password, salt and iteration count; returns null if derivation fails.
   */
  public static JBKey deriveKeyPbkdf2(final byte[] salt, final String password, final int iterations, final byte[] iv, final boolean sha256) {

    final byte[] derivedKeyEncKey = new byte[32];
    JBKey ret = null;
    // Same buffer pattern as deriveKey, but the iteration count, iv and hash choice are passed on
    // to PKCS5.deriveAndDecrypt.
    if (PKCS5.deriveAndDecrypt(password, salt, derivedKeyEncKey, iterations, iv, sha256, false)) {
      ret = new JBKey(derivedKeyEncKey, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
    }
    ByteUtils.clearBytes(derivedKeyEncKey);
    return ret;
  }

  /**
   * Unwrap a key with AES key wrap.
   */
  public static byte[] unwrapKey(final JBKey wrapKey, final byte[] input) throws JBException {
    final byte[] defaultIV = { (byte) 0xa6, (byte) 0xa6, (byte) 0xa6, (byte) 0xa6, (byte) 0xa6, (byte) 0xa6, (byte) 0xa6, (byte) 0xa6 };
    byte[] decrypted = new byte[16];
    // r[0] is never used, so at most 8 semiblocks fit and the input is limited to 72 bytes.
    byte[][] r = new byte[9][8];
    // Input is the 8-byte integrity block followed by n semiblocks; for example, 24 bytes gives n
    // = 2, and a length that is not a multiple of 8 fails with code 4.
    int n = input.length / 8 - 1;
    if ((n + 1) * 8 != input.length) {
      throw new JBException(4, "bad keylength");
    }
    // ECB without padding makes each doFinal below process exactly one 16-byte block.
    wrapKey.initCipher(Cipher.DECRYPT_MODE, null, "AES/ECB/NoPadding");
    byte[] output = new byte[n * 8];
    // The first half holds the running integrity value, and the second half is refilled with a
    // semiblock before each decryption.
    byte[] a = new byte[16];
    System.arraycopy(input, 0, a, 0, 8);
    for (int i = 1; i <= n; i++) {
      System.arraycopy(input, i * 8, r[i], 0, 8);
    }
    // The wrap steps run backwards here, j from 5 to 0 and i from n to 1, so the counter t = n*j +
    // i counts down; with n = 2 it goes 12, 11, ... 1.
    for (int j = 5; j >= 0; j--) {
      for (int i = n; i >= 1; i--) {
        long t = (n * j + i);
        for (int k = 0; k < 8; k++) {
          // t is XORed in big-endian, so for t = 12 only a[7] changes, by 0x0C.
          byte tk = (byte) (t >> (56 - (k * 8)));
          a[k] = (byte) (a[k] ^ tk);
        }

        System.arraycopy(r[i], 0, a, 8, 8);
        try {
          decrypted = wrapKey.getKey().doFinal(a, 0, 16);
        } catch (final IllegalBlockSizeException e) {
          throw new JBException(5, "IllegalBlockSizeException");
        } catch (final BadPaddingException e) {
          throw new JBException(5, "BadPaddingException");
        }
        // The decrypted block splits into the next integrity value and the recovered semiblock i.
        System.arraycopy(decrypted, 0, a, 0, 8);
        System.arraycopy(decrypted, 8, r[i], 0, 8);
      }
    }
    // After all 6*n steps the integrity value must equal the 0xA6 pattern; any difference fails
    // with code 5.
    boolean ok = true;
    for (int i = 0; i < 8; i++) {
      if (a[i] != defaultIV[i]) {
        ok = false;
        break;
      }
    }
    if (!ok) {
      throw new JBException(5, "bad key");
    }

    // r[1..n] hold the unwrapped key in order.
    for (int i = 0; i < n; i++) {
      System.arraycopy(r[i + 1], 0, output, 8 * i, 8);
    }

    // The working buffers are zeroed before returning; output is not.
    ByteUtils.clearBytes(a);
    ByteUtils.clearBytes(decrypted);
    for (int i = 0; i < r.length; i++) {
      ByteUtils.clearBytes(r[i]);
    }

    return output;
  }

  /**
   * Wrap a key with AES key wrap.
   */
  public static byte[] wrapKey(final JBKey wrapKey, final byte[] input) throws JBException {
    final byte[] defaultIV = { (byte) 0xa6, (byte) 0xa6, (byte) 0xa6, (byte) 0xa6, (byte) 0xa6, (byte) 0xa6, (byte) 0xa6, (byte) 0xa6 };
    byte[] b;
    byte[] r = new byte[64];
    int n = input.length / 8;
    // Wrapping needs at least two semiblocks (16 bytes) and a length that is a multiple of 8,
    // otherwise it fails with code 4.
    if ((n * 8 != input.length) || (input.length < 16)) {
      throw new JBException(4, "bad keylength");
    }
    wrapKey.initCipher(Cipher.ENCRYPT_MODE, null, "AES/ECB/NoPadding");
    // Output is one semiblock longer than input: the final integrity value, then the n wrapped
    // semiblocks.
    byte[] output = new byte[n * 8 + 8];
    byte[] a = new byte[8];
    System.arraycopy(defaultIV, 0, a, 0, 8);
    b = new byte[16];
    // r holds the semiblocks contiguously, with semiblock j at offset (j-1)*8.
    System.arraycopy(input, 0, r, 0, input.length);
    // Six rounds over all n semiblocks; the counter l = n*i + j runs from 1 to 6n, for example 1
    // to 12 for a 16-byte input.
    for (int i = 0; i < 6; i++) {
      for (int j = 1; j <= n; j++) {
        // Each step encrypts the integrity value joined with semiblock j.
        System.arraycopy(a, 0, b, 0, 8);
        System.arraycopy(r, (j - 1) * 8, b, 8, 8);
        try {
          b = wrapKey.getKey().doFinal(b, 0, 16);
        } catch (final IllegalBlockSizeException e) {
          throw new JBException(5, "IllegalBlockSizeException");
        } catch (final BadPaddingException e) {
          throw new JBException(5, "BadPaddingException");
        }
        // The top half of the result, XORed with the counter, becomes the next integrity value;
        // the bottom half replaces semiblock j.
        System.arraycopy(b, 0, a, 0, 8);
        byte t[] = new byte[8];
        long l = n * i + j;
        for (int k = 0; k < 8; k++) {
          t[k] = (byte) (l >> (56 - (k * 8)));
          a[k] = (byte) (a[k] ^ t[k]);
        }

        System.arraycopy(b, 8, r, (j - 1) * 8, 8);
      }
    }
    System.arraycopy(a, 0, output, 0, 8);
    System.arraycopy(r, 0, output, 8, input.length);

    ByteUtils.clearBytes(a);
    ByteUtils.clearBytes(b);
    ByteUtils.clearBytes(r);
    return output;
  }

  /**
   * Wrap key with algorithm specifier header
   * 
   * @param wrapKey
   * @param input
   * @return wrapped key with specifier header
   * @throws JBException
   */
  public static byte[] wrapKeyWithHeader(final JBKey wrapKey, final byte[] input) throws JBException {
    // The spec takes the key length in bits, for example 256 for a 32-byte input.
    byte[] spec = new AlgorithmSpec(131073, input.length * 8, 128).toBytes();

    byte[] ret = wrapKey(wrapKey, input);
    // The result is the spec bytes directly followed by the wrapped key, which is input.length + 8
    // bytes long.
    byte[] key = new byte[spec.length + ret.length];
    System.arraycopy(spec, 0, key, 0, spec.length);
    System.arraycopy(ret, 0, key, spec.length, ret.length);
    return key;
  }
}
