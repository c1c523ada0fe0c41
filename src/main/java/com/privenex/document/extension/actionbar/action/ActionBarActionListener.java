package com.privenex.document.extension.actionbar.action;

/**
 * Receives the id of the action bar button that was pressed.
 */
public interface ActionBarActionListener {
	void onAction(int id);
}
