/*
 * Forwards chart row/column, plot visibility and chart type changes to the inherited evInterface,
 * and reads visibility from ChartAPI layout options.
 */
package com.privenex.engine.api.property;

import app.externalapi.DocTypeResolver;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

public class ChartSeriesSetter extends DocTypeResolver implements E.EV_CHART_SERIES {

    public boolean isChartVisible() {
		return ChartAPI.getInstance().getLayoutOptions().visible;
	}

	public void switchRowColumn() {
		evInterface.IChartRowColChange();
	}

	public void setPlotVisible (boolean datainRow) {
		evInterface.IChartPlotVisModify( datainRow );
	}

	public void setChartType(int mainType, int subType, boolean isPpt) {

		// Reads and writes the chart data with the same isPpt flag. Mask 0x01 marks the type
		// change, below the 0x02 to 0x10 bits used by ChartPropertySetter.
		EV.CHART_DATA info = evInterface.IGetChartInfo(isPpt);
		info.nMainType	= (short)mainType;
		info.nSubType	= (short)subType;
		evInterface.IChartCreateModify( 0x01, info, isPpt, false );
	}

}
