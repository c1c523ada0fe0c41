/*
 * Translates chart edits into calls on the inherited evInterface engine handle. Title and legend
 * changes read the chart's current data, patch one field and write it back with a bitmask naming
 * what changed. When getDocTypeCode() is 2, they instead rebuild the chart from the ChartAPI
 * option set and the current cell selection. Axis option and slope setters change bits or values
 * in the ChartAPI cell array, then push every field of it through applyAxesModify. Data label
 * placement remaps a per-type code into ChartAPI bounds before sending them.
 */
package com.privenex.engine.api.property;

import app.externalapi.DocTypeResolver;
import com.privenex.office.evengine.EV;

public class ChartPropertySetter extends DocTypeResolver {

	/**
	 * Maps the codes 1 to 6 onto the six data label types in order; any other code leaves the
	 * result null.
	 */
	private ChartAPI.ChartDataLabelType toDataLabelType (int internalCode) {
		ChartAPI.ChartDataLabelType type = null;
		switch (internalCode) {
		case 1:
			type = ChartAPI.ChartDataLabelType.DATALABEL_TYPE1;
			break;
		case 2:
			type = ChartAPI.ChartDataLabelType.DATALABEL_TYPE2;
			break;
		case 3:
			type = ChartAPI.ChartDataLabelType.DATALABEL_TYPE3;
			break;
		case 4:
			type = ChartAPI.ChartDataLabelType.DATALABEL_TYPE4;
			break;
		case 5:
			type = ChartAPI.ChartDataLabelType.DATALABEL_TYPE5;
			break;
		case 6:
			type = ChartAPI.ChartDataLabelType.DATALABEL_TYPE6;
			break;
		}
		return type;
	}

	/**
	 * Returns a single-bit mask: chart title 0x02, X title 0x04, Y title 0x08, legend 0x10, and 0
	 * for any other type. Because the bits do not overlap, results can be OR-ed together into one
	 * mask.
	 */
	private int getModifyFlag (ChartAPI.ChartModifyType type) {
		int internalCode = 0;
		switch (type) {
		case MODIFY_CHART_TITLE:
			internalCode = 0x02;
			break;
		case MODIFY_CHART_XTITLE:
			internalCode = 0x04;
			break;
		case MODIFY_CHART_YTITLE:
			internalCode = 0x08;
			break;
		case MODIFY_CHART_LEGEND:
			internalCode = 0x10;
			break;
		}
		return internalCode;
	}

	/**
	 * @brief 차트 타입의 Flag 값을 반환하는 메소드
	 *
	 * @param slopeType 차트 기울기 타입
	 * @return Y축이면 1, 그 밖에는 0
	 */
	private int getSlopeFlag (ChartAPI.ChartSlopeType slopeType) {
		// Only the Y-axis slope yields 1; the X-axis slope and every other type fall through to 0.
		// setSlopeDirection relies on this to choose between heights[0] and heights[1].
		int internalCode = 0;

		switch (slopeType) {
		case DATALABEL_YAXIS_SLOPE:
			internalCode = 0x01;
			break;
		}
		return internalCode;
	}

	/**
	 * Sends all eight fields of the cell array in one call, so a setter that changes one bit still
	 * resends every other value as it is currently held.
	 */
	private void applyAxesModify(ChartAPI.ChartCellArray cellArray) {
		evInterface.IChartAxesModify(
				cellArray.count,
				cellArray.symbols,
				cellArray.widths,
				cellArray.heights,
				cellArray.markers,
				cellArray.values,
				cellArray.colors,
				cellArray.separator );
	}

