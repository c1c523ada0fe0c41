/*
 * Routes tagged UI log messages either to a metadata writer held in the SDK config or to Android's
 * Log, always under the fixed tag "[UI]" with the caller's tag folded into the message text. Each
 * logging method first applies the same gate: when custom branding is on and the user config has
 * not enabled logging, it returns without output. Empty messages, or empty tags for the trace
 * methods, are dropped. Timing works as a pair: logTraceStart returns an uptime stamp that the
 * caller later passes to logTraceEnd, which prints the elapsed milliseconds.
 */
package app.ui;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkSettingsHolder;

public class AppLog {

	public static void d(String strTag, String msg) { logDebug(strTag, msg); }
	public static void debug(String strTag, String msg) { logDebug(strTag, msg); }
	public static void e(String strTag, String msg) { logError(strTag, msg); }

	public static void logDebug(String strTag, String msg) {
		// Output is suppressed only when both branding and disabled user logging hold; with
		// branding off, messages always get past this check.
		if(true == B2BConfig.customBrandingEnabled && true != SdkSettingsHolder.getInstance().getConfig().userConfig.loggingEnabled) {
			return;
		}
		
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		
		// - 공통 tag
		String strTmp = "[" + strTag + "]";
		// Example: tag "Main" with msg "opened" gives "[Main]opened", with no space between the
		// bracketed tag and the message.
		String tag = strTmp + msg;
		
		// With a default handler configured, the message goes to the config's metadata writer
		// instead of logcat; if the config is null, the message is dropped.
		if(B2BConfig.hasDefaultJHandler()) {
			SdkConfig config = SdkSettingsHolder.getInstance().getConfig();
			if (null != config) {
				config.metadataWriter.logEvent("[UI]", tag);
			}
		} else { 
			Log.d("[UI]", tag);
		}
		
	}
	
	public static void logError(String strTag, String msg) {
		if(true == B2BConfig.customBrandingEnabled && true != SdkSettingsHolder.getInstance().getConfig().userConfig.loggingEnabled) {
			return;
		}
		
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		
		// - 공통 tag
		String strTmp = "[" + strTag + "]";
		String tag = strTmp + msg;
		
		if(B2BConfig.hasDefaultJHandler()) {
			SdkConfig config = SdkSettingsHolder.getInstance().getConfig();
			if (null != config) {
				// Errors use the writer's logError, while debug, info, verbose and warn all go
				// through logEvent, so the writer receives those four levels the same way.
				config.metadataWriter.logError("[UI]", tag);
			}
		} else {
			Log.e("[UI]", tag);
		}
		
		
	}
	
	public static void logTraceEnd(String strTag, long oldTime) {
		if(true == B2BConfig.customBrandingEnabled && true != SdkSettingsHolder.getInstance().getConfig().userConfig.loggingEnabled) {
			return;
		}
		
		// Here the tag is checked instead of a message, because the tag is the only caller text in
		// the output.
		if (TextUtils.isEmpty(strTag)) {
			return;
		}
		
		// oldTime should come from logTraceStart; if that returned 0 because it was gated or had
		// an empty tag, the result is the whole uptime rather than an interval.
		long endTIme = SystemClock.uptimeMillis() - oldTime;
		
		String msg = "[" + strTag + "] timeTrace end = [" + endTIme + " ms]";
		
		// Trace output always goes to logcat, even when a default handler is configured.
		Log.d("[UI]", msg);
	}
	
	public static void logInfo(String strTag, String msg) {
		if(true == B2BConfig.customBrandingEnabled && true != SdkSettingsHolder.getInstance().getConfig().userConfig.loggingEnabled) {
			return;
		}
		
		if (TextUtils.isEmpty(msg)){
			return;
		}
		
		// - 공통 tag
		String strTmp = "[" + strTag + "]";
		String tag = strTmp + msg;
		
		if(B2BConfig.hasDefaultJHandler()) {
			SdkConfig config = SdkSettingsHolder.getInstance().getConfig();
			if (null != config) {
				config.metadataWriter.logEvent("[UI]", tag);
			}
		} else {
			Log.i("[UI]", tag);
		}
		
	}

	public static long logTraceStart(String strTag) {
		if(true == B2BConfig.customBrandingEnabled && true != SdkSettingsHolder.getInstance().getConfig().userConfig.loggingEnabled) {
			// Returns 0 when nothing was logged, which logTraceEnd then treats as a start time.
			return 0;
		}
		
		if (TextUtils.isEmpty(strTag)) {
			return 0;
		}
		String msg = "[" + strTag + "] timeTrace start.";
		
		Log.d("[UI]", msg);
		
		// Uptime does not count deep sleep, so an interval measured with logTraceEnd leaves out
		// time the device was asleep.
		return SystemClock.uptimeMillis();
	}

	public static void logStackTrace(StackTraceElement[] stackElement) {
		if(true == B2BConfig.customBrandingEnabled && true != SdkSettingsHolder.getInstance().getConfig().userConfig.loggingEnabled) {
			return;
		}
		
		if (stackElement == null) {
			return;
		}
		
		// Only the first frame is reported, as line, class and method.
		String msg = "[Line:" + stackElement[0].getLineNumber() + "] " +
					"[" + stackElement[0].getClassName() + "] "+
					stackElement[0].getMethodName();
		
		Log.e("[UI]", msg);
	}

	public static void logVerbose(String strTag, String msg) {
		if(true == B2BConfig.customBrandingEnabled && true != SdkSettingsHolder.getInstance().getConfig().userConfig.loggingEnabled) {
			return;
		}
		
		if (TextUtils.isEmpty(msg)){
			return;
		}
		
		// - 공통 tag
		String strTmp = "[" + strTag + "]";
		String tag = strTmp + msg;
		
		if(B2BConfig.hasDefaultJHandler()) {
			SdkConfig config = SdkSettingsHolder.getInstance().getConfig();
			if (null != config) {
				config.metadataWriter.logEvent("[UI]", tag);
			}
		} else {
			Log.v("[UI]", tag);
		}
		
	}
	
	public static void logWarn(String strTag, String msg) {
		if(true == B2BConfig.customBrandingEnabled && true != SdkSettingsHolder.getInstance().getConfig().userConfig.loggingEnabled) {
			return;
		}
		
		if (TextUtils.isEmpty(msg))
			return;
		
		// - 공통 tag
		String strTmp = "[" + strTag + "]";
		String tag = strTmp + msg;
		
		if(B2BConfig.hasDefaultJHandler()) {
			SdkConfig config = SdkSettingsHolder.getInstance().getConfig();
			if (null != config) {
				config.metadataWriter.logEvent("[UI]", tag);
			}
		} else {
			Log.w("[UI]", tag);
		}
		
	}

} // end class
