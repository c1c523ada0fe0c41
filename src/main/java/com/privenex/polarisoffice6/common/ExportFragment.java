/*
 * Lets the user choose a file name, a destination folder and an output format for exporting the
 * open document, and hands the chosen path back as a result with request code 29. initFromIntent
 * reads the launching intent, fills fileItem with the target folder, base name and extension,
 * attaches one of several format pickers depending on fileType, and installs a FileNameWatcher on
 * the name field. Every name edit, format pick, folder pick or resume goes through
 * updateSaveState, which enables the save control only when the target file does not exist and the
 * format is allowed. On tablet layouts that control is an action bar button; otherwise it is the
 * positive button of the AlertDialog passed to setDialog. onActivityCreated must bind the views
 * before initFromIntent runs, and outside tablet layouts setIntent (and setDialog) must be called
 * before it.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.fileutil.Defaults;
import app.fileutil.MediaUtils;
import app.fileutil.StoragePaths;
import app.core.input.InputFilterBuilder;
import app.ui.ToolbarActivity;
import app.core.util.ClassLoaderUtil;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;

import com.privenex.base.file.FileErrorUtil;
import com.privenex.base.file.FileListItem;
import com.privenex.common.StorageIcon;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogCallbacks;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.pdf.PdfFormatPopup;
import com.privenex.document.sheet.popup.SheetFormatPopup;
import com.privenex.document.word.DocumentActivity;
import com.privenex.document.word.review.SupportedExtensionList;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.TouchTextHelper;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.popup.SaveAsPopup;
import com.privenex.porting.B2BConfig;
import app.ui.BaseFragment;
import com.privenex.porting.DocumentState;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSettingsHolder;

import java.io.File;

/**
 * Receives the save action through onAction from the action bar created in initFromIntent, or from
 * the caller that hosts the dialog.
 */
public class ExportFragment extends BaseFragment implements ActionBarView.ActionBarListener {

    /**
     * Sent to the folder picker as the "INTCMD" extra; it is only assigned here, so it is always
     * 0.
     */
    private int command = 0;

    /**
     * Target being built: path is the destination folder, name the base name, and ext the chosen
     * extension without a dot. A null ext means no format has been picked yet, which keeps saving
     * disabled.
     */
    private FileListItem fileItem;
    /**
     * Set in initFromIntent from the content mode and passed to the folder picker as
     * "key_current_file".
     */
    private String currentFile;
    /**
     * Read from the "key_filename" extra; it selects the format picker and, with value 15, turns
     * on the per-page image name checks.
     */
    private int fileType;

    /**
     * Kept so that an open popup can be shown again after a configuration change.
     */
    private SaveAsPopup formatPopup;

    private EditText nameInput;
    private TextView saveAsFileName;

    private TextView saveLocation;
    private TextView saveAsFolder;

    private Button formatBtn;
    /**
     * Kept so the watcher can be removed before a result is sent and replaced when initFromIntent
     * runs again.
     */
    private FileNameWatcher nameWatcher = null;
    private TextView saveError;

    private CheckBox pendraw_check;
    /**
     * True when the launching intent asked for PDFSaveToEmail; the result then carries the same
     * flag.
     */
    private boolean saveToEmail = false;
    /**
     * Decides whether formatBtn reacts to taps; only the picker setups and the email path set it
     * to true.
     */
    private boolean formatClickable = false;

    /**
     * Launching intent used outside tablet layouts, supplied through setIntent.
     */
    private Intent intent = null;
    /**
     * Dialog whose positive button acts as the save button outside tablet layouts.
     */
    private AlertDialog dialog = null;
    /**
     * Created only on tablet layouts; setSaveButtonEnabled uses it only there.
     */
    private ActionBarManager actionBar;

    /**
     * Stays eCOMMON outside tablet layouts, because only the tablet branch of initFromIntent
     * replaces it.
     */
    private GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
    /**
     * Seeded with the initial folder in initFromIntent and updated after a folder pick while ext
     * is "pdf", but only under the B2BConfig company check.
     */
    private String pdfFolder = null;    // PDF변환을 위한 변수-계속 유지를 위해
    /**
     * Last folder picked while ext was not "pdf". It stays null until the folder picker returns one.
     */
    private String txtFolder = null;



