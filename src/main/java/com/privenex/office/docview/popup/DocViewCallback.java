package com.privenex.office.docview.popup;

import com.privenex.office.docview.handle.SelectionOverlay;

/**
 * The floating context popup over the document as the gesture handling drives it.
 */
public interface DocViewCallback
{
	boolean isShowing();

	boolean isVisible();

	void setVisible(boolean flag);

	void setForceShow(boolean bForce);

	void setDocViewState(SelectionOverlay docViewState);

	void requestShow();

	void refresh();

	void suspend();

	void hide();

	void dismiss();

	/** Whether the popup is held back (suspended) until unfix is called. */
	default boolean isFixed() { return false; }

	default void unfix() { }
}
