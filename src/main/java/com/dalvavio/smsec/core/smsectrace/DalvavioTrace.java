/*
 * Routes tagged log messages at Android priorities to an append-only trace file and, under
 * narrower conditions, to logcat, all through static state shared by every caller. Each level
 * method (debug, info, warn, error and their aliases) funnels into log. That method drops messages
 * below the current level, composes the tag, hands the line to writeLogFile and then picks the
 * logcat call. writeLogFile resolves the directory through resolveLogDirectory and rotates the
 * file once it grows past maxFileSize. It relies on createTraceFile to write a device and app
 * header into any new or near-empty file. initialize should run first, because
 * handleShouldNeverHappen needs the stored context.
 */
package com.dalvavio.smsec.core.smsectrace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * Logging to logcat and to trace files in the app's files directory.
 *
 */
public class DalvavioTrace {

    /**
     * Lowercase level names mapped to Android Log priorities; the map holds four entries, assert
     * through info, and nothing below info.
     */
    private static final Map<String,Integer> levelNames = new HashMap<String, Integer>();

    static {
    	levelNames.put("assert", Log.ASSERT);
    	levelNames.put("error", Log.ERROR);
    	levelNames.put("warn", Log.WARN);
    	levelNames.put("info", Log.INFO);
   	}

    /**
     * Size limit in bytes (about 10 MB) that writeLogFile compares against the trace file length
     * before each append; only a file strictly larger is rotated.
     */
    private static int maxFileSize = 10485000;
    private static String tag = null;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext = null;
    private static int logLevel = Log.INFO;
    private static boolean traceEnabled = true;
    private static boolean logcatEnabled = true;
    /**
     * Default file names; the trace name is replaced through setTraceFilePrefix or
     * setTraceFileName and the crash name through setCrashFileName.
     */
    private static String traceFileName = "smsec.trace.dalvavio.log";
    private static String crashFileName = "smsec.crash.dalvavio.log";
    private static String sdkLogFileName = "sdkapp.dalvavio.log";
    /**
     * Null until setLogDirectory or resolveLogDirectory assigns it; resolveLogDirectory replaces a
     * value that does not contain the cached package name.
     */
    private static String logDirectory = null;

    /**
     * Filled once, lazily, by resolveLogDirectory from the application info of the stored context.
     */
    private static String packageName = null;


    public static synchronized void setLogLevel(int level) {
    	logLevel = level;
    }

    public static synchronized void setTraceEnabled(boolean enabled) {
    	traceEnabled = enabled;
    }

    public static synchronized void setSdkLogFileName(String filename) {
    	sdkLogFileName = filename;
    }

    /**
     * Sets the trace file name with the ".trace.dalvavio.log" suffix appended.
     *
     * @param filename
     */
    public static synchronized void setTraceFilePrefix(String filename) {
    	setTraceFileName(filename, true);
    }

    public static synchronized void setTraceFileName(String filename, boolean append_suffix) {
    	// Example: prefix "com.x" gives "com.x.trace.dalvavio.log".
    	traceFileName = append_suffix ? (filename + ".trace.dalvavio.log"): filename;
    }

    /**
     * Stores the path before touching the disk, so it is kept even if creating the directory
     * fails. A regular file sitting at that path is deleted so mkdirs can create the directory;
     * failures are only logged at debug level.
     */
    public static void setLogDirectory(String dir) {
        logDirectory = dir;
        File dirfile = new File(dir);
        
		if (dirfile.exists() && !dirfile.isDirectory()){
			if (!dirfile.delete()) {
	        	DalvavioTrace.debug("Dalvavio", "delete failed.");
			} 
		}

		if (!dirfile.exists()) {
            if(!dirfile.mkdirs()) {
	        	DalvavioTrace.debug("Dalvavio","mkdir failed.");
            }
		}
	}
    
    /**
     * Only the first non-null context is kept, as its application context, and the debuggable flag
     * is read from it at that moment; later calls change nothing but write the logcat line.
     */
    public static void initialize(Context ctx) {
    	if(null == appContext && null != ctx) {
        	appContext = ctx.getApplicationContext();
        	debuggable = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
        }

		Log.d("Dalvavio", "Dalvavio Trace initialized.");
    }

    /**
     * When set, every message that passes the level filter also goes to logcat, bypassing the
     * logcat switch, the isLoggable check and the error-or-above rule.
     */
    private static boolean debuggable = false;
    
