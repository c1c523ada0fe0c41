/*
 * Reads, checks and rebuilds the header of an encrypted file, and holds the key material that goes
 * with it. readHeaderFile loads the first 4096 bytes into headerBytes and passes them to
 * parseHeaderBytes. For binary headers that fills iv, wrappedKey, keyName and keyGuid from fixed
 * offsets. For legacy or HTML input it instead spots a text marker and sets keyWrapped, so the
 * whole file is then parsed by parseHtmlHeader from meta tags and payload sections. unlockWithKey
 * or unlockWithBytes then unwrap the data key, while setKey, generateKeys and changeKey build new
 * header bytes; all share these fields and return integer codes, 0 on success paths.
 */
package com.dalvavio.jbase;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class to read and evaluate the file header of encrypted files.
 */
public class EncryptedFileHeader
{
	private static final String TAG = "JBFEHeader";

	/**
	 * Set once in the constructor; lets parseHeaderBytes fall back to the text scan for .html or
	 * .htm files even when a full 4096-byte header fails the binary checks.
	 */
	private final boolean isHtmlFile;

	private String keyName = null;
	private String keyGuid = null;
	private String htmlFileName;
	/**
	 * Filled only by parseHtmlHeader, keyed by the number after html_filename_, or 0 when the tag
	 * has no number; htmlPayloads uses the same scheme with payload_ section ids.
	 */
	private SparseArray<String> htmlFileNames;

	private SparseArray<byte[]> htmlPayloads;
	private byte[] salt;
	private byte[] payload;
	private int iterations;
	private boolean headerFound = false;
	private boolean keyWrapped = false;
	/**
	 * Pre-sized buffers that parseHeaderBytes copies into; parseHtmlHeader and generateKeys
	 * replace wrappedKey with arrays of whatever length they produce.
	 */
	private byte[] iv = new byte[16];
	private byte[] headerBytes = null;
	private byte[] wrappedKey = new byte[40];
	private JBKey dataKey = null;
	private JBKey unwrapKey = null;

	/**
	 * Constructor.
	 * @param filePath the file path.
	 */
	public EncryptedFileHeader(final String filePath)
	{
		// A null path counts as non-HTML, and the test ignores case, so "report.HTM" qualifies.
		isHtmlFile = filePath != null &&
				(getExtension(filePath).equalsIgnoreCase("html") ||
						getExtension(filePath).equalsIgnoreCase("htm"));
	}

