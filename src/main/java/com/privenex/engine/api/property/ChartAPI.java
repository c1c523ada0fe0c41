/*
 * Declares the chart property interface that chart editors call. getInstance creates a single
 * ChartApiImpl on first use, and that subclass answers every abstract getter and setter. The
 * nested enums name chart kinds, their sub-types, legend positions and text targets. The nested
 * holder classes are public-field records that getters such as getCellArray, getBounds, getOptions
 * and getLayoutOptions return. The concrete methods at the end only forward to abstract ones under
 * the names the editors use, so their effect is whatever the subclass does.
 */
package com.privenex.engine.api.property;

import app.sheet.engine.CellRange;
import com.privenex.office.evengine.EV;

import java.util.ArrayList;

public abstract class ChartAPI extends ObjectAPI implements CellRange.Listener {
	/**
	 * Holds the one shared instance. Because it is volatile, a thread that reads a non-null
	 * reference also sees the fully constructed object, which the unlocked first check in
	 * getInstance depends on.
	 */
	private static volatile ChartAPI mInstance;

	/**
	 * Package-private, so only classes in this package, ChartApiImpl among them, can subclass it.
	 */
	ChartAPI() {}

	/**
	 * Double-checked locking: the common path reads the field without locking, and only early
	 * callers enter the lock. There the second check stops two threads that both passed the first
	 * check from each creating an instance.
	 */
	public static ChartAPI getInstance() {
		if (mInstance == null) {
			synchronized (ChartAPI.class) {
				if (mInstance == null)
					mInstance =	new ChartApiImpl();
			}
		}	
		return mInstance;
	}	
		
	
	public enum ChartBorderType {
		CHART_BORDER_PLOT,
		CHART_BORDER_FRAME 
	}	
	
	public enum ChartSlopeType {
		DATALABEL_XAXIS_SLOPE,
		DATALABEL_YAXIS_SLOPE
	}
		
	public enum ChartDataLabelType {
		DATALABEL_TYPE1,
		DATALABEL_TYPE2,
		DATALABEL_TYPE3,
		DATALABEL_TYPE4,
		DATALABEL_TYPE5,
		DATALABEL_TYPE6
	}
	
	public enum ChartModifyType {
		MODIFY_CHART_TITLE,
		MODIFY_CHART_XTITLE,
		MODIFY_CHART_YTITLE,
		MODIFY_CHART_LEGEND
	}

	public enum CHART_LEGEND {
		CHART_LEGEND_NONE,
		CHART_LEGEND_ON_LEFT,
		CHART_LEGEND_ON_TOP,
		CHART_LEGEND_ON_RIGHT,
		CHART_LEGEND_ON_BOTTOM
	}
	
	/**
	 * Each of the seven sub-type enums ends with SHEET_CHART_TYPE_UNKNOWN, so that constant's
	 * ordinal equals the count of named sub-types before it, e.g. 4 for surface.
	 */
	public enum SHEET_SURFACE_SUB_CHART_TYPE {
		SHEET_CHART_3D_SURFACE,
		SHEET_CHART_3D_WIRE_SURFACE,
		SHEET_CHART_CONTOUR,
		SHEET_CHART_WIRE_CONTOUR,
		SHEET_CHART_TYPE_UNKNOWN
	}
	
	public enum SHEET_RADAR_SUB_CHART_TYPE {
		SHEET_CHART_RADAR,
		SHEET_CHART_MARKER_RADAR,
		SHEET_CHART_FILLED_RADAR,
		SHEET_CHART_TYPE_UNKNOWN
	}

	public enum SHEET_AREA_SUB_CHART_TYPE {
		SHEET_CHART_AREA,
		SHEET_CHART_STACKED_AREA,
		SHEET_CHART_PERCENT_AREA,
		SHEET_CHART_3D_AREA,
		SHEET_CHART_3D_STACKED_AREA,
		SHEET_CHART_TYPE_UNKNOWN
	}

	public enum SHEET_BAR_SUB_CHART_TYPE {
		SHEET_CHART_CLUSTERD_BAR,
		SHEET_CHART_STACKED_BAR,
		SHEET_CHART_PERCENT_BAR,
		SHEET_CHART_3D_CLUSTERD_BAR,
		SHEET_CHART_3D_STACKED_BAR,
		SHEET_CHART_3D_PERCENT_BAR,
		SHEET_CHART_TYPE_UNKNOWN
	}
	
	public enum SHEET_PIE_SUB_CHART_TYPE {
		SHEET_CHART_PIE,
		SHEET_CHART_3D_PIE,
		SHEET_CHART_TYPE_UNKNOWN
	}

	public enum SHEET_LINE_SUB_CHART_TYPE {
		SHEET_CHART_LINE_WITH_MARKERS,
		SHEET_CHART_STACKED_LINE,
		SHEET_CHART_STACKED_LINE_WITH_MARKERS,
		SHEET_CHART_3D_LINE,
		SHEET_CHART_TYPE_UNKNOWN
	}
	
	public enum SHEET_COLUMN_SUB_CHART_TYPE
	{
		SHEET_CHART_CLUSTERD_COLUMN,
		SHEET_CHART_STACKED_COLUMN,
		SHEET_CHART_PERCENT_COLUMN,
		SHEET_CHART_3D_CLUSTERD_COLUMN,
		SHEET_CHART_3D_STACKED_COLUMN,
		SHEET_CHART_3D_PERCENT_COLUMN,
		SHEET_CHART_3D_COLUMN,
		SHEET_CHART_TYPE_UNKNOWN
	}
	
