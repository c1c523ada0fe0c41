package com.privenex.document.extension.actionbar;

/**
 * Told when the menu of an action bar is dimmed or restored.
 */
public interface MenuStateListener {
	void setDimmed(boolean dimmed);
}
