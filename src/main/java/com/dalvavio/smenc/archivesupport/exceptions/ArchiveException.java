/*
 * Checked exception with an integer error code; super() gets no arguments, so the overridden
 * getMessage and getCause return the stored message and cause instead of Throwable's.
 */
package com.dalvavio.smenc.archivesupport.exceptions;

/**
 * Exception for handling archive errors
 */
public class ArchiveException extends Exception {

	private final int mErrorCode;
	private final String mMessage;
	private final Throwable mCause;

	public ArchiveException(int pErrorCode, String pErrorMsg, Throwable pCause) {
		super();

		mErrorCode = pErrorCode;
		mMessage = pErrorMsg;
		mCause = pCause;
	}

	@Override
	public Throwable getCause() {
		return mCause;
	}

	@SuppressWarnings("unused")
	public int getErrorCode() {
		return mErrorCode;
	}

	@Override
	public String getMessage() {
		return mMessage;
	}
}
