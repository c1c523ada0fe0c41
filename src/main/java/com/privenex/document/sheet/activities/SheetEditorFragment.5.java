package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sheet.engine.CellRange;
import app.sheet.engine.SheetEngine;
import app.ui.AppLog;
import app.fileutil.MediaUtils;
import app.common.ui.DisplayUtil;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.EventHub;
import com.privenex.common.message.ToastManager;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.host.DocumentHost;
import com.privenex.document.sheet.formula.FormulaEditHelper;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBarView;
import com.privenex.document.sheet.popup.CellMenuPopup;
import com.privenex.document.sheet.popup.SheetAutoFilterTask;
import com.privenex.document.sheet.popup.SheetEditListener;
import com.privenex.document.sheet.popup.SheetPopupManager;
import com.privenex.document.sheet.popup.SheetValidationPopup;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.ShapePropertyAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyBase;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.editor.TableEditor;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;
import com.privenex.polarisoffice6.common.view.SheetContextPopup;
import com.privenex.porting.B2BConfig;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Sheet editor screen. It handles engine sheet callbacks, the cell and formula editors, outline
 * group buttons and back-key handling. Several checks read m_cellFormatInfo, which is only
 * refreshed by canEditCurrentCell().
 */
public class SheetEditorFragment extends EvBaseEditorFragment implements DocumentActionBar2.SwipeListener, EvListener.EngineSheetListener, EventHub.EventListener, TableEditor {

	private LinearLayout				m_layoutFunctionBar;
    private Button                      confirmButton;
    private LinearLayout                formulaBarLayout;
    private Button                      simpleConfirmButton;
    private LinearLayout                cellEditLayout;
    private Button                      fxToolbarButton08;
    private Button                      applyButton;
	private ExEditText					m_fxEditText;
    private Button                      fxToolbarButton10;
	private ExEditText					m_cellEdit;
	private ExEditText					m_bxEdit;
	protected ExEditText				m_cellEditText;
	protected ImageButton				m_expandButton2;
	protected ImageButton				m_collapseButton;
	protected ImageButton				m_functionButton;
	private FrameLayout					m_fl_cell_layout_bottom_btn_area;
	private Button						fxToolbarButton07;

	// cell info
	private SheetCellAPI.CellInfo		m_cellInfo;
	private SheetAutoFilterTask			m_autoFilterTask;
	private SheetValidationPopup		m_validationDialog;

	// inline
	private InputMethodManager			m_InputMethodManager;
	private boolean						editingEnabled							= false;
	// cell format
	private SheetCellAPI.CellFormat		m_cellFormatInfo						= null;
	// cell edit buffer
	private String						m_cell_edit_backup						= "";
	private String						m_currentText							= "";
	protected CellMenuPopup				m_cellMenuPopup							= null;
	protected SheetEditListener			m_cellMenuPopupListener					= null;
	private FormulaEditHelper           m_PopupLayoutSheet               		= null;
    private SheetPopupManager			m_popupManager							= null;
	protected MemoView					memoView								= null;

	protected boolean			m_bFxEnable								= true;
	private boolean			m_bFxEditState							= false;

	private SheetTabBarView				m_sheetTabBar							= null;
	private int							m_nLastSelectedIndex					= -1;

	private boolean						m_selectionFxFlag						= false;
	private boolean						m_colLineFlag							= false;
	private boolean						m_gridLineFlag							= false;
	private boolean						mDeferredLayout							= false;
	private boolean						mCustomXmlIncluded						= false;

	private LinearLayout				mChartDataRangeLayout					= null;

	private RelativeLayout 				m_Column_group_btn_mLayout							= null;
	private RelativeLayout 				col_btn_layout							= null;
	private int[] 						col_btn		 							= {R.id.col_btn_1, R.id.col_btn_2, R.id.col_btn_3, R.id.col_btn_4,
																					R.id.col_btn_5, R.id.col_btn_6, R.id.col_btn_7, R.id.col_btn_8};
	private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE m_OutlineRenderingSetting	= null;

	private ArrayList<Button> m_arrColButton = new ArrayList<Button>();
	private ArrayList<Button> col_group_btn_list = new ArrayList<Button>();

	private int btn_width = 0;

