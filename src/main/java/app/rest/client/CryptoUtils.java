package app.rest.client;

import android.content.Context;
import android.util.Base64;

import com.dalvavio.jsceplib.RequestKeyStore;
import com.dalvavio.jsceplib.ScepException;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

import rest.contract.RestConfig;

/**
 * Utilities for RSA signature
 */
public final class CryptoUtils {

	public static String signJsonObject(final Context context, final RestConfig config, final JSONObject object) {
		// getBytes uses the platform default charset, which is UTF-8 on Android. The result is
		// null when no key can be loaded or signing fails.
		return signBytes(object.toString().getBytes(), context, config);
	}

	/**
	 * Create a RSA signature of a given input. The used hashing algorithm is the SHA-256
	 *
	 * @param data The byte array to signs
	 * @return The signature or null on error
	 */
	private static String signBytes(final byte[] data, final Context context, final RestConfig config) {
		String signature = null;
		PrivateKey privateKey = loadPrivateKey(context, config);
		if (privateKey != null) {
			byte[] hash = sha256AndSign(data, privateKey);
			if (hash != null) {
				signature = encodeBase64(hash);
			}
		}
		return signature;
	}

	/**
	 * Converts a byte[] into a HEX-String.
	 *
	 * @param bytes Bytes to be converted
	 * @return HEX-String
	 */
	public static String toHexString(final byte[] bytes) {
		// BigInteger drops leading zero bytes, so the hex string is left-padded back to two
		// characters per byte. Example: {0x00, 0x0f} gives "f", which becomes "000f".
		String hex = new BigInteger(1, bytes).toString(16);
		if (hex.length() < 2 * bytes.length) {
			final int paddingLength = 2 * bytes.length - hex.length();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < paddingLength; i++) {
				sb.append('0');
			}
			return sb.append(hex)
				.toString();
		} else {
			// An empty array also ends here and yields "0", because the value is zero and the
			// length check is against 0.
			return hex;
		}
	}

	/**
	 * Encode byte array into Base 64.
	 *
	 * @param data Data to encode
	 * @return Base64 String
	 */
	private static String encodeBase64(final byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * Load the private key from the key storage
	 *
	 * @return The private key.
	 */
	private static PrivateKey loadPrivateKey(final Context context, final RestConfig config) {
		PrivateKey loadedKey;
		try {
			// The key is looked up by subject CN, organisation and app id, so these config values
			// must match the ones used when the key was stored.
			loadedKey = RequestKeyStore.loadPrivateKeyFromStore(context,
				config.getCertificateSubjectCn(), config.getCertificateSubjectO(),
				config.getUniqueAppId());
		} catch (ScepException e) {
			DalvavioTrace.error(RestResultBuilder.TAG, "Exception reading private key." + e.toString());
			loadedKey = null;
		}
		return loadedKey;
	}

	/**
	 * Encrypts the data with the provided private key.
	 *
	 * @param privateKey The key to encrypt with
	 * @param data       The message to encrypt
	 * @return The encrypted data as byte array or null on error
	 * @throws NoSuchAlgorithmException
	 */
	private static byte[] rsaEncrypt(final PrivateKey privateKey, final byte[] data) throws NoSuchAlgorithmException {
		byte[] encryptedData;
		try {
			Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsaCipher.init(Cipher.ENCRYPT_MODE, privateKey);
			encryptedData = rsaCipher.doFinal(data);
		} catch (InvalidKeyException e) {
			DalvavioTrace.error(RestResultBuilder.TAG, "Cannot create signature, invalid key.");
			encryptedData = null;
		} catch (IllegalBlockSizeException | NoSuchPaddingException e) {
			DalvavioTrace.handleShouldNeverHappen("Cannot create signature", e);
			encryptedData = null;
		} catch (BadPaddingException e) {
			DalvavioTrace.error(RestResultBuilder.TAG, "Cannot create signature, wrong padding.");
			encryptedData = null;
		}
		return encryptedData;
	}

	/**
	 * Generate SHA 256 hash and sign it with RSA
	 *
	 * @param data       The data to hash
	 * @param privateKey Key to sign the hash with
	 * @return Signature or null on error
	 */
	private static byte[] sha256AndSign(final byte[] data, final PrivateKey privateKey) {
		try {
			MessageDigest sha256Engine = MessageDigest.getInstance("SHA-256");
			byte[] digest = sha256Engine.digest(data);
			// sign the digest
			return rsaEncrypt(privateKey, digest);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	static public byte[] sha256(final byte[] data) {
		try {
			MessageDigest sha256Engine = MessageDigest.getInstance("SHA-256");
			return sha256Engine.digest(data);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	/**
	 * Generates a checksum from the given byte data.
	 * @param data byte[] with the data to generate the checksum from.
	 * @return the checksum of the input data as hex string.
	 */
	public static String sha256Hex(final byte[] data) {
		byte[] sha256 = sha256(data);
		// An empty string signals that SHA-256 was unavailable, so callers cannot tell it apart
		// from a real checksum by length alone.
		if (sha256 == null) return "";

		return toHexString(sha256);
	}

}
