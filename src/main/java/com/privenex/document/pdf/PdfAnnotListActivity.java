/*
 * Lists a PDF's annotations and lets the user jump to one or delete a checked set. The count is
 * requested from the engine, and OnPDFAnnotationCount passes it to updateAnnotCount, which
 * rebuilds the list and the action bar title, button and enabled state. Visibility of the delete
 * text serves as the delete-mode flag: onAction enters that mode or toggles select-all, while
 * back, the delete text or Enter on it leave the mode and request the count again. Key handlers
 * move a keyboard focus among the action bar button, list rows (m_nIndex, m_selectItem) and the
 * delete text.
 */
package com.privenex.document.pdf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.util.DisplayUtil;
import app.ui.ToolbarActivity;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogCallbacks.DialogCancelListener;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;

public class PdfAnnotListActivity extends ToolbarActivity implements EvListener.PdfAnnotListener, ActionBarView.ActionBarListener {

	private EvInterface _evInterface = null;
	/**
	 * Count last reported by the engine; it bounds keyboard navigation and appears in the title.
	 */
	int m_nAnnotCount;
	TextView m_textNoAnnot = null;
	TextView m_textDelete = null;
	PdfAnnotListView m_listView = null;

	/**
	 * Row holding keyboard focus and its index among the rows; null and -1 while focus is on the
	 * action bar, on the delete text, or nowhere.
	 */
	PdfAnnotListItemView m_selectItem = null;
	int m_nIndex = -1;
	/**
	 * Number of checked rows as last read by updateSelectionUi.
	 */
	int mSelectCount = 0;

    /**
     * False when the engine says notes can't be added or B2BConfig.isAllowedByFlagG is true;
     * updateAnnotCount then does not enable the action bar button.
     */
    private boolean mIsAddNoteEnabled = true;

    /**
     * Runs when the search progress is cancelled and stops any running FindReplaceAPI search.
     */
    private DialogCancelListener cancelListener = new DialogCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            FindReplaceAPI.getInstance().stopSearch();
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_nAnnotCount = 0;
		_evInterface = EvInterface.getInterface();

		setContentView( LayoutIds.annot_listview);

        mIsAddNoteEnabled = EvInterface.getInterface().IIsPDFAddnoteAble() && !B2BConfig.isAllowedByFlagG();

		m_listView = (PdfAnnotListView)findViewById( IdRes.annot_list_view );

		actionBarHelper = new DocumentActionBar3( this, this, ActionBarType.PDF_ANNOT_LIST, GUIStyleInfo.StyleType.ePDF );
		// The title and delete icon are set only if the list initializes; the count is still 0
		// here and the real value comes later through OnPDFAnnotationCount.
		if( m_listView.initialize(this) ){
			actionBarHelper.executeCommand( ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.cm_title_ico_delete_selector );
			actionBarHelper.executeCommand( ActionBarCmd.UPDATE_ACTIONBAR_TITLE, getText(StringIds.dm_PDFAnnotList_title) + " (" + m_nAnnotCount + ")" );
            actionBarHelper.refresh();
		}

		m_textNoAnnot = (TextView)findViewById( IdRes.no_annot_text );
		// Stays shown until a nonzero count arrives in updateAnnotCount.
		m_textNoAnnot.setVisibility( View.VISIBLE );

