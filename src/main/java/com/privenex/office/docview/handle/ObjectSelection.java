package com.privenex.office.docview.handle;

/**
 * What is selected and how: the cursor mode, the selected object's type and the handle touched last.
 */
public class ObjectSelection
{
	public int cursorMode;
	public int objectType;
	public int touchedHandle;
}
