/*
 * Callback that receives one boolean state whenever it changes.
 */
package com.privenex.office.docview.handle;

public interface BooleanListener
{
	public void onChanged(boolean isSelected);
}
