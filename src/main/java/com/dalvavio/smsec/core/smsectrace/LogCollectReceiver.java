/*
 * Handles the log-collection broadcast. It acts only after checking that a companion package named
 * in the code is installed and has exactly one signing certificate, the same as this app's. Once
 * the check passes, it either sends the log files from a given directory, first writing a hint
 * file when tracing is off, or asks SendTraceMail to send logs with a follow-up action.
 */
package com.dalvavio.smsec.core.smsectrace;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * BroadcastReceiver fuer die Sammlung von Logdateien.
 */
public class LogCollectReceiver extends BroadcastReceiver {

    private static final String TAG = "LogCollectReceiver";

    @SuppressLint("PackageManagerGetSignatures")
    private static PackageInfo getPackageInfo2(Context context, String pkg) throws PackageManager.NameNotFoundException {
        // GET_SIGNATURES fills PackageInfo.signatures, which the signature check reads.
        return context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
    }

    /**
     * Prueft ob die MC App und die eigene App mit gleicher Signatur
     * ausgestattet sind.
     *
     * @param context
     *            Context
     * @return true, wenn beide APKs die gleiche Signatur haben.
     *
     * @see android.content.pm.PackageManager#getPackageInfo(String,int)
     */
    public synchronized static boolean isSmcSignatureValid(Context context) {
        // hole sich die packageInfo von SMC
        PackageInfo packageInfoSMC;
        try {
            // A missing package throws NameNotFoundException, which counts as invalid.
            packageInfoSMC = getPackageInfo2(context, "com.dalvavio.mobilecontrol.client.android");
        } catch (PackageManager.NameNotFoundException e) {
            // pkg nicht gefunden -> ungueltig
            return false;
        }
        // SMC muss eindeutig zu identifizieren sein.
        if (packageInfoSMC == null || packageInfoSMC.signatures == null || packageInfoSMC.signatures.length != 1) {
            // Also reached when the package has zero signers or more than one, not only when it is
            // missing.
            DalvavioTrace.error(TAG, "SMC not found");
            return false;
        }

        // hole sich die packageInfo von der eigenen SMS
        PackageInfo packageInfoSMS;
        try {
            // Same lookup for this app itself, with the same rule of exactly one signer.
            packageInfoSMS = getPackageInfo2(context, context.getPackageName());
        } catch (PackageManager.NameNotFoundException e1) {
            return false;
        }
        // SMS muss eindeutig zu identifizieren sein
        if (packageInfoSMS == null || packageInfoSMS.signatures == null || packageInfoSMS.signatures.length != 1) {
            return false;
        }

        // Compares the single signature of each package. The method is synchronized on the class,
        // so concurrent checks run one at a time.
        if (packageInfoSMS.signatures[0].equals(packageInfoSMC.signatures[0])) {
            return true;
        } else {
            DalvavioTrace.error(TAG, "Invalid sender of broadcast!");
        }
        return false;
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action may be null, and the constant-first equals below then simply fails to match.
        String action = intent.getAction();

        // collect the log files or send them
        if ("com.dalvavio.SYNC_COLLECT_LOG".equals(action)) {
            // Validate the sender
            if (!isSmcSignatureValid(context)) {
                return;
            }

            // Defaults are false for SEND_LOG and null for LOG_PATH.
            final boolean sendLog = intent.getBooleanExtra("SEND_LOG", false);
            final String  logPath = intent.getStringExtra("LOG_PATH");

            // Three cases. sendLog false with a non-empty path collects from that directory.
            // sendLog true sends and ignores the path. sendLog false with a missing or empty path
            // does nothing.
            if (!sendLog && (logPath != null) && !logPath.isEmpty()) {
                File logPathFile = new File(logPath);

                // A directory that does not exist is skipped silently.
                if (logPathFile.exists()) {
                    if (!DalvavioTrace.isTraceEnabled()) {
                        String  packageName = context.getApplicationInfo().packageName;
                        // The hint file is written inside the log directory. For example, package
                        // p yields settings.p.dalvavio.log.
                        File    settings    = new File(logPathFile, "settings." + packageName + ".dalvavio.log");
                        StringBuffer comment     = new StringBuffer();
                        comment.append(context.getString(StringResources.Log_verbose_titel)).append(" deactivated! ");
                        comment.append("No logfile available for ").append(packageName).append("!");

                        // The stream is opened without append, so an existing hint is overwritten.
                        // A write failure is only logged, and sending still goes ahead.
                        try (FileOutputStream fout = new FileOutputStream(settings)) {
                            fout.write(comment.toString().getBytes(StandardCharsets.UTF_8));
                        } catch (IOException e) {
                            DalvavioTrace.error(TAG, "could not create settings hint.");
                        }
                    }

                    // Passes the directory with no follow-up action.
                    SendTraceMail.sendLogFiles(context, logPathFile, null);
                }
            } else if (sendLog) {
                // Passes no directory, only the follow-up action string.
                SendTraceMail.sendLogFiles(context, null, "com.dalvavio.SYNC_SEND_LOG");
            }
        }
    }
}
