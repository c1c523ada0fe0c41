/*
 * Each show method records the kind of menu, plus the flags that kind needs, then shows the popup
 * if updateAnchorBounds accepts the bounds. addButtons builds the buttons from that recorded kind,
 * and shouldShow suppresses a popup with none. onButtonClick sends the PDF buttons to
 * PdfEditorFragment and closes the popup; other ids go to the base class.
 */
package com.privenex.polarisoffice6.common.view;

import android.view.View;

import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;

/**
 * The inline popup of a PDF page. A link hit offers to open the link (18); an annotation, its
 * note (17) and delete (3); a text selection, copy (1); a plain tap, a sticky note (12) and a
 * bookmark (20), the bookmark only while the page is not reflowed.
 */
public class PdfInlineContextPopup extends InlineContextPopup {

	/**
	 * Menu kinds stored in menu; 0 means none chosen.
	 */
	private static final int MENU_LINK = 1, MENU_ANNOT = 2, MENU_SELECTION = 3, MENU_TAP = 4;

	/**
	 * With 0 no case in addButtons matches, so no button is added.
	 */
	private int menu = 0;
	private boolean annotEditable = false;
	private boolean bookmarkable = false;

	public PdfInlineContextPopup(EvBaseViewerFragment editorFrame, View anchorView) {
		super(editorFrame, anchorView);
	}

	private PdfEditorFragment pdf() {
		// Throws ClassCastException if the frame is not a PdfEditorFragment.
		return (PdfEditorFragment) editorFrame;
	}

	private void show(int menu, int left, int top, int right, int bottom) {
		// Stored before showing so that code run from here on, such as addButtons, sees the new
		// kind.
		this.menu = menu;
		// Nothing is shown when updateAnchorBounds returns false.
		if (updateAnchorBounds(left, top, right, bottom))
			showPopup();
	}

	public void showLinkMenu(int left, int top, int right, int bottom) {
		show(MENU_LINK, left, top, right, bottom);
	}

	public void showAnnotMenu(int left, int top, int right, int bottom, boolean editable) {
		annotEditable = editable;
		show(MENU_ANNOT, left, top, right, bottom);
	}

	public void showSelectionMenu(int selectCount, int annotType, int annotSubtype, int annotKind) {
		// With no selection nothing is shown; the bounds come from the inherited selectionRect.
		if (selectCount > 0)
			show(MENU_SELECTION, selectionRect.left, selectionRect.top, selectionRect.right, selectionRect.bottom);
	}

	public void showTapMenu(int x, int y, boolean notReflowed) {
		bookmarkable = notReflowed;
		// A tap is a point, so the anchor is a zero-size rect at (x, y).
		show(MENU_TAP, x, y, x, y);
	}

	@Override
	public boolean canShow() {
		return editorFrame.isInterfaceAttached();
	}

	@Override
	protected void addButtons() {
		switch (menu) {
		case MENU_LINK:
			addButton(18);
			break;
		case MENU_ANNOT:
			addButton(17);
			// Delete needs both an editable annotation and a fragment that allows annotations.
			if (annotEditable && pdf().annotationsAddable)
				addButton(3);
			break;
		case MENU_SELECTION:
			addButton(1);
			break;
		case MENU_TAP:
			if (pdf().annotationsAddable)
				addButton(12);
			// The bookmark flag was set by the last showTapMenu call.
			if (bookmarkable)
				addButton(20);
			break;
		}
	}

	@Override
	protected boolean shouldShow() {
		// A reflowed page where annotations can't be added gives a tap menu with no buttons, so
		// nothing is shown.
		return buttonCount > 0;
	}

	@Override
	protected void clearSelection() {
		EvInterface.getInterface().IClearFrameSet();
	}

	@Override
	protected void onButtonClick(int btnId) {
		switch (btnId) {
		case 18:
			pdf().openHyperLink();
			break;
		case 17:
			pdf().showAnnotEditor(true);
			break;
		case 3:
			pdf().removeAnnot();
			break;
		case 12:
			pdf().createStickyNote();
			break;
		case 20:
			pdf().addBookmark();
			break;
		default:
			// Ids not handled here go to the base class, and the return skips the dismiss below.
			super.onButtonClick(btnId);
			return;
		}
		// Each PDF action closes the popup afterwards.
		dismiss();
	}
}
