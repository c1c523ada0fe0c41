/*
 * Forwards chart style and thumbnail requests straight to the inherited evInterface.
 */
package com.privenex.engine.api.property;

import app.externalapi.DocTypeResolver;

public class ChartStyleSetter extends DocTypeResolver {

	public int generateThumbnail(int index, int width, int height) {

		evInterface.IChartThumbnail(index, width, height);

		// Returns the requested index unchanged, not a value from the engine.
		return index;
	}

	public void setChartStyle(int index) {
		evInterface.IChartStyleModify(index);
	}
}
