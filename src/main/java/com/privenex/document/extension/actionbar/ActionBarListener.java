package com.privenex.document.extension.actionbar;

/**
 * Callbacks from an action bar; nMenuId identifies the item that was selected or toggled.
 */
public interface ActionBarListener {
	/** Menu 선택 이벤트 */
	public void onMenuSelected(int nMenuId);
	/** Toggle 버튼 선택 이벤트 */
	public void onItemToggled(int nMenuId, boolean bCheck);
}
