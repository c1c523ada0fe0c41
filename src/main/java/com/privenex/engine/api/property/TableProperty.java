/*
 * Turns table commands into engine calls. Most operations on the current table first fill an
 * EV.TABLE_INFO through IGetTableInfo, then pass its nID to the engine. Selection, cell editing,
 * resizing and range input go straight to evInterface with their arguments.
 */
package com.privenex.engine.api.property;

import app.sheet.engine.CellRange;
import com.privenex.office.evengine.EV;

/**
 * Table editing built on engine calls. Shape settings go to one TableCellProperty and
 * style changes to one TableStyleEditor, both created once per instance.
 */
class TableProperty extends TablePropertyBase {

	private TableCellProperty	delegate;
	private TableStyleEditor	tableEditor;

	TableProperty() {
		delegate	= new TableCellProperty();
		tableEditor	= new TableStyleEditor();
	}

	@Override
	public boolean isPdfCompatible() {
		return delegate.isPdfCompatible();
	}

	@Override
	public void deleteColumn() {
		// TABLE_INFO is filled in place by IGetTableInfo, and only its nID is used afterwards.
		EV.TABLE_INFO tableInfo = evInterface.EV().getTableInfo();
		evInterface.IGetTableInfo(tableInfo);

		// The second argument 1 selects column deletion here, while deleteRow passes 0 to the same
		// call.
		evInterface.IDeleteTableRowCol(tableInfo.nID, 1);
	}

	@Override
	public void deleteRow() {
		EV.TABLE_INFO tableInfo = evInterface.EV().getTableInfo();
		evInterface.IGetTableInfo(tableInfo);

		evInterface.IDeleteTableRowCol(tableInfo.nID, 0);
	}

	@Override
	public void editCell(int row, int col) {
		evInterface.ICellEdit(row, col);
	}

	@Override
	public int getSelectedTableCount() {
		return evInterface.IGetTableCntInSelection();
	}

	@Override
	public TableAttribute getTableData() {
		TableAttribute attribute = new TableAttribute();

		EV.TABLE_INFO tableinfo = evInterface.EV().getTableInfo();
		// The engine's return code is stored in result, and the fields below are copied from
		// tableinfo regardless of that code.
		attribute.result	= evInterface.IGetTableInfo(tableinfo);
		attribute.tableId	= tableinfo.nID;
		String tableName	= tableinfo.szTableName;

		attribute.styleId			= tableinfo.nTableStyleID;
		attribute.styleAttribute	= tableinfo.nTableStyleAtt;

		// Row and column bounds, and the left, top, right and bottom edges, are all copied from
		// tableinfo.tableRange into one new CellRange.
		CellRange tableRange = new CellRange();
		attribute.cellRange = tableRange;
		tableRange.startRow	 	= tableinfo.tableRange.nRow1;
		tableRange.startCol 	= tableinfo.tableRange.nCol1;

		tableRange.endRow	    = tableinfo.tableRange.nRow2;
		tableRange.endCol		= tableinfo.tableRange.nCol2;

		tableRange.left			= tableinfo.tableRange.nLeft;
		tableRange.top			= tableinfo.tableRange.nTop;
		tableRange.right		= tableinfo.tableRange.nRight;
		tableRange.bottom		= tableinfo.tableRange.nBottom;

		return attribute;
	}

	@Override
	public void insertTableRowCol(int type) {
		EV.TABLE_INFO tableInfo = evInterface.EV().getTableInfo();
		evInterface.IGetTableInfo(tableInfo);

		// the engine numbers the insert positions differently from the callers
		switch (type) {
		// Caller type maps to engine code as 0 to 2, 1 to 0, 2 to 3 and 3 to 1. Any other type
		// makes no insert call.
		case 0:
			evInterface.IInsertTableRowCol(tableInfo.nID, 2);
			break;
		case 1:
			evInterface.IInsertTableRowCol(tableInfo.nID, 0);
			break;
		case 2:
			evInterface.IInsertTableRowCol(tableInfo.nID, 3);
			break;
		case 3:
			evInterface.IInsertTableRowCol(tableInfo.nID, 1);
			break;
		}
	}

	@Override
	public void clearTableStyle() {
		tableEditor.clearTableStyle();
	}

	@Override
	public void resizeTable(final int colWidth, final String rowHeight) {
		evInterface.IResizeTable(colWidth, rowHeight);
	}

	@Override
	public void setTableSelection(int mode) {
		// Modes 0, 1 and 2 pass through unchanged as the second argument, with 0 as the first
		// argument. Any other mode makes no call.
		switch (mode) {
        case 0:
        	evInterface.ISetTableSelection(0, 0);
            break;
        case 1:
        	evInterface.ISetTableSelection(0, 1);
            break;
        case 2:
        	evInterface.ISetTableSelection(0, 2);
            break;
		}
	}

	@Override
	public void setShapeOrder(int objectPos) {
		// Forwarded to the cell delegate's setCellAlign. The shape setters below likewise map onto
		// the delegate's border, background and flag setters.
		delegate.setCellAlign(objectPos);
	}

	@Override
	public void setShapeStyle(int httpdownload, int drawobj, long pStyle, int nThemeColor) {
		delegate.setCellBorder(httpdownload, drawobj, pStyle, nThemeColor);
	}

	@Override
	public void setShapeId(final long pShape) {
		delegate.setCellBackground(pShape);
	}

	@Override
	public void setShapeType(int httpdownload) {
		delegate.setCellFlags(httpdownload);
	}

	@Override
	public void setTableStyle(final int styleId, final int attr, final int z_order) {
		tableEditor.setTableStyle(styleId, attr, z_order);
	}

	@Override
	public void startRangeInput(final boolean b) {
		evInterface.IRangeInputStart(b);
	}

	@Override
	public void startRangeInputWithRange(final boolean b, final String ref) {
		evInterface.IRangeInputStartSetRange(b, ref);
	}

	@Override
	public void stopRangeInput() {
		evInterface.IRangeInputStop();
	}
}