		m_textDelete = (TextView)findViewById( IdRes.annot_btn_delete_text );
		m_textDelete.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes the checked rows, requests the count again so the list is rebuilt, and
				// leaves delete mode.
				m_listView.deleteSelectedItems();
				EvInterface.getInterface().IGetPDFAnnotationCount();
				updateDeleteMode(false);
				m_textDelete.setVisibility( View.GONE );
			}
		});
		// The button starts disabled; updateAnnotCount enables it once annotations exist and
		// adding notes is allowed.
		actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_DISABLE);
	}

	@Override
	protected void onDestroy() {
		DisplayUtil.releaseView(findViewById( IdRes.pdf_annotlist_rootview));
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Navigation and activation keys are consumed on press so their work runs once in onKeyUp;
        // Space or Enter on a row in delete mode only shows its checkbox as pressed.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_TAB)
                return true;

            if (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER) {
                if(m_selectItem != null && m_textDelete.getVisibility() == View.VISIBLE)
                    m_selectItem.getSelectBtn().setPressed(true);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Keys are handled here only while at least one annotation exists; otherwise they fall
		// through to the default handling.
		if(KeyEvent.ACTION_UP == event.getAction() && m_nAnnotCount > 0) {

			// Any key other than Enter or Space moves focus away, so the delete text loses its
			// selected look.
			if(m_textDelete.isSelected() == true && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SPACE)
				m_textDelete.setSelected(false);

			if(keyCode == KeyEvent.KEYCODE_DPAD_UP) { selectPreviousItem(); return true;

			} else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { selectNextItem(); return true;

			} else if(keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {

				// Alt returns keyboard focus to the action bar button and clears row focus.
				if(m_selectItem != null) m_selectItem.setSelected(false);
				m_nIndex = -1;
				m_selectItem = null;
				actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_SELECTED);
				return true;

			} else if(keyCode == KeyEvent.KEYCODE_TAB) {

				// Tab cycles focus: from the action bar to the delete text when it is shown and
				// enabled, else to the first row; from no row to the first row; from a focused row
				// back to the action bar.
				if(actionBarHelper.isBarSelected())
				{
					if (m_textDelete.getVisibility() == View.VISIBLE && m_textDelete.isEnabled())
					{
						actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_UNSELECTED);

						m_textDelete.setSelected(true);
						m_nIndex = -1;
						m_selectItem = null;
					}
					else
					{
						// Clearing the row first makes selectNextItem start at index 0.
						m_selectItem = null;
						selectNextItem();
					}
				}
				else if (m_selectItem == null)
				{
					selectNextItem();
				}
				else
				{
					if (m_selectItem != null) m_selectItem.setSelected(false);
					m_nIndex = -1;
					m_selectItem = null;
					actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_SELECTED);
				}

				return true;

			} else if(keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER) {

				// 아이템이 선택되지 않은상태
				if(m_selectItem == null) {
					// Delete를 선택한 상태에서 엔터터를 쳤을때
					if(m_textDelete.isSelected() == true){
						m_listView.deleteSelectedItems();
						EvInterface.getInterface().IGetPDFAnnotationCount();
						updateDeleteMode(false);
						m_textDelete.setVisibility( View.GONE );
					}
					// TabFoucus를 선택한 상태에서 엔터를 쳤을때
					else if(actionBarHelper.isBarSelected())
					{
						// onAction(0) does what pressing the action bar button does.
						onAction( 0 );
					}
					// Delete모드 이거나, 선택모드에 진입하지 않았을경우 아무런 동작도 안한다.
				}
				// Delete 선택모드 일때
				else if(m_textDelete.getVisibility() == View.VISIBLE){
					// Enter flips the focused row's checkbox, then refreshes title, select-all
					// icon and delete enablement.
					m_selectItem.getSelectBtn().setPressed( false );
					m_selectItem.getSelectBtn().setChecked( !m_selectItem.getSelectBtn().isChecked() );
					updateSelectionUi();
				}
				// View 모드일때
				else {
					// The engine jumps to the annotation's page and bounds, then the activity
					// returns RESULT_OK with its launching intent.
					EV.PDF_ANNOT_ITEM item = m_selectItem.getData();

					// GO TO PDF ANNOT
					EvInterface.getInterface().IGotoAnnotation(0, item.nType, item.nPageNum, item.nIndex, item.left, item.top, item.right, item.bottom, false);

					m_listView.invalidate();	//before calling setResult(RESULT_OK);

					setResult(RESULT_OK, getIntent());
					finish();
				}

				return true;

			} else if(keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
				// Forward-delete acts as the action bar button, but only while that button is
				// enabled.
				if( actionBarHelper != null && actionBarHelper.isBarEnabled() ){
					onAction( 0 );
				}
				return true;
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Progress shows on every resume; in delete mode it is dismissed at once and the current
		// checks kept, otherwise it stays until OnPDFAnnotationCount reports a count of zero or
		// more.
		showProgress( ProgressViewType.SEARCH, cancelListener );
		// Registers this activity for the engine's annotation callbacks, including the count
		// reply.
		_evInterface.ISetPdfAnnotListener( this );

		if(m_textDelete.getVisibility() == View.VISIBLE){
			updateSelectionUi();
			dismissProgress( ProgressViewType.SEARCH );
		}else{
			EvInterface.getInterface().IGetPDFAnnotationCount();
		}

		super.onResume();
	}

	@Override
	public int OnPDFAnnotationCount(int nAnnotCount) {
		// Negative counts are returned unchanged without touching the list or dismissing the
		// progress.
		if (nAnnotCount < 0)
			return nAnnotCount;

		updateAnnotCount(nAnnotCount);

		dismissProgress( ProgressViewType.SEARCH );
		return nAnnotCount;
	}

	/**
	 * Example: count 3 gives the title with " (3)", hides the no-annotation text and enables the
	 * button if adding notes is allowed; count 0 shows the text and disables the button.
	 */
	public void updateAnnotCount(int count) {
		m_nAnnotCount = count;
		m_listView.updateList(m_nAnnotCount);

		actionBarHelper.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_BTN,
				DrawableRes.cm_title_ico_delete_selector);
		actionBarHelper.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE,
				getText(StringIds.dm_PDFAnnotList_title) + " (" + m_nAnnotCount + ")");
		actionBarHelper.refresh();

		if (m_nAnnotCount != 0) {
			m_textNoAnnot.setVisibility(View.INVISIBLE);
            if(mIsAddNoteEnabled) {
                actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_ENABLE);
            }

		} else {
			m_textNoAnnot.setVisibility(View.VISIBLE);
			actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_DISABLE);
		}
	}

	/**
	 * Reapplies the title and the two labels' strings.
	 */
	@Override
	protected void onPageChanged(int pagenum) {
		this.setTitle( StringIds.dm_PDFAnnotList_title );

		if( m_textNoAnnot != null)
			m_textNoAnnot.setText(StringIds.dm_annot_list_no_annot);
		if( m_textDelete != null)
			m_textDelete.setText(StringIds.cm_btn_delete);
	}

    /**
     * Moves keyboard focus one row down. From no row it starts at row 0; past the last row it
     * hands focus to the action bar when that is enabled, else wraps to row 0. Rows are the
     * children of the list's first child LinearLayout, so m_nIndex indexes that layout.
     */
    public void selectNextItem()
    {
        PdfAnnotListItemView selectItem = m_selectItem;

        if(actionBarHelper.isBarSelected())
            actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_UNSELECTED);

        if(m_selectItem == null) {
            m_nIndex = 0;
            m_selectItem = (PdfAnnotListItemView)((LinearLayout)m_listView.getChildAt(0)).getChildAt(m_nIndex);
        }
        else if(++m_nIndex >= m_nAnnotCount)
        {
            if( actionBarHelper != null && actionBarHelper.isBarEnabled() ) {
                m_nIndex = -1;
                m_selectItem = null;
                actionBarHelper.executeCommand(ActionBarCmd.SET_ACTIONBAR_FOCUS, true);

            } else {
                m_nIndex = 0;
                m_selectItem = (PdfAnnotListItemView)((LinearLayout)m_listView.getChildAt(0)).getChildAt(m_nIndex);
            }
        }
        else
            m_selectItem = (PdfAnnotListItemView)((LinearLayout)m_listView.getChildAt(0)).getChildAt(m_nIndex);

        // When focus leaves the rows the action bar button is shown selected.
        if(m_selectItem == null)
            actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_SELECTED);

        // 현재 선택된 아이템은 잠시 보류
        if(selectItem != null && selectItem != m_selectItem)
            selectItem.setSelected(false);
        else
            actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_UNSELECTED);

        if(m_selectItem != null)
            m_selectItem.setSelected(true);

        // Scrolls just enough to show the new row: for a list at top 100 with height 500 and a row
        // ending at 650, it scrolls by 50. With no row, itemBottom and loc[1] stay at the list
        // top, so nothing scrolls.
        int loc[] = new int[2];

        m_listView.getLocationOnScreen(loc);
        int listTop = loc[1];
        int listBottom = loc[1] + m_listView.getHeight();

        int itemBottom = loc[1];
        if(m_selectItem != null)
        {
            m_selectItem.getLocationOnScreen(loc);
            itemBottom = loc[1] + m_selectItem.getHeight();
        }

        if(listBottom < itemBottom) m_listView.scrollBy(0, itemBottom - listBottom);
        else if(loc[1] < listTop)   m_listView.scrollBy(0, loc[1] - listTop);
    }

    /**
     * Mirror of selectNextItem moving up: from no row it starts at the last row; before row 0 it
     * clears the row and marks the button selected when the action bar is enabled, without the
     * focus request the downward move makes, else wraps to the last row.
     */
    public void selectPreviousItem() {

        PdfAnnotListItemView selectItem = m_selectItem;

        if(actionBarHelper.isBarSelected())
            actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_UNSELECTED);

        if(m_selectItem == null) {
            m_nIndex = m_nAnnotCount - 1;
            m_selectItem = (PdfAnnotListItemView)((LinearLayout)m_listView.getChildAt(0)).getChildAt(m_nIndex);
        }
        else if(--m_nIndex < 0)
        {
            if( actionBarHelper != null && actionBarHelper.isBarEnabled() ) {
                m_nIndex = -1;
                m_selectItem = null;

            } else {
                m_nIndex = m_nAnnotCount - 1;
                m_selectItem = (PdfAnnotListItemView)((LinearLayout)m_listView.getChildAt(0)).getChildAt(m_nIndex);
            }
        }
        else
            m_selectItem = (PdfAnnotListItemView)((LinearLayout)m_listView.getChildAt(0)).getChildAt(m_nIndex);

        if(m_selectItem == null)
            actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_SELECTED);

        // 현재 선택된 아이템은 잠시 보류
        if(selectItem != null && selectItem != m_selectItem)
            selectItem.setSelected(false);
        else
            actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_UNSELECTED);

        if(m_selectItem != null)
            m_selectItem.setSelected(true);

        int loc[] = new int[2];

        m_listView.getLocationOnScreen(loc);
        int listTop = loc[1];

        if(m_selectItem != null)
            m_selectItem.getLocationOnScreen(loc);

        int itemTop = loc[1];

        // Aligns the row's top with the list's top when it lies above the list or below its
        // bottom; for list top 100 and row top 40 it scrolls by -60. With no row loc still holds
        // the list position, so the offset is 0.
        if(listTop > itemTop || itemTop > listTop + m_listView.getHeight())
            m_listView.scrollBy(0, itemTop - listTop);
    }

    /**
     * In delete mode back only leaves the mode and requests the count again; otherwise the
     * activity closes with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        if(m_textDelete.getVisibility() == View.VISIBLE)
        {
            EvInterface.getInterface().IGetPDFAnnotationCount();
            updateDeleteMode(false);
            m_textDelete.setVisibility( View.GONE );

        } else {
            setResult(RESULT_OK, getIntent());
            super.onBackPressed();
        }
    }

    /**
     * Entering delete mode sets the tooltip to select-all; leaving it restores the delete label.
     */
    private void updateDeleteMode( boolean isDeleteMode ){
        actionBarHelper.executeCommand( ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, isDeleteMode ? StringIds.dm_select_all : StringIds.cm_btn_delete );
        m_listView.setDeleteMode(isDeleteMode);
    }

    /**
     * The action bar button has two roles: outside delete mode it enters that mode and shows the
     * delete text, inside it toggles checking every row.
     */
    @Override
    public void onAction( int id ) {
        if(m_textDelete.getVisibility() == View.VISIBLE){
            m_listView.toggleSelectAll();
            updateSelectionUi();
        }else{
            // updateSelectionUi runs before the mode switch, and updateDeleteMode then sets the
            // tooltip to select-all.
            actionBarHelper.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_uncheck_n);
            updateSelectionUi();
            m_textDelete.setVisibility(View.VISIBLE);
            updateDeleteMode(true);
        }
    }

    /**
     * The title shows the checked count through a plural format string; the checked icon and
     * deselect-all tooltip appear only when the checked count equals the list count, and the
     * delete text is enabled only while at least one row is checked.
     */
    public void updateSelectionUi(){
        mSelectCount = m_listView.getSelectCount();
        if(m_listView.getAnnotListCount() == mSelectCount ){
            actionBarHelper.executeCommand( ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_check_n );
            actionBarHelper.executeCommand( ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, StringIds.fm_msg_deselect_all );
        }else{
            actionBarHelper.executeCommand( ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_uncheck_n );
            actionBarHelper.executeCommand( ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, StringIds.dm_select_all );
        }
        actionBarHelper.executeCommand( ActionBarCmd.UPDATE_ACTIONBAR_TITLE, String.format( getString( StringIds.fm_msg_item_select_plural ), mSelectCount ) );
        actionBarHelper.refresh();

        if( mSelectCount == 0){
            m_textDelete.setEnabled(false);
        }else{
            m_textDelete.setEnabled(true);
        }
    }

}
