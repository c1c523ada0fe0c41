package com.dalvavio.jbase;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 hashing and key derivation helpers.
 */
public final class Sha256Util
{
	/**
	 * All methods share this one instance, so an update and its digest must not interleave with
	 * another thread's calls.
	 */
	private static MessageDigest messageDigest;

	static
	{
		try
		{
			messageDigest = MessageDigest.getInstance("SHA-256");
		}
		catch (final NoSuchAlgorithmException ex)
		{
			// If SHA-256 is unavailable this stays null, and every call except those with null
			// data throws.
			messageDigest = null;
		}
	}


	/**
	 * Encode a string with SHA-256 and encode the result with Base64.
	 * @param cleartext
	 *            the plain text to encode
	 * @return the encoded string
	 */
	public static String hashString(final String cleartext)
	{
		return hashToBase64NoPad(cleartext.getBytes(JBKey.UTF8));
	}

	/**
	 * Hash the input data with SHA-256 and encode the result with Base64.
	 * Don't append padding '=' characters at the end of the encoded data.
	 * @param data
	 *            data to encode
	 * @return encoded data
	 */
	public static String hashToBase64NoPad(final byte[] data)
	{
		// A 32-byte digest encodes to 43 characters here; with padding it would be 44.
		return new String(Base64.encode(digest(data), 0, messageDigest.getDigestLength(), Base64.NO_WRAP | Base64.NO_PADDING), JBKey.UTF8);
	}

	/**
	 * Hash the input data with SHA-256.
	 * @param data
	 *            data to hash
	 * @return the digest or null if data is null
	 */
	public static synchronized byte[] digest(final byte[] data)
	{
		if (data == null)
		{
			return null;
		}
		messageDigest.update(data);

		return messageDigest.digest();
	}

	/**
	 * Hash the input data with SHA-256 and encode the result with Base64.
	 * @param data
	 *            data to encode
	 * @return encoded data
	 */
	public static String hashToBase64(final byte[] data)
	{
		// Base64.DEFAULT gives 44 characters followed by a newline.
		return new String(Base64.encode(digest(data), 0, messageDigest.getDigestLength(), Base64.DEFAULT), JBKey.UTF8);
	}

	/**
	 * Derive a key from input data and salt via PKCS5, falling back to SHA-256.
	 * In the fallback the salt is hashed before the data.
	 * @param data
	 * 				the password bytes.
	 * @param salt
	 *              the salt bytes, may be null.
	 * @return the derived key.
	 */
	public static synchronized byte[] deriveKey(final byte[] data, final byte[] salt)
	{
		if (data == null)
		{
			return null;
		}
		byte[] derivedKey = new byte[32];
		// The PKCS5 result is used only when checkKey returns true. Otherwise the result is
		// SHA-256 over the salt followed by the data.
		if (PKCS5.checkKey(data, salt, derivedKey))
		{
			return derivedKey;
		}

		if (salt != null)
		{
			messageDigest.update(salt);
		}
		messageDigest.update(data);
		return messageDigest.digest();
	}

	/**
	 * Derive a key from input data, salt and iteration count via PKCS5, falling back to SHA-256.
	 * @param derivedKeyData
	 * 				the input key bytes.
	 * @param salt
	 *              the salt bytes, may be null.
	 * @param i
	 * 				iterations.
	 * @return the derived key.
	 */
	public static synchronized byte[] deriveKeyIterated(final byte[] derivedKeyData, final byte[] salt, final int i)
	{
		if (derivedKeyData == null)
		{
			return null;
		}
		byte[] derivedKey = new byte[32];
		if (PKCS5.checkKeyIterations(derivedKeyData, salt, derivedKey, i))
		{
			return derivedKey;
		}

		// The fallback ignores the iteration count.
		if (salt != null)
		{
			messageDigest.update(salt);
		}
		messageDigest.update(derivedKeyData);
		return messageDigest.digest();
	}
}
