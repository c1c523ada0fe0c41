/*
 * Runs a dialog where the user picks a storage provider and then a folder in it, and returns the
 * choice through a ResultReceiver: code 20 with the provider id, plus the folder and display path
 * after OK, or code 10 on cancel. Navigation goes through showFilesForProvider, which sets
 * providerId, folderPath and displayPath, registers the dialog as the provider's listener and asks
 * the provider for a listing. The provider answers in onFilesLoaded, which filters the entries and
 * shows them. Scroll positions live in static maps keyed by folder path, so they outlast a single
 * dialog instance. State saved in onSaveInstanceState is read back by restoreState and onResume
 * after recreation.
 */
package com.dalvavio.smenc.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.security.PermissionHelper;
import app.storage.StorageManagerProvider;

import storage.StoragePaths;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.LocalStorageProvider;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.provider.egnyte.EgnyteStorageProvider;
import com.dalvavio.smenc.provider.googledrive.GoogleDriveStorageProvider;
import com.dalvavio.smenc.ui.FileListFragment;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.adapter.FolderListAdapter;
import com.dalvavio.smenc.ui.adapter.SectionFileListAdapter;
import com.dalvavio.smenc.ui.adapter.StorageProviderAdapter;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class UploadFolderSelectionDialog
        extends DialogFragment
        implements StorageProvider.FileListListener {

    /**
     * Saved scroll state per folder path, held in three static maps under the same key: the first
     * visible index, the entry shown there and that row's top offset. Because they are static,
     * every instance of this dialog shares them and they survive recreation; showFilesForProvider
     * empties them when the provider changes.
     */
    private static Hashtable<String, Integer> folderScrollPositions = new Hashtable<String, Integer>();
    private static Hashtable<String, Object> firstVisibleItems = new Hashtable<String, Object>();
    private static Hashtable<String, Integer> firstVisibleOffsets = new Hashtable<String, Integer>();

    private View dialogView;
    private ResultReceiver resultReceiver;
    /**
     * Provider path of the folder being shown; null while the provider list is up or before any
     * provider is opened.
     */
    public String folderPath = null;
    /**
     * Text shown in the header and returned as pathtobeshown; when it is null,
     * showFilesForProvider builds it from the provider name and root path.
     */
    public String displayPath = null;
    /**
     * Id of the provider being browsed, -1 until one is chosen.
     */
    protected int providerId = -1;
    private ListView providersList;
    /**
     * Display rotation recorded on first creation and carried across recreation through
     * onSaveInstanceState.
     */
    private int rotation = -1;
    /**
     * UI elements
     */
    private ListView folderList;
    private TextView headerText = null;
    private Button okButton;
    private ProgressBar progressWheel;
    private ImageView newFolderButton;

    /**
     * Reads the current rotation from the default display and stores it; nothing happens when the
     * activity or the window service is unavailable.
     */
    private void updateDisplayRotation() {
        if ((this.getActivity() != null) && (this.getActivity().getSystemService(Context.WINDOW_SERVICE) != null)) {
            Display display = ((WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int newRotation = display.getRotation();
            if (newRotation != this.rotation) {
                this.rotation = newRotation;
            }
        }
    }

    private void clearScrollPositions() {
        folderScrollPositions.clear();
        firstVisibleItems.clear();
        firstVisibleOffsets.clear();
    }

    private void removeScrollPosition(String folderId) {
        if (folderId != null) {
            folderScrollPositions.remove(folderId);
            firstVisibleItems.remove(folderId);
            firstVisibleOffsets.remove(folderId);
        }
    }

    /**
     * Rewrites a local storage display path to the provider name plus the SD-card label and a
     * number. A path under the external storage directory takes its last segment as the number,
     * and a path of name + "/1" becomes name + "/" + label + "1". Any exception, such as a segment
     * that is not a number, is swallowed and leaves displayPath as it was at that point.
     */
    private void fixLocalStoragePath(String webDavName) {
        try {
            File externalStorageDir = StorageManagerProvider.getStorageManager(getContext()).getDirectory();
            if (externalStorageDir == null) {
                DalvavioTrace.debug("UploadFolderSelectionDialog", "Could not retrieve external storage directory.");
                return;
            }
            // replaceFirst takes a regular expression, so parentheses in the provider name are
            // escaped before the name is used as a pattern.
            String escapedWebDavName = webDavName.replace("(", "\\(").replace(")", "\\)");
            if (displayPath.startsWith(webDavName + externalStorageDir)) {
                String[] tokens = displayPath.split(StoragePaths.separatorPattern);
                int sdcard = Integer.valueOf(tokens[tokens.length - 1]);
                displayPath = webDavName + File.separator + getActivity().getString(R.string.sdcard_label_prefix) + sdcard;
            }
            if (displayPath.startsWith(webDavName + File.separator)) {
                int sdcard = Integer.valueOf(displayPath.replaceFirst(escapedWebDavName + File.separator, ""));
                displayPath = webDavName + File.separator + getActivity().getString(R.string.sdcard_label_prefix) + sdcard;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces raw secure storage paths with the vault name. The order matters: the parent of
     * dalvavioFilesDir is a prefix of dalvavioFilesDir itself. Testing the parent first would drop the
     * vault segment. Example: "<name>/dalvavio_files/docs" becomes "<name>/<vault name>/docs".
     */
    private void fixSecureStoragePath(String webDavName) {
        String escapedWebDavName = webDavName.replace("(", "\\(").replace(")", "\\)");

        String vaultName = getActivity().getString(R.string.secure_local_storage_vault_name);

        // Each branch rewrites only the first match, and the else-if chain allows at most one
        // rewrite per call.
        if (displayPath.startsWith(webDavName + File.separator + "dalvavio_files")) {
            displayPath = displayPath.replaceFirst(escapedWebDavName + File.separator + "dalvavio_files", webDavName + File.separator + vaultName);
        } else if (displayPath.startsWith(webDavName + SecureLocalStorageProvider.dalvavioFilesDir.getAbsolutePath())) {
            displayPath = displayPath.replaceFirst(escapedWebDavName + SecureLocalStorageProvider.dalvavioFilesDir.getAbsolutePath(), webDavName + File.separator + vaultName);
        } else if (displayPath.startsWith(webDavName + SecureLocalStorageProvider.dalvavioFilesDir.getParentFile().getAbsolutePath())) {
            displayPath = displayPath.replaceFirst(escapedWebDavName + SecureLocalStorageProvider.dalvavioFilesDir.getParentFile().getAbsolutePath(), webDavName);
        }
    }

    /**
     * Makes the clicked folder current: its parent path becomes the old folder's provider path and
     * displayPath gains the folder name, so display "Drive/docs" with name "a" gives
     * "Drive/docs/a". The scroll state of the folder being left is saved first, while folderPath
     * still names it, so coming back can restore it.
     */
    private void openFolder(FileInfo file) {
        String currentParentPath = currentFileInfo.getProviderPath();
        currentFileInfo = file;
        file.setParentPath(currentParentPath);

        String currentParentDisplayPath = displayPath;
        // Together with the later check, this leaves currentParentDisplayPath ending in a
        // separator before the name is appended.
        if (!folderPath.endsWith(File.separator)) {
            currentParentDisplayPath = currentParentDisplayPath + File.separator;
        }
        if (!currentParentPath.endsWith(File.separator)) {
            currentParentPath = currentParentPath + File.separator;
        }
        if (!currentParentDisplayPath.endsWith(File.separator)) {
            currentParentDisplayPath = currentParentDisplayPath + File.separator;
        }
        // This concatenated path is used only by providers outside the group below; providers in
        // the group list the clicked entry by its own provider path.
        String currentPath = currentParentPath + currentFileInfo.mName;
        displayPath = currentParentDisplayPath + currentFileInfo.mName;
        saveScrollPosition();
        removeScrollPosition(currentParentDisplayPath);

        if (this.providerId == 4
                || this.providerId == 7
                || StorageProvider.isAccountBasedProvider(providerId)
                || StorageProvider.isVaultOrLocal(providerId)) {
            showFilesForProvider(this.providerId, currentFileInfo.getProviderPath(), true, displayPath, false);
        } else {
            showFilesForProvider(this.providerId, currentPath, true, displayPath, false);
        }
    }

    private void hideHeader() {
        if (headerText != null) {
            headerText.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the folder-list views and their listeners. showProvider calls it each time a provider
     * is opened, so the listeners are set again on the same views.
     */
    private void initViews(View dialogView) {
        dialogView.findViewById(R.id.fragment_upload_folder_list_includer).setVisibility(View.VISIBLE);
        headerText = (TextView) dialogView.findViewById(R.id.fileListHeaderText);

        // A fixed provider has no provider list to return to, so the header starts without the
        // back arrow.
        if (hasFixedProvider) {
            headerText.setCompoundDrawables(null, null, null, null);
        }

        folderList = (ListView) dialogView.findViewById(R.id.folders_list);
        folderList.setEmptyView(dialogView.findViewById(R.id.empty));
        folderList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long l) {
                onFolderClick(parent, view, position, l);
            }
        });
        headerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateUp();
            }
        });
        // A long press shows the full displayPath in a toast.
        headerText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Context context = getContext();
                String text = displayPath;
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                return true;
            }
        });

        folderList.setVisibility(View.VISIBLE);
        progressWheel = (ProgressBar) dialogView.findViewById(R.id.folder_selection_wheel);
        newFolderButton = (ImageView) dialogView.findViewById(R.id.folder_selection_new_folder);
        ImageView homeButton = (ImageView) dialogView.findViewById(R.id.b_home);
        homeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home goes to the provider root when the provider is fixed, otherwise back to the
                // provider list.
                if (hasFixedProvider) {
                    showFilesForProvider(providerId, null, true, null, false);
                } else {
                    showProviderList();
                }
            }
        });
        newFolderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK stays disabled while the name is asked for; the handler receives the earlier
                // state so that a cancelled naming can restore it.
                final boolean wasOkButtonEnabled = okButton.isEnabled();
                okButton.setEnabled(false);
                NewFolderDialogFragment.newInstance(new NewFolderResultHandler(new Handler(),
                        wasOkButtonEnabled)).showDialog(getFragmentManager());
            }
        });
    }

    /**
     * Builds two parallel lists, one entry per provider at the same index, for the adapter. With
     * protection off, only local storage options are offered. An enabled SD card also adds secure
     * local storage, and with neither enabled the dialog closes with a toast. With protection on,
     * local providers need "i". Any other enabled provider is added when it has caching on and a
     * linked account, unless getProviderId() is 8.
     */
    private AlertDialog.Builder setupProviderList(AlertDialog.Builder alertDialogBuilder, final View dialogView) {
        final List<StorageProviderEnum> enabledProviders = new ArrayList<StorageProviderEnum>();
        final List<String> nameStrings = new ArrayList<String>();

        boolean sdCardIsEnabled = ManagedPrefs.isProviderEnabled(MainActivity.getAppContext(),
                StorageProviderEnum.PROVIDER_LOCAL);
        boolean secureLocalStorageIsEnabled = ManagedPrefs.isProviderEnabled(MainActivity.getAppContext(),
                StorageProviderEnum.PROVIDER_SECURE_LOCAL);

        if (AppUtils.isProtectionEnabled() == false) {
            if ((!sdCardIsEnabled) && !secureLocalStorageIsEnabled) {
                Toast.makeText(MainActivity.getAppContext(), R.string.no_storageprovider_enabled, Toast.LENGTH_LONG).show();
                dismiss();
            } else {
                if (sdCardIsEnabled) {
                    enabledProviders.add(StorageProviderEnum.PROVIDER_LOCAL);
                    nameStrings.add(StorageProviderEnum.PROVIDER_LOCAL.getNameString());
                    enabledProviders.add(StorageProviderEnum.PROVIDER_SECURE_LOCAL);
                    nameStrings.add(StorageProviderEnum.PROVIDER_SECURE_LOCAL.getNameString());
                } else {
                    enabledProviders.add(StorageProviderEnum.PROVIDER_SECURE_LOCAL);
                    nameStrings.add(StorageProviderEnum.PROVIDER_SECURE_LOCAL.getNameString());
                }
            }
        } else {
            if (getArguments() != null && getArguments().getBoolean("i", false)) {
                if (sdCardIsEnabled) {
                    enabledProviders.add(StorageProviderEnum.PROVIDER_LOCAL);
                    nameStrings.add(StorageProviderEnum.PROVIDER_LOCAL.getNameString());
                }
            }
            if (getArguments() != null && getArguments().getBoolean("i", false)) {
                if (secureLocalStorageIsEnabled) {
                    enabledProviders.add(StorageProviderEnum.PROVIDER_SECURE_LOCAL);
                    nameStrings.add(StorageProviderEnum.PROVIDER_SECURE_LOCAL.getNameString());
                }
            }
            for (StorageProviderEnum id : StorageProviderEnum.values()) {
                if (ManagedPrefs.isProviderEnabled(MainActivity.getAppContext(), id)) {
                    StorageProvider provider = StorageProvider.getProvider(id.getProviderId());
                    if ((provider != null) && (provider.isCachingEnabled() && provider.isAccountLinked())) {
                        if (provider.getProviderId() != 8) {
                            enabledProviders.add(id);
                            nameStrings.add(id.getCorrectWebDavNameString(MainActivity.getAppContext()));
                        }
                    }
                }
            }
            // When exactly one candidate remains it is preselected, so onResume may open it
            // directly instead of showing the list.
            if (enabledProviders.size() == 1) {
                providerId = enabledProviders.get(0).getProviderId();
            }
        }
        if (providersList != null) {
            providersList.setAdapter(new StorageProviderAdapter(enabledProviders, nameStrings));
            providersList.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A vault or local provider not marked navigable ends the dialog at once. The
                    // provider's remembered start folder and last-used provider are reset to this
                    // one, and result code 20 carries only the provider id.
                    int providerId = enabledProviders.get(position).getProviderId();
                    if ((StorageProvider.isVaultOrLocal(providerId))
                            && (!getArguments().getBoolean("KEY_LOCAL_PROVIDER_NAVIGABLE", false))) {

                        StorageProvider provider = StorageProvider.getProvider(providerId);
                        provider.clearLastStartFolder();
                        provider.clearLastUsedProvider();
                        provider.setLastUsedProvider(providerId);
                        Bundle result = new Bundle();
                        result.putInt("provider", providerId);
                        resultReceiver.send(20, result);
                        dismiss();
                    } else {
                        // Any other provider opens its folder list inside the dialog.
                        showProvider(enabledProviders.get(position).getProviderId(), dialogView);
                    }
                }
            });
        }
        return alertDialogBuilder;
    }

    /**
     * True when some enabled provider other than favorites, none and corpdoc has caching on.
     * onResume uses this to decide whether a managed setup has nothing to offer.
     */
    private boolean hasAnyEnabledProvider() {
        for (StorageProviderEnum id : StorageProviderEnum.values()) {
            if (ManagedPrefs.isProviderEnabled(getActivity(), id)) {
                if ((id != StorageProviderEnum.PROVIDER_FAVORITES)
                        && (id != StorageProviderEnum.PROVIDER_NONE)
                        && (id != StorageProviderEnum.PROVIDER_CORPDOC)
                        && StorageProvider.getProvider(id.getProviderId()).isCachingEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decides whether the header's back action should go to a parent folder. With default root "/"
     * and folderPath "/docs", the path is longer and differs, so the result is true. Provider 7
     * also qualifies whenever folderPath differs from its root. Otherwise the current FileInfo
     * must have a parent path and a provider path, and must not sit at the root.
     */
    private boolean isUpNavigationNeeded(StorageProvider provider) {
        if (provider != null) {
            if ((folderPath != null) && (folderPath.length() > provider.getDefaultRootPath().length())) {
                // more folders above root dir
                if (folderPath.compareToIgnoreCase(provider.getDefaultRootPath()) != 0) {
                    return true;
                }
            }
        }
        if ((provider != null) && (providerId == 7)) {
            if (!folderPath.equals(provider.getDefaultRootPath())) {
                return true;
            }
        }
        return ((currentFileInfo != null) && (currentFileInfo.getParentPath() != null) && (currentFileInfo.getProviderPath() != null)
                // and not at provider root
                && (provider != null) && (!currentFileInfo.getProviderPath().equals(provider.getDefaultRootPath())));
    }

    /**
     * Creates the dialog with a title resource, whether local storage is offered (stored as "i")
     * and the receiver for results. KEY_PROVIDER, which onCreateDialog and restoreState read, is
     * set by neither factory.
     */
    public static UploadFolderSelectionDialog newInstance(int title, boolean includeLocal, ResultReceiver resultReceiver) {
        UploadFolderSelectionDialog frag = new UploadFolderSelectionDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putBoolean("i", includeLocal);
        args.putParcelable("listener", resultReceiver);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Also stores whether local providers can be browsed and whether to use the last save
     * location. KEY_LOCAL_PROVIDER_NAVIGABLE is read with default false in the provider click
     * handler and with default true in updateOkButton, so dialogs made by newInstance are treated
     * differently in those two places.
     */
    public static UploadFolderSelectionDialog newInstanceWithOptions(int title, boolean includeLocal, boolean localNavigable, boolean saveLocation, ResultReceiver resultReceiver) {
        UploadFolderSelectionDialog frag = new UploadFolderSelectionDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putBoolean("i", includeLocal);
        args.putBoolean("KEY_LOCAL_PROVIDER_NAVIGABLE", localNavigable);
        args.putBoolean("use_last_save_location", saveLocation);
        args.putParcelable("listener", resultReceiver);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The back action first tells the provider to stop its activity work. It then goes to the
     * parent folder, stays at the root of a fixed provider with the arrow removed, or returns to
     * the provider list.
     */
    private void navigateUp() {
        StorageProvider provider = StorageProvider.getProvider(providerId);
        provider.onActivityStop();
        if (isUpNavigationNeeded(provider)) {
            showParentFolder(true);
        } else if (hasFixedProvider) {
            headerText.setCompoundDrawables(null, null, null, null);
        } else {
            showProviderList();
        }
    }

    /**
     * True when KEY_PROVIDER pins the dialog to one provider, which removes the way back to the
     * provider list.
     */
    private boolean hasFixedProvider = false;

    /**
     * Fills providerId, folderPath and displayPath. A saved bundle wins. Otherwise, unless
     * ignoreSavedPathAndId is set, the provider comes from KEY_PROVIDER or from the last used one,
     * and the folder comes from that provider's remembered start folder.
     */
    private void restoreState(Bundle savedInstanceState, boolean ignoreSavedPathAndId) {
        if (savedInstanceState != null) {
            folderPath = savedInstanceState.getString("folder");
            displayPath = savedInstanceState.getString("pathtobeshown");
            providerId = savedInstanceState.getInt("provider");
            rotation = savedInstanceState.getInt("filelistrotation");
        } else if (!ignoreSavedPathAndId) {
            int locationIdToUse = -1;
            if (getArguments() != null && getArguments().containsKey("KEY_PROVIDER")) {
                locationIdToUse = getArguments().getInt("KEY_PROVIDER");
            } else {
                locationIdToUse = StorageProvider.getLastUsedProviderId();
            }

            boolean locIsManaged = ManagedPrefs.isProviderEnabled(MainActivity.getAppContext(), StorageProviderEnum.getStorageProviderById(locationIdToUse));

            // A remembered vault or local provider is dropped when local storage is not offered,
            // which leaves providerId untouched.
            if (StorageProvider.isVaultOrLocal(locationIdToUse) && !getArguments().getBoolean("i", false)) {
                return;
            }

            // The remembered provider is used only if it has caching on and is enabled in the
            // managed preferences.
            if ((locationIdToUse != -1)
                    && (StorageProvider.getProvider(locationIdToUse).isCachingEnabled())
                    && locIsManaged) {
                // With protection off, only vault or local providers are kept. Any other id is
                // replaced by 12, so that provider's start folder is loaded instead.
                if (AppUtils.isProtectionEnabled()) {
                    providerId = locationIdToUse;
                } else {
                    if (StorageProvider.isVaultOrLocal(locationIdToUse)) {
                        providerId = locationIdToUse;
                    } else {
                        providerId = 12;
                    }
                }

                folderPath = StorageProvider.getProvider(providerId).getLastStartFolder();
                displayPath = StorageProvider.getProvider(providerId).getLastStartFolderName();
                String fileName = StorageProvider.getProvider(providerId).getLastStartFolderNameAlone();
                boolean isLastFileInfoCached = FileInfo.isFileInfoCached(providerId, folderPath);
                currentFileInfo = FileInfo.getFileInfoForProvider(providerId, folderPath);

                // For providers 7 and 4 without a cached FileInfo, the parent is set from the
                // depth of the display path. "/a/b" becomes "a/b", which still has a separator, so
                // the parent is null; "/a" gives the parent "/".
                if (((providerId == 7) || (providerId == 4))
                        && (!isLastFileInfoCached)) {

                    if (displayPath.replaceFirst("/", "").contains("/")) {
                        currentFileInfo.setParentPath(null);
                    } else {
                        currentFileInfo.setParentPath("/");
                    }
                }
                currentFileInfo.mName = fileName;
            }
        }
    }

    /**
     * The bundle given to onCreateDialog, kept so that onShow and onResume can tell a recreated
     * dialog from a new one.
     */
    private Bundle savedState;

    /**
     * Restores the saved scroll only when the entry now at the saved index equals the one saved
     * there, so a changed listing is not scrolled to an unrelated row. A lookup past the end that
     * throws IndexOutOfBoundsException drops the saved entry.
     */
    private void restoreScrollPosition() {
        if (folderPath != null && folderScrollPositions.containsKey(folderPath)) {
            try {
                // restore only if the same item is still at the saved position
                Object selectedItem = folderList.getItemAtPosition(folderScrollPositions.get(folderPath));
                if (firstVisibleItems.get(folderPath).equals(selectedItem)) {
                    folderList.setSelectionFromTop(folderScrollPositions.get(folderPath), firstVisibleOffsets.get(folderPath));
                }
            } catch (IndexOutOfBoundsException e) {
                removeScrollPosition(folderPath);
            }
        }
    }

    /**
     * Sets the empty view's text and progress wheel. getString throws IllegalStateException when
     * the fragment is no longer attached, and that case is only traced.
     */
    private void setEmptyMessage(int messageResId, boolean progressbar) {
        try {
            ((TextView) folderList.getEmptyView().findViewById(R.id.fileListNoFilesText)).setText(getString(messageResId));
            ((ProgressBar) folderList.getEmptyView().findViewById(R.id.progress_wheel)).setVisibility(progressbar ? View.VISIBLE : View.GONE);
        } catch (IllegalStateException e) {
            DalvavioTrace.debug("UploadFolderSelectionDialog", "setEmptyMessageText failed: " + e.getMessage());
        }
    }

    /**
     * Shows the filtered listing sorted by FileInfo's natural order. Fast scroll is off while the
     * adapter is swapped and is turned on again afterwards, and then the folder is passed to
     * startWatchingFolder.
     */
    private void showFolderList(List<FileInfo> filelist) {
        folderList.setFastScrollEnabled(false);
        Collections.sort(filelist);
        FolderListAdapter adapter = new FolderListAdapter(getActivity(), R.layout.folderlist_entry, R.id.folder_list_entry_text, filelist);

        folderList.setAdapter(adapter);
        folderList.setFastScrollEnabled(true);
        startWatchingFolder();
    }

    /**
     * Enables OK only where a folder may be chosen. Provider 3 blocks null, "/", "/private" and
     * "/shared" in any case. Vault or local providers block null, and block "/" when navigable,
     * with a missing KEY_LOCAL_PROVIDER_NAVIGABLE counting as navigable. Other providers enable OK
     * for any non-null path and leave it unchanged for null.
     */
    private void updateOkButton(int providerId, String folderPath) {
        if (okButton == null) {
            return;
        }
        if (providerId == 3) {
            final String privatePath = File.separator + "private";
            final String sharedPath = File.separator + "shared";

            if ((folderPath == null || folderPath.equalsIgnoreCase(File.separator))
                    || (folderPath.equalsIgnoreCase(privatePath))
                    || (folderPath.equalsIgnoreCase(sharedPath))) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        } else if (StorageProvider.isVaultOrLocal(providerId)) {
            if (folderPath != null && folderPath.equalsIgnoreCase(File.separator) && (getArguments() != null) && getArguments().getBoolean("KEY_LOCAL_PROVIDER_NAVIGABLE", true)) {
                okButton.setEnabled(false);
            } else if (folderPath != null) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        } else {
            if (folderPath != null) {
                okButton.setEnabled(true);
            }
        }
    }

    /**
     * Moves one level up. Providers 4 and 7, and provider 1 on removable storage, ask the provider
     * for the parent asynchronously. The others compute it with getParentPathWithinRoot and reload
     * at once.
     */
    private void showParentFolder(boolean refresh) {
        DalvavioTrace.debug("UploadFolderSelectionDialog", "showFilesInParentFolder");
        StorageProvider provider = StorageProvider.getProvider(providerId);
        String webDavName = StorageProvider.getCorrectWebDavName(getActivity(), providerId);

        if (((providerId == 4)
                || (providerId == 7))
                ||
                ((providerId == 1) && (folderPath.startsWith("/storage/removable"))) ||
                ((providerId == 1) && (folderPath.startsWith("/storage/extSdCard")))) {

            // The last display segment is cut first: "Drive/docs/a" becomes "Drive/docs", and "/a"
            // becomes "" and then "/". A path without '/' is left as it is.
            if (displayPath.lastIndexOf('/') >= 0) {
                displayPath = displayPath.substring(0, displayPath.lastIndexOf('/'));
            }

            if (displayPath.equalsIgnoreCase("")) {
                displayPath = "/";
            }
            setEmptyMessage(R.string.loading, true);
            // FolderListCallback receives the answer later, and ParentPathUpdater reloads only if
            // the dialog is still resumed; the loading message covers the wait.
            provider.provideRootPath(folderPath, new FolderListCallback(this, refresh));
        } else {
            if (StorageProvider.isAccountBasedProvider(providerId)) {
                // For account-based providers, the name is stripped, the parent is taken with
                // File.getParent and the name is put back: "Name/docs/a" gives "/docs/a", then
                // "/docs", then "Name/docs". resetScroll is false here and true in the other
                // branch.
                displayPath = displayPath.replaceFirst(webDavName.replace("(", "\\(").replace(")", "\\)"), "");
                displayPath = webDavName + new File(displayPath).getParent();
                showFilesForProvider(providerId, provider.getParentPathWithinRoot(folderPath), false, displayPath, refresh);
            } else {
                // Other providers build the display path from the provider name and the new
                // provider path.
                showFilesForProvider(providerId, provider.getParentPathWithinRoot(folderPath), true, webDavName + provider.getParentPathWithinRoot(folderPath), refresh);
            }
        }
    }

    /**
     * Shows displayPath in the header. The back arrow is hidden only for a fixed provider at "/",
     * "" or its default root, and is shown everywhere else.
     */
    private void updateHeader() {
        if (headerText != null) {
            StorageProvider provider = StorageProvider.getProvider(providerId);

            if ((hasFixedProvider) && ((folderPath.equalsIgnoreCase("/"))
                    || (folderPath.equalsIgnoreCase(""))
                    || (folderPath.equals(provider.getDefaultRootPath())))) {
                headerText.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable up = getResources().getDrawable(R.drawable.ic_arrow_left_black_24dp);
                DrawableCompat.setTint(up, getResources().getColor(R.color.dalvavioPrimaryText));
                headerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_left_black_24dp, 0, 0, 0);
            }
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(displayPath);
        }
    }

    /**
     * Opens a provider's folder view. A folderPath that is null or equal to the local provider
     * root is replaced by the provider's default root, or by "/" when there is no provider.
     * displayPath is then reset so that showFilesForProvider rebuilds it.
     */
    private void showProvider(int providerId, View dialogView) {
        initViews(dialogView);
        if (providersList != null) {
            providersList.setVisibility(View.GONE);
        }
        this.providerId = providerId;
        if (okButton != null) {
            // OK is enabled first; onFilesLoaded and updateOkButton narrow this once the listing
            // is known.
            okButton.setEnabled(true);
        }

        String startDirectory;
        if (StorageProvider.getLocalProvider() != null) {
            startDirectory = StorageProvider.getLocalProvider().getRootPath();
        } else {
            startDirectory = File.separator;
        }

        if ((folderPath == null) || (folderPath.equalsIgnoreCase(startDirectory))) {
            StorageProvider provider = StorageProvider.getProvider(providerId);
            folderPath = File.separator;

            if (provider != null) {
                folderPath = provider.getDefaultRootPath();
            }
            displayPath = null;
        }

        // Provider 1 needs the storage permission. It is requested once with code 123 and the
        // method returns without listing; permissionRequested blocks a second request until
        // showProviderList clears it.
        if ((providerId == 1)) {
            if (!MainActivity.getStoragePermission().isGranted(getContext()) && !permissionRequested) {
                requestPermissions(PermissionHelper.permissionsFor("android.permission.WRITE_EXTERNAL_STORAGE"), 123);
                permissionRequested = true;
                return;
            }
        }

        showFilesForProvider(this.providerId, folderPath, true, displayPath, false);
    }

    /**
     * Returns to the provider list. OK is disabled, folderPath is cleared so the next showProvider
     * starts at the provider root, and the folder pane is hidden. Nothing happens for a fixed
     * provider, because only the non-fixed path in onCreateDialog creates providersList.
     */
    private void showProviderList() {
        if (providersList == null) {
            return;
        }

        providersList.setVisibility(View.VISIBLE);
        if (okButton != null) {
            okButton.setEnabled(false);
        }
        permissionRequested = false;
        folderPath = null;
        getDialog().findViewById(R.id.fragment_upload_folder_list_includer).setVisibility(View.GONE);
    }

    /**
     * Called after each listing is shown, it passes the current folder to the provider's
     * createFolder. For provider 1 at its default root, the vault directory with a trailing "/" is
     * passed instead.
     */
    private void startWatchingFolder() {
        DalvavioTrace.debug("UploadFolderSelectionDialog", "startWatchingCurrentFolder()");
        StorageProvider prov = StorageProvider.getProvider(providerId);
        if (prov != null) {
            if (providerId == 1) {
                if (folderPath.equalsIgnoreCase(prov.getDefaultRootPath())) {
                    prov.createFolder(LocalStorageProvider.getVaultDirectory(MainActivity.getAppContext()).getAbsolutePath() + "/");
                } else {
                    prov.createFolder(folderPath);
                }
            } else {
                prov.createFolder(folderPath);
            }
        }
    }

    /**
     * Disconnects the current provider unless the main FileListFragment shows this same folder,
     * compared ignoring case. If that fragment exists but has no current directory, nothing is
     * disconnected. showFilesForProvider calls this before switching, while providerId and
     * folderPath still name the old folder.
     */
    private void stopWatchingFolder() {
        DalvavioTrace.debug("UploadFolderSelectionDialog", "stopWatchingCurrentFolder()");
        if (providerId > -1) {
            StorageProvider prov = StorageProvider.getProvider(providerId);
            if ((prov != null) && (getFragmentManager() != null)) {
                FileListFragment fragment = (FileListFragment) getFragmentManager().findFragmentById(R.id.filelist_frag);
                if (fragment != null) {
                    if ((fragment.getCurrentDirectory() != null) && (!fragment.getCurrentDirectory().getProviderPath().equalsIgnoreCase(folderPath))) {
                        prov.disconnect();
                    }
                } else {
                    prov.disconnect();
                }
            }
        }
    }

    /**
     * Stores the first visible index, its entry and the first child's top offset in pixels, all
     * under folderPath. An empty list removes any saved state for the folder instead, so a stale
     * position is not reused.
     */
    private void saveScrollPosition() {
        int scrollPosition = 0;
        int topOffsetPosition = 0;
        Object firstVisibleItem = null;

        if (folderList != null) {
            scrollPosition = folderList.getFirstVisiblePosition();
            View v = folderList.getChildAt(0);
            if (v != null) {
                topOffsetPosition = v.getTop();
            }
            if (folderList.getCount() > 0) {
                firstVisibleItem = folderList.getItemAtPosition(scrollPosition);
            }
        }

        if ((firstVisibleItem != null) && (folderPath != null)) {
            folderScrollPositions.put(folderPath, scrollPosition);
            firstVisibleItems.put(folderPath, firstVisibleItem);
            if (folderList != null) {
                firstVisibleOffsets.put(folderPath, topOffsetPosition);
            }
        } else {
            if (folderPath != null) {
                removeScrollPosition(folderPath);
            }
        }
    }

    /**
     * Swaps the new-folder button and the progress wheel. During folder creation, the first call
     * shows the wheel. The second hides it and shows the button again, except at "/" of provider 3
     * or of a vault or local provider, where the button stays hidden.
     */
    private void toggleLoadingState() {
        if (newFolderButton.getVisibility() == View.VISIBLE) {
            newFolderButton.setVisibility(View.GONE);
            progressWheel.setVisibility(View.VISIBLE);
        } else {
            if (((providerId == 3 || StorageProvider.isVaultOrLocal(providerId))
                    && (folderPath.equalsIgnoreCase(File.separator)))) {
                newFolderButton.setVisibility(View.GONE);
            } else {
                newFolderButton.setVisibility(View.VISIBLE);
            }
            progressWheel.setVisibility(View.GONE);
        }
    }

    /**
     * Only directory and SD-card entries open; taps on other entries or on rows that are not
     * FileInfo do nothing.
     */
    public void onFolderClick(AdapterView<?> parent, View view, int position, long l) {
        FileInfo file;
        Object item = parent.getAdapter().getItem(position);
        if ((item != null) && (item instanceof FileInfo)) {
            file = (FileInfo) item;
            if ((file.getFileType() == FileType.FILETYPE_DIRECTORY)
                    || (file.getFileType() == FileType.FILETYPE_SDCARD)) {
                openFolder(file);
            }
        }
    }

    /**
     * Folder being shown; it is package-visible because ParentPathUpdater sets its parent path.
     */
    FileInfo currentFileInfo = null;

    /**
     * Builds the dialog. With KEY_PROVIDER the provider is fixed and no provider list exists;
     * without it, the list is built. State is then restored, the title and result receiver are
     * read from the arguments, and the buttons are set up.
     */
    @SuppressLint({"InflateParams", "WrongConstant"})
    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_upload_folder_cont, null);
        alertDialogBuilder.setView(dialogView);
        if (getArguments() != null && getArguments().containsKey("KEY_PROVIDER")) {
            // When providerId already names a vault or local provider and local storage is
            // offered, it is kept; otherwise KEY_PROVIDER becomes the provider.
            if (StorageProvider.isVaultOrLocal(providerId)
                    && getArguments().getBoolean("i", false)) {
                hasFixedProvider = true;
            } else {
                this.providerId = getArguments().getInt("KEY_PROVIDER");
                hasFixedProvider = true;
            }
        } else {
            providersList = (ListView) dialogView.findViewById(R.id.providers_list);
            setupProviderList(alertDialogBuilder, dialogView);
        }

        // With use_last_save_location true and no provider chosen yet, restoreState skips the
        // remembered provider and folder; a saved bundle is still read in both cases.
        if (getArguments() != null && getArguments().containsKey("use_last_save_location")
                && getArguments().getBoolean("use_last_save_location", true)
                && providerId == -1) {
            restoreState(savedInstanceState, true);
        } else {
            restoreState(savedInstanceState, false);
        }
        if (getArguments() != null && getArguments().containsKey("title")) {
            alertDialogBuilder.setTitle(getArguments().getInt("title"));
        }
        if (getArguments() != null && getArguments().containsKey("listener")) {
            this.resultReceiver = getArguments().getParcelable("listener");
        }
        // Rotation is read only on first creation; after recreation it comes from the bundle.
        if ((savedInstanceState == null) && (this.getActivity() != null)) {
            if (this.getActivity().getSystemService(Context.WINDOW_SERVICE) != null) {
                Display display = ((WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                rotation = display.getRotation();
            }
        }
        // The empty listener only creates the button. onShow later replaces the button's click
        // listener, so a tap runs SubmitSelectionListener and the dialog is not dismissed by the
        // builder's handler.
        alertDialogBuilder.setPositiveButton(R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.button_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        savedState = savedInstanceState;
        DialogFragment naming = savedInstanceState == null ? null : (DialogFragment) getFragmentManager().findFragmentByTag("NewFolderDialogFragment");
        if (naming != null) { // recreated (the phone turned) while a new folder's name is asked: the name dialog answers this picker
            // A fresh handler replaces the lost one, and it restores OK as enabled if the naming
            // is cancelled.
            naming.getArguments().putParcelable("KEY_LISTENER", new NewFolderResultHandler(new Handler(), true));
        }
        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // OK starts disabled while the provider list is showing, or when it was showing at
                // the time state was saved; updateOkButton then applies the folder rules.
                if (savedState == null && providersList != null && providersList.getVisibility() == View.VISIBLE) {
                    okButton.setEnabled(false);
                } else if (savedState != null && savedState.getBoolean("providers_list_visible", true)) {
                    okButton.setEnabled(false);
                } else {
                    okButton.setEnabled(true);
                }

                okButton.setOnClickListener(new SubmitSelectionListener());
                updateOkButton(providerId, folderPath);
            }
        });
        return alertDialog;
    }

    /**
     * The tag used here is the same one under which the dialog registers as a provider listener.
     */
    public void showDialog(FragmentManager fm) {
        show(fm, "UploadFolderSelectionDialog");
    }

    /**
     * Central navigation step. It sets providerId, folderPath and displayPath, shows an empty list
     * with a loading or connecting message, registers as the provider's listener and asks for the
     * folder listing, which arrives in onFilesLoaded. It returns early if the fragment is not
     * resumed.
     */
    public void showFilesForProvider(int providerId, String path, boolean resetScroll, String displayPath, boolean refresh) {
        DalvavioTrace.debug("UploadFolderSelectionDialog", "showFilesForProvider id: " + System.identityHashCode(this));

        if (!isResumed()) {
            DalvavioTrace.error("UploadFolderSelectionDialog", "not resumed");
            return;
        }

        newFolderButton.setVisibility(View.GONE);
        DalvavioTrace.debug("UploadFolderSelectionDialog", "show file for provider:" + path);
        StorageProvider prov = StorageProvider.getProvider(providerId);
        String webDavName = StorageProvider.getCorrectWebDavName(MainActivity.getCurrentActivity(), providerId);
        String currentDisplayPath = "";
        // A null displayPath is built from the provider name, plus its root path unless the root
        // is "/" or the provider is 1 or 7.
        if (displayPath == null) {
            if (!StorageProvider.getProvider(providerId).getRootPath().equalsIgnoreCase(File.separator)
                    && (providerId != 1)
                    && (providerId != 7)) {
                currentDisplayPath = webDavName + StorageProvider.getProvider(providerId).getRootPath();
            } else {
                currentDisplayPath = webDavName;
            }
        } else {
            currentDisplayPath = displayPath;
            // replace removes every '/', so "Name/" becomes "Name" and "Name/a/" becomes "Namea".
            if ((currentDisplayPath != null) && (currentDisplayPath.endsWith(File.separator))) {
                currentDisplayPath = currentDisplayPath.replace("/", "");
            }
        }
        this.displayPath = currentDisplayPath;

        if (providerId == 1) {
            fixLocalStoragePath(webDavName);
        }

        if (providerId == 12) {
            fixSecureStoragePath(webDavName);
        }

        // This runs before the fields change, so it checks the folder being left.
        stopWatchingFolder();
        // The scroll maps are keyed by path only, so they are emptied when switching to another
        // provider.
        if (this.providerId != providerId) {
            clearScrollPositions();
        }

        this.providerId = providerId;
        folderPath = path;

        // A -1 argument sets the field to 0, while the rest of this call keeps using the -1
        // argument.
        if (providerId == -1) {
            this.providerId = 0;
        }

        if (folderPath == null) {
            if (prov != null) {
                folderPath = prov.getDefaultRootPath();
            } else {
                folderPath = File.separator;
            }
        }
        currentFileInfo = FileInfo.getFileInfoForProvider(providerId, folderPath);

        // When the FileInfo's provider path contains its name, the name is replaced by the last
        // display segment, so "Drive/docs" gives "docs".
        if (currentFileInfo.getProviderPath().contains(currentFileInfo.mName)) {
            String newName = this.displayPath;
            newName = newName.substring(newName.lastIndexOf('/') + 1);
            currentFileInfo.setName(newName);
        }

        if (connecting) {
            hideHeader();
            setEmptyMessage(R.string.connecting, true);
        } else {
            updateHeader();
            setEmptyMessage(R.string.loading, true);
        }
        // An empty adapter replaces the old entries while the new listing loads.
        SectionFileListAdapter adapter = new SectionFileListAdapter(getActivity(), this.providerId);
        adapter.setUploadDialog(this);
        adapter.setFiles(new ArrayList<FileInfo>());

        folderList.setAdapter(adapter);

        ImageView fileListEntryNoFileIcon = (ImageView) dialogView.findViewById(R.id.fileListEntryNoFilesIcon);

        if (prov != null) {
            prov.addListener(this, "UploadFolderSelectionDialog");
            if (!connecting) {
                // The listing request passes resetScroll and refresh through, and its result comes
                // back through onFilesLoaded. No request is made while connecting.
                prov.uploadNewFile(folderPath, resetScroll, refresh, 0, false, "UploadFolderSelectionDialog");
            }
            // The empty view's icon comes from getRootType, and its content description from the
            // string resource that getMaxUploadSize returns.
            fileListEntryNoFileIcon.setImageResource(prov.getRootType());
            fileListEntryNoFileIcon.setContentDescription(getString(prov.getMaxUploadSize()));
        }
    }

    /**
     * Set once the storage permission has been asked for, so that showProvider does not ask again;
     * showProviderList clears it.
     */
    private boolean permissionRequested = false;

    @Override
    public void onLoadingStarted() {
    }

    /**
     * Adds the given entry to the folder list when a FolderListAdapter is showing; the new-folder
     * flow calls this with the created folder.
     */
    @Override
    public void onFileRemoved(FileInfo remove) {
        if ((folderList != null) && (folderList.getAdapter() != null)) {
            if ((folderList.getAdapter() instanceof FolderListAdapter)) {
                ((FolderListAdapter) folderList.getAdapter()).addFile(remove);
            }
        }
    }

    /**
     * Handles a finished listing. Status 0 filters and shows the entries, and each other status
     * handled here shows its message over an empty list. OK is disabled first and is re-enabled
     * only through updateOkButton on success. restoreScrollPosition runs whatever the status.
     */
    @Override
    public void onFilesLoaded(List<FileInfo> resultList, int statusCode) {
        DalvavioTrace.debug("UploadFolderSelectionDialog", "onListDirectoryFinished");
        if (isDetached()) {
            DalvavioTrace.debug("UploadFolderSelectionDialog", "onListDirectoryFinished !isResumed -> return");
            return;
        }

        if (okButton != null) {
            okButton.setEnabled(false);
        }

        connecting = false;
        if (statusCode == 0) {
            updateOkButton(providerId, folderPath);
            //show folders
            for (Iterator<FileInfo> it = resultList.iterator(); it.hasNext(); ) {
                FileInfo info = it.next();

                // Hides the "SGPortable" folder and the "SGPortable.lnk", ".dalvavio" and
                // "SGNKeytable.ktb" files, matched case-insensitively.
                if (((info.getFileType() == FileType.FILETYPE_DIRECTORY)
                        && (info.mName.equalsIgnoreCase("SGPortable")))
                        ||
                        ((info.getFileType() != FileType.FILETYPE_DIRECTORY))
                                && (info.mName.equalsIgnoreCase("SGPortable.lnk")
                                || info.mName.equalsIgnoreCase(".dalvavio")
                                || info.mName.equalsIgnoreCase("SGNKeytable.ktb"))) {
                    it.remove();
                    continue;
                }
                // Provider 1 shows only entries under its root path. Provider 12 shows only
                // entries under dalvavioFilesDir, and never anything under downloadsPath.
                if (this.providerId == 1) {
                    if (!info.getProviderPath().startsWith(StorageProvider.getProvider(1).getRootPath())) {
                        it.remove();
                        continue;
                    }
                }
                if (this.providerId == 12) {
                    if ((info.getProviderPath().startsWith(SecureLocalStorageProvider.downloadsPath)
                            || !info.getProviderPath().startsWith(SecureLocalStorageProvider.dalvavioFilesDir.getAbsolutePath()))) {
                        it.remove();
                        continue;
                    }
                }
            }
            updateHeader();
            setEmptyMessage(R.string.no_files, false);
            showFolderList(resultList);
            // The new-folder button is hidden at "/" of provider 3 or of a vault or local
            // provider, matching toggleLoadingState.
            if ((providerId == 3
                    || StorageProvider.isVaultOrLocal(providerId))
                    &&
                    ((folderPath == null) || (folderPath.equalsIgnoreCase(File.separator)))) {
                newFolderButton.setVisibility(View.GONE);
            } else {
                newFolderButton.setVisibility(View.VISIBLE);
            }
        } else if (statusCode == 2) {
            setEmptyMessage(R.string.folder_not_available, false);
        } else if (statusCode == 1) {
            int msg = StorageProvider.getProvider(providerId).getMessageResId(StorageProvider.StorageProviderMessage.ProviderMessageNotConnected);
            setEmptyMessage(msg, false);
            SectionFileListAdapter adapter = new SectionFileListAdapter(getActivity(), this.providerId);
            adapter.setFiles(new ArrayList<FileInfo>());
            folderList.setAdapter(adapter);
        } else if ((statusCode == 3) || (statusCode == -1)) {
            setEmptyMessage(R.string.no_network_refresh, false);
            SectionFileListAdapter adapter = new SectionFileListAdapter(getActivity(), this.providerId);
            adapter.setFiles(new ArrayList<FileInfo>());
            folderList.setAdapter(adapter);
        } else if ((statusCode == 17) || (statusCode == 401)) {
            StorageProvider provider = StorageProvider.getProvider(providerId);
            int msgId = provider.getMessageResId(StorageProvider.StorageProviderMessage.ProviderMessageRemoteDisconnected);
            setEmptyMessage(msgId, false);
            SectionFileListAdapter adapter = new SectionFileListAdapter(getActivity(), this.providerId);
            adapter.setFiles(new ArrayList<FileInfo>());
            folderList.setAdapter(adapter);
            provider.migrateToFavorites();
        } else if ((statusCode == 403) || (statusCode == 404) || (statusCode == 4032)) {
            int msg = ((EgnyteStorageProvider) StorageProvider.getProvider(3)).listErrorResId(statusCode);
            setEmptyMessage(msg, false);
            SectionFileListAdapter adapter = new SectionFileListAdapter(getActivity(), this.providerId);
            adapter.setFiles(new ArrayList<FileInfo>());
            folderList.setAdapter(adapter);
        } else if ((statusCode == 4031) || (statusCode == 4032) || (statusCode == 4033)) {
            StorageProvider provider = StorageProvider.getProvider(providerId);
            int msgId = provider.getMessageResId(StorageProvider.StorageProviderMessage.ProviderMessageRemoteDisconnected);
            setEmptyMessage(msgId, false);
            SectionFileListAdapter adapter = new SectionFileListAdapter(getActivity(), this.providerId);
            adapter.setFiles(new ArrayList<FileInfo>());
            folderList.setAdapter(adapter);

            provider.migrateToFavorites();
            DalvavioTrace.error("SMEnc", "SMEnc is experiencing a problem with Google Drive.");
        } else if (statusCode == 18) {
            setEmptyMessage(R.string.Authenticationfailedoraccesswasdenied, false);
            SectionFileListAdapter adapter = new SectionFileListAdapter(getActivity(), this.providerId);
            adapter.setFiles(new ArrayList<FileInfo>());
            folderList.setAdapter(adapter);
        } else if (statusCode == 22) {
            setEmptyMessage(R.string.error_access_forbidden, false);
            SectionFileListAdapter adapter = new SectionFileListAdapter(getActivity(), this.providerId);
            adapter.setFiles(new ArrayList<FileInfo>());
            folderList.setAdapter(adapter);
        } else if (statusCode == 5555) {
            int msg = ((GoogleDriveStorageProvider) StorageProvider.getProvider(4)).getStatusMessageResId(statusCode);
            setEmptyMessage(msg, false);
            SectionFileListAdapter adapter = new SectionFileListAdapter(getActivity(), this.providerId);
            adapter.setFiles(new ArrayList<FileInfo>());
            folderList.setAdapter(adapter);
        }
        restoreScrollPosition();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        DalvavioTrace.debug("UploadFolderSelectionDialog", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Cancel tells the provider to stop its activity work and sends result code 10 with no data.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        StorageProvider prov = StorageProvider.getProvider(providerId);
        if (prov != null) {
            prov.onActivityStop();
        }

        if (resultReceiver != null) {
            resultReceiver.send(10, null);
        }
        super.onCancel(dialog);
    }

    @Override
    public void onCleared() {
    }

    /**
     * Handles the request made in showProvider; when handlePermissionResult returns false,
     * navigateUp leaves the provider.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            permissionRequested = true;
            if (!MainActivity.getStoragePermission().handlePermissionResult(getContext(), requestCode, permissions, grantResults)) {
                navigateUp();
            }
        }
    }

    /**
     * Registers again as the provider's listener and picks the view to show. On a new dialog,
     * provider 1 at the local root shows the provider list, and an enabled known provider is
     * opened. Otherwise the list is shown, and in managed setups with nothing enabled the dialog
     * closes with a toast. After recreation, providers_list_visible decides between reopening the
     * provider and showing the list.
     */
    @Override
    public void onResume() {
        DalvavioTrace.debug("UploadFolderSelectionDialog", "onResume()");
        super.onResume();
        if (providerId != -1) {
            StorageProvider.getProvider(providerId).addListener(this, "UploadFolderSelectionDialog");
        }
        updateDisplayRotation();
        if (savedState == null) {
            boolean locIsManaged = ManagedPrefs.isProviderEnabled(MainActivity.getAppContext(), StorageProviderEnum.getStorageProviderById(providerId));

            boolean showProviderList = false;
            if ((providerId == 1)
                    && (folderPath != null) && (folderPath.equalsIgnoreCase(StorageProvider.getLocalProvider().getRootPath()))) {
                showProviderList = true;
            }
            if (showProviderList && (providersList != null)) {
                providersList.setVisibility(View.VISIBLE);
            } else if (providerId > -1 && locIsManaged) {
                showProvider(providerId, dialogView);
            } else if (providersList != null) {
                providersList.setVisibility(View.VISIBLE);
                if (ManagedStatus.isManagedFlagSet() || ManagedStatus.isSswEnabled()) {
                    if ((providerId == -1) && (!ManagedPrefs.isProviderEnabled(getActivity(), StorageProviderEnum.PROVIDER_LOCAL)) && (!hasAnyEnabledProvider())) {
                        Toast.makeText(getActivity(), R.string.no_storageprovider_enabled, Toast.LENGTH_LONG).show();
                        dismiss();
                    }
                }
            }
        } else {
            if (!savedState.getBoolean("providers_list_visible", true)) {
                showProvider(providerId, dialogView);
            } else if (providersList != null) {
                providersList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Saves the keys that restoreState and onResume read back; scroll state goes to the static
     * maps, not to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("folder", folderPath);
        outState.putString("pathtobeshown", displayPath);
        outState.putInt("provider", providerId);
        outState.putInt("filelistrotation", rotation);

        if (providersList != null) {
            outState.putBoolean("providers_list_visible", providersList.getVisibility() == View.VISIBLE);
        } else {
            outState.putBoolean("providers_list_visible", false);
        }

        saveScrollPosition();
    }

    /**
     * Stopping tells the provider to stop its activity work, removes this listener by its tag, and
     * may disconnect through stopWatchingFolder.
     */
    @Override
    public void onStop() {
        DalvavioTrace.debug("UploadFolderSelectionDialog", "onStop()");
        super.onStop();

        if (providerId > -1) {
            StorageProvider provider = StorageProvider.getProvider(providerId);
            provider.onActivityStop();
            StorageProvider.getProvider(providerId).removeListener("UploadFolderSelectionDialog");
        }
        stopWatchingFolder();
    }

    /**
     * When set, showFilesForProvider shows a connecting message without requesting a listing;
     * onFilesLoaded sets it back to false.
     */
    private boolean connecting = false;

    /**
     * Receives the naming dialog's answer. Code 20 with a name creates the folder inside the
     * current folder through provider.listFolder; any other answer restores OK to its earlier
     * state.
     */
    private class NewFolderResultHandler extends ResultReceiver {
        private final boolean wasOkButtonEnabled;

        NewFolderResultHandler(Handler handler, boolean wasOkButtonEnabled) {
            super(handler);
            this.wasOkButtonEnabled = wasOkButtonEnabled;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == 20 && resultData.containsKey("RESULT_BUNDLE_KEY_FOLDER_NAME")) {
                String folderName = resultData.getString("RESULT_BUNDLE_KEY_FOLDER_NAME");
                // Shows the progress wheel in place of the new-folder button until onFileUpdate
                // swaps them back.
                toggleLoadingState();

                final StorageProvider provider = StorageProvider.getProvider(providerId);
                provider.listFolder(AppUtils.ensureTrailingSeparator(folderPath), folderName, new FileListener() {
                            @Override
                            public void onRefresh() {
                                DialogFragment f = (DialogFragment) MainActivity.getMainFragmentManager().findFragmentByTag("NewFolderDialogFragment");
                                if (f != null) {
                                    ((NewFolderDialogFragment) f).showFolderExistsError();
                                }
                            }

                            @Override
                            public void onFileUpdate(boolean success, final FileInfo fileInfo) {
                                // This runs on success and on failure: OK is enabled, the wheel is
                                // hidden and the naming dialog is closed.
                                okButton.setEnabled(true);
                                toggleLoadingState();
                                DialogFragment f = (DialogFragment) MainActivity.getMainFragmentManager().findFragmentByTag("NewFolderDialogFragment");
                                if (f != null) {
                                    f.dismiss();
                                }
                                if (success) {
                                    // The new folder is added to this dialog's list and, if that
                                    // listener is registered, to FileListFragment's.
                                    provider.getListener("UploadFolderSelectionDialog").onFileRemoved(fileInfo);
                                    StorageProvider.FileListListener listener = provider.getListener("FileListFragment");
                                    if (listener != null) {
                                        listener.onFileRemoved(fileInfo);
                                    }

                                    // The current path is normalised as in
                                    // SubmitSelectionListener, with provider 2's empty path
                                    // treated as "/" and provider 12 using its root path. It is
                                    // then compared with the new folder's parent, and only a match
                                    // opens the new folder.
                                    String selectedPath = currentFileInfo.getProviderPath();
                                    if (providerId == 2 && selectedPath.isEmpty()) {
                                        selectedPath = File.separator;
                                    }

                                    if (providerId == 1) {
                                        String localStorageRootPath = StorageProvider.getProvider(1).getRootPath();
                                        if (!selectedPath.startsWith("/storage/removable")
                                                && !selectedPath.startsWith("/storage/extSdCard")
                                                && !selectedPath.startsWith(localStorageRootPath)
                                                && !selectedPath.equalsIgnoreCase(File.separator)) {
                                            selectedPath = localStorageRootPath + selectedPath;
                                        }
                                    }

                                    if (providerId == 12) {
                                        String secureLocalStorageRootPath = StorageProvider.getProvider(12).getRootPath();
                                        if (!selectedPath.startsWith(secureLocalStorageRootPath)) {
                                            selectedPath = secureLocalStorageRootPath + selectedPath;
                                        }
                                    }
                                    if ((AppUtils.ensureSurroundingSeparators(selectedPath).equalsIgnoreCase(AppUtils.ensureSurroundingSeparators(fileInfo.getParentPath())))) {
                                        openFolder(fileInfo);
                                    }
                                }
                            }
                        }
                );
            } else {
                okButton.setEnabled(wasOkButtonEnabled);
            }
        }
    }

    /**
     * OK handler: remembers the current folder as the provider's start folder, builds the result
     * with the provider id, the normalised folder path and the display path, sends code 20 and
     * dismisses.
     */
    private class SubmitSelectionListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            StorageProvider provider = StorageProvider.getProvider(providerId);
            // The start folder is saved before the normalising below, so it keeps the raw provider
            // path.
            String lastStartFolder = currentFileInfo.getProviderPath();
            provider.saveLastStartFolder(lastStartFolder, displayPath, providerId, currentFileInfo.mName);
            Bundle result = new Bundle();
            result.putInt("provider", providerId);

            String selectedPath = currentFileInfo.getProviderPath();

            String localStorageRootPath = StorageProvider.getProvider(1).getRootPath();

            // Provider 1 paths outside the local root, removable storage and "/" get the local
            // root in front. Provider 12 paths outside dalvavioFilesDir get its root in front. For
            // provider 7, "/" becomes the provider root.
            if (providerId == 1) {
                if (!selectedPath.startsWith("/storage/removable")
                        && !selectedPath.startsWith("/storage/extSdCard")
                        && !selectedPath.startsWith(localStorageRootPath)
                        && !selectedPath.equalsIgnoreCase(File.separator)) {
                    selectedPath = localStorageRootPath + selectedPath;
                }
            }

            if (providerId == 12) {
                if (!selectedPath.startsWith(SecureLocalStorageProvider.dalvavioFilesDir.getAbsolutePath())) {
                    selectedPath = StorageProvider.getProvider(providerId).getRootPath() + selectedPath;
                }
            }
            if ((providerId == 7)
                    &&
                    (selectedPath.equalsIgnoreCase("/"))) {
                selectedPath = StorageProvider.getProvider(providerId).getRootPath();
            }
            result.putString("folder", selectedPath);
            result.putString("pathtobeshown", displayPath);
            resultReceiver.send(20, result);
            dismiss();
        }
    }
}
