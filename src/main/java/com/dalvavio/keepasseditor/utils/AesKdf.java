package com.dalvavio.keepasseditor.utils;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Key transformation that uses the "aes" native library when it is present and falls back to
 * openkeepass's Aes.transformKey otherwise, whose result is written into the key array given.
 */
public final class AesKdf
{
	/**
	 * Set once loading or a native call fails. It is never cleared afterwards, so later calls skip
	 * the native path.
	 */
	private static boolean nativeFailed = false;
	
	public static boolean isNativeUnavailable() 
	{
		return nativeFailed;
	}

	public static native byte[] nTransformKey(byte[] what, byte[] key, int rounds);

	public static byte[] transformKey(byte[] what, byte[] key, long rounds)
	{
		if (isNativeUnavailable()) {
			byte[] transformed = de.slackspace.openkeepass.crypto.Aes.transformKey(what, key, rounds);
			System.arraycopy(transformed, 0, key, 0, transformed.length);
			// Returns the key array that was passed in, not a new array.
			return key;
		}

		byte[] ret = null;
		try {
			// A rounds value above Integer.MAX_VALUE does not fit the int parameter of the native
			// call.
			ret = nTransformKey(what, key, (int)rounds);
		}
		catch(UnsatisfiedLinkError | RuntimeException e) {
			nativeFailed = true;
			DalvavioTrace.error("AesKdf", "native call failed, use java implementation. "
				+ e.getMessage());
			// nativeFailed is already set, so this call takes the fallback branch and recurses
			// only one level.
			return AesKdf.transformKey(what, key, rounds);
		}		
		return ret;
	}

	static {
		// A failed load is logged and only switches on the fallback.
		try {
			System.loadLibrary("aes");
		}
		catch(UnsatisfiedLinkError e) {
			nativeFailed = true;
			DalvavioTrace.warn("AesKdf", "", e);
		}
	}
}
