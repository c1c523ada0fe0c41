/*
 * Answers per-build questions for the rest of the office code: each static method decides a
 * feature or behaviour from the fixed company constant, the mutable customBrandingEnabled switch
 * and the container settings reached through SdkSettingsHolder's current SdkConfig. Most
 * predicates switch on company and either return a constant or read one field of the config or its
 * userConfig, and several chain these, some passing numeric keys to inherited methods such as
 * isFeatureEnabled and setValue. initSdk installs a fresh user config and hands the company
 * ordinal to the engine, updateBrandingFlag sets the branding switch, and later queries read
 * whatever both have left. A handful of static fields keep per-document state, most of which
 * release() clears.
 */
package com.privenex.porting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.CompanyConfig;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.sdk.ClipboardData;
import com.privenex.sdk.INotification;
import com.privenex.sdk.IUserConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.IUserCustomView;
import com.privenex.sdk.IUserResponse;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkSettingsHolder;
import com.privenex.sdk.SecureFileHandler;

import java.util.Locale;

/**
 * Every member is static, so the class serves as a namespace; the calls to isFeatureEnabled,
 * setValue, setContextValue, getIntValue and getStringValue resolve to the superclass.
 */
public class B2BConfig extends SlideThumbAdapter {

	/**
	 * Declaration order fixes each constant's ordinal, which initSdk passes to the engine, so
	 * inserting a constant shifts the number of every later one; END_OF_LIST has to stay last so
	 * that its ordinal, 35 here, equals the count of real companies before it.
	 */
	public static enum COMPANY_LIST {
        DEFAULT, DEFAULT_SDK, POLARIS_Office_TRIAL, ACRONIS, ACOSTA, AIRWATCH_OFFICE, BLACKBERRY, 
        BLACKBERRY_VIEWER, CHECKPOINT, CITRIX, CITRIX_SDK, DELL, DOORAY, E_JAN, EBF,
        FASOO,FUJI,GIGATRUST,
        GOLDMANSACHS, IBM, IBM_MAAS360_OFFICE, IONIC_OFFICE, JISU,KB_VIEWER,MARKANY,MOBILEIRON,
        MOBILEIRON_DT,MOBILEIRON_SDK,MOBILITYLAB_OFFICE,NTT,
        SOFTCAMP,DALVAVIO,
        SYNCPLICITY,
        VERADOCS,VIRTUALSOLUTION,END_OF_LIST
        }; 

	/**
	 * Starts true, so until updateBrandingFlag runs every company is treated as branded; that call
	 * clears it for the ten companies in its first case list, and the many methods below that read
	 * it change their answers afterwards.
	 */
	public static boolean customBrandingEnabled = true;
	/**
	 * Read once when the class loads; appType, sdkMode and companyType are all derived from it, so
	 * it has to be declared above them.
	 */
	public static final COMPANY_LIST company = CompanyConfig.company;	
	
	/**
	 * Must stay below company: static initializers run in textual order, and if this ran first
	 * resolveAppType would compare a still-null company, match neither viewer constant and pick
	 * EDITOR for every build.
	 */
	private static final APP_TYPE_LIST appType = resolveAppType();

	/**
	 * Private and assigned only through resolveAppType at class load, so the viewer or editor
	 * choice cannot change while the app runs.
	 */
	private static enum APP_TYPE_LIST {
		EDITOR,
		VIEWER
		};

	/**
	 * Only the plain default constant answers true; the SDK and trial constants answer false here.
	 */
	public static boolean isDefaultCompany() {
		switch (company) {
		case DEFAULT : 
			return true;
		default : 
			return false;
		}
	}

	/**
	 * Only the single listed company can answer true, and only once the container has set
	 * pathFilter; every other company answers false without reading the config.
	 */
	public static boolean hasCheckpointSession() {
		switch ( company ) {
			case CHECKPOINT :
				if (SdkSettingsHolder.getInstance().getConfig().pathFilter != null)
					return true;
				else
					return false;
			default : 
				return false;
		}
	}

	public static boolean isNotFasoo() {
		switch(company) {
		case FASOO:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Passes key 62 to the inherited isFeatureEnabled when isBlackberry() holds and key 5
	 * otherwise; isFeature62OrOptionE calls it only after isBlackberry() is already true, so that
	 * path always asks for 62.
	 */
	private static boolean isBlackberryFeature62Enabled() {
		return isFeatureEnabled(isBlackberry() ? 62 : 5);
	}

	/**
	 * Three companies are refused outright, one follows the container's optionD, and every other
	 * company is allowed; the two refusing groups are separated only by the config-reading case
	 * between them.
	 */
	public static boolean isOptionDAllowed() {
		switch(company) {
		case KB_VIEWER:
			return false;
		case GIGATRUST:
			return SdkSettingsHolder.getInstance().getConfig().userConfig.optionD;
		case VIRTUALSOLUTION:
		case SOFTCAMP:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Same test as hasMobileIronSdkNotifier: the one listed company with a notification handler
	 * set.
	 */
	public static boolean hasMobileIronNotifier() {
		switch(company){ 
		case MOBILEIRON_SDK:
			if(SdkSettingsHolder.getInstance().getConfig().notificationHandler != null)
				return true;
			else
				return false;
		default:
			return false;
		}
	}

	/**
	 * Answers true for every company; the ordinal call only reads company and does not affect the
	 * result.
	 */
	public static boolean isSupportedNow() {
		company.ordinal();
		return true;
	}

	/**
	 * Several helpers below switch to an inherited feature key when this holds and to a userConfig
	 * option otherwise, so adding a constant here moves it onto the feature-key path everywhere.
	 */
	public static boolean isBlackberry() {
		return company == COMPANY_LIST.BLACKBERRY || company == COMPANY_LIST.BLACKBERRY_VIEWER;
	}

	public static boolean isNotSyncplicityOrIonic() {
		switch( company ){
		case SYNCPLICITY:
		case IONIC_OFFICE:
			return false;
		default:
			return true;
		}
	}

	public static boolean isKbViewer() {
		switch( company ){
		case KB_VIEWER:
			return true;
		default:
			return false;
		}
	}

	public static boolean isSyncplicity() {
		switch(company) {
		case SYNCPLICITY:
			return true;
		default :
			return false;
		}
	}

	/**
	 * Short-circuits to false outside the isBlackberry() pair, so this method looks up key 56 only
	 * for those two constants.
	 */
	public static boolean isBlackberryFeature56(){
		return isBlackberry() ? isFeatureEnabled(56) : false;
	}

	public static boolean hasIbmHandler() {
		switch (company) {
		case IBM:
		case IBM_MAAS360_OFFICE:
			if(SdkSettingsHolder.getInstance().getConfig().featureCallback != null)
				return true;
			else
				return false;
		default:
			return false;
		}
	}

	public static boolean isMobileIronCompany() {
		switch(company){
		case MOBILEIRON: 
		case MOBILEIRON_DT: 
			return true;
		default:
			return false;
		}
	}

	public static boolean isSyncplicityEdition() {
		switch(company) {
		case SYNCPLICITY:
			return true;
		default :
			return false;
		}
	}

	public static boolean isViewerApp() {
		return appType == APP_TYPE_LIST.VIEWER;
	}

	/**
	 * Returns null when the container set no customView, otherwise whatever its createView gives
	 * for the LAYOUT type.
	 */
	public static View getCustomLayoutView() {
		return SdkSettingsHolder.getInstance().getConfig().customView != null
				? SdkSettingsHolder.getInstance().getConfig().customView.createView(IUserCustomView.CUSTOM_VIEW_TYPE.LAYOUT)
				: null;
	}

	public static boolean isSoftcampOnly() {
		switch(company){
		case SOFTCAMP:
			return true;
		default:
			return false;
		}	
	}

	public static boolean isMobileIronVariant() {
		switch( company ) {
		case MOBILEIRON:
		case MOBILEIRON_DT:  
			return true;
		default:
			return false;
		}
	}

	public static boolean hasHandlerK() {
		return SdkSettingsHolder.getInstance().getConfig().waterMark != null;
	}

	/**
	 * Compares only the country code of the default locale with Korea's, so a Korean-language
	 * device set to another country answers false; companies outside the list answer false
	 * whatever the locale.
	 */
	public static boolean isKoreanLocaleForCompany() {
		switch(company) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
		case CITRIX:
		case DOORAY:
		case MOBILEIRON:
		case MOBILEIRON_DT:
			return TextUtils.equals(Locale.getDefault().getCountry(), Locale.KOREA.getCountry());
		default:
			return false;
		}
	}

	/**
	 * One company is allowed unconditionally; every other company, including ones with no switches
	 * of their own, follows userConfig.optionS.
	 */
	public static boolean isAirwatchOrOptionS() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return true;
		default:
			return SdkSettingsHolder.getInstance().getConfig().userConfig.optionS;
		}
	}

	/**
	 * True only when a handler exists and it reports the BACKKEY notification as handled; with no
	 * handler this returns false without calling anything.
	 */
	public static boolean notifyBackKey() {
		INotification notifier = SdkSettingsHolder.getInstance().getConfig().notificationHandler;
		return notifier != null && notifier.handleNotification(INotification.NOTI_TYPE.BACKKEY, true, null);
	}

	public static boolean hasHandlerL() {
		return SdkSettingsHolder.getInstance().getConfig().notificationHandler != null;
	}

	/**
	 * The default and trial constants always get true; for any other company the result is
	 * optionH, but only while branding is on. Example: a branded company with optionH true gives
	 * true, and the same company after branding is cleared gives false.
	 */
	private static boolean isOptionHEnabledForCompany() {
		boolean optionH = SdkSettingsHolder.getInstance().getConfig().userConfig.optionH;
		boolean enabled = !customBrandingEnabled ? false : optionH;
		return company == COMPANY_LIST.DEFAULT || company == COMPANY_LIST.POLARIS_Office_TRIAL ? true : enabled;
	}

	public static boolean isOptionOEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionO;
	}

