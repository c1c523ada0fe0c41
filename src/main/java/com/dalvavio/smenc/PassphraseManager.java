package com.dalvavio.smenc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dalvavio.jbase.ByteUtils;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.DeviceKeyCipher;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.TimerTask;

/**
 * Holds the passphrase encrypted with the device key and wipes it after a grace period. It extends
 * TimerTask only so that it can be posted as a Runnable, and run() does the wipe.
 */
public final class PassphraseManager extends TimerTask {

	final static private String TAG = "PassphraseManager";

	private static PassphraseManager instance;
	/**
	 * A second singleton with its own passphrase, timer and timestamp, independent of
	 * getInstance().
	 */
	private static PassphraseManager defaultInstance;

	/**
	 * Passphrase is stored in an encrypted byte array.
	 *
	 * Passphrase is wiped from memory after the grace period.
	 */
	private byte[] encryptedPassphrase;

	/**
	 * Duration a passphrase stays in memory
	 */
	private int gracePeriodMillis;

	/**
	 * Time the passphrase was last set. Elapsed realtime is used to avoid
	 * influence from time skips since this value is used for a timeout.
	 */
	private long storedAtMillis;

	private boolean paused = false;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Constructor.
	 */
	private PassphraseManager() {

		// read grace period in minutes!
		int gracePeriodMinutes = JBPreferences.getInstance(MainActivity.getAppContext()).getIntOr(JBPreferences.Preferences.GRACE_PERIOD, 2);

		// set grace period in milli seconds!
		gracePeriodMillis = gracePeriodMinutes * 60 * 1000;
	}

	/**
	 * Implementation of singleton pattern. Instance is stored in a static
	 * variable to avoid application from having two instances.
	 *
	 * @return the singleton instance
	 */
	public static synchronized PassphraseManager getInstance() {
		if (instance == null)
			instance = new PassphraseManager();
		return instance;
	}

	/**
	 * Singleton pattern for a second, separate instance.
	 *
	 * @return the singleton instance
	 */
	public static synchronized PassphraseManager getDefaultInstance() {
		if ( defaultInstance == null )
			defaultInstance = new PassphraseManager();
		return defaultInstance;
	}

	/**
	 * Only one wipe is ever pending per instance. The grace period in effect at call time is used,
	 * for example 2 minutes gives 120000 ms.
	 */
	private void rescheduleTimeout() {
		handler.removeCallbacks(this);
		handler.postDelayed(this, gracePeriodMillis);
	}

	/**
	 * Wipes out passphrase from memory, then drops the reference.
	 */
	public synchronized void clearPassphrase() {
		ByteUtils.clearBytes(encryptedPassphrase);
		encryptedPassphrase = null;
	}

	/**
	 * Returns passphrase. Will return null if passphrase was wiped from memory
	 * or an error occured.
	 *
	 * @return
	 */
	public synchronized byte[] getPassphrase() {

		// read grace period in minutes!
		int gracePeriodMinutes = JBPreferences.getInstance(MainActivity.getAppContext()).
				getIntOr(JBPreferences.Preferences.GRACE_PERIOD, 2);

		// set grace period in milli seconds!
		int gracePeriodMillisLocal = gracePeriodMinutes * 60 * 1000;

		// Any exception, for example from decryption, is logged and returns null while the stored
		// passphrase is kept.
		try{
		if (encryptedPassphrase != null) {
			long currentTimeMillis = SystemClock.elapsedRealtime();
			// The age is measured with elapsedRealtime from the last store or startTimeout, using
			// the grace period re-read from preferences.
			if (currentTimeMillis - storedAtMillis > gracePeriodMillisLocal) {
				clearPassphrase();
				return null;
			}
			byte[] returnKey = DeviceKeyCipher.getInstance().decrypt(encryptedPassphrase, false, false);
			// A successful read postpones the handler wipe but leaves storedAtMillis unchanged.
			rescheduleTimeout();

			return returnKey;
		}}catch(Exception ex){
			DalvavioTrace.warn(TAG, ex);
		}
		return null;
	}

	/**
	 * Pauses timeout
	 */
	public void pauseTimeout() {
		// Cancelling removes the pending wipe; startTimeout does nothing until resumeTimeout is
		// called.
		paused = true;
		cancelTimeout();
	}

	/**
	 * Resumes timeout previously paused using {@link #pauseTimeout()}
	 */
	public void resumeTimeout() {
		paused = false;
		// Resuming restarts the full grace period and resets the stored time.
		startTimeout();
	}

	/**
	 * Sets grace period in milli seconds.
	 *
	 * @param milli
	 */
	public void setGracePeriod(int milli) {
		DalvavioTrace.debug(TAG, "Grace Period set: " + milli);
		// The preference holds whole minutes, so 90000 ms is stored as 1. A wipe that is already
		// pending keeps its old delay.
		gracePeriodMillis = milli;

		// stores milliseconds as minutes!
		JBPreferences.getInstance(MainActivity.getAppContext()).putInt(JBPreferences.Preferences.GRACE_PERIOD, milli / (1000 * 60));
	}

	/**
	 * Encrypt and store passphrase in memory. Then (re)initialize the timeout
	 * after which the passphrase should be wiped.
	 *
	 * @param passphrase
	 */
	public synchronized void storePassphrase(byte[] passphrase) {
		// The old passphrase is wiped first, so a failed encryption leaves none stored and
		// schedules no wipe.
		clearPassphrase();

		try {
			encryptedPassphrase = DeviceKeyCipher.getInstance().encrypt(passphrase, false, false);

			rescheduleTimeout();
			storedAtMillis = SystemClock.elapsedRealtime();

		} catch (Exception ex) {
			DalvavioTrace.warn(TAG, ex);
		}
	}

	public synchronized void cancelTimeout() {
		handler.removeCallbacks(this);
	}

	public synchronized void startTimeout() {
		if (paused)
			return;

		rescheduleTimeout();
		storedAtMillis = SystemClock.elapsedRealtime();
	}

	/**
	 * do the wipe!
	 */
	@Override
	public void run() {
		// Runs on the main looper; the wipe itself takes the instance lock through
		// clearPassphrase.
		clearPassphrase();
	}

}
