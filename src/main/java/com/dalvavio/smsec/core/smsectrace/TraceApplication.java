/*
 * Abstract Application base that prepares DalvavioTrace and clears cached files; subclasses supply
 * boolean preference storage through the two abstract methods. initTraceAndClearCaches hands the
 * application context to DalvavioTrace, points it at the dalvavio_logs folder, starts
 * CrashReporter and empties the cache directories. setupLogging picks the trace file name and log
 * level from the debuggable flag and the verbose_trace preference. It then clears old log files
 * through SendTraceMail and ends by calling the superclass onCreate.
 */
package com.dalvavio.smsec.core.smsectrace;

import android.annotation.SuppressLint;
import android.app.Application;
import app.core.AppInitApplication;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class TraceApplication extends AppInitApplication {

	
	
	/**
	 * Directory or file names that deleteRecursively never deletes or descends into, wherever they
	 * occur in the tree.
	 */
	private static final Set<String> keepDirNames = new HashSet<String>(Arrays.asList(
	        new String[] {"ssw_thumbnails", "ssw_encrytion", "ssw_folderCache"}));
	
	@SuppressWarnings("all")  
	private static void deleteRecursively(File dir) {
	  if(dir == null)
		  return;
	  
	  // A directory named lib, in any letter case, is still emptied but is not itself deleted; a
	  // kept name stops the walk at that entry.
	  if (dir.isDirectory() && !keepDirNames.contains(dir.getName())) {
		  try {
			  File[] dirfiles = dir.listFiles();
			  if(null != dirfiles) {
				  for (File child : dirfiles) {
					  deleteRecursively(child);
				  }
			  }
		} catch (Exception e) {
			// An exception while listing or recursing is logged, and the delete below is still
			// attempted; File.delete on a non-empty directory simply returns false.
			DalvavioTrace.error("TraceApplication", "unexpected exception deleting.", e);
		}
		if (null != dir && !dir.getName().equalsIgnoreCase("lib") && !keepDirNames.contains(dir.getName())) {
			DalvavioTrace.debug("TraceApplication", "deleteRecursive: "+dir.getName());
			if (!dir.delete()){
				DalvavioTrace.debug("TraceApplication", "delete failed.");
			} 
		}
	  } else if (!dir.getName().equalsIgnoreCase("lib") && !keepDirNames.contains(dir.getName())) {
		  DalvavioTrace.debug("TraceApplication", "deleteRecursive: "+dir.getName());
		  
		  if (!dir.delete()){
			  DalvavioTrace.debug("TraceApplication", "delete failed.");
		  } 
	  }
	  
	}
	
	public static String getAppLabel(Context ctx) {
		
		PackageManager pm = ctx.getApplicationContext().getPackageManager();
		ApplicationInfo ai;
		String label = null;
		
		try {

			ai = pm.getApplicationInfo(ctx.getPackageName(), 0);
			// Falls back to the package name when no ApplicationInfo is returned; a failed lookup
			// leaves label null for the checks below.
			label = (String) (ai != null ? pm.getApplicationLabel(ai) : ctx.getApplicationInfo().packageName);
			
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		
		// Fallback order is the package name, then the ApplicationInfo name field.
		if(null == label) {
			label = ctx.getApplicationInfo().packageName;
			if(null == label)
				return ctx.getApplicationInfo().name;
		}

		return label;
	}
	
	public static boolean isDebuggable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
	}

	protected boolean isAppDebuggable() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
	}
	
	public abstract boolean isPreferenceEnabled(String string);

	public abstract void setBooleanPreference(String string,
			boolean b);

	public void setupLogging(boolean forceDebug) {

		Context appContext = getApplicationContext();

		DalvavioTrace.setTraceFilePrefix(appContext.getApplicationInfo().packageName);
		// forceDebug treats a release build as debuggable: the crash reporting preference goes
		// off, the level becomes VERBOSE and the trace file is created at once.
		boolean debuggable = isAppDebuggable() || forceDebug;

		// The acra.enable preference is written as the opposite of the debug state, so debuggable
		// runs turn it off.
		setBooleanPreference("acra.enable", !debuggable);

		int logLevel = Log.INFO;
		boolean traceon = isPreferenceEnabled("verbose_trace");

		if (debuggable || traceon) {
			logLevel = Log.VERBOSE;
			DalvavioTrace.createTraceFile(appContext, DalvavioTrace.getTraceFileName());
		}

		DalvavioTrace.setLogLevel(logLevel);
		// File tracing is switched on again even if an earlier createTraceFile failure turned it
		// off.
		DalvavioTrace.setTraceEnabled(true);
		DalvavioTrace.info(appContext.getApplicationInfo().packageName, "loglevel is set to " + logLevel
				+ ", debug mode is " + (debuggable ? "on" : "off") + ", build is "
				+ "release.");

		SendTraceMail.clearLogFiles(appContext, null);
		
		// Runs only after the level and trace settings above are in place.
		super.onCreate();
	}

	@SuppressLint("ApplySharedPref")
	public void initTraceAndClearCaches() {
		Context appContext = getApplicationContext();
		
		DalvavioTrace.initialize(appContext);
		DalvavioTrace.registerApplication(this);
		// Set explicitly after initialize so the directory exists before the first trace write;
		// with no directory set, resolveLogDirectory would build the same path lazily.
		DalvavioTrace.setLogDirectory(DalvavioTrace.buildLogDirectory(appContext, "dalvavio_logs"));
		
		CrashReporter.init(this);
		// clear app specific caches
		File externalCacheDir = appContext.getExternalCacheDir();
		// getExternalCacheDir returns null when external storage is unavailable, hence the check
		// before clearing it.
		if( null != externalCacheDir)
			deleteRecursively(externalCacheDir);

		deleteRecursively(appContext.getCacheDir());
	}
	
}
