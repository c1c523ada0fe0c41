package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import core.common.device.DisplayUtil;
import app.sheet.engine.CellRange;
import app.sheet.engine.SheetEngine;
import app.ui.AppLog;
import app.fileutil.MediaUtils;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.EventHub;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.command.DocEditFunction;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.sheet.SheetGestureProc;
import com.privenex.document.sheet.formula.FormulaEditHelper;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBarView;
import com.privenex.document.sheet.popup.CellMenuPopup;
import com.privenex.document.sheet.popup.SheetEditListener;
import com.privenex.document.sheet.popup.SheetFormulaState;
import com.privenex.document.sheet.popup.SheetValidationPopup;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.inflate.ViewInflaterHelper;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine.SheetTabBarCmd;
import com.privenex.office.table.TableEditor;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import com.privenex.porting.B2BConfig;

/**
 * Sheet editor fragment that reacts to engine draw events, activity results, configuration changes
 * and flicks by syncing cell info, input fields and popups.
 */
public class SheetEditorFragment extends EvBaseEditorFragment implements DocumentActionBar2.SwipeListener, EvListener.EngineSheetListener, EventHub.EventListener, TableEditor{

    private ImageButton expandButton;
    private RelativeLayout expandPanel;
    private LinearLayout fxButtonContainer;
    private LinearLayout functionKeypadLayout;
    private Button confirmButton;
    private LinearLayout cellEditLayout;
    private LinearLayout cellInputBar;
    private ExEditText formulaEditText;
    private ExEditText cellEdit;
    private ExEditText barEditText;
    protected ExEditText cellEditText;
    protected ImageButton expandButton2;
    protected ImageButton collapseButton;
    protected ImageButton functionButton;
    private boolean formulaPending;
    private SheetCellAPI.CellInfo cellInfo;
    private SheetFormulaState autoFilterTask;
    private SheetValidationPopup formulaHelper;
    private SheetCellAPI.CellFormat cellFormatInfo = null;

    /**
     * Cached formula cursor range, returned by onGetFormulaFieldSelection.
     */
    private int selectionStart = 0;
    private int selectionEnd = 0;
    private int cursorOffset = 0;
    private String formulaText = "";
    private String currentText = "";
    private AlertDialog confirmDialog = null;
    protected CellMenuPopup activePopup = null;
    protected SheetEditListener activePopupListener = null;
    private FormulaEditHelper formulaEditHelper = null;
    protected MemoView memoView = null;
    private SheetTabBarView sheetTabBar = null;
    private boolean expandPanelEnabled = true;
    private boolean functionPanelMode = false;

    private boolean isSheetLoaded = false;
    private boolean focusLocked = false;
    private boolean deferredLayout = false;

    private FormulaErrorPopup popupWindow = null;
    private EditText chartDataRangeEditText = null;

    /**
     * Stored gesture state applied once on the next draw.
     */
    private boolean pendingGestureUpdate = false;
    private int lastSelectedTab = 0;
    private int pendingGestureY = 0;
    private int pendingGestureZoom = 0;

    private RelativeLayout columnOutlineContainer = null;
    private RelativeLayout colOutlineLayout = null;
    private View columnOutlineButtons = null;
    private View colButtonLayout = null;
    private RowOutLineView rowOutlineView = null;
    private ColOutLineView colOutlineView = null;

    private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE outlineRenderingMode = null;
    private int outlineButtonSize = 0;

