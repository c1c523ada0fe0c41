/*
 * Shows one FileInfo as a list row and redraws it each time that FileInfo notifies its observers.
 * setFileInfo registers the row as an Observer. Each redraw goes through updateViewForFileInfo,
 * which sets the name, icons, badges, details and name style, then switches on the file state.
 * Progress states inflate a progress area with a cancel button. ENTER_PASSPHRASE inflates a
 * passphrase area whose PassphraseWatcher writes each edit back into the FileInfo and sends
 * PASSPHRASE_ENTERED on Done or Enter. The upload and favorite buttons follow the file state, its
 * storage provider and the managed-policy flags, and their clicks send FileEvents to the FileInfo
 * or call the provider.
 */
package com.dalvavio.smenc.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import com.dalvavio.jbase.ByteUtils;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.CorpDocPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.model.FileToken;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.FavoritesStorageProvider;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.ui.adapter.SectionFileListAdapter;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smenc.utils.DLPErrorHelper;
import com.dalvavio.smenc.utils.EncryptionProcessCounter;
import com.dalvavio.smenc.utils.FileInfoViews;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * Observes at most one FileInfo at a time. Views are found with findViewById on this row, and the
 * two action areas are ViewStubs that are only inflated when first needed.
 */
public class FileListEntry extends LinearLayout implements Observer {

    /**
     * The pattern adds thousands grouping and always exactly one decimal, so 1.5 prints as 1.5 and
     * 1536 as 1,536.0, using the default locale's separators.
     */
    private final static DecimalFormat sizeFormat = new DecimalFormat("#,##0.0");

    /**
     * Null until showPassphraseField inflates the passphrase stub. After that they are kept and
     * reused whenever the state returns to ENTER_PASSPHRASE.
     */
    private EditText passphraseEdit;
    private ImageButton clearButton;
    /**
     * Filled in only when showProgress inflates the progress stub, so code that hides the cancel
     * button checks it for null first.
     */
    private ProgressBar progressBar;
    private TextView progressLabel;
    private ImageView cancelButton;
    /**
     * Assigned on each updateIconsAndOverlays call that has a FileInfo. Until then they are null,
     * which is why hideUploadAndFavoriteButtons checks them.
     */
    private ImageView uploadButton;
    private ImageView favoriteButton;

    private FileInfo fileInfo;
    private SectionFileListAdapter.EntryClickListener listener;
    /**
     * Copied from FileInfo.mSelected in setFileInfo and from Boolean notifications in update.
     * While it is true, the next redraw hides the favorite and upload buttons.
     */
    private Boolean selected = false;
    /**
     * Static, so every row shares one value. showPassphraseField requests focus only while it is
     * true and sets it back to true after a skipped request; update also resets it to true for any
     * state other than ENTER_PASSPHRASE.
     */
    private static boolean requestFocusAllowed = true;
    /**
     * Set through setViewProvider. The values 0 and -3 add a tiny provider icon to the details
     * line and keep the upload button hidden; 0 also puts a separator before the category counter.
     */
    private int viewProvider;
    /**
     * The watcher attached to passphraseEdit, kept so it can be removed before a new one is
     * attached for another FileInfo.
     */
    private PassphraseWatcher passphraseWatcher;