    /**
     * Returns true only when the trimmed name is not blank, does not start with '.', a format has
     * been chosen, and the target file does not exist. For example, path /r/Docs, name report and
     * ext pdf check /r/Docs/report.pdf.
     */
    private boolean isFileNameAvailable(String fileName) {
        if (fileName == null || fileName.equals("")
                || fileName.trim().length() == 0) {
            return false;
        }
        if (fileName.charAt(0) == '.') {
            return false;
        }
        // The image, sheet and word pickers clear ext until the user picks a format, so no name is
        // accepted before that.
        if (fileItem.ext == null || fileItem.ext.length() == 0) {
            return false;
        }

        String fileFullName = fileItem.getPath() + "/" + fileName + "." + fileItem.ext;

        // For fileType 15 with png or jpg, one file is written per page, so every page's file name
        // is checked instead of the plain name.
        if (fileType == 15) {
            if (TextUtils.equals(fileItem.ext, "png") || TextUtils.equals(fileItem.ext, "jpg")) {
                // one image file per page: name_0001.ext, name_0002.ext, ...
                int nPage = EvInterface.getInterface().IGetConfig().nTotalPages;
                String strCount = null;
                for(int i=0; i < nPage; i++) {
                    // The page number is zero padded to four digits: i = 0 gives _0001, i = 9
                    // gives _0010, and i = 99 gives _0100.
                    if( i < 9) strCount = "_000" + String.valueOf(i + 1);
                    else if( i < 99) strCount = "_00" + String.valueOf(i + 1);
                    else if( i < 999) strCount = "_0" + String.valueOf(i + 1);
                    String current_fileFullName = fileItem.getPath() + "/" + fileName + strCount + "." + fileItem.ext;
                    PLFile current_file = new PLFile(current_fileFullName);
                    if (current_file.exists()) {
                        return false;
                    }
                }
                // The unsuffixed name.ext is not checked on this path; only the numbered page
                // files are.
                return true;
            }
        }

        // Every other format writes a single file, path/name.ext.
        PLFile file = new PLFile(fileFullName);
        return !file.exists();
    }

