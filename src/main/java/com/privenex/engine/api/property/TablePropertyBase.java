/*
 * An abstract base for table editing, with one shared instance whose concrete type is
 * TableProperty. Subclasses supply most engine calls. The base adds cell insert and delete, the
 * current selection read from SheetCellAPI, and a sheet summary combining the table style id with
 * the protection status.
 */
package com.privenex.engine.api.property;

import app.externalapi.DocTypeResolver;
import app.sheet.engine.CellRange;

public abstract class TablePropertyBase extends DocTypeResolver implements CellRange.Listener{
	
	/**
	 * Volatile so that the double-checked lock in getInstance never hands another thread a partly
	 * built instance.
	 */
	private static volatile TablePropertyBase instance = null; 
	
	/**
	 * Package-private, so only classes in this package can subclass or construct it.
	 */
	TablePropertyBase() {}
	
	public static TablePropertyBase getInstance(){
		// The outer check skips the lock once the instance exists. The inner check stops two
		// threads that both passed the outer one from each creating an instance.
		if(instance == null){
			synchronized(TablePropertyBase.class){
				if(instance == null){
					instance = new TableProperty();
				}
			}
			return instance;
		}
		else{
			return instance;
		}
	
	}
	public abstract void editCell(int nDirection, int nMultiple); 
	public abstract void startRangeInput(boolean bEnable);
	public abstract void startRangeInputWithRange(boolean bEnable, String pRange);
	public abstract void stopRangeInput();
	public abstract void resizeTable(int nTableType, String pRange);
	
	public abstract TableAttribute getTableData();
	@Override
	public abstract boolean isPdfCompatible();
	
	public abstract void setTableSelection(int TableMode);
	
	public abstract void setShapeType(int nShapeType); 
	public abstract void setShapeId(long shapeId);
	public abstract void setShapeStyle(int nFlags, int nStrokeWidth, long lStrokeColor, int eStrokePattern );
	public abstract void setShapeOrder(int nMode);
	
	public abstract int getSelectedTableCount();
	
	public abstract void setTableStyle(int nMask, int lBkColor, int objStyle );
	public abstract void clearTableStyle();
	
	public abstract void insertTableRowCol(int nInsertMode);
	
	public abstract void deleteRow();
	public abstract void deleteColumn();

	/** Inserts (1) or deletes (2) cells, shifting the rest in the given direction. */
	public void insertDeleteCell(int mode, int direction) {
		evInterface.ICellInsertDelete(mode, direction);
	}
	
	/** The selected cell range; hasRange is false while no cell is selected. */
	public TableAttribute getSelection() {
		TableAttribute attribute = new TableAttribute();
		CellRange selected = SheetCellAPI.getInstance().getCellInfo().selectedRange;
		// A null range or a top of -1 counts as no selection; with a null range, range keeps its
		// default empty CellRange.
		attribute.hasRange = selected != null && selected.top != -1;
		if (selected != null)
			attribute.range = selected;
		return attribute;
	}

	/** The sheet's table state: the selected table style and whether the sheet may be edited. */
	public class SheetProperty {
		public int selectedIndex;
		public boolean editable;
	}

	public SheetProperty getSheetProperty() {
		SheetProperty property = new SheetProperty();
		// The style id comes from the subclass's getTableData.
		property.selectedIndex = getTableData().styleId;
		// The sheet is editable only when the protect status is exactly 0.
		property.editable = evInterface.IGetBWPProtectStatusInfo() == 0;
		return property;
	}

	/**
	 * An inner class, so each instance is bound to a TablePropertyBase. range starts as an empty
	 * CellRange, while cellRange starts null.
	 */
	public class TableAttribute{
		public int row;
		public int column;
		public int flags;
		public boolean hasRange;
		public CellRange range = new CellRange();
		public int result;
		public int tableId;
		public int styleId;
		public int styleAttribute;
		public CellRange cellRange;
	}
}
