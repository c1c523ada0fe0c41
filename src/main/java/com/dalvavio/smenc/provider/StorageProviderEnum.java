/*
 * Lists each storage provider as a constant carrying its numeric id, name and icon resources, an
 * optional factory for its home-list view, the preference key that enables it, and its default
 * enabled state. Each constant also holds a small icon, an English name, a second lookup name and
 * an optional hint resource. Static lookups scan values() by id or by that second name. The
 * isFavorizeAllowed overloads map a provider id to its managed offline setting.
 * getCorrectWebDavNameString mixes the constant's names with the live provider's account for the
 * three WebDAV constants.
 */
package com.dalvavio.smenc.provider;

import android.content.Context;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.SmEncManagedSettings;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.corpdoc.CorpDocHomeListEntry;
import com.dalvavio.smenc.provider.box.BoxHomeListEntry;
import com.dalvavio.smenc.provider.dropboxV2.DropboxPropertiesPanel;
import com.dalvavio.smenc.provider.egnyte.EgnyteHomeItem;
import com.dalvavio.smenc.provider.googledrive.GoogleDriveAccountProperties;
import com.dalvavio.smenc.provider.mediacenter.MediaCenterHomeItem;
import com.dalvavio.smenc.provider.onedrivegraph.OneDriveAccountPropertiesView;
import com.dalvavio.smenc.provider.webdav.WebDavConfig;
import com.dalvavio.smenc.provider.webdav.WebDavHomeEntry;
import com.dalvavio.smenc.provider.webdav.WebDavStorageProvider;
import com.dalvavio.smenc.provider.webdav2.WebDav2HomeEntry;
import com.dalvavio.smenc.provider.webdav2.WebDav2StorageProvider;
import com.dalvavio.smenc.provider.webdav3.WebDav3HomeEntry;
import com.dalvavio.smenc.provider.webdav3.WebDav3StorageProvider;
import com.dalvavio.smenc.ui.HomeListCallbacks;
import com.dalvavio.smenc.ui.HomeListCallbacksFactory;
import com.dalvavio.smenc.ui.HomeListFragment;

/**
 * Enum to get all StorageProviders with their params and their ids.
 */
public enum StorageProviderEnum {
    /**
     * Placeholder with id -1, no resources, no preference key and empty names.
     */
    PROVIDER_NONE(-1, 0, 0, null, null, false, -1, "", ""),
    PROVIDER_FAVORITES(0, R.string.Favorites, R.drawable.ic_star_blue_40dp, null, null, true, -1, "Favorites", "favorites", R.string.hint_favorites),
    /**
     * Id -3 is the value RecentFilesStorageProvider.getProviderId() returns.
     */
    PROVIDER_RECENT_FILES(-3, R.string.recent_files, R.drawable.ic_recentfiles, null, null, true, -1, "Recent", "recentFiles"),
    PROVIDER_LOCAL(1, R.string.Local_Storage, R.drawable.ic_localstorage, null, "prefEnableLocal", true, R.drawable.ic_localstorage_mini, "Local", "local", R.string.hint_local_storage),
    PROVIDER_SECURE_LOCAL(12, R.string.secure_local_storage_name, R.drawable.ic_secure_localstorage, null, "prefEnableSecureLocal", true, R.drawable.ic_secure_localstorage_mini, "Secure_Local", "securelocal", R.string.hint_secure_local_storage),
    /**
     * Every entry from here down passes a view factory and uses the nine-argument constructor, so
     * its hint is -1.
     */
    PROVIDER_CORPDOC(8, R.string.corpdoc_provider_name, R.drawable.ic_corpdoc, new CorpDocHomeListEntry.CorpDocHomeListEntryFactory(), "prefEnableCorpDoc", false, R.drawable.ic_corpdoc_mini, "Corporate Documents", "corpdoc"),
    PROVIDER_DROPBOX(2, R.string.Dropbox, R.drawable.ic_dropbox, new DropboxPropertiesPanel.DropboxPropertiesPanelFactory(), "prefEnableDropbox", false, R.drawable.ic_dropbox_mini, "Dropbox", "dropbox"),
    PROVIDER_EGNYTE(3, R.string.Egnyte, R.drawable.ic_egnyte, new EgnyteHomeItem.EgnyteHomeItemFactory(), "prefEnableEgnyte", false, R.drawable.ic_egnyte_mini, "Egnyte", "egnyte"),
    /**
     * Google Drive is the only entry with a view factory that is enabled by default.
     */
    PROVIDER_GOOGLE_DRIVE(4, R.string.google_drive, R.drawable.ic_google_drive, new GoogleDriveAccountProperties.GoogleDriveViewFactory(), "prefEnableGoogleDrive", true, R.drawable.ic_google_drive_mini, "Google Drive", "googledrive"),
    PROVIDER_MEDIACENTER(5, R.string.mediacenter_provider_name, R.drawable.ic_mediacenter, new MediaCenterHomeItem.MediaCenterHomeItemFactory(), "prefEnableMediaCenter", false, R.drawable.ic_media_center_mini, "Media Center", "mediacenter"),
    PROVIDER_SKYDRIVE(7, R.string.skydrive, R.drawable.ic_skydrive, new OneDriveAccountPropertiesView.AccountPropertiesViewFactory(), "prefEnableSkydrive", false, R.drawable.ic_skydrive_mini, "OneDrive", "onedrive"),
    /**
     * The three WebDAV entries share the same icons and differ in id, names and preference key.
     */
    PROVIDER_WEBDAV(6, R.string.webdav, R.drawable.ic_webdav, new WebDavHomeEntry.WebDavHomeEntryFactory(), "prefEnableWebDAVDrive", false, R.drawable.ic_webdav_mini, "WebDAV", "genericwebdav1"),
    PROVIDER_WEBDAV2(9, R.string.webdav2, R.drawable.ic_webdav, new WebDav2HomeEntry.WebDav2HomeEntryFactory(), "prefEnableWebDAVDrive2", false, R.drawable.ic_webdav_mini, "WebDAV_2", "genericwebdav2"),
    PROVIDER_WEBDAV3(10, R.string.webdav3, R.drawable.ic_webdav, new WebDav3HomeEntry.WebDav3HomeEntryFactory(), "prefEnableWebDAVDrive3", false, R.drawable.ic_webdav_mini, "WebDAV_3", "genericwebdav3"),
    PROVIDER_BOX(11, R.string.box_provider_name, R.drawable.ic_box, new BoxHomeListEntry.BoxHomeListEntryFactory(), "prefEnableBox", false, R.drawable.ic_box_mini, "Box", "box");