    public FileListEntry(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Used by the move, copy and local-copy states. The null checks cover a row whose buttons were
     * never looked up.
     */
    private void hideUploadAndFavoriteButtons() {
        if (uploadButton != null)
            uploadButton.setVisibility(GONE);
        if (favoriteButton != null)
            favoriteButton.setVisibility(GONE);
    }

    /**
     * Formats a size in bytes as a human readable string (bytes, KB, MB or GB).
     */
    public static String formatSize(double size, Context context) {
        // Each branch divides by 1024 once more before picking a unit. For example, 1536 gives 1.5
        // KB and 1048576 gives 1.0 MB, while anything from 1024 GB up stays in GB, such as 2,048.0
        // GB. A non-breaking space keeps the number and unit together.
        String sizeUnit = null;
        // Below 1024 the long cast drops any fraction, so 512.9 prints as 512 bytes with no
        // decimal.
        if (size < 1024l) {
            size = (long) size;
            sizeUnit = Long.toString((long) size) + "\u00A0" + context.getString(R.string.size_byte);
        } else {
            size /= 1024;
            if (size < 1024) {
                sizeUnit = sizeFormat.format(size) + "\u00A0" + context.getString(R.string.size_kilo_byte);
            } else {
                size /= 1024;
                if (size < 1024) {
                    sizeUnit = sizeFormat.format(size) + "\u00A0" + context.getString(R.string.size_mega_byte);
                } else {
                    size /= 1024;
                    sizeUnit = sizeFormat.format(size) + "\u00A0" + context.getString(R.string.size_giga_byte);
                }
            }
        }
        return sizeUnit;
    }


    /**
     * Helper function to determine the InputMethodManager and hide the keyboard
     */
    private void hideKeyboard() {
        // The manager comes from the root view's context, and hiding uses the window token, so the
        // keyboard is closed for the window rather than for one particular field.
        InputMethodManager imm = (InputMethodManager) getRootView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getRootView().getApplicationWindowToken(), 0);
        }
    }

    /**
     * Hides both inflated action areas if they exist and undoes the disabling done by
     * showPassphraseField. Both show methods call it first, so at most one area is visible at a
     * time.
     */
    private void hideActionViews() {
        View actionLayout = findViewById(R.id.fileActionParentInflated);
        if (actionLayout != null) {
            actionLayout.setVisibility(GONE);
        }

        View actionPassphraseLayout = findViewById(R.id.fileActionParentInflated_pass);
        if (actionPassphraseLayout != null) {
            actionPassphraseLayout.setVisibility(View.GONE);
        }
        // The favorite button is reused and reset to disabled when entering
        // passphrase. We have to restore its state.
        ImageView favoriteButton = findViewById(R.id.fileListEntryFavoriteButton);
        if (favoriteButton != null) {
            // Only a visible button is re-enabled, which matches the condition under which
            // showPassphraseField disabled it.
            if (favoriteButton.getVisibility() == View.VISIBLE) {
                favoriteButton.setEnabled(true);
            }
        }
    }

    /**
     * Runs after FileInfoViews.updateInfoViews in a redraw. For provider-8 folders, the counter
     * text set here is therefore the last text written to the details view.
     */
    private void updateNameStyle() {
        TextView nameView = (TextView) findViewById(R.id.fileListEntryName);
        TextView detailsView = (TextView) findViewById(R.id.fileListEntryDetails);
        // Returns without any styling when either text view is missing from the layout.
        if (nameView == null || detailsView == null) {
            return;
        }
        // there is a 2nd line only for corporate docs (counter, timestamp)
        if (fileInfo.getProviderId() == 8) {
            // A provider-8 folder shows a category count. The count is read with a flag that is
            // true only when viewProvider is 0, so the same folder can show a different count in
            // that view.
            if (fileInfo.getFileType() == FileType.FILETYPE_DIRECTORY) {
                //categories: show counter + bold, if there are some
                int count = CorpDocPrefs.getCategoryCount(MainActivity.getAppContext(), fileInfo.getProviderPath(), viewProvider == 0);
                String text = null;
                // With viewProvider 0, the counter follows a " | " separator; otherwise the plural
                // string stands alone.
                if (viewProvider == 0) {
                    text = " | ";
                } else {
                    text = "";
                }
                text += getResources().getQuantityString(R.plurals.corp_doc_counter, count,
                        count);
                detailsView.setVisibility(VISIBLE);
                detailsView.setText(text);
                // A count of 0 resets the name and details to the normal look. Any positive count,
                // such as 3, makes both bold and colors the name.
                if (count == 0) {
                    detailsView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    TextViewCompat.setTextAppearance(nameView, android.R.style.TextAppearance_Medium);
                    nameView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.dalvavioPrimaryText));
                } else {
                    detailsView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    nameView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.ssw_icon_color));
                }
            } else {
                //file inside category
                long lastOpened = CorpDocPrefs.getTimestamp(MainActivity.getAppContext(), fileInfo.getProviderPath());
                // A file is highlighted when it has no stored timestamp or was modified after the
                // stored one. With lastOpened 100 and modification date 150 the name turns bold;
                // with lastOpened 150 and modification date 100 it stays normal.
                if (lastOpened == 0l || fileInfo.getProviderMetaData().getLastModificationDate() > lastOpened) {
                    nameView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.ssw_icon_color));
                    detailsView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                } else {
                    TextViewCompat.setTextAppearance(nameView, android.R.style.TextAppearance_Medium);
                    nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.dalvavioPrimaryText));
                    detailsView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
            }
        } else {
            //not corporate docs
            detailsView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            // The reset matters because setFileInfo can give this row another file, and a bold
            // style left over from a provider-8 file would otherwise remain.
            TextViewCompat.setTextAppearance(nameView, android.R.style.TextAppearance_Medium);
            nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.dalvavioPrimaryText));
        }
    }

    /**
     * Does nothing without a FileInfo. Otherwise it sets the icon and badges, wires the icon click
     * to selection, then settles the tiny provider icon, the upload button, the favorite button
     * and the sync overlay, in that order.
     */
    private void updateIconsAndOverlays() {

        if (fileInfo != null) {
            ImageView iconView = (ImageView) findViewById(R.id.fileListEntryIcon);
            ImageView iconBkgView = (ImageView) findViewById(R.id.entry_icon_bkg);
            FileInfoViews.setFileIcon(getContext(), fileInfo, iconView, iconBkgView);

            ImageView sharedFolderOverlayView = (ImageView) findViewById(R.id.fileListEntryOverlayIconSharedFolder);
            ImageView sharedFileOverlayView = (ImageView) findViewById(R.id.fileListEntryOverlayIconSharedFile);

            ImageView encryptedOverlayView = (ImageView) findViewById(R.id.fileListEntryOverlayIconEncrypted);

            FileInfoViews.updateBadges(fileInfo, sharedFolderOverlayView, sharedFileOverlayView, encryptedOverlayView);

            // A click on the icon toggles the selection of this entry
            Fragment f = MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);
            // The click is wired only for entries that are neither SD card nor up dir, and only
            // when the file-list fragment and its list view, action-mode helper and adapter all
            // exist at bind time. Otherwise the icon keeps whatever click listener it already had.
            if (!fileInfo.isSD() && !fileInfo.isUpDir() && f != null && f instanceof FileListFragment) {
                FileListFragment listFrag = (FileListFragment) f;
                if (      listFrag.getListView() != null
                        && listFrag.actionModeHelper != null
                        && listFrag.getListAdapter() != null) {
                    FileListEntry entry = this;
                    iconView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SectionFileListAdapter me = (SectionFileListAdapter) listFrag.getListAdapter();

                            // The position is looked up at click time, so it follows the file even
                            // if the list changed after binding.
                            int pos = me.getPositionOfFile(fileInfo);
                            if (listFrag.actionModeHelper.getActionMode() != null) {
                                // already in selection mode
                                boolean wasItemChecked = listFrag.getListView().isItemChecked(pos);
                                // The checked state is flipped first, then the helper is told
                                // about the click for the same position.
                                listFrag.getListView().setItemChecked(pos, !wasItemChecked);
                                // pass the 'FileListEntry' as 'view', because the method expects it to be a file-list-entry
                                listFrag.actionModeHelper.onItemClick(listFrag.getListView(), entry, pos, pos);
                            } else {
                                // not in selection mode, switch into selection mode!
                                listFrag.actionModeHelper.onItemLongClick(listFrag.getListView(), entry, pos, pos);
                            }
                        }
                    });
                }
            }


            ImageView overlayView = (ImageView) findViewById(R.id.fileListEntryOverlayIcon);

            // For viewProvider 0 or -3, the details line gets the provider's tiny icon on its left
            // when the enum has one. A resource id of -1 means the provider has no such icon.
            if (viewProvider == 0 || viewProvider == -3) {
                StorageProviderEnum enumProvider = StorageProviderEnum.getStorageProviderById(fileInfo.mProviderId);
                if (enumProvider != null) {
                    int resId = enumProvider.getResIdProviderIconTiny();
                    if (resId != -1) {
                        TextView tv = (TextView) findViewById(R.id.fileListEntryDetails);
                        tv.setCompoundDrawablesWithIntrinsicBounds(resId,0,0,0);
                    }
                }
            }

            // We need the provider, because some are allowing uploads
            final StorageProvider storageProvider = StorageProvider.getProvider(fileInfo.mProviderId);
            // The provider looked up just above may be null for an unknown id, so each use below
            // checks it.
            FileState state = fileInfo.getState();

            uploadButton = (ImageView) findViewById(R.id.fileListEntryUploadButton);
            // only enable if the file is not locked (i.e. has state START) ...
            if ((state == FileState.START || state == FileState.FAVORITE_START) && !fileInfo.isFolderOrSD() && storageProvider != null && storageProvider.isAccountLinked()
                    && viewProvider != 0 && viewProvider != -3) {
                // Reached only for a non-folder file in START or FAVORITE_START, on a provider
                // with a linked account, and outside viewProvider 0 and -3. Every other case hides
                // the button.
                uploadButton.setVisibility(View.VISIBLE);

                uploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click starts a download task for this file, and the callback's
                        // onProgress decides whether the upload may then start.
                        storageProvider.startDownloadTask(fileInfo, new StorageProvider.FileOperationCallback() {
                            @Override
                            public void onProgress(final FileInfo info, int progress) {
                                // && binds tighter than ||, so this reads as "neither managed flag
                                // nor SSW set", or "third-party viewing allowed for this file".
                                boolean allowed = !ManagedStatus.isManagedFlagSet() && !ManagedStatus.isSswEnabled() || FileListEntry.this.fileInfo.isViewingWithThirdPartyAllowed();
                                if (allowed) {
                                    // Even when allowed, UPLOAD_START is sent only if protection
                                    // is enabled; otherwise an error dialog with the no-network
                                    // message is shown.
                                    if(AppUtils.isProtectionEnabled()) {
                                        fileInfo.sendEvent(FileEvent.UPLOAD_START);
                                    } else {
                                        MainActivity.showMessageWithTitle(R.string.error_operation_no_network,null,null, MainActivity.getAppContext().getString(R.string.error));
                                    }
                                } else {
                                    // A blocked view is reported through DLPErrorHelper with the
                                    // FileInfo passed to the callback.
                                    DLPErrorHelper.showViewBlocked(info);
                                }
                            }
                        }, false, true);
                    }
                });
            } else {
                uploadButton.setVisibility(View.GONE);
            }

            favoriteButton = findViewById(R.id.fileListEntryFavoriteButton);
            // Don't show for folders (except corporate docs categories), SD card, up dir and uploads
            if (fileInfo.getFileType() == FileType.FILETYPE_DIRECTORY && fileInfo.getProviderId() != 8
                    || fileInfo.getFileType() == FileType.FILETYPE_SDCARD
                    || fileInfo.getFileType() == FileType.FILETYPE_UP_DIR
                    || state == FileState.UPLOAD_SCHEDULED
                    || state == FileState.UPLOADING
                    || state == FileState.UPLOADED) {
                // In these excluded cases the overlay is hidden along with the star, so no sync
                // status appears for them.
                favoriteButton.setVisibility(View.GONE);
                overlayView.setVisibility(View.GONE);
            } else {
                // When the provider has caching disabled, only the overlay is hidden here; the
                // favorite button keeps its previous visibility.
                if (storageProvider != null && !storageProvider.isCachingEnabled()) {
                    // No selection for files that cannot be used as accelerator
                    overlayView.setVisibility(View.GONE);
                } else {
                    // Otherwise, set the icons and the overlays
                    FavoritesStorageProvider favoritesStorageProvider = (FavoritesStorageProvider) StorageProvider.getProvider(0);
                    // A file counts as marked when its own favorite flag is set, or, for a folder,
                    // when its name is in the SSW favorite categories. Only unmarked entries get
                    // the grey star and no overlay.
                    if (!fileInfo.isFavorite() &&
                            (fileInfo.getFileType() != FileType.FILETYPE_DIRECTORY ||
                                    !SdkPreferences.isSSWFavCorpCategory(getContext(), fileInfo.mName))) {
                        // Not marked, show unfilled grey star
                        favoriteButton.setImageResource(R.drawable.ic_star_grey_24dp);
                        favoriteButton.setContentDescription(getContext().getString(R.string.favorite_mark));
                        overlayView.setVisibility(View.GONE);
                    } else {
                        // Marked, so show blue filled one
                        favoriteButton.setImageResource(R.drawable.ic_star_blue_24dp);
                        favoriteButton.setContentDescription(getContext().getString(R.string.favorite_unmark));

                        // Provider 0, cast to FavoritesStorageProvider, gives the directory
                        // holding local favorite copies for this file's provider. A null directory
                        // shows the sync-error overlay without checking the file.
                        String favDir = favoritesStorageProvider.getFavoritesDirForProvider(fileInfo.mProviderId);
                        if (favDir == null) {
                            overlayView.setImageResource(R.drawable.ic_overlay_sync_error);
                        } else {
                            // The file is marked. Now check the sync status of the file
                            if (fileInfo.getFileType() != FileType.FILETYPE_DIRECTORY) {
                                String path = fileInfo.getProviderPath();
                                // The provider path is made absolute before it is appended, so the
                                // provider path docs/a.txt becomes favDir followed by /docs/a.txt.
                                if (!path.startsWith(File.separator)) {
                                    path = (File.separator + path);
                                }
                                // Provider 2 needs its own path form
                                if (fileInfo.getProviderId() == 2) {
                                    path = StorageProvider.normalizePathForProvider(2, path);
                                }
                                File favoriteFile = new File(favDir + path);
                                // Ongoing transfers take priority: while a download is scheduled
                                // or running, or an upload is running, the overlay is the
                                // not-synced one even if a local copy exists.
                                if (FileState.DOWNLOAD_SCHEDULED == fileInfo.getState() ||
                                        FileState.DOWNLOADING == fileInfo.getState() ||
                                        FileState.UPLOADING == fileInfo.getState()) {
                                    // The file is currently downloading or uploading
                                    overlayView.setImageResource(R.drawable.ic_overlay_not_sync);
                                    DalvavioTrace.debug("FileListEntry", "synced grey " + fileInfo.getState().toString());
                                } else if (favoriteFile.exists()) {
                                    overlayView.setImageResource(R.drawable.ic_overlay_sync);
                                    DalvavioTrace.debug("FileListEntry", "synced pink " + fileInfo.getState().toString());
                                } else {
                                    overlayView.setImageResource(R.drawable.ic_overlay_sync_error);
                                }
                            }
                        }
                        // Every marked entry shows the overlay, whichever image was chosen above.
                        overlayView.setVisibility(View.VISIBLE);
                    }

                    // The favorite button is allowed when neither the managed flag nor SSW is set,
                    // or when StorageProviderEnum allows favorizing this file. A denial hides both
                    // buttons.
                    if ((!ManagedStatus.isManagedFlagSet() && !ManagedStatus.isSswEnabled()) || StorageProviderEnum.isFavorizeAllowed(getContext(), fileInfo)) {
                        // A selected row hides both buttons until a later redraw with selected set
                        // to false.
                        if (!selected) {
                            favoriteButton.setVisibility(View.VISIBLE);
                            favoriteButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // While any encryption is pending, the click only shows a
                                    // toast and changes nothing.
                                    if (!EncryptionProcessCounter.isPending()) {
                                        // The marked test is checked again at click time instead
                                        // of relying on the star that was drawn.
                                        if (fileInfo.isFavorite() ||
                                                (fileInfo.getFileType() == FileType.FILETYPE_DIRECTORY &&
                                                        SdkPreferences.isSSWFavCorpCategory(getContext(), fileInfo.mName))) {
                                            // For provider 8, unmarking a category removes its
                                            // name from the SSW list, removes the folder at the
                                            // provider and sends UNFAVORIZE. Unmarking a single
                                            // file inside a favorited category is refused with a
                                            // message.
                                            if (fileInfo.getProviderId() == 8) {
                                                if (fileInfo.getFileType() == FileType.FILETYPE_DIRECTORY) {
                                                    SdkPreferences.removeSSWFavCorpCategory(MainActivity.getInstance(), fileInfo.mName);
                                                    StorageProvider.getCorpDocProvider().removeFolderFromFavorites(fileInfo);
                                                    fileInfo.sendEvent(FileEvent.UNFAVORIZE);
                                                } else {
                                                    String category = fileInfo.getCategory();
                                                    if (SdkPreferences.isSSWFavCorpCategory(getContext(), category)) {
                                                        // can't unfavorite one file in a favorited corp category
                                                        MainActivity.showMessage(R.string.error_favorite_only_whole_folder, null, null);
                                                    } else {
                                                        fileInfo.sendEvent(FileEvent.UNFAVORIZE);
                                                    }
                                                }
                                            } else {
                                                // Other providers only send UNFAVORIZE, leaving the
                                                // rest to the FileInfo's event handling.
                                                fileInfo.sendEvent(FileEvent.UNFAVORIZE);
                                            }
                                        } else {
                                            // Marking a provider-8 category adds its name and
                                            // saves the folder at the provider, without a FAVORIZE
                                            // event. Other entries send FAVORIZE only when the
                                            // favorites provider has a files directory; otherwise
                                            // the no-SD-card message is shown.
                                            if (fileInfo.getFileType() == FileType.FILETYPE_DIRECTORY &&
                                                    fileInfo.getProviderId() == 8) {
                                                SdkPreferences.addSSWFavCorpCategories(MainActivity.getInstance(), new String[]{fileInfo.mName});
                                                StorageProvider.getCorpDocProvider().saveFolderAsFavorite(fileInfo);
                                            } else {
                                                if (favoritesStorageProvider.hasFilesDir()) {
                                                    fileInfo.sendEvent(FileEvent.FAVORIZE);
                                                } else {
                                                    MainActivity.showMessage(R.string.error_no_sdcard, null, null);
                                                }
                                            }
                                        }
                                    } else {
                                        Toast.makeText(MainActivity.getInstance(), R.string.warn_file_busy_cannot_select, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        } else {
                            favoriteButton.setVisibility(View.GONE);
                            uploadButton.setVisibility(View.GONE);
                        }
                    } else {
                        // The policy explicitly disables the use of accelerators.
                        favoriteButton.setVisibility(View.GONE);
                        uploadButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The name comes from StorageProvider.getDisplayName rather than the raw mName. Nothing
     * changes without a FileInfo.
     */
    private void updateName() {
        if (fileInfo != null) {
            String name = StorageProvider.getDisplayName(getContext(), fileInfo);
            TextView nameView = (TextView) findViewById(R.id.fileListEntryName);
            nameView.setText(name);
        }
    }

    /**
     * Shows the passphrase area for ENTER_PASSPHRASE, prefilled with any passphrase already stored
     * in the FileInfo.
     */
    private void showPassphraseField() {
        hideActionViews();
        // The stub is inflated only on the first call. Later calls show the area inflated earlier
        // and keep the EditText and clear button found then.
        if (findViewById(R.id.fileActionParent_pass) != null) {
            View actionParent = ((ViewStub) findViewById(R.id.fileActionParent_pass)).inflate();
            if (actionParent != null) {
                passphraseEdit = (EditText) actionParent.findViewById(R.id.passphraseEdit);
                clearButton = (ImageButton) actionParent.findViewById(R.id.clearButton);
            }
        } else if (findViewById(R.id.fileActionParentInflated_pass) != null) {
            View actionLayout = findViewById(R.id.fileActionParentInflated_pass);
            actionLayout.setVisibility(View.VISIBLE);
        }

        // The clear button starts hidden; the watcher shows it once the field holds text.
        clearButton.setVisibility(INVISIBLE);

        // Disable favorite button, so that the user does not attempt to pick a favorite
        // and forgets to enter the passphrase.
        // Attention, the button is re-enabled in hideActionViews!
        ImageView favoriteButton = findViewById(R.id.fileListEntryFavoriteButton);
        if (favoriteButton != null) {
            if (favoriteButton.getVisibility() == View.VISIBLE) {
                favoriteButton.setEnabled(false);
            }
        }

        if (passphraseEdit != null && clearButton != null) {
            // The stored passphrase is read before the new PassphraseWatcher is built, because the
            // watcher's constructor resets it to an empty string.
            byte[] password = fileInfo.getPassphrase();
            String passphrase = "";
            if (password != null) { // encoded as encodeAndSetPassphrase encodes it
                // Decoding mirrors encodeAndSetPassphrase: UTF-8 for HTML5-encrypted files and
                // UTF-16 through ByteUtils for all others.
                passphrase = fileInfo.isHTML5Encrypted() ? new String(password, java.nio.charset.StandardCharsets.UTF_8) : ByteUtils.readUtf16String(password, 0, password.length);
            }
            // Add handling for passphrase
            if (passphraseWatcher != null) {
                // The previous text watcher is removed so only one watcher writes into the
                // FileInfo. The editor, key and click listeners are simply replaced by
                // attachListeners.
                passphraseEdit.removeTextChangedListener(passphraseWatcher);
            }
            passphraseWatcher = new PassphraseWatcher(fileInfo, passphraseEdit, clearButton);
            passphraseWatcher.attachListeners();

            // setText fires onTextChanged on the new watcher. That encodes the restored text back
            // into the FileInfo and shows the clear button when the text is not empty.
            passphraseEdit.setText(passphrase);
            // Puts the cursor after the restored text.
            passphraseEdit.setSelection(passphraseEdit.getText().length());
            // A skipped focus request uses up the flag: it is set back to true, so the next call
            // focuses again.
            if (requestFocusAllowed) {
                passphraseEdit.requestFocus();
            } else {
                setsRequestFocusAllowed(true); // focus was skipped this time; allow it again next time
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops observing on detach, so a FileInfo that outlives the row no longer calls into it.
        if (fileInfo != null) {
            fileInfo.deleteObserver(this);
        }
        super.onDetachedFromWindow();
    }

    // Called in case the focus of the window changed.
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Reacts only while the file waits for a passphrase, passing true when the window loses
        // focus.
        if (fileInfo.getState() == FileState.ENTER_PASSPHRASE) {
            setClearEditTextFocus(!hasWindowFocus);
        }
    }

    /**
     * Sets this instance to the given fileInfo.
     *
     * @param info the file info to show and observe
     */
    public void setFileInfo(FileInfo info) {

        // The old FileInfo is released before the new one is observed, so a reused row never gets
        // updates from two files.
        if (fileInfo != null) {
            fileInfo.deleteObserver(this);
        }
        info.addObserver(this);

        fileInfo = info;
        // Selection is taken from the FileInfo at bind time; later changes arrive as Boolean
        // updates.
        selected = info.mSelected;
        // The row is drawn right away rather than waiting for the first notification.
        updateViewForFileInfo(info);
    }

    /**
     * Hides the passphrase area, then shows the progress area and passes the cached progress views
     * to FileInfoViews.updateProgress.
     */
    private void showProgress(int progress) {
        hideActionViews();
        // The first call inflates the stub, wires cancel to send CANCEL and notifies the listener.
        // Later calls only make the inflated area visible again.
        if (findViewById(R.id.fileActionParent) != null) {
            View actionParent = ((ViewStub) findViewById(R.id.fileActionParent)).inflate();
            if (actionParent != null) {
                progressBar = (ProgressBar) actionParent.findViewById(R.id.progressBar);
                progressLabel = (TextView) actionParent.findViewById(R.id.progressLabel);
                cancelButton = (ImageView) actionParent.findViewById(R.id.cancelButton);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On cancel, just send the event
                        fileInfo.sendEvent(FileEvent.CANCEL);
                    }
                });

                // The listener is notified only on this first inflation, not on every progress
                // update.
                if (listener != null) {
                    listener.onEntryClicked(this);
                }
            }
        } else if (findViewById(R.id.fileActionParentInflated) != null) {
            View actionLayout = findViewById(R.id.fileActionParentInflated);
            actionLayout.setVisibility(View.VISIBLE);
        }

        // Runs on every call, so each new progress value reaches the bar and label.
        FileInfoViews.updateProgress(fileInfo, progressBar, progressLabel, cancelButton, progress);
    }

    /**
     * Redraws in this order: name, icons and overlays, info views, name style, then the
     * state-specific action area, and finally a layout request.
     */
    private void updateViewForFileInfo(FileInfo info) {
        TextView detailsView = (TextView) findViewById(R.id.fileListEntryDetails);
        TextView percentageView = (TextView) findViewById(R.id.fileListEntryPercentage);

        updateName();
        updateIconsAndOverlays();
        FileInfoViews.updateInfoViews(getContext(), info, viewProvider, detailsView, percentageView);

        updateNameStyle();

        // Now check state & progress
        switch (info.getState()) {
            case ENTER_PASSPHRASE:
                showPassphraseField();
                break;
            case DOWNLOADING:
                int progress = info.getProgress();
                // A download shows progress when its token is OPEN_TOKEN or OPEN_FAVORITE_TOKEN,
                // or once progress is above 0. For example, another token at progress 0 leaves the
                // areas as they were.
                if (FileToken.OPEN_TOKEN == info.getToken() ||
                        FileToken.OPEN_FAVORITE_TOKEN == info.getToken() || progress > 0) {

                    showProgress(progress);
                }
                break;

            case DOWNLOAD_SCHEDULED:
                // A scheduled download shows progress only for the two open tokens; any other
                // token hides the action areas.
                if (FileToken.OPEN_TOKEN == info.getToken() ||
                        FileToken.OPEN_FAVORITE_TOKEN == info.getToken()) {
                    showProgress(info.getProgress());
                } else {
                    hideActionViews();
                }
                break;

            case UPLOAD_SCHEDULED:
                showProgress(info.getProgress());
                break;

            case UPLOADING:
                showProgress(info.getProgress());
                // The provider comes from getStorageProviderSecretary, not from the file's own
                // provider id. A provider whose upload cannot be canceled has the cancel button
                // hidden.
                StorageProvider provider = StorageProvider.getProvider(fileInfo.getStorageProviderSecretary());
                if ((provider != null) && (!provider.isUploadCancelable()) && (cancelButton != null)) {
                    cancelButton.setVisibility(GONE);
                }
                break;

            case ENCRYPTING:
                showProgress(info.getProgress());
                break;

            case DECRYPTING:
                showProgress(info.getProgress());
                // The keyboard is hidden only once decryption progress is above 0.
                if (info.getProgress() > 0) {
                    hideKeyboard();
                }
                break;

            // The move, copy and local-copy states all hide the upload and favorite buttons. The
            // running move, copy and local copy also hide cancel.
            case MOVE_SCHEDULED:
                showProgress(info.getProgress());
                hideUploadAndFavoriteButtons();
                break;

            case MOVING:
                showProgress(info.getProgress());
                hideUploadAndFavoriteButtons();
                if (cancelButton != null) {
                    DalvavioTrace.debug("updateViewForFileInfo", "Hide cancel from: " + info.mName);
                    cancelButton.setVisibility(GONE);
                }
                break;

            case COPY_SCHEDULED:
                showProgress(info.getProgress());
                hideUploadAndFavoriteButtons();
                break;

            case COPYING:
                showProgress(info.getProgress());
                hideUploadAndFavoriteButtons();
                if (cancelButton != null) {
                    cancelButton.setVisibility(GONE);
                }
                break;

            case LOCAL_COPY:
                // Local copy always shows progress 0.
                showProgress(0);
                hideUploadAndFavoriteButtons();
                if (cancelButton != null) {
                    DalvavioTrace.debug("updateViewForFileInfo", "Hide cancel from: " + info.mName);
                    cancelButton.setVisibility(GONE);
                }
                break;

            // Any state not handled above hides both action areas, which also re-enables a visible
            // favorite button.
            default:
                hideActionViews();
                break;
        }
        // Changing the size of icons may require layout changes
        requestLayout();
    }

    /**
     * Sets the flag shared by all rows that lets the next showPassphraseField request focus.
     */
    public static void setsRequestFocusAllowed(boolean requestFocusAllowed) {
        FileListEntry.requestFocusAllowed = requestFocusAllowed;
    }

    // Currently does nothing.
    public static void setClearEditTextFocus(boolean shouldRemoveFocus) {
    }

    /**
     * Notified by showProgress when the progress stub is first inflated.
     */
    public void setListener(SectionFileListAdapter.EntryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Read during each redraw, so a value set after setFileInfo takes effect only on the next
     * update.
     */
    public void setViewProvider(int viewProvider) {
        this.viewProvider = viewProvider;
    }

    /**
     * Updates, when the FileInfo in the entry signals a change.
     *
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable observable, Object data) {

        // Only notifications from a FileInfo are handled; any other observable is ignored.
        if (observable instanceof FileInfo) {

            // A Boolean payload carries the selection state and only updates the flag, with no
            // redraw.
            if (data instanceof Boolean) {
                selected = ((Boolean) data).booleanValue();
            } else {
                FileInfo info = (FileInfo) observable;
                // The notifying FileInfo becomes the row's file before the redraw.
                fileInfo = info;
                updateViewForFileInfo(info);
                // For preview and encryption-state messages, icons and overlays are redrawn again
                // after the full redraw.
                if (data instanceof String && (FileInfo.PREVIEW_SET_UPDATE_MESSAGE.equals(data) || FileInfo.ENCRYPTION_STATE_SET_UPDATE_MESSAGE.equals(data))) {
                    // The encryptionFlag or thumbnail may have changed
                    updateIconsAndOverlays();
                }
                // While waiting for a passphrase, the keyboard is requested on the EditText
                // itself. Any other state resets the shared focus flag to true.
                if (info.getState() == FileState.ENTER_PASSPHRASE) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // Important: you have to pass the EditText as view
                        View view = findViewById(R.id.passphraseEdit);
                        if (view != null) {
                            imm.showSoftInput(view, 0);
                        }
                    }
                } else {
                    setsRequestFocusAllowed(true);
                }

            }
        }
    }

    /**
     * Connects the passphrase field to the FileInfo. Each text change is encoded into it, and Done
     * or an Enter key-down sends PASSPHRASE_ENTERED with the current encoded passphrase.
     */
    private static class PassphraseWatcher implements TextWatcher, TextView.OnEditorActionListener, View.OnKeyListener, View.OnClickListener {

        private final FileInfo fileInfo;
        private final EditText editText;
        private final ImageButton clearButton;

        PassphraseWatcher(FileInfo fileInfo, EditText editText,
                          ImageButton clearButton) {

            // reset the passphrase of the file info
            this.fileInfo = fileInfo;
            // Building a watcher clears the file's stored passphrase, so callers must read it
            // first if they want to restore it.
            fileInfo.encodeAndSetPassphrase("");
            this.editText = editText;
            this.clearButton = clearButton;

        }

        /**
         * When editText is null, only the clear button is wired.
         */
        void attachListeners() {
            if (editText != null) {
                editText.addTextChangedListener(this);
                editText.setOnEditorActionListener(this);
                editText.setOnKeyListener(this);
            }
            clearButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clearing the text fires onTextChanged, which stores an empty passphrase and hides
            // the clear button.
            if (v == clearButton) {
                editText.setText("");
            } else if (v == editText) {
                FileListEntry.setsRequestFocusAllowed(true);
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returns false, so the IME action is not consumed and the default handling still
            // runs.
            boolean consumed = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Sends the encoded passphrase that onTextChanged keeps current.
                fileInfo.sendEvent(FileEvent.PASSPHRASE_ENTERED, fileInfo.getPassphrase());
            }
            return consumed;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean consumed = false;
            // Only the key-down of Enter sends PASSPHRASE_ENTERED, so it is sent once per press.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                fileInfo.sendEvent(FileEvent.PASSPHRASE_ENTERED, fileInfo.getPassphrase());
            }
            // Returning false leaves the key to the default handling as well.
            return consumed;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Runs on every change, including the setText in showPassphraseField, so the FileInfo
         * holds the text exactly as shown.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Keep the encoded passphrase in the file info up to date
            fileInfo.encodeAndSetPassphrase(editText.getText().toString());
            // The clear button is visible exactly while the field is not empty.
            if (s.length() > 0) {
                clearButton.setVisibility(VISIBLE);
            } else {
                clearButton.setVisibility(INVISIBLE);
            }
        }
    }


}
