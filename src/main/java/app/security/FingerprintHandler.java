package app.security;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Wrapper around {@link android.hardware.fingerprint.FingerprintManager} to implement all functions and have basic
 * tests at one place. Single authentication of fingerprint.
 * See {@link FingerprintCallback} for authentication results.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {


	/** Callback for fingerprint scanning. */
	public interface FingerprintCallback {
		void onError(int errorCode, String errorString);
		void onFailed();
		void onHelp(int helpCode, String helpString);
		void onSucceeded(FingerprintManager.AuthenticationResult authenticationResult);
	}

	/**
	 * May be null. Every callback checks it before forwarding.
	 */
	private FingerprintCallback callback;
	private FingerprintManager fingerprintManager;
	/**
	 * Set by each authenticate call. Null when no scan has been started or after a cancel.
	 */
	private CancellationSignal cancellationSignal;

	/**
	 * @param callback gets callbacks for every  {@link FingerprintManager.AuthenticationCallback}
	 *                 When null is passed callbacks will be ignored.
	 */
	public FingerprintHandler(FingerprintCallback callback, Context context) {
		this.callback = callback;
		// Null when the service is not available. isFingerprintAvailable checks this before any
		// other use.
		this.fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
	}

	/**
	 * @return true when fingerprint sensor and user enrolled fingerprints are present.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public boolean isFingerprintAvailable() {
		// The SDK check comes first, so the manager is never queried below API level M.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
				fingerprintManager != null &&
				fingerprintManager.isHardwareDetected() &&
				fingerprintManager.hasEnrolledFingerprints();
	}

	/**
	 * Start waiting for a fingerprint.
	 * Results are reported through @see {@link FingerprintCallback}.
	 * @param cryptoObject to be used for additional verification. May be null.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void authenticate(FingerprintManager.CryptoObject cryptoObject) {
		// Returns silently when unavailable, and the callback never fires. Callers that need
		// feedback should check isFingerprintAvailable first.
		if(!isFingerprintAvailable()) {
			return;
		}

		// A new signal replaces any previous one without cancelling it. Call cancelAuthentication
		// before starting a second scan.
		this.cancellationSignal = new CancellationSignal();
		// Flags must be 0. A null handler delivers the callbacks on the main looper.
		fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
	}

	public void cancelAuthentication() {
		if (cancellationSignal != null) {
			cancellationSignal.cancel();
			// Cleared so that a repeated cancel does nothing.
			cancellationSignal = null;
		}
	}

	/**
	 * Individual calls of  {@link FingerprintManager.AuthenticationCallback}
	 * @see {@link FingerprintCallback}.
	 */

	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {
		super.onAuthenticationError(errMsgId, errString);
		if(callback != null) {
			// The framework's CharSequence is handed on as a String.
			callback.onError(errMsgId, errString.toString());
		}
	}

	@Override
	public void onAuthenticationFailed() {
		super.onAuthenticationFailed();
		if(callback != null) {
			callback.onFailed();
		}
	}

	@Override
	public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		super.onAuthenticationHelp(helpMsgId, helpString);
		if(callback != null) {
			callback.onHelp(helpMsgId, helpString.toString());
		}
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		super.onAuthenticationSucceeded(result);
		if(callback != null) {
			callback.onSucceeded(result);
		}
	}

}
