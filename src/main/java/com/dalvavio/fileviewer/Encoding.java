/*
 * Normalizes line endings for editing and restores them on save. convertToInternal records DOS or
 * Unix endings and turns CRLF into LF, then convertToOriginal uses that record and mCharset to
 * produce bytes. If convertToInternal never ran, mEOL is null and the output uses CRLF.
 */
package com.dalvavio.fileviewer;

import java.io.Serializable;
import java.nio.charset.Charset;

public class Encoding implements Serializable {

	private static final long serialVersionUID = 6142144135109316392L;

	private enum EOL {
		UNIX, DOS
	}

	@SuppressWarnings("unused")
	private EOL mEOL;

	private String mCharset = "UTF-8";

	protected String convertToInternal(String original) {
		String converted = "";

		mEOL = EOL.DOS;

		// CRLF is tested first because any CRLF text also contains "\n". For example, "a\r\nb\nc"
		// is recorded as DOS and written back as "a\r\nb\r\nc".
		if (original.contains("\r\n")) {
			mEOL = EOL.DOS;
		} else if (original.contains("\n")) {
			mEOL = EOL.UNIX;
		} else { // if no eol char found; default to DOS
			mEOL = EOL.DOS;
		}

		converted = original.replace("\r\n", "\n");
		return converted;
	}

	protected byte[] convertToOriginal(String internal) {
		String converted;
		if (mEOL == EOL.UNIX) {
			converted = internal.replace("\r\n", "\n");
		} else {
			converted = internal.replace("\r\n", "\n").replace("\n", "\r\n");
		}
		// An unknown name given to setCharset surfaces only here, as the exception that
		// Charset.forName throws.
		return converted.getBytes(Charset.forName(mCharset));
	}

	protected void setCharset(String charset) {
		mCharset = charset;
	}
}