	/**
	 * With no notification handler this returns false for any input. Every company except the one
	 * tested next forwards the raw data in a CLIPBOARD notification and returns the handler's
	 * answer, ignoring type and before.
	 */
	public static boolean notifyClipboard(boolean enabled, int type, boolean before, Object data) {
		INotification notifier = SdkSettingsHolder.getInstance().getConfig().notificationHandler;
		if (notifier != null) {
			if (company != COMPANY_LIST.FASOO) {
				return notifier.handleNotification(INotification.NOTI_TYPE.CLIPBOARD, enabled, data);
			}
			// The excluded company sends a ClipboardData built with its no-argument constructor
			// through handleSimpleNotification instead of the raw data.
			ClipboardData clipData = new ClipboardData();
			if (before) {
				INotification.CLIP_TIME clipTime = INotification.CLIP_TIME.BEFORE;
			} else {
				INotification.CLIP_TIME clipTime = INotification.CLIP_TIME.AFTER;
			}
			if (data instanceof String) {
				String text = (String) data;
			}
			// only types 0 and 1 are reported
			if (type != 0 && type != 1) {
				// Nulling the object is what sends other types past the report to the false at the
				// end. Example: type 2 gives false, type 1 gives the handler's answer.
				clipData = null;
			}
			if (clipData != null) {
				return notifier.handleSimpleNotification(enabled, clipData);
			}
		}
		return false;
	}

	public static boolean isNotSyncplicity() {
		switch(company) {
		case SYNCPLICITY:
			return false;
		default :
			return true;
		}
	}

	/**
	 * Encodes isOptionHEnabledForCompany as 1 or 0 for callers that need an int.
	 */
	public static int getOptionHFlag() {
		return isOptionHEnabledForCompany() ? 1 : 0;
	}

	public static boolean isJisuCompany() {
		switch(company) {
		case JISU:
			return true;
		default:
			return false;
		}
	}

	/**
	 * The handler's return value is dropped, and nothing happens when no handler is set;
	 * notifyViewModeChange and notifyPrint follow the same pattern.
	 */
	public static void notifyEditCheck(boolean enabled) {
		INotification notifier = SdkSettingsHolder.getInstance().getConfig().notificationHandler;
		if (notifier != null) {
			notifier.handleNotification(INotification.NOTI_TYPE.EDIT_CHECK, enabled, null);
		}
	}

	public static boolean isDell() {
		switch(company) {
		case DELL:
			return true;
		default : 
			return false;
		}	
	}

	public static boolean isCustomBrandingDisabled() {
		company.ordinal();
		return !customBrandingEnabled;
	}

	public static boolean isNotFasooCompany() {
		switch(company) {
		case FASOO:
			return false;
		default:
			return true;
		}
	}

	public static void notifyViewModeChange(boolean enabled) {
		INotification notifier = SdkSettingsHolder.getInstance().getConfig().notificationHandler;
		if (notifier != null) {
			notifier.handleNotification(INotification.NOTI_TYPE.VIEWMODE_CHANGE, enabled, null);
		}
	}

	public static boolean isAirwatchPlatform() {
		switch(company){
		case AIRWATCH_OFFICE:    
			return true;
		default: 
			return false; 
		}
	}

	public static boolean hasCustomDialogHandler() {
		if(SdkSettingsHolder.getInstance().getConfig().documentCallback != null)
			return true;
		else
			return false;
	}

	/**
	 * One company is always refused; elsewhere branded builds follow optionZ and unbranded ones
	 * are always allowed, so updateBrandingFlag flips the answer for the companies it clears.
	 */
	public static boolean isOptionZAllowed() {
		switch(company) {
		case KB_VIEWER:
			return false;
		default:
			return customBrandingEnabled ? SdkSettingsHolder.getInstance().getConfig().userConfig.optionZ : true;
		}
	}

	public static void notifyPrint() {
		INotification notifier = SdkSettingsHolder.getInstance().getConfig().notificationHandler;
		if (notifier != null) {
			notifier.handleNotification(INotification.NOTI_TYPE.PRINT, true, null);
		}
	}

