package com.privenex.office.docview.handle;

/**
 * The objects selected together; count is how many there are.
 */
public class ObjectList
{
	public int count;
}
