package com.privenex.sdk;

/**
 * Holds the client's hooks and customizations. A null member means the hook is absent, as
 * hasWaterMark and hasSecureFile test.
 */
public class SdkConfig {

    public IUserConfig           userConfig;
    /**
     * Stays null unless the client sets it. UserThemeManager reads its colors from here when it is
     * first built.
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
    public IUserWaterMark        waterMark;
    public INotification  	     notificationHandler;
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

    @Deprecated
    public static Object legacyObject;
    @Deprecated
    public static String legacyString;
    
    public SdkConfig() {
    	
    	// userConfig is the only member given a default value.
    	userConfig = new IUserConfig();
    }
}
