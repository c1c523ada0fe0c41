/*
 * Holds the per-document state an editor works with: storage folders, the file path, the numeric
 * format id and the category derived from it, and flags the UI sets while editing. The constructor
 * resolves the folders first and then runs initState, which subclasses override to read more
 * values from the DocumentLaunchInfo. Because that override runs inside this constructor, any
 * subclass field it sets must have no field initializer, or the initializer would overwrite the
 * value afterwards. Format id and category are fixed in initState, and later format changes update
 * formatId only. The alias getters near the end expose the same few fields under many names, and a
 * few methods ask the engine interface directly.
 */
package com.privenex.office;

import android.content.Context;
import android.net.Uri;

import com.privenex.common.preference.AppPreferences;
import com.privenex.porting.B2BConfig;
import app.externalapi.DocTypeHelper;
import app.core.util.FileUtil;
import app.fileutil.StoragePaths;

public class DocumentInfo {

    /**
     * Launch command. This class never assigns it, so it stays 0 unless DocumentSession.initState
     * or setState writes it.
     */
    protected int state;
    private boolean isOle;
    private int formatId;
    /**
     * Derived once from formatId in initState. It is 0 for any format id the switch doesn't list.
     */
    private int category;
    private boolean isReady;
    private boolean isDirty;
    protected String filePath;
    protected Uri fileUri;

    protected String fileExtension;
    /**
     * Copied from the launch's autoSaveTest value and read by isLocalSource and getSubType. It is
     * -1 when fromActivity found no such extra.
     */
    private int sourceType;

    private String baseDir;
    private String cacheDir;
    private String dataDir;
    /**
     * Holds the recovery-folder path when initState swaps in a restored path; otherwise it stays
     * null until setOriginalPath is called.
     */
    private String originalPath;
    private String rootPath;
    private String tempPath;
    private String title;

    protected Context context;
    protected DocumentLaunchInfo launchInfo;
    private boolean isRemote;
    private boolean isVisible;
    private String syncKey;
    private boolean canSave;
    private boolean isModified;
    
    /**
     * Order matters: the folders are resolved before initState, so overriding initState code can
     * already read them.
     */
    public DocumentInfo(Context context, DocumentLaunchInfo data) {
        this.context = context;
        this.launchInfo = data;
        initPaths();
        initState();
    }

    private void initPaths() {
        // Each field comes from a different StoragePaths.Folders entry, normalized by FileUtil:
        // rootPath from the engine temp path, tempPath from the bookmark path, baseDir from the
        // clipboard path, cacheDir from the print path and dataDir from the image folder path.
        rootPath = FileUtil.normalizePath(app.fileutil.StoragePaths.Folders.engineTempPath());
        String temPathBookMark = app.fileutil.StoragePaths.Folders.bookmarkPath();
        tempPath = FileUtil.normalizePath(temPathBookMark);
        baseDir = FileUtil.normalizePath(app.fileutil.StoragePaths.Folders.clipboardPath());
        cacheDir = FileUtil.normalizePath(app.fileutil.StoragePaths.Folders.printPath());
        dataDir = FileUtil.normalizePath(app.fileutil.StoragePaths.Folders.imageFolderPath());
        
    }

    public void setFormatId(int formatId) {
        this.formatId = formatId;
    }

    public void setReady(boolean isReady) {
        this.isReady = isReady;
    }

