/*
 * Static helpers for archive work: re-encrypting a folder, extracting an archive into a folder the
 * user picks, and asking for an archive password. extractArchive runs the longest chain. It locks
 * the screen orientation and shows a folder picker; on result code 20 it starts an
 * ArchiveExtractor behind a progress dialog. When extraction ends it calls encryptFolder on the
 * target folder, and that call's idle callback unlocks the orientation and sends EXTRACT_DONE or
 * CANCEL to the FileInfo. promptForPassword reports through PasswordCallback.
 */
package com.dalvavio.smenc.archivesupport.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.FolderCrawlerTask;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.RecursiveFileRecrypter;
import com.dalvavio.smenc.archivesupport.ArchiveExtractor;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.dialog.ProviderFolderSelectionDialog;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smenc.utils.EncryptionProcessCounter;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArchiveUtils
{
    /**
     * Wraps the folder in a one-element FileInfo list and lets FolderCrawlerTask collect its
     * contents in the background. It then encrypts the crawled list with RecursiveFileRecrypter,
     * using the data encryption key. The listener is registered with EncryptionProcessCounter and
     * is also called from the recrypter's onFinished. The crawl error code is only logged.
     */
    public static void encryptFolder(final Context context, final String relFolderPath, final EncryptionProcessCounter.IdleListener listener)
    {
        final List<FileInfo> fileInfos = new ArrayList<>();
        FileInfo fileInfo = StorageProvider.getVaultProvider().toFileInfo(new File(relFolderPath));
        fileInfos.add(fileInfo);

        new FolderCrawlerTask(fileInfos, new FolderCrawlerTask.CrawlCallback()
        {
            @Override
            public void onCrawlFinished(Integer jberror, List<FileInfo> fileInfoList)
            {
                DalvavioTrace.debug("ArchiveUtils", "folderCrawlerFinished() called with: jberror = [" + jberror + "], fileInfoList = [" + fileInfoList + "]");
                // Registered before encryption begins, so the counter can report idle for the work
                // this call starts.
                EncryptionProcessCounter.setIdleListener(listener);
                new RecursiveFileRecrypter(null, fileInfoList, JBKeyStore.getDataEncryptionKey(context), 12, new RecursiveFileRecrypter.RecryptCallback(){
                    @Override
                    public void onFinished()
                    {
                        listener.onIdle();
                    }
                }, true, false).encryptNext();
            }
        }).execute(new Void[0]);
    }

    /**
     * Orientation is locked here. It is unlocked only when the picker returns a code other than
     * 20, or after the extracted folder has been re-encrypted.
     */
    public static void extractArchive(
            final FragmentActivity activity,
            final String encryptedPath,
            final String clearPath,
            final FileInfo fileInfo)
    {



        // extract the archive to a folder chosen by the user

        // dont allow orientation change while extracting
        AppUtils.lockOrientation(activity);

        // The receiver is bound to a Handler created on the calling thread, so onReceiveResult
        // runs on that thread's looper.
        ProviderFolderSelectionDialog.newInstance(R.string.zip_extract_all_to, 12,
                new ResultReceiver(new Handler())
                {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData)
                    {
                        // Only code 20 leads to reading the "folder" and "pathtobeshown" extras
                        // below; any other code is handled as a cancel.
                        if(resultCode == 20)
                        {
                            final String folder = resultData.getString("folder");
                            final String pathtobeshown = resultData.getString("pathtobeshown");
                            final ProgressDialog progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage(activity.getString(R.string.zip_extracting));
                            // cancel button broadcasts the cancellation of the extraction
                            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.button_cancel), new
                                    DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(final DialogInterface dialog, int which)
                                        {
                                            // Sent through LocalBroadcastManager, so only
                                            // receivers registered for this action in this process
                                            // get it; the FileInfo is told CANCEL at once.
                                            Intent intent = new Intent("com.dalvavio.smenc.archivesupport.cancel");
                                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                            fileInfo.sendEvent(FileEvent.CANCEL);
                                        }
                                    }
                            );
                            progressDialog.show();

                            // Extracts from clearPath into the chosen folder with an empty list as
                            // the third argument; the lambda receives the result and the extracted
                            // files.
                            final ArchiveExtractor archiveExtractor = new ArchiveExtractor(
                                    clearPath,
                                    folder,
                                    Collections.emptyList(),
                                    encryptedPath,
                                    activity,
                                    (extractResult, extractedFiles) -> {

                                        // Also dismissed in the re-encryption callback below;
                                        // dismissing a dialog that is already dismissed has no
                                        // further effect.
                                        progressDialog.dismiss();
                                        // The toast with the shown path appears only on SUCCESS;
                                        // every other result skips it.
                                        if(ArchiveExtractor.ArchiveExtractResult.SUCCESS.equals(extractResult))
                                        {
                                            final String toBeShown = String.format(
                                                    activity.getString(R.string.zip_extracted_to),
                                                    pathtobeshown);
                                            final Toast toast = Toast.makeText(activity.getApplicationContext(),
                                                    toBeShown,
                                                    Toast.LENGTH_LONG);
                                            toast.show();
                                        }

                                        // Reencrypt the clear files
                                        encryptFolder(activity, folder, () -> {
                                                    // Runs after the target folder has been
                                                    // re-encrypted. encryptFolder is called for every
                                                    // extract result, not only SUCCESS.
                                                    ManagedPrefs.removeRunningPath(activity);

                                                    progressDialog.dismiss();

                                                    // activate orientation change again
                                                    AppUtils.unlockOrientationDelayed(activity);

                                                    // Only SUCCESS yields EXTRACT_DONE; every other
                                                    // result reports CANCEL.
                                                    if(ArchiveExtractor.ArchiveExtractResult.SUCCESS.equals(extractResult)) {
                                                        fileInfo.sendEvent(FileEvent.EXTRACT_DONE);
                                                    }
                                                    else
                                                    {
                                                        fileInfo.sendEvent(FileEvent.CANCEL);
                                                    }
                                                }
                                        );

                                    });
                            archiveExtractor.start();
                        }
                        else
                        {
                            // activate orientation change again
                            AppUtils.unlockOrientationDelayed(activity);
                            // The picker returned another code, so nothing was extracted; the
                            // orientation is released and the caller is told CANCEL.
                            fileInfo.sendEvent(FileEvent.CANCEL);
                        }
                    }
                }).showDialog(activity.getSupportFragmentManager());
    }

    /**
     * onPasswordEntered receives the field text unchecked, which may be empty; onCancel fires from
     * the Cancel button.
     */
    public interface PasswordCallback {
        void onPasswordEntered(String pwd);
        void onCancel();
    }
    /**
     * Asks the user for the archive password.
     */
    public static void promptForPassword(final Context context, final PasswordCallback callback)
    {
        // ask the user for the password
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(R.string.zip_enter_password);
        // Back presses and outside touches do not close the prompt, so only the two buttons end
        // it.
        alert.setCancelable(false);
        alert.setView(R.layout.zip_alertdialog_password_enter);

        // the click listener of the ok button is replaced in onShow,
        // so the dialog itself decides when it is ok to close
        alert.setPositiveButton(R.string.button_ok, new
                DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // do nothing
                    }
                }
        );

        alert.setNegativeButton(R.string.button_cancel, new
                DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Called without a null check, so a callback must be supplied whenever
                        // Cancel can be pressed.
                        callback.onCancel();
                        dialog.dismiss();
                    }
                }
        );

        final AlertDialog alertDialog = alert.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(final DialogInterface dialog)
            {
                // The button exists only after show, which is why it is looked up here; its
                // replacement listener passes the text on and then dismisses.
                final Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        final EditText editText = alertDialog.findViewById(R.id.pwd);
                        if(editText != null)
                        {
                            if(callback != null) {
                                callback.onPasswordEntered(editText.getText().toString());
                            }
                        }
                        DalvavioTrace.debug("ArchiveUtils", "onClick: ");
                        // Dismisses on every click, even when the field was not found and no
                        // callback ran.
                        dialog.dismiss();    //dismiss the dialog
                    }
                });
            }
        });

        alertDialog.show();
    }

}
