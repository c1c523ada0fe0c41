/*
 * Lays out an encrypted-file header as a fixed 4096-byte array. The constructor keeps copies of
 * the key arrays. toBytes writes a text preamble, then a block of fixed integers, an IV block and
 * a key block holding the file name, wrapped key, encrypted key and key name, each at a fixed
 * offset. Later copies overwrite earlier ones where they overlap, so the order of writes matters.
 * buildRecord is a separate static helper that builds 536-byte records.
 */
package com.dalvavio.jbase;

class FileHeader {
	private final String fileName;
	private final String keyName;
	private final byte[] wrappedKey;
	private final byte[] iv;
	private final byte[] encryptedKey;

	FileHeader(String fileName, String keyName, byte[] wrappedKey, byte[] iv, byte[] encryptedKey) {
		this.fileName = fileName;
		this.keyName = keyName;
		// The arrays are cloned so later changes by the caller don't alter the header; a null
		// array throws here.
		this.wrappedKey = wrappedKey.clone();
		this.iv = iv.clone();
		this.encryptedKey = encryptedKey.clone();
	}

	private byte[] buildParams() {
		// Six 4-byte integers fill all 24 bytes.
		byte[] params = new byte[24];
		ByteUtils.fillBytes(params, (byte) 0);
		System.arraycopy(ByteUtils.intToBytes(16), 0, params, 0, 4);
		System.arraycopy(ByteUtils.intToBytes(32), 0, params, 4, 4);
		System.arraycopy(ByteUtils.intToBytes(600), 0, params, 8, 4);
		System.arraycopy(ByteUtils.intToBytes(1), 0, params, 12, 4);
		System.arraycopy(ByteUtils.intToBytes(3), 0, params, 16, 4);
		System.arraycopy(ByteUtils.intToBytes(512), 0, params, 20, 4);
		return params;
	}

	private byte[] buildIvBlock() {
		byte[] ivBlock = new byte[52];
		ByteUtils.fillBytes(ivBlock, (byte) 0);
		System.arraycopy(ByteUtils.intToBytes(32), 0, ivBlock, 0, 4);
		System.arraycopy(ByteUtils.intToBytes(688), 0, ivBlock, 4, 4);
		// The iv starts at offset 8 and stays clear of the short written at 48 only while it is at
		// most 40 bytes.
		System.arraycopy(iv, 0, ivBlock, 8, iv.length);
		System.arraycopy(ByteUtils.shortToBytes((short) 1), 0, ivBlock, 48, 2);
		return ivBlock;
	}

	static byte[] buildRecord(long recnum, int recordType, byte[] payload) {
		// Bytes 4–7 and 20–23 stay zero from allocation; the payload starts at 24, so at most 512
		// bytes fit.
		byte[] recordBytes = new byte[536];
		System.arraycopy(ByteUtils.intToBytes(64), 0, recordBytes, 0, 4);
		System.arraycopy(ByteUtils.longToBytes(recnum), 0, recordBytes, 8, 8);
		System.arraycopy(ByteUtils.intToBytes(recordType), 0, recordBytes, 16, 4);
		System.arraycopy(payload, 0, recordBytes, 24, payload.length);
		return recordBytes;
	}

	private byte[] buildKeyBlock() {
		byte[] keyBlock = new byte[636];
		ByteUtils.fillBytes(keyBlock, (byte) 0);
		// The UTF-16 file name has bytes 0–259, ahead of the wrapped-key length at 260.
		byte[] nameBytes = ByteUtils.toUtf16Bytes(fileName);
		System.arraycopy(nameBytes, 0, keyBlock, 0, nameBytes.length);
		System.arraycopy(ByteUtils.intToBytes(wrappedKey.length), 0, keyBlock, 260, 4);
		// The wrapped key has 100 bytes before the encrypted key starts at 364.
		System.arraycopy(wrappedKey, 0, keyBlock, 264, wrappedKey.length);
		System.arraycopy(encryptedKey, 0, keyBlock, 364, encryptedKey.length);
		// The key name directly follows the encrypted key, so its offset moves with that key's
		// length.
		int keyNameOffset = 364 + encryptedKey.length;
		byte[] keyNameBytes = ByteUtils.toUtf16Bytes(keyName);
		System.arraycopy(keyNameBytes, 0, keyBlock, keyNameOffset, keyNameBytes.length);
		return keyBlock;
	}

	// Fixed 4096-byte header: text preamble, then the parameter, IV and key blocks at fixed offsets
	byte[] toBytes() {
		byte[] headerBytes = new byte[4096];
		ByteUtils.fillBytes(headerBytes, (byte) 0);
		byte[] preamble = "SafeGuard FileEncryption\r\nCopyright 1998-2016 Example Corp. All rights reserved. SafeGuard is a registered trademark of Example Corp.\r\n\r\nENCRYPTED FILE.\r\n".getBytes(JBKey.UTF8);
		// Only the first 154 bytes of the encoded text are copied, and the params block written
		// next at 128 replaces bytes 128–151 of it, so this copy must come first.
		System.arraycopy(preamble, 0, headerBytes, 0, 154);
		byte[] params = buildParams();
		System.arraycopy(params, 0, headerBytes, 128, params.length);
		byte[] ivBlock = buildIvBlock();
		System.arraycopy(ivBlock, 0, headerBytes, 160, ivBlock.length);
		byte[] keyBlock = buildKeyBlock();
		System.arraycopy(keyBlock, 0, headerBytes, 212, keyBlock.length);
		// This int is the only field past the key block, which ends at offset 848.
		System.arraycopy(ByteUtils.intToBytes(64), 0, headerBytes, 3560, 4);
		return headerBytes;
	}
}
