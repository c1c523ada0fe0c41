package com.dalvavio.smsec.core.smsectrace;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

/**
 * Sets up email trace view to be filled by user and collects the log files
 * into the log collect directory.
 */
public final class SendTraceMail {

    /**
     * The initial capacity of 3 does not limit the list.
     */
    private final static ArrayList<String> receivedFiles = new ArrayList<String>(3);

    private static File extraLogFile;

    private static File secondExtraLogFile;

    public static final FilenameFilter logFileFilter = new FilenameFilter() {

        @Override
        public boolean accept(File dir, String filename) {
            // The combined bundle dalvavio_logs.zip is excluded, so clearLogFiles never deletes it
            // and the collect pass never copies an earlier bundle into a new one. Every other .zip
            // or .gz is treated as a log.
            return (filename.toLowerCase().endsWith(".dalvavio.log") ||
                    filename.toLowerCase().endsWith(".gz") ||
                   (filename.toLowerCase().endsWith(".zip") && !filename.toLowerCase().endsWith("dalvavio_logs.zip")));
        }
    };

    public static class SendLogFilesBroadCastReceiver extends BroadcastReceiver {
        
        public SendLogFilesBroadCastReceiver() {
            DalvavioTrace.debug("SendTraceMail", "SendLogFilesBroadCastReceiver: " );
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalvavio.SYNC_SEND_LOG".equals(intent.getAction())) {
                // The sender's signature is checked before the URI is opened; on failure the
                // broadcast is ignored.
                if (!LogCollectReceiver.isSmcSignatureValid(context)) {
                    return;
                }
                DalvavioTrace.debug("SendTraceMail", "SyncActivityBroadCastReceiver.onReceive: " );
                
                Uri uri = intent.getData();
                if (uri != null) {
                    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                        // open uri
                        File cacheFile = copyUriToExternalCache(context, uri, null);
                        // receivedFiles is static, so access is serialised on the list itself. The
                        // de-duplication uses the absolute path of the cache copy. Two URIs with
                        // the same display name write the same cache file and are counted once.
                        synchronized (receivedFiles) {
                            if (receivedFiles.contains(cacheFile.getAbsolutePath()) == false) {
                                receivedFiles.add(cacheFile.getAbsolutePath());
                                DalvavioTrace.debug("SendTraceMail", "Received: " + cacheFile.getAbsolutePath() + " for a total of " + receivedFiles.size() );
                            } else {
                                DalvavioTrace.debug("SendTraceMail", "Received but not added: " + cacheFile.getAbsolutePath() + " for a total of " + receivedFiles.size() );
                            }
                        }
                    }
                }
            }
        }
    }
 
    private static int copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            return copyStream(in, out);

        } catch (FileNotFoundException fnfe) {
            DalvavioTrace.warn("SendTraceMail", "can't open file stream." , fnfe);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    DalvavioTrace.debug("SendTraceMail", "closing output stream failed.");
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    DalvavioTrace.debug("SendTraceMail", "closing input stream failed.");
                }
            }
        }

        return 0;
    }

    private static int copyStream(InputStream iStream, OutputStream oStream) {
        int length = 0;
        try {

            // Create a Buffer
            byte[] buffer = new byte[1024];
            // Read stream to EOF & copy data
            int bytesRead;
            // Stops on 0 as well as at end of stream (-1).
            while ((bytesRead = iStream.read(buffer)) > 0) {
                length += bytesRead;
                oStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            // a failed copy counts as nothing copied
            return 0;
        } finally {
            // Both streams are closed here, so the closes in copyFile meet already-closed streams.
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    DalvavioTrace.debug("SendTraceMail", "closing input stream failed." , e);
                }
            }
            if (oStream != null) {
                try {
                    oStream.close();
                } catch (IOException e) {
                    DalvavioTrace.debug("SendTraceMail", "closing output stream failed." , e);
                }
            }
        }

        return length;
    }

    /**
     * This method deletes all log files from the log collect directory.
     *
     * @param context application context
     */
    public static void clearLogCollectDir(Context context) {
        String logPath = DalvavioTrace.buildLogDirectory(context, "dalvavio_log_collect");
        clearLogFiles(context,new File(logPath));
    }

    /**
     * This method deletes all log files from given directory (if != null). If dir is null, the default log collect dir is used.
     *
     * @param context application context
     * @param dir Optional directory with log files
     */
    public static void clearLogFiles(Context context, File dir) {
        // if dir == null take default log collect dir
        if (dir == null) {
            // clearLogCollectDir passes a non-null File, so this recursion ends after one step.
            clearLogCollectDir(context);
            return;
        }
        // delete crash file
        File crashFile = new File(dir,FilenameUtils.getName(DalvavioTrace
                .getCrashFileName()));

        if (crashFile.exists() == true) {
            if (crashFile.delete() == false) {
                DalvavioTrace.debug("SendTraceMail", "delete failed." );
            }
        }
        // delete trace file
        File traceFile = new File(dir,FilenameUtils.getName(DalvavioTrace
                .getTraceFileName()));

        if (traceFile.exists() == true) {
            if (traceFile.delete() == false) {
                DalvavioTrace.debug("SendTraceMail", "delete failed." );
            }
        }

        // delete sdk log file
        File sdkLogFile = new File(dir,FilenameUtils.getName(DalvavioTrace.getSdkLogFileName()));

        if (sdkLogFile.exists() == true) {
            if (sdkLogFile.delete() == false) {
                DalvavioTrace.debug("SendTraceMail", "delete failed." );
            }
        }

        // delete second extra log file
        if (secondExtraLogFile != null) {
            // Only the name of the extra log is used, so this deletes the copy with that name in
            // dir, not the source file.
            File secondExtraLog = new File(dir,secondExtraLogFile.getName());

            if (secondExtraLog.exists() == true) {
                if (secondExtraLog.delete() == false) {
                    DalvavioTrace.debug("SendTraceMail", "delete failed." );
                }
            }
        }

        // delete extra log file
        if (extraLogFile != null) {
            File extraLog = new File(dir,extraLogFile.getName());

            if (extraLog.exists() == true) {
                if (extraLog.delete() == false) {
                    DalvavioTrace.debug("SendTraceMail", "delete failed." );
                }
            }
        }

        // delete copied files
        File[] copiedFileList = dir.listFiles(logFileFilter);
        // listFiles returns null when dir is missing or not a directory.
        if (copiedFileList != null) {
            for (File f : copiedFileList) {
                if (f != null) {
                    if (f.exists()) {
                        if (!f.delete()) {
                            DalvavioTrace.debug("SendTraceMail", "delete failed.");
                        }
                    }
                }
            }
        }
    }

    public static File copyUriToExternalCache(Context context, Uri uri, String mimeType) {
        return copyUriToFile(context, uri, mimeType, false);
    }

    /**
     * This method copies a file behind a content provider (specified over speaking URI) to a local folder.
     *
     * @param context application context
     * @param uri Uri of file behind a content provider
     * @param internal if true the file will be copied to an internal directory that requires no permission otherwise to cache directory on external storage
     * @param mimeType Optional file type, can help if no meta information is available
     *
     * @return copied file
     */
    public static File copyUriToFile(Context context, Uri uri, String mimeType, boolean internal) {
        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            // try to resolve the uri
            ContentResolver cr = context.getContentResolver();

            // init the resulting file name
            String fileName = "_unknown_file_";
            String alternativeFileName = null;

            // getting file name and mime type from get cursor
            Cursor cursor = null;
            try {
                cursor = cr.query(uri, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (idx >= 0) {
                        String name = cursor.getString(idx);
                        if (name != null) {
                            fileName = name;
                        }
                    }
                    idx = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
                    if (idx >= 0) {
                        alternativeFileName = cursor.getString(idx);
                    }

                }
            } catch (Exception e) {
                // fall back to the unknown file name
                fileName = "_unknown_file_";
                alternativeFileName = null;
            } finally {
                if (cursor != null) cursor.close();
            }

            //try to get file name from uri
            if (fileName.equals("_unknown_file_")) {
                String uriPath = uri.getLastPathSegment();
                if ((uriPath != null) && (!uriPath.isEmpty()) && uriPath.contains(".")) {
                    fileName = uriPath;
                }
            }

            // try to repair file name with file extension
            if (fileName.equals("_unknown_file_")) {
                String ext = "";

                if (mimeType != null) {
                    if (mimeType.contains("pdf")) {
                        ext = ".pdf";
                    } else if (mimeType.contains("image")) {
                        if (mimeType.contains("jpeg") || mimeType.contains("jpg")) {
                            ext = ".jpg";
                        } else if (mimeType.contains("png")) {
                            ext = ".png";
                        } else if (mimeType.contains("bmp")) {
                            ext = ".bmp";
                        } else if (mimeType.contains("gif")) {
                            ext = ".gif";
                        }
                    } else if (mimeType.contains("text")) {
                        if (mimeType.contains("log")) {
                            ext = ".log";
                        } else if (mimeType.contains("text") || mimeType.contains("txt")) {
                            ext = ".txt";
                        }
                    }
                }

                if (alternativeFileName != null) {
                    fileName = alternativeFileName + ext;
                } else {
                    fileName += ext;
                }
            }

            // we have the file name now, next replace all file delimiters like / with _
            fileName = fileName.replace('/', '_');

            // size to read in one batch
            int MAX_BUFFER_SIZE = 16384;
            // Buffer to hold chunks of the file
            byte[] buffer = new byte[MAX_BUFFER_SIZE];

            // use internal or external cache dir
            File cacheDir = internal ? context.getCacheDir() : context.getExternalCacheDir();
            // getName drops any remaining path part, so the copy always lands directly in
            // cacheDir.
            file = new File(cacheDir, FilenameUtils.getName(fileName));
            fos = new FileOutputStream(file);
            // open (received) input stream and fill target file
            is = cr.openInputStream(uri);
            if (is != null) {
                int bufferLength = 0;
                // Loops until -1, so a read that returns 0 bytes does not end the copy early.
                while ((bufferLength = is.read(buffer, 0, MAX_BUFFER_SIZE)) > -1) {
                    if (bufferLength > 0) {
                        fos.write(buffer, 0, bufferLength);
                    }
                }
            }
        } catch (IOException e) {
            DalvavioTrace.error("SendTraceMail", "Error writing file.");
        } catch (SecurityException e) {
            DalvavioTrace.error("SendTraceMail", "Access to passed file denied.");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    DalvavioTrace.error("SendTraceMail", "" ,e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    DalvavioTrace.error("SendTraceMail", "" , e);
                }
            }
        }
        // The result may be a partial or empty file if reading failed, because errors are only
        // logged.
        return file;
    }

    /**
     * Either file may be null. Null entries are skipped when sending and when clearing.
     */
    public static synchronized void setExtraLogFiles(File f1, File f2) {
        extraLogFile = f1;
        secondExtraLogFile = f2;
    }

    // replaces path delimiters and chops off any trailing .log endings before appending .dalvavio.log
    private static String toDalvavioLogName(String original) {
        if (original == null) {
            return null;
        }

        String newName = original.replace('/', '_');

        // and then put !one! .dalvavio.log at the end, if we get a gz, zip or .dalvavio.log file, don't go on changing more
        if (!original.endsWith(".zip") &&
                !original.endsWith(".gz") &&
                !original.endsWith(".dalvavio.log")) {

            // Strips every trailing ".log" before adding one ".dalvavio.log". For example,
            // "app.log.log" becomes "app.dalvavio.log" and "trace" becomes "trace.dalvavio.log". Names
            // ending in .zip, .gz or .dalvavio.log stay unchanged apart from '/' becoming '_'.
            while (newName.endsWith(".log")) {
                newName = newName.substring(0, newName.lastIndexOf(".log"));
            }
            newName = newName.concat(".dalvavio.log");
        }

        return newName;
    }



    /**
     * This method copies the log files to a local folder and broadcasts their URIs if broadcastIntent is given.
     *
     * @param context application context
     * @param targetDir Optional target directory, the default log collect dir is used if it is null or no directory
     * @param broadcastIntent Optional action of the broadcast that passes each file URI
     */
    public static void sendLogFiles(Context context, File targetDir, String broadcastIntent) {
        String targetPath;

        String internalTargetPath = DalvavioTrace.resolveLogDirectory(context);
        // Falls back to the default collect directory when targetDir is null, missing or a plain
        // file.
        if ((targetDir == null) || (targetDir.exists() == false) || (targetDir.isDirectory() == false)) {
            // use default directory
            targetPath = DalvavioTrace.buildLogDirectory(context, "dalvavio_log_collect");
        } else {
            // use given dir
            targetPath = targetDir.getAbsolutePath();
        }

        // now create this directory if it does not exists
        File dir = new File(targetPath);
        dir.mkdirs();

        // file list to send
        File[] files = new File[] {
            new File(internalTargetPath, FilenameUtils.getName(DalvavioTrace.getCrashFileName())),
            new File(internalTargetPath, DalvavioTrace.getTraceFileName()),
            new File(internalTargetPath, DalvavioTrace.getSdkLogFileName()),
            new File(context.getFilesDir(), "sse.log"),
            secondExtraLogFile,
            extraLogFile,
        };

        for (File f : files) {
            // Null, missing and empty files are never copied or broadcast.
            if ((f == null) || (f.exists() == false) || (f.length() == 0)){
                continue; // ignore file
            }

            // check if we need to copy the file
            if (f.getPath().startsWith(targetPath) == false) {

                // create new file name
                String name = toDalvavioLogName(f.getName());
                File copyFile  = new File(targetPath, name);

                // copy file (if copyFile() returns 0 did not work)
                if (copyFile(f, copyFile) > 0) {
                    f = copyFile;
                } else {
                    DalvavioTrace.error("copy file '" + f.getName() + "' failed.");
                }
            }
            // broadcast file location (i.e. URI)
            if (broadcastIntent != null) {
                try {
                    // FileProvider throws IllegalArgumentException for a file outside its
                    // configured paths. The catch below makes that skip only this file, not the
                    // rest of the list.
                    Uri uri = FileProvider.getUriForFile(context, LogFileProvider.getAuthority(), f);
                    Intent intent = new Intent(broadcastIntent);
                    intent.setClassName("com.dalvavio.mobilecontrol.client.android",
                            "com.dalvavio.smsec.core.smsectrace.SendTraceMail$SendLogFilesBroadCastReceiver");
                    intent.setData(uri);
                    context.grantUriPermission("com.dalvavio.mobilecontrol.client.android",uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The component is named explicitly and the broadcast requires the SYNC
                    // permission. Read access is granted both to the package and through the
                    // intent flag.
                    context.sendBroadcast(intent,"com.dalvavio.smsdkex.permission.SYNC");
                } catch (RuntimeException re) {
                    DalvavioTrace.error("SendTraceMail", re);
                }
            }
        }

        File collectedFiles = new File(DalvavioTrace.resolveLogDirectory(context));
        // This second pass picks up any other filtered logs in the internal log directory, such as
        // rotated or compressed files, that are not in the fixed list above.
        File[] collectedFileList = collectedFiles.listFiles(logFileFilter);
        if (collectedFileList != null) {
            for (File f : collectedFileList) {
                if ((f == null) || (f.exists() == false) || (f.length() == 0)){
                    continue; // ignore file
                }

                // check if we need to copy the file
                if (f.getPath().startsWith(targetPath) == false) {

                    // create new file name
                    String name = toDalvavioLogName(f.getName());
                    File copyFile  = new File(targetPath, name);

                    // copy file (if copyFile() returns 0 did not work)
                    if (copyFile(f, copyFile) > 0) {
                        f = copyFile;
                    } else {
                        DalvavioTrace.error("copy file '" + f.getName() + "' failed.");
                    }
                }
                // broadcast file location (i.e. URI)
                if (broadcastIntent != null) {
                    try {
                        Uri uri = FileProvider.getUriForFile(context, LogFileProvider.getAuthority(), f);
                        Intent intent = new Intent(broadcastIntent);
                        intent.setClassName("com.dalvavio.mobilecontrol.client.android",
                                "com.dalvavio.smsec.core.smsectrace.SendTraceMail$SendLogFilesBroadCastReceiver");
                        intent.setData(uri);
                        context.grantUriPermission("com.dalvavio.mobilecontrol.client.android",uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.sendBroadcast(intent,"com.dalvavio.smsdkex.permission.SYNC");
                    } catch (RuntimeException re) {
                        DalvavioTrace.error("SendTraceMail", re);
                    }
                }
            }
        }
    }

    /**
     * Send trace file per mail.
     */
    public static void sendTraceMail(Activity activity, String policyString) {

        String appLabel = TraceApplication.getAppLabel(activity);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");

        // is this Intercept X?
        if (appLabel != null && (appLabel.contains("Intercept") || activity.getPackageName().contains("dalvavio.smsec"))) {
            i.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    TextUtils.isEmpty(policyString)?
                        activity.getString(StringResources.log_send_traces_mail_header_smsec) :
                        String.format( activity.getString(StringResources.log_send_traces_mail_header_smsec_managed), policyString));

            // is this Workspace X?
        } else if (appLabel != null && (appLabel.contains("Workspace") || activity.getPackageName().contains("dalvavio.smenc"))) {
            i.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    TextUtils.isEmpty(policyString)?
                            activity.getString(StringResources.log_send_traces_mail_header_smenc) :
                            String.format( activity.getString(StringResources.log_send_traces_mail_header_smenc_managed), policyString));
        }
        // else (this is one of our apps)
        else
        {
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(StringResources.log_send_traces_mail_header));
        }

        String targetPath = DalvavioTrace.buildLogDirectory(activity, "dalvavio_log_collect");

        // delete a plain file that is in the way of the target directory
        File targetDir = new File(targetPath);
        // A plain file at the collect path would stop mkdirs, so it is deleted first.
        if (targetDir.exists() && targetDir.isDirectory() == false) {
            if (targetDir.delete() == false) {
                DalvavioTrace.debug("SendTraceMail", "delete failed.");
            }
        }

        // now create this directory if it does not exists
        if (targetDir.exists() == false) {
            if (targetDir.mkdirs() == false) {
                DalvavioTrace.debug("SendTraceMail", "mkdir failed.");
            }
        }

        // copy all log files into the target directory
        sendLogFiles(activity, null, null);

        // zip all files collected in the target directory
        File zipFile = new File(targetDir, "dalvavio_logs.zip");
        String zipFilePath = zipFile.getAbsolutePath();
        // A leftover bundle is deleted so the new zip does not contain the old one.
        if (zipFile.exists()) {
            if (zipFile.delete() == false) {
                DalvavioTrace.error("SendTraceMail", "failed to delete ZIP file.");
            }
        }
        if (targetDir.listFiles() != null && targetDir.listFiles().length > 0) {
            String sourceFilePath = targetDir.getAbsolutePath();
            ZipUtil.zipFile(sourceFilePath, zipFilePath);
        }

        // clear log collect directory
        clearLogFiles(activity, targetDir);

        i.putExtra(android.content.Intent.EXTRA_TEXT,
                activity.getString(StringResources.log_send_traces_mail_body));

        // share the zip file through a content:// uri
        Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(),
                LogFileProvider.getAuthority(), zipFile);
        i.putExtra(android.content.Intent.EXTRA_STREAM, uri);

        try {
            activity.startActivity(Intent.createChooser(i,
                    activity.getString(StringResources.log_send_traces_sending_email)));
        } catch (ActivityNotFoundException ex) {
            // Shown when no activity can handle the send chooser.
            Toast.makeText(activity,
                    activity.getString(StringResources.log_send_traces_no_email_clients),
                    Toast.LENGTH_LONG).show();
        }
    }
}
