package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.AppLog;
import app.sheet.engine.CellRange;
import app.sheet.engine.SheetEngine;
import app.core.ui.DisplayUtil;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.EventHub;
import com.privenex.common.memo.MemoDialog;
import com.privenex.document.extension.actionbar.ActionBarDefine$ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.sheet.format.SheetFormatHelper;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBarView;
import com.privenex.document.sheet.popup.CellMenuPopup;
import com.privenex.document.sheet.popup.SheetEditListener;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyBase;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.LocalDocumentView;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.PhBaseDefine$PhActionMode;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.handle.ObjectBounds;
import com.privenex.office.edit.TableEditor;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine$SheetTabBarCmd;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import com.privenex.porting.B2BConfig;
import java.util.ArrayList;

public class SheetEditorFragment extends EvBaseEditorFragment implements ActionBarManager.SwipeListener,
        EvListener.EngineSheetListener, EventHub.EventListener, TableEditor {

    // Different color for Formula Range selection
    private static final int[] RANGE_COLORS = {-10515219, -1352096, -7511614, -13789639, -4240239, -1867230, -13140066};

    private Button confirmButton;
    private Button cancelButton;
    private Button deleteButton;
    private FrameLayout bottomFrame;

    private LinearLayout functionKeypadLayout;

    private Button applyButton;
    private Button addButton;
    private Button fxToolbarButton01, fxToolbarButton02, fxToolbarButton03, fxToolbarButton04;
    private Button fxToolbarButton06, fxToolbarButton07, fxToolbarButton08, fxToolbarButton10;
    private Button confirmButton2;
    private Button fxToolbarNextButton01, fxToolbarNextButton05, fxToolbarNextButton06;
    private Button fxToolbarNextButton07, fxToolbarNextButton08, fxToolbarNextButton09;

    private SheetFormatHelper formatHelper;

    private LinearLayout cellEditLayout;
    protected ImageButton functionButton;
    protected ExEditText cellEditText;
    private ExEditText formulaEditText;
    private ExEditText cellEdit;
    protected ImageButton collapseButton;

    private boolean editingEnabled = false;

    private SheetCellAPI.CellFormat cellFormatInfo = null;

    private int cursorOffset = 0;
    private String currentText = "";

    private ExEditText barEditText;

    private LinearLayout formulaBarLayout;

    protected CellMenuPopup activePopup = null;

    protected SheetEditListener activePopupListener = null;
    protected MemoView memoView = null;

    private SheetTabBarView sheetTabBar = null;
    private GestureDetector gestureDetector = null;

    private boolean gridLineShown = false;
    private String currentSheetKey;

    private LinearLayout chartDataRangeLayout = null;

    private SheetCellAPI.CellInfo cellInfo;
    private LinearLayout cellInputBar;

    private ArrayList<Integer> partialLoadedSheets;

    public MemoDialog commonDialogHelper = null;

    boolean cellMerged = false;

    private boolean pendingGestureUpdate = false;

    private int lastSelectedTab = 0;

    private int pendingGestureY = 0;

    private int pendingGestureZoom = 0;

    private RelativeLayout rootLayout = null;

    protected SheetEditListener.FunctionListener functionListener = new SheetEditListener.FunctionListener() {
        @Override
        public void onFunctionSelected(String function) {
            insertFunction(function);
        }
    };

    /**
     * Every listed button must already be bound, as none is null-checked.
     */
    private void setButtonsClickable(boolean flag){
        fxToolbarButton01.setClickable(flag);
        fxToolbarButton02.setClickable(flag);
        fxToolbarButton03.setClickable(flag);
        fxToolbarButton04.setClickable(flag);
        confirmButton.setClickable(flag);
        fxToolbarButton06.setClickable(flag);
        fxToolbarButton07.setClickable(flag);
        fxToolbarButton08.setClickable(flag);
        confirmButton2.setClickable(flag);
        fxToolbarButton10.setClickable(flag);
        fxToolbarNextButton01.setClickable(flag);
        addButton.setClickable(flag);
        cancelButton.setClickable(flag);
        deleteButton.setClickable(flag);
        fxToolbarNextButton05.setClickable(flag);
        fxToolbarNextButton06.setClickable(flag);
        fxToolbarNextButton07.setClickable(flag);
        fxToolbarNextButton08.setClickable(flag);
        fxToolbarNextButton09.setClickable(flag);
        applyButton.setClickable(flag);
    }

    private void showChartDataRange() {
        setActionMode(PhBaseDefine$PhActionMode.SHEET_CHART_DATA_RANGE);
        // 261 selects the action bar layout for the chart data range
        actionBar.executeCommand(ActionBarDefine$ActionBarCmd.CHANGE_ACTIONBAR, 261);
        chartDataRangeLayout.setVisibility(View.VISIBLE);

        onSetDataRange(ChartAPI.getInstance().getOptions(false).dataRange);
        onSheetTabBarCmd(SheetTabBarDefine$SheetTabBarCmd.HIDE);
    }

    private void restoreMemoText(){
        if (memoView != null && commonDialogHelper != null) {
            // An empty dialog text never overwrites the memo view.
            if (commonDialogHelper.getText().length() != 0) {
                memoView.restoreText(commonDialogHelper.getText());
            }
        }
    }

    private void openConditionalFormat() {
        SheetCFData data = new SheetCFData();
        data.setType(0);
        data.setIndex(-1);
        ConditionalFormatAPI.CFSheetRules rule = ConditionalFormatAPI.getInstance().getRuleList();
        // The zoom ratio is truncated to an int and used for both axes.
        data.setZoomRatioX((int) rule.zoomRatio);
        data.setZoomRatioY((int) rule.zoomRatio);

        // pendingTasks must be a LocalDocumentView here or the cast throws.
        int command = ((LocalDocumentView) pendingTasks).getCommandType();
        Intent cf = createEditorIntent();
        cf.putExtra("key_sheet_cf_data", data);
        cf.putExtra("INTCMD", command);
        // The result comes back under request code 35.
        startActivityForResult(cf, 35);
    }

    private void openHyperLink(HyperLinkAPI.HyperLinkInfo hyperLink) {
        SheetEngine.getInstance().goToCell(hyperLink.target, false);
    }

    private void initMemoView() {
        memoView = (MemoView) findViewById(IdRes.memo_view);
        memoView.setMemoListener(this);

        if (mainLayout != null) {
            mainLayout.init(getActivity(), memoView);
        }

        commonDialogHelper = new MemoDialog(this, new MemoDialog.MemoListener() {
            @Override
            public void onNext() {
                // Setting cellMerged makes showMemoDialog return before the large-screen dialog is
                // set up, for as long as it stays true.
                cellMerged = true;
                commonDialogHelper.dismiss();
                MemoAPI.getInstance().nextMemo();
                showMemoPopup();
            }

            @Override
            public void onPrev() {
                cellMerged = true;
                commonDialogHelper.dismiss();
                MemoAPI.getInstance().prevMemo();
                showMemoPopup();
            }

            @Override
            public void onDismiss() {
                // A deleted flag is consumed here and the text is not restored; any other
                // dismissal restores the dialog text into the memo view.
                if(commonDialogHelper.isDeleted()){
                    commonDialogHelper.setDeleted(false);
                }
                else{
                    restoreMemoText();
                }
            }
        });
    }

    private void drawFormulaRanges() {
        SheetEngine.getInstance().drawFormulaRange(true, false);
        SheetEngine.getInstance().setFormulaRangeColor(RANGE_COLORS);
    }

    public void resetInputState(){
        updateButtonState();
        showBarEdit(false);
        setInputState(1, true);

        barEditText.getText().clear();
        cellEdit.requestFocus();
        cellInputBar.setVisibility(View.GONE);

        SheetEngine.getInstance().setTextboxEditMode(0);

        // The tab bar comes back only when the chart data range layout is not on screen.
        if(!chartDataRangeLayout.isShown()){
            if(sheetTabBar != null){
                sheetTabBar.setTabBarVisible(true);
            }
        }
    }

    public boolean isWholeColumnSelected() {
        TablePropertyBase.TableAttribute selectRange = TablePropertyBase.getInstance().getSelection();
        // A selection counts as a whole column when its last column is 16383 for doc types 3 and
        // 4; every other doc type compares against 0.
        int limitRange = (getDocInfo().getDocType() == 3 || getDocInfo().getDocType() == 4) ? 16383 : 0;
        boolean isWholeColumn = selectRange.hasSelection && selectRange.range.lastColumn == limitRange;
        return isWholeColumn;
    }

    public void showMemoDialog(boolean isBar ,boolean isCell, int nResult ) {

        if( memoView == null ){
            initMemoView();
        }

        String text = MemoAPI.getInstance().getMemoText();

        if(isProtectedSheet()){
            memoView.setDeleteEnable(false);
        }
        else{
            memoView.setDeleteEnable(true);
        }

        if (  !isProtectedSheet() && !pendingTasks.isReadOnly() && !isViewMode() ) {
            memoView.setEditMode(true, nResult);
        } else {
            memoView.setEditMode(false, nResult);
        }

        if(isBar== false)
        {
            if (DisplayUtil.isSmallScreen(getActivity())) {
                sheetTabBar.setTabBarVisible(false);

                if(isViewMode()){
                    memoView.openMemo(false);
                }
                else if(isCell){
                    memoView.openMemo(isProtectedSheet() == false);
                }
                else{
                    // Outside a cell event, the argument is true only when there is no memo text
                    // yet.
                    memoView.openMemo(text == null ? true : false);
                }
            }

        }

        memoView.setText(text);
        memoView.setMemoModified(false);

        if( cellMerged ){
            return;
        }

        // On large screens the dialog is placed at the selection's end x and start y.
        if (DisplayUtil.isLargeScreen(getActivity())) {
            ObjectBounds bounds = getDocumentView().getGestureProc().getObjectBounds();

            if (commonDialogHelper != null) {
                commonDialogHelper.setContent("", text, bounds.endPoint.x, bounds.startPoint.y, (int) getActivity().getResources().getDimension(DimenIds.dialog_memo_width), (int) getActivity().getResources().getDimension(DimenIds.dialog_memo_height),nResult );
            }

            boolean isEdittable = true;
            if (isViewMode() || isProtectedSheet()) {
                isEdittable = false;
            }

            commonDialogHelper.setEditable(isEdittable);

            if(isEdittable){
                commonDialogHelper.showKeyboard();
            }
        }

    }

    public boolean isWholeRowSelected() {
        TablePropertyBase.TableAttribute selectRange = TablePropertyBase.getInstance().getSelection();
        // The row limit is 65535 for doc type 3 and 1048475 for doc type 4; every other doc type
        // compares against 0.
        int limitRange = getDocInfo().getDocType() == 3 ? 65535 : getDocInfo().getDocType() == 4 ? 1048475 : 0;
        boolean isWholeRow = selectRange.hasSelection && selectRange.range.lastRow == limitRange;
        return isWholeRow;
    }

    @Override
    public SheetEngine.SheetInfo getSheetInfo() {

        // The current sheet is identified by name only, and a null key forces the first refresh.
        SheetEngine.SheetInfo sheetInfo = SheetEngine.getInstance().getSheetInfo2();

        // refresh the tab bar only when the current sheet changed
        if (currentSheetKey == null || !currentSheetKey.equals(sheetInfo.name)) {
            SheetEngine.getInstance().updateCurrentSheetInfo(sheetInfo);
            currentSheetKey = sheetInfo.name;
            onSheetTabBarCmd(SheetTabBarDefine$SheetTabBarCmd.REFRESH);

        }
        return sheetInfo;
    }

    @Override
    public void updateToggleButtons(boolean isClickable) {
        int eMode = pendingTasks.getEditMode();
        // && binds tighter than ||, so a locked sheet forces true on its own, while a shared
        // document does so only when B2BConfig.isAllowedAlways() is false. Edit modes 9, 10, 17
        // and 30 also force true; otherwise the caller's value is passed on.
        boolean isDisable = ( ( eMode == 9 ) ||
                ( eMode == 10 ) ||
                ( eMode == 17 ) ||
                ( eMode == 30 ) ||
                ( isSheetLocked() || isSharedDocument() && B2BConfig.isAllowedAlways() == false ) ) ? true : isClickable;

        super.updateToggleButtons(isDisable);

        onSheetTabBarCmd(SheetTabBarDefine$SheetTabBarCmd.REFRESH);

    }

    public void handleFilterState() {
        // The view is refreshed only while no filter is running.
        if (SheetEngine.getInstance().isFilterRunning() == false) {
            getDocumentView().refresh();
        }
    }

    public boolean isMergedCellSelected() {

        SheetCellAPI.CellInfo cellInfo = SheetCellAPI.getInstance().getBorderSet();
        TablePropertyBase.TableAttribute selectRange = TablePropertyBase.getInstance().getSelection();
        // Merged only when the merge range equals the whole selection, not just part of it.
        boolean isMerged = selectRange.hasSelection && cellInfo.mergeRange.isSameRange(selectRange.range);
        return isMerged;

    }

    // Handles the engine's event codes; unhandled codes fall through to the base class.
    @Override
    public int onEngineEvent(int cmd, int param1, int param2, int param3, int param4, Object param5) {

        switch (cmd) {
            case 1:
                // Returning 0 reports the event as not handled while finding or while a chart data
                // range is being picked.
                if (getActionMode() == PhBaseDefine$PhActionMode.FIND || getActionMode() == PhBaseDefine$PhActionMode.SHEET_CHART_DATA_RANGE)
                    return 0;
                if (!showModifyError(0) && !isInputBlocked() && getActionMode() != PhBaseDefine$PhActionMode.INSERT_FREEFORM_SHAPES) {
                    if (!isCellEditMode()) {
                        startCellEdit();
                        onSheetTabBarCmd(SheetTabBarDefine$SheetTabBarCmd.DISABLE_ADD_BUTTON);
                        // The input bar update runs 1000 ms later against whatever state holds
                        // then, while the formula button below is updated at once from the current
                        // text.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateCellInputBar(Boolean.FALSE);
                            }
                        }, 1000L);
                        String cfString = cellEditText.getText().toString();
                        updateFormulaButton(cfString);
                    } else if (isTextboxEditMode()) {
                        setCellEditMode(Boolean.TRUE);
                        if (getScreenOrientation() == 2) {
                            sheetTabBar.setTabBarVisible(false);
                            focusSheetNameEdit();
                        }
                    }
                }
                break;
            case 3:
                if (isInlineEditActive() || getActionMode() != PhBaseDefine$PhActionMode.INSERT_FREEFORM_SHAPES) {
                    cellEditLayout.setVisibility(View.GONE);

                    if (isKeyboardAllowed()) {
                        if (!isProtectedSheet()) {
                            cellEdit.requestFocus();
                        } else {
                            endCellEdit();
                        }
                    } else {
                        // The base class result is ignored here; this branch still returns 1.
                        super.onEngineEvent(cmd, param1, param2, param3, param4, param5);
                    }
                }
                break;
            case 4:
                // Bit 0x1 of cursorOffset, or an active cell edit, gates this event;
                // isTextboxEditMode tests bit 0x40 of the same field.
                if ((cursorOffset & 1) != 0 || isCellEditMode()) {
                    if (isCellEditMode())
                        setInputState(16, false);
                    else
                        setInputState(2, false);

                    if (!isSheetEditable() && getActionMode() != PhBaseDefine$PhActionMode.SHEET_CHART_DATA_RANGE) {
                        EvInterface.getInterface().IHIDAction(4, param1, param2, 0, param3, param4);
                    }
                }
                break;
            case 15:
                // param5 must be a non-null Integer for this event. Only 80 is passed through as
                // the memo result; any other value becomes 0.
                if (((Integer) param5).intValue() == 80) {
                    showMemoDialog(false, true, 80);
                } else {
                    showMemoDialog(false, true, 0);
                }
                break;
            case 19:
                showInsertCellDialog();
                break;
            case 20:
                showDeleteCellDialog();
                break;
            case 21:
                SheetCellAPI.getInstance().groupRows();
                break;
            case 22:
                SheetCellAPI.getInstance().ungroupRows();
                break;
            case 23:
                SheetCellAPI.getInstance().showDetail();
                break;
            case 24:
                SheetCellAPI.getInstance().hideDetail();
                break;
            case 25:
                executeEditCommand(791, 0, 0);
                break;
            case 29:
                executeEditCommand(792, 0, 0);
                break;
            case 30:
                showEditDialog(DialogEditType.CELL_EVENT, 18, sheetHandler);
                break;
            case 35:
                SheetCellAPI.getInstance().freezePanes();
                break;
            case 36:
                SheetCellAPI.getInstance().unfreezePanes();
                break;
            case 41:
                // Only sub-code 70 is consumed here; every other param1 goes to the base class and
                // its result is returned.
                if (param1 != 70) {
                    return super.onEngineEvent(cmd, param1, param2, param3, param4, param5);
                }
                break;
            case 46:
                openHyperLink((HyperLinkAPI.HyperLinkInfo) param5);
                break;
            case 50:
                openConditionalFormat();
                break;
            case 51:
                openCellFormat();
                break;
            case 56:
                showChartDataRange();
                // Range selection is switched off only after the range layout has been shown and
                // filled.
                ChartAPI.getInstance().setDataRangeSelecting(false);
                actionBar.refresh();
                break;
            case 70:
                // Only stores the gesture values and raises the pending flag; nothing is redrawn
                // here. param1 becomes the zoom, param2 the tab and param3 the y value.
                pendingGestureUpdate = true;
                pendingGestureZoom = param1;
                lastSelectedTab = param2;
                pendingGestureY = param3;
                break;
            default:
                if (!isTextboxEditMode() && getActionMode() != PhBaseDefine$PhActionMode.FIND && getActionMode() != PhBaseDefine$PhActionMode.PAGE_MOVE) {
                    // The keypad is hidden only when the tab bar is not editing and the gesture
                    // state is 5, 6 or 15; the event is passed to the base class either way.
                    if ((sheetTabBar == null || !sheetTabBar.isEditing())
                            && (getDocumentView().getGestureProc().getState() == 6
                            || getDocumentView().getGestureProc().getState() == 5
                            || getDocumentView().getGestureProc().getState() == 15)) {
                        onActivityEvent(PhBaseDefine$ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                    }
                }
                return super.onEngineEvent(cmd, param1, param2, param3, param4, param5);
        }
        return 1;
    }

    public void applyBarTextStyle() {
        if (barEditText == null)
            return;
        try {
            // Clears the underline, strike-through and fake-bold flags left over from the previous
            // cell, because the checks below only OR flags in and never remove them.
            barEditText.setPaintFlags(0);
            barEditText.setImeOptions(barEditText.getImeOptions());
            TextAPI.TextAttribute sIAttribute = TextAPI.getInstance().getTextAttribute();
            int fontSize = (int) sIAttribute.fontSize;
            // Forces the alpha byte to 0xFF so the bar text is always opaque, whatever alpha bits
            // the engine color carries.
            int fontColor = (int) sIAttribute.fontColor.nColor | 0xFF000000;
            int fontStyle = sIAttribute.fontStyle;

            // Style bits as read here: 0x200 italic, 0x400 bold, 0x100 underline, 0x80
            // strike-through. Without the italic bit the typeface is reset to the default, which
            // drops any italic from an earlier cell.
            if ((fontStyle & 0x200) != 0)
                barEditText.setTypeface(barEditText.getTypeface(), Typeface.ITALIC);
            else
                barEditText.setTypeface(null, Typeface.NORMAL);

            if ((fontStyle & 0x400) != 0) {
                barEditText.setPaintFlags(barEditText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            }

            if ((fontStyle & 0x100) != 0) {
                barEditText.setPaintFlags(barEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            if ((fontStyle & 0x80) != 0) {
                barEditText.setPaintFlags(barEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            barEditText.setPaintFlags(barEditText.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
            barEditText.setTextColor(fontColor);
            int zoom = EvInterface.getInterface().IGetConfig().nZoomRatio;
            // font size in twips scaled by the zoom ratio, converted to dp
            fontSize = (int) ((((fontSize * 20 * (zoom / 100) * 200) / 144000) / getResources().getDisplayMetrics().density)) + 1;
            barEditText.setTextSize(fontSize);
            barEditText.setBackgroundColor(Color.WHITE);
            updateBarEditLayout();
        } catch (NullPointerException ne) {
            AppLog.logWarn("SheetEditorFragment", "NullPointerException");
            AppLog.logStackTrace(new Throwable().getStackTrace());
        }
    }

    /**
     * True only while the list is null; an empty list still counts as partially loaded.
     */
    public boolean isNotPartiallyLoaded() {
        return partialLoadedSheets == null;
    }

    @Override
    protected boolean isKeypadAvailable() {
        // A locked sheet blocks the keypad whatever the base class allows.
        return !isSheetLocked() && super.isKeypadAvailable();
    }

    public boolean isMemoVisible() {
        if (memoView != null && memoView.isShown()) {
            return true;
        }
        return false;
    }

    public boolean isActionBarLocked() {
        DocumentActionBar bar = actionBar;
        // Only a DocumentActionBar3 can report a lock; any other action bar counts as unlocked.
        if (bar instanceof DocumentActionBar3 && ((DocumentActionBar3) bar).isLocked()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isTextboxEditMode() {
        return (cursorOffset & 0x40) != 0;
    }

    public boolean isCellEditVisible() {
        if (cellEditText != null && cellEditText.isShown()) {
            return true;
        }
        return false;
    }

    protected void updateCellInputBar (Boolean isAvtivateCheck) {
        dismissValidationPopup();

        if (isEditInProgress())
            return;

        if (isCellEditVisible() && isInlineEditActive()) {
            return;
        }
        // With the formula bar gone, only the helper is reset; no delayed focus task is scheduled.
        if (formulaBarLayout.getVisibility() == View.GONE) {
            formatHelper.dismiss();
            formatHelper.reset();
            return;
        }
        // cellFormatInfo starts out null, so it must be set before this runs. With no list entries
        // and a validation type other than 6, the format helper is closed and the formula field
        // mirrors the cell text.
        if (cellFormatInfo.listCount <= 0 && cellFormatInfo.validationType != 6) {
            formatHelper.dismiss();
            formatHelper.reset();
            if (formulaEditText != null && cellEditText != null) {
                formulaEditText.setText(cellEditText.getText().toString());
            }
        } else {
            applyCellFormat();
            refreshInputBar();
        }
        // Focus is requested first so the visibility test that follows sees the focused field; the
        // delay comes from getErrorPopupDelay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cellEditText.requestFocus();
                if ((formulaEditText.isFocused() || cellEditText.isFocused()) && !isDataValidationActive()) {
                    cellEditLayout.setVisibility(View.VISIBLE);
                } else {
                    cellEditLayout.setVisibility(View.GONE);
                }
            }
        }, getErrorPopupDelay());
        // Runs right away, before the delayed visibility change above.
        cellEditLayout.invalidate();
    }

    public boolean isRestrictedSelection() {
        // Edit mode 3 and any selection type above 0 are never restricted; otherwise only object
        // types 1, 2, 11 and 12 are.
        if (pendingTasks.getEditMode() == 3) {
            return false;
        }

        if (TablePropertyBase.getInstance().getSelectType() > 0) {
            return false;
        }

        int currentMode = getDocumentView().getObjectInfo().type;

        if (currentMode == 1 || currentMode == 2
                || currentMode == 11 || currentMode == 12) {
            return true;
        }

        return false;
    }

    protected void updateCellEditSize() {
        Point screen = new Point();
        getActivity();
        WindowManager window = (WindowManager) getSystemService("window");
        window.getDefaultDisplay().getSize(screen);
        int zoom = EvInterface.getInterface().IGetConfig().nZoomRatio / 100;
        int fontSize = (int) ((((cellFormatInfo.fontSize * 20 * (zoom) * 200) / 144000) / getResources().getDisplayMetrics().density)) + 1;

        formulaEditText.setTextSize(fontSize);

        int editWidth = 0;
        int editHeight = 0;
        CellRange dest = cellInfo.cellBounds;
        editWidth = dest.right - dest.left + 2; //this +2 is for borderline
        editHeight = dest.bottom - dest.top + 5; //this +5 is for borderline

        // When text spills past the right edge of the cell, the editor takes the width of the text
        // bounds instead.
        if (cellInfo.textBounds.right > dest.right) {
            editWidth = cellInfo.textBounds.right - cellInfo.textBounds.left + 2; // this +2 is for borderline
        }

        // Inverted bounds clamp to 0 rather than passing a negative size to the view.
        if (editWidth < 0) editWidth = 0;
        if (editHeight < 0) editHeight = 0;
        formulaEditText.setMaxHeight(editHeight);
        // The editor may grow at most from the cell's left edge to the right edge of the screen.
        formulaEditText.setMaxWidth(screen.x - cellInfo.cellBounds.left + 2); //this +2 is for border line
        formulaEditText.setWidth(editWidth);
        formulaEditText.setHeight(editHeight);
        formulaEditText.setSingleLine(false);

        int maxLines = editHeight / (fontSize + (zoom / 1000));
        // A cell shorter than one line still gets one line, so the editor never has zero lines.
        if (maxLines <= 0) {
            maxLines = 1;
        }
        formulaEditText.setMaxLines(maxLines);
        formulaEditText.setVisibility(View.VISIBLE);
    }

    public void showCellMenuPopup() {
        if (activePopup == null) {
            // The popup is built once and reused; the function button is marked selected only on
            // that first build.
            activePopup = new CellMenuPopup(this, functionButton);
            activePopup.setItemListener(popupItemListener);
            activePopup.setOnDismissListener(popupDismissListener);
            functionButton.setSelected(true);
        }
        activePopup.show();
    }

    public void showEditPopup(int type) {
        if (activePopupListener == null) {
            // The type is used only when the listener is first built; later calls with another
            // type reuse the first listener.
            activePopupListener = new SheetEditListener(getActivity(), functionButton, type);
            activePopupListener.setFunctionListener(functionListener);
            activePopupListener.setOnDismissListener(popupDismissListener);
        }
        activePopupListener.show();
    }

    public void cancelEditMode() {
        if (isKeyboardAllowed() || isCellEditMode() || isTextboxEditMode()) {
            // Textbox mode is torn down first, which already resets the input state; the call
            // below then applies it for the other edit modes too.
            if(isTextboxEditMode()){
                resetInputState();
            }

            setInputState(1, true);

            focusView.requestFocus();

            SheetEngine.getInstance().setInputField(1);
            cellEditLayout.setVisibility(View.GONE);
        }
    }

    public void setCellEditMode(Boolean isShow) {
        // The bar style is refreshed even when isShow is false; a null isShow throws on unboxing.
        applyBarTextStyle();
        if (isShow) {
            SheetEngine.getInstance().focus();
            SheetEngine.getInstance().setTextboxEditMode(1);
            EvInterface.getInterface().IReDraw();

            setInputState(64, false);

            actionBar.executeCommand(ActionBarDefine$ActionBarCmd.CHANGE_ACTIONBAR_UNDOREDO_LAYOUT);

            // The bar editor appears 100 ms later, after the action bar has switched to the
            // undo/redo layout, while the format helper below is closed at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBarEdit(true);
                    barEditText.requestFocus();
                }
            }, 100L);

            formatHelper.dismiss();
            formatHelper.reset();

            onSheetTabBarCmd(SheetTabBarDefine$SheetTabBarCmd.ENABLE_ADD_BUTTON);
        }
    }
}
