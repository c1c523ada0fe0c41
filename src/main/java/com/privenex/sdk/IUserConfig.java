/*
 * A plain mutable holder that the container fills before handing it to the office SDK. It has no
 * methods, so whatever consumes it reads each field directly. The fields fall into boolean
 * switches, folder paths, author and license strings, a supportedOptions array, an untyped
 * handlerH and the zoom choice.
 */
package com.privenex.sdk;

import android.net.Uri;

/**
 * The user settings the container hands to the office SDK: feature switches, folders and zoom.
 * Every switch starts off and every folder unset, so only what the container sets applies.
 */
public class IUserConfig {

    public enum ZOOM_TYPE { DEFAULT, LEVEL1, LEVEL2, LEVEL3, MAX, MIN }

    public String checkpointPath;
    public String documentAuthor;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    public boolean flagE;
    public boolean flagE0;
    public boolean flagG;
    public boolean flagF;
    public boolean flagJ;
    public boolean flagL;
    /**
     * flagOValue is the one number among the switches and starts at 0.
     */
    public int flagOValue;
    public boolean flagP;
    public boolean flagQ;
    public boolean flagR;
    public boolean flagT;
    public boolean flagU;
    public boolean flagV;
    public boolean flagW;
    public boolean flagX;
    public boolean flagY;
    public boolean flagZ;
    public Object handlerH;
    public boolean loggingEnabled;
    public boolean optionA;
    public boolean optionA0;
    public boolean optionB;
    public boolean optionC;
    public boolean optionD;
    public boolean optionE;
    public boolean optionE0;
    public boolean optionF;
    public boolean optionF0;
    public boolean optionG;
    public boolean optionH;
    public boolean optionI;
    public boolean optionJ;
    public boolean optionK;
    public boolean optionL;
    public boolean optionM;
    public boolean optionN;
    public boolean optionO;
    public boolean optionP;
    public boolean optionQ;
    public boolean optionR;
    public boolean optionS;
    public boolean optionT;
    public boolean optionU;
    public boolean optionV;
    public boolean optionW;
    public boolean optionX;
    public boolean optionY;
    public boolean optionZ;
    public boolean showOpenFailDialog;
    public String strUserBrowserRootPath;
    /**
     * The Uri counterpart of the browser root. Nothing here keeps it in step with
     * strUserBrowserRootPath.
     */
    public Uri strUserBrowserRootUri;
    public String strUserClipboardPath;
    public String strUserFileProviderPath;
    public String strUserOfficeRootPath;
    /** Folder an export is written to; null lets the user choose. */
    public String exportRootPath;
    public String strUserPrintPath;
    public String strUserSaveRootFolderPath;
    public String strUserThumbnailFolderPath;
    /**
     * Starts null like every other object field. Nothing here checks its contents against the
     * other fields.
     */
    public String[] supportedOptions;
    public String textI;
    public String userGPath;
    /**
     * zoomType is the only field given a starting value, DEFAULT, so an untouched config never
     * holds a null zoom.
     */
    public ZOOM_TYPE zoomType = ZOOM_TYPE.DEFAULT;
    public boolean defaultProfileFlag;
    public String licenseType;
    public String defaultSavePath;
}
