/*
 * Applies table cell formatting through the engine. Document type 2 goes through ISetCellProperty
 * or ISheetSetColor, and every other type goes through ISetTableProperty. The two private helpers
 * pass their arguments straight through, with true as the final argument. setCellBorder drops some
 * pattern and direction combinations before anything is written.
 */
package com.privenex.engine.api.property;

import app.externalapi.DocTypeResolver;

import com.privenex.office.evengine.EV;

public class TableCellProperty extends DocTypeResolver {
	
	private void applyTableProperty(int nMask, int lBkColor, int objStyle, int lCornerRdeius, long lStrokeColor, int eStrokePattern, int nStrokeWidth) {
		evInterface.ISetTableProperty(nMask, lBkColor, objStyle, lCornerRdeius, lStrokeColor, eStrokePattern, nStrokeWidth, true);
		
	}
			
	private void applyCellProperty(int nMask, int eObject, int lStrokeWidth, long lStrokeColor, int eStripPattern){
		evInterface.ISetCellProperty(nMask, eObject, lStrokeWidth, lStrokeColor, eStripPattern, true);
	}
	
	@Override
	public boolean isPdfCompatible() {
		return super.isPdfCompatible();
	}
	
	public void setCellFlags( int flags ){
		// For type 2 the flags gain bits 0x200, 0x800 and 0x400 (0xE00 in all), e.g. 0x1 becomes
		// 0xE01. Other types pass the flags in the background-color position under mask 1024.
		if( getDocTypeCode() == 2 ){
			flags = ( flags |
					  0x200 |
					  0x800 |
					  0x400 );
			applyCellProperty(flags, 0, 0, 0, 0);
		} else {
			applyTableProperty(1024, flags, 0, 0, 0, 0, 0);
		}		
	}
	
	public void setCellBorder(int direction, int pattern, long color, int width ){
		boolean invalidBorder = (pattern == 4) ? true : false;

		// On type 2, pattern 4 for direction 64 or 128 is ignored.
		if(direction == 64 || direction == 128) {
			if(getDocTypeCode() == 2 && invalidBorder) {
				return;
			}
		}
		
		// When PDF compatible, pattern 4 or 2 is ignored if the direction has bit 4 or bit 2 set,
		// e.g. direction 6 with pattern 2.
		if(isPdfCompatible()) {
			if((pattern == 4 || pattern == 2 )&& ((4 == (direction & 4))||(2 == (direction & 2)))) {
				return;
			}
		}
		
		// A border without a line style but with a color gets a default style per document type
		if(pattern==0&&color!=0L)
		{
			if(getDocTypeCode() == 1 || getDocTypeCode() == 6)
				pattern = 1;
			else if(getDocTypeCode() == 3)
				pattern = 31;
		}

		if(getDocTypeCode() == 2)
        { 
			// The same 0xE00 bits as setCellFlags are added to the direction.
			applyCellProperty((direction | 0xe00), pattern, width , color, 0);
        }
		else
		{
			// The width is scaled by 0.2 and truncated, e.g. 12 becomes 2.
			applyTableProperty(5632, direction, pattern, (int)(width*0.2f), color, 0, pattern );
			
		}
	}
	
	public void setCellBackground(long color)
	{
		if(getDocTypeCode() == 2)
			evInterface.ISheetSetColor(color, true);
		else
		{
			// A zero color uses mask 65792, which is 256 plus bit 0x10000; any other color uses
			// 256 alone.
			if( color == 0L )
				evInterface.ISetTableProperty(65792, 0, 0, 0, 0L, color, 0, true);
			else
				evInterface.ISetTableProperty(256, 0, 0, 0, 0L, color, 0, true);
		}
	}
	
	public void setCellAlign(int bAlign)
	{
		// Reads the current attributes, sets mask 2 and the alignment, and writes the same object
		// back.
		EV.TABLE_ATT tableAtt = evInterface.IGetTableAtt();
		tableAtt.nMask = 2;
		tableAtt.bAlign = bAlign;
		
		evInterface.ISetTableAtt(tableAtt);
	}
}