    @SuppressLint("LogNotTimber")
	private static void log(String mtag, String msg, int logmode, Throwable th){
    	// Priorities rise from VERBOSE (2) to ASSERT (7); with the default level INFO (4), debug
    	// (3) and verbose (2) calls return here, reaching neither file nor logcat.
    	if(logmode < getLogLevel())
    		return;
    	// Tag rules: an empty mtag becomes the global tag, or "Dalvavio" if that is unset. A short
    	// pair is joined, e.g. tag "App" + mtag "Net" (6 <= 21) gives "App: Net" (at most 23
    	// characters). Otherwise an mtag over 22 characters is cut to 22.
    	if(mtag == null || mtag.isEmpty()) {
    		mtag = (tag == null || tag.isEmpty()) ? "Dalvavio" : tag;
    	} else if (tag != null && ((tag.length() + mtag.length()) <= 21)) {
    		mtag = tag + ": " + mtag;
    	} else if (mtag.length() > 22) {
    		mtag = mtag.substring(0, 22);
    	}

    	// The file write receives the composed tag, so trace lines carry the same tag as logcat.
    	if(isTraceEnabled()){
    		DalvavioTrace.writeLogFile(mtag, msg, logmode, th);
    	}

    	// Without the debuggable flag, logcat only sees ERROR and ASSERT messages, and only if
    	// logcat output is on and Log.isLoggable allows the tag at that priority.
    	if( (isLogcatEnabled() && Log.isLoggable(mtag, logmode) && logmode >= Log.ERROR) || debuggable) {
    		if(null == th) {
		    	switch (logmode) {
				case Log.ASSERT:
					Log.println(Log.ASSERT, mtag, msg);
					break;	
		
				case Log.ERROR:
					Log.e(mtag, msg);
					break;
	
				case Log.WARN:
					Log.w(mtag, msg);
					break;
		
				case Log.INFO:
					Log.i(mtag, msg);
					break;
		
				case Log.DEBUG:
					Log.d(mtag, msg);
					break;
		
				case Log.VERBOSE:
					Log.v(mtag, msg);
					break;
		
				default:
					Log.w(mtag, msg);
					break;
				}
	    	} else {
		    	switch (logmode) {
				case Log.ASSERT:
					// Log.println takes no Throwable, so the stack trace text is appended to the
					// message instead.
					Log.println(Log.ASSERT, mtag, msg + Log.getStackTraceString(th));
					break;	
		
				case Log.ERROR:
					Log.e(mtag, msg, th);
					break;
	
				case Log.WARN:
					Log.w(mtag, msg, th);
					break;
		
				case Log.INFO:
					Log.i(mtag, msg, th);
					break;
		
				case Log.DEBUG:
					Log.d(mtag, msg, th);
					break;
		
				case Log.VERBOSE:
					Log.v(mtag, msg, th);
					break;
		
				default:
					Log.w(mtag, msg, th);
					break;
				}
		    	
	    	}
        }
    }

    /** log a coding error.
     * Throws an exception if ADB is enabled and the app was not installed via the Play Store. */
    public static void logShouldNeverHappen(Exception ex) {
        handleShouldNeverHappen(null, ex);
    }

