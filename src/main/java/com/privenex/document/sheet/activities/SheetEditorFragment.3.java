package com.privenex.document.sheet.activities;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.core.display.DisplayUtil;
import app.ui.AppLog;
import app.fileutil.MediaUtils;
import app.sheet.engine.SheetEngine;
import com.privenex.common.event.EventHub;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.document.sheet.popup.SheetPopupManager;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.editor.TableEditor;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class SheetEditorFragment extends EvBaseEditorFragment
		implements DocumentActionBar.SwipeListener, EvListener.EngineSheetListener, EventHub.EventListener, TableEditor
{
	private boolean flingLeft;

	private LinearLayout fxButtonContainer;
	private LinearLayout functionKeypadLayout;

	private Button fxToolbarButton01, fxToolbarButton02,
							fxToolbarButton03, fxToolbarButton04,
							confirmButton, fxToolbarButton06,
							fxToolbarButton07, fxToolbarButton08,
							confirmButton2, fxToolbarButton10;

	private LinearLayout formulaBarLayout;
	private LinearLayout cellEditLayout;
	private LinearLayout cellInputBar;
	private LinearLayout colButtonLayout2;

	private ExEditText formulaEditText;

	private Button fxToolbarNextButton01, addButton,
				  cancelButton, deleteButton,
				  fxToolbarNextButton05, fxToolbarNextButton06,
				  fxToolbarNextButton07, fxToolbarNextButton08,
				  fxToolbarNextButton09, applyButton;

	private ExEditText barEditText;
	protected ExEditText cellEditText;

	protected ImageButton expandButton2;
	protected ImageButton collapseButton;
	protected ImageButton functionButton;

	private SheetCellAPI.CellInfo cellInfo;

	private ArrayList<Integer> partialLoadedSheets;

	private boolean editingEnabled = false;
	private String currentText = "";

	private SheetPopupManager popupManager = null;

	private mFxToolbar fxToolbarMode = mFxToolbar.FX_OPERATOR;
	private boolean functionPanelMode = false;

	private GestureDetector gestureDetector = null;

	private boolean outlineInitialized = false;

	private int lastSelectedIndex = -1;

	private boolean customXmlIncluded = false;

	public com.privenex.common.memo.MemoDialog commonDialogHelper = null;

	private RelativeLayout columnOutlineContainer = null;
	private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE outlineFullLine = null;
	private ArrayList<Button> rowOutlineButtons = new ArrayList<>();
	private ArrayList<Button> colOutlineButtons = new ArrayList<>();
	private int outlineButtonSize = 0;

	private View.OnClickListener hideKeypadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The cell edit is ended before the hide keypad message is sent.
			endCellEdit();
			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0,0);
		}
	};

	private enum mFxToolbar {
		FX_NUMBER,
		FX_OPERATOR,
		FX_SIMBOL
	}

	private DialogInterface.OnClickListener clearSheetListener = new DialogInterface.OnClickListener() {				
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button unmerges; dismissing does nothing.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				SheetCellAPI.getInstance().unmerge();
			}
		}
	};
	
	private DialogInterface.OnClickListener deleteMemoListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// Tablets refresh the memo panel and keep its current shown state; phones reopen
				// the memo popup instead.
				if (DisplayUtil.isTablet(getActivity())) {
					MemoAPI.getInstance().deleteMemo();
					updateMemoPanel(isMemoPanelShown(), false, 0);
				} else {
					MemoAPI.getInstance().deleteMemo();
					
					showMemoPopup();
				}
			}
		}
	};
	
	private DialogInterface.OnClickListener clearMemoListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (DisplayUtil.isTablet(getActivity())) {
					MemoAPI.getInstance().clearMemo();
					updateMemoPanel(isMemoPanelShown(), false, 0);
				} else {
					MemoAPI.getInstance().clearMemo();
					
					showMemoPopup();
				}
			}
		}
	};

	private boolean dataValidationActive = false;

	private View.OnTouchListener formulaTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};
	
	private GestureDetector.SimpleOnGestureListener flingListener
			= new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public boolean onFling(MotionEvent start, MotionEvent finish, float xVelocity, float yVelocity)
		{
			super.onFling(start, finish, xVelocity, yVelocity);
			
			// A fling counts only when both the horizontal speed and the horizontal travel exceed
			// 50, so short or slow drags fall through to the caller. Each accepted fling flips
			// functionPanelMode, which swaps which of the two button rows is visible.
			if (Math.abs(xVelocity) > 50 && Math.abs(finish.getX() - start.getX()) > 50) {
				functionPanelMode = functionPanelMode ? false : true;

				// A leftward fling cycles NUMBER, OPERATOR, SIMBOL, then back to NUMBER; a
				// rightward fling walks the same cycle in reverse.
				if (start.getX() > finish.getX()) {
					flingLeft = true;
					if (fxToolbarMode == mFxToolbar.FX_NUMBER) {
						fxToolbarMode = mFxToolbar.FX_OPERATOR;
					} else if (fxToolbarMode == mFxToolbar.FX_OPERATOR) {
						fxToolbarMode = mFxToolbar.FX_SIMBOL;
					} else if (fxToolbarMode == mFxToolbar.FX_SIMBOL) {
						fxToolbarMode = mFxToolbar.FX_NUMBER;
					}
				} else {
					flingLeft = false;
					if (fxToolbarMode == mFxToolbar.FX_NUMBER) {
						fxToolbarMode = mFxToolbar.FX_SIMBOL;
					} else if (fxToolbarMode == mFxToolbar.FX_OPERATOR) {
						fxToolbarMode = mFxToolbar.FX_NUMBER;
					} else if (fxToolbarMode == mFxToolbar.FX_SIMBOL) {
						fxToolbarMode = mFxToolbar.FX_OPERATOR;
					}
				}
				
				// Runs after functionPanelMode is flipped, so the labels land on the row that is
				// about to become visible.
				setFxKeyLabels(fxToolbarMode);

				Animation inAnim, outAnim;

				if (flingLeft) {
					inAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.actionbar_left_in);
					outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.actionbar_left_out);
				} else {
					inAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.actionbar_right_in);
					outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.actionbar_right_out);	
				}
				
				outAnim.setAnimationListener(animationListener);
				inAnim.setAnimationListener(animationListener);
				
				if (functionPanelMode) {
					fxButtonContainer.startAnimation(outAnim);
					functionKeypadLayout.startAnimation(inAnim);
					
					// Visibility changes right after the animations start; the animations still
					// play on both views.
					fxButtonContainer.setVisibility(View.GONE);
					functionKeypadLayout.setVisibility(View.VISIBLE);
				} else {	
					functionKeypadLayout.startAnimation(outAnim);
					fxButtonContainer.startAnimation(inAnim);
					
					functionKeypadLayout.setVisibility(View.GONE);
					fxButtonContainer.setVisibility(View.VISIBLE);
				}
				return true;
			} else {
				return false;
			}
		}
	};
	
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			// Fx buttons stay unclickable while a slide animation runs, so a tap cannot land
			// mid-swap.
			setFxButtonsClickable(false);
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			setFxButtonsClickable(true);
		}
	};

	private DialogInterface.OnClickListener validationListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// The positive button sends 0 and the negative sends 1; any other button sends
					// no answer.
					evInterface.ISheetDataValidationAnswerError((short) 0);
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					evInterface.ISheetDataValidationAnswerError((short) 1);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Toggles the row outline group that belongs to the clicked button.
	 */
	private View.OnClickListener rowOutlineClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isActionLocked()) {
				Button button = null;
				if (rowOutlineButtons != null) {
					for (int i = 0; i < rowOutlineButtons.size(); i++) {
						if (rowOutlineButtons.get(i).getId() == v.getId()) {
							button = rowOutlineButtons.get(i);
							break;
						}
					}
				}
				// The group expands when the button shows "+" and collapses otherwise.
				boolean expand = button != null ? TextUtils.equals(button.getText().toString(), "+") : false;
				EvInterface.getInterface()
						.ISheetHideShowOutlineGroup(1, (int) button.getY() + outlineButtonSize / 2, 0, true, expand);
			}
		}
	};

	/**
	 * Toggles the column outline group that belongs to the clicked button.
	 */
	private View.OnClickListener colOutlineClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isActionLocked()) {
				Button button = null;
				if (colOutlineButtons != null) {
					for (int i = 0; i < colOutlineButtons.size(); i++) {
						if (colOutlineButtons.get(i).getId() == v.getId()) {
							button = colOutlineButtons.get(i);
							break;
						}
					}
				}
				boolean expand = button != null ? TextUtils.equals(button.getText().toString(), "+") : false;
				EvInterface.getInterface()
						.ISheetHideShowOutlineGroup(1, (int) button.getX() + outlineButtonSize / 2, 0, false, expand);
			}
		}
	};

	/**
	 * Shows the row outline up to the level written on the clicked button.
	 */
	private View.OnClickListener rowOutlineLevelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isActionLocked()) {
				// The button text must be a plain integer, otherwise parseInt throws
				// NumberFormatException.
				int level = Integer.parseInt(((Button) v).getText().toString());
				EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, level, true, false);
			}
		}
	};

	/**
	 * Shows the column outline up to the level written on the clicked button.
	 */
	private View.OnClickListener colOutlineLevelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isActionLocked()) {
				int level = Integer.parseInt(((Button) v).getText().toString());
				EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, level, false, false);
			}
		}
	};

	private void refreshFxButtons() {
		// While a keyboard or the function keypad is up, the function bar replaces the tablet
		// panel. Otherwise the action bar returns and the expand button is shown again.
		if (isSoftKeyboardShown() || isFunctionKeypadShown()) {
			if (isFunctionBarAllowed()) {
				if (DisplayUtil.isTablet(getActivity()))
					getPanelManager().showPanel(false);
				setFunctionBarVisibility(View.VISIBLE);
				expandButton2.setVisibility(View.GONE);
				collapseButton.setVisibility(View.VISIBLE);
			}
		} else if (isSoftKeyboardShown() == false
				&& actionBar.isBarShowing() == false
				&& isHardKeyboardShown() == false
				&& isFunctionBarAllowed()) {
			actionBar.showBar();

			setFunctionBarVisibility(View.GONE);
			expandButton2.setVisibility(View.VISIBLE);
			collapseButton.setVisibility(View.GONE);
		}
		
		// Edit buttons stay disabled on a protected sheet or during a cell edit, whatever the
		// keyboard state.
		if (isSheetProtected() || isCellEditing()) {
			disableEditButtons();
		} else {
			enableEditButtons();
		}
	}

	/**
	 * protect edit and button lock.
	 */
	private void updateProtectState() {
		// The action bar is put into protected state for a protected sheet, a read-only document,
		// an active cell edit, or custom XML content when B2B config does not always allow it.
		if (isSheetProtected() || pendingTasks.isReadOnly() || isCellEditing()
				|| (!B2BConfig.isAllowedAlways() && customXmlIncluded)) {
			actionBar.executeCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, true);
		} else {
			if (isCellEditable() == false) {
				disableEditButtons();
			} else {
				// Editing is unlocked only when neither edit box has focus.
				if ((cellEditText != null && cellEditText.isFocused() == false) &&
						(formulaEditText != null && formulaEditText.isFocused() == false)) {
					actionBar.executeCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, false);
					enableEditButtons();
				}
			}
		}
	}

	/**
	 * Get next operator of input charSequence from cellEditorBox.
	 *
	 * @param start index of starting point
	 * @return index of next operator
	 */
	private int findNextOperator(int start) {
		// Returns the smallest index at or after start of any listed operator, or -1 when none
		// occurs. For "A1+B2*3" with start 0, '+' is at 2 and '*' at 5, so the result is 2.
		int next = -1;
		int temp = -1;

		temp = cellEditText.getText().toString().indexOf('+', start);
		// With && binding tighter than ||, the first hit fills an empty result and later hits
		// replace it only when they are found and earlier.
		if (next == -1 ||  next > temp && temp != -1) {
			next  = temp;
		}

		temp = cellEditText.getText().toString().indexOf('-', start);
		if (next == -1 || next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf('*', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf('/', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf(',', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf('&', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf('^', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf('%', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf('<', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf('>', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf(')', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		return next;
	}

	/**
	 * Show cellEditLayout while one of the edit boxes has focus.
	 */
	private void showCellEditor() {
		// The cell editor is not shown while the formula bar is hidden, while the soft keyboard is
		// up, or when neither edit box has focus.
		if (formulaBarLayout.getVisibility() == View.GONE )
			return;

		if (isSoftKeyboardShown() == true)
			return;

		if (formulaEditText.isFocused() == false && cellEditText.isFocused() == false)
			return;

		onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);

		cellInfo = SheetCellAPI.getInstance().getBorderSet();

		prepareCellEditor();
		updateEditorPosition();

		/* The focus is checked again after the delay. */
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				if ((formulaEditText.isFocused() || cellEditText.isFocused()) && !isDataValidationActive()) {
					cellEditLayout.setVisibility(View.VISIBLE);
				} else {
					cellEditLayout.setVisibility(View.GONE);
				}
			}
		}, getErrorPopupDelay());

		cellEditLayout.invalidate();
	}

	/**
	 * Focus barEditText and show cellInputBar.
	 */
	private void focusSheetNameEdit() {
		if (!canEditSheetName()) return;

		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSoftKeyboard();
				barEditText.requestFocus();

				// The input bar is shown only if the delayed focus request actually succeeded.
				if (barEditText.isFocused()) {
					cellInputBar.setVisibility(View.VISIBLE);
				}
			}
		}, getErrorPopupDelay());

		colButtonLayout2.invalidate();
	}

	private void onPageLoaded(int page)
	{
		if(MediaUtils.FeatureFlags.isExportPdfEnabled())
		{
			showSheetTabBar();
		}

		if (partialLoadedSheets == null) {
			partialLoadedSheets = new ArrayList<Integer>();
		}
		
		// Stored one-based: current sheet index 0 is recorded as 1. Reloading a sheet adds its
		// number again.
		int sheetIndex = SheetEngine.getInstance().getCurrentSheetIndex() + 1;
		partialLoadedSheets.add(sheetIndex);

		// Clears the remembered selection so the next selection on the loaded sheet is treated as
		// new.
		lastSelectedIndex = -1;

		refreshAfterSheetLoad();
		AppLog.logTraceEnd("onLoadComplete", getMessageResId);
	}

	private void updateButtonState() {
		if (false == isSheetProtected()) {
			actionBar.executeCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
		}

		// The sheet tab add button is enabled only in page move mode with no action lock.
		if (getActionMode() == PhBaseDefine.PhActionMode.PAGE_MOVE
				&& isActionLocked() == false) {
			onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
		}
	}

	private void setFxKeyLabels(mFxToolbar mode) {
		// Both button rows carry the same layout. functionPanelMode picks which row gets the
		// labels for the chosen mode.
		switch (mode) {
		case FX_NUMBER:
			if (functionPanelMode) {
				fxToolbarNextButton01.setText("1");
				addButton.setText("2");
				cancelButton.setText("3");
				deleteButton.setText("4");
				fxToolbarNextButton05.setText("5");
				fxToolbarNextButton06.setText("6");
				fxToolbarNextButton07.setText("7");
				fxToolbarNextButton08.setText("8");
				fxToolbarNextButton09.setText("9");
				applyButton.setText("0");
			} else {
				fxToolbarButton01.setText("1");
				fxToolbarButton02.setText("2");
				fxToolbarButton03.setText("3");
				fxToolbarButton04.setText("4");
				confirmButton.setText("5");
				fxToolbarButton06.setText("6");
				fxToolbarButton07.setText("7");
				fxToolbarButton08.setText("8");
				confirmButton2.setText("9");
				fxToolbarButton10.setText("0");
			}
			break;
			
		case FX_OPERATOR:
			if (functionPanelMode) {
				fxToolbarNextButton01.setText("=");
				addButton.setText("+");
				cancelButton.setText("-");
				deleteButton.setText("*");
				fxToolbarNextButton05.setText("/");
				fxToolbarNextButton06.setText(".");
				fxToolbarNextButton07.setText(",");
				fxToolbarNextButton08.setText(";");
				fxToolbarNextButton09.setText("(");
				applyButton.setText(")");
			} else {
				fxToolbarButton01.setText("=");
				fxToolbarButton02.setText("+");
				fxToolbarButton03.setText("-");
				fxToolbarButton04.setText("*");
				confirmButton.setText("/");
				fxToolbarButton06.setText(".");
				fxToolbarButton07.setText(",");
				fxToolbarButton08.setText(";");
				confirmButton2.setText("(");
				fxToolbarButton10.setText(")");
			}
			break;
			
		case FX_SIMBOL:
			if (functionPanelMode) {
				fxToolbarNextButton01.setText("&");
				addButton.setText("^");
				cancelButton.setText("%");
				deleteButton.setText(":");
				fxToolbarNextButton05.setText("True");
				fxToolbarNextButton06.setText("False");
				fxToolbarNextButton07.setText("<");
				fxToolbarNextButton08.setText(">");
				fxToolbarNextButton09.setText("{");
				applyButton.setText("}");
			} else {
				fxToolbarButton01.setText("&");
				fxToolbarButton02.setText("^");
				fxToolbarButton03.setText("%");
				fxToolbarButton04.setText(":");
				confirmButton.setText("True");
				fxToolbarButton06.setText("False");
				fxToolbarButton07.setText("<");
				fxToolbarButton08.setText(">");
				confirmButton2.setText("{");
				fxToolbarButton10.setText("}");
			}

			break;
		}
	}

	private String[] saveResourceImages(TypedArray iconsId) {
		// Returns null when the temp folder is missing and cannot be created. Otherwise there is
		// one path per icon, in the same order as iconsId.
		String resourcesPath[] = new String[iconsId.length()];
		PLFile folder = new PLFile(pendingTasks.getTempPath());
		if ( ! folder.exists() ) {
			if ( ! folder.mkdirs() ) {
				AppLog.logError("SheetEditorFragment", folder.getAbsolutePath() + " does not exist.");
				return null;
			}
		}

		for(int i = 0; i < iconsId.length() ; i++) {
			String name = getResources().getResourceEntryName(iconsId.getResourceId(i, 0));
			FileOutputStream out = null;
			Bitmap bitmap = null;
			try{
				PLFile file = new PLFile(folder, name + ".png");
				// The path is recorded before any writing, so an entry holds its path even if the
				// write below fails.
				resourcesPath[i] = file.getAbsolutePath();
				
				// Files that already exist are reused and not rewritten.
				if (file.exists()) {
					continue;
				}
				
				out = new FileOutputStream(file);
				bitmap = BitmapFactory.decodeResource(getResources(), iconsId.getResourceId(i, 0));
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} catch (Exception e) {
				AppLog.logStackTrace(e.getStackTrace());
			} finally {
				// The bitmap is recycled and the stream closed whether or not the write succeeded.
				if (bitmap != null) {
					bitmap.recycle();
				}

				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					AppLog.logStackTrace(e.getStackTrace());
				}
			}
		}
		return resourcesPath;
	}

	private void updateFormulaButton(CharSequence s) {
		// The function button is enabled for empty text, or for text starting with '=' while some
		// keyboard or the function keypad is shown. It is never enabled on a protected sheet.
		if(	(s.length() == 0 || ((s.length() > 0 &&  s.charAt(0) == '=') && functionButton != null && (isHardKeyboardShown() || isSoftKeyboardShown() || isFunctionKeypadShown())))
			&& !isSheetProtected()) {
			functionButton.setEnabled(true);
		} else {
			functionButton.setEnabled(false);
		}
	}

	public static String getDatePattern(Locale locale) {
	    // Builds the locale's preferred pattern from the month, day and four-digit year fields, so
	    // field order and separators follow the locale.
	    return DateFormat.getBestDateTimePattern(locale, "MM/dd/yyyy");	    
	}

}