    public void setDirty(boolean isDirty) {
        this.isDirty = isDirty;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReadOnly(boolean isReadOnly) {
    }

    /** Initialize Document common variables. */
    protected void initState() {
        filePath = launchInfo.fileName;
        fileUri = launchInfo.fileUri;
        sourceType = launchInfo.autoSaveTest;
        isOle = launchInfo.isOle;
        // OLE sessions skip the recovery lookup. Because of the && short-circuit, only non-OLE
        // launches call contains, which throws if fileName was null. A path inside the recovery
        // folder is used as a preference key; a stored value replaces filePath and the recovery
        // path is kept in originalPath.
        if (!isOle && filePath.contains(StoragePaths.Folders.recoveryPath())) {
            String restore =AppPreferences.getInstance().getString(context, filePath, null);
            if (restore != null) {
                originalPath = filePath;
                filePath = restore;
            }
        }

        // Extension and format id come from filePath after any restore, so a recovered document is
        // typed by its restored name and not by its recovery copy.
        fileExtension = FileUtil.getExtension(filePath);
        formatId = DocTypeHelper.getInstance().getDocTypeForFileName(filePath);
        // map the format id to its document category
        switch (formatId) {
            // For example, formatId 8 falls in the first group and gives category 1, 17 gives 2,
            // 18 gives 7, and 13 or 14 fall to the default 0.
            case 1:
            case 2:
            case 7:
            case 8:
                category = 1;
                break;
            case 3:
            case 4:
            case 9:
            case 10:
                category = 2;
                break;
            case 5:
            case 6:
            case 11:
            case 12:
                category = 3;
                break;
            case 15:
                category = 5;
                break;
            case 16:
                category = 6;
                break;
            case 17:
                category = 2;
                break;
            case 18:
                category = 7;
                break;
            case 29:
            case 32:
                category = 1;
                break;
            case 30:
                category = 2;
                break;
            case 31:
                category = 3;
                break;
            default:
                category = 0;
                break;
        }

    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setRemote(boolean isRemote) {
        this.isRemote = isRemote;
    }

    public void setOriginalPath(String data) {
        this.originalPath = data;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void setSyncKey(String syncKey) {
        this.syncKey = syncKey;
    }

    public void setCanSave(boolean canSave) {
        this.canSave = canSave;
    }

    public void setModified(boolean isModified) {
        this.isModified = isModified;
    }

    // Getter
    public boolean isReady() {
        return isReady;
    }

    public String getTempPath() {
        return tempPath;
    }

    public String getBaseDir() {
        return baseDir;
    }

    public int getFormatId() {
        return formatId;
    }

    public int getCategory() {
        return category;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getDataDir() {
        return dataDir;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getSyncKey() {
        return syncKey;
    }

    /**
     * Maps formatId to a separate numbering, e.g. 2 or 8 give 4 and 3 or 9 give 3. Any unlisted id
     * leaves the initial 0, as do 17 and 18 when their build checks fail.
     */
    public int getDocumentTypeId() {
        int documentTypeId = 0;
        switch (formatId) {
            case 1:
            case 7:
                documentTypeId = 1;
                break;
            case 2:
            case 8:
                documentTypeId = 4;
                break;
            case 3:
            case 9:
                documentTypeId = 3;
                break;
            case 4:
            case 10:
                documentTypeId = 6;
                break;
            case 5:
            case 11:
                documentTypeId = 2;
                break;
            case 6:
            case 12:
                documentTypeId = 5;
                break;
            case 15:
                documentTypeId = 7;
                break;
            case 16:
                documentTypeId = 9;
                break;
            case 17:
                // Format 17 yields 15 only when B2BConfig.isMdmOnly() is true, and 18 yields 14
                // only when isMdmBuild() is true.
                if (B2BConfig.isMdmOnly()) {
                    documentTypeId = 15;
                }
                break;
            case 18:
                if (B2BConfig.isMdmBuild()) {
                    documentTypeId = 14;
                }
                break;
            case 29:
                documentTypeId = 16;
                break;
            case 30:
                documentTypeId = 17;
                break;
            case 31:
                documentTypeId = 18;
                break;
            case 32:
                documentTypeId = 19;
                break;

        }
        return documentTypeId;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    /**
     * True only for source type 4. The -1 that fromActivity uses by default, or any other value,
     * counts as not local, and isExternalDocument returns the inverse.
     */
    public boolean isLocalSource() {
        return sourceType == 4;
    }

    /**
     * Whether the format is one of the legacy formats.
     * 
     * @return true if legacy format
     */
    public boolean isLegacyFormat() {
        switch (formatId) {
            case 1:
            case 3:
            case 5:
            case 7:
                return true;
        }
        return false;
    }

    /**
     * Whether the format is one of the OpenXml formats.
     * 
     * @return true if OpenXml format
     */
    public boolean isOpenXmlFormat() {
        switch (formatId) {
            case 2:
            case 4:
            case 6:
            case 8:
                return true;
        }
        return false;
    }

    public boolean isDirty() {
        return isDirty;
    }

    /**
     * Whether this is an OLE session.
     * 
     * @return true if it's OLE session
     */
    public boolean isOle() {
        return isOle;
    }

    public boolean isRemote() {
        return isRemote;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean canSave() {
        return canSave;
    }

    public boolean isModified() {
        return isModified;
    }

    // ---- the names the editors read these by ----
    private String saveAsPath;
    /**
     * Only setReadOnlyMode writes this flag, and isReadOnly, isOpenedAsReadOnly and isLocked all
     * return it.
     */
    private boolean readOnlyMode;
    private boolean savingAs;
    private boolean renamed;
    private boolean sharing;
    private boolean encryptedEditing;
    private boolean reportPending;

    /** The format id (1 doc, 2 docx, 3 xls, 4 xlsx ...), under the names the editors use. */
    public int getDocFormat() { return formatId; }
    /**
     * Each of these returns the raw formatId, so they all change together when setFormatId or
     * setDocType runs.
     */
    public int getFormatType() { return formatId; }
    public int getExtType() { return formatId; }
    public int getDocExtType() { return formatId; }
    public int getDocSubType() { return formatId; }
    public int getFileFormat() { return formatId; }
    public int getDocMode() { return formatId; }
    /** The document category (1 word, 2 sheet, 3 slide ...). */
    public int getDocClass() { return category; }
    /**
     * These return category, which keeps its initState value even if the format id is changed
     * later.
     */
    public int getDocType() { return category; }
    public int getDocumentType() { return category; }
    public int getBarType() { return category; }
    public int getEditorType() { return category; }
    /** The launch command: 1 opens, 2 and 3 create a new document. */
    public int getOpenMode() { return state; }
    /**
     * All of these read state, which DocumentSession fills from the launch command.
     */
    public int getOpenType() { return state; }
    public int getIntCmd() { return state; }
    public int getInternalCmd() { return state; }
    public int getInternalCommand() { return state; }
    public int getCommandType() { return state; }
    public boolean isNewDocument() { return state == 2 || state == 3; }
    public String getDocumentPath() { return filePath; }
    public String getRealPath() { return filePath; }
    public String getWorkPath() { return tempPath; }
    public Uri getUri() { return fileUri; }
    public Uri getDocumentUri() { return fileUri; }
    /**
     * java.io.File.getName returns the last path segment, so "/sdcard/Docs/plan.xlsx" gives
     * "plan.xlsx". A null filePath yields null instead of throwing.
     */
    public String getFileName() { return filePath == null ? null : new java.io.File(filePath).getName(); }
    public String getFileId() { return getFileName(); }
    /** The recovery copy a restored document was opened from. */
    public String getTempFilePath() { return originalPath; }
    public boolean keepsTempFile() { return false; }
    /**
     * These are two different notions: isLocalFile inverts the flag set through setRemote, while
     * isExternalDocument inverts the source-type check of isLocalSource.
     */
    public boolean isLocalFile() { return !isRemote; }
    public boolean isExternalDocument() { return !isLocalSource(); }
    public String getSaveAsPath() { return saveAsPath; }
    public void setSaveAsPath(String path) { saveAsPath = path; }
    public boolean isReadOnly() { return readOnlyMode; }
    public boolean isOpenedAsReadOnly() { return readOnlyMode; }
    public boolean isLocked() { return readOnlyMode; }
    public void setReadOnlyMode(boolean readOnly) { readOnlyMode = readOnly; }
    public boolean isSaving() { return savingAs; }
    public void setSavingAs(boolean saving) { savingAs = saving; }
    /** A save-as writes the format the new name asks for. */
    public boolean isOriginalFormat() { return !savingAs; }
    public void setRenamed(boolean renamed) { this.renamed = renamed; }
    public void setSharing(boolean sharing) { this.sharing = sharing; }
    public void setEncryptedEditing(boolean encrypted) { encryptedEditing = encrypted; }
    public boolean isReportPending() { return reportPending; }
    public void setReportPending(boolean pending) { reportPending = pending; }
    /**
     * Writes formatId only; category and fileExtension keep their earlier values.
     */
    public void setDocType(int docType) { setFormatId(docType); }
    /**
     * Returns the same value as getDocumentTypeId, including its build-dependent results for
     * formats 17 and 18.
     */
    public int getContentMode() { return getDocumentTypeId(); }
    public int getSubType() { return sourceType; }
    /** 1 for a PDF file, 0 otherwise. */
    public int getFileType() { return "pdf".equalsIgnoreCase(fileExtension) ? 1 : 0; }
    /**
     * Falls back to the file name when no title has been set, so the result is null only when both
     * are null.
     */
    public String getProgressMessage() { return title != null ? title : getFileName(); }
    /** True when the engine opened the document with a password. */
    public boolean isPasswordProtected() { return com.privenex.office.evengine.EvInterface.getInterface().IIsPasswordDocument(); }
    /**
     * Asks the engine interface on every call; no page count is stored in this object.
     */
    public int getPageCount() { return com.privenex.office.evengine.EvInterface.getInterface().IGetConfig().nTotalPages; }
    /** Reads the engine's modified state back into this document. */
    public void update() { isModified = com.privenex.office.evengine.EvInterface.getInterface().IDocumentModified_Editor(); }
}
