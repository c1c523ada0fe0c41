/*
 * Decides whether the device is rooted by combining four checks. It runs "su", looks for
 * su-related files in fixed system directories and on $PATH, reads the integer attestation state
 * stored by PluginAttestationReceiver, and reads the basic-integrity flag kept by
 * AttestationStore. getRootStatus builds a fresh instance on each call and runs every check
 * synchronously, including spawning shell processes. It reports rooted if any check flags the
 * device. RootStatus carries the readable labels that getRootStatusString returns.
 */
package com.dalvavio.cloud.core.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Root detection class.
 */
public final class RootDetectorBase {


    /**
     * toString returns the label given to each constant, so for example not_rooted prints as "not
     * rooted".
     */
    public enum RootStatus{

        rooted("rooted"),
        not_rooted("not rooted"),
        maybe_rooted("maybe rooted");

        RootStatus(String mypes) {
            mStatusString = mypes;
        }

        public String toString() {
            return mStatusString;
        }

        private final String mStatusString;
    }


    /* List of directories common to the placement of the "su" binary */
    final static String[] SU_SEARCH_PATHS = {
            "/sbin",
            "/system/xbin",
            "/system/sbin",
            "/system/bin",
            "/system/lib",
            "/system/lib64"
    };

    /* List of files common to the placement of the "su" binary */
    final static String[] SU_BINARY_NAMES = {
            "su",
            "daemonsu",
            "supolicy",
            "libsupol.so",
            "amphoras"
    };


    /**
     * Package-private, so only code in this package, such as getRootStatus, creates instances.
     */
    RootDetectorBase() {}

    /**
     * Searches common system locations for the presence of the "su" binary
     *
     * @return  true if directory and file name found otherwise false
     */
    private boolean checkSuFiles() {
        // Found paths are counted through this item, and that count alone decides the return
        // value.
        RootDetectorResultItem result = new RootDetectorResultItem(
                RootDetectorResultItem.RootDetectorResultType.SU_FILES);

        // The set merges the fixed directories with the $PATH entries and drops duplicates. For
        // example, a PATH of "/sbin:/vendor/bin" adds only "/vendor/bin", giving 7 directories
        // times 5 names, or 35 existence checks.
        Set<String> paths = new HashSet<String>();
        paths.addAll(Arrays.asList(SU_SEARCH_PATHS));
        paths.addAll(Arrays.asList(readSystemPath()));

        for (String path : paths) {
            for (String fileName : SU_BINARY_NAMES) {
                try {
                    String fullPath = path + "/" + fileName;
                    File file = new File(fullPath);
                    if (file.exists()) {
                        DalvavioTrace.info("RD", "found rooting indicator: file '"+fullPath+"'");
                        result.addResult(fullPath);
                        result.setDetected(true);
                    }
                } catch (Exception e) {
                    DalvavioTrace.error("RD", "checkRootStatusBySuFiles: Exception", e);
                }
            }
        }

        return result.getResultCount() > 0 ? true:false;
    }

    /**
     * Asks the shell for $PATH and splits the first output line on ':'. No output, or an
     * IOException, gives an empty array, and checkSuFiles then uses only the fixed directories. An
     * empty output line gives one empty entry, which checkSuFiles turns into paths such as "/su".
     * The finally block destroys the process whether or not reading succeeds.
     */
    static String[] readSystemPath() {
        try {
            Process process = Runtime.getRuntime().exec(
                    new String[]{"/system/bin/sh", "-c","echo $PATH"});
            try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    process.getInputStream()))) {
                String line = br.readLine();
                if (line != null) {
                    return line.split(":");
                } else {
                    return new String[]{};
                }
            } finally {
                process.destroy();
            }
        } catch (IOException e) {
            DalvavioTrace.debug("RD", "getPath IOException:", e);
            return new String[]{};
        }
    }

    /**
     * determine rooting status by using different checks
     *
     * returns rooted if any of the checks shows a rooting indicator
     */
    public static RootStatus getRootStatus(Context context) {

        // All checks run on every call with no short-circuit, so the su command and the file scan
        // execute even when attestation already reports a problem.
        RootDetectorBase rd = new RootDetectorBase();
        boolean checkSu = rd.checkSuCommand();
        boolean checkSuFiles = rd.checkSuFiles();
        // Negated because checkAttestation returns true for a passing device, while here true must
        // mean a failure.
        boolean checkAttestation = !rd.checkAttestation(context);
        boolean basicIntegrity = AttestationStore.isBasicIntegrity(context);

        if ( checkSu || checkSuFiles || checkAttestation || !basicIntegrity) {
            return RootStatus.rooted;
        } else {
            return RootStatus.not_rooted;
        }
    }


    public static String getRootStatusString(Context context){
        return getRootStatus(context).toString();
    }


    /**
     * Checks for presence of the "su" command
     *
     * @return true if "su -c date" may be executed and produces output, otherwise false
     */
    boolean checkSuCommand() {
        RootDetectorResultItem result = new RootDetectorResultItem(
                RootDetectorResultItem.RootDetectorResultType.SU);

        try {
            // A missing su binary makes exec throw, which the catch turns into false. A run that
            // prints no line to standard output also returns false. The finally block destroys the
            // process in every case.
            Process process = Runtime.getRuntime().exec("su -c date");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream()))) {
                String line = in.readLine();
                if (line != null) {
                    String mSummary = "no exception was thrown by executing"
                            + " 'su' command";
                    DalvavioTrace.info("RD", "found rooting indicator: "+mSummary);

                    result.setDetected(true);
                    return true;
                }
            } finally {
                process.destroy();
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }



    /**
     * Check rooting status reported by the plugin's device attestation
     *
     * @return false if the attestation reported the device as insecure, otherwise true
     */
    boolean checkAttestation(Context context) {
        SharedPreferences status = context.getSharedPreferences(
                "attestation_prefs", Context.MODE_PRIVATE);

        // Defaults to -1 when no value has been stored. Only values above 0 mark the device
        // insecure, so -1 and 0 both pass.
        int deviceAttested = status.getInt("attestation_prefs", -1);
        if (deviceAttested > 0) {
            DalvavioTrace.error("RD", "DEVICE ATTESTATION RETURNED INSECURE!!!");
            return false;
        }
        return true;
    }



    public static void onAttestationChanged() {
    }


}
