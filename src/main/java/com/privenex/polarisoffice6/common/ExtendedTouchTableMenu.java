package com.privenex.polarisoffice6.common;

import com.privenex.office.baseframe.EvBaseViewerFragment;

/** The touch table menu as the sheet editor creates it. */
public class ExtendedTouchTableMenu extends TouchTableMenu {

	public ExtendedTouchTableMenu(EvBaseViewerFragment pView) {
		super(pView);
	}
}