	public static boolean isAirwatchOffice() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return true;
		default:
			return false;
		}
	}

	public static boolean isAirwatchCompany() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return true;
		default:
			return false;
		}
	}

	public static boolean isNotIbmSyncplicityOrAirwatch() {
		switch(company) {
		case IBM:
		case SYNCPLICITY:
		case AIRWATCH_OFFICE:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Does nothing when no actionListener is set; otherwise calls its onComplete once.
	 */
	public static void runActionCallback() {
		if (SdkSettingsHolder.getInstance().getConfig().actionListener != null) {
			SdkSettingsHolder.getInstance().getConfig().actionListener.onComplete();
		}
	}

	public static boolean hasHandlerB() {
		return SdkSettingsHolder.getInstance().getConfig().customizingApi != null;
	}

	public static boolean isFlagFEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagF;
	}

	public static boolean isFlagPEnabled() {
		switch( company ) {
			case GOLDMANSACHS:
			case IONIC_OFFICE:
			case VIRTUALSOLUTION:
				return SdkSettingsHolder.getInstance().getConfig().userConfig.flagP;
			case JISU:	
				return false;
			default : 
				return true;
		}
	}

	/**
	 * Stores the context under inherited key 60, the same key getIntFromContext reads an int from.
	 */
	public static void initFromContext(Context context) {
		setContextValue(60, context);
	}

	/**
	 * One company is refused; for the rest flagQ decides while branding is on and unbranded builds
	 * are refused, the reverse of isOptionZAllowed, where unbranded means allowed.
	 */
	public static boolean isFlagQAllowed() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return false;
		default:
			if (customBrandingEnabled) {
				return SdkSettingsHolder.getInstance().getConfig().userConfig.flagQ;
			}
			return false;
		}
	}

	/**
	 * The one listed company asks the container's userResponse about ONLY_SAVE_IN_CLOSE; with no
	 * userResponse the case falls through into default and the answer is false, as it is for every
	 * other company.
	 */
	public static boolean shouldOnlySaveOnClose() {
		switch(company) {
		case AIRWATCH_OFFICE:   
			if(SdkSettingsHolder.getInstance().getConfig().userResponse != null) {      
				return SdkSettingsHolder.getInstance().getConfig().userResponse.shouldShowSaveAsPopup(IUserResponse.RESPONSE_TYPE.ONLY_SAVE_IN_CLOSE);
			}
		default:
			return false;
		}	        
	}

	public static boolean isFasoo() {
		switch(company) {
		case FASOO:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Two constants make a viewer build and every other one an editor; the local default is the
	 * editor choice used when neither matches.
	 */
	private static APP_TYPE_LIST resolveAppType() {
		APP_TYPE_LIST type = APP_TYPE_LIST.EDITOR;
		return company == COMPANY_LIST.BLACKBERRY_VIEWER || company == COMPANY_LIST.KB_VIEWER ? APP_TYPE_LIST.VIEWER : type;
	}

	public static boolean isOptionF0Enabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionF0;
	}

	public static boolean isOptionPEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionP;
	}

	public static boolean isFlagWEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagW;
	}

	/**
	 * Replaces the container's userConfig with a new IUserConfig, so option values set on the
	 * previous object are no longer what the getters below read.
	 */
	public static void initSdk(Context context) {
		IUserConfig ibmConfig = new IUserConfig();
		SdkConfig sdkConfig = SdkSettingsHolder.getInstance().getConfig();
		
		switch(company){
			case BLACKBERRY:	
			case BLACKBERRY_VIEWER:
				// The two constants matched here also get a new SecureFileHandler; any other
				// company keeps whatever secureFile the config already had.
				sdkConfig.secureFile = new SecureFileHandler();
				break;
			default:
				break;
		}
		
		// The same SdkConfig object was changed in place above; setConfig hands it back to the
		// holder.
		sdkConfig.userConfig = ibmConfig;
		SdkSettingsHolder.getInstance().setConfig(sdkConfig);
		
		EvInterface.getInterface(context);
		// The engine receives the company's ordinal and END_OF_LIST's ordinal; for the default
		// build that is 0 and 35. The context-taking getInterface runs first and its result is not
		// kept.
		EvInterface.getInterface().ISetAppInfo( context, 
												true, 
												company.ordinal(), 
												COMPANY_LIST.END_OF_LIST.ordinal() );
	}

	public static boolean isOptionE0Enabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionE0;
	}

	public static boolean isAirwatchFlagZ() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return isFlagZEnabled();
		default:
			return true;
		}
	}

	/**
	 * Returns -1 for every company but one; that one gets userConfig.flagOValue.
	 */
	public static int getSyncplicityValue() {
		switch(company) {
		case SYNCPLICITY:
			return getFlagOValue();
		default:
			return -1;
		}
	}

	public static void disableFeature55() {
		setValue(55, Boolean.FALSE);
	}

	/**
	 * Needs branding on and one of three companies; updateBrandingFlag leaves branding on for all
	 * three, so once it has run they answer true.
	 */
	public static boolean isSpecialBrandingApp() {
		if(customBrandingEnabled) {
			switch(company) {
			case SYNCPLICITY:  
			case AIRWATCH_OFFICE:                       
			case IONIC_OFFICE:
				return true;                      
			default:
				break;
			}
		}
		return false;
	}

	public static boolean isAcostaOrMobileIronDt() {
		switch(company) {
		case ACOSTA:
		case MOBILEIRON_DT:
			return true;
		default:
			return false;
		}
	}

	public static boolean isIbmOnly() {
		switch(company) {
		case IBM:
			return true;
		default:
			return false;
		}		
	}

	/**
	 * Sets the switch both ways: listed companies get false and every other company true, so the
	 * result depends only on company, not on the switch's previous value.
	 */
	public static void updateBrandingFlag() {
		switch (company) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
		case DEFAULT:
		case POLARIS_Office_TRIAL:
		case ACOSTA:
		case CITRIX:	
		case DOORAY:
		case KB_VIEWER:
		case MOBILEIRON:
		case MOBILEIRON_DT:
			customBrandingEnabled = false;
			break;
		default :
			customBrandingEnabled = true;
			break;
		}
	}

	public static boolean isNotAirwatch() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return false;
		default:
			return true;
		}
	}

	public static boolean isOptionMEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionM;
	}

	public static boolean hasBrowserRootPath() {
		if(SdkSettingsHolder.getInstance().getConfig().userConfig.strUserBrowserRootPath != null)
			return true;
		else
			return false;
	}

	/**
	 * Stores the flag under inherited key 56, the key isBlackberryFeature56 reads.
	 */
	public static void setFeature56(boolean enabled) {
		setValue(56, enabled);
	}

	public static boolean isAirwatchFlagT() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return isFlagTEnabled();
		default:
			return true;
		}
	}

	public static boolean isFlagBEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagB;
	}

	public static boolean hasClipboardPath() {
		if(SdkSettingsHolder.getInstance().getConfig().userConfig.strUserClipboardPath != null)
			return true;
		else
			return false;   
	}

	/**
	 * Stores the two strings as a fresh two-element array under key 57; registerSharedFile and
	 * setSendFile both route here with the same key.
	 */
	public static void setFeature57(String first, String second) {
		setValue(57, new String[]{first, second});
	}

	public static boolean hasMobileIronSdkNotifier() {
		switch(company){ 
		case MOBILEIRON_SDK:
			if(SdkSettingsHolder.getInstance().getConfig().notificationHandler != null)
				return true;
			else
				return false;
		default:
			return false;
		}
	}

	public static boolean isFlagXAllowedAirwatch() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return isFlagXEnabled();
		default:
			return true;
		}
	}

	/**
	 * The null check comes first so getCustomActivity2 is never called on a missing
	 * customActivity; the PDFEXPORT, SAVE and SAVEAS variants below use the same guard.
	 */
	public static boolean hasBackCustomActivity() {		
		return SdkSettingsHolder.getInstance().getConfig().customActivity != null
				&& SdkSettingsHolder.getInstance().getConfig().customActivity.getCustomActivity2(IUserCustomActivity.CUSTOM_TYPE.BACK) != null;
	}

	/**
	 * Leaves the view's background as it is when no provider is set; otherwise the provider's
	 * resource replaces it.
	 */
	public static void applyCustomBackground(View view) {
		if (SdkSettingsHolder.getInstance().getConfig().backgroundProvider != null) {
			view.setBackgroundResource(SdkSettingsHolder.getInstance().getConfig().backgroundProvider.getBackgroundResource());
		}
	}

	/**
	 * Same test as isSpecialBrandingApp.
	 */
	public static boolean isSpecialBrandingCompany() {
		if(customBrandingEnabled) {
			switch(company) {
			case SYNCPLICITY:  
			case AIRWATCH_OFFICE:                       
			case IONIC_OFFICE:
				return true;                      
			default:
				break;
			}
		}
		return false;
	}

	public static boolean hasPdfExportActivity() {
		return SdkSettingsHolder.getInstance().getConfig().customActivity != null
				&& SdkSettingsHolder.getInstance().getConfig().customActivity.getCustomActivity2(IUserCustomActivity.CUSTOM_TYPE.PDFEXPORT) != null;
	}

	public static boolean isNotBlackberryOrDooray() {
		switch(company) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
		case DOORAY:
			return false;
		default:
			return true;
		}
	}

	public static boolean isIbmGoldmanOrAirwatch() {
		switch(company) {
		case IBM:
		case GOLDMANSACHS:
		case AIRWATCH_OFFICE:
			return true;
		default :
			return false;
		}
	}

	/**
	 * Two companies are refused; otherwise branded builds follow flagJ and unbranded builds are
	 * allowed.
	 */
	public static boolean isFlagJAllowed() {
		switch(company) {
		case DOORAY:
		case KB_VIEWER:
			return false;
		default:
			return customBrandingEnabled ? isFlagJEnabled() : true;
		}   
	}

	@Deprecated
	public static boolean isDellLegacy() {
		switch(company) {
		case DELL:
			return true;
		default : 
			return false;
		}   
	}

	/**
	 * isBlackberry() companies use inherited key 52; the rest fall back to optionT, while
	 * isFeature52OrOptionV falls back to isOptionVAllowed instead.
	 */
	public static boolean isFeature52OrOptionT() {
		switch(company){
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
			return isFeatureEnabled(52);
		default :
			return isOptionTEnabled();
		}
	}

	public static boolean isAirwatchFlagY() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return isFlagYEnabled();
		default:
			return true;
		}
	}

	public static boolean hasSettingListener() {
		return SdkSettingsHolder.getInstance().getConfig().settingListener != null;
	}

	public static boolean hasSaveCustomActivity() {
		return SdkSettingsHolder.getInstance().getConfig().customActivity != null
				&& SdkSettingsHolder.getInstance().getConfig().customActivity.getCustomActivity2(IUserCustomActivity.CUSTOM_TYPE.SAVE) != null;
	}

	private static boolean isFlagTEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagT;
	}

	/**
	 * The isBlackberry() pair is always allowed and one company never; every other company follows
	 * optionC.
	 */
	public static boolean isOptionCAllowed() {
		switch(company) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
			return true;
		case DOORAY:
			return false;
		default:
			return SdkSettingsHolder.getInstance().getConfig().userConfig.optionC;
		}
	}

	public static boolean hasAirwatchSecureFile() { 
		switch(company){
		case AIRWATCH_OFFICE:
			if(SdkSettingsHolder.getInstance().getConfig().secureFile != null)
				return true;
			else
				return false;
		default: 
			return false;
		}
	}

	public static boolean hasSaveAsCustomActivity() {
		return SdkSettingsHolder.getInstance().getConfig().customActivity != null
				&& SdkSettingsHolder.getInstance().getConfig().customActivity.getCustomActivity2(IUserCustomActivity.CUSTOM_TYPE.SAVEAS) != null;
	}

	private static boolean isFlagYEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagY;
	}

	/**
	 * Returns userConfig.checkpointPath for two companies and null for all others, so callers must
	 * handle null.
	 */
	public static String getCheckpointPath() {
		switch( company ) {
		case CHECKPOINT :
		case AIRWATCH_OFFICE:
			return getCheckpointKey();
		default : 
			return null;
		} 
	}

	public static boolean isAirwatchFlagE() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return SdkSettingsHolder.getInstance().getConfig().userConfig.flagE;
		default:
			return false;
		} 
	}

	public static boolean hasActionCallback() {
		return SdkSettingsHolder.getInstance().getConfig().actionListener != null;
	}

	/**
	 * isBlackberry() companies read inherited key 51; every other company reads optionU.
	 */
	public static boolean isFeature51OrOptionU() {
		return isBlackberry() ? isFeatureEnabled(51) : isOptionUEnabled();
	}

	public static boolean hasHandlerP() {
		return SdkSettingsHolder.getInstance().getConfig().viewCallback != null;
	}

	public static boolean isAllowedForFasoo() {
		switch( company ) {
			case FASOO:
				return !isOptionGEnabled();
			default:
				return true;		
		}
	}

	public static boolean hasDefaultMetadataWriter() {   
		switch(company){
		case DEFAULT:
			if(SdkSettingsHolder.getInstance().getConfig().metadataWriter != null)
				return true;
			else
				return false;
		default: 
			return false;
		}
	}

	/**
	 * For non-isBlackberry() companies this becomes isNotKbViewer, so one company answers false.
	 */
	public static boolean isFeature53OrNotKb() {
		return isBlackberry() ? isFeatureEnabled(53) : isNotKbViewer();
	}

	/**
	 * isBlackberry() companies go through isBlackberryFeature61Enabled, which then asks for key
	 * 61; its key 5 branch is not reached from here because isBlackberry() already holds.
	 */
	public static boolean isFeature61OrOptionF() {
		return isBlackberry() ? isBlackberryFeature61Enabled() : SdkSettingsHolder.getInstance().getConfig().userConfig.optionF;
	}

	/**
	 * Three outcomes: one company needs optionG off, one is always refused, and the rest follow
	 * optionO.
	 */
	public static boolean isOptionOAllowedForCompany() {
		switch(company) {
		case FASOO:
			return !isOptionGEnabled();
		case JISU:
			return false;
		default:
			return isOptionOEnabled();
		}
	}

	public static boolean hasOfficeRootPath() {
		if(SdkSettingsHolder.getInstance().getConfig().userConfig.strUserOfficeRootPath != null)
			return true;
		else
			return false;
	}

	private static boolean isOptionXEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionX;
	}

	public static boolean isKbOrMobileIronDt() {
		switch(company) {
		case KB_VIEWER:
		case MOBILEIRON_DT:
			return true;
		default:
			return false;
		}
	}

	public static boolean isFasooUnrestricted() {
		switch( company ) {
			case FASOO:
				return !isOptionGEnabled();
			default:
				return true;		
		}
	}

	/**
	 * The default company's builds hand UI log lines to the container's metadata writer when it
	 * set one.
	 */
	public static boolean hasDefaultJHandler() {
		switch(company){
		case DEFAULT:
			return SdkSettingsHolder.getInstance().getConfig().metadataWriter != null;
		default:
			return false;
		}
	}

	public static boolean hasDefaultBackgroundProvider() {   
		switch(company){
		case DEFAULT:
			if(SdkSettingsHolder.getInstance().getConfig().backgroundProvider != null)
				return true;
			else
				return false;
		default:
			return false;
		}
	}

	private static String getCheckpointKey() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.checkpointPath;
	}

	public static boolean isOptionUEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionU;
	}

	public static boolean getOptionG() {
		return isOptionGEnabled();
	}

	public static boolean hasPathResolverForLegacy() {
		switch( company ) {
		case E_JAN:
		case VIRTUALSOLUTION:
			if(SdkSettingsHolder.getInstance().getConfig().pathResolver != null)
				return true;
			else
				return false;
		default : 
			return false;
		}
	}

	public static boolean isFeature52OrOptionV() {
		switch(company){
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
			return isFeatureEnabled(52);
		default :
			return isOptionVAllowed();
		}
	}

	public static boolean isFlagCEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagC;
	}

	public static boolean isNotFujiRestricted() {
		switch(company) {
		case FUJI:
			return !isOptionGEnabled();
		default:
			return true;
		}
	}

	public static boolean hasMaas360Handler() {
		switch(company) {
		case IBM_MAAS360_OFFICE:
			if(SdkSettingsHolder.getInstance().getConfig().customDialog != null)
				return true;
			else
				return false;
		default:
			return false;
		}
	}

	private static boolean isFlagLEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagL;
	}

	private static boolean isDefaultOrTrial() {
		switch( company ) {
			case DEFAULT:
			case POLARIS_Office_TRIAL:
				return true;
			default :
				return false;
		}
	}

	public static boolean isVeradocsFlagged() {
		switch( company ) {    
		case VERADOCS:
			if(isOptionGEnabled())
				return true;
			else
				return false;
		default : 
			return false;
		}
	}

	public static String getMaas360PrintPath() {
		switch(company) {
		case IBM_MAAS360_OFFICE:
			return getPrintPath();
		default:
			return null;
		} 
	}

	private static boolean isFlagZEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagZ;
	}

	private static boolean isDefaultCitrixOrKb() {
		switch( company ) {
			case DEFAULT:
			case POLARIS_Office_TRIAL:
			case CITRIX:
			case KB_VIEWER:
				return true;
			default :
				return false;
		}
	}

	public static boolean isBrandingOverridden() {
		return !customBrandingEnabled;
	}

	public static boolean hasSaveRootFolder() {
		if(SdkSettingsHolder.getInstance().getConfig().userConfig.strUserSaveRootFolderPath != null)
			return true;
		else
			return false;   
	}

	private static boolean isFlagXEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagX;
	}

	public static boolean isNotAirwatchOrMaas() {
		switch(company) {
		case AIRWATCH_OFFICE:
		case IBM_MAAS360_OFFICE:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Checks run from most to least specific: isDefaultCitrixOrKb also matches the default and
	 * trial constants, so testing it first would give them 1 instead of 2. Example: a company
	 * matched only by the second helper gets 1, an unlisted one 0.
	 */
	public static int getCompanyLevel() {
		if ( isDefaultOrTrial() ) {
			return 2;
		} else if ( isDefaultCitrixOrKb() ){
			return 1;
		} else {
			return 0;
		}
	}

	public static boolean isSupportedForCompany() {
		company.ordinal();
		return true;
	}

	public static boolean hasGoldmanOrVirtualHandler() {
		switch(company) {
		case GOLDMANSACHS:
		case VIRTUALSOLUTION:
			if(SdkSettingsHolder.getInstance().getConfig().metadataWriter != null)
				return true;
			else
				return false;
		default:
			return false;
		}
	}

	public static boolean isFeature54OrFlagJAllowed() {
		return isBlackberry() ? isFeatureEnabled(54) : isFlagJAllowed();
	}

	public static String[] getSupportedOptionsValue() {
		return getSupportedOptions();
	}

	public static boolean isAcostaCitrixOrKb() {
		switch(company) {
		case ACOSTA:
		case CITRIX:
		case KB_VIEWER:
			return true;
		default:
			return false;
		}
	}

	public static boolean isNotKbViewer() {
		switch(company) {
		case KB_VIEWER:
			return false;
		default:
			return true;
		}
	}

	public static boolean hasThumbnailFolderPath() {
		if(SdkSettingsHolder.getInstance().getConfig().userConfig.strUserThumbnailFolderPath != null)
			return true;
		else
			return false;   
	}

	private static boolean isFlagJEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagJ;
	}

	public static String getFileProviderPath(){
		return getFileProviderRootPath();
	}

	public static boolean isJisu() {
		switch(company) {
		case JISU:
			return true;
		default:
			return false;
		}
	}

	public static boolean isNotMobilityLab() {
		switch(company) {
		case MOBILITYLAB_OFFICE:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Both listed companies read optionA0; every other company answers false.
	 */
	public static boolean isAirwatchOrMaasFlag() {
		switch(company) {
		case AIRWATCH_OFFICE:
		case IBM_MAAS360_OFFICE:
			return SdkSettingsHolder.getInstance().getConfig().userConfig.optionA0;
		default:
			return false;
		}
	}

	/**
	 * Several company checks read this one switch in opposite senses: four negate it to decide an
	 * allowance, while isVeradocsFlagged and getOptionG return it as it is.
	 */
	private static boolean isOptionGEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionG;
	}

	public static boolean isJisuEdition() {
		switch(company) {
		case JISU:
			return true;
		default:
			return false;
		}
	}

	public static boolean hasAirwatchHandlerW() {
		switch(company) {
		case AIRWATCH_OFFICE:
			if(SdkSettingsHolder.getInstance().getConfig().contextLauncher != null)
				return true;
			else
				return false;
		default:
			return false;
		}
	}

	/**
	 * Four companies are refused regardless of the container; for the rest flagD decides.
	 */
	public static boolean isFlagDAllowed() {
		switch(company) {
		case SYNCPLICITY:
		case CHECKPOINT:
		case GOLDMANSACHS:
		case MOBILEIRON_SDK:
			return false;
		default:
			return SdkSettingsHolder.getInstance().getConfig().userConfig.flagD;
		}
	}

	public static boolean isNotFasooBuild() {
		switch(company) {
		case FASOO:
			return false;
		default:
			return true;
		}       
	}

	private static boolean isFlagUEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagU;
	}

	public static boolean isAirwatch() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return true;
		default:
			return false;
		}
	}

	public static boolean isOptionXAllowed() {
		switch(company) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
			return true;
		default:
			return isOptionXEnabled();
		}
	}

	public static boolean isOptionBAllowed() {
		switch(company) {
		case DOORAY:
			return false;
		default:
			return SdkSettingsHolder.getInstance().getConfig().userConfig.optionB;
		}
	}

	public static boolean isEnabledForCompany() {
		company.ordinal();
		return true;
	}

	private static String getUserGPath() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.userGPath;
	}

	/**
	 * Same shape as shouldOnlySaveOnClose but asks about ALWAYS_SHOW_SAVEAS_POPUP, and falls
	 * through to false when no userResponse is set.
	 */
	public static boolean shouldAlwaysShowSaveAs() {
		switch(company) {
		case AIRWATCH_OFFICE:   
			if(SdkSettingsHolder.getInstance().getConfig().userResponse != null) {      
				return SdkSettingsHolder.getInstance().getConfig().userResponse.shouldShowSaveAsPopup(IUserResponse.RESPONSE_TYPE.ALWAYS_SHOW_SAVEAS_POPUP);
			}
		default:
			return false;
		}
	}

	public static boolean isFeature62OrOptionE() {
		return isBlackberry() ? isBlackberryFeature62Enabled() : SdkSettingsHolder.getInstance().getConfig().userConfig.optionE;
	}

	public static boolean isAirwatchBuild() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return true;
		default:
			return false;
		}
	}

	public static boolean isJisuBuild() {
		switch(company) {
		case JISU:
			return true;
		default:
			return false;
		}
	}

	private static String getPrintPath() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.strUserPrintPath;
	}

	public static boolean isOptionQEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionQ;
	}

	/**
	 * For its one company this tests only that userConfig exists, which holds once initSdk has
	 * run.
	 */
	public static boolean hasGoldmanHandler() {
		switch(company) {
		case GOLDMANSACHS:
			if(SdkSettingsHolder.getInstance().getConfig().userConfig != null)
				return true;
			else
				return false;
		default:
			return false;
		}
	}

	public static boolean hasHandlerT() {
		return SdkSettingsHolder.getInstance().getConfig().activityListener != null;
	}

	/**
	 * Unbranded builds are always allowed; branded ones follow optionN.
	 */
	public static boolean isOptionNAllowed() {
		return customBrandingEnabled ? SdkSettingsHolder.getInstance().getConfig().userConfig.optionN : true;
	}

	private static boolean isFlagVEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagV;
	}

	public static boolean isOptionYEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionY;
	}

	/**
	 * Three companies are refused; otherwise a branded build is allowed only when isSoftcamp() is
	 * true, and every unbranded build is allowed.
	 */
	public static boolean isSoftcampAllowed() {
		switch(company) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
		case JISU:
			return false;
		default:
			return customBrandingEnabled ? isSoftcamp() : true;
		}
	}

	public static boolean isAirwatchEdition() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Answers false for every company; the ordinal call does not affect the result.
	 */
	public static boolean isDisabledForCompany() {
		company.ordinal();
		return false;
	}

	public static boolean isOptionKEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionK;
	}

	public static boolean isSoftcamp() {
		switch(company){
		case SOFTCAMP:
			return true;
		default:
			return false;
		}
	}

	public static boolean isOptionAAllowed() {
		switch(company) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
			return true;
		default:
			return SdkSettingsHolder.getInstance().getConfig().userConfig.optionA;
		}
	}

	public static boolean isNotMobileIronSdk() {
		switch(company){
		case MOBILEIRON_SDK:
			return false;
		default:
			return true;
		}	
	}

	public static boolean isNtt() {
		switch(company) {
		case NTT:
			return true;
		default:
			return false;
		}
	}

	public static boolean isNotIbm() {
		switch(company) {
		case IBM:
			return false;
		default:
			return true;
		}
	}

	public static boolean isNotIbmCompany() {
		switch(company) {
		case IBM:
			return false;
		default:
			return true;
		}
	}

	public static boolean isAirwatchFlagV() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return isFlagVEnabled();
		default:
			return true;
		}   
	}

	public static boolean hasIbmNotifier() { 		
		switch(company){ 
		case IBM:
			if(SdkSettingsHolder.getInstance().getConfig().notificationHandler != null)
				return true;
			else
				return false;
		default:
			return false;
		}
	}

	public static boolean isJisuBranding() {
		switch(company) {
		case JISU:
			return true;
		default:
			return false;
		}
	}

	public static boolean isAirwatchVariant() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return true;
		default:
			return false;
		}
	}

	/**
	 * A branded build follows optionJ; an unbranded one is refused only for three companies.
	 * updateBrandingFlag clears branding for all three, so after it runs they always answer false
	 * here; isOptionIAllowed follows the same rule with optionI.
	 */
	public static boolean isOptionJAllowed() {
		if (customBrandingEnabled) {
			return SdkSettingsHolder.getInstance().getConfig().userConfig.optionJ;
		}
		switch(company) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
		case KB_VIEWER:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Eighteen companies answer false and every other one true, so a constant newly added to
	 * COMPANY_LIST answers true here unless it is also added to this list.
	 */
	public static boolean isSecondaryCompany() {
		switch(company) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
		case DEFAULT:
		case POLARIS_Office_TRIAL:
		case DOORAY:
		case FUJI:
		case IBM:
		case FASOO:
		case MOBILITYLAB_OFFICE:
		case E_JAN:
		case CITRIX_SDK:
		case SYNCPLICITY:
		case DELL:
		case CHECKPOINT:
		case GOLDMANSACHS:
		case AIRWATCH_OFFICE:
		case JISU:
		case ACRONIS:
			return false;
		default:
			return true;
		}
	}

	public static boolean isOptionLEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionL;
	}

	/**
	 * When branding is off every company counts as managed, which after updateBrandingFlag covers
	 * the ten companies it clears, the default build among them; when branding is on only the
	 * eight listed companies are. Example: the default build gets true here after
	 * updateBrandingFlag.
	 */
	public static boolean isManagedCompany() {
		if (customBrandingEnabled) {
			switch(company) {
			case SYNCPLICITY:
			case GOLDMANSACHS:
			case AIRWATCH_OFFICE:
			case MOBILEIRON_SDK:
			case MARKANY:
			case IONIC_OFFICE:
			case IBM_MAAS360_OFFICE:
			case DALVAVIO:
				return true;
			default:
				return false;
			}
		}
		return true;
	}

	public static boolean isFlagAEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagA;
	}

	public static boolean isMobileIronOrKbFamily() {
		switch(company) {
		case ACOSTA:
		case CITRIX:
		case KB_VIEWER:             
		case MOBILEIRON: 
		case MOBILEIRON_DT:              
			return true;
		default :
			return false;
		}
	}

	public static boolean hasPathResolverForCompany() {
		switch( company ) {
		case E_JAN:
		case GOLDMANSACHS:  
		case IONIC_OFFICE : 
		case VIRTUALSOLUTION:
			if(SdkSettingsHolder.getInstance().getConfig().pathResolver != null)
				return true;
			else
				return false;
		default : 
			return false;
		}
	}

	public static boolean isIbmCompany() {
		switch(company) {
		case IBM:
			return true;
		default:
			return false;
		}
	}

	/**
	 * TextUtils.isEmpty treats null and a zero-length string alike, so either means no text.
	 */
	public static boolean hasTextI() {
		return !TextUtils.isEmpty(SdkSettingsHolder.getInstance().getConfig().userConfig.textI);
	}

	public static boolean isFasooOrCitrixSdk() {
		switch ( company ) {
		case FASOO:
		case CITRIX_SDK:
			return true;
		default : 
			return false;
		}
	}

	public static boolean hasPathResolverForEJanOrVirtual() {
		switch( company ) {
		case E_JAN:
		case VIRTUALSOLUTION:
			if(SdkSettingsHolder.getInstance().getConfig().pathResolver != null)
				return true;
			else
				return false;
		default : 
			return false;
		}
	}

	/**
	 * Returns the same string resource for every company; the ordinal call does not affect it.
	 */
	public static int getAppNameResId() {
		company.ordinal();
		return StringIds.app_name;
	}

	public static boolean isNotSyncplicityIonicOrMaas() {
		switch(company) {
		case SYNCPLICITY:
		case IONIC_OFFICE:
		case IBM_MAAS360_OFFICE:
			return false;
		default:
			return true;
		}
	}

	public static boolean isMobileIronBranding() {
		switch(company) {
		case MOBILEIRON:
		case MOBILEIRON_DT:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Two companies are refused; otherwise branded builds follow flagU and unbranded ones are
	 * allowed.
	 */
	public static boolean isFlagUAllowedForCompany() {
		switch( company ) {
			case DOORAY:			
			case KB_VIEWER:
				return false;
			default:
				return customBrandingEnabled ? isFlagUEnabled() : true;
		}
	}

	/**
	 * Returns the inherited string stored under key 58; getConfigStringAlt uses key 59.
	 */
	public static String getConfigString() {
		return getStringValue(58);
	}

	public static boolean isOptionTEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionT;
	}

	public static boolean isOptionVAllowed() {
		switch(company) {
		case IBM:
			return false;
		default:
			return SdkSettingsHolder.getInstance().getConfig().userConfig.optionV;
		}
	}

	/**
	 * Only two companies can report a document listener; the rest answer false even when one is
	 * set.
	 */
	public static boolean hasHandlerU() {
		switch(company) {
		case AIRWATCH_OFFICE:
		case JISU:
			return SdkSettingsHolder.getInstance().getConfig().documentListener != null;
		default:
			return false;
		}
	}

	private static String[] getSupportedOptions() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.supportedOptions;
	}

	/**
	 * Requires both branding and a non-null handlerH; && skips the config read when branding is
	 * off.
	 */
	public static boolean hasHandlerHInBranding() {
		return customBrandingEnabled && SdkSettingsHolder.getInstance().getConfig().userConfig.handlerH != null;
	}

	public static boolean isNotMobileIronIbmSyncplicity() {
		switch(company) {
		case MOBILEIRON:
		case MOBILEIRON_DT:
		case IBM:
		case SYNCPLICITY:
			return false;
		default : 
			return true;      
		}
	}

	public static String getUserGPathValue() {
		return getUserGPath();
	}

	/**
	 * getStoreVersion passes its activity here, so key 63 is read with that activity as the
	 * context.
	 */
	public static int getFeature63Value(Context context) {
		return getIntValue(63, context);
	}

	public static boolean isVeradocs() {
		switch(company) {
		case VERADOCS:
			return true;
		default:
			return false;
		}
	}

	public static boolean isOptionWEnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionW;
	}

	public static boolean isOptionIAllowed() {
		if (customBrandingEnabled) {
			return SdkSettingsHolder.getInstance().getConfig().userConfig.optionI;
		}
		switch(company) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
		case KB_VIEWER:
			return false;
		default:
			return true;
		}
	}

	public static String getConfigStringAlt() {
		return getStringValue(59);
	}

	public static boolean isCheckpoint() {
		switch(company) {               
		case CHECKPOINT:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Three outcomes: one company refused, one follows flagL, the rest allowed.
	 */
	public static boolean isNotKbAndFlagL() {
		switch(company) {
		case KB_VIEWER:
			return false;
		case SYNCPLICITY:
			return isFlagLEnabled();
		default:
			return true;
		}
	}

	public static boolean isJisuVariant() {
		switch(company) {
		case JISU:
			return true;
		default:
			return false;
		}
	}

	private static int getFlagOValue() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagOValue;
	}

	public static boolean hasAirwatchDocumentListener() {
		switch(company){
		case AIRWATCH_OFFICE:
			if(SdkSettingsHolder.getInstance().getConfig().documentListener != null)
				return true;
			else
				return false;
		default :
			return false;
		}
	}

	public static boolean isFlagRAllowedForCompany() {
		switch( company ) {
			case GOLDMANSACHS:
			case VIRTUALSOLUTION:
				return SdkSettingsHolder.getInstance().getConfig().userConfig.flagR;
			default :
				return false;
		}
	}

	public static boolean isAirwatchBranding() {
		switch(company) {
		case AIRWATCH_OFFICE:
			return true;
		default:
			return false;
		}
	}

	private static String getFileProviderRootPath() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.strUserFileProviderPath;
	}

	/**
	 * Five companies report whether a notification handler is set; the rest answer false even with
	 * one set, unlike hasHandlerL, which checks the handler alone.
	 */
	public static boolean hasNotifierForCompany(){
		switch( company ) {
			case IBM:
			case FASOO:
			case CHECKPOINT : 
			case IBM_MAAS360_OFFICE :
			case GIGATRUST:
				if(SdkSettingsHolder.getInstance().getConfig().notificationHandler != null)
					return true;
				else
					return false;
			default : 
				return false;
		}    
	}

	public static boolean hasSecureFile() {
		return SdkSettingsHolder.getInstance().getConfig().secureFile != null;
	}

	public static boolean isOptionREnabled() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.optionR;
	}

	/**
	 * Same shape as isBlackberryFeature62Enabled with key 61; isFeature61OrOptionF calls it only
	 * after isBlackberry() holds.
	 */
	private static boolean isBlackberryFeature61Enabled() {
		return isFeatureEnabled(isBlackberry() ? 61 : 5);
	}

	public static boolean isNeverSupported() {
		return false;
	}

	public static boolean isAlwaysSupported() {
		return true;
	}

	public static boolean isAlwaysDisabled() {
		return false;
	}

	// ---- predicates the office code asks, decided by the company configuration ----

	/** Only the trial edition runs as a trial. */
	public static boolean isTrialEnabled() {
		return company == COMPANY_LIST.POLARIS_Office_TRIAL;
	}

	/** Nothing in the code or the container's settings restricts the office's jobs, so none is held back. */
	public static boolean isRestricted() {
		return false;
	}

	/** Days of file history kept: none in a managed container, thirty otherwise. */
	public static int getDefaultFlagValue() {
		// isRestricted returns false, so this yields 30 for every build.
		return isRestricted() ? 0 : 30;
	}

	/**
	 * Viewer builds, as chosen by resolveAppType, answer false.
	 */
	public static boolean isExportEnabled() {
		return !isViewerApp();
	}

	public static boolean isShareAllowed() {
		return !isRestricted();
	}

	/** The container's switches apply only to branded builds. */
	public static boolean isCustomFeatureEnabled() {
		// The default build is excluded even while branding is on, which it is until
		// updateBrandingFlag runs.
		return customBrandingEnabled && !isDefaultCompany();
	}

	/** Printing: nothing in the code or the container's settings turns it off. */
	public static boolean isLegacySupported() {
		return true;
	}

	/** Images may come from the container's shared object when its switch C is on. */
	public static boolean isFlagCAllowed() {
		return SdkSettingsHolder.getInstance().getConfig().userConfig.flagC;
	}

	/**
	 * True only for the SDK constant, the same test isIntentLicenseKeyMode makes.
	 */
	public static boolean isLegacyImageMode() {
		return company == COMPANY_LIST.DEFAULT_SDK;
	}

	/** The container reports open progress through its progress callback when it set one. */
	public static boolean hasCustomHandlerC() {
		return SdkSettingsHolder.getInstance().getConfig().progressCallback != null;
	}

	public static boolean useReadingHighlight() {
		return false;
	}

	/** The licence applies to the office's own editions, which sign in with a user id. */
	public static boolean isLegacyCompany() {
		return company == COMPANY_LIST.DEFAULT || company == COMPANY_LIST.POLARIS_Office_TRIAL;
	}

	public static boolean hasUserIdentifier() {
		// Tests the same userGPath field that getUserGPathValue returns.
		return SdkSettingsHolder.getInstance().getConfig().userConfig.userGPath != null;
	}

	public static boolean isLicenseCheckRequired() {
		return isLegacyCompany();
	}

	/** Without a network the licence cannot be checked, and only the managed builds open anyway. */
	public static boolean allowsOfflineOpen() {
		// For the default and trial builds isLegacyCompany is true, so this is false for them
		// whatever isManagedCompany says, even though after updateBrandingFlag isManagedCompany is
		// true for both.
		return isManagedCompany() && !isLegacyCompany();
	}

	/** A file that may not be written is still opened, read-only, except in the trial. */
	public static boolean allowsReadOnlyAccess() {
		return !isTrialEnabled();
	}

	/** The licence key comes with the launching intent only in the SDK edition. */
	public static boolean isIntentLicenseKeyMode() {
		return company == COMPANY_LIST.DEFAULT_SDK;
	}

	// ---- asked by the sheet and slide editors ----

	/** The office runs inside a host app (every build but its own editions). */
	public static boolean sdkMode = !(company == COMPANY_LIST.DEFAULT || company == COMPANY_LIST.POLARIS_Office_TRIAL);
	/**
	 * Raised by onDocumentEdited and lowered by clearPendingState; release does not touch it.
	 */
	private static boolean pendingState;

	/**
	 * sdkMode is public and not final, so every answer backed by it follows any later assignment.
	 */
	public static boolean usePageMoveTask() { return sdkMode; }
	public static boolean hasPendingState() { return pendingState; }
	public static void clearPendingState() { pendingState = false; }
	public static void onDocumentEdited() { pendingState = true; }
	public static boolean isEditTrackingEnabled() { return sdkMode; }
	public static int getVideoInfoOption() { return 0; }
	/**
	 * A load-fail handler set by the container makes this, isLoadFailCallbackEnabled and
	 * isLoadFailListenerEnabled true together.
	 */
	public static boolean hasCustomListener() { return SdkSettingsHolder.getInstance().getConfig().loadFailHandler != null; }
	public static boolean isLoadFailCallbackEnabled() { return hasCustomListener(); }
	public static boolean isAirwatchTarget() { return isAirwatchCompany(); }
	public static boolean isAllowedAlways() { return !isRestricted(); }
	public static boolean isDrawNotifyEnabled() { return false; }
	public static void notifyDraw() { }
	public static boolean isFeatureEnabledForCompany() { return isCustomFeatureEnabled(); }
	public static boolean isFlagLAllowed() { return isFlagLEnabled(); }
	public static boolean isFullEditMode() { return !isViewerApp(); }
	public static boolean isViewerOnly() { return isViewerApp(); }
	public static boolean isGroupIconEnabled() { return true; }
	public static boolean isMarkerEnabled() { return true; }
	public static boolean isMovieInsertSupported() { return !isRestricted(); }
	public static boolean isPenSaveConfirmEnabled() { return true; }
	/** Size limit for editing in MB; -1 when none is configured. */
	public static int getMaxEditSizeMb() { return -1; }
	public static boolean isEditDisabled() { return isViewerApp(); }
	public static boolean isSheetColorThemeEnabled() { return true; }
	public static boolean isTempCleanupEnabled() { return true; }
	public static boolean keepFilesDir() { return sdkMode; }
	public static boolean isThumbnailEnabled() { return !isRestricted(); }
	public static boolean showDooraySaveProgress() { return false; }
	public static boolean useCustomSave() { return false; }
	public static boolean useCustomSaveAs() { return false; }
	public static boolean useHideTimer() { return true; }
	public static boolean useSmallMemoIcon() { return false; }
	public static boolean useVideoFilePath() { return true; }

	/** Builds for a device-management company. */
	public static boolean isMdmBuild() {
		// Inherits isManagedCompany's rule that an unbranded build counts as managed.
		return isManagedCompany();
	}

	/** Device-management builds that keep documents inside the container. */
	public static boolean isMdmOnly() {
		return isRestricted();
	}

	// ---- asked by the office shell (launcher, settings, file info, print) ----

	public static final COMPANY_LIST companyType = company;

	/** Files go through the container's secure-file handler when it set one. */
	public static boolean hasCustomHandlerE() { return hasSecureFile(); }
	/** Macro-enabled documents (.docm/.xlsm) open only outside a managed container. */
	public static boolean isOrdinalSupported() { return !isManagedCompany(); }
	/** Macro-enabled slides (.pptm) likewise. */
	public static boolean needsSpecialBranding() { return !isManagedCompany(); }
	/** Only the office's own standard edition offers every template. */
	public static boolean isStandardCompany() { return isDefaultCompany(); }
	/**
	 * The inverse of isCustomFeatureEnabled: true for the default build and for any build while
	 * branding is off.
	 */
	public static boolean isVersionDetailEnabled() { return !isCustomFeatureEnabled(); }
	/** Auto-recovery is on by default except where documents stay inside a container. */
	public static boolean isDefaultEnabled() { return !isRestricted(); }
	/**
	 * isRestricted is false, so auto-recovery defaults on for every build.
	 */
	public static boolean getDefaultAutoRecovery() { return isDefaultEnabled(); }
	public static boolean isExtendedPropertyEnabled() { return !isViewerApp(); }
	/** Recent-file history is kept only outside a managed container. */
	public static boolean useRecentHistory() { return !isRestricted(); }
	/** Called before the engine is set up: reads the container's settings once. */
	public static void createInstance() { SdkSettingsHolder.getInstance(); }
	/** Tells the container that the print menu pops up. */
	public static void sendPrintNotification() {
		// Unlike notifyPrint, which passes true, this sends the PRINT notification with false; the
		// handler's reply is ignored.
		INotification n = SdkSettingsHolder.getInstance().getConfig().notificationHandler;
		if (n != null) n.handleNotification(INotification.NOTI_TYPE.PRINT, false, null);
	}

	// ---- asked by the document frame, action bars, clipboard, save, share and panels ----

	private static SdkConfig cfg() { return SdkSettingsHolder.getInstance().getConfig(); }

	/** Set when the office is shown inside a host's view rather than its own task. */
	public static boolean isEmbedded;
	public static boolean embedded;
	/**
	 * Set by refreshSecureState or setSecureFlag and cleared by release; it is a snapshot and does
	 * not follow later changes to secureFile until refreshSecureState runs again.
	 */
	private static boolean secureFlag;
	/**
	 * Written by setSaveState, reportSaveResult and release.
	 */
	private static boolean saveState;
	/**
	 * Only cleared within this class, by clearPendingLaunch and release.
	 */
	private static boolean pendingLaunch;

	public static boolean isSdkMode() { return sdkMode; }
	public static boolean isEditAllowed() { return !isViewerApp(); }
	/**
	 * Each cfg() call looks the config up again through the holder, so a config stored by
	 * setConfig is seen by the next call.
	 */
	public static boolean useCustomAuthor() { return cfg().userInfo != null; }
	public static boolean allowSheetPaging() { return true; }
	public static boolean isCloudEditing() { return false; }
	public static boolean isAutoSaveOnBack() { return false; }
	public static boolean isSaveOnBack() { return false; }
	public static boolean useCustomBackActivity() { return hasBackCustomActivity(); }
	public static boolean useSaveDialog() { return true; }
	public static boolean isSaveAsAllowed() { return !isViewerApp(); }
	public static boolean isProtectDialogEnabled() { return true; }
	/** Documents pass through the host's secure-file handler. */
	public static boolean isSecureMode() { return secureFlag; }
	public static void refreshSecureState() { secureFlag = hasSecureFile(); }
	public static void setSecureFlag(boolean secure) { secureFlag = secure; }
	public static boolean useViewModeCallback() { return cfg().viewModeListener != null; }
	/** The host's system services (clipboard) replace the platform's when it set them. */
	public static boolean useExternalCopyPaste() { return cfg().serviceProvider != null; }
	public static boolean useSdkSystemService() { return useExternalCopyPaste(); }
	public static boolean keepSystemClipboard() { return false; }
	public static boolean useInternalClipboard() { return true; }
	public static boolean useInternalCopyPaste() { return true; }
	public static boolean useClipboardTextConverter() { return cfg().textConverter != null; }
	public static boolean hasCopyHandler() { return cfg().copyHandler != null; }
	/**
	 * Passes the text as notifyClipboard's data argument, so every company except the excluded one
	 * forwards the string itself.
	 */
	public static boolean sendClipboardNotification(boolean enabled, int type, boolean before, String text) { return notifyClipboard(enabled, type, before, text); }
	public static boolean isChartShapeEditing() { return false; }
	public static void onChartShapeDrawn() { }
	public static boolean isSaveAsOnly() { return false; }
	/**
	 * Only the company shouldAlwaysShowSaveAs checks can be forced into save-as; the rest answer
	 * false.
	 */
	public static boolean isForceSaveAs() { return shouldAlwaysShowSaveAs(); }
	public static void onPrintRequested() { notifyPrint(); }
	public static boolean useCustomPrintDialog() { return false; }
	public static boolean useRecentDocumentMenu() { return cfg().recentDocumentHandler != null; }
	public static boolean useCustomMenu() { return cfg().customMenu != null; }
	/** Hosted builds tell the host whether a save is running. */
	public static boolean isSaveStateTracked() { return sdkMode; }
	public static void setSaveState(boolean saving) { saveState = saving; }
	public static boolean isFeatureQEnabled() { return isOptionQEnabled(); }
	public static boolean hasCustomHandlerZ() { return cfg().fileHandler != null; }
	public static boolean isCopyAlwaysEnabled() { return false; }
	public static boolean isClipboardRestricted() { return false; }
	/**
	 * isBlackberry() builds use feature key 54, the others the isFlagJAllowed rules.
	 */
	public static boolean isClipboardEnabled() { return isFeature54OrFlagJAllowed(); }
	public static boolean isMemoEnabled() { return true; }
	public static boolean isStickyNoteEnabled() { return true; }
	public static boolean isBookmarkEnabled() { return true; }
	public static boolean isHyperlinkDisabled() { return false; }
	public static boolean isDisabledByDefault() { return false; }
	public static boolean isUserMenuEnabled() { return cfg().customMenu != null; }
	public static boolean isUserRightMenuEnabled() { return cfg().customMenu != null; }
	public static boolean isUserLeftMenuEnabled() { return cfg().customMenuLeft != null; }
	public static boolean isRightMenuEnabled() { return true; }
	public static boolean isUserThemeEnabled() { return hasHandlerB(); }
	/** Colours the title with the host's text colour when it set a theme. */
	public static void applyUserTitle(android.widget.TextView title) {
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so
		// customizingApi.textColor must be in a form it accepts, such as #RRGGBB.
		if (hasHandlerB()) title.setTextColor(android.graphics.Color.parseColor(cfg().customizingApi.textColor));
	}
	public static void customizeTitleView(android.widget.TextView title) { applyUserTitle(title); }
	public static boolean isDrawEnabled() { return true; }
	public static boolean isDrawEnabledForAllDocs() { return true; }
	public static boolean isFileMenuEnabled() { return true; }
	/** The file button opens the file menu: nothing in the code or the container's settings asks it to close. */
	public static boolean isCloseOnFileButton() { return false; }
	public static boolean hasCustomHandlerH() { return hasActionCallback(); }
	public static void runCustomHandler() { runActionCallback(); }
	public static boolean isLimitedFileMenu() { return false; }
	public static boolean isSaveEnabled() { return !isViewerApp(); }
	public static boolean isStoreBuild() { return false; }
	public static boolean isSaveBackEnabled() { return sdkMode; }
	public static boolean isCloudSaveEnabled() { return false; }
	public static boolean isCloudLinked() { return false; }
	public static boolean isSaveAsEnabled() { return !isViewerApp(); }
	public static boolean isShareEnabled() { return isShareAllowed(); }
	/**
	 * The activity serves as the Context for key 63.
	 */
	public static int getStoreVersion(android.app.Activity activity) { return getFeature63Value(activity); }
	/**
	 * Reads key 60, the key under which initFromContext stores a context.
	 */
	public static int getIntFromContext(Context context) { return getIntValue(60, context); }
	public static boolean isDocInfoEnabled() { return true; }
	public static boolean isViewerSaveAsEnabled() { return isViewerApp(); }
	public static boolean isOptionZEnabled() { return isOptionZAllowed(); }
	/** The host's switch G keeps the document read-only (no drawing, forms or edit modes). */
	public static boolean isAllowedByFlagG() { return cfg().userConfig.flagG; }
	public static boolean isSaveRestricted() { return false; }
	public static boolean isFlagVAllowed() { return isFlagVEnabled(); }
	public static boolean isFlagQEnabled() { return isFlagQAllowed(); }
	public static boolean isFlagRAllowed() { return isFlagRAllowedForCompany(); }
	public static boolean isFlagYAllowed() { return isFlagYEnabled(); }
	public static boolean isFlagAAllowed() { return isFlagAEnabled(); }
	public static boolean isFlagDEnabled() { return isFlagDAllowed(); }
	public static boolean isFlagE0Enabled() { return cfg().userConfig.flagE0; }
	public static boolean isExtendedDrawSupported() { return true; }
	public static boolean isNotDisabledByConfig() { return true; }
	public static boolean isHandGuideEnabled() { return true; }
	public static boolean isFeatureLockEnabled() { return false; }
	public static boolean isModeSwitchEnabled() { return true; }
	public static boolean isDirectModeSwitch() { return false; }
	public static boolean isViewModeDrawVisible() { return true; }
	public static boolean isViewDrawEnabled() { return true; }
	public static boolean isModeToastEnabled() { return true; }
	public static boolean isCloseTooltipEnabled() { return true; }
	public static boolean isZoomTypeEnabled() { return true; }
	public static boolean isPasswordStoreEnabled() { return cfg().passwordStore != null; }
	public static boolean isLoadFailListenerEnabled() { return hasCustomListener(); }
	public static boolean isContinueAfterSaveEnabled() { return false; }
	public static boolean isFileGuardEnabled() { return cfg().fileGuard != null; }
	public static boolean isSaveGuardEnabled() { return sdkMode; }
	public static boolean isKeyEventHookEnabled() { return false; }
	public static void onKeyEventHook() { }
	/**
	 * isRestricted is false, so history is not disabled for any build.
	 */
	public static boolean isFileHistoryDisabled() { return !useRecentHistory(); }
	public static boolean useFormWidget() { return true; }
	public static boolean useThumbnailPanel() { return true; }
	public static boolean toggleAnnotationsOnLoad() { return false; }
	public static boolean useExternalLinkHandler() { return cfg().linkHandler != null; }
	public static boolean hasPendingLaunch() { return pendingLaunch; }
	public static void clearPendingLaunch() { pendingLaunch = false; }
	public static boolean useCustomSaveTargets() { return cfg().saveOptions != null; }
	public static boolean useCloseButton() { return sdkMode; }
	/** A secure container keeps the keyboard from learning what is typed. */
	public static boolean isIncognitoInput() { return isRestricted(); }
	/** The host's custom input type is added to text fields when it set custom values. */
	public static boolean useCustomInputType() { return cfg().customValue != null; }
	/** Share and text-assist items of the selection menu would carry text out of a managed container. */
	public static boolean isTextMenuExtrasEnabled() { return !isRestricted(); }
	public static boolean isTextAssistEnabled() { return !isRestricted(); }
	public static boolean useTextProtector() { return cfg().textProtector != null; }
	public static boolean isSecureContainer() { return isRestricted(); }
	public static void registerSharedFile(String path, String key) { setFeature57(path, key); }
	public static void setSendFile(String path, String key) { setFeature57(path, key); }
	public static boolean useCopyFile() { return cfg().copyFile != null; }
	public static boolean useThumbnailList() { return true; }
	public static boolean useUploadFileTask() { return cfg().uploadFileTask != null; }
	public static boolean isOleEditEnabled() { return !isViewerApp(); }
	/**
	 * Requires both the company match and an eventHandler set by the container.
	 */
	public static boolean hasAirwatchHandlerV() { return isAirwatchCompany() && cfg().eventHandler != null; }
	public static boolean isAutoSaveDefaultEnabled() { return getDefaultAutoRecovery(); }
	public static boolean isManagedFileBuild() { return isManagedCompany(); }
	public static boolean hasCustomUndoHandler() { return cfg().customUndoHandler != null; }
	public static boolean isSdkMediaMode() { return sdkMode; }
	public static boolean isSdkBitmapEnabled() { return sdkMode; }
	public static boolean useExternalImagePicker() { return false; }
	public static boolean isImageVideoPickEnabled() { return true; }
	public static boolean hasSaveActivity() { return hasSaveCustomActivity(); }
	public static boolean hasSaveAsActivity() { return hasSaveAsCustomActivity(); }
	public static boolean isMFileBuild() { return false; }
	public static boolean isMFilePlatform() { return false; }
	public static boolean isSaveProgressEnabled() { return true; }
	public static boolean isUndoResetDisabled() { return false; }
	public static boolean hasSecureCallback() { return cfg().secureCallback != null; }
	public static boolean isConfigReloadSupported() { return false; }
	public static boolean isConfigReloadRequired() { return false; }
	/** Files saved inside a managed container are not announced to the media scanner. */
	public static boolean isMediaScanEnabled() { return !isRestricted(); }
	public static boolean isPenThumbnailEnabled() { return true; }
	public static boolean isPdfSaveAsRequired() { return false; }
	public static boolean isPdfEditSupported() { return !isViewerApp(); }
	public static boolean useSaveBackOnSave() { return false; }
	/** A managed container leaves no plain copies behind when a document closes. */
	public static boolean isDeleteFilesOnClose() { return isRestricted(); }
	public static boolean isResultReportEnabled() { return false; }
	/**
	 * Clears the save-in-progress state whatever changed holds.
	 */
	public static void reportSaveResult(boolean changed) { saveState = false; }
	public static boolean isCleanupOnDestroyEnabled() { return false; }
	/**
	 * Runs the same reset as release.
	 */
	public static void cleanupOnDestroy() { release(); }
	public static boolean isRecoverySupported() { return getDefaultAutoRecovery(); }
	/**
	 * True only while sdkMode is false, which at class load means the default or trial build.
	 */
	public static boolean isStartupTaskEnabled() { return !sdkMode; }
	/** Forgets the per-document state kept here. */
	public static void release() { secureFlag = false; saveState = false; pendingLaunch = false; }
	public static boolean isRootRestricted() { return isRestricted(); }
	public static boolean hasSavePolicy() { return cfg().fileRestrictions != null; }
	/**
	 * Delegates to the locale check, so the answer depends on both the company list and the device
	 * country.
	 */
	public static boolean useKoreanNumbering() { return isKoreanLocaleForCompany(); }
}