    private View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping a cell switches to input state 4 and shows the keypad.
            setInputState(4, false);
            setKeypadShown(true);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // Any result other than RESULT_OK is ignored, including for request codes handled below.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 5:
            case 21:
            case 23:
            case 26:
            case 29:
            case 63:
            case 17:
            case 18:
                // These request codes are handled entirely by the document function object.
                docFunction.processCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, resultIntent);
                break;

            case 0:
                Bundle bundle = resultIntent.getBundleExtra(Intent.EXTRA_INTENT);
                if (null != bundle) {
                    // A function title such as "SUM" becomes "=SUM(" with length 5, and the cursor
                    // is placed at offset 5, right after the opening bracket.
                    String str = "=" + bundle.getString("functionTitle") + "(";
                    int nLen = str.length();
                    cellEditText.requestFocus();
                    SheetEngine.getInstance().focus();
                    // The selection is cached before setText so that onGetFormulaFieldSelection
                    // reports the position after the bracket even if setSelection fails below.
                    selectionStart = selectionEnd = nLen;
                    setInputState(16, false);
                    cellEditText.setText(str);

                    // A failure to place the cursor is only logged, so formulaText is still
                    // updated from the inserted string.
                    try {
                        cellEditText.setSelection(selectionStart, selectionEnd);
                    } catch (Exception e) {
                        AppLog.logError("SheetEditorFragment", "Error occured : " + e.getMessage());
                    }
                    formulaText = str;
                }
                break;
            case 46:
                AppLog.logError("devuser", "MSG_RESULT_SHEET_CELLFORMAT_ACTIVITY RESULt_OK");
                int type = resultIntent.getIntExtra("type", 0);
                activePanel.getFormatPanel().applyFormat(type);
                break;

            case 36:
                // Character.toChars accepts a Unicode code point, so a code outside the basic
                // plane yields two chars and the appended string grows by two.
                char[] tempChar = Character.toChars(resultIntent.getIntExtra("wCode", 0));
                String tempString = new String(tempChar);

                if(tempString.equals("")) {
                    return;
                }

                // focusLocked is raised only while the symbol is inserted and is cleared at the
                // end of this case on every path that reaches here.
                focusLocked = true;

                // In input state 1 the symbol is appended to the cached formula text and the whole
                // text is pushed back into the cell edit field, not inserted at the cursor.
                if(getDocView().getInputState() == 1) {
                    formulaText += tempString;
                    SheetEngine.getInstance().focus();
                    cellEditText.setText(formulaText);
                    SheetEngine.getInstance().setInputField(6);
                } else if(isSheetLocked()) {
                    String getText = SheetEngine.getInstance().getTextboxText();
                    if(getText == null) {
                        SheetEngine.getInstance().setTextboxText(tempString, 2);
                    } else {
                        // The second argument is the existing length plus 2; with existing text
                        // "ab" it is 4, and with no text at all it is 2.
                        SheetEngine.getInstance().setTextboxText(getText + tempString, getText.length() + 2);
                    }

                    if(null != activePanel && activePanel.isVisible())
                        activePanel.hide();

                    if (isFormulaEditing())
                        updateFormulaPreview();
                }

                focusLocked = false;
                break;

            case 35 :
                Bundle cf_bundle = resultIntent.getExtras();
                SheetCFData data = cf_bundle.getParcelable("key_sheet_cf_data");
                // The rules are applied to the range held in cellInfo as of the last draw event
                // that refreshed it.
                ConditionalFormatAPI.getInstance().applyRules(data, cellInfo.selectedRange);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean bPortertVisible = false;
        // The function bar is made visible again when the keyboard may be shown or the cell editor
        // and input are both visible; on compact screens the action bar is also collapsed.
        if (isKeyboardAllowed() || (isCellEditorVisible() && isInputVisible())) {
            if(DisplayUtil.isCompactScreen(getActivity()))
                getActionBar2().setExpanded(false);
            setFunctionBarVisibility(View.VISIBLE);
        }

        // Close the open combo box menus.
        if (activePopup != null) {
            activePopup.dismiss();
        }

        if (activePopupListener != null) {
            activePopupListener.dismiss();
        }

        if (formulaEditHelper != null) {
            formulaEditHelper.dismiss();
        }

        if (autoFilterTask != null && autoFilterTask.isOpened())
            autoFilterTask.close();

        if (formulaHelper != null) {
            if (formulaHelper.isOpened()) {
                formulaHelper.close();
            }
        }

        if (null != popupWindow) {
            popupWindow.dismiss();
        }

        if (null != sheetTabBar) {
            if (null != sheetTabBar.getMenuPopup()) {
                if (sheetTabBar.getMenuPopup().isShowing())
                    sheetTabBar.getMenuPopup().dismiss();
            }
            sheetTabBar.updateLayout();
        }

        // A visible memo expands the action bar in portrait and collapses it in any other
        // orientation.
        bPortertVisible = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        if (null != actionBar && null != activePanel && null != activePanel.getFormatPanel()) {
            this.activePanel.getFormatPanel().refresh();
        }

        if (null != actionBar && null != memoView && memoView.isShown()) {
            if (bPortertVisible)
                actionBar.expand();
            else
                actionBar.collapse();
        }

        // In find mode the action bar is collapsed and the edit layout is left as it is.
        if (getActionMode() == PhBaseDefine.PhActionMode.FIND) {
            actionBar.collapse();
        } else {
            updateEditLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.styleType = GUIStyleInfo.StyleType.eSheet;
        final View officeRootFrameLayout = ViewInflaterHelper.getInflater(inflater, this).inflate(LayoutIds.main_sheet, container, false);
        // Touch dispatch is routed through OfficeRootFrameLayout, so any other root view is
        // rejected.
        if (!(officeRootFrameLayout instanceof OfficeRootFrameLayout)) {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }

        ((OfficeRootFrameLayout) officeRootFrameLayout).setOnDispatchTouchEvent(this);

        // The outline views and header size are looked up only for the AirWatch target; otherwise
        // they stay null and the size stays 0.
        if(B2BConfig.isAirwatchTarget()) {
            final LayoutInflater inflater2 = LayoutInflater.from(getActivity());
            ViewInflaterHelper.getInflater(inflater2, this);
            columnOutlineContainer = (RelativeLayout) officeRootFrameLayout.findViewById(IdRes.docViewLayoutLeft);
            columnOutlineButtons = officeRootFrameLayout.findViewById(IdRes.rowbuttonlayout);
            rowOutlineView = (RowOutLineView) officeRootFrameLayout.findViewById(IdRes.rowoutlineview);
            colOutlineLayout = (RelativeLayout) officeRootFrameLayout.findViewById(IdRes.docViewLayoutTop);
            colButtonLayout = officeRootFrameLayout.findViewById(IdRes.colbuttonlayout);
            colOutlineView = (ColOutLineView) officeRootFrameLayout.findViewById(IdRes.coloutlineview);

            outlineButtonSize = DisplayUtil.getHeaderSize(getActivityContext());
        }

        return officeRootFrameLayout;
    }

    @Override
    public void onDestroy() {

        // The tab bar and memo view are released whatever the feature flag says.
        if (sheetTabBar != null) {
            sheetTabBar.release();
        }

        if (memoView != null) {
            memoView.release();
            memoView = null;
        }

        // Listeners and view references are dropped only when the comments feature flag is on;
        // otherwise they are kept until the fragment itself is collected.
        if (MediaUtils.FeatureFlags.isCommentsEnabled()) {
            if (formulaEditText != null) {
                formulaEditText.setOnLongClickListener(null);
                formulaEditText = null;
            }

            if (cellEditText != null) {
                cellEditText.setOnLongClickListener(null);
                cellEditText.setOnKeyPreImeListener(null);
                cellEditText.setOnFocusChangeListener(null);
                cellEditText.setOnEditorActionListener(null);
                cellEditText.addTextChangedListener(null);
                cellEditText.setOnKeyListener(null);
                cellEditText.setOnClickListener(null);
                cellEditText = null;
            }

            if (barEditText != null) {
                barEditText.setOnKeyPreImeListener(null);
                barEditText.setOnEditorActionListener(null);
                barEditText.setOnKeyListener(null);
                barEditText = null;
            }

            if (chartDataRangeEditText != null) {
                chartDataRangeEditText = null;
            }

            if (expandButton2 != null) {
                expandButton2 = null;
            }

            if (collapseButton != null) {
                collapseButton = null;
            }

            if(functionButton != null) {
                functionButton = null;
            }

            if(collapseButton != null) {
                collapseButton = null;
            }

            if (cellEdit != null) {
                cellEdit = null;
            }

            if (confirmDialog != null) {
                confirmDialog = null;
            }

            if (formulaKeyListener != null) {
                formulaKeyListener = null;
            }

            if (functionFocusListener != null) {
                functionFocusListener = null;
            }

            if (functionEditorActionListener != null) {
                functionEditorActionListener = null;
            }

            if (cellTextWatcher != null) {
                cellTextWatcher = null;
            }

            if (enterKeyListener != null) {
                enterKeyListener = null;
            }

            if (cellClickListener != null) {
                cellClickListener = null;
            }
        }

        // The base class is destroyed last, after this fragment's views have been released.
        super.onDestroy();
    }


    @Override
    public void onDrawBitmap(int eventType, int param1, int param2, int contentWidth, int[] bitmapData) {

        // The frame rate is sampled only for event types 2 and 3, or for any event when the
        // document type is 1, and only while sampling is enabled.
        if (((eventType == 2 || eventType == 3 || getDocInfo().getDocType() == 1)) && moveTask.getFPS().enabled)
            moveTask.getFPS().update(System.currentTimeMillis());

        if (moveTask.getFirstDocDrawForSheet())
            moveTask.clearFirstDocDraw();

        // The flag is cleared before the pending gesture is applied, so the stored zoom, tab and
        // offset are applied once, on the first draw after they were set.
        if (pendingGestureUpdate) {
            pendingGestureUpdate = false;
            ((SheetGestureProc) getDocView().getGestureProc()).applyPendingGesture(pendingGestureZoom, lastSelectedTab, pendingGestureY);
        }

        // The expand controls show only in cell mode 1 or on a tablet, with the input method
        // active and the cell edit field focused; every other case hides all four views.
        if ( (getCellMode() == 1 || DisplayUtil.isTablet(getActivity()))
                && getInputMethodManager() != null && getInputMethodManager().isActive() && cellEditText.hasFocus()) {

            expandButton.setVisibility(View.VISIBLE);
            if (expandPanelEnabled) {
                expandPanel.setVisibility(View.VISIBLE);
                // Exactly one of the fx button row and the function keypad is visible while the
                // panel is shown.
                if (functionPanelMode) {
                    fxButtonContainer.setVisibility(View.GONE);
                    functionKeypadLayout.setVisibility(View.VISIBLE);
                } else {
                    fxButtonContainer.setVisibility(View.VISIBLE);
                    functionKeypadLayout.setVisibility(View.GONE);
                }
            }
        } else {

            expandButton.setVisibility(View.GONE);
            expandPanel.setVisibility(View.GONE);
            fxButtonContainer.setVisibility(View.GONE);
            functionKeypadLayout.setVisibility(View.GONE);
        }

        switch (eventType) {
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 45:
            case 256:
            case 261:
            case 263:
            case 264:
            case 773:
            case 868:
                if (!isCellEditorVisible() && cellEditText.getVisibility() == View.GONE)
                    setInputState(1, true);
                if (cellInputBar.getVisibility() == View.VISIBLE)
                    finishCellInput();
                // cellInfo is refreshed before updateCellInfo and cellFormatInfo after it in each
                // branch that reads both.
                cellInfo = SheetCellAPI.getInstance().getBorderSet();
                updateCellInfo(eventType);
                cellFormatInfo = SheetCellAPI.getInstance().getDetails();
                getSheetInfo();
                if (!isProtectedSheet() && !docState.isViewMode())
                    if (!isCellLocked())
                        actionBar.execute(ActionBarCmd.SET_SHEET_PROTECT_STATUS, false);

                if (isProtectedSheet() || (isCellLocked() && !isInputVisible())) {
                    if (getActionMode() == PhBaseDefine.PhActionMode.FIND)
                        onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                }

                sheetHandler.sendEmptyMessage(256);
                onSheetTabBarCmd(SheetTabBarCmd.REFRESH);

                if (formulaPending) {
                    formulaPending = false;
                    sheetTabBar.selectActiveTab();
                }
                // Redraw once more after a short delay.
                if (eventType == 773) {
                    EvInterface.getInterface().IReDraw();
                    sheetHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            EvInterface.getInterface().IReDraw();
                        }
                    }, 200);
                }
                // Every event in this group ends by calling onBackPressed.
                onBackPressed();
                break;

            case 33:
                cellInfo = SheetCellAPI.getInstance().getBorderSet();
                updateCellInfo(eventType);
                cellFormatInfo = SheetCellAPI.getInstance().getDetails();
                setInputState(1, true);
                break;

            case 61:
                // The previous cell must be read before getBorderSet replaces cellInfo; afterwards
                // only the new position is left to compare against.
                CellRange prevCell = cellInfo.activeCell;
                int prevCol = prevCell.col;
                int prevRow = prevCell.row;
                cellInfo = SheetCellAPI.getInstance().getBorderSet();
                updateCellInfo(eventType);
                // The text box editor is hidden only when touch mode is 1, the selection has moved
                // off the previous cell, and the editor is visible.
                if (getDocView().getGestureProc().getTouchState().getMode() == 1
                        && (getCellInfo().selectedRange.col != prevCol || getCellInfo().selectedRange.row != prevRow)
                        && actionBar != null && ((DocEditFunction) docFunction).getTextBoxEditor().isVisible()) {
                    ((DocEditFunction) docFunction).getTextBoxEditor().hide();
                }
                break;

            case 272:
            case 273:
            case 274:
            case 276:
            case 277:
            case 278:
            case 279:
            case 280:
            case 281:
            case 282:
            case 283:
            case 286:
            case 287:
            case 288:
            case 289:
            case 336:
            case 337:
            case 768:
            case 769:
            case 772:
            case 777:
            case 778:
            case 779:
            case 780:
            case 781:
            case 785:
            case 787:
                // Hide the text box editor so that the shape is drawn.
                if (eventType == 286 && ((DocEditFunction) docFunction).getTextBoxEditor() != null && ((DocEditFunction) docFunction).getTextBoxEditor().isVisible()) {
                    ((DocEditFunction) docFunction).getTextBoxEditor().hide();
                    sheetView.invalidate();
                }
                cellInfo = SheetCellAPI.getInstance().getBorderSet();
                updateCellInfo(eventType);
                cellFormatInfo = SheetCellAPI.getInstance().getDetails();
                break;

            case 275:
            case 299:
            case 512:
            case 770:
            case 784:
            case 786:
            case 790:
            case 791:
                // Hide the text box editor so that the shape is drawn.
                if (eventType == 275 && ((DocEditFunction) docFunction).getTextBoxEditor() != null && ((DocEditFunction) docFunction).getTextBoxEditor().isVisible()) {
                    ((DocEditFunction) docFunction).getTextBoxEditor().hide();
                    sheetView.invalidate();
                }
                cellInfo = SheetCellAPI.getInstance().getBorderSet();
                updateCellInfo(eventType);
                cellFormatInfo = SheetCellAPI.getInstance().getDetails();
                sheetHandler.sendEmptyMessage(256);
                break;

            // This branch sends message 256 before updateCellInfo, unlike the other branches,
            // which update cell info first.
            case 284:
                cellInfo = SheetCellAPI.getInstance().getBorderSet();
                cellFormatInfo = SheetCellAPI.getInstance().getDetails();
                sheetHandler.sendEmptyMessage(256);
                updateCellInfo(eventType);
                // The tab bar is refreshed only while it is visible, and the input bar only when
                // something is selected and find mode is off.
                if (sheetTabBar.isTabBarVisible())
                    onSheetTabBarCmd(SheetTabBarCmd.REFRESH);
                if (!isSelectionEmpty() && getActionMode() != PhBaseDefine.PhActionMode.FIND)
                    updateInputBar();
                break;

            case 771:
                if (isFocusAllowed())
                    cellEditText.requestFocus();
                break;

            case 774:
            case 775:
            case 776:
                getSheetInfo();
                if (eventType == 776) {
                    if (!isProtectedSheet())
                        setKeypadShown(false);
                    onSheetTabBarCmd(SheetTabBarCmd.REFRESH);
                }
                break;

            case 782:
            case 783:
                cellInfo = SheetCellAPI.getInstance().getBorderSet();
                updateCellInfo(eventType);
                break;

            case 789:
                cellInfo = SheetCellAPI.getInstance().getBorderSet();
                updateCellInfo(eventType);
                cellFormatInfo = SheetCellAPI.getInstance().getDetails();
                break;

            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 44:
                cellInfo = SheetCellAPI.getInstance().getBorderSet();
                updateCellInfo(eventType);
                cellFormatInfo = SheetCellAPI.getInstance().getDetails();
                getSheetInfo();
                if (cellEditLayout.getVisibility() == View.VISIBLE) {
                    showCellEditor();
                    cellView.setFocusActiveCell(false);
                }
                if (!isSelectionEmpty()) {
                    focusSheetNameEdit();
                } else {
                    if (isInputActive())
                        finishCellInput();
                }
                break;

            default:
                break;
        }

        // Outline views exist only for the AirWatch target, so outline groups are rebuilt only
        // there.
        if (B2BConfig.isAirwatchTarget() &&
                (eventType == 11 || eventType == 833 || eventType == 12
                        || eventType == 13 || eventType == 14 || eventType == 15
                        || eventType == 284 || eventType == 780 || eventType == 781
                        || eventType == 782 || eventType == 783 || eventType == 263 || eventType == 264
                        || eventType == 773 || eventType == 61) ) {
            // runOnUiThread runs the update at once when already on the UI thread and posts it
            // otherwise.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateOutlineGroups();
                }
            });
        }

        // cellInfo and cellFormatInfo are already refreshed when the base class handles the same
        // event.
        super.onDrawBitmap(eventType, param1, param2, contentWidth, bitmapData);

        // Events 46 and 50 skip the undo and redo refresh.
        if (eventType != 46 &&  eventType != 50) {
            if(eventType == 44)
            {
                onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
            }

            // new Handler() binds to the looper of the calling thread, so the refresh runs on that
            // thread after this draw returns.
            new Handler().post(new Runnable() {
                public void run() {
                    // actionBar is checked when the runnable runs, not when it was posted.
                    if(actionBar == null)
                        return;

                    if(actionBar != null)
                        actionBar.execute(ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
                }
            });
        }
    }

    @Override
    public void onFlick(int flickMode) {
        // The reload state is read before the multi-select mode changes.
        boolean mPortraitReloading = docFunction.isReloading();
        // Flick mode 2 turns multi-select off and 1 turns it on; any other mode leaves it
        // unchanged.
        if (flickMode == 2)
            setMultiSelectMode(false);
        else if (flickMode == 1)
            setMultiSelectMode(true);

        // Outline visibility is not updated while the document is reloading.
        if (!mPortraitReloading)
            updateOutlineVisibility(flickMode);
    }

    @Override
    public int[] onGetFormulaFieldSelection() {
        // Returns the cached selection, not the live selection of either edit field.
        return new int[]{selectionStart, selectionEnd};
    }

    @Override
    public String onGetFormulaFieldText() {
        // The text comes from the formula field when it has focus and from the cell edit field
        // otherwise, and it is cached in formulaText.
        if (formulaEditText.isFocused()) {
            formulaText = formulaEditText.getText().toString();

        } else {
            formulaText = cellEditText.getText().toString();

        }

        if (formulaText != null)
            return formulaText;
        else
            return null;
    }

    @Override
    public String onGetResId(int resId) {
        // Resource ids 350 to 353 map to local strings; every other id is passed to the base
        // class.
        switch (resId) {
            case 350:
                return getResources().getString(StringIds.dm_chart_layout_title);
            case 351:
                return getResources().getString(StringIds.dm_chart_layout_axis_title);
            case 352:
                return getResources().getString(StringIds.string_chart_data_ver_column);
            case 353:
                return getResources().getString(StringIds.dm_etc);
            default:
                break;
        }
        return super.onGetResId(resId);
    }

    @Override
    public void onPause() {

        // When the keyboard may be shown, input is fully reset: the keypad is hidden, the function
        // bar and cell edit layout are hidden, and adding sheet tabs is enabled again. Otherwise
        // any pending cell input is only committed.
        if (isKeyboardAllowed()) {
            onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            actionBar.expand();
            setFunctionBarVisibility(View.GONE);
            SheetEngine.getInstance().setInputField(1);
            setInputState(1, true);
            cellEditLayout.setVisibility(View.GONE);
            onSheetTabBarCmd(SheetTabBarCmd.ENABLE_ADD_BUTTON);
        } else if (isInputActive()){
            finishCellInput();
        }

        // The base pause runs after the input state has been reset.
        super.onPause();
    }


    @Override
    public void onSetDataRange( String string ) {
        // The field is cleared before the new range is written, and it must not be called after
        // onDestroy has dropped the field.
        this.chartDataRangeEditText.setText(null);
        this.chartDataRangeEditText.setText(string);
    }
}