	public void setAxisTitle(ChartAPI.ChartModifyType modifyType, String title) {
		// doc type 2 (sheet) goes through the cell range form
		if (getDocTypeCode() != 2 ) {
			// Reads the current chart data with the flag true, the same flag that is passed back
			// when writing below.
			EV.CHART_DATA chartInfo = evInterface.IGetChartInfo( true );

			// The mask names every title that is non-empty after the update, not just the edited
			// one. For example, setting the X title to "Sales" with chart title "Q1" and no Y
			// title gives 0x02 | 0x04 = 0x06. An empty new title leaves its own bit out.
			int modifiable = 0;
			if (ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE == modifyType) {
				chartInfo.szXAxisTitle = title;

				if (chartInfo.szTitle != null && chartInfo.szTitle.length() > 0)
					modifiable |= getModifyFlag(ChartAPI.ChartModifyType.MODIFY_CHART_TITLE);
				if (chartInfo.szXAxisTitle != null && chartInfo.szXAxisTitle.length() > 0)
					modifiable |= getModifyFlag(ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE);
				if (chartInfo.szYAxisTitle != null && chartInfo.szYAxisTitle.length() > 0)
					modifiable |= getModifyFlag(ChartAPI.ChartModifyType.MODIFY_CHART_YTITLE);
			} else {
				// Any type other than MODIFY_CHART_XTITLE, including the chart title and legend
				// types, is written as the Y title.
				chartInfo.szYAxisTitle = title;

				if (chartInfo.szTitle != null && chartInfo.szTitle.length() > 0)
					modifiable |= getModifyFlag(ChartAPI.ChartModifyType.MODIFY_CHART_TITLE);
				if (chartInfo.szXAxisTitle != null && chartInfo.szXAxisTitle.length() > 0)
					modifiable |= getModifyFlag(ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE);
				if (chartInfo.szYAxisTitle != null && chartInfo.szYAxisTitle.length() > 0)
					modifiable |= getModifyFlag(ChartAPI.ChartModifyType.MODIFY_CHART_YTITLE);
			}

			chartInfo.bPlaceHolder = 0;
			evInterface.IChartCreateModify( modifiable, chartInfo, true, false );


		} else {
			// Sheet path: the chart is rebuilt from the stored option set and the currently
			// selected range. It uses mask 4 for the X title and 8 otherwise, matching
			// getModifyFlag's bits.
			ChartAPI.ChartOptionSet options = ChartAPI.getInstance().getOptions( false );
			EV.SHEET_CELL_INFO currentSelection = evInterface.IGetCellInfo();
			if( ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE == modifyType )
				evInterface.IChartCreateModify(
					options.originX, options.originY, currentSelection.tSelectedRange,
					options.width, options.xTitle, title, options.legendText,
					options.height, options.depth, options.visible?1:0, (char)(options.enabled?1:0), 4, false, false );
			else
				evInterface.IChartCreateModify(
						options.originX, options.originY, currentSelection.tSelectedRange,
						options.width, options.xTitle, options.yTitle, title,
						options.height, options.depth, options.visible?1:0, (char)(options.enabled?1:0), 8, false, false );

		}
	}

	public void setChartTitle(String title) {
		// Only mask 0x02 is set, the same bit getModifyFlag uses for the chart title, on the title
		// info read from the engine.
		EV.CHART_TITLE title_info = evInterface.IGetChartTitleInfo();
		title_info.nModifyMask = 0x02;
		title_info.szTitle = title;
		evInterface.IChartTitleModify( title_info );
	}

	/**
	 * Set Chart Slope Info.
	 * @param valuesPos Axis values position
	 * @param slopeInfo Axis values's slope info (0 ~ 4),
	 * 		other values are not applied.
	 */
	public void setSlopeDirection (int valuesPos, int slopeInfo) {
		ChartAPI.ChartCellArray cellArrayInfo = ChartAPI.getInstance().getCellArray();

		// Because getSlopeFlag gives 0 for the X axis and 1 for the Y axis, valuesPos 0 writes
		// heights[0] and valuesPos 1 writes heights[1]. Any other valuesPos returns without
		// sending the array.
		if (valuesPos == getSlopeFlag( ChartAPI.ChartSlopeType.DATALABEL_XAXIS_SLOPE ) || valuesPos == getSlopeFlag( ChartAPI.ChartSlopeType.DATALABEL_YAXIS_SLOPE )) {

			if (valuesPos == getSlopeFlag( ChartAPI.ChartSlopeType.DATALABEL_XAXIS_SLOPE )) {
				// A slopeInfo outside 0 to 4 leaves heights unchanged, but the array is still sent
				// below.
				switch( slopeInfo ) {
				case 0: cellArrayInfo.heights[0] = 0;	break;
				case 1: cellArrayInfo.heights[0] = 1;	break;
				case 2: cellArrayInfo.heights[0] = 2;	break;
				case 3: cellArrayInfo.heights[0] = 3;	break;
				case 4: cellArrayInfo.heights[0] = 4;	break;
				default: break;
				}
			} else {
				switch( slopeInfo ) {
				case 0: cellArrayInfo.heights[1] = 0;	break;
				case 1: cellArrayInfo.heights[1] = 1;	break;
				case 2: cellArrayInfo.heights[1] = 2;	break;
				case 3: cellArrayInfo.heights[1] = 3;	break;
				case 4: cellArrayInfo.heights[1] = 4;	break;
				default: break;
				}
			}

		} else {

			return;
		}

		applyAxesModify(cellArrayInfo);
	}

