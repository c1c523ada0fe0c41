package com.privenex.document.uistate;

/**
 * Told when one of the editor's floating UI parts (inline popup, touch table menu) is shown or
 * hidden.
 */
public interface onUiStateListener {

	enum UiType {
		inline,
		tocuhTableMenu
	}

	void notifyShown(UiType type);

	void notifyHidden(UiType type);
}
