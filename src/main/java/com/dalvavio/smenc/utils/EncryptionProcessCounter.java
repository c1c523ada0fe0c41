/*
 * Tracks how many encryption tasks are running in one static counter: beginProcess increments it,
 * endProcess decrements it and calls the registered idle listener when it reaches zero, and
 * isPending reports whether any remain.
 */
package com.dalvavio.smenc.utils;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * used for waiting for all pending encryption tasks to be finished.
 */
public class EncryptionProcessCounter {
	private static int count = 0;
	private static IdleListener idleListener;

	public static synchronized void endProcess(final String uri) {
		count--;
		// Unmatched endProcess calls clamp at zero, so onIdle still fires each time and a later
		// beginProcess counts from one.
		if (count < 0) {
			count = 0;
		}
		if (count == 0) {
			if (idleListener != null) {
				idleListener.onIdle();
			}
		}
		DalvavioTrace.debug("EncryptionProcessesCou", "Finishing encryption process. ("
				+ count + "): " + (uri != null ? uri : ""));
	}

	public static synchronized void beginProcess(final String uri) {
		count++;
		DalvavioTrace.debug("EncryptionProcessesCou", "Starting encryption process. ("
				+ count + "): " + (uri != null ? uri : ""));
	}

	public static synchronized boolean isPending() {
		DalvavioTrace.debug("EncryptionProcessesCou", "Encryption process pending? "
				+ (count > 0));
		return count > 0;
	}

	public static void setIdleListener(IdleListener idleListener) {
		EncryptionProcessCounter.idleListener = idleListener;
	}

	public interface IdleListener {
		void onIdle();
	}
}
