package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.common.display.DisplayUtil;
import app.common.feature.FeatureConfig;
import app.ui.AppLog;
import app.sheet.engine.SheetEngine;
import com.privenex.common.event.EventHub;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.sheet.format.SheetFormatHelper;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBarView;
import com.privenex.document.sheet.popup.CellMenuPopup;
import com.privenex.document.sheet.popup.SheetEditListener;
import com.privenex.document.sheet.popup.SheetPopupManager;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.LocalDocumentView;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.office.table.TableEditor;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;

/**
 * Sheet editor fragment. It keeps the in-cell edit field and the formula bar in step, colours
 * formula arguments, and turns Enter, arrow, Back and keypad-button input into sheet engine calls.
 */
public class SheetEditorFragment extends EvBaseEditorFragment
        implements DocumentActionBar2.SwipeListener, EvListener.EngineSheetListener, EventHub.EventListener, TableEditor {

    /**
     * This is the platform line separator. Both new-line paths insert it and advance the caret by
     * its length, so "\n" moves the caret by 1.
     */
    private static final String lineSeparator = System.getProperty("line.separator");

    // colours cycled over the arguments of a formula
    private static final int[] bracketColors = {-10515219, -1352096, -7511614, -13789639, -4240239, -1867230, -13140066};

    private ImageButton expandButton;

    private RelativeLayout expandPanel;

    private LinearLayout fxButtonContainer;

    private LinearLayout functionKeypadLayout;

    private LinearLayout cellEditLayout;

    private Button applyButton;

    private ExEditText formulaEditText;

    private ExEditText sheetFocusEditText;

    private ExEditText memoEditText;

    protected ExEditText cellEditText;

    protected ImageButton expandButton2;

    protected ImageButton collapseButton;

    protected ImageButton functionButton;

    private boolean filterPending;

    private Button confirmButton2;

    private SheetFormatHelper formatHelper;

    private boolean editingEnabled = false;

    private int     selectionStart  = 0;

    private int     selectionEnd    = 0;

    private int     cursorOffset    = 0;

    private String formulaText = "";

    private String     currentText     = "";

    protected CellMenuPopup activePopup = null;

    protected SheetEditListener activePopupListener = null;

    private SheetPopupManager popupManager = null;

    private boolean isPopupShown = false;

    private boolean deletePending = false;

    boolean cursorMovedFlag = false;

    private SheetTabBarView sheetTabBar = null;

    private boolean expandPanelEnabled = true;

    private boolean functionPanelMode = false;

    private boolean enterPending = true;

    private boolean textUpdating = false;

    private boolean formulaRemoved = false;

    private RelativeLayout columnOutlineContainer = null;

    private RowOutLineView rowOutlineView = null;

    private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE outlineRenderingMode = null;

    /**
     * This watches the in-cell text. It mirrors the text to the formula bar, colours formula
     * arguments and runs the Enter handling. The flags enterPending and textUpdating are reset at
     * the end of every change.
     */
    private TextWatcher cellTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            // the leading '=' is being deleted
            if (sequence.length() > 0 && sequence.charAt(0) == '=' && start == 0 && after == 0 && count == 1) {
                selectionEnd = 0;
                selectionStart = 0;
                deletePending = false;
                // When set, this makes onTextChanged call refreshFormula exactly once after the
                // deletion lands, and then clear the flag.
                formulaRemoved = true;
                setInputState(16, false);
            }
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // Typing into the focused cell field switches to input state 4 if neither text nor
            // keypad input is active. It also swaps a showing keypad for the function bar and
            // reopens a hidden cell editor.
            if (cellEditText.hasFocus()) {
                if (!isTextInputMode() && !isKeypadInputMode()) {
                    setInputState(4, false);
                }
                if (keypadManager.isShowing()) {
                    if (DisplayUtil.isPhoneLayout(getActivity())) {
                        getInputView().showKeypad(false);
                    }
                    setFunctionBarVisibility(View.VISIBLE);
                }
                if (cellEditLayout.getVisibility() == View.GONE) {
                    showCellEditor();
                }
            }
            updateFormulaButton(sequence);
            if (sequence.length() > 0 && sequence.charAt(sequence.length() - 1) == '\n'
                    && sequence.charAt(sequence.length() - 1) == '\r' && count == 1) {
                // The Enter key listener clears enterPending, so a change that arrives while it is
                // false only re-arms it and is not handled a second time.
                if (enterPending && !textUpdating) {
                    enterPending = false;
                    textUpdating = true;
                    if (isFormulaMode()) {
                        startCellInput(false);
                        SheetEngine.getInstance().setMoveDirection(0);
                        sheetFocusEditText.requestFocus();
                        collapseButton.setVisibility(View.GONE);
                        expandButton2.setVisibility(View.VISIBLE);
                        sheetHandler.sendEmptyMessage(256);
                        cellEditLayout.setVisibility(View.GONE);
                        onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                    } else if (isDirectCellEditing()) {
                        SheetCellAPI.getInstance().commitEdit();
                        formulaText = cellEditText.getText().toString();
                        selectionStart = cellEditText.getSelectionStart();
                        selectionEnd = cellEditText.getSelectionEnd();
                        SheetEngine.getInstance().setMoveDirection(0);
                        cellEditText.requestFocus();
                        SheetEngine.getInstance().applyInput();
                    } else {
                        try {
                            cellEditText.setSelection(0, 0);
                        } catch (Exception e) {
                            AppLog.error("SheetEditorFragment", "Error occured : " + e.getMessage());
                        }
                        cellEditText.requestFocus();
                        SheetEngine.getInstance().applyInput();
                        setInputState(4, false);
                    }
                } else {
                    enterPending = true;
                }
            } else if (cellEditText.getText().toString()
                    .compareTo(formulaEditText.getText().toString()) != 0 && !textUpdating) {
                if (cellEditText.isFocused()) {
                    textUpdating = true;
                    // In currency or percent mode, the formula bar gets formatted text from
                    // updateFormatText instead of a raw copy.
                    if (!formatHelper.isCurrencyMode() && !formatHelper.isPercentMode()) {
                        formulaEditText.setText(cellEditText.getText().toString());
                    } else {
                        updateFormatText();
                    }
                    textUpdating = false;
                }
                if (isFormulaMode()) {
                    expandButton2.setVisibility(View.GONE);
                    collapseButton.setVisibility(View.VISIBLE);
                    sheetHandler.sendEmptyMessage(256);

                    // colour each argument between operators
                    Spannable text = cellEditText.getText();
                    // When the text has a '(', colouring starts just after it. For "=SUM(A1,B2)"
                    // the first argument starts at index 5.
                    int bracketIndex = cellEditText.getText().toString().indexOf('(');
                    int length = cellEditText.getText().toString().length();
                    if (bracketIndex != -1 && bracketIndex != cellEditText.getText().toString().length()) {
                        int argStart = bracketIndex + 1;
                        int nextOperator = findNextOperator(argStart);
                        int colorIndex = 0;
                        while (argStart < length) {
                            if (nextOperator == -1) {
                                if (cellEditText.getText().toString().indexOf(')') != -1
                                        && cellEditText.getText().toString().indexOf(')') == length) {
                                    length--;
                                }
                                if (argStart != length) {
                                    // colorIndex % 7 wraps over the seven entries of
                                    // bracketColors, so an eighth argument reuses the first
                                    // colour.
                                    text.setSpan(new ForegroundColorSpan(bracketColors[colorIndex % 7]), argStart, length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                break;
                            }
                            // An empty segment between two adjacent operators gets no span and
                            // does not use up a colour.
                            if (argStart < nextOperator) {
                                text.setSpan(new ForegroundColorSpan(bracketColors[colorIndex % 7]), argStart, nextOperator,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                colorIndex++;
                            }
                            argStart = nextOperator + 1;
                            nextOperator = findNextOperator(argStart);
                        }
                    } else {
                        // Without a bracket, colouring starts after the leading '=' at index 1.
                        // For "=A1+B2" with the operator at 3, "A1" (1..3) takes colour 0 and "B2"
                        // (4..6) takes colour 1.
                        int nextOperator = findNextOperator(1);
                        int colorIndex = 0;
                        int argStart = 1;
                        while (argStart < length) {
                            if (nextOperator == -1) {
                                if (argStart != length) {
                                    text.setSpan(new ForegroundColorSpan(bracketColors[colorIndex % 7]), argStart, length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                break;
                            }
                            if (argStart < nextOperator) {
                                text.setSpan(new ForegroundColorSpan(bracketColors[colorIndex % 7]), argStart, nextOperator,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                colorIndex++;
                            }
                            argStart = nextOperator + 1;
                            nextOperator = findNextOperator(argStart);
                        }
                    }
                    // The key listener sets deletePending on DEL in formula mode. Once the
                    // deletion lands, the caret of whichever field has focus is saved. If neither
                    // field has focus, the end of the cell text is saved.
                    if (deletePending) {
                        if (formulaEditText.isFocused()) {
                            selectionStart = formulaEditText.getSelectionStart();
                            selectionEnd = formulaEditText.getSelectionEnd();
                        } else if (cellEditText.isFocused()) {
                            selectionStart = cellEditText.getSelectionStart();
                            selectionEnd = cellEditText.getSelectionEnd();
                        } else {
                            selectionStart = cellEditText.getText().length();
                            selectionEnd = cellEditText.getText().length();
                        }
                        deletePending = false;
                    }
                    // cursorMovedFlag suppresses one refreshFormula call and is then cleared.
                    if (!cursorMovedFlag) {
                        SheetEngine.getInstance().refreshFormula();
                    } else {
                        cursorMovedFlag = false;
                    }
                } else if (contentPanel.hasFocus() && !isFormulaMode()
                        && getActionMode() != PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE
                        && getActionMode() != PhBaseDefine.PhActionMode.FIND) {
                    setInputState(1, true);
                    sheetHandler.sendEmptyMessage(256);
                } else {
                    collapseButton.setVisibility(View.GONE);
                    expandButton2.setVisibility(View.VISIBLE);
                    sheetHandler.sendEmptyMessage(256);
                }
            }
            // Both flags are reset on every change, so the next Enter and the next mirror update
            // start from a clean state.
            textUpdating = false;
            enterPending = true;
            if (formulaRemoved) {
                SheetEngine.getInstance().refreshFormula();
                formulaRemoved = false;
            }
            // This runs after every change, including ones handled as Enter above.
            onInputTextChanged(sequence.toString());
            if (B2BConfig.isEditTrackingEnabled()) {
                B2BConfig.onDocumentEdited();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    /**
     * This sees keys before the input method does. While a memo is being edited, every key is
     * consumed, and Back or Menu also closes the memo. Menu is always consumed.
     */
    private ExEditText.OnKeyPreImeListener formulaKeyListener = new ExEditText.OnKeyPreImeListener() {
        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            if (isMemoEditing()) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                    closeMemoEditor();
                    finishActionMode();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }
            // Outside text-input mode, any key here leaves the cell editor and keeps its text in
            // formulaText. Back also clears the saved selection, hides the keypad and sets move
            // direction 0.
            if (!isTextInputMode()) {
                contentPanel.requestFocus();
                formulaText = cellEditText.getText().toString();
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    selectionEnd = 0;
                    selectionStart = 0;
                    if (cellEditText.isShown()) {
                        setFunctionBarVisibility(View.GONE);
                        keypadManager.hide();
                    }
                    SheetEngine.getInstance().setMoveDirection(0);
                }
                setInputState(1, true);
                cellEditLayout.setVisibility(View.GONE);
                onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener startInputClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Input state 4 is set before cell input starts.
            setInputState(4, false);
            startCellInput(true);
        }
    };

    /**
     * The fx_keypad_btn button toggles the expand panel. Inside the panel, functionPanelMode picks
     * between the function keypad and the fx buttons. Every other button appends its label.
     */
    private View.OnClickListener keypadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == IdRes.fx_keypad_btn) {
                if (expandPanelEnabled) {
                    expandPanelEnabled = false;
                    expandButton.setImageDrawable(getResources()
                            .getDrawable(DrawableRes.keypad_ico_open_selector));
                    expandPanel.setVisibility(View.GONE);
                    fxButtonContainer.setVisibility(View.GONE);
                    functionKeypadLayout.setVisibility(View.GONE);
                } else {
                    expandPanelEnabled = true;
                    expandButton.setImageDrawable(getResources()
                            .getDrawable(DrawableRes.keypad_ico_close_selector));
                    expandPanel.setVisibility(View.VISIBLE);
                    if (functionPanelMode) {
                        fxButtonContainer.setVisibility(View.GONE);
                        functionKeypadLayout.setVisibility(View.VISIBLE);
                    } else {
                        fxButtonContainer.setVisibility(View.VISIBLE);
                        functionKeypadLayout.setVisibility(View.GONE);
                    }
                    // Closing the popups is deferred by getKeypadShowDelay() instead of running at
                    // once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissPopups(Boolean.FALSE);
                        }
                    }, getKeypadShowDelay());
                }
            } else {
                // append the pressed key's label to the cell text
                String text = cellEditText.getText().toString()
                        + ((Button) view).getText().toString().toLowerCase();
                // The whole text is replaced and the caret moved to the end, so a pressed label
                // always lands at the end, whatever the previous caret. The label is lowercased
                // first, so "SUM" is added as "sum".
                cellEditText.getText().clear();
                cellEditText.append(text);
                cellEditText.setSelection(text.length());
            }
        }
    };

    /**
     * When the function panel feature is on, the panel opens and the keypad is hidden. Otherwise
     * SheetFormulaActivity starts with the editor type under "INTCMD" and request code 0.
     */
    private View.OnClickListener functionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (FeatureConfig.Flags.isFunctionPanelEnabled()) {
                showFunctionPanel();
                onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            } else {
                int editorType = ((LocalDocumentView) documentView).getEditorType();
                Intent intent = new Intent(getActivity(), SheetFormulaActivity.class);
                intent.putExtra("INTCMD", editorType);
                startActivityForResult(intent, 0);
            }
        }
    };

    private View.OnClickListener newLineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (cellEditText.isFocused()) {
                // This is cleared before the insert, so the watcher does not take the inserted
                // separator for an Enter.
                enterPending = false;
                int cursor = cellEditText.getSelectionStart();
                EditText editText = cellEditText;
                editText.setText(editText.getText().insert(cursor, lineSeparator));
                // The caret goes after the separator only while the text is under 1024 characters;
                // otherwise it stays at the insert point. With the caret at 5 and "\n", it moves
                // to 6.
                if (cellEditText.getText().length() < 1024) {
                    cellEditText.setSelection(cursor + lineSeparator.length());
                } else {
                    cellEditText.setSelection(cursor);
                }
            }
        }
    };

    private View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            commitCellText();
            onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        }
    };

    /**
     * Keys are handled on ACTION_DOWN only. Enter is always consumed. Move directions are 4 for
     * up, 2 for down, 5 for left and 3 for right; Enter in formula mode uses 0.
     */
    private View.OnKeyListener cellKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    enterPending = false;
                    if (isFormulaMode()) {
                        SheetEngine.getInstance().setMoveDirection(0);
                        sheetFocusEditText.requestFocus();
                        onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                        keypadManager.hide();
                        setFunctionBarVisibility(View.GONE);
                        sheetTabBar.setActive(true);
                        setInputState(1, true);
                        collapseButton.setVisibility(View.GONE);
                        expandButton2.setVisibility(View.VISIBLE);
                        sheetHandler.sendEmptyMessage(256);
                        cellEditLayout.setVisibility(View.GONE);
                        onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                        onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
                        onFormulaEntered();
                    } else if (isMemoEditing()) {
                        // In a memo, Enter inserts a line separator using the same 1024-character
                        // caret rule as the new-line button.
                        int cursor = memoEditText.getSelectionStart();
                        memoEditText.setText(memoEditText.getText()
                                .insert(cursor, lineSeparator));
                        if (memoEditText.getText().length() < 1024) {
                            memoEditText.setSelection(cursor + lineSeparator.length());
                        } else {
                            memoEditText.setSelection(cursor);
                        }
                    } else if (isDirectCellEditing()) {
                        moveToNextCell();
                    } else {
                        try {
                            cellEditText.setSelection(0, 0);
                        } catch (Exception e) {
                            AppLog.error("SheetEditorFragment", "Error occured : " + e.getMessage());
                        }
                        cellEditText.requestFocus();
                        SheetEngine.getInstance().applyInput();
                        setInputState(4, false);
                    }
                    return true;
                }
                if (keyCode != KeyEvent.KEYCODE_DEL) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (isDirectCellEditing()) {
                                SheetEngine.getInstance().setMoveDirection(4);
                                SheetEngine.getInstance().applyInput();
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (isDirectCellEditing()) {
                                SheetEngine.getInstance().setMoveDirection(2);
                                SheetEngine.getInstance().applyInput();
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (isDirectCellEditing() && cellEditText.getSelectionStart() == 0) {
                                SheetEngine.getInstance().setMoveDirection(5);
                                SheetEngine.getInstance().applyInput();
                                return true;
                            }
                            // Left at caret 0 is consumed even without direct cell editing, so the
                            // key goes no further.
                            if (cellEditText.getSelectionStart() == 0) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (isDirectCellEditing() && cellEditText.getSelectionEnd()
                                    == cellEditText.getText().toString().length()) {
                                SheetEngine.getInstance().setMoveDirection(3);
                                SheetEngine.getInstance().applyInput();
                                return true;
                            }
                            // Right at the end of the text is consumed in the same way.
                            if (cellEditText.getSelectionEnd()
                                    == cellEditText.getText().toString().length()) {
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (isFormulaMode()) {
                    // DEL is not consumed here. It only marks deletePending so the watcher saves
                    // the caret after the deletion.
                    deletePending = true;
                }
            }
            return false;
        }
    };

    /**
     * This clears the popup state on dismissal and deselects the function button if it was
     * selected.
     */
    protected PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            ImageButton button = functionButton;
            if (button != null && button.isSelected()) {
                functionButton.setSelected(false);
            }
            activePopup = null;
            activePopupListener = null;
            isPopupShown = false;
        }
    };

    /**
     * Menu items map to insert types as follows: 1 to 0, 2 to 3, 3 to 4, 4 to 1, and 5 to 2. Any
     * other item returns before refreshFormula, but input state 16 has already been set.
     */
    protected CellMenuPopup.OnItemClickListener menuItemListener = new CellMenuPopup.OnItemClickListener() {
        @Override
        public void onItemSelected(int item, boolean isFunction) {
            if (isFunction) {
                onFunctionItemSelected(item);
            } else {
                setInputState(16, false);
                switch (item) {
                    case 1:
                        SheetEngine.getInstance().setInsertType(0);
                        break;
                    case 2:
                        SheetEngine.getInstance().setInsertType(3);
                        break;
                    case 3:
                        SheetEngine.getInstance().setInsertType(4);
                        break;
                    case 4:
                        SheetEngine.getInstance().setInsertType(1);
                        break;
                    case 5:
                        SheetEngine.getInstance().setInsertType(2);
                        break;
                    default:
                        return;
                }
                SheetEngine.getInstance().refreshFormula();
            }
        }
    };

    /**
     * The chosen function name is passed unchanged to insertFunction.
     */
    protected SheetEditListener.OnFunctionSelectedListener functionSelectListener = new SheetEditListener.OnFunctionSelectedListener() {
        @Override
        public void onFunctionSelected(String function) {
            insertFunction(function);
        }
    };
}