    /**
     * Null for the none, favorites and recent entries.
     */
    private final String mPreferenceKey;
    private final int mProviderId;
    /**
     * String resource id of the display name, used by getCorrectWebDavNameString when a Context is
     * given.
     */
    private final int mName;
    private final int mIcon;
    /**
     * Null for entries without a home-list view; getAccountPropertiesView then returns null.
     */
    private final HomeListCallbacksFactory mAccountPropertiesViewFactory;
    private final boolean mDefaultEnabled;
    private final int mResIdProviderIconTiny;
    /**
     * The English name is used when no Context is available; the V3 name is the key for
     * getStorageProviderByV3Name.
     */
    private final String mNameString;
    private final String mV3NameString;
    /**
     * -1 when the nine-argument constructor was used.
     */
    private final int mResIdHint;

    /**
     * Delegates with hint -1, so every constant sets all fields through the ten-argument
     * constructor.
     */
    StorageProviderEnum(int providerId, int name, int icon, HomeListCallbacksFactory accountPropertiesViewFactory, String preferenceKey, boolean initialEnabled, int resIdProviderIconTiny, String nameString, String v3Name) {
        this(providerId, name, icon, accountPropertiesViewFactory, preferenceKey, initialEnabled, resIdProviderIconTiny, nameString, v3Name, -1);
    }

    StorageProviderEnum(int providerId, int name, int icon, HomeListCallbacksFactory accountPropertiesViewFactory, String preferenceKey, boolean initialEnabled, int resIdProviderIconTiny, String nameString, String v3Name, int hint) {
        mPreferenceKey = preferenceKey;
        mProviderId = providerId;
        mName = name;
        mIcon = icon;
        mAccountPropertiesViewFactory = accountPropertiesViewFactory;
        mDefaultEnabled = initialEnabled;
        mResIdProviderIconTiny = resIdProviderIconTiny;
        mNameString = nameString;
        mV3NameString = v3Name;
        mResIdHint = hint;
    }


    /**
     * Linear scan in declaration order; an id no constant has, such as 13, returns null.
     */
    public static StorageProviderEnum getStorageProviderById(int id) {
        StorageProviderEnum storageProviderEnum = null;

        for (StorageProviderEnum storageProvider : StorageProviderEnum.values()) {
            if (storageProvider.getProviderId() == id) {
                storageProviderEnum = storageProvider;
                break;
            }
        }

        return storageProviderEnum;
    }

    /**
     * Uses an exact, case-sensitive match; a null argument or an unknown name returns null.
     */
    public static StorageProviderEnum getStorageProviderByV3Name(String v3Name) {
        StorageProviderEnum storageProviderEnum = null;

        for (StorageProviderEnum storageProvider : StorageProviderEnum.values()) {
            if (storageProvider.getV3NameString().equals(v3Name)) {
                storageProviderEnum = storageProvider;
                break;
            }
        }

        return storageProviderEnum;
    }

