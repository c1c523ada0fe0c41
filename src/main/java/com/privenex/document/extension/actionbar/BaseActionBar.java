/*
 * Abstract bar with a title setter, a show step and a height adjustment.
 */
package com.privenex.document.extension.actionbar;

public abstract class BaseActionBar {
	public abstract void setTitle(int titleResId);

	public abstract void show();

	public abstract void adjustHeight();
}
