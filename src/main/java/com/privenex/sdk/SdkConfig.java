/*
 * Collects the hooks, listeners and options the host supplies, as public fields set directly and
 * read through getInstance. Apart from userConfig, which the constructor creates, each instance
 * field starts null, and the readers shown check for null before use, as isSecured, the
 * SdkSettingsHolder has-checks and UserWaterMarkImageView do. The nested types give the shapes of
 * the later hooks; the bitmap and legacy fields are static and shared by every instance.
 */
package com.privenex.sdk;

public class SdkConfig {

    public IUserConfig           userConfig;
    /**
     * Left null here, yet UserThemeManager reads it in its constructor and keeps that reference,
     * so a theme must be in place before the manager is first created.
     */
    public IUserCustomizingAPI   customizingApi = null;
    public IUserCustomMenu 	     customMenu;
    public IUserCustomMenuLeft	 customMenuLeft;
    public IUserCustomActivity   customActivity;
    public IUserCustomView 		 customView;
    public IProgressCallback     progressCallback;
    public IUserCustomDialog  	 customDialog;
    public IUserCustomValue      customValue;
    public IUserResponse      	 userResponse;
    /**
     * Read by UserWaterMarkImageView on each size change to build its background.
     */
    public IUserWaterMark        waterMark;
    public INotification  	     notificationHandler;
    /**
     * When set, isSecured and SdkSettingsHolder.hasSecureFile report true; SecureFileHandler is
     * one implementation.
     */
    public ISecureFile  	     secureFile;
    public ISecureCallBack       secureCallback;
    public ILoadFail             loadFailHandler;
    public UiStateCallback       viewCallback;
    public AppIdentity         documentCallback;
    public FeatureToggleCallback featureCallback;
    public SdkEventListener     eventListener;

    public ActivityEventListener    activityListener;
    public DocumentEventListener    documentListener;
    public SettingChangeListener    settingListener;
    public ContextActionListener    contextLauncher;
    public PathListener             pathListener;
    public FileListProvider         fileListProvider;
    public MetadataWriter           metadataWriter;
    public StorageAccess            storageAccess;
    public PathFilter               pathFilter;
    public ActionListener           actionListener;
    public FileNameResolver         pathResolver;
    public BackgroundProvider       backgroundProvider;

    // ---- hooks the editors call; each stays null unless the host sets it ----
    public ViewModeListener         viewModeListener;
    public RecentDocumentHandler    recentDocumentHandler;
    public NetworkListener          networkListener;
    public FileHandler              fileHandler;
    public FileGuard                fileGuard;
    public PasswordStore            passwordStore;
    public UserInfo                 userInfo;
    public UserInfo                 document;
    public SaveOptions              saveOptions;
    public LinkHandler              linkHandler;
    public LaunchOptions            launchOptions;
    public TextProtector            textProtector;
    public ServiceProvider          serviceProvider;
    public TextConverter            textConverter;
    public CopyHandler              copyHandler;
    public CopyFile                 copyFile;
    public UploadFileTask           uploadFileTask;
    public EventHandler             eventHandler;
    public UndoHandler              customUndoHandler;
    /**
     * savePolicy and fileRestrictions share the FileGuard shape with fileGuard, but each is set on
     * its own.
     */
    public FileGuard                savePolicy;
    public FileGuard                fileRestrictions;
    /** The image the host's picker handed back, or the one read from the gallery. */
    public static android.graphics.Bitmap galleryBitmap;
    /**
     * Like galleryBitmap this is static, so it outlives any SdkConfig, including one replaced by
     * setConfig or SdkSettingsHolder.reset, until it is assigned again.
     */
    public static android.graphics.Bitmap pickedImage;

    /**
     * Returns whatever config the SdkSettingsHolder singleton holds, creating that holder on first
     * use; after setConfig this is the object passed there.
     */
    public static SdkConfig getInstance() { return SdkSettingsHolder.getInstance().getConfig(); }
    /** Documents go through the host's secure-file handler. */
    public boolean isSecured() { return secureFile != null; }

    public interface ViewModeListener { void onViewModeChanged(String mode); }
    public interface RecentDocumentHandler {
        java.util.List<String> getDocumentList();
        boolean isAutoSaveEnabled();
        String getSaveConfirmMessage(String path);
        void openDocument(android.app.Activity activity, String path, String currentPath);
    }
    public interface NetworkListener { void onNetworkAvailable(); void onNetworkUnavailable(); }
    public interface FileHandler { void delete(String path); }
    /** isProtected, requiresCheck and isRestricted name the same test: this path may not be written. */
    public interface FileGuard {
        boolean isProtected(String path);
        /**
         * An implementer needs only isProtected; both defaults forward to it unless overridden.
         */
        default boolean requiresCheck(String path) { return isProtected(path); }
        default boolean isRestricted(String path) { return isProtected(path); }
    }
    public interface PasswordStore { void clearEntry(String key); }
    public static class UserInfo { public String authorName; public String author; }
    /**
     * As a class it carries the keepDocumentFolder flag, false unless set, next to the three
     * abstract save callbacks.
     */
    public static abstract class SaveOptions {
        public boolean keepDocumentFolder;
        public abstract boolean isAutoSave();
        public abstract String getSaveMessage(String fileName);
        public abstract java.util.List<String> getSaveTargets();
    }
    /**
     * The root URI stays null unless the host assigns it.
     */
    public static class LaunchOptions { public android.net.Uri strUserBrowserRootUri; }
    public interface LinkHandler { void openUrl(String url); }
    public interface TextProtector { boolean isProtectionEnabled(); String protect(String text); String restore(String text); }
    public interface ServiceProvider { Object getSystemService(String name); }
    public interface TextConverter { String convertForCopy(String text); String convertForPaste(String text); }
    public interface CopyHandler { void onCopy(String text, String path); }
    public interface CopyFile { void copy(String path); void copyForActivity(android.app.Activity activity, String path); }
    public interface UploadFileTask {
        boolean exists(String path);
        int getLength(String path);
        java.io.InputStream openInputStream(String path);
        java.io.OutputStream openOutputStream(String path, boolean create);
    }
    /**
     * Posts the same EventData type that DocumentEventListener.onDataEvent receives.
     */
    public interface EventHandler { void post(DocumentEventListener.EventData data); }
    public interface UndoHandler { boolean canUndo(); }

    /**
     * Static and deprecated, so one value is shared by every configuration and the constructor
     * does not touch it.
     */
    @Deprecated
    public static Object legacyObject;
    @Deprecated
    public static String legacyString;
    
    public SdkConfig() {
    	
    	// Only userConfig gets a default object, so it is non-null on every fresh instance while
    	// every other hook waits for the host.
    	userConfig = new IUserConfig();
    }
}