	public void setOptionBit3(int objIndex, boolean onOff) {
		ChartAPI.ChartCellArray cellArrayInfo = ChartAPI.getInstance().getCellArray();

		if( onOff ) {
			// Index 0 targets widths[0]; every other index, including negative ones, targets
			// widths[1]. Bit 3 is 0x08.
			if( 0 == objIndex )
				cellArrayInfo.widths[0] |= (1<<3);
			else
				cellArrayInfo.widths[1] |= (1<<3);
		} else {
			if( 0 == objIndex )
				cellArrayInfo.widths[0] &= 0xF7;
			else
				cellArrayInfo.widths[1] &= 0xF7;
		}

		applyAxesModify(cellArrayInfo);
	}

	public void setOptionBit2(boolean onOff) {
		ChartAPI.ChartCellArray cellArrayInfo = ChartAPI.getInstance().getCellArray();

		if( onOff ) {
			// Sets or clears bit 1 (0x02) in both width entries together, leaving their other bits
			// as they were.
			cellArrayInfo.widths[0] |= (1<<1);
			cellArrayInfo.widths[1] |= (1<<1);
		} else {
			cellArrayInfo.widths[0] &= ~(1<<1);
			cellArrayInfo.widths[1] &= ~(1<<1);
		}

		applyAxesModify(cellArrayInfo);
	}

	/**
	 * Clearing drops only bit 0 and keeps the other bits, including bit 6 set by setOptionBit6. For
	 * example, 0x4B becomes 0x4A.
	 */
	public void setOptionBit1(boolean onOff) {
		ChartAPI.ChartCellArray cellArrayInfo = ChartAPI.getInstance().getCellArray();

		if( onOff ) {
			cellArrayInfo.widths[0] |= 0x01;
			cellArrayInfo.widths[1] |= 0x01;
		} else {
			cellArrayInfo.widths[0] &= ~0x01;
			cellArrayInfo.widths[1] &= ~0x01;
		}

		applyAxesModify(cellArrayInfo);
	}

	public void setOptionBit6(boolean onOff) {
		ChartAPI.ChartCellArray cellArrayInfo = ChartAPI.getInstance().getCellArray();

		if( onOff ) {
			// Bit 6 is 0x40. For example, a widths[0] of 0x0B becomes 0x4B when the bit is turned
			// on.
			cellArrayInfo.widths[0] |= (1<<6);
			cellArrayInfo.widths[1] |= (1<<6);
		} else {
			cellArrayInfo.widths[0] &= ~(1<<6);
			cellArrayInfo.widths[1] &= ~(1<<6);
		}

		applyAxesModify(cellArrayInfo);
	}