    /**
     * Re-checks the name on each edit. By TextWatcher order, onTextChanged does the main check and
     * afterTextChanged runs after it and can only disable further.
     */
    private class FileNameWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // A blank name or an unchosen format disables saving without showing the "name taken"
            // label.
            if( s.toString().trim().length() == 0 || TextUtils.isEmpty( fileItem.ext ) ) {
                saveError.setVisibility(View.GONE);
                // save button disable
                setSaveButtonEnabled( false );
                return;
            }
            if( isFileNameAvailable( s.toString().trim()) == false ) {
                // A leading dot was already reported by a toast in onTextChanged, so the error
                // label is not shown for it.
                if(s.toString().trim().charAt(0) != '.') {
                    saveError.setVisibility(View.VISIBLE);
                }
                setSaveButtonEnabled( false );
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            String strNewName = s.toString();
            int nLength = strNewName.trim().length();
            // The error label is cleared on each change and shown again by updateSaveState only
            // when the name is taken.
            saveError.setVisibility(View.GONE);
            if(nLength == 0) {
                // save button disable
                setSaveButtonEnabled( false );
                return;
            }

            // A name starting with '.' is rejected with a toast, and the name check is skipped.
            if(strNewName.charAt(0) == '.') {
                ToastManager.instance.showRes( getActivity(), StringIds.base_err_invalid_file_name );
                // save button disable
                setSaveButtonEnabled( false );
                return;
            }
            updateSaveState(strNewName);
        }
    }

    /**
     * Re-validates the current field text, trimmed. It is called after a format pick, a folder
     * pick and onResume, since any of these can change whether the target file exists.
     */
    private void refreshSaveState() {
        String strNewName = nameInput.getText().toString().trim();
        if(TextUtils.isEmpty(strNewName)) {
            setSaveButtonEnabled( false );
            saveError.setVisibility(View.GONE);
            return;
        }

        updateSaveState(strNewName);
    }

    /**
     * Saving is enabled only when the name is free and canSaveAsCurrentFormat allows the format.
     * The error label appears only for a taken name, not for a missing format or a blocked
     * web-mode pdf.
     */
    private void updateSaveState(String strNewName) {
        boolean isAvailable = isFileNameAvailable(strNewName);
        if (isAvailable && canSaveAsCurrentFormat()) {
            setSaveButtonEnabled(true);
            saveError.setVisibility(View.GONE);
        } else {
            setSaveButtonEnabled(false);
            if (fileItem.ext != null && !isAvailable && strNewName.charAt(0) != '.') {
                saveError.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Strips one trailing slash so the root can be compared with paths and joined with "/". For
     * example, "/storage/x/" becomes "/storage/x".
     */
    private String getRootPath() {
        String root = StoragePaths.Folders.saveRootPath();
        if (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        return root;
    }

    /**
     * Fixes the output to pdf with no popup attached; the format button is made non-clickable in
     * initFromIntent.
     */
    private void setPdfFormat() {
        fileItem.ext = getDefaultFormat();
        formatBtn.setText(".pdf");
        formatClickable = false;
    }

    /**
     * Clears ext so saving stays disabled until the user picks one of the PdfFormatPopup items.
     */
    private void setupImageFormatPicker() {
        fileItem.ext = null;
        SaveAsPopup.SaveAsListener formatListener = new SaveAsPopup.SaveAsListener() {
            @Override
            public void onItemSelected(String item) {
                fileItem.ext = item;
                formatBtn.setText("." + item);
                // In web mode the toast appears for any selected item, while
                // canSaveAsCurrentFormat blocks only pdf.
                if (EvInterface.getInterface().IsWebMode() == 1) {
                    ToastManager.instance.showRes( getActivity(), StringIds.pdf_can_not_save_in_reflowtext );
                }
                refreshSaveState();
            }
        };
        formatClickable = true;
        formatPopup = new PdfFormatPopup(getActivity());
        formatPopup.setup(formatBtn, formatListener, saveAsFileName);
    }

    /**
     * The pen-drawing checkbox is styled for doc type 3 and shown only while "pdf" is the selected
     * item.
     */
    private void setupSheetFormatPicker() {
        GUIStyleInfo.applyCheckBoxSelectorByDocType(pendraw_check, 3 );
        SaveAsPopup.SaveAsListener formatListener = new SaveAsPopup.SaveAsListener() {
            @Override
            public void onItemSelected(String item) {
                fileItem.ext = item;
                formatBtn.setText("." + item);
                if (EvInterface.getInterface().IsWebMode() == 1) {
                    ToastManager.instance.showRes( getActivity(), StringIds.pdf_can_not_save_in_reflowtext );
                }
                if (item.equals("pdf")) {
                    pendraw_check.setVisibility(View.VISIBLE);
                } else {
                    pendraw_check.setVisibility(View.GONE);
                }
                refreshSaveState();
            }
        };
        formatClickable = true;

        // ext still holds the source extension here; initFromIntent returns earlier when it is
        // null. "ppt" opens SheetFormatPopup in mode 1 and anything else in mode 2, and both clear
        // ext until a pick.
        if (TextUtils.equals(fileItem.ext.toLowerCase(), "ppt")) {
            fileItem.ext = null;
            formatPopup = new SheetFormatPopup(ExportFragment.this.getActivity(), 1);
            formatPopup.setup(formatBtn, formatListener, saveAsFileName);
        } else {
            fileItem.ext = null;
            formatPopup = new SheetFormatPopup(ExportFragment.this.getActivity(), 2);
            formatPopup.setup(formatBtn, formatListener, saveAsFileName);
        }
    }

    /**
     * Attaches a SupportedExtensionList popup; its listener warns when the picked format is
     * blocked in web mode and, under the company check, switches the folder to match the format.
     */
    private void setupWordFormatPicker() {
        fileItem.ext = null;
        SaveAsPopup.SaveAsListener formatListener = new SaveAsPopup.SaveAsListener() {
            @Override
            public void onItemSelected(String item) {
                fileItem.ext = item;
                formatBtn.setText("." + item);
                if (!canSaveAsCurrentFormat()) {
                    ToastManager.instance.showRes(getActivity(), StringIds.pdf_can_not_save_in_reflowtext);
                }
                // Creates the export root if missing, then restores the last folder picked for
                // this format: "pdf" goes back to pdfFolder when one is set, and other formats go
                // to txtFolder or, if it is null, exportRootPath.
                if (B2BConfig.company == B2BConfig.COMPANY_LIST.JISU) {     // PDF변환에 경로표시를 위해
                    final String exportRootPath = SdkSettingsHolder.getInstance().getConfig().userConfig.exportRootPath;
                    if (exportRootPath != null) {
                        File rootFolder = new PLFile(exportRootPath);
                        if (!rootFolder.exists()) {
                            rootFolder.mkdirs();
                        }
                        if (item.equals("pdf")) {
                            if (pdfFolder != null) {
                                fileItem.path = pdfFolder;
                                saveAsFolder.setText(fileItem.path);
                            }
                        } else {
                            if (txtFolder != null) {
                                fileItem.path = txtFolder;
                            } else {
                                fileItem.path = exportRootPath;
                            }
                            saveAsFolder.setText(fileItem.path);
                        }
                        // Replaces the raw path just written with the root-relative label.
                        updateFolderLabel();
                    }
                }
                // Re-checks the name, since both the extension and possibly the folder changed.
                refreshSaveState();
            }
        };
        formatClickable = true;
        formatPopup = new SupportedExtensionList(getActivity());
        formatPopup.setup(formatBtn, formatListener, saveAsFileName);
    }

    private String getDefaultFormat() {
        return "pdf";
    }

    /**
     * Returns false only in web mode with ext "pdf" or "PDF"; a null ext returns true.
     */
    private boolean canSaveAsCurrentFormat() {
        if (EvInterface.getInterface().IsWebMode() == 1
                && (TextUtils.equals(fileItem.ext, "pdf") || TextUtils.equals(fileItem.ext, "PDF"))) {
            return false;
        }
        return true;
    }

    /**
     * On tablets this sends enable or disable commands to the action bar. Otherwise it toggles the
     * dialog's positive button, and does nothing when no dialog was set or the dialog has no
     * positive button.
     */
    private void setSaveButtonEnabled(boolean enable) {
        if (enable) {
            if (DisplayUtil.isTabletLayout(getActivity())) {
                actionBar.executeCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
            } else {
                if (dialog != null) {
                    Button saveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (saveBtn != null)
                        saveBtn.setEnabled(true);
                }
            }
        } else {
            if (DisplayUtil.isTabletLayout(getActivity())) {
                actionBar.executeCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
            } else {
                if (dialog != null) {
                    Button saveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (saveBtn != null)
                        saveBtn.setEnabled(false);
                }
            }
        }
    }

    /**
     * Shows fileItem.path relative to the save root. With root /r, /r shows "/", /r/Docs shows
     * "/Docs", and /other stays /other. Testing rootPath + "/" keeps /r2 from being cut as if it
     * were under /r.
     */
    private void updateFolderLabel() {
        String rootPath = getRootPath();
        String output = fileItem.path;

        if (fileItem.path.equals(rootPath)) {
            output = "/";
        } else if (fileItem.path.startsWith(rootPath + "/")) {
            output = fileItem.path.substring(rootPath.length());
        }

        if (TextUtils.isEmpty(output)) {
            output = "/";
        }
        saveAsFolder.setText(output);
    }

    /**
     * Uses styleType, which outside tablet layouts stays eCOMMON.
     */
    protected void applyStyle() {
        nameInput.setBackgroundResource(GUIStyleInfo.getTextFieldSelector(styleType));
        nameInput.setPadding(this.getResources().getDimensionPixelSize(DimenIds.common_text_left_padding), 0,
                this.getResources().getDimensionPixelSize(DimenIds.common_text_left_padding),0);
        int nDrawable = GUIStyleInfo.getMoreButtonSelector(styleType);
        saveAsFolder.setBackgroundResource(nDrawable);
        nDrawable = GUIStyleInfo.getDefaultButtonSelector(styleType);
        formatBtn.setBackgroundResource(nDrawable);
    }

    /**
     * The format button text already contains the leading dot, for example /r/Docs + "/" + report
     * + ".pdf". The name is used untrimmed here.
     */
    public String getSaveFilePath() {
        return fileItem.getPath() + "/" + nameInput.getText().toString()+ formatBtn.getText();
    }

    /**
     * Uses the activity's intent on tablet layouts and the intent from setIntent otherwise. It
     * returns with nothing set up when there is none.
     */
    public void initFromIntent() {
        Intent intent = null;
        if (DisplayUtil.isTabletLayout(getActivity())) {
            intent = getActivity().getIntent();
        } else {
            intent = this.intent;
        }
        if (intent == null)
            return;

        fileType = intent.getIntExtra("key_filename", 0);

        if (DisplayUtil.isTabletLayout(getActivity())) {
            styleType = GUIStyleInfo.getStyleTypeFromDocType(fileType);
            // The export action bar is created only here, so tablet save toggling depends on this
            // call.
            actionBar = new DocumentActionBar3(getActivity(), this, ActionBarDefine.ActionBarType.EXPORT, styleType );
            actionBar.show();
        }

        fileItem = new FileListItem();
        fileItem.type = 1;

		// Example: mode 0x10003 splits into dir 1 and type 3.
		int mode = intent.getIntExtra("key_content_mode", 0);
		
		// upper 16 bits: how the current document is referenced, lower 16 bits: its type
		int dir = mode / 0x10000;
		int type = mode % 0x10000;
		
		String currentFilePath = intent.getStringExtra("key_current_file");
		
		// Splits the incoming path into folder and file name, and cuts the file name to at most
		// Defaults.defaultTimeout characters.
		int lastSlash = currentFilePath.lastIndexOf('/');	
		if(lastSlash >= 0) {
			fileItem.path = currentFilePath.substring(0, lastSlash);
			currentFilePath = currentFilePath.substring(lastSlash + 1);
			if( currentFilePath.length() > Defaults.defaultTimeout ) {
				currentFilePath = currentFilePath.substring(0, Defaults.defaultTimeout);
			}
		}
        

        // Uses the document folder (without its trailing slash) when no save root or browser root
        // is configured and either the root is not restricted or the document lies under the save
        // root. In every other case it uses the save root. The folder taken from the incoming path
        // only feeds this test.
        if (!B2BConfig.hasSaveRootFolder() && !B2BConfig.hasBrowserRootPath() && (!B2BConfig.isRootRestricted() || fileItem.path.startsWith(getRootPath()))) {
        	fileItem.path = StoragePaths.Folders.documentPath();
        	if (fileItem.path.endsWith("/")) {
        		fileItem.path = fileItem.path.substring(0, fileItem.path.length() - 1);
        	}
		} else {
			fileItem.path = getRootPath();
		}
		
		// Drops only the last extension: "a.b.docx" gives "a.b", and a name without a dot is kept
		// whole.
		int lastDot = currentFilePath.lastIndexOf('.');
		if (lastDot >= 0) {
			fileItem.name = currentFilePath.substring(0, lastDot);
		} else {
			fileItem.name = currentFilePath;
		}
		
		// Maps the source type to an extension; null means there is nothing to export to, so the
		// result is cancelled, and on tablets the activity finishes.
		fileItem.ext = FileUtil.getExtension(type, false);
		
		if (fileItem.ext == null) {
			getActivity().setResult(Activity.RESULT_CANCELED);
			if (DisplayUtil.isTabletLayout(getActivity())) {
				getActivity().finish();
			}
			return;
		}

		
		// Chooses the format setup by fileType. Types not listed keep the source extension and
		// leave formatClickable unchanged.
		if (!intent.getBooleanExtra("PDFSaveToEmail", false)) {
			switch (fileType) {
            case 1:
            case 2:
            case 7:
            case 8:
            case 16:
                setupWordFormatPicker();
                break;

			case 5:
			case 6:
			case 11:
			case 12:
				setupSheetFormatPicker();
				break;
			case 3:
			case 4:
            case 9:
            case 10:
            case 17: {
				setPdfFormat();
			}
				break;
            case 15:
            {
                setupImageFormatPicker();
            }
                break;
            case 29: {
                setPdfFormat();
            }
                break;
			}
		} else {
			// The email path forces pdf output and marks saveToEmail so the result carries
			// "PDFSaveToEmail".
			saveToEmail = true;
			fileItem.ext = getDefaultFormat();
			formatBtn.setText(".pdf");
			formatClickable = true;
		}
        formatBtn.setClickable(formatClickable);
		
		// dir 0 uses fileItem's absolute path as the current file and dir 1 its folder. Any other
		// value cancels: tablets finish, and otherwise the document fragment receives request 29
		// with RESULT_CANCELED.
		switch (dir) {
        case 0:
            currentFile = fileItem.getAbsolutePath();
            break;
        case 1:
            currentFile = fileItem.getPath();
            break;
        default:
            if (DisplayUtil.isTabletLayout(getActivity())) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            } else {
                DocumentFragment fg = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
                if (fg != null)
                    fg.onActivityResult(29, Activity.RESULT_CANCELED, intent);
            }
			return;
		}

		// Pre-fills the base name and selects it all, so typing replaces it.
		nameInput.setText(fileItem.name);
        nameInput.setFilters(new InputFilterBuilder(getActivity()).build());
        nameInput.setSelection(0, nameInput.getText().length());
        nameInput.requestFocus();
    	
    	// Removing the old watcher keeps a second run of initFromIntent from stacking listeners.
    	if (nameWatcher != null) {
    		nameInput.removeTextChangedListener(nameWatcher);
    	}
    	nameWatcher = new FileNameWatcher();
    	nameInput.addTextChangedListener(nameWatcher);

    	// Sets the raw path and its storage icon; updateFolderLabel later replaces the text with
    	// the root-relative form.
    	saveAsFolder.setText(fileItem.path);
    	int folderIcon = StorageIcon.getIconResId(fileItem.path);
    	saveAsFolder.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(folderIcon), null, null, null);


        if( B2BConfig.company == B2BConfig.COMPANY_LIST.JISU) { // PDF변환에 경로표시를 위해
            // Seeds the pdf folder so the word picker can restore it after the format changes.
            pdfFolder = fileItem.path;
        }

    	// Opens the folder picker with request code 50; the folder it returns is applied in
    	// onActivityResult.
    	saveAsFolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Class fileListActivity;
				if( B2BConfig.customBrandingEnabled )
					fileListActivity = ClassLoaderUtil.loadClass( "com.privenex.filemanager.FileListActivity" );
				else
					fileListActivity = ClassLoaderUtil.loadClass( "com.privenex.filemanager.FmFileSelectActivity" );
				Intent intent = new Intent(getActivity(), fileListActivity);
				intent.putExtra("key_current_file", currentFile);
				intent.putExtra("key_current_folder", fileItem.getPath());

                if( B2BConfig.company == B2BConfig.COMPANY_LIST.JISU) { // PDF변환에 경로표시를 위해
                    // Lets the picker know the chosen extension under the company check.
                    intent.putExtra("key_file_ext", fileItem.ext);
                }

				intent.putExtra("key_interanl_mode", 13);
				intent.putExtra("INTCMD", command);
				startActivityForResult(intent, 50);
			}
		});

        // The folder row is shown only when B2BConfig flag D is enabled.
        if (!B2BConfig.isFlagDEnabled()) {
        	saveLocation.setVisibility(View.GONE);
            saveAsFolder.setVisibility(View.GONE);
        }

        // Runs the first validation so the save control matches the pre-filled name.
        updateSaveState(nameInput.getText().toString());
        updateFolderLabel();
        applyStyle();

        // Posted so the keyboard is requested after the field is laid out.
        nameInput.post(new Runnable() {

            @Override
            public void run() {
                TouchTextHelper.showKeyboard(nameInput);
            }

        });
    }

    /**
     * Outside tablet layouts this must be set before validation runs, or save toggling has no
     * button to act on.
     */
    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Must be called before initFromIntent outside tablet layouts.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Binds every view used later, then starts initialisation on tablets only.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getView() == null)
            return;

        saveAsFileName	= (TextView)	getView().findViewById(IdRes.saveas_filename);
        nameInput		= (EditText)	getView().findViewById(IdRes.saveas_editname);
        formatBtn		= (Button)		getView().findViewById(IdRes.saveas_editformat);
        saveError		= (TextView)	getView().findViewById(IdRes.save_error);
        saveLocation	= (TextView)	getView().findViewById(IdRes.saveas_location);
        saveAsFolder	= (TextView)	getView().findViewById(IdRes.saveas_folder);
        pendraw_check   = (CheckBox)    getView().findViewById(IdRes.save_pendraw_checkbox);


        if (DisplayUtil.isTabletLayout(getActivity()))
            initFromIntent();
    }

    /**
     * Ignores anything but RESULT_OK; request 50 carries the folder chosen in the picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
        case 50:
            String fileName = data.getStringExtra("key_current_folder");
            // Any ext other than "pdf", including null, stores the folder as txtFolder under the
            // company check.
            fileItem.path = fileName;

            // Stores the picked folder per format so the word picker can restore it when the
            // format changes. An ext of "pdf" goes to pdfFolder; every other ext goes
            // to txtFolder.
            if (B2BConfig.company == B2BConfig.COMPANY_LIST.JISU) {     // PDF변환에 경로표시를 위해
                if("pdf".equals(fileItem.ext)) {
                    pdfFolder = fileItem.path;
                } else {
                    txtFolder = fileItem.path;
                }
            }

            // Updates the label and icon, then re-checks the name, since the same name may already
            // exist in the new folder.
            updateFolderLabel();
           	int folderIcon = StorageIcon.getIconResId(fileItem.path);
           	saveAsFolder.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(folderIcon), null, null, null);
            refreshSaveState();
            break;
        default:
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Shows the open format popup again at its trigger after rotation or resize.
        if( formatPopup != null && formatPopup.isShowing()) {
            formatPopup.showOnTrigger();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fm_export_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard through the root view before the views go away.
        if (saveError != null) {
        	DisplayUtil.hideSoftKeyboardFromView(saveError.getRootView() );
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-validates on return, since files may have been created in the meantime.
        refreshSaveState();
    }


    /**
     * The image path checks the numbered page files and may ask for a page range. The restricted
     * path defers the result to DocumentState.checkAndRun, and every other save checks the name
     * first. Results go to the activity on tablets, and otherwise to the document fragment or
     * ToolbarActivity with request code 29.
     */
    @Override
    public void onAction(int nActionId) {
        final String strFilePath = getSaveFilePath();
        // png, jpg export: one image per page
        if (formatBtn.getText().toString().contains("jpg") || formatBtn.getText().toString().contains("png")) {
           boolean isAvailable = isFileNameAvailable(nameInput.getText().toString());
           if (isAvailable) {
               int nPage = EvInterface.getInterface().IGetConfig().nTotalPages;
               // More than one page asks for a range; a single page goes straight to range type 1.
               if( nPage > 1 ) {
                   // Show Dialog - Range options
                   DialogFragment dlg = DialogFactory.create(DialogViewType.EXPORT_RANGE, fileType, rangeDialogListener, getActivity());
                   dlg.show( getFragmentManager(), DialogViewType.EXPORT_RANGE.getString() );
               }
               else{
                   rangeDialogListener.onRangeSelected(1, getActivity());
               }
           } else {
               // Shows the file error message for code -3 when a page file already exists.
               ToastManager.instance.showAt( getActivity(), FileErrorUtil.getErrorMessage( getActivity(), -3 ),
                                    Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL, 0, 0  );
           }
        } else if(B2BConfig.hasCustomHandlerE() && B2BConfig.hasSavePolicy() && SdkSettingsHolder.getInstance().getConfig().fileRestrictions.isRestricted(strFilePath)){
            DocumentState.checkAndRun(getActivity(), strFilePath, new Runnable() {
                @Override
                public void run() {

                    // Removed before sending so later text changes no longer toggle the save
                    // control.
                    nameInput.removeTextChangedListener(nameWatcher);
                    // Rebuilt inside the runnable from the current field values.
                    String strFilePath = getSaveFilePath();
                    Intent intent = new Intent();
                    intent.putExtra("key_new_file", strFilePath);
                    intent.putExtra("key_save_include_pendraw", pendraw_check.isChecked());

                    if (saveToEmail) {
                        intent.putExtra("PDFSaveToEmail", true);
                    }

                    if (DisplayUtil.isTabletLayout(getActivity())) {
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    } else {
                        DocumentFragment fg = (DocumentFragment) getActivity()
                                .getFragmentManager().findFragmentById(
                                        IdRes.fragment);
                        if (fg != null) {
                            fg.onActivityResult(
                                    29,
                                    Activity.RESULT_OK, intent);
                        } else {
                            ((ToolbarActivity) getActivity()).onActivityResult2(
                                    29,
                                    Activity.RESULT_OK, intent);
                        }
                    }

                    TouchTextHelper.hideKeyboard(getActivity(), nameInput.getWindowToken());

                    if (DisplayUtil.isTabletLayout(getActivity())) {
                        getActivity().finish();
                    }
                }
            });
        }else {
            if (isFileNameAvailable(nameInput.getText().toString())) {
                nameInput.removeTextChangedListener(nameWatcher);
                Intent intent = new Intent();
                intent.putExtra("key_new_file", strFilePath);
                intent.putExtra("key_save_include_pendraw", pendraw_check.isChecked());

                if (saveToEmail) {
                    intent.putExtra("PDFSaveToEmail", true);
                }

                if (DisplayUtil.isTabletLayout(getActivity())) {
                    getActivity().setResult(Activity.RESULT_OK, intent);
                } else {
                    // Outside tablet layouts, delivery is posted to the current looper, and the
                    // posted intent rebuilds the path from fileItem, the name text and the format
                    // button.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                                     public void run() {

                                         Intent intent = new Intent();
                                         String strNewFile = fileItem.getPath() + "/" + nameInput.getText().toString() + formatBtn.getText();
                                         intent.putExtra("key_new_file", strNewFile);
                                         intent.putExtra("key_save_include_pendraw", pendraw_check.isChecked());

                                         DocumentFragment fg = null;
                                         // When edition is allowed the fragment is looked up by
                                         // id; otherwise it is taken from DocumentActivity when
                                         // the activity is one.
                                         if( MediaUtils.FeatureFlags.isEditionAllowed() == true ) {
                                             fg = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
                                         } else {
                                             if (getActivity() instanceof DocumentActivity) {
                                                 fg = ((DocumentActivity)getActivity()).getDocumentFragment();
                                             }
                                         }
                                         if (fg != null) {
                                             fg.onActivityResult(29, Activity.RESULT_OK, intent);
                                         } else {
                                             ((ToolbarActivity)getActivity()).onActivityResult2(29, Activity.RESULT_OK, intent);
                                         }
                                     }
                                 }
                    );

                }

                // Hides the keyboard only while the field is the input method target.
                if (nameInput.isInputMethodTarget()){
                    TouchTextHelper.hideKeyboard(getActivity(), nameInput.getWindowToken());
                }

                if (DisplayUtil.isTabletLayout(getActivity())) {
                    getActivity().finish();
                }
            } else {
                ToastManager.instance.showAt( getActivity(), FileErrorUtil.getErrorMessage( getActivity(), -3 ),
                                     Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL, 0, 0  );
            }
        }
    }

    /**
     * Range type 1 exports all pages, and type 2 adds "key_export_current_page". Any other value
     * sends only "key_new_file". It uses the activity passed in rather than getActivity().
     */
    DialogCallbacks.RangeSelectListener rangeDialogListener = new DialogCallbacks.RangeSelectListener() {
        @Override
        public void onRangeSelected(int nRangeType, Activity activity) {
            nameInput.removeTextChangedListener(nameWatcher);
            Intent intent = new Intent();
            switch( nRangeType ) {
                case 1:
                    intent.putExtra("key_save_include_pendraw", pendraw_check.isChecked());
                    break;
                case 2:
                    intent.putExtra("key_save_include_pendraw", pendraw_check.isChecked());
                    intent.putExtra("key_export_current_page", true);
                    break;
            }
            intent.putExtra("key_new_file", getSaveFilePath());

            // Send result
            if (DisplayUtil.isTabletLayout(activity)) {
                activity.setResult(Activity.RESULT_OK, intent);
            } else {
                DocumentFragment fg = (DocumentFragment) activity.getFragmentManager().findFragmentById(IdRes.fragment);
                if (fg != null){
                    fg.onActivityResult(29, Activity.RESULT_OK, intent);
                } else {
                    ((ToolbarActivity)activity).onActivityResult2(29, Activity.RESULT_OK, intent);
                }
            }

            TouchTextHelper.hideKeyboard(activity, nameInput.getWindowToken());
            if (DisplayUtil.isTabletLayout(activity)) {
                activity.finish();
            }
        }
    };

}
