/*
 * Holds one PDF annotation's type, page, index, text, engine handle and bounding rectangle, and
 * copies them to and from the engine's annotation item. The rect array is ordered left, top,
 * right, bottom.
 */
package com.privenex.document.pdf;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class PdfAnnotationItem
{
	public int type = 0;
	public int pageNum = 0;
	public int	index = 0;
	public long	annotHandle = 0;
	public String text = "";
	public float rect[] = new float[4];
	
	
	public PdfAnnotationItem()
	{
		
	}
	
	public EV.PDF_ANNOT_ITEM toEvItem()
	{
		EV.PDF_ANNOT_ITEM item = EvInterface.getInterface().EV().getPdfAnnotationListItem();
		item.nPageNum = pageNum;
		item.nIndex = index;
		item.nType = type;
		item.pText = text;
		item.pAnnot = annotHandle;
		item.left = rect[0];
		item.top = rect[1];
		item.right = rect[2];
		item.bottom = rect[3];
		
		return item;
	}
	
	public void fromEvItem(EV.PDF_ANNOT_ITEM item)
	{
		pageNum = item.nPageNum;
		index = item.nIndex;
		type = item.nType;
		text = item.pText;
		annotHandle = item.pAnnot;
		// A new array is made here, so an array handed out earlier by this object is not
		// overwritten.
		rect = new float[4];
		rect[0] = item.left;
		rect[1] = item.top;
		rect[2] = item.right;
		rect[3] = item.bottom;
	}
}
