/*
 * Builds and shows a dialog describing one file's encryption state, key, location, size,
 * modification time and sharing, offline and clipboard permissions. onCreateDialog reads the
 * FileInfo and error code from the fragment arguments. findViews caches the views and wires the
 * info-field listener. collectDetails turns the FileInfo into a FileDetailsState and may start an
 * asynchronous parent-folder lookup that later writes into that same state and the path view. One
 * of three apply methods then sets the state icon and text and may overwrite key fields, and
 * bindDetails copies the state into the views. Tapping the state icon either decrypts the file or
 * opens key selection to encrypt it.
 */
package com.dalvavio.smenc.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.RecursiveFileDecrypter;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.provider.googledrive.GoogleDriveFolderNameTask;
import com.dalvavio.smenc.provider.onedrivegraph.OneDriveGraphStorageProvider;
import com.dalvavio.smenc.ui.FileListEntry;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AppUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The purpose of the dialog is to display the details of a file.
 */
public class FileDetailsDialogFragment extends DialogFragment {

    /** date format for file modification property */
    private DateFormat dateFormat;
    /** time format for file modification property */
    private DateFormat timeFormat;

    /**
     * Holds the views of the file detail dialog.
     */
    class FileDetailsViews {
        /**
         * Title views inside the included section headers; bindDetails gives them fixed headings.
         */
        TextView encryptionHeader;
        TextView fileInfoHeader;
        /**
         * DLP header container and section body, both hidden in onCreateDialog when neither the
         * managed flag nor SSW is set.
         */
        View dlpHeaderView;
        TextView dlpHeaderTitle;
        View dlpLayout;
        /** textview displaying the encryption state */
        TextView stateText;
        /** imageview displaying the encryption state */
        ImageView stateIcon;
        /** textview for the guid of the encryption key */
        TextView guidText;
        /** textview for the name of the encryption key */
        TextView keyNameText;
        /** textview for the fully qualified name of the encryption key */
        TextView keyFullNameText;
        /** textview for the type of the key */
        TextView keyTypeText;
        /** textview for file name */
        TextView fileNameText;
        /** textview for storage provider */
        TextView providerText;
        /** textview for file path */
        TextView pathText;
        /** textview label for path (folder, parent folder) */
        TextView pathLabelText;
        /** textview for file size */
        TextView sizeText;
        /** textview for file modification date */
        TextView modifiedText;
        /** textview label for key in keystore */
        TextView keystoreText;
        /**
         * Permission indicators that bindDetails sets to a green check when the matching state
         * flag is true and to a permission-off icon otherwise.
         */
        ImageView shareIcon;
        ImageView favorizeIcon;
        ImageView clipboardIcon;

        /**
         * Instances are only created by findViews in the enclosing fragment.
         */
        private FileDetailsViews() {}
    }

    /**
     * Holds the details of the file shown in the dialog.
     */
    class FileDetailsState {
        /**
         * Defaults describe an unencrypted file with no key information, and "-" is the
         * placeholder for any detail collectDetails cannot fill, for example when fileInfo is
         * null.
         */
        boolean isEncrypted = false;
        boolean isHtml5Encrypted = false;
        String fileSize = "-";
        String keyName = "-";
        String keyFullName = "-";
        String keyGuid = "-";
        String keyType = "-";
        /**
         * Only overwritten for encrypted files, where the key name decides between a local key and
         * an SGN key.
         */
        boolean isLocalKey = true;
        /**
         * Permissions start as allowed and are overwritten in collectDetails from DLP metadata or
         * from the FileInfo flags.
         */
        boolean clipboardAllowed = true;
        boolean favorizeAllowed = true;
        boolean shareAllowed = true;
        /**
         * Falls back to the moment the state is created, so a file without provider or favorites
         * metadata shows the current date and time.
         */
        long lastModified = Calendar.getInstance().getTimeInMillis();
        boolean keyInKeystore = false;
        /**
         * Stays empty when no FileInfo is available.
         */
        String fileName = "";
        String providerName = "-";
        /**
         * isCorporateDoc is set for provider id 8, isLocalVault for provider id 12, and
         * isCorporateDocKey when the key guid equals the literal "CorporateDocumentsKey".
         */
        boolean isCorporateDoc = false;
        boolean isLocalVault = false;
        boolean isCorporateDocKey = false;
        /**
         * May be replaced after bindDetails has run, when an asynchronous parent-folder lookup
         * completes.
         */
        String parentPath = "-";

