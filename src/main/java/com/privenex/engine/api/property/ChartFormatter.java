/*
 * Forwards chart font, border and data-label settings to evInterface; each data-label setter reads
 * the ChartAPI bounds, overwrites some fields and resends all seven values through one helper.
 */
package com.privenex.engine.api.property;

import app.externalapi.DocTypeResolver;

public class ChartFormatter extends DocTypeResolver {

	/**
	 * Padding goes between boundsWidth and boundsHeight, matching the modify call's argument
	 * order.
	 */
	private void applyDataLabelParams(ChartAPI.ChartBounds b) {
		evInterface.IChartDataLabelModify(b.left, b.top, b.right, b.bottom, b.boundsWidth, b.padding, b.boundsHeight);
	}

	/**
	 * For example, (5, 9) sends right 5 and bottom 9, with the other fields as read.
	 */
	public void setDataLabelPosition(int position, int extra) {
		ChartAPI.ChartBounds bounds = ChartAPI.getInstance().getBounds();
		bounds.right = position;
		bounds.bottom = extra;
		applyDataLabelParams(bounds);
	}

	public void setChartFont(String fontName, float size) {
		evInterface.IChartFontModify(fontName, size);
	}

	public void setChartBorder(int style, boolean checkSize) {
		// document type 2 clears the last flag, all other types set it
		if (getDocTypeCode() == 2)
			evInterface.ISetChartBorder(style, checkSize, false);
		else
			evInterface.ISetChartBorder(style, checkSize, true);
	}

	public void setDataLabelValue(int value) {
		ChartAPI.ChartBounds bounds = ChartAPI.getInstance().getBounds();
		bounds.boundsWidth = value;
		applyDataLabelParams(bounds);
	}

	/**
	 * Format lands in right and position in bottom, the same fields setDataLabelPosition writes.
	 */
	public void setDataLabelFormat(int format, int value, int position) {
		ChartAPI.ChartBounds bounds = ChartAPI.getInstance().getBounds();
		bounds.right = format;
		bounds.boundsWidth = value;
		bounds.bottom = position;
		applyDataLabelParams(bounds);
	}

}