	public void setDataLabelPosition (int dataLabelType, int internalCode) {
		ChartAPI.ChartBounds bounds = ChartAPI.getInstance().getBounds();
		ChartAPI.ChartDataLabelType type = toDataLabelType( dataLabelType );

		// Only types 1 to 5 have cases, so type 6 keeps bounds.top as read from getBounds. Within
		// a type, an internalCode with no case also keeps it, except in type 4, where every code
		// other than 1 gives 0.
		switch (type) {
		case DATALABEL_TYPE1:
			switch (internalCode) {
			case 0:
				bounds.top = 0;
				break;
			case 1:
				bounds.top = 1;
				break;
			case 2:
				// The mapping is not in order: for type 1, internalCode 2 yields top 4, and codes
				// 3 and 4 yield 2 and 3.
				bounds.top = 4;
				break;
			case 3:
				bounds.top = 2;
				break;
			case 4:
				bounds.top = 3;
				break;
			}
			break;

		case DATALABEL_TYPE2:
			switch (internalCode) {
			case 0:
				bounds.top = 0;
				break;
			case 1:
				bounds.top = 4;
				break;
			case 2:
				bounds.top = 2;
				break;
			case 3:
				bounds.top = 3;
				break;
			}
			break;

		case DATALABEL_TYPE3:
			switch (internalCode) {
			case 0:
				bounds.top = 0;
				break;
			case 1:
				bounds.top = 3;
				break;
			case 2:
				bounds.top = 2;
				break;
			case 3:
				bounds.top = 1;
				break;
			case 4:
				bounds.top = 9;
				break;
			}
			break;

		case DATALABEL_TYPE4:
			switch (internalCode) {
			case 1:
				bounds.top = 10;
				break;
			default:
				bounds.top = 0;
				break;
			}
			break;

		case DATALABEL_TYPE5:
			switch (internalCode) {
			case 0:
				bounds.top = 0;
				break;
			case 1:
				bounds.top = 3;
				break;
			case 2:
				bounds.top = 7;
				break;
			case 3:
				bounds.top = 8;
				break;
			case 4:
				bounds.top = 5;
				break;
			case 5:
				bounds.top = 6;
				break;
			}
			break;
		}

		// Bit 2 (0x04) is OR-ed into padding so that bits already set there survive. boundsHeight
		// is zeroed on the bounds object but is not among the values passed to the engine.
		bounds.padding |= 0x04;
		bounds.boundsHeight = 0;
		evInterface.IChartDataLabelModify( bounds.left, bounds.top, bounds.right, bounds.bottom, bounds.boundsWidth, bounds.padding, 0 );
	}

	public void setLegendPosition( int legendPos ){
		// Converts 0 to 4 into the ordinals of the five legend constants; any other value passes
		// through unchanged.
		switch( legendPos ){
		case 0: legendPos = ChartAPI.CHART_LEGEND.CHART_LEGEND_NONE.ordinal();				break;
		case 1: legendPos = ChartAPI.CHART_LEGEND.CHART_LEGEND_ON_LEFT.ordinal();			break;
		case 2: legendPos = ChartAPI.CHART_LEGEND.CHART_LEGEND_ON_RIGHT.ordinal();			break;
		case 3: legendPos = ChartAPI.CHART_LEGEND.CHART_LEGEND_ON_TOP.ordinal();			break;
		case 4: legendPos = ChartAPI.CHART_LEGEND.CHART_LEGEND_ON_BOTTOM.ordinal();			break;
		}

		if( getDocTypeCode() != 2 ) {
			EV.CHART_DATA info = evInterface.IGetChartInfo(true);
			info.nLegend = (short)legendPos;
			// Only the legend bit 0x10 is set in the mask for the non-sheet write.
			evInterface.IChartCreateModify( getModifyFlag(ChartAPI.ChartModifyType.MODIFY_CHART_LEGEND), info, true, false );
		} else {
			EV.SHEET_CELL_INFO currentSelection = evInterface.IGetCellInfo();
			ChartAPI.ChartOptionSet options = ChartAPI.getInstance().getOptions( false );
			evInterface.IChartCreateModify(
					options.originX, options.originY, currentSelection.tSelectedRange,
					options.width, options.xTitle, options.yTitle, options.legendText,
					legendPos, options.depth, options.visible?1:0, (char)(options.enabled?1:0), 0x10, false, false );
		}
	}

	public void setSeriesBit2(boolean on) {
		ChartAPI.ChartCellArray cellArrayInfo = ChartAPI.getInstance().getCellArray();

		if (on) {
			// Only markers[1] is touched; bit 1 is 0x02, and markers[0] stays as it was.
			cellArrayInfo.markers[1] |= (0x01 << 1);
		}
		else {
			cellArrayInfo.markers[1] &= 0xFD;
		}

		applyAxesModify(cellArrayInfo);
	}

	public void setOptionBit4(int index, boolean on) {
		ChartAPI.ChartCellArray cellArrayInfo = ChartAPI.getInstance().getCellArray();

		if (on) {
			// Unlike setOptionBit3, index is used directly with no fallback, so it must be a valid
			// widths index. Bit 2 is 0x04.
			cellArrayInfo.widths[index] |= (0x01 << 2);
		}
		else {
			cellArrayInfo.widths[index] &= 0xFFB;
		}

		applyAxesModify(cellArrayInfo);
	}
}