        /**
         * Instances are only created by collectDetails in the enclosing fragment.
         */
        private FileDetailsState() {}
    }

    /**
     * Returns a new base instance of this fragment to set up its dialog.
     *
     * @param folder The file whose details shall be shown
     * @param jbError The error status reported for the file
     */
    public static FileDetailsDialogFragment newInstance(FileInfo folder, int jbError) {
        // Passes the file and error code through the argument bundle so onCreateDialog can read
        // them back, including when the fragment is recreated.
        FileDetailsDialogFragment fragment = new FileDetailsDialogFragment();
        Bundle args = new Bundle();
        args.putInt("JBERROR", jbError);
        args.putSerializable("fileinfo", folder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // jbError defaults to 0 when absent, so only an explicit 33 selects the peek-not-supported
        // branch for unencrypted files.
        FileInfo fileInfo = (FileInfo) getArguments().getSerializable("fileinfo");
        int jbError = getArguments().getInt("JBERROR", 0);
        // Inflated without a parent because the AlertDialog supplies its own container through
        // setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_file_detail, null);

        // findViews must run before collectDetails, which sets the path label and hands the views
        // to asynchronous callbacks that update the path text.
        FileDetailsViews views = findViews(fileInfo, view);
        FileDetailsState state = collectDetails(fileInfo, views);

        // The HTML5 check comes first, so a file that reports both flags is shown as HTML5
        // encrypted and its collected key details are reset.
        if (state.isHtml5Encrypted) {
            applyHtml5State(views, state);
        } else if (state.isEncrypted) {
            applyEncryptedState(fileInfo, views, state);
        } else { // when file is not encrypted
            applyUnencryptedState(fileInfo, jbError, views, state);
        } // if

        // Runs after the apply methods because they overwrite key fields in state that bindDetails
        // then displays.
        bindDetails(views, state);

        // hide DLP layout if not managed
        if (!ManagedStatus.isManagedFlagSet() && !ManagedStatus.isSswEnabled() ) {
            views.dlpHeaderView.setVisibility(View.GONE);
            views.dlpLayout.setVisibility(View.GONE);
        } // if

        // create dialog
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(view);
        // The OK button only dismisses the dialog, and no result is returned to the caller.
        alertDialogBuilder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return alertDialogBuilder.create();
    }

    /**
     * Shows a locked icon and resets every key field to "-", so no key name, guid or type is shown
     * for HTML5-encrypted files.
     */
    private void applyHtml5State(FileDetailsViews views, FileDetailsState state) {
        views.stateIcon.setImageResource(R.drawable.ic_lock_closed_100dp);
        AppUtils.tintImageView(getContext(), views.stateIcon, R.color.dna_PMS_368);
        views.stateText.setText(R.string.file_html5_encrypted);

        state.keyFullName = "-";
        state.keyName = "-";
        state.keyGuid = "-";
        state.keyType = "-";
    }

    /**
     * Chooses the state icon, tint and text for an encrypted file. The corporate-documents key is
     * shown as the device key, and for any other key the keystore line is shown. Whether the key
     * is in the keystore picks the normal or amber tint, and whether the device is managed decides
     * if the icon becomes clickable.
     */
    private void applyEncryptedState(
            FileInfo fileInfo, FileDetailsViews views, FileDetailsState state) {
        if (state.isCorporateDocKey) {
            views.stateIcon.setImageResource(R.drawable.ic_lock_closed_100dp);
            AppUtils.tintImageView(getContext(), views.stateIcon, R.color.dna_PMS_368 );
            if (state.isCorporateDoc) {
                views.stateText.setText(R.string.file_corpdoc_encrypted);
            } else {
                views.stateText.setText(R.string.file_securestorage_not_encrypted);
                // The file is encrypted with the corporate key, so the listener's decrypt branch
                // is skipped and a tap opens key selection instead.
                views.stateIcon.setOnClickListener(new EncryptionImageClickListener(fileInfo));
            } // if
            // The corporate-documents key has no readable name or guid, so all three text fields
            // show the localized device-key label.
            state.keyFullName = getString(R.string.device_key);
            state.keyName = getString(R.string.device_key);
            state.keyGuid = getString(R.string.device_key);
            state.keyType = "-";
        } else {
            views.stateIcon.setImageResource(R.drawable.ic_lock_closed_100dp);
            AppUtils.tintImageView(getContext(), views.stateIcon, R.color.dna_PMS_368);
            views.stateText.setText(R.string.file_encrypted);
            views.keystoreText.setVisibility(View.VISIBLE);

            if (state.keyInKeystore) {
                AppUtils.tintImageView(getContext(), views.stateIcon, R.color.dna_PMS_368);
                views.keystoreText.setText(R.string.key_is_in_keystore_managed);

                // A tap-to-decrypt action and the unmanaged wording are offered only for local
                // keys on a device where neither the managed flag nor SSW is set; otherwise the
                // managed message stays and the icon is not clickable.
                if(state.isLocalKey) {

                    if(!ManagedStatus.isManagedFlagSet() && !ManagedStatus.isSswEnabled()) {
                        views.keystoreText.setText(R.string.key_is_in_keystore_unmanaged);
                        // clicking the icon decrypts the file
                        views.stateIcon.setOnClickListener(new EncryptionImageClickListener(fileInfo));
                    } // if
                } // if
            } else {
                // An amber tint marks a key missing from the keystore, so the file cannot be
                // opened with a local key.
                AppUtils.tintImageView(getContext(), views.stateIcon, R.color.intercept_x_item_amber);
                views.keystoreText.setText(R.string.key_is_not_in_keystore_managed);

                if(state.isLocalKey) {

                    if(!ManagedStatus.isManagedFlagSet() && !ManagedStatus.isSswEnabled()) {
                        views.keystoreText.setText(R.string.key_is_not_in_keystore_unmanaged);
                        // clicking the icon decrypts the file
                        views.stateIcon.setOnClickListener(new EncryptionImageClickListener(fileInfo));
                    } // if
                } // if
            } // if
        } // if
    }

    /**
     * Handles unencrypted files in three cases. A corporate document shows a locked icon, error
     * code 33 shows a neutral open lock naming the provider, and any other file shows an
     * alert-tinted open lock. Only the last case makes the icon clickable to start encryption, and
     * the keystore line is hidden in every case.
     */
    private void applyUnencryptedState(
            FileInfo fileInfo, int jbError, FileDetailsViews views, FileDetailsState state) {
        if (state.isCorporateDoc) {
            views.stateIcon.setImageResource(R.drawable.ic_lock_closed_100dp);
            AppUtils.tintImageView(getContext(), views.stateIcon, R.color.dna_PMS_368 );
            views.stateText.setText(R.string.file_corpdoc_not_encrypted);
        } else if ( jbError == 33) {
            // the provider does not support peeking into the file
            views.stateIcon.setImageResource(R.drawable.ic_lock_open_100dp);
            AppUtils.tintImageView(getContext(), views.stateIcon, R.color.dalvavioSecondaryText);
            // The format string receives the provider name from collectDetails, which is "-" when
            // the provider id is unknown.
            views.stateText.setText(String.format(getString(R.string.peek_not_supported), state.providerName));
        } else {
            views.stateIcon.setImageResource(R.drawable.ic_lock_open_100dp);
            AppUtils.tintImageView(getContext(), views.stateIcon, R.color.intercept_x_item_alert);
            views.stateText.setText(R.string.file_tap_to_encrypt);
            // The file is not encrypted, so the listener's else branch opens key selection to
            // encrypt it.
            views.stateIcon.setOnClickListener(new EncryptionImageClickListener(fileInfo));
        } // if

        views.keystoreText.setVisibility(View.GONE);
    }

    /**
     * Looks up every view once and attaches one shared InfoFieldClickListener to eight text
     * fields; the key type field gets none. The section headers are included layouts that share
     * the id list_header_title, so each title is found inside its own header container.
     */
    private FileDetailsViews findViews(FileInfo fileInfo, View view) {
        FileDetailsViews views = new FileDetailsViews();
        views.encryptionHeader = view.findViewById(R.id.encryption_header).findViewById(R.id.list_header_title);
        views.fileInfoHeader = view.findViewById(R.id.fileinfo_header).findViewById(R.id.list_header_title);
        views.dlpHeaderView = view.findViewById(R.id.dlp_header);
        views.dlpHeaderTitle = views.dlpHeaderView.findViewById(R.id.list_header_title);
        views.dlpLayout = view.findViewById(R.id.dlp_layout);
        views.stateText = view.findViewById(R.id.tv_encryption_state);
        views.stateIcon = view.findViewById(R.id.iv_encryption_state);
        views.guidText = view.findViewById(R.id.tv_guid);
        views.keyNameText = view.findViewById(R.id.tv_key);
        views.keyFullNameText = view.findViewById(R.id.tv_key_full);
        views.keyTypeText = view.findViewById(R.id.tv_key_type);
        views.fileNameText = view.findViewById(R.id.tv_filename);
        views.providerText = view.findViewById(R.id.tv_provider);
        views.sizeText = view.findViewById(R.id.tv_filesize);
        views.modifiedText = view.findViewById(R.id.tv_modification);
        views.keystoreText = view.findViewById(R.id.tv_key_in_keystore);
        views.pathText = view.findViewById(R.id.tv_path);
        views.pathLabelText = view.findViewById(R.id.label_path);
        views.shareIcon = view.findViewById(R.id.iv_share);
        views.favorizeIcon = view.findViewById(R.id.iv_favorize);
        views.clipboardIcon = view.findViewById(R.id.iv_clipboard);

        InfoFieldClickListener clickListener = new InfoFieldClickListener(fileInfo);
        views.guidText.setOnClickListener(clickListener);
        views.fileNameText.setOnClickListener(clickListener);
        views.providerText.setOnClickListener(clickListener);
        views.pathText.setOnClickListener(clickListener);
        views.keyFullNameText.setOnClickListener(clickListener);
        views.keyNameText.setOnClickListener(clickListener);
        views.sizeText.setOnClickListener(clickListener);
        views.modifiedText.setOnClickListener(clickListener);
        return views;
    }

    /**
     * Creates the user's locale-dependent date and time formats on first use and caches them in
     * the fragment fields. It joins both parts as "date - time" and needs an attached context.
     */
    private String formatDateTime(Date modTime) {
        if (dateFormat == null) {
            dateFormat = android.text.format.DateFormat.getDateFormat(getContext());
        }
        if (timeFormat == null) {
            timeFormat = android.text.format.DateFormat.getTimeFormat(getContext());
        }
        return dateFormat.format(modTime) + " - " + timeFormat.format(modTime);
    }

    /**
     * Replaces a known storage prefix with a localized name, checking the downloads path before
     * the app files directory. For example, the files directory path followed by "/docs" becomes
     * the vault name followed by "/docs", and paths with neither prefix are returned unchanged.
     */
    private String localizePath(String path) {
        if (path.startsWith(SecureLocalStorageProvider.downloadsPath)) {
            String downloads = getContext().getString(R.string.downloads);
            path = path.replaceFirst(SecureLocalStorageProvider.downloadsPath, downloads);
        } else if (path.startsWith(SecureLocalStorageProvider.dalvavioFilesDir.getAbsolutePath())) {
            String localVault = getContext().getString(R.string.secure_local_storage_vault_name);
            path = path.replaceFirst(SecureLocalStorageProvider.dalvavioFilesDir.getAbsolutePath(), localVault);
        } // if
        return path;
    }

    /**
     * Fills a FileDetailsState from the FileInfo and returns the defaults when fileInfo is null.
     * It also sets the path label directly, and for providers 4 and 7 it starts a lookup that sets
     * parentPath and the path view when it completes.
     */
    private FileDetailsState collectDetails(FileInfo fileInfo, FileDetailsViews views) {
        FileDetailsState state = new FileDetailsState();
        if (fileInfo != null) {
            int providerId = fileInfo.getProviderId();
            state.isCorporateDoc = providerId == 8;
            state.isLocalVault = providerId == 12;
            // The provider name stays "-" when the id does not map to a known provider.
            StorageProviderEnum storageProvider = StorageProviderEnum.getStorageProviderById(providerId);
            if (storageProvider != null) {
                state.providerName = storageProvider.getCorrectWebDavNameString(getContext());
            }
            state.fileName = fileInfo.mName;
            if (state.isCorporateDoc) {
                // Corporate documents use their category as the parent, labelled as a single
                // parent folder.
                state.parentPath = fileInfo.getCategory();
                views.pathLabelText.setText(R.string.parent_folder);
            } else if (providerId == 4
                    && fileInfo.getParentPath() != null) {
                // Google drive uses ids for the path related to the parent.
                views.pathLabelText.setText(R.string.parent_folder);
                // When the parent path is only the root separator, the parent id is taken from the
                // provider metadata first, then from the favorites metadata, and the separator is
                // kept if neither has one.
                String parentId = fileInfo.getParentPath();
                if (parentId == null || parentId.equals(File.separator)) {
                    if (fileInfo.getProviderMetaData() != null
                            && fileInfo.getProviderMetaData().getParentId() != null) {
                        parentId = fileInfo.getProviderMetaData().getParentId();
                    } else if (fileInfo.getFavoritesMetaData() != null
                            && fileInfo.getFavoritesMetaData().getParentId() != null) {
                        parentId = fileInfo.getFavoritesMetaData().getParentId();
                    } // if
                }
                // The callback writes both the state and the view, because by the time it fires
                // bindDetails has usually already shown the placeholder path.
                GoogleDriveFolderNameTask googleDriveFolderNameTask
                        = new GoogleDriveFolderNameTask(parentId, new StorageProvider.MessageCallback() {
                    @Override
                    public void onMessage(String message) {
                        state.parentPath = message;
                        views.pathText.setText(message);
                    }
                });
                googleDriveFolderNameTask.runAsync(true, new Void[0]);
            } else if (providerId == 7) {
                // OneDrive Graph uses ids for the path related to the parent.
                views.pathLabelText.setText(R.string.parent_folder);
                // The parent is only fetched when the provider registered under id 7 is a
                // OneDriveGraphStorageProvider; otherwise the path stays "-" under the
                // parent-folder label.
                StorageProvider storageProvider1
                        = StorageProvider.getProvider(7);
                if (storageProvider1 instanceof OneDriveGraphStorageProvider) {
                    String parentId = fileInfo.getParentPath();
                    if (parentId == null || parentId.equals(File.separator)) {
                        if (fileInfo.getProviderMetaData() != null
                                && fileInfo.getProviderMetaData().getParentId() != null) {
                            parentId = fileInfo.getProviderMetaData().getParentId();
                        } else if (fileInfo.getFavoritesMetaData() != null
                                && fileInfo.getFavoritesMetaData().getParentId() != null) {
                            parentId = fileInfo.getFavoritesMetaData().getParentId();
                        } // if
                    }
                    ((OneDriveGraphStorageProvider)storageProvider1)
                            .fetchItem(parentId, fileInfo.getDriveId(),
                                    new ParentFolderCallback(this, state, views));
                }
            } else if (state.isLocalVault) {
                views.pathLabelText.setText(R.string.parent_folder);
                // Local vault paths are shown with their storage prefix replaced by a localized
                // name.
                state.parentPath = localizePath(fileInfo.getParentPath());
            } else {
                // Other providers show the raw parent path from the FileInfo.
                state.parentPath = fileInfo.getParentPath();
            } // if
            state.isEncrypted = fileInfo.isEncrypted();
            state.isHtml5Encrypted = fileInfo.isHTML5Encrypted();

            FileMetaData metaData = fileInfo.getProviderMetaData();
            FileMetaData favoritesMetaData = fileInfo.getFavoritesMetaData();

            if (state.isEncrypted) {
                // When the full key name is null, the short key name stays "-".
                state.keyFullName = fileInfo.getKeyName();
                if(state.keyFullName != null) {
                    state.keyName = EncryptedFile.baseName(state.keyFullName);
                } // if
                state.keyGuid = fileInfo.getKeyGuid();

                state.isCorporateDocKey = "CorporateDocumentsKey".equals(state.keyGuid);

                // Looks up the key by guid in the key store; any non-null result counts as
                // present.
                state.keyInKeystore = JBKeyStore.getEncryptionKey(state.keyGuid) != null;
                // The key type is derived from the key name: a local address gives "Local", and
                // anything else gives "SGN" and marks the key as not local.
                if (EncryptedFile.isLocalAddress(fileInfo.getKeyName())) {
                    state.isLocalKey = true;
                    state.keyType = "Local";
                } else {
                    state.isLocalKey = false;
                    state.keyType = "SGN";
                } // if
            } // if

            // Provider metadata takes precedence over favorites metadata for size and date. DLP
            // permissions are read from the metadata only for provider 8, the corporate-document
            // provider.
            if (metaData != null) {
                state.fileSize = FileListEntry.formatSize(metaData.getSize(), getActivity());
                state.lastModified = metaData.getLastModificationDate();
                if (providerId == 8) {
                    state.clipboardAllowed = metaData.getDlpCopyToClipboard();
                    state.favorizeAllowed = metaData.getDlpSaveOffline();
                    state.shareAllowed = metaData.getDlpShareAllowed();
                } // if
            } else if (favoritesMetaData != null) {
                state.fileSize = FileListEntry.formatSize(favoritesMetaData.getSize(), getActivity());
                state.lastModified = favoritesMetaData.getLastModificationDate();
            } // if

            // Every non-corporate file takes its permissions from the FileInfo flags, replacing
            // the defaults.
            if (!state.isCorporateDoc) {
                state.shareAllowed = fileInfo.isViewingWithThirdPartyAllowed();
                state.favorizeAllowed = fileInfo.isFavorizeAllowed();
                state.clipboardAllowed = fileInfo.isClipboardAllowed();
            } // if
            // always allow the clipboard for KeePass files
            FileType fileType = FileType.getFileTypeForPath(fileInfo.mName);
            // Checked last, so it overrides both the DLP metadata and the FileInfo clipboard flag.
            if (fileType.equals(FileType.FILETYPE_KEEPASS)) {
                state.clipboardAllowed = true;
            } // if
        } // if
        return state;
    }

    /**
     * Copies the collected state into the views. The path text may be replaced afterwards by an
     * asynchronous parent-folder lookup.
     */
    private void bindDetails(FileDetailsViews views, FileDetailsState state) {
        views.encryptionHeader.setText(R.string.encryption);
        views.fileInfoHeader.setText(R.string.file_information);
        views.guidText.setText(state.keyGuid);
        views.keyNameText.setText(state.keyName);
        views.keyFullNameText.setText(state.keyFullName);
        views.keyTypeText.setText(state.keyType);
        views.fileNameText.setText(state.fileName);
        views.providerText.setText(state.providerName);
        views.pathText.setText(state.parentPath);
        views.sizeText.setText(state.fileSize);
        // The stored modification time is epoch milliseconds, converted to a Date for formatting.
        Calendar modCal = Calendar.getInstance();
        modCal.setTimeInMillis(state.lastModified);
        views.modifiedText.setText(formatDateTime(modCal.getTime()));

        views.dlpHeaderTitle.setText(R.string.dlp_rules);
        views.shareIcon.setImageResource(state.shareAllowed ?
                R.drawable.ic_check_circle_green_16dp :
                R.drawable.ic_permission_off_16dp);
        views.favorizeIcon.setImageResource(state.favorizeAllowed ?
                R.drawable.ic_check_circle_green_16dp :
                R.drawable.ic_permission_off_16dp);
        views.clipboardIcon.setImageResource(state.clipboardAllowed ?
                R.drawable.ic_check_circle_green_16dp :
                R.drawable.ic_permission_off_16dp);
    }

    /**
     * View.OnClickListener on the encryption state icon: decrypts an encrypted file or lets the
     * user choose a key to encrypt it.
     */
    class EncryptionImageClickListener implements View.OnClickListener {

        /** The FileInfo object of the displayed file. */
        private final FileInfo fileInfo;

        /**
         * @param fileInfo The FileInfo object
         */
        EncryptionImageClickListener(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        } // EncryptionImageClickListener()

        @Override
        public void onClick(View v) {
            // Decryption is offered only for an encrypted file whose key is not the
            // corporate-documents key. Every other case, including an unencrypted file, opens key
            // selection to encrypt.
            if (this.fileInfo.isEncrypted() && !"CorporateDocumentsKey".equals(fileInfo.getKeyGuid())) {
                // The decrypter is given a single-element list holding this file and its provider
                // id.
                List<FileInfo> files = new ArrayList<>();
                files.add(this.fileInfo);
                RecursiveFileDecrypter decrypter =
                        new RecursiveFileDecrypter(files, this.fileInfo.getProviderId());
                // The first decrypt step starts 200 ms later on the current thread's handler,
                // while the details dialog is dismissed right away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        decrypter.decryptNext();
                    }
                }, 200);
                getDialog().dismiss();
            } else {
                // A ResultReceiver built on a Handler delivers the key choice on the thread that
                // created it, here the UI thread.
                SelectEncryptionKeyDialogFragment ekdf = SelectEncryptionKeyDialogFragment.newInstance(false, false, new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if(resultData != null) {
                            // The dialog is dismissed only when a KEY_GUID result arrives; a guid
                            // that does not resolve to a stored key closes it without starting
                            // encryption.
                            if(resultData.containsKey("KEY_GUID")) {
                                String guid = resultData.getString("KEY_GUID");
                                EncryptionKey key = JBKeyStore.getEncryptionKey(guid);
                                if (key != null) {
                                    // The request flags are set before ENCRYPT_START is sent, so
                                    // the file is marked as requested and not delayed when the
                                    // event is handled.
                                    fileInfo.setEncryptionRequested(true);
                                    fileInfo.setEncryptionDelayed(false);
                                    fileInfo.sendEvent(FileEvent.ENCRYPT_START, key, null);
                                } // if
                                getDialog().dismiss();
                            } // if
                        } // if
                    } // onReceiveResult()
                });
                ekdf.showDialog(MainActivity.getMainFragmentManager());
            } // if
        } // onClick()
    } // EncryptionImageClickListener


    /**
     * View.OnClickListener to detect touch events on an info field and reveal its text as an alert
     * dialog.
     */
    class InfoFieldClickListener implements View.OnClickListener {

        /** The FileInfo object of the displayed file. */
        private final FileInfo fileInfo;

        /**
         * @param fileInfo The FileInfo object
         */
        public InfoFieldClickListener(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        } // InfoFieldClickListener()

        @Override
        public void onClick(View v) {
            // Falls back to "-" when the clicked view is not a TextView.
            String text = "-";
            if (v instanceof TextView) {
                text = ((TextView) v).getText().toString();
            } // if
            String title = "";
            // The title is chosen by the clicked view's id; an unlisted id leaves it empty, but
            // the text is still shown.
            switch (v.getId()) {
                case R.id.tv_guid:
                    title = getString(R.string.key_label, getString(R.string.key_guid));
                    break;
                case R.id.tv_key:
                    title = getString(R.string.key_label, getString(R.string.key_name));
                    break;
                case R.id.tv_key_full:
                    title = getString(R.string.key_label, getString(R.string.key_name_qualified));
                    break;
                case R.id.tv_path:
                    String folder = getString(R.string.parent_folders);
                    int providerId = fileInfo.getProviderId();
                    // Providers 7, 4 and 8 get the singular "parent folder" title, matching the
                    // label collectDetails sets for them; all others use the plural form.
                    if (providerId == 7
                            || providerId == 4
                            || providerId == 8) {
                        folder = getString(R.string.parent_folder);
                    } // if
                    title = getString(R.string.file_label, folder);
                    break;
                case R.id.tv_provider:
                    title = getString(R.string.file_label, getString(R.string.label_provider));
                    break;
                case R.id.tv_filename:
                    title = getString(R.string.file_label, getString(R.string.filename));
                    break;
                case R.id.tv_filesize:
                    title = getString(R.string.file_label, getString(R.string.file_size));
                    break;
                case R.id.tv_modification:
                    title = getString(R.string.file_label, getString(R.string.last_modification));
                    break;
                default:
                    break;
            } // switch()

            AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(getContext());
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(text);
            alertDialogBuilder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Opens a separate alert on top of the details dialog, showing the field's full text,
            // which may be truncated in the layout.
            alertDialogBuilder.show();
        } // onClick()
    } // InfoFieldClickListener

    /**
     * Shows the dialog under a fixed fragment tag.
     */
    public void showDialog(FragmentManager fragmentManager) {
        this.show(fragmentManager, "FileDetailsDialogFragment");
    }

} // FileDetailsDialogFragment
