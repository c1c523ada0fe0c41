/*
 * Changes the style of the current table through the shared EvInterface. Clearing rewrites the
 * table info with style ID 0, keeping its ID, name and attribute. Setting a style calls
 * ISetTableStyleInfo unless getDocTypeCode returns 2; in that case it rewrites the table info with
 * the new style ID and attribute.
 */
package com.privenex.engine.api.property;

import app.externalapi.DocTypeResolver;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class TableStyleEditor extends DocTypeResolver {

	public TableStyleEditor() {}

	public void clearTableStyle() {
		EV.TABLE_INFO tableInfo = EvInterface.getInterface().EV().getTableInfo();
		EvInterface.getInterface().IGetTableInfo(tableInfo);

		EvInterface.getInterface().ISetTableInfo(tableInfo.nID, tableInfo.szTableName, 0, tableInfo.nTableStyleAtt);
	}

	public void setTableStyle(int type, int styleId, int styleAttribute) {
		if (getDocTypeCode() != 2) {
			EvInterface.getInterface().ISetTableStyleInfo(type, styleId, styleAttribute);
		} else {
			EV.TABLE_INFO tableInfo = EvInterface.getInterface().EV().getTableInfo();
			EvInterface.getInterface().IGetTableInfo(tableInfo);

			EvInterface.getInterface().ISetTableInfo(tableInfo.nID, tableInfo.szTableName, styleId, styleAttribute);
		}
	}
}
