/*
 * Builds the bottom sheet menu for creating items in a folder: KeePass databases, imported files,
 * folders, photos, text files and Office documents. buildMenu stores the target provider, folder
 * and display path in fields and attaches one click listener that sends each menu item to a
 * private helper or to the Office activity. buildOfficeSheet wraps buildMenu and shows or hides
 * the three Office items depending on ManagedStatus. Several actions first check the provider:
 * when it has a linked account with caching off, or AppUtils.isProtectionEnabled() is false, an
 * error message appears instead of the action.
 */
package com.dalvavio.smenc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.DocumentsContract;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cocosw.bottomsheet.BottomSheet;
import app.licensing.MimeUtils;
import com.dalvavio.keepasseditor.IntentFactory;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.SMEncApplication;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.dialog.NewFolderDialogFragment;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smenc.utils.FileImportHelper;

import java.io.File;

/**
 * Helper class providing the bottom sheet for creating new files and folders.
 */
class BottomSheetHandler {

    /**
     * These fields are overwritten by every buildMenu call and read by the sheet's click listener
     * when an item is tapped, so building a second sheet with the same handler changes the
     * provider, folder and path that the first sheet's listener acts on.
     */
    private int providerId;
    private String folder;
    private String pathToBeShown;
    private Fragment fragment;

    /**
     * Builds the menu.
     * @param fragment   fragment where the action was triggered
     * @param providerId provider id
     * @param folder     target folder
     * @return bottom sheet menu for creating a new file
     */
    BottomSheet buildMenu(Fragment fragment, int providerId, String folder, String pathToBeShown) {

        this.fragment = fragment;
        this.providerId = providerId;
        this.folder = folder;
        this.pathToBeShown = pathToBeShown;

        Context context = fragment.getContext();

        BottomSheet.Builder builder =
                new BottomSheet.Builder(fragment.getContext(), R.style.BottomSheet_StyleDialog_NewFile);

        if ((context != null) // a tricky situation could be that the fragment is detached, so getContext() returns null
                && MimeUtils.isNightMode(fragment.getContext())) {
            builder.darkTheme();
        }

        //@formatter:off
        if (providerId != -1)   // Not Homeview
        {
            // A provider id of -1 marks the home list, which gets its own title and a different
            // menu resource; any other id gets the general new-item menu.
            builder.title(R.string.bottomsheet_new)
                    .sheet(R.menu.menu_bottom_sheet_new_file);
        } else                                          // Homeview
        {
            builder.
                    title(R.string.bottomsheet_new_file).
                    sheet(R.menu.menu_bottom_sheet_new_file_homelist);
        }

        //@formatter:on

        builder.listener((dialog, which) ->
        {
            // subMenu is the file-type code sent to the Office activity: Word 1, Excel 2,
            // PowerPoint 3; the KeePass, import, photo, folder and text items return before the
            // intent is built.
            int subMenu = 4;

            switch (which) {
                case R.id.bs_keepass:
                    startKeepassCreate(this.fragment);
                    return;

                case R.id.bs_import_file:
                    // Uses the providerId parameter captured from this buildMenu call rather than
                    // the field; the two differ only if the handler has since built another sheet.
                    startImportFile(this.fragment, providerId);
                    return;

                case R.id.bs_folder:
                    showNewFolderDialog(this.providerId);
                    subMenu = 4;
                    break;

                case R.id.bs_take_photo:
                    FileImportHelper.startMaterialCamera(this.fragment);
                    return;

                case R.id.bs_text:
                    startTextEditor(this.fragment, this.providerId, this.folder, this.pathToBeShown);
                    subMenu = 4;
                    break;

                case R.id.bs_excel:
                    subMenu = 2;
                    break;

                case R.id.bs_word:
                    subMenu = 1;
                    break;

                case R.id.bs_powerpoint:
                    subMenu = 3;
                    break;
            }

            // Folder and text are finished once their helpers return; without this return the
            // Office intent would also be launched for them.
            if (which == R.id.bs_folder || which == R.id.bs_text) {
                // already handled before
                return;
            }

            // Outside MainActivity warnOffline stays false and the Office activity opens; inside
            // it, the error is shown only while the file list is showing and the provider has a
            // linked account with caching off.
            boolean warnOffline = false;
            if (this.fragment.getActivity() instanceof MainActivity) {
                MainActivity mainActivity;
                mainActivity = (MainActivity) this.fragment.getActivity();

                StorageProvider storageProvider;
                storageProvider = StorageProvider.getProvider(this.providerId);

                warnOffline = mainActivity.isFileListShown() &&
                        storageProvider != null &&
                        storageProvider.isAccountLinked() &&
                        !storageProvider.isCachingEnabled();
            }

            if (warnOffline) {
                MainActivity.showMessageWithTitle(R.string.link_no_account_linked,
                        null,
                        null,
                        MainActivity.getAppContext().getString(R.string.error));
            } else {
                // The Office activity receives the type code and the target location; e.g. tapping
                // Excel on provider 2 sends po_filetype 2 and provider 2 together with the current
                // folder and display path.
                Intent intent = new Intent(this.fragment.getContext(), PolarisOfficeActivity.class);
                intent.setAction("com.dalvavio.smenc.save.new.file");
                intent.putExtra("po_filetype", subMenu);
                intent.putExtra("provider", this.providerId);
                intent.putExtra("folder", this.folder);
                intent.putExtra("pathtobeshown", this.pathToBeShown);
                this.fragment.startActivity(intent);
            }

        });
        // Lays the items out as a grid rather than a list.
        builder.grid();
        return builder.build();
    }

