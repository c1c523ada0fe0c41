/*
 * Contract for driving an action bar: closing menus, visibility, title, mode, dimming, commands,
 * back presses and height.
 */
package com.privenex.document.extension.actionbar;

public interface ActionBarControl {
	
	public boolean closeMenu();
	
	public void hide();
	
	public void setTitle(int strRid);
	
	public boolean isShowing();

	public void setMode(int nMode);
	
	public void setDimmed(boolean bDimmed);
	
	public void sendCommand(ActionBarDefine.ActionBarCmd nCmd, Object... params);

	public boolean onBackPressed();
	
	public int getHeight();
}
