package com.dalvavio.smsec.core.smsectrace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uncaught exception handler that saves the stack trace and some device information in the
 * app's crash log file and notifies the user by a dialog or a toast before handing the crash on
 * to the previously installed default handler.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    /**
     * Holding a Context in a static field triggers a lint warning, which is suppressed here; the
     * Context set on the first call then lives as long as the process.
     */
    private static final String TAG = "CrashReporter";
    /**
     * Milliseconds the toast stays visible before the crash is handed on to the previous handler.
     */
    private static final int WAIT_FOR_TOAST_DISPLAY = 2000;
    /**
     * Milliseconds until the temporary looper quits. This must stay larger than
     * WAIT_FOR_TOAST_DISPLAY, because quitSafely drops callbacks that are not yet due, and the
     * delayed hand-on would then never run.
     */
    private static final int WAIT_FOR_CRASH_HANDLING_COMPLETION = 6000;

    @SuppressLint("StaticFieldLeak")
    private static CrashReporter instance;

    private static String crashLogFileName;

    /**
     * Read once, when this class is initialised, which happens before getInstance installs this
     * reporter. It therefore holds the handler that was installed before this one, or null if
     * there was none.
     */
    private static final Thread.UncaughtExceptionHandler defaultHandler =
            Thread.getDefaultUncaughtExceptionHandler();

    private Context context = null;

    private CrashReporter(final Context pContext) {
        if(pContext != null) {
            setContext(pContext);
        }
    }

    /**
     * Runs "dumpsys meminfo <own pid>" and blocks until the command's output ends. On IOException
     * it returns null, and putting a null value into the JSONObject leaves no "meminfo" entry.
     */
    private String collectMemInfo() {
        try {
            final List<String> commandLine = new ArrayList<>();
            commandLine.add("dumpsys");
            commandLine.add("meminfo");
            commandLine.add(Integer.toString(android.os.Process.myPid()));

            final Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[0]));
            return readStream(process.getInputStream());
        } catch (IOException e) {
            DalvavioTrace.error(TAG, "collectMemInfo could not retrieve data", e);
            return null;
        }
    }

    /**
     * Figures for the data partition, e.g. "1000 of 4000 blocks (4096 bytes) available.", where
     * the byte count is the size of a single block.
     */
    private String getStorageInfo() {
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        final long blockSize = statFs.getBlockSizeLong();
        final long availableBlocks = statFs.getAvailableBlocksLong();
        final long blockCount = statFs.getBlockCountLong();
        return availableBlocks + " of " + blockCount + " blocks (" + blockSize + " bytes) available.";
    }

    /**
     * Lazy and unsynchronised, so only the first call's Context is used and later arguments are
     * ignored. The reporter becomes the default handler only in non-debuggable builds, or when a
     * TraceApplication has the "acra.enable" preference on.
     */
    public static CrashReporter getInstance(final Context pContext) {
        if (instance == null) {
            instance = new CrashReporter(pContext);
            if (!TraceApplication.isDebuggable(pContext)
                || (pContext instanceof TraceApplication && ((TraceApplication)pContext).isPreferenceEnabled("acra.enable"))) {
                Thread.setDefaultUncaughtExceptionHandler(instance);
            }
        }
        return instance;
    }

    /**
     * The file name is fixed on the first call only. It must be set before writeCrashLog runs,
     * because that method builds its File from the name.
     */
    public static void init(final Context pContext) {
        if (crashLogFileName == null) {
            crashLogFileName = pContext.getApplicationInfo().packageName + ".crash.dalvavio.log";
            DalvavioTrace.setCrashFileName(pContext.getApplicationInfo().packageName);
            DalvavioTrace.createTraceFile(pContext, crashLogFileName);
        }
        CrashReporter.getInstance(pContext);
    }

    /**
     * Returns true when the dialog is shown, in which case the hand-on waits for the dialog to be
     * cancelled, and also on the toast path, which hands the crash on itself. On the toast path this
     * thread stays blocked in Looper.loop until the looper quits. An empty or null label shows
     * nothing and returns false.
     */
    private static boolean showCrashNotification(final Context pContext, final Thread pThread, final Throwable pThrowable) {
        final String appName = TraceApplication.getAppLabel(pContext);
        final int msgId;
        boolean notificationShown = false;
        if (appName == null || appName.isEmpty()) {
            DalvavioTrace.info(TAG, "appname is null or empty.");
        } else {
            // Select localized message text
            if (appName.contains("Security") || appName.contains("dalvavio.smsec")) {
                msgId = StringResources.Log_acra_toast_text_smsec;
            } else if (appName.contains("Control") || appName.contains("dalvavio.smc")) {
                msgId = StringResources.Log_acra_toast_text_smc;
            } else if (appName.contains("Workspace") || appName.contains("dalvavio.smenc")) {
                msgId = StringResources.Log_acra_toast_text_ssw;
            } else {
                msgId = StringResources.Log_acra_toast_text;
            }

            // The dialog is cancelable, so the OK button, the back key and a touch outside the
            // dialog all end in onCancel and hand the crash on. A dialog is used only for an
            // Activity that is not finishing, and only when the crash is not on the main thread,
            // whose loop has ended; the dialog is then shown on the main thread.
            if (pContext instanceof Activity&& !((Activity) pContext).isFinishing()
                    && Looper.myLooper() != Looper.getMainLooper()) {
                // Use alert dialog
                final AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
                builder.setTitle(appName);
                // The two texts are joined with nothing between them.
                final String dialogMsg = pContext.getString(msgId)
                        + pContext.getString(StringResources.Log_crash_support_text);
                builder.setMessage(dialogMsg).setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // just close the dialog, exit actions will be handled by onCancel event
                                dialog.cancel();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(final DialogInterface dialogInterface) {
                                CrashReporter.passToDefaultHandler(pThread, pThrowable);
                            }
                        });
                ((Activity) pContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        builder.show();
                    }
                });
                notificationShown = true;
            } else {
                //  Toasts need Looper - prepare if needed
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                final Looper looper = Looper.myLooper();

                // shows toast and returns immediately
                try {
                    // getString sits inside the try, so an id with no matching resource is logged
                    // here instead of escaping the crash handler.
                    Toast.makeText(pContext, pContext.getString(msgId), Toast.LENGTH_LONG).show();
                } catch (RuntimeException e) {
                    DalvavioTrace.error(TAG, "failed to send toast on crash.", e);
                }

                boolean waitForToast = false;
                // Hand the crash on to the default handler once the toast has been shown for a while.
                try {
                    if (null != looper) {
                            new Handler(looper).postDelayed(new Runnable() {
                                public void run() {
                                    CrashReporter.passToDefaultHandler(pThread, pThrowable);
                                }
                            }, WAIT_FOR_TOAST_DISPLAY);
                            waitForToast = true;
                    }
                } catch (Exception e) {
                    DalvavioTrace.error(TAG, "failed to delay exception handling while toast is displayed.", e);
                }

                // If the delayed hand-on could not be scheduled, the crash is handed on at once
                // instead of being lost.
                if (!waitForToast) {
                    CrashReporter.passToDefaultHandler(pThread, pThrowable);
                }

                // Looper.loop blocks this thread. Both the toast and the delayed hand-on only run
                // inside this loop, which ends at 6000 ms when quitSafely takes effect.
                if (null != looper) {
                    // Stop the looper once the crash handling had time to complete.
                    new Handler(looper).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            looper.quitSafely();
                        }
                    }, WAIT_FOR_CRASH_HANDLING_COMPLETION);

                    // Process the posted callbacks until the looper quits.
                    Looper.loop();
                }
                // The crash has already been handed on above.
                notificationShown = true;
            }
        }

        return notificationShown;
    }

    /**
     * Helper method that passes the caught throwable to the previously installed default handler.
     */
    private static void passToDefaultHandler(Thread pThread, Throwable pThrowable) {
        // Does nothing when the thread is null or no previous handler existed. The previous
        // handler is restored first, so a throw from it does not re-enter this reporter.
        if (pThread != null && defaultHandler != null) {
            DalvavioTrace.info(TAG, "Handing Exception on to default ExceptionHandler");
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            defaultHandler.uncaughtException(pThread, pThrowable);
        }
    }

    /**
     * Reads to end of stream with the platform default charset; the stream is not closed here.
     */
    static private String readStream(final InputStream is) throws IOException {
        final Reader reader = new InputStreamReader(is);
        final StringWriter writer = new StringWriter();

        final char[] buffer = new char[8192];
        int readBytes;
        while ((readBytes = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, readBytes);
        }
        return writer.toString();
    }

    /**
     * Appends one indented JSON record per crash. An existing file over 571 bytes is first moved
     * to "<name>.old.dalvavio.log", replacing any earlier old file. If the move cannot be done, the
     * file is cleared instead.
     */
    public final void writeCrashLog(final Context pContext, final JSONObject pRequest) {
        final String baseDir = DalvavioTrace.resolveLogDirectory(pContext);
        try {
            final File logF = new File(baseDir, crashLogFileName);

            // check if file exist, if not create it
            if (logF.exists()) {
                if (logF.length() > 571) {
                    final File logFOld = new File(baseDir, crashLogFileName + ".old.dalvavio.log");
                    // True when no old file exists or the old file was deleted.
                    boolean renamed = logFOld.exists() ? logFOld.delete() : true;
                    if (renamed ) {
                        //delete old file and rename current file to old file, if rename fails, delete it
                        if (!logF.renameTo(logFOld) && !logF.delete()) {
                            DalvavioTrace.error("Error cannot rename crash file" + crashLogFileName + " in app folder.");
                            DalvavioTrace.clearFile(logF);
                        }
                    } else {
                        DalvavioTrace.error("Error cannot delete old crash file" + crashLogFileName + ".old in app folder.");
                        //old file cannot be deleted, then just clean up file with current trace
                        DalvavioTrace.clearFile(logF);
                    }
                    DalvavioTrace.createTraceFile(context, crashLogFileName);
                }
            } else {
                DalvavioTrace.createTraceFile(context, crashLogFileName);
            }

            if (!logF.exists()) {
                DalvavioTrace.error("Error cannot write to file " + crashLogFileName + " in app folder.");
            } else {
                DalvavioTrace.error("writing crash log to file " + crashLogFileName);
            }
            // writing crash log to file.
            final FileWriter fw = new FileWriter(logF, true);
            final BufferedWriter bw = new BufferedWriter(fw, 8192);
            try {
                try {
                    // Indents by one space per nesting level. If the export fails, the error message
                    // is written in place of the record.
                    bw.write(pRequest.toString(1));
                } catch (JSONException e) {
                    bw.write("JSON export error: " + e.getMessage());
                }
                bw.flush();
            } finally {
                bw.close();
                fw.close();
            }
        } catch (IOException e) {
            DalvavioTrace.error("Error cannot Create file " + crashLogFileName + " in app folder.", e);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(final Thread pThread, final Throwable pThrowable) {
        boolean notificationShown = false;
        if (context != null) {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences.getBoolean("acra.enable", true)) {
                final JSONObject request = new JSONObject();

                //Convert stack trace to json string
                StringWriter stackTrace = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stackTrace);
                pThrowable.printStackTrace(printWriter);

                try {
                    request.put("stack", stackTrace.toString());
                    // Records the cause when there is one, otherwise the throwable itself.
                    request.put("cause", pThrowable.getCause() != null ? pThrowable.getCause().toString() : pThrowable.toString());

                    if (pThread != null) {
                        final JSONObject threadInfo = new JSONObject();
                        threadInfo.put("id", pThread.getId());
                        threadInfo.put("name", pThread.getName());
                        threadInfo.put("priority", pThread.getPriority());
                        if (pThread.getThreadGroup() != null) {
                            threadInfo.put("groupName", pThread.getThreadGroup().getName());
                        }
                        request.put("thread_details", threadInfo);
                    }
                    request.put("meminfo", collectMemInfo());
                    request.put("memsize", getStorageInfo());
                } catch (JSONException e) {
                    // the entries collected so far are still logged
                }

                // log crash before presenting UI to user
                writeCrashLog(context, request);

                // This can block for up to 6000 ms on the toast path before returning.
                notificationShown = CrashReporter.showCrashNotification(context, pThread, pThrowable);

            }
        }
        //if notification is not shown, handle crash automatically
        if(!notificationShown) {
            CrashReporter.passToDefaultHandler(pThread, pThrowable);
        }
    }
}