	private int parseHtmlHeader(final BufferedReader in)
	{
		// Stays 6 when any required value is missing or any decode or parse throws; it becomes 33
		// when the hash algorithm value is anything but exactly SHA-256, including when it is
		// absent.
		int result = 6;

		try
		{
			StringBuilder html_iv = new StringBuilder();
			StringBuilder html_wrapped_key = new StringBuilder();
			StringBuilder html_salt = new StringBuilder();
			StringBuilder html_iterations = new StringBuilder();
			StringBuilder html_hash_algorithm = new StringBuilder();

			htmlFileNames = new SparseArray<>();
			htmlPayloads = new SparseArray<>();
			String line;
			// Every line goes through every extractor, so the meta tags and the payload section
			// may sit on any lines and in any order.
			while ((line = in.readLine()) != null)
			{
				parseHtmlFileNames(line, htmlFileNames);
				extractMetaValue(line, "html_iterations", html_iterations);
				extractMetaValue(line, "html_iv", html_iv);
				extractMetaValue(line, "html_wrapped_key", html_wrapped_key);
				extractMetaValue(line, "html_salt", html_salt);
				extractMetaValue(line, "html_hash_algorithm", html_hash_algorithm);
				extractHtmlPayloads(line, htmlPayloads);
			}

			if (!"SHA-256".equals(html_hash_algorithm.toString()))
			{
				result = 33;
			} else if (!html_iv.toString().isEmpty() &&
					!html_wrapped_key.toString().isEmpty() &&
					htmlFileNames.size() > 0 &&
					!html_salt.toString().isEmpty() &&
					!html_iterations.toString().isEmpty() &&
					htmlPayloads.size() > 0)
			{
				this.iv = Base64.decode(html_iv.toString(), Base64.DEFAULT);
				this.wrappedKey = Base64.decode(html_wrapped_key.toString(), Base64.DEFAULT);
				this.keyName = "";
				// The Base64 salt text doubles as keyGuid and keyName is empty, so unlockWithBytes
				// derives with an empty name for HTML files.
				this.keyGuid = html_salt.toString();
				this.headerFound = true;
				this.keyWrapped = true;
				// get(0) returns null when names were stored only under numbered keys other than
				// 0; the same holds for the payload below.
				this.htmlFileName = htmlFileNames.get(0);

				this.salt = Base64.decode(html_salt.toString(), Base64.DEFAULT);
				this.iterations = Integer.parseInt(html_iterations.toString());
				this.payload = htmlPayloads.get(0);

				result = 0;
			}
		}
		catch (Exception e)
		{
			DalvavioTrace.warn(TAG, "", e);
		}
		finally
		{
			// The reader is closed here on every path, so callers must hand in a fresh reader and
			// not reuse it.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					DalvavioTrace.warn(TAG, "", e);
				}
			}
		}
		return result;
	}

	private static String getExtension(final String filePath)
	{
		String extension = "";
		// Uses the last dot, so "x.tar.gz" gives "gz"; a path with no dot gives an empty string.
		int i = filePath.lastIndexOf('.');

		if (i != -1)
		{
			extension = filePath.substring(i + 1);
		}
		return extension;
	}

	private void parseHtmlFileNames(final String line, final SparseArray<String> htmlFileNames)
	{
		if (htmlFileNames.size() > 0)
		{
			//only parse file names if none were parsed before
			return;
		}
		Matcher matcher = Pattern.compile("meta\\s*name=\"*html_filename_?([0-9]*)\"*\\s*content=\"?(.*?)\"?\\s*/?>").matcher(line);

		// Names come only from the first line that yields any match, so several html_filename_N
		// tags must share that line to be kept. An unnumbered tag goes to key 0, while
		// html_filename_3 goes to key 3.
		while (matcher.find())
		{
			if (TextUtils.isEmpty(matcher.group(1)))
			{
				htmlFileNames.append(0, matcher.group(2));
			} else
			{
				htmlFileNames.append(Integer.parseInt(matcher.group(1)), matcher.group(2));
			}
		}
	}

	private void extractMetaValue(final String line, final String metaKey, final StringBuilder html_metaKey)
	{
		if (html_metaKey != null)
		{
			// Unlike the file-name pattern, exactly one whitespace character must separate meta
			// and name. Each match is trimmed and appended, so repeated tags for the same key are
			// concatenated into one value.
			final Pattern metaKeyPattern = Pattern.compile("meta\\sname=\"?" + metaKey + "\"?\\s*content=\"?(.*?)\"?\\s*/?>");
			final Matcher metaKeyMatcher = metaKeyPattern.matcher(line);

			while (metaKeyMatcher.find())
			{
				html_metaKey.append(metaKeyMatcher.group(1).trim());
			}
		}
	}

	private void extractHtmlPayloads(final String line, final SparseArray<byte[]> htmlPayloads)
	{
		if (htmlPayloads.size() > 0)
		{
			//only parse payloads if none was parsed before
			return;
		}
		// The opening section tag and its closing tag must be on the same line, because each line
		// is matched on its own. The inner text is Base64-decoded, and a decode failure propagates
		// to the catch in parseHtmlHeader.
		final Matcher payloadsMatcher = Pattern.compile("section\\sid=\"?payload_?([0-9]*)\"?\\s.*?>(.*?)</section>").matcher(line);

		while (payloadsMatcher.find())
		{
			if (TextUtils.isEmpty(payloadsMatcher.group(1)))
			{
				htmlPayloads.append(0, Base64.decode(payloadsMatcher.group(2), Base64.DEFAULT));
			} else
			{
				htmlPayloads.append(Integer.parseInt(payloadsMatcher.group(1)), Base64.decode(payloadsMatcher.group(2), Base64.DEFAULT));
			}
		}
	}

	int openWithKey(final File infile, final EncryptionKey key)
	{
		// readHeaderFile must succeed first, since it fills headerBytes and the key fields that
		// the unlock step reads.
		int result = readHeaderFile(infile);

		if (result == 0)
		{
			result = unlockWithKey(key);
		}
		return result;
	}

	int openWithBytes(final File infile, final byte[] keyBytes)
	{
		int result = readHeaderFile(infile);
		if (result == 0)
		{
			result = unlockWithBytes(keyBytes);
		}
		return result;
	}

	/**
	 * Derive the unwrapping key from the given key bytes and unwrap the data key.
	 * @param keybytes the key bytes.
	 * @return error code.
	 */
	public int unlockWithBytes(final byte[] keybytes)
	{
		// Returns 9 when keybytes is null or a JBException occurs; when no header was found it
		// returns 0 without deriving anything.
		int result = 9;
		if (headerBytes == null)
		{
			result = 10;
			return result;
		}
		if (keybytes != null)
		{
			try
			{
				if (headerFound)
				{
					if (keyWrapped)
					{
						// HTML headers use PBKDF2 with the parsed salt and iteration count; binary
						// headers derive from the key bytes and key name alone.
						unwrapKey = AesCipher.deriveKeyPbkdf2(keybytes, keyName, iterations, salt, true);
					} else
					{
						unwrapKey = AesCipher.deriveKey(keybytes, keyName);
					}
					if (unwrapKey == null)
					{
						result = 6;
						return result;
					}
					final byte[] datakey = AesCipher.unwrapKey(unwrapKey, wrappedKey);
					dataKey = new JBKey(datakey, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);

					// Only keys derived for binary headers are stored, and only when the keyring
					// preference is on.
					if (!keyWrapped && JBPreferences.getInstance(null).getBoolean(JBPreferences.Preferences.ENABLE_KEYRING))
					{
						EncryptionKey key = new EncryptionKey(keyName, keyGuid, unwrapKey, 268435456);
						JBKeyStore.storeKey(key);
					}
				}
				result = 0;
			}
			catch (final JBException ce)
			{
				Log.e("TESTAUTOMATION", ce.getMessage(), ce);
				// Removing the key stored under this header's GUID keeps a cached key that failed
				// to unwrap from being offered again.
				JBKeyStore.deleteKeyByGuid(keyGuid);//delete wrong keys
			}
		}
		return result;
	}

	/**
	 * Parse and check the header bytes.
	 * @return error code.
	 */
	public int parseHeaderBytes()
	{
		if (headerBytes == null)
		{
			return 10;
		}
		int result = 0;
		boolean legacyHeader = false;
		// Length picks the format: 4096 bytes or more is a full header and 796 to 4095 is legacy.
		// Below 796 fails with 6. loadHeader always supplies exactly 796 bytes, so it lands on the
		// legacy path.
		if (headerBytes.length < 4096)
		{
			if (headerBytes.length < 796)
			{
				result = 6;
			} else
			{
				legacyHeader = true;
			}
		}
		// Marker bytes at fixed offsets must hold these exact values. The check at 3560 is skipped
		// for legacy headers, which are shorter than that offset.
		if (result == 0 && headerBytes[128] != (byte) 0x10)
		{
			result = 6;
		}
		if (result == 0 && headerBytes[160] != (byte) 0x20)
		{
			result = 6;
		}
		if (result == 0 && !legacyHeader && headerBytes[3560] != (byte) 0x40)
		{
			result = 6;
		}

		if (result == 0)
		{
			// IV comes from offset 168 (16 bytes) and the wrapped key from offset 500 (40 bytes);
			// the GUID and name are read as UTF-16 from offsets 212 and 584.
			System.arraycopy(headerBytes, 168, iv, 0, 16);
			System.arraycopy(headerBytes, 500, wrappedKey, 0, 40);
			this.keyName = ByteUtils.readUtf16String(headerBytes, 584, 256);
			this.keyGuid = ByteUtils.readUtf16String(headerBytes, 212, 256);
			headerFound = true;
			return result;
		} else if (legacyHeader || isHtmlFile)
		{
			// When the binary check fails, a legacy or HTML file is scanned as text. A
			// "dalvavio-meta" line among the first four sets keyWrapped, which makes readHeaderFile
			// re-parse the whole file as HTML.
			try (BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(headerBytes))))
			{
				String line;
				// Only four lines are read, so the marker must appear early. Returning 0 leaves iv
				// and wrappedKey for parseHtmlHeader to set.
				int count = 0;

				// Look for the dalvavio-meta marker within the first four lines.
				while (count < 4 && (line = br.readLine()) != null)
				{
					if (line.contains("dalvavio-meta"))
					{
						headerFound = true;
						keyWrapped = true;
						return 0;
					}
					count++;
				}
			}
			catch (final IOException ioe)
			{
				DalvavioTrace.debug(TAG, "", ioe);
			}
		}
		return result;
	}

	/**
	 * Read the header from a file.
	 * @param infile
	 *            - the file to read the header from.
	 * @return JBFE error
	 */
	public int readHeaderFile(final File infile)
	{
		// Returns 7 when the file cannot be opened or read, and 10 when one read yields fewer than
		// 4096 bytes; a 2000-byte file, for example, clears headerBytes and gives 10. Otherwise it
		// returns the parseHeaderBytes code.
		FileInputStream in;
		int result;
		try
		{
			in = new FileInputStream(infile);
		}
		catch (final FileNotFoundException fe)
		{
			Log.e("TESTAUTOMATION", fe.getMessage(), fe);
			result = 7;
			return result;
		}
		try
		{
			headerBytes = new byte[4096];
			int n = in.read(headerBytes);
			if (n < 4096)
			{
				headerBytes = null;
				result = 10;
			} else
			{
				result = 0;
			}
		}
		catch (final IOException ioe)
		{
			Log.e("TESTAUTOMATION", ioe.getMessage(), ioe);
			result = 7;
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
				DalvavioTrace.warn(TAG, "strange error", e);
			}
		}
		if (result == 0)
		{
			result = parseHeaderBytes();
		}
		try
		{
			// keyWrapped is set by the text scan in parseHeaderBytes or by an earlier HTML parse
			// on this object. The binary result is then replaced by a full HTML parse of the file,
			// reopened as characters.
			if (keyWrapped)
			{
				result = parseHtmlHeader(new BufferedReader(new FileReader(infile)));
			}
		}
		catch (IOException ioe)
		{
			DalvavioTrace.debug(TAG, "", ioe);
		}
		return result;
	}

	/**
	 * Load header bytes and run parseHeaderBytes().
	 * @param buffer the header bytes, at least 796 bytes; only the first 796 bytes are used.
	 * @return JBFE error
	 */
	public int loadHeader(final byte[] buffer)
	{
		int result;
		// Bytes past 796 are ignored, so headers loaded here always go through the legacy branch
		// of parseHeaderBytes.
		if (buffer.length < 796)
		{
			result = 10;
		} else
		{
			headerBytes = new byte[796];
			System.arraycopy(buffer, 0, headerBytes, 0, 796);
			result = parseHeaderBytes();
		}
		return result;
	}

	/**
	 * Draws a random 16-byte IV and 32-byte data key, wraps the data key with the caller's key and
	 * builds fresh headerBytes via FileHeader. Returns -1 on JBException, with keyName, keyGuid
	 * and unwrapKey already reassigned.
	 */
	int generateKeys(final EncryptionKey inputKey)
	{
		int result = 0;
		this.keyName = inputKey.getKeyName();
		this.keyGuid = inputKey.getKeyGuid();
		this.unwrapKey = new JBKey(inputKey.getJBKey());

		byte[] newIV = new byte[16];
		byte[] newKey = new byte[32];
		UrandomSeeder.readRandomBytes(newIV);
		UrandomSeeder.readRandomBytes(newKey);

		try
		{
			wrappedKey = AesCipher.wrapKey(unwrapKey, newKey);

			byte[] zeros = new byte[16];
			byte[] zerokey = new byte[32];
			ByteUtils.fillBytes(zeros, (byte) 0);
			ByteUtils.fillBytes(zerokey, (byte) 0);

			// The cipher mode is set on unwrapKey first. The first 8 bytes of 32 zero bytes
			// encrypted under a zero IV become the header's verification bytes.
			unwrapKey.setCipherInstance("AES/CBC/NoPadding");
			byte[] verificationBytesFull = AesCipher.encrypt(zerokey, 0, zerokey.length, unwrapKey, zeros);
			byte[] verificationBytes = new byte[8];
			System.arraycopy(verificationBytesFull, 0, verificationBytes, 0, 8);

			dataKey = new JBKey(newKey, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
			FileHeader fileHeader = new FileHeader(inputKey.getKeyGuid(), inputKey.getKeyName(), wrappedKey, newIV, verificationBytes);
			headerBytes = fileHeader.toBytes();
			System.arraycopy(newIV, 0, this.iv, 0, 16);
		}
		catch (final JBException e)
		{
			result = -1;
			Log.e("TESTAUTOMATION", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Generate a new data key and IV and wrap the data key with the given {@link EncryptionKey}.
	 * @param inputKey
	 *            the key, consisting of a JBKey and a keyname as string.
	 * @return JBFE error
	 */
	public int setKey(EncryptionKey inputKey)
	{
		if (inputKey == null)
		{
			// setKey differs from generateKeys by wrapping with wrapKeyWithHeader and passing only
			// that result to FileHeader; the wrappedKey field itself is not assigned here.
			return 21;
		}
		int result = 0;
		this.keyName = inputKey.getKeyName();
		this.keyGuid = inputKey.getKeyGuid();
		this.unwrapKey = new JBKey(inputKey.getJBKey());

		byte[] newIV = new byte[16];
		byte[] newKey = new byte[32];
		UrandomSeeder.readRandomBytes(newIV);
		UrandomSeeder.readRandomBytes(newKey);

		try
		{
			byte[] newWrappedKey = AesCipher.wrapKeyWithHeader(unwrapKey, newKey);

			byte[] zeros = new byte[16];
			byte[] zerokey = new byte[32];
			ByteUtils.fillBytes(zeros, (byte) 0);
			ByteUtils.fillBytes(zerokey, (byte) 0);

			unwrapKey.setCipherInstance("AES/CBC/NoPadding");
			byte[] verificationBytesFull = AesCipher.encrypt(zerokey, 0, zerokey.length, unwrapKey, zeros);
			byte[] verificationBytes = new byte[8];
			System.arraycopy(verificationBytesFull, 0, verificationBytes, 0, 8);

			dataKey = new JBKey(newKey, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
			FileHeader fileHeader = new FileHeader(inputKey.getKeyGuid(), inputKey.getKeyName(), newWrappedKey, newIV, verificationBytes);
			headerBytes = fileHeader.toBytes();
			System.arraycopy(newIV, 0, this.iv, 0, 16);
		}
		catch (final JBException e)
		{
			result = -1;
			Log.e("TESTAUTOMATION", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Returns data key after {@link #setKey} or {@link #openWithKey} was called.
	 * @return the key.
	 */
	public JBKey getDataKey()
	{
		return dataKey;
	}

	byte[] getPayload()
	{
		return payload;
	}

	byte[] getHeaderBytes()
	{
		return headerBytes;
	}

	public String getHtmlFileName()
	{
		return htmlFileName;
	}

	public SparseArray<String> getHtmlFileNames()
	{
		return htmlFileNames;
	}

	/**
	 * Returns a clone of the IV of the payload data.
	 * @return a copy of the IV of the payload data.
	 */
	public byte[] getIv()
	{
		return iv.clone();
	}

	/**
	 * Returns key GUID after {@link #setKey} or {@link #openWithKey} was called.
	 * @return key GUID.
	 */
	public String getKeyGuid()
	{
		return keyGuid;
	}

	/**
	 * Returns key name after {@link #setKey} or {@link #openWithKey} was called.
	 * @return key name.
	 */
	public String getKeyName()
	{
		return keyName;
	}

	JBKey getUnwrapKey()
	{
		return unwrapKey;
	}

	public SparseArray<byte[]> getHtmlPayloads()
	{
		return htmlPayloads;
	}

	public byte[] getWrappedKey()
	{
		return wrappedKey;
	}

	public boolean isKeyWrapped()
	{
		return keyWrapped;
	}

	public boolean isHeaderFound()
	{
		return headerFound;
	}

	public boolean hasMultipleFileNames()
	{
		// True only for HTML headers with two or more parsed file names.
		return keyWrapped && htmlFileNames != null && htmlFileNames.size() > 1;
	}

	/**
	 * Change the key in header.
	 * @param inputKey
	 *            - the EncryptionKey to wrap.
	 * @return JBFE error
	 */
	public int changeKey(final EncryptionKey inputKey)
	{
		// Needs unwrapKey and wrappedKey from a prior unlock or key setup. The data key is
		// unwrapped with the old key and rewrapped with the new one, so the data key and IV stay
		// the same.
		int result = 0;
		this.keyName = inputKey.getKeyName();
		this.keyGuid = inputKey.getKeyGuid();

		try
		{
			byte[] unwrappedKey = AesCipher.unwrapKey(unwrapKey, wrappedKey);
			unwrapKey = new JBKey(inputKey.getJBKey());
			byte[] newWrappedKey = AesCipher.wrapKeyWithHeader(unwrapKey, unwrappedKey);
			// Bytes 24 to 63 of the rewrapped output replace the 40-byte wrappedKey, skipping its
			// first 24 bytes.
			System.arraycopy(newWrappedKey, 24, wrappedKey, 0, 40);

			byte[] zeros = new byte[16];
			byte[] zerokey = new byte[32];
			ByteUtils.fillBytes(zeros, (byte) 0);
			ByteUtils.fillBytes(zerokey, (byte) 0);

			unwrapKey.setCipherInstance("AES/CBC/NoPadding");
			byte[] verificationBytesFull = AesCipher.encrypt(zerokey, 0, zerokey.length, unwrapKey, zeros);
			byte[] verificationBytes = new byte[8];
			System.arraycopy(verificationBytesFull, 0, verificationBytes, 0, 8);

			dataKey = new JBKey(unwrappedKey, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
			FileHeader fileHeader = new FileHeader(inputKey.getKeyGuid(), inputKey.getKeyName(), newWrappedKey, iv, verificationBytes);
			byte[] newHeaderBytes = fileHeader.toBytes();
			// Only the first 3560 bytes are overwritten, so the marker at offset 3560 and
			// everything after it are kept. headerBytes must already exist and be at least that
			// long.
			System.arraycopy(newHeaderBytes, 0, headerBytes, 0, 3560);
		}
		catch (final JBException e)
		{
			result = -1;
			Log.e("TESTAUTOMATION", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Tries to unwrap the data key with the given unwrapping key.
	 * @param key the unwrapping key.
	 * @return error code
	 */
	int unlockWithKey(final EncryptionKey key)
	{
		// Returns 21 for a null key or a JBException. A GUID mismatch only decides the result when
		// the key has no JBKey, and a name mismatch is only logged.
		int result = 21;
		if (headerBytes == null)
		{
			result = 10;
			return result;
		}
		if (key != null)
		{
			try
			{
				if (headerFound)
				{
					// check guid.
					final int guidResult;
					if (!key.getKeyGuid().equals(this.keyGuid))
					{
						guidResult = 21;
					} else
					{
						guidResult = 0;
					}

					if (!key.getKeyName().equals(this.keyName))
					{
						DalvavioTrace.info(TAG, "keyname does not match, trying key anyway.");
					}
					// verify key is available:
					unwrapKey = key.getJBKey();
					if (unwrapKey != null)
					{
						byte[] datakey = AesCipher.unwrapKey(unwrapKey, wrappedKey);
						dataKey = new JBKey(datakey, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
						result = 0;
					} else
					{
						result = guidResult;
					}
				} else
				{
					result = 6;
				}
			}
			catch (final JBException ce)
			{
				Log.e("TESTAUTOMATION", ce.getMessage(), ce);
			}
		}
		return result;
	}
}