	public enum SHEET_CHART_TYPE
	{
		SHEET_CHART_TYPE_COLUMN,	
		SHEET_CHART_TYPE_BAR,
		SHEET_CHART_TYPE_PIE,
		SHEET_CHART_TYPE_LINE,
		SHEET_CHART_TYPE_SCATTER,
		SHEET_CHART_TYPE_AREA,
		SHEET_CHART_TYPE_DOUGHNUT,
		SHEET_CHART_TYPE_RADAR,
		SHEET_CHART_TYPE_SURFACE,
		SHEET_CHART_TYPE_UNKNOWN
	}
	
	/**
	 * This and the other holders are inner, not static, classes, so creating one needs an
	 * enclosing ChartAPI, e.g. getInstance().new ChartCellArray().
	 */
	public class ChartCellArray {
		public int count;
		public char separator;
		/**
		 * All six arrays get five slots when the holder is created, so an index above 4 throws
		 * ArrayIndexOutOfBoundsException. count is a separate field that nothing here ties to the
		 * array lengths.
		 */
		public char[] symbols = new char[5];
		public int[] widths = new int[5];
		public int[] heights = new int[5];
		public char[] markers  = new char[5];
		public double[] values = new double[5];
		public int[] colors = new int[5];
	}
	
	public class ChartBounds {
		public int left;
		public int top;
		public int right;
		public int bottom;
		public int boundsWidth;
		public int boundsHeight;
		public int padding;
	}
		
	public class ChartTitleData {
		/**
		 * Six slots, each null until something fills it.
		 */
		public String[] texts = new String[6];
		public float fontSize;
	}
	
	public class ChartIndexRange {
		public int startIndex;
		public int[] indices;
	}	

	public class ChartOptionSet {
		/**
		 * styleSet and the four strings are non-null from the start, so readers need no null check
		 * unless something later assigns null.
		 */
		public CellRange styleSet = new CellRange();
		public int originX;
		public int originY;
		public int width;
		public int height;
		public int depth;
		public String xTitle = "";
		public String yTitle = "";
		public String title = "";
		public String legendText = "";
		public boolean visible;
		public boolean enabled;
	}	
		
	public class ChartLayoutOptions {
		public int layoutType;
		public int rowCount;
		public int columnCount;
		/**
		 * Unlike ChartOptionSet, the arrays and strings here stay null until set.
		 */
		public String[] categoryNames;
		public String[] seriesNames;
		public boolean smooth;
		public boolean visible;
		public boolean showAxis;
		public boolean showGrid;
		public boolean showTitle;
		public boolean showLegend;
		public boolean stacked;
		public String fontName;
		public int barWidth;
		public int gapWidth;
		public int overlap;
		public int labelAngle;
		public String note;
		public int dataLabelMode;
		public String numberFormat;
	}
	
	public class CellEditList {
		/**
		 * The list is created with the holder and starts empty.
		 */
		public ArrayList<EV.CHART_BWP_CELL_EDIT_DATA> cellEdits = new ArrayList<EV.CHART_BWP_CELL_EDIT_DATA>();	
	}
			
	public abstract void reset();
		
	public abstract ChartCellArray getCellArray();

	public abstract ChartBounds getBounds();
	
	public abstract ChartTitleData getTitleData();
	
	public abstract String[] getUseFontNames();
	
	public abstract EV.CHART_DATA getChartData(boolean flag);
	
	public abstract String[] getCellTexts(int row, int col);
	
	public abstract int getValueAt(int type, int row, int col);
	
	public abstract int getSeriesCount();
	
	public abstract ChartIndexRange getIndexRange();
	
	public abstract ChartOptionSet getOptions(boolean enabled);
	
	public abstract int getLegendPosition(boolean visible);
	
	public abstract ChartLayoutOptions getLayoutOptions();
	
	public abstract boolean isModified();
	
	public abstract void commitChanges();
	
	public abstract void modifyText(ChartModifyType type, String str);
	
	public abstract void invalidate();
	
	public abstract void setCellText(int row, int col, String text);
	
	public abstract void selectRange(int row, int col);
	
	public abstract void setValueByName(String str, float value);
	
	public abstract void setSeriesVisible(int index, boolean visible);
	
	public abstract void setChartType(int type);
	
	public abstract void setLegendPosition(int type);
	
	public abstract void setTitle(String str);
	
	public abstract void setAutoScale(boolean auto);
	
	public abstract void setSeriesRange(int range, int enabled);
	
	public abstract void setLabelRange(int range, int enabled);
		
	public abstract void setDataLabelVisible(int type, boolean visible);
	
	public abstract void setGridlines(boolean visible);
	
	public abstract void setLegendVisible(boolean visible);
	
	public abstract void setBorderVisible(boolean visible);
	
	public abstract void setPlotArea(int x, int y);
	
	public abstract void setStyle(int styleIndex);

	public abstract void setInverted(boolean inverted);
	
	public abstract void setSeriesFlag(int index, boolean value);
			
	public abstract void setColorAt(int seriesIndex, int pointIndex, int colorIndex);
		
	public abstract void setAnimated(boolean type);	

	// ---- the names the editors call these by ----
	public void setChartTitle(String title) { setTitle(title); }
	/**
	 * setChartTitle and setAxisTitle add no logic of their own, so any change to setTitle or
	 * modifyText in the subclass changes them too.
	 */
	public void setAxisTitle(ChartModifyType type, String title) { modifyText(type, title); }
	/** Starts the data-range edit (the range-modify call) or ends it (reset). */
	public void setDataRangeSelecting(boolean on) { if (on) setAnimated(true); else reset(); }
}