    /**
     * Builds the same sheet, then shows the Word, Excel and PowerPoint items only when
     * ManagedStatus reports unsupported, managed or the managed flag, and hides them otherwise;
     * setVisible is called on each findItem result directly, so all three ids must exist in both
     * menu resources buildMenu can use.
     */
    BottomSheet buildOfficeSheet(Fragment fragment, int providerId, String folder, String pathToBeShown) {
        BottomSheet sheet;
        sheet = buildMenu(fragment, providerId, folder, pathToBeShown);

        if (ManagedStatus.isUnsupported() ||
                ManagedStatus.isManaged() ||
                ManagedStatus.isManagedFlagSet()) {
            sheet.getMenu().findItem(R.id.bs_excel).setVisible(true);
            sheet.getMenu().findItem(R.id.bs_word).setVisible(true);
            sheet.getMenu().findItem(R.id.bs_powerpoint).setVisible(true);
        } else {
            sheet.getMenu().findItem(R.id.bs_excel).setVisible(false);
            sheet.getMenu().findItem(R.id.bs_word).setVisible(false);
            sheet.getMenu().findItem(R.id.bs_powerpoint).setVisible(false);
        }

        return sheet;
    }

    /**
     * With a linked account, caching off shows one error and a false
     * AppUtils.isProtectionEnabled() shows the no-network error; either stops before the dialog
     * opens, while providers without a linked account, or unknown ids, go straight to the dialog.
     */
    private void showNewFolderDialog(int providerId) {
        //@formatter:off

        StorageProvider provider;
        provider = StorageProvider.getProvider(providerId);

        if (provider != null && provider.isAccountLinked()) {
            if (!provider.isCachingEnabled()) {
                MainActivity.showMessageWithTitle(R.string.link_no_account_linked,
                        null,
                        null,
                        MainActivity.getAppContext().getString(R.string.error));
                return;
            }
            if (!AppUtils.isProtectionEnabled()) {
                MainActivity.showMessageWithTitle(R.string.error_operation_no_network,
                        null,
                        null,
                        MainActivity.getAppContext().getString(R.string.error));
                return;
            }
        }

        // The receiver runs on the Handler of the thread that created it. Only result code 20 with
        // a folder name acts, and it uses the providerId and currentFolder of the FileListFragment
        // currently shown rather than this handler's fields; other results are ignored.
        ResultReceiver rr = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if ((resultCode == 20) && resultData.containsKey("RESULT_BUNDLE_KEY_FOLDER_NAME")) {
                    String name = resultData.getString("RESULT_BUNDLE_KEY_FOLDER_NAME");
                    FileListFragment fileListFragment = (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);

                    if (fileListFragment != null) {
                        final StorageProvider provider;
                        provider = StorageProvider.getProvider(fileListFragment.providerId);
                        // The parent folder is passed with a trailing separator, together with the
                        // new name.
                        provider.listFolder(AppUtils.ensureTrailingSeparator(fileListFragment.currentFolder),
                                name,
                                new FileListener() {
                                    @Override
                                    public void onRefresh() {
                                        DialogFragment df;
                                        df = (DialogFragment) MainActivity.getMainFragmentManager().findFragmentByTag("NewFolderDialogFragment");
                                        if (df != null) {
                                            ((NewFolderDialogFragment) df).showFolderExistsError();
                                        }
                                    }

                                    @Override
                                    public void onFileUpdate(boolean updatePending, FileInfo fi) {
                                        DialogFragment df;
                                        df = (DialogFragment) MainActivity.getMainFragmentManager().findFragmentByTag("NewFolderDialogFragment");
                                        if (df != null) {
                                            df.dismiss();
                                        }
                                        if (updatePending && fi != null) {
                                            StorageProvider.FileListListener originalListener;
                                            originalListener = provider.getListener("FileListFragment");
                                            originalListener.onFileRemoved(fi);
                                            provider.addToHistoryCache(fi.getParentPath(), fi);
                                        }
                                    }
                                });
                    }

                }
            }
        };

        // The callbacks above find this dialog by the tag NewFolderDialogFragment, so they can
        // close it or show errors only if it is registered under that tag.
        NewFolderDialogFragment
                .newInstance(rr)
                .showDialog(MainActivity.getMainFragmentManager());
        //@formatter:on
    }

    /**
     * Starts the activity that creates a new KeePass database.
     */
    private void startKeepassCreate(Fragment fragment) {
        // Does nothing when the fragment is null or detached. The app's private files directory is
        // passed as the location for the new database, and 23150 is the request code under which
        // the result returns to the fragment.
        if (fragment != null && fragment.getContext() != null) {
            File filesDir;
            String fileTemp;
            filesDir = fragment.getContext().getFilesDir();
            fileTemp = filesDir.getAbsolutePath();

            Intent intent;
            intent = IntentFactory.createCreateIntent(fragment.getContext(),
                    SSWKeepassCreateActivity.class,
                    fileTemp);

            fragment.startActivityForResult(intent, 23150);
        }
    }

    private void startTextEditor(Fragment fragment, int provider, String folder, String pathToBeShown) {
        // Acts only from MainActivity, so from any other activity the tap does nothing; it uses
        // the same offline check as the Office items.
        if (fragment.getActivity() instanceof MainActivity) {
            MainActivity mainActivity;
            mainActivity = (MainActivity) fragment.getActivity();

            // get required providers
            StorageProvider storageProvider;
            storageProvider = StorageProvider.getProvider(provider);

            boolean warnOffline = mainActivity.isFileListShown() &&
                    storageProvider != null &&
                    storageProvider.isAccountLinked() &&
                    !storageProvider.isCachingEnabled();

            if (warnOffline) {
                MainActivity.showMessageWithTitle(R.string.link_no_account_linked,
                        null,
                        null,
                        MainActivity.getAppContext().getString(R.string.error));
            } else {
                //open text editor activity for a new file
                Intent intent = new Intent(MainActivity.getCurrentActivity(), TextEditorActivity.class);
                // The target location is added only while the file list is shown; otherwise the
                // editor starts without provider, folder or path extras.
                if (mainActivity.isFileListShown()) {
                    intent.putExtra("provider", provider);
                    intent.putExtra("folder", folder);
                    intent.putExtra("pathtobeshown", pathToBeShown);
                }
                fragment.startActivity(intent);
            }
        }
    }

    /**
     * Starts the system picker to import a file.
     *
     * @param provider provider to import to.
     */
    private void startImportFile(Fragment fragment, int provider) {
        // check required providers
        StorageProvider storageProvider;
        // Same linked-account checks as the new-folder dialog; failing either shows an error and
        // no picker opens.
        storageProvider = StorageProvider.getProvider(provider);

        if (storageProvider != null && storageProvider.isAccountLinked()) {
            if (!storageProvider.isCachingEnabled()) {
                MainActivity.showMessageWithTitle(R.string.link_no_account_linked,
                        null,
                        null,
                        MainActivity.getAppContext().getString(R.string.error));
                return;
            }

            if (!AppUtils.isProtectionEnabled()) {
                MainActivity.showMessageWithTitle(R.string.error_operation_no_network,
                        null,
                        null,
                        MainActivity.getAppContext().getString(R.string.error));
                return;
            }
        }

        Intent intent;
        intent = new Intent(Intent.ACTION_GET_CONTENT);

        // keep the app's own documents provider out of the picker
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Before API 23 this extra is not available, so an app-wide flag disables the app's
            // documents provider instead.
            intent.putExtra(DocumentsContract.EXTRA_EXCLUDE_SELF, true);
        } else {
            SMEncApplication.setDocumentsProviderDisabled(true);
        }

        Intent localIntent;
        if (fragment != null && fragment.getContext() != null) {
            // The NO_SYNC_DIALOG local broadcast is sent before the picker starts, and only when
            // the fragment has a context.
            localIntent = new Intent("NO_SYNC_DIALOG");
            LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(localIntent);
        }

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        if (fragment != null) {
            // 23149 is the request code the picker's result comes back with.
            fragment.startActivityForResult(intent, 23149);
        }
    }
}
