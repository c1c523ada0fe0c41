/*
 * Gives access to the DocumentActionBar that the implementing class holds.
 */
package com.privenex.document.extension.actionbar;

public interface ActionBarOwner {
	
	public DocumentActionBar getActionBar();
}