    protected SheetEditListener.TextInputListener functionListener = new SheetEditListener.TextInputListener() {

        @Override
        public void onTextInput(String a_strData) {
            beginCellEdit(a_strData);
        }
    };

    /**
     * Places the bar editor inside the engine's text box. rc is used as left, top, right and
     * bottom. Small screens get a 15dp minimum left and top inset, others 17dp. Example at density
     * 2 with rc = {10, 50, 210, 90}: left is raised to 30, the margins become 34 and 54, the width
     * 210 - 30 - 8 = 172 and the height 90 - 50 - 8 = 32.
     */
    public void updateBarEditLayout() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) m_bxEdit.getLayoutParams();

        int[] rc = SheetEngine.getInstance().getTextboxRectInfo();

        applyCellAlignment();

        int left_margin =0;
        int top_margin=0;
        if (DisplayUtil.isSmallScreen(getActivity())) {
            left_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            top_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        } else {
            left_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
            top_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
        }
        // The clamp runs before the size is worked out, so a raised left or top also shrinks the
        // width or height.
        if(left_margin > rc[0]) {
            rc[0] = left_margin;
        }

        if(top_margin > rc[1]) {
            rc[1] = top_margin;
        }
        // The 4 px added here and the 8 px taken off below inset the editor by 4 px on every side
        // of the rectangle.
        lp.setMargins(rc[0]+4, rc[1]+4, 0, 0);
        m_bxEdit.setPadding(10, 0, 0, 1);

        int _w = rc[2] - rc[0] - 8;
        int _h = rc[3] - rc[1] - 8;
        lp.width = _w;
        lp.height = _h;

        m_bxEdit.setSingleLine(false);
        m_bxEdit.setLayoutParams(lp);
        m_bxEdit.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean isFormulaSelectionEnabled() {
        return m_selectionFxFlag;
    }

    @Override
    public InlineContextPopup getInlinePopup() {
        if (bottomPanelProc == null) {
            bottomPanelProc = new SheetContextPopup(this, m_docView);
        }
        return bottomPanelProc;
    }

	/**
	 * Side effect: this refreshes m_cellFormatInfo, which hasNoTimestamp, isFlag0x20/40/80 and
	 * applyCellStyle read. It is null until this first runs.
	 */
	public boolean canEditCurrentCell() {
		m_cellFormatInfo = SheetCellAPI.getInstance().getDetails();
		return isFormulaInput() && m_cellFormatInfo.hiddenFlag != 9;
	}

	public void updateInputButtons() {
		if(!isFormulaSelectionEnabled()) {
			m_collapseButton.setEnabled(false);
		}
		m_functionButton.setEnabled(false);
		if(isProtectedSheet()) {
			m_collapseButton.setEnabled(true);
			m_cellEditText.setEnabled(true);
		} else {
			m_expandButton2.setEnabled(false);
			m_cellEditText.setEnabled(false);
		}
	}

	public void dismissMemoView() {
		if (memoView == null) {
			return;
		}
		memoView.finishEdit();
		m_sheetTabBar.show(true);
		memoView.hide();
		setKeyboardVisible(false);
	}

	/**
	 * This can only keep the function button disabled or disable it. It never turns it back on.
	 */
	public void updateFxButtons() {
		boolean enabled = isCellSelectionValid() && m_functionButton.isEnabled();
        m_functionButton.setEnabled(enabled);
		m_expandButton2.setEnabled(true);
		m_collapseButton.setEnabled(true);
		m_cellEditText.setEnabled(true);
	}

	@Override
	public String OnGetShortDateFormatString() {
        String strDateFormat = "";
        strDateFormat =  new SimpleDateFormat(getDatePattern(Locale.getDefault()), Locale.getDefault()).toPattern();
		return strDateFormat;
	}

	@Override
	public void OnSheetDataValidationAnswerError(int task) {

		// Task 2 puts the text saved by OnSheetDataValidationError back into both editors and
		// selects all of it. Task 3 refreshes the tab bar. Other values are ignored.
		switch (task) {
		case 2:
			editingEnabled = true;

			String strText = m_currentText;

			m_cellEditText.setText(strText);
			m_fxEditText.setText(strText);

			m_cellEditText.setSelection(0, strText.length());
			restoreEditState();
			break;
		case 3:
			onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
			break;
		}
	}

	@Override
	public void OnSheetDataValidationError(short state, String title, String message) {
		// Saved before the dialog opens, so task 2 of OnSheetDataValidationAnswerError can restore
		// what was typed.
		String strText = m_cellEditText.getText().toString();
		m_currentText = strText;

		uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				showEditDialog(DialogEditType.SHEET_DATAVALIDATION_ERROR, m_validationListener);
			}
		}, 100);
	}

	@Override
	public void OnSheetDataValidationMenu(String[] items, int[] flags, int itemCount) {

		// No validation list is shown in any pen mode or in view mode.
		if (getActionMode() == PhActionMode.PEN_DRAW
				|| getActionMode() == PhActionMode.PEN_HIGHLIGHT
				|| getActionMode() == PhActionMode.PEN_RULER
				|| getActionMode() == PhActionMode.PEN_LASSO
				|| getActionMode() == PhActionMode.PEN_EREASE
				|| isViewMode()) {
			return;
		}

		onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		m_validationDialog = new SheetValidationPopup(this, items, flags, itemCount);
		m_validationDialog.show();
	}

	@Override
	public void OnSheetDeleteTableRowCol(int result) {
		// Any result other than 1 counts as failure.
		if (result != 1) {
            ToastManager.instance.showRes(getAppContext(), R.string.sheet_delete_table_rowcol_error);
		}
	}

	@Override
	public void OnSheetInitComplete(int result) {
		if (evInterface == null) {
			return;
		}

		// With the theme off, sets 0 and 7 are set to zeros and sets 1, 2 and 4 are left as they
		// are. Set 7 is only themed for the trial build.
		if (B2BConfig.isSheetColorThemeEnabled()) {
			evInterface.IDefineSheetColorSet(0, 235, 250, 210, 112);
			evInterface.IDefineSheetColorSet(1, 203, 232, 170, 255);
			evInterface.IDefineSheetColorSet(2, 235, 250, 210, 255);
			evInterface.IDefineSheetColorSet(4, 111, 159, 62, 255);

			if (B2BConfig.COMPANY_LIST.POLARIS_Office_TRIAL == B2BConfig.company) {
				evInterface.IDefineSheetColorSet(7, 235, 250, 210, 112);
			}
		} else {
			evInterface.IDefineSheetColorSet(0, 0, 0, 0, 0);
			evInterface.IDefineSheetColorSet(7, 0, 0, 0, 0);
		}

	}

	@Override
	public void OnSheetInsertDeleteCellResult(int result) {

		// Only result 4 shows a dialog. Other results are silent.
		if (result == 4) {
			showEditDialog(DialogEditType.SHEET_DELETE_ROW_ERR);
		}
	}

	@Override
	public void OnSheetInsertTableRowCol(int result) {
		if (result != 1) {
			ToastManager.instance.showRes(getAppContext(), R.string.sheet_insert_table_rowcol_error);
		}
	}

	@Override
	public void OnSheetPivotFilterMenu(int width, String title, int field, String[] items, boolean[] checks, boolean[] flags, int count, int[] depth) {
		if(isProtectedSheet()) {
            ToastManager.instance.showRes(getAppContext(), R.string.sheet_filter_warning);
			return;
		}
	}

	@Override
	public void OnSheetTableTotalsRowMenu(Rect anchor, int columnIndex) {
		if(isProtectedSheet()) {
			return;
		}
		
		if (anchor != null) {
			if (getActionMode() == PhActionMode.PEN_DRAW || getActionMode() == PhActionMode.PEN_HIGHLIGHT || getActionMode() == PhActionMode.PEN_RULER
					|| getActionMode() == PhActionMode.PEN_LASSO || getActionMode() == PhActionMode.PEN_EREASE) {
				return;
			}

			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
			m_popupManager = new SheetPopupManager(getActivity(), getParentView(), new SheetPopupManager.TotalsRowSelectListener() {
				@Override
				public void onSelected(int nRetIndex) {
					EvInterface.getInterface().ISheetTableTotalsRow(nRetIndex);
				}
			});

			// The popup's y is the anchor top plus the formula bar height when it shows. When
			// getScreenOrientation() is 1, the status bar height is added too. Example: top 200,
			// bar 120, status bar 48 gives 368.
			int nAnchorOffsetY = 0;
			int nFormulaBarHeight = 0;
			
			if(getScreenOrientation() == 1) {
                if(getFormulaBar().isShowing()) {
                	nFormulaBarHeight = getFormulaBar().getHeight();
                }
                nAnchorOffsetY = DisplayUtil.getStatusBarHeight(getOwnerActivity());
			} else if(getFormulaBar().isShowing()) {
				nFormulaBarHeight = getFormulaBar().getHeight();
            }

			m_popupManager.show(columnIndex, (anchor.left), nFormulaBarHeight + nAnchorOffsetY + anchor.top);
		}
	}

    /**
     * The stored and returned value is always true when the 0x20 flag is set. Otherwise it needs
     * isCellSelectionValid() false and valid cell info.
     */
    public boolean isMergeEnabled() {
		boolean bReadOnly = isCellSelectionValid();
		boolean bRange = hasValidCellInfo();
		boolean bSplit = isFlag0x20();

		if (bSplit) {
			m_bFxEnable = true;
			getString(R.string.dm_split);
		} else {
			getString(R.string.dm_merge);
			m_bFxEnable = !bReadOnly && bRange;
		}
		return m_bFxEnable;
	}

	public boolean isCellMenuAvailable() {
		// hasNoTimestamp dereferences m_cellFormatInfo, so canEditCurrentCell must have run first.
		// The row index must be exactly 512.
		return (!hasNoTimestamp() && hasValidCellInfo() && !isCellSelectionValid() && !isProtectedSheet() && !isColLineShown() && SheetCellAPI.getInstance().getRowIndex() == 512);
	}

	public boolean hasValidCellInfo() {
		// Row -1 marks no selected cell.
		return m_cellInfo != null && m_cellInfo.selectedCell.row != -1;
	}

	public void setKeyboardVisible(boolean bVisible) {

		// The input manager is looked up once and then reused.
		if (m_InputMethodManager == null) {
			m_InputMethodManager = (InputMethodManager) getSystemServiceObject(Activity.INPUT_METHOD_SERVICE);
		}

		if (bVisible) {
			if (isBarEditMode()) {
				m_InputMethodManager.showSoftInput(m_bxEdit, 0);
			} else if (isKeyboardAllowed()) {
				m_InputMethodManager.showSoftInput(m_cellEditText, 0);
			}
		} else {
			m_InputMethodManager.hideSoftInputFromWindow(m_cellEditText.getWindowToken(), 0);
		}
	}

	boolean hasNoTimestamp() {

		return m_cellFormatInfo.timestamp == 0L;
	}

	public void updateMaxLines() {
        if(MediaUtils.FeatureFlags.isOcrEnabled()) {
            if (getScreenOrientation() == 1) {
                m_cellEditText.setMaxLines(4);
            } else {
                m_cellEditText.setMaxLines(1);
            }
        }
	}

	public boolean hasActivePopup() {
		return m_cellMenuPopup != null || m_cellMenuPopupListener != null;
	}

	public boolean isFlag0x80() {
		long flags = m_cellFormatInfo.timestamp;
		// A value of -1 has every bit set but counts as no flags. The same rule applies in
		// isFlag0x40 and isFlag0x20.
		return (flags & 0x80L) != 0L && flags != -1L;
	}

	/**
	 * On every screen size the formula bar is collapsed. Compare resetCellEditState, which
	 * collapses it only on small screens.
	 */
	public void restoreEditState() {

		if (canEditCurrentCell()) {
			m_expandButton2.setVisibility(View.GONE);
			m_collapseButton.setVisibility(View.VISIBLE);
			sheetHandler.sendEmptyMessage(256);
		}
		getFormulaBar().setExpanded(false);
		setFunctionBarVisibility(View.VISIBLE);
		setInputState(4, false);
	}

	@Override
	protected void onScreenChanged(int nDeviceType) {
		super.onScreenChanged(nDeviceType);
		int tempW = m_rootLayout.getWidth();
		int tempH = m_rootLayout.getHeight();
		// Only negative sizes abort. A zero width or height is still sent to the engine.
		if (tempW < 0 || tempH < 0)
			return;
		int nOrientation = getResources().getConfiguration().orientation;
		// The engine gets 1 for landscape. Portrait, square and undefined all map to 0.
		if (nOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			nOrientation = 1;
		} else {
			nOrientation = 0;
		}
		EvInterface.getInterface().IChangeScreen(nOrientation, tempW, tempH, 0);
	}

	public boolean isFlag0x40() {
		long flags = m_cellFormatInfo.timestamp;
		return (flags & 0x40L) != 0L && flags != -1L;
	}

	/**
	 * Draws one square outline button, btn_width on each side. The button is centred on length
	 * along the outline axis and offset by level (btnSize - 1) across it. Example with btn_width
	 * 40, btnSize 2 and length 300: a row button sits at x 40, y 280.
	 */
	public void addColumnOutlineButton(int id, boolean isAddRow, boolean isHidden, int btnSize, int length) {
		final Button s = new Button(this.getAppContext());
		s.setText(isHidden ? "+" : "-");
		s.setTextSize(DisplayUtil.isSmallScreen(getActivity()) ?  12F : 15F);
		s.setTextColor(Color.BLACK);
		s.setGravity(Gravity.CENTER);
		s.setIncludeFontPadding(false);
		s.setBackgroundResource(R.drawable.btn_default_selector_common);
		s.setLayoutParams(new LinearLayout.LayoutParams(btn_width, btn_width));

		// buttons are only placed when there is room for a whole button
		if (length < btn_width) {
		    return;
		}

		// Row buttons go into m_Column_group_btn_mLayout and m_arrColButton. Column buttons go
		// into col_btn_layout and col_group_btn_list.
		if (isAddRow) {
			s.setX((btnSize - 1) * btn_width);
			s.setY(length - ( btn_width / 2));
			s.setId(id);
			s.setOnClickListener(Row_group_btn_ClickListener);

			m_Column_group_btn_mLayout.addView(s);
			m_arrColButton.add(s);

		} else {
			s.setX(length - ( btn_width / 2));
		    s.setY((btnSize - 1 ) * btn_width);
			s.setId(id);
		    s.setOnClickListener(col_group_btn_ClickListener);

		    col_btn_layout.addView(s);
		    col_group_btn_list.add(s);
	    }
	}

	public void resetCellEditState() {

		if (canEditCurrentCell()) {
			m_expandButton2.setVisibility(View.GONE);
			m_collapseButton.setVisibility(View.VISIBLE);
			sheetHandler.sendEmptyMessage(256);
		}
		if (DisplayUtil.isSmallScreen(getActivity())) {
			getFormulaBar().setExpanded(false);
		}
		setFunctionBarVisibility(View.VISIBLE);
		setInputState(4, false);
		// Focus is requested in a posted task, after the visibility changes above, and only if the
		// editor is not already focused.
		m_cellEditText.post(new Runnable() {
			@Override
			public void run() {
				if(!m_cellEditText.isFocused()) {
					m_cellEditText.requestFocus();
				}
			}
		});
	}

	@Override
	public void onBackKey() {
        // The function bar is hidden on every back press, before the mode-specific handling.
        if(formulaBarLayout.getVisibility()== View.VISIBLE){
            setFunctionBarVisibility(View.GONE);
        }
		switch (getActionMode()) {
			case SHEET_CHART_DATA_RANGE:
				setActionMode(PhActionMode.NORMAL);

                actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);

				mChartDataRangeLayout.setVisibility(View.GONE);

				if (actionBar != null) {
					actionBar.showBar();
				}
				ChartAPI.getInstance().setAnimated(true);
				ChartAPI.getInstance().reset();

				actionBar.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);

				onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.SHOW);
				break;
			case SHEET_RESIZE_TABLE:
				setActionMode(PhActionMode.NORMAL);

				actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);

				onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.SHOW);
				TablePropertyBase.getInstance().finishResize();
				break;
			// Only the first matching case acts. The order is: keyboard shown, side panel,
			// auto-filter, validation popup, context menu, memo, bar editor, leave or refresh the
			// tab bar, then return to cell editing.
			default: {
				if (isKeyboardAllowed()) {
					onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
					actionBar.showBar();
					setFunctionBarVisibility(View.GONE);
					m_sheetTabBar.show(true);

					if(canEditCurrentCell()) {
						setInputState(1, true);
						m_cellEdit.requestFocus();
						// The editor text is kept in m_cell_edit_backup before leaving edit state.
						// The same happens in the last branch.
						m_cell_edit_backup = m_cellEditText.getText().toString();
						SheetEngine.getInstance().setInputField(1);
						cellEditLayout.setVisibility(View.GONE);
						onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);

						m_collapseButton.setVisibility(View.GONE);
						m_expandButton2.setVisibility(View.VISIBLE);
						updateButtonState();
						sheetHandler.sendEmptyMessage(256);
						onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
					}
				} else if (activePanel != null && activePanel.isShowing()) {
					activePanel.hide();
				} else if (m_autoFilterTask != null && m_autoFilterTask.isShowing()) {
					m_autoFilterTask.dismiss();
				} else if (m_validationDialog != null && m_validationDialog.isShowing()) {
					m_validationDialog.dismiss();
				} else {
					actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CANCEL_SWITCH_TOAST);

					if (getDocView().getGestureProc().getContextMenu() != null && getDocView().getGestureProc().getContextMenu().isShowing()) {
						getDocView().getGestureProc().getContextMenu().dismiss();
					} else if(isMemoShowing()) {
						dismissMemoView();
					} else if(isBarEditMode()) {
						commitCellText();
						hideBarEditor();
					} else if (!isKeyboardAllowed() && (!canEditCurrentCell() || !m_cellEditText.hasFocus()) && !isDocumentClosing()) {
						if (!isProtectedSheet() && !pendingTasks.isRunning() && !isColLineShown()) {
							updateButtonState();
						}
						if (m_sheetTabBar != null && m_sheetTabBar.isEditMode()) {
							onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
						} else {
							// Leaving the document happens only here: no keyboard, not editing a
							// focused cell, not closing, and the tab bar not in edit mode.
							super.onBackKey();
						}
					} else {
						setInputState(1, true);
						m_cellEdit.requestFocus();
						m_cell_edit_backup = m_cellEditText.getText().toString();
						SheetEngine.getInstance().setInputField(0);
						cellEditLayout.setVisibility(View.GONE);
						onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
						actionBar.showBar();
						m_sheetTabBar.show(true);
						setFunctionBarVisibility(View.GONE);

						m_collapseButton.setVisibility(View.GONE);
						m_expandButton2.setVisibility(View.VISIBLE);
						updateButtonState();
						sheetHandler.sendEmptyMessage(256);
					}
				}
			}
				break;
		}
	}

	public boolean isCustomXmlIncluded() {
		return mCustomXmlIncluded;
	}

	public void setLastSelectedIndex(int index) {
		m_nLastSelectedIndex = index;
	}

	public boolean isFlag0x20() {
		long flags = m_cellFormatInfo.timestamp;
		return (flags & 0x20L) != 0L && flags != -1L;
	}

    protected void applyCellStyle() {
        if (m_cellInfo == null || m_fxEditText == null) return;

        try {
            m_cellInfo = SheetCellAPI.getInstance().getBorderSet();
            // The paint flags are cleared first so styles from the previous cell do not carry
            // over. Anti-aliasing is added back below because the reset removed it.
            m_fxEditText.setPaintFlags(0);
            m_fxEditText.setImeOptions(m_fxEditText.getImeOptions());

            // A positive value gives italic and zero resets to normal. A negative value leaves the
            // typeface unchanged.
            if (m_cellFormatInfo.lineWeight > 0) {
                m_fxEditText.setTypeface(m_fxEditText.getTypeface(), Typeface.ITALIC);
            } else if (m_cellFormatInfo.lineWeight == 0) {
                m_fxEditText.setTypeface(null, Typeface.NORMAL);
            }

            if (m_cellFormatInfo.rowHeight > 0) {
                m_fxEditText.setPaintFlags(m_fxEditText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            }

            if (m_cellFormatInfo.columnWidth > 0) {
                m_fxEditText.setPaintFlags(m_fxEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            if (m_cellFormatInfo.protectionType > 0) {
                m_fxEditText.setPaintFlags(m_fxEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            m_fxEditText.setPaintFlags(m_fxEditText.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);

            // The engine's long is cast straight to an ARGB int colour.
            m_fxEditText.setTextColor((int) m_cellFormatInfo.createdAt);

            // Zero means no fill, so the white resource colour is used.
            if (m_cellFormatInfo.modifiedAt == 0) {
                m_fxEditText.setBackgroundColor(getActivity().getResources().getColor(R.color.officeview_color_white));
            } else {
                m_fxEditText.setBackgroundColor((int) m_cellFormatInfo.modifiedAt);
            }
            updateFormulaHint();
            updateEditorPosition();

            m_fxEditText.setPadding(5, 0, 0, 1);

        } catch (NullPointerException ne) {
            AppLog.logWarn("SheetEditorFragment", "NullPointerException");
            AppLog.logStackTrace(new Throwable().getStackTrace());
        }
    }

	public void updateFormulaHelper(String a_strFormula) {
		// Created on first use and then reused.
		if (m_PopupLayoutSheet == null) {
			m_PopupLayoutSheet = new FormulaEditHelper(this);
		}
		m_PopupLayoutSheet.setFormula(a_strFormula);
		m_PopupLayoutSheet.showHelper(a_strFormula);
	}

	@Override
	public void onModeChanged(boolean bEdit) {

		super.onModeChanged(bEdit);

		if (memoView != null && memoView.isShown()) {
			dismissMemoView();
		}

		if (bEdit && ((DocumentHost) documentHost).getPanel().isShowing()) {
			((DocumentHost) documentHost).getPanel().hide();
		}

		if (getActionMode() == PhActionMode.CROP) {
			setActionMode(PhActionMode.NORMAL);
			ShapePropertyAPI.getInstance().setCropState(0, 1);
		}
		// The bar editor text is committed before the editor is hidden, so typed text is not
		// dropped on a mode switch.
		if (isBarEditMode()) {
			commitCellText();
			hideBarEditor();
		}
		if (isKeyboardAllowed()) {
			SheetEngine.getInstance().setInputField(0);
		}
	}

	public boolean isColLineShown() {
		return m_colLineFlag;
	}

	/**
	 * Always returns true. Mode 1 enters cell editing. Any mode other than 6 leaves crop mode.
	 */
	public boolean handleGestureMode() {
		if(isViewMode()) {
			return true;
		}

		if( m_docView.getGestureProc().getEditState().mode == 1) {

			if ( canEditCurrentCell() ) {
				m_expandButton2.setVisibility(View.GONE);
				m_collapseButton.setVisibility(View.VISIBLE);
			}

			getFormulaBar().setExpanded(false);
			setFunctionBarVisibility(View.VISIBLE);
			m_cellEditText.requestFocus();
			SheetEngine.getInstance().focus();
            setInputState(4, false);
			onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
			clearFormulaEdit(Boolean.FALSE);
		} else {

			if(m_docView.getGestureProc().getEditState().mode != 6) {

				if(getActionMode() == PhActionMode.CROP) {
					exitCropMode();
					return true;
				}
			}

		}

		return true;
	}

	@Override
	public void onViewReset() {

		super.onViewReset();

		if (memoView != null && memoView.isShown()) {
			dismissMemoView();
		}

		if (((DocumentHost) documentHost).getPanel().isShowing()) {
			((DocumentHost) documentHost).getPanel().hide();
		}
	}

	public boolean isDeferredLayout() {
		return mDeferredLayout;
	}

	public void applyGestureBounds(int region) {
		// The range goes to the gesture handler as left, top, right, bottom. Type 0 with a null
		// array clears it.
		if (m_cellInfo.rangeInfo.type > 0 && getDocView().getGestureProc().getSelectionType() == 1) {
			int[] avrCellRange = new int[4];
			CellRange range = m_cellInfo.rangeInfo.range;
			avrCellRange[0] = range.left;
			avrCellRange[1] = range.top;
			avrCellRange[2] = range.right;
			avrCellRange[3] = range.bottom;
			getDocView().getGestureProc().setCellRange(m_cellInfo.rangeInfo.type, avrCellRange);
		} else {
			getDocView().getGestureProc().setCellRange(0, null);
		}
	}

}
