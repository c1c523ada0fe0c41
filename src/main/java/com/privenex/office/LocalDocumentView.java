/*
 * Adds editability, a template mode and a template-file flag to a session document. Its initState
 * runs inside the base constructor after DocumentSession has set state; the constructor then calls
 * initTemplateFlag on the resulting file path. These values change after construction only through
 * setEditable or another initTemplateFlag call, and two getters ask the engine directly.
 */
package com.privenex.office;

import android.content.Context;

import app.externalapi.DocTypeHelper;
import app.core.util.FileUtil;

public class LocalDocumentView extends DocumentSession {
    
    private int templateMode;
    private boolean editable;
    private boolean templateFile;
    
    public LocalDocumentView(Context context, DocumentLaunchInfo launchInfo) {
        super(context, launchInfo);
        initTemplateFlag();
    }
    
    @Override
    protected void initState() {
        super.initState();
        // Any non-zero command enters here, -1 included. Category 3 copies the launch's template
        // value; otherwise templateMode stays 0.
        if (state != 0) {
            if (getCategory() == 3) {
                templateMode = launchInfo.pptTemplate;
            }
            if (state == 1) {
                state = 1;
            } else if (state == 2 || state == 3) {
                // the format follows the new file's name
                fileExtension = FileUtil.getExtension(launchInfo.newFile);
                // For commands 2 and 3, the extension comes from the launch's new-file name, while
                // the format id is looked up from the current file path. Category keeps the value
                // the base initState computed.
                setFormatId(DocTypeHelper.getInstance().getDocTypeForFileName(getFilePath()));
            }
        }
        
        // Commands 1, 2 and 3 make the document editable; any other value leaves editable at its
        // default, false.
        if (state == 1) {
            editable = true;
        } else if (state == 2) {
            editable = true;
        } else if (state == 3) {
            editable = true;
        }
    }

    /**
     * Calling this again after setFilePath recomputes the flag; otherwise the flag reflects the
     * path at construction.
     */
    public void initTemplateFlag() {
        // Only a dot in the last path segment starts the extension; otherwise it is empty and
        // matches nothing.
        int lastIndex = filePath.lastIndexOf('.');
        // For "/sdcard/Plan.DOTX" the dot follows the last slash, so extension is ".dotx". For
        // "/a.b/file" the dot comes before the slash, so extension is "". A null filePath throws.
        String extension = lastIndex > filePath.lastIndexOf('/') ? filePath.substring(lastIndex).toLowerCase() : "";

        
        if (
                extension.compareTo(".dot") == 0 ||
                extension.compareTo(".dotx") == 0 ||
                extension.compareTo(".pot") == 0 ||
                extension.compareTo(".potx") == 0 ||
                extension.compareTo(".xlt") == 0 ||
                extension.compareTo(".xltx") == 0 ||
                extension.compareTo(".csv") == 0 ||
                extension.compareTo(".xlsm") == 0 || 
                extension.compareTo(".pptm") == 0 ||
                extension.compareTo(".docm") == 0 ) {
            templateFile = true;
        } else {
            templateFile = false;
        }
    }
    
    public int getTemplateMode() {
        return templateMode;
    }
    
    /**
     * Whether document could be edited.
     * @return true when Editing is possible.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Whether document is template file(.dot / .dotx / .pot/ .potx/
     * .xlt/.xltx/.csv/.xlsm/.pptm/.docm)
     */
    public boolean isTemplateFile() {
        return templateFile;
    }
    
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** 0 writes in place; template files (1) always go to save-as. */
    public int getWriteMode() { return templateFile ? 1 : 0; }
    public int getCurrentPage() { return com.privenex.office.evengine.EvInterface.getInterface().IGetConfig().nCurPage; }
    public int getEngineHandle() { return (int) com.privenex.office.evengine.EvInterface.getInterface().getNativeInterfaceHandle(); }
}