    /** log a coding error.
     * Throws an exception if ADB is enabled and the app was not installed via the Play Store. */
    public static void handleShouldNeverHappen(String message, Exception ex) {
        boolean isAdbEnabled = false;
        try {
            // getContext returns the context stored by initialize or by the path resolvers; this
            // setting lookup and the installer check both need it to be set. A missing ADB setting
            // counts as disabled.
            isAdbEnabled = Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.ADB_ENABLED) == 1;
        } catch (Settings.SettingNotFoundException e) {
            isAdbEnabled = false;
        }
        // Only the Play Store's installer package name counts as a store install; any other
        // installer, or none, counts as not from the store.
        boolean isPlayStoreApp = "com.android.vending".equals(getContext().getPackageManager().getInstallerPackageName(getContext().getPackageName()));
        if (isAdbEnabled && !isPlayStoreApp) {
            if (message != null) {
                throw new RuntimeException(message, ex);
            } else {
                throw new RuntimeException(ex);
            }
        } else {
            // Outside that case nothing is thrown: the exception is logged at error level under
            // the tag ShouldNeverHappenEx, with a message that may be null.
            error("ShouldNeverHappenEx", message, ex);
        }
    }

    public static void verbose(String mtag, String msg){
    	log(mtag, msg, Log.VERBOSE, null);
    }
    
    public static void warn(String msg){
    	log("", msg, Log.WARN, null);
    }

     public static void warn(String mtag, String msg){
    	log(mtag, msg, Log.WARN, null);
    }
    
    public static void warn(String mtag, String msg, Throwable th){
    	log(mtag, msg, Log.WARN, th);
    }
    
    public static void warn(String msg, Throwable th){
    	log("", msg, Log.WARN, th);
    }

    /**
     * Truncates by opening a non-appending stream and writing one newline, leaving a 1-byte file;
     * createTraceFile treats files of 2 bytes or less as empty and rewrites the header. A missing
     * file is reported through error, not created.
     */
    static void clearFile(File file) {
		try {
        	if(file != null && file.exists()){
    			FileOutputStream fos = new FileOutputStream(file);
    			FileWriter writer = new FileWriter(fos.getFD());	
    			writer.write('\n');
    			writer.close();
    			fos.close();
        	} else {
            	DalvavioTrace.error("Dalvavio", "file does not exist, nothing to clear.");
        	}
		} catch (IOException e) {
			Log.e("Dalvavio", "Error cannot create empty file " + getTraceFileName() + ".", e);
		}
    }
    
    
    protected static void writeLogFile(String mtag, String msg, int logmode, Throwable th) {
    	// Indexed by Android priority: VERBOSE (2) maps to 'V', WARN (5) to 'W', ASSERT (7) to
    	// 'A'; slots 0 and 1 are blanks.
    	char [] levelights = {' ',' ','V',
                'D','I','W','E','A'};
    	// append to the existing trace file
    	FileWriter writer = null;
    	BufferedWriter out = null;
        try {
			// FilenameUtils.getName keeps only the last path segment of the configured name, so a
			// name like "a/b.log" is written as "b.log" inside the resolved directory.
			File f = new File(resolveLogDirectory(appContext), FilenameUtils.getName(getTraceFileName()));
			
			// A directory occupying the trace file path is removed and replaced by a fresh header
			// file; delete only succeeds on an empty directory.
			if (f.exists() && f.isDirectory()) {
				if (!f.delete()){
                	Log.e("Dalvavio", "deleting blocking folder failed.");
				} else {
	    			createTraceFile(appContext, getTraceFileName());
				}
			}
			
			if (f.exists()){
				long fsize = f.length();
				// Rotation past maxFileSize: existing .old.dalvavio.log, .old.zip and .old.gz
				// backups are removed first. deleteOK holds the result of the last deletion
				// attempted.
				if(fsize > maxFileSize){
					File oldfile = new File(resolveLogDirectory(appContext), getTraceFileName()+".old.dalvavio.log");
					boolean deleteOK = true;
					
					if (oldfile.exists()) {
						deleteOK = oldfile.delete();
					}
					
					File oldzip = new File(resolveLogDirectory(appContext), getTraceFileName()+".old.zip");
					if (oldzip.exists()) {
						deleteOK = oldzip.delete();
					}

					File oldgzip = new File(resolveLogDirectory(appContext), getTraceFileName()+".old.gz");
					if (oldgzip.exists()) {
						deleteOK = oldgzip.delete();
					}
					
					if (deleteOK) {
						// compress, else rename, else delete the full trace file
						if (!compressFile(f, oldgzip) && !f.renameTo(oldfile) && !f.delete()) {
	                            Log.e(mtag, "Error cannot rename trace file" + getTraceFileName() + " in app folder.");
	                            clearFile(f);
						}
					} else {
                        Log.e(mtag, "Error cannot delete old trace file" + getTraceFileName() + ".old in app folder.");
                        clearFile(f);
					}
					
					// After compression, rename or deletion the path is free, and after clearFile
					// it holds one byte, so this call writes a new header before the append below.
					createTraceFile(appContext, getTraceFileName());
				}
				
			} else { //create if not exist, then append logline
				createTraceFile(appContext, getTraceFileName());
			}

            // Opened in append mode on every call, so each message costs an open and a close, and
            // the header written above stays at the top.
            writer = new FileWriter(f, true);
	   
	    	out = new BufferedWriter(writer, 8192);
	    	
	    	StringBuilder line = new StringBuilder();
	    	line.append(mtag).append("; ");
	    	line.append(getTimestamp()).append("; ");
	    	line.append(levelights[logmode]).append("; ");
	    	line.append(msg);

	    	out.write(line.toString());
	    	out.newLine();
	    	
			// Only th.toString(), class and message, is written to the file, with no stack trace,
			// unlike the logcat calls, which pass the throwable itself.
			if (null != th) {
				out.write("Exception: " + th.toString());
		    	out.newLine();
			}
			out.close();
	    	writer.close();
			
		} catch (IOException e) {
			Log.e(mtag, "Error cannot create file " + getTraceFileName() + " in app folder.");
        } catch (OutOfMemoryError err) {
            Log.e(mtag, "Memory shortage while copying log to file " + err.getMessage());
		} finally{
	        // Closing again here covers the paths where an exception left the writer open; closing
	        // an already closed BufferedWriter has no effect.
	        try {
	        	if (null != out)
	        		out.close();
	        } catch (IOException e) {
            	DalvavioTrace.error("Cleanup of IOstream really failed.", e);
	        }
		}
    }

    /**
     * Writes a header into the trace file only when it is missing or holds 2 bytes or fewer;
     * stores ctx as the shared context if none is set yet.
     */
    @SuppressLint("WorldReadableFiles")
	public static void createTraceFile(Context ctx, String traceFileName) {
    	if(appContext == null)
    		appContext = ctx;
    	FileOutputStream fos = null;
    	FileWriter writer = null;
    	BufferedWriter out = null;
        try {
			File f = new File(resolveLogDirectory(appContext), FilenameUtils.getName(traceFileName));
			
			if (f.exists() && f.isDirectory()) {
				if (!f.delete()){
                	Log.e("Dalvavio", "deleting blocking folder failed.");
				}
			}
			
			// The early return also covers a header written by an earlier call, so repeated calls
			// at startup do not overwrite an existing trace.
			if (f.exists() && f.length() > 2) {
				info("Trace file '"+traceFileName+"' already exists. ");
				return;
			}

			// mkdirs returns false both when the directory already exists and when it cannot be
			// made, so the result is only logged; a real failure shows up as an IOException when
			// the stream opens.
			boolean rc = f.getParentFile().mkdirs();
			Log.v("Dalvavio", "calling mkdirs returned "+(rc?"true":"false"));
			
			// Opened without append, so any 1- or 2-byte content left by clearFile is replaced by
			// the header.
			fos = new FileOutputStream(f);	
			writer = new FileWriter(fos.getFD()); 
			out = new BufferedWriter(writer, 8192);
			
			StringBuilder sb = new StringBuilder();
			
			sb.append("Tracefile touched (app started or preference toggled) at ").append(getTimestamp()).append("\n");
			sb.append("This is ").append(traceFileName).append("\n");
			sb.append("OS Version: ").append(System.getProperty("os.version")).append("(").append(android.os.Build.VERSION.INCREMENTAL).append(")\n");
			sb.append("OS API Level: ").append(android.os.Build.VERSION.SDK_INT).append(" (").append(android.os.Build.VERSION.RELEASE).append(")\n");
			sb.append("Device: ").append(android.os.Build.DEVICE).append(", Model (Product): ").append(android.os.Build.MODEL).append(" (").append(android.os.Build.PRODUCT).append(")\n");
			sb.append("Manufacturer: ").append(android.os.Build.MANUFACTURER).append(", Base_OS (Release, Product): ").append(android.os.Build.VERSION.BASE_OS).append(" (").append(android.os.Build.VERSION.RELEASE).append(", ").append(android.os.Build.VERSION.INCREMENTAL).append(")\n");

			// Display, locale and package details need a context; without one the header holds
			// only the build properties.
			if (null != appContext) {
				try {
					DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
					sb.append("Display (px): ").append(metrics.widthPixels).append(" wide and ").append(metrics.heightPixels).append(" high. ").append(metrics.densityDpi).append(" densityDpi \n");
					Configuration configuration = appContext.getResources().getConfiguration();
					sb.append("Display (dp): ").append(configuration.screenWidthDp).append(" wide and ").append(configuration.screenHeightDp).append(" high. Font scale = ").append(configuration.fontScale).append("\n");
					androidx.core.os.LocaleListCompat locales = androidx.core.os.ConfigurationCompat.getLocales(appContext.getResources().getConfiguration());
					sb.append("Locale: ").append(locales.get(0));
					for (int i = 1; i < locales.size(); i++) {
						sb.append(", ").append(locales.get(i));
					}
					sb.append(" \n");

					PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
					sb.append("Dalvavio App (version, build): ").append(info.packageName).append(" (").append(info.versionName).append(", ").append(androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(info)).append(")\n");

					// Both times are milliseconds since the epoch, printed raw; the update time
					// appears only when it is later than the install time.
					if (info.lastUpdateTime > info.firstInstallTime)
						sb.append("Installed (updated): ").append(info.firstInstallTime).append(" (").append(info.lastUpdateTime).append(")");
					else
						sb.append("Installed: ").append(info.firstInstallTime);

				} catch (PackageManager.NameNotFoundException e) {
					sb.append("Dalvavio App unknown: ").append(e.getMessage()).append("\n");
				}
			}

			// pad the header to a minimum length of 568 characters
			if (sb.length() <= 568) {
				// Example: a 500-character header gets 68 spaces, bringing it to 568; a new char
				// array holds only '\0', which the replace turns into spaces. Longer headers are
				// left as they are.
				char [] filling = new char[568 - sb.length()];
				sb.append(String.valueOf(filling).replace('\0', ' '));
			}
			sb.append("\n\n");
			out.write(sb.toString());

			out.close();
	    	writer.close();
	    	fos.close();

		} catch (IOException e) {
			// After a write failure the directory falls back to the default "dalvavio_logs" folder
			// and file tracing stays off until setTraceEnabled(true) is called again.
			if(appContext != null) {
				setLogDirectory(buildLogDirectory(appContext, null));	
			}
			setTraceEnabled(false);
			Log.e("Dalvavio", "Error cannot create file " + getTraceFileName() + " in app folder.", e);

		} finally{
	        try {
	        	if (null != out)
	        		out.close();
			} catch (IOException e) {
            	Log.e("Dalvavio", "Cleanup of IOstream really failed.", e);
			}
		}
    }

    public static void debug(String msg){
    	log("", msg, Log.DEBUG, null);
    }

    public static void debug(String mtag, String msg){
    	log(mtag, msg, Log.DEBUG, null);
    }

    public static void debug(String mtag, String msg, Throwable th) {
    	log(mtag, msg, Log.DEBUG, th);
    }

    public static void debug(String msg, Throwable th) {
    	log("", msg, Log.DEBUG, th);
    }
    
    public static void error(String msg) {
    	log("", msg, Log.ERROR, null);
    }

     public static void error(String mtag, String msg) {
    	log(mtag, msg, Log.ERROR, null);
    }
    

    public static void error(String mtag, String msg, Throwable th) {
    	log(mtag, msg, Log.ERROR, th);
    }

    /**
     * write errors to the trace file and, if loggable, to logcat, at error level.
     * Like Log.e, but with the default tag.
     */
    public static void error(String msg, Throwable th) {
    	log("", msg, Log.ERROR, th);
    }

    public static Context getContext() {
    	return appContext;
    }


    /**
     * Get "crash filename"
     *
     * @return String
     */
    public static String getCrashFileName() {
        return crashFileName;
    }

    @SuppressLint("SimpleDateFormat")
	public static String getTimestamp(){
    	// A new formatter is built per call, so no SimpleDateFormat instance is shared across
    	// threads; the output is year/month/day and 24-hour hours:minutes:seconds.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
    	return sdf.format(new Date());
    }

    public static String buildLogDirectory(Context ctx, String folderName) {
    	// The result ends with a separator, e.g. "<filesDir>/dalvavio_logs/". A null or empty
    	// folderName gives "dalvavio_logs".
    	return ctx.getFilesDir().getAbsolutePath() + File.separator + ((folderName == null || folderName.isEmpty()) ? "dalvavio_logs" : folderName) + File.separator;
    }

    public static synchronized int getLogLevel() {
    	return logLevel;
    }

    public static String getSdkLogFileName() {
    	return sdkLogFileName;
    }

    public static String getTraceFileName() {
    	return traceFileName;
    }

    /**
     * Also stores ctx as the shared context when none is set, so calling it with a context is
     * enough to make later lookups work.
     */
    public static String resolveLogDirectory(Context ctx) {
        if (appContext == null)
        	appContext = ctx;
        if (null == packageName && null != appContext) {
            packageName = appContext.getApplicationInfo().packageName;
        }

        // A null directory, or one whose path lacks the package name, is rebuilt under filesDir as
        // dalvavio_logs. Without a context but with a known package name, the conventional app
        // files path is returned without being stored.
        if (null == logDirectory || (null != packageName && !logDirectory.contains(packageName))) {
            if (appContext == null) { 
        		if (null != packageName)
        			return Environment.getDataDirectory().getAbsolutePath()+ File.separator + "data"  + File.separator + packageName + File.separator + "files";
        	} else {
            	logDirectory = buildLogDirectory(appContext, "dalvavio_logs");
            }
        }

    	// Reached only when neither a context nor a package name is known; the fixed package path
    	// in the string is then used.
    	if(null == logDirectory && null != Environment.getDataDirectory()) {
    		return Environment.getDataDirectory().getAbsolutePath()+ File.separator + "data"  + File.separator + "com.dalvavio.smsec" + File.separator + "files";
    	}

    	return logDirectory;
    }

    /**
     * write info messages to the trace file (if enabled), and to logcat for debuggable apps.
     * In the trace file, tag, timestamp, level and message are joined with "; ".
     *
     * @param msg the info message
     */
    public static void info(String msg){
    	log("", msg, Log.INFO, null);
    }

    public static void info(String mtag, String msg){
    	log(mtag, msg, Log.INFO, null);
    }

    public static void info(String mtag, String msg, Throwable th){
    	log(mtag, msg, Log.INFO, th);
    }

    public static boolean isTraceEnabled() {
    	return traceEnabled;
    }

    public static boolean isLogcatEnabled() {
    	return logcatEnabled;
    }

    /**
     * Returns false on any IOException, leaving the source untouched; on success the source is
     * deleted, or truncated through clearFile if deletion fails.
     */
    private static boolean compressFile(File sourcefile, File outputFile) {
    	// gzip the source file into the output file
		try {
			try (FileInputStream fis = new FileInputStream(sourcefile);
				 FileOutputStream fos = new FileOutputStream(outputFile);
				 WritableByteChannel outChannel = Channels.newChannel(new GZIPOutputStream(fos))) {
			FileChannel inChannel = fis.getChannel();

			long pos = 0;
			long bytesTransferred;

			do {
				// transferTo may move fewer bytes than asked, so the loop advances pos until the
				// whole size is sent or a call transfers nothing. Closing the channel in
				// try-with-resources closes the GZIP stream, which writes the gzip trailer.
				bytesTransferred = inChannel.transferTo(pos, inChannel.size() - pos, outChannel);
				pos += bytesTransferred;
			} while (bytesTransferred != 0 && pos < inChannel.size());
			}
		} catch (IOException ioe) {
			return false;
		}
		
		if(!sourcefile.delete()) {
			clearFile(sourcefile);
		}
			
		return true;
	}
    
    public static void registerApplication(TraceApplication application) {
    	
    }

    // Other names under which callers use the levels above.
    public static void log(String msg) { debug(msg); }
    public static void log(String mtag, String msg) { debug(mtag, msg); }
    public static void i(String mtag, String msg) { info(mtag, msg); }
    public static void notice(String mtag, String msg) { info(mtag, msg); }
    public static void e(String mtag, String msg) { error(mtag, msg); }
    public static void W(String mtag, String msg) { warn(mtag, msg); }
    public static void E(String mtag, String msg, Throwable th) { error(mtag, msg, th); }
    public static void debugException(String mtag, String msg, Throwable th) { debug(mtag, msg, th); }
    public static void warnException(String mtag, String msg, Throwable th) { warn(mtag, msg, th); }
    public static void logWarning(String mtag, String msg, Throwable th) { warn(mtag, msg, th); }
    public static void logError(String mtag, String msg, Throwable th) { error(mtag, msg, th); }
    public static void logException(String mtag, String msg, Throwable th) { error(mtag, msg, th); }
    public static void logException(String msg, Throwable th) { error(msg, th); }

    /** A URL as traces show it: scheme and host only, without path and query. */
    public static String formatUrl(String url) {
        try {
            java.net.URI uri = new java.net.URI(url);
            // A string without a host, such as the relative path "/a/b", gives an empty result, as
            // does one that fails to parse; any port, path, query or user info is dropped.
            return uri.getHost() == null ? "" : uri.getScheme() + "://" + uri.getHost();
        } catch (java.net.URISyntaxException e) {
            return "";
        }
    }
    /**
     * The throwable's toString, or "null" for a null argument, doubles as the message.
     */
    public static void logException(Throwable th) { error(String.valueOf(th), th); }

    public static void logStackTrace(StackTraceElement[] trace) {
        StringBuilder sb = new StringBuilder();
        // Each element goes on its own line as a tab, "at " and the element text, like a printed
        // stack trace, and all of them are logged as one error message under the default tag.
        for (StackTraceElement el : trace) sb.append("\tat ").append(el).append('\n');
        error(sb.toString());
    }

    public static synchronized void setCrashFileName(String prefix) {
    	// Example: prefix "x" gives "x.crash.dalvavio.log".
    	crashFileName = prefix + ".crash.dalvavio.log";
    }

}