    /**
     * Each id maps to its own managed offline setting, and ids without a branch (none, favorites,
     * recent) get false. Id 8 differs: folders are always allowed, while files need provider
     * metadata allowing offline saving plus the managed setting, so a file without provider
     * metadata gets false.
     */
    public static boolean isFavorizeAllowed(Context context, FileInfo fileInfo) {
        boolean offlineAllowed = false;

        int providerId = fileInfo.mProviderId;
        if (providerId == 2) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.DROPBOX_OFFLINE);
        } else if (providerId == 3) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.EGNYTE_OFFLINE);
        } else if (providerId == 4) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.GOOGLEDRIVE_OFFLINE);
        } else if (providerId == 5) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.MEDIACENTER_OFFLINE);
        } else if (providerId == 11) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.BOX_OFFLINE);
        } else if (providerId == 7) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.SKYDRIVE_OFFLINE);
        } else if (providerId == 6) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.GENERICWEBDAV_OFFLINE);
        } else if (providerId == 9) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.GENERICWEBDAV2_OFFLINE);
        } else if (providerId == 10) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.GENERICWEBDAV3_OFFLINE);
        } else if (providerId == 8) {
            offlineAllowed = fileInfo.getFileType() == FileType.FILETYPE_DIRECTORY ||
                    ((fileInfo.getProviderMetaData() != null
                            && fileInfo.getProviderMetaData().getDlpSaveOffline())
                            && ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.CORPDOC_OFFLINE));
        } else if (providerId == 1) {
            // Local storage, id 1, is governed by the setting ITUNES_OFFLINE.
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.ITUNES_OFFLINE);
        } else if (providerId == 12) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.SECURE_LOCAL_OFFLINE);
        }

        return offlineAllowed;
    }

    /**
     * Uses the same mapping as the FileInfo overload, but for id 8 only the managed setting is
     * checked, without the folder or per-file metadata conditions.
     */
    public static boolean isFavorizeAllowed(Context context, int providerId) {
        boolean offlineAllowed = false;

        if (providerId == 2) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.DROPBOX_OFFLINE);
        } else if (providerId == 3) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.EGNYTE_OFFLINE);
        } else if (providerId == 4) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.GOOGLEDRIVE_OFFLINE);
        } else if (providerId == 5) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.MEDIACENTER_OFFLINE);
        } else if (providerId == 11) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.BOX_OFFLINE);
        } else if (providerId == 7) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.SKYDRIVE_OFFLINE);
        } else if (providerId == 6) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.GENERICWEBDAV_OFFLINE);
        } else if (providerId == 9) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.GENERICWEBDAV2_OFFLINE);
        } else if (providerId == 10) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.GENERICWEBDAV3_OFFLINE);
        } else if (providerId == 8) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.CORPDOC_OFFLINE);
        } else if (providerId == 1) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.ITUNES_OFFLINE);
        } else if (providerId == 12) {
            offlineAllowed = ManagedPrefs.getBooleanSetting(context, SmEncManagedSettings.SECURE_LOCAL_OFFLINE);
        }

        return offlineAllowed;
    }

    public String getPreferenceKey() {
        return mPreferenceKey;
    }

    public int getProviderId() {
        return mProviderId;
    }

    public int getName() {
        return mName;
    }

    public int getIcon() {
        return mIcon;
    }

    /**
     * Builds a new callbacks object from the factory on each call.
     */
    public HomeListCallbacks getAccountPropertiesView(HomeListFragment homeListFragment) {
        if (mAccountPropertiesViewFactory == null) {
            return null;
        } else {
            return mAccountPropertiesViewFactory.createCallbacks(homeListFragment);
        }
    }

    public boolean getDefaultEnabled() {
        return mDefaultEnabled;
    }

    public int getResIdProviderIconTiny() {
        return mResIdProviderIconTiny;
    }

    public String getNameString() {
        return mNameString;
    }

    /**
     * Starts from the localized name when a Context is given, else the English name. For the three
     * WebDAV constants, the account display name replaces it when an account is configured. The
     * provider from StorageProvider.getProvider is cast to the WebDAV class matching the constant,
     * and its result is used only in those branches.
     */
    public String getCorrectWebDavNameString(Context context) {

        String displayName = context == null ? getNameString() : context.getString(getName());
        StorageProvider storageProvider = StorageProvider.getProvider(getProviderId());
        if (this == PROVIDER_WEBDAV) {
            WebDavConfig config = ((WebDavStorageProvider) storageProvider).getAccount();
            if (config != null) {
                displayName = config.getDisplayName();
            }
        } else if (this == PROVIDER_WEBDAV2) {
            if (((WebDav2StorageProvider) storageProvider).getAccount() != null) {
                displayName = ((WebDav2StorageProvider) storageProvider).getAccount().getDisplayName();
            }
        } else if (this == PROVIDER_WEBDAV3) {
            if (((WebDav3StorageProvider) storageProvider).getAccount() != null) {
                displayName = ((WebDav3StorageProvider) storageProvider).getAccount().getDisplayName();
            }
        }

        return displayName;
    }

    public String getV3NameString() {
        return mV3NameString;
    }

    public int getHint() {
        return mResIdHint;
    }
}
