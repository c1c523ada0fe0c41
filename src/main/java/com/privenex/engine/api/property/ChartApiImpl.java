/*
 * Adapts the chart engine to the ChartAPI surface, working through the inherited evInterface. The
 * getters fetch an engine struct and copy its fields into holder objects that the instance owns
 * and reuses. Because the holders are shared, each call overwrites whatever an earlier caller got
 * back. Most setters forward to one of four helper objects or straight to evInterface. Cell edits
 * take two steps: setCellText queues them in a buffer, and invalidate sends the whole batch. Many
 * of the generic object setters are empty, and the matching getters return fixed 0 or null.
 */
package com.privenex.engine.api.property;

import app.sheet.engine.CellRange;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

class ChartApiImpl extends ChartAPI {
    /**
     * Helper objects that take the forwarded setter calls. Each is built once per instance and
     * reused for every call.
     */
    private ChartSeriesSetter elementSetter = new ChartSeriesSetter();
    private ChartPropertySetter typeModifier = new ChartPropertySetter();
    private ChartFormatter axisSetter = new ChartFormatter();
    private ChartStyleSetter rangeSetter = new ChartStyleSetter();
    /**
     * Result holders. They are filled in place and returned by the getters, so each later call to
     * the same getter mutates an object that a caller may still hold.
     */
    private ChartLayoutOptions basicInfo = new ChartLayoutOptions();
    private ChartOptionSet dataInfo = new ChartOptionSet();
    private ChartBounds dataLabelInfo = new ChartBounds();
    private ChartCellArray axesInfo = new ChartCellArray();
    private ChartTitleData fontInfo = new ChartTitleData();
    private ChartIndexRange styleListInfo = new ChartIndexRange();
    private ObjectAligner objectAligner = new ObjectAligner();
    /**
     * Queues cell edits from setCellText until invalidate sends them to the engine and replaces
     * the list with an empty one.
     */
    private CellEditList bwpBuffer = new CellEditList();

    @Override
    public void setLocked(boolean locked) {
        // Turns the boolean into the 1 or 0 flag that ISetMultiSelect takes.
        if (locked) {
            this.evInterface.ISetMultiSelect(1);
        } else {
            this.evInterface.ISetMultiSelect(0);
        }
    }

    @Override
    public void reset() {
        // The range edit is ended only when getDocTypeCode() reports 2. Otherwise this call does
        // nothing.
        if (getDocTypeCode() == 2) {
            this.evInterface.IChartDataRangeEnd();
        }
    }

    @Override
    public ChartCellArray getCellArray() {
        // Each call fetches a fresh axes struct and copies its eight fields into axesInfo. The
        // holder's field names differ from the struct's: nChart goes into count, and
        // bHasMinusValue goes into separator.
        EV.CHART_AXES axes = this.evInterface.IGetChartAxesInfo();
        axesInfo.count = axes.nChart;
        axesInfo.symbols = axes.bExistAxes;
        axesInfo.widths = axes.bAxesInfo;
        axesInfo.heights = axes.nAlignment;
        axesInfo.markers = axes.bScaleInfo;
        axesInfo.values = axes.dLogBase;
        axesInfo.colors = axes.nUnitIndex;
        axesInfo.separator = axes.bHasMinusValue;
        return axesInfo;
    }

    @Override
    public ChartBounds getBounds() {
        // Uses the same copy pattern. The seven data-label fields land in the bounds holder in
        // order, from nFlag into left through nShowOption into padding.
        EV.CHART_DATALABEL datalabel = this.evInterface.IGetChartDataLabelInfo();
        dataLabelInfo.left = datalabel.nFlag;
        dataLabelInfo.top = datalabel.nLabelPos;
        dataLabelInfo.right = datalabel.bEnableNumFmt;
        dataLabelInfo.bottom = datalabel.nDecPlaces;
        dataLabelInfo.boundsWidth = datalabel.nNegativeType;
        dataLabelInfo.boundsHeight = datalabel.nSeperatePos;
        dataLabelInfo.padding = datalabel.nShowOption;
        return dataLabelInfo;
    }

    @Override
    public ChartTitleData getTitleData() {
        // Only fName and fRatio are read from the font struct. fRatio is stored as fontSize
        // without conversion.
        EV.CHART_FONT font = this.evInterface.IGetChartFontData();

        // Every slot gets the same font name
        for (int i = 0; i < fontInfo.texts.length; i++) {
            fontInfo.texts[i] = font.fName;
        }

        fontInfo.fontSize = font.fRatio;
        return fontInfo;
    }

    @Override
    public String[] getUseFontNames() {
        return this.evInterface.IGetUseFontNames();
    }

    @Override
    public EV.CHART_DATA getChartData(boolean something) {
        // The flag is passed straight to IGetChartInfo. getOptions sends it through the same call,
        // and getLayoutOptions always sends true.
        return this.evInterface.IGetChartInfo(something);
    }

    @Override
    public String[] getCellTexts(int bundleNum, int valueIndex) {
        // The cell list arrives as one tab-separated string, so "a\tb\tc" yields three entries. As
        // a side effect the array is stored in basicInfo.categoryNames, which the next
        // getLayoutOptions result carries. A null string returns null and leaves categoryNames
        // unchanged.
        String dataStr = this.evInterface.IGetChartRawData(bundleNum, valueIndex).strCellDataList;
        String[] strArray = null;
        if (dataStr != null) {
            strArray = dataStr.split("\t");
            basicInfo.categoryNames = strArray;
        }
        return strArray;
    }

    @Override
    public int getValueAt(int idx0, int idx1, int idx2) {
        // Forwards all three indices to rangeSetter.generateThumbnail and returns the first index
        // unchanged. For example, getValueAt(3, 1, 2) returns 3.
        rangeSetter.generateThumbnail(idx0, idx1, idx2);
        return idx0;
    }

    @Override
    public int getSeriesCount() {
        return this.evInterface.IGetChartStyleInfo();
    }

    @Override
    public ChartIndexRange getIndexRange() {
        EV.CHART_STYLE_LIST_INFO infor = this.evInterface.IGetChartStyleListInfo();
        // The style count is stored in startIndex and the style list in indices.
        styleListInfo.startIndex = infor.nChartStyleCnt;
        styleListInfo.indices = infor.nChartStyleList;
        return styleListInfo;
    }

    @Override
    public ChartOptionSet getOptions(boolean val) {
        // nMainType is copied into originX and nSubType into originY. getLegendPosition reads
        // these two fields back as the main and sub chart type codes.
        EV.CHART_DATA data = this.evInterface.IGetChartInfo(val);
        dataInfo.originX = data.nMainType;
        dataInfo.originY = data.nSubType;
        // A new CellRange is created on every call. A range taken from an earlier result keeps its
        // values, but the holder's styleSet now points to the new object.
        dataInfo.styleSet = new CellRange();
        dataInfo.styleSet.startRow = data.tRange.nRow1;
        dataInfo.styleSet.startCol = data.tRange.nCol1;
        dataInfo.styleSet.endRow = data.tRange.nRow2;
        dataInfo.styleSet.endCol = data.tRange.nCol2;
        dataInfo.styleSet.left = data.tRange.nLeft;
        dataInfo.styleSet.top = data.tRange.nTop;
        dataInfo.styleSet.right = data.tRange.nRight;
        dataInfo.styleSet.bottom = data.tRange.nBottom;
        dataInfo.title = data.szRange;
        dataInfo.width = data.bSeriesInRows;
        dataInfo.xTitle = data.szTitle;
        dataInfo.yTitle = data.szXAxisTitle;
        dataInfo.legendText = data.szYAxisTitle;
        dataInfo.height = data.nLegend;
        dataInfo.depth = data.nStyleID;
        // The engine's int flags become booleans: any nonzero value is true.
        dataInfo.visible = data.bExternData != 0;
        dataInfo.enabled = data.bPlotVisOnly != 0;
        return dataInfo;
    }

    @Override
    public int getLegendPosition(boolean flag) {
        // getOptions returns the shared dataInfo holder, so this call also refreshes that holder
        // for any other reader.
        ChartOptionSet getOptions = this.getOptions(flag);
        if (getOptions == null) {
            return -1;
        } else {
            // Every sub type starts as UNKNOWN. Only the one that belongs to the decoded main type
            // can be set below.
            SHEET_CHART_TYPE type = SHEET_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
            SHEET_COLUMN_SUB_CHART_TYPE columnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
            SHEET_LINE_SUB_CHART_TYPE lineType = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
            SHEET_PIE_SUB_CHART_TYPE pieType = SHEET_PIE_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
            SHEET_BAR_SUB_CHART_TYPE barType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
            SHEET_AREA_SUB_CHART_TYPE areaType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
            SHEET_RADAR_SUB_CHART_TYPE radarType = SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
            SHEET_SURFACE_SUB_CHART_TYPE surfaceType = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
            // The first pass decodes originX (0 to 8) into a main type and originY into that
            // type's sub type. A sub code with no case leaves the sub type UNKNOWN.
            switch (getOptions.originX) {
                case 0:
                    type = SHEET_CHART_TYPE.SHEET_CHART_TYPE_COLUMN;
                    switch (getOptions.originY) {
                        case 1:
                            columnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_CLUSTERD_COLUMN;
                            break;
                        case 2:
                            columnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_STACKED_COLUMN;
                            break;
                        case 3:
                            columnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_PERCENT_COLUMN;
                            break;
                        case 4:
                            columnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_CLUSTERD_COLUMN;
                            break;
                        case 5:
                            columnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_STACKED_COLUMN;
                            break;
                        case 6:
                            columnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_PERCENT_COLUMN;
                            break;
                        case 7:
                            columnType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_COLUMN;
                    }
                    break;
                case 1:
                    type = SHEET_CHART_TYPE.SHEET_CHART_TYPE_BAR;
                    switch (getOptions.originY) {
                        case 1:
                            barType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_CLUSTERD_BAR;
                            break;
                        case 2:
                            barType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_STACKED_BAR;
                            break;
                        case 3:
                            barType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_PERCENT_BAR;
                            break;
                        case 4:
                            barType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_3D_CLUSTERD_BAR;
                            break;
                        case 5:
                            barType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_3D_STACKED_BAR;
                            break;
                        case 6:
                            barType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_3D_PERCENT_BAR;
                    }
                    break;
                case 2:
                    type = SHEET_CHART_TYPE.SHEET_CHART_TYPE_PIE;
                    switch (getOptions.originY) {
                        case 1:
                            pieType = SHEET_PIE_SUB_CHART_TYPE.SHEET_CHART_PIE;
                            break;
                        case 2:
                            pieType = SHEET_PIE_SUB_CHART_TYPE.SHEET_CHART_3D_PIE;
                    }
                    break;
                case 3:
                    type = SHEET_CHART_TYPE.SHEET_CHART_TYPE_LINE;
                    // For line charts only sub codes 4 to 7 are decoded. Sub code 1, for example,
                    // stays UNKNOWN and the method returns -1.
                    switch (getOptions.originY) {
                        case 4:
                            lineType = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_LINE_WITH_MARKERS;
                            break;
                        case 5:
                            lineType = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_STACKED_LINE;
                            break;
                        case 6:
                            lineType = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_STACKED_LINE_WITH_MARKERS;
                            break;
                        case 7:
                            lineType = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_3D_LINE;
                    }
                    break;
                case 4:
                    // Scatter and doughnut have no sub type switch, so any originY gives the same
                    // code for them.
                    type = SHEET_CHART_TYPE.SHEET_CHART_TYPE_SCATTER;
                    break;
                case 5:
                    type = SHEET_CHART_TYPE.SHEET_CHART_TYPE_AREA;
                    switch (getOptions.originY) {
                        case 1:
                            areaType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_AREA;
                            break;
                        case 2:
                            areaType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_STACKED_AREA;
                            break;
                        case 3:
                            areaType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_PERCENT_AREA;
                            break;
                        case 4:
                            areaType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_3D_AREA;
                            break;
                        case 5:
                            areaType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_3D_STACKED_AREA;
                    }
                    break;
                case 6:
                    type = SHEET_CHART_TYPE.SHEET_CHART_TYPE_DOUGHNUT;
                    break;
                case 7:
                    type = SHEET_CHART_TYPE.SHEET_CHART_TYPE_RADAR;
                    switch (getOptions.originY) {
                        case 1:
                            radarType = SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_RADAR;
                            break;
                        case 2:
                            radarType = SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_MARKER_RADAR;
                            break;
                        case 3:
                            radarType = SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_FILLED_RADAR;
                    }
                    break;
                case 8:
                    type = SHEET_CHART_TYPE.SHEET_CHART_TYPE_SURFACE;
                    switch (getOptions.originY) {
                        case 1:
                            surfaceType = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_3D_SURFACE;
                            break;
                        case 2:
                            surfaceType = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_3D_WIRE_SURFACE;
                            break;
                        case 3:
                            surfaceType = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_CONTOUR;
                            break;
                        case 4:
                            surfaceType = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_WIRE_CONTOUR;
                    }
            }
            int direction = -1;
            switch (type) {
                case SHEET_CHART_TYPE_BAR:
                    switch (barType) {
                        case SHEET_CHART_CLUSTERD_BAR:
                            direction = 7;
                            break;
                        case SHEET_CHART_STACKED_BAR:
                            direction = 8;
                            break;
                        case SHEET_CHART_PERCENT_BAR:
                            direction = 9;
                            break;
                        case SHEET_CHART_3D_CLUSTERD_BAR:
                            direction = 10;
                            break;
                        case SHEET_CHART_3D_STACKED_BAR:
                            direction = 11;
                            break;
                        case SHEET_CHART_3D_PERCENT_BAR:
                            direction = 12;
                    }
                    // Each main type branch except area returns here. Area breaks out of the
                    // switch and returns at the end.
                    return direction;
                case SHEET_CHART_TYPE_DOUGHNUT:
                    direction = 19;
                    return direction;
                case SHEET_CHART_TYPE_COLUMN:
                    switch (columnType) {
                        case SHEET_CHART_CLUSTERD_COLUMN:
                            direction = 0;
                            break;
                        case SHEET_CHART_STACKED_COLUMN:
                            direction = 1;
                            break;
                        case SHEET_CHART_PERCENT_COLUMN:
                            direction = 2;
                            break;
                        case SHEET_CHART_3D_CLUSTERD_COLUMN:
                            direction = 3;
                            break;
                        case SHEET_CHART_3D_STACKED_COLUMN:
                            direction = 4;
                            break;
                        case SHEET_CHART_3D_PERCENT_COLUMN:
                            direction = 5;
                            break;
                        case SHEET_CHART_3D_COLUMN:
                            direction = 6;
                    }
                    return direction;
                case SHEET_CHART_TYPE_LINE:
                    switch (lineType) {
                        case SHEET_CHART_LINE_WITH_MARKERS:
                            direction = 31;
                            break;
                        case SHEET_CHART_STACKED_LINE:
                            direction = 32;
                            break;
                        case SHEET_CHART_STACKED_LINE_WITH_MARKERS:
                            direction = 33;
                            break;
                        case SHEET_CHART_3D_LINE:
                            direction = 34;
                    }
                    return direction;
                case SHEET_CHART_TYPE_PIE:
                    switch (pieType) {
                        case SHEET_CHART_PIE:
                            direction = 17;
                            break;
                        case SHEET_CHART_3D_PIE:
                            direction = 18;
                    }
                    return direction;
                case SHEET_CHART_TYPE_RADAR:
                    switch (radarType) {
                        case SHEET_CHART_RADAR:
                            direction = 28;
                            break;
                        case SHEET_CHART_MARKER_RADAR:
                            direction = 29;
                            break;
                        case SHEET_CHART_FILLED_RADAR:
                            direction = 30;
                    }
                    return direction;
                case SHEET_CHART_TYPE_SCATTER:
                    direction = 20;
                    return direction;
                case SHEET_CHART_TYPE_SURFACE:
                    switch (surfaceType) {
                        case SHEET_CHART_3D_SURFACE:
                            direction = 24;
                            break;
                        case SHEET_CHART_3D_WIRE_SURFACE:
                            direction = 25;
                            break;
                        case SHEET_CHART_CONTOUR:
                            direction = 26;
                            break;
                        case SHEET_CHART_WIRE_CONTOUR:
                            direction = 27;
                    }
                    return direction;
                // Area sub code 4 (3D area) gives 15. Sub code 3 decodes to the percent-area
                // constant, which has no case in this switch, so the method returns -1.
                case SHEET_CHART_TYPE_AREA:
                    switch (areaType) {
                        case SHEET_CHART_AREA:
                            direction = 13;
                            break;
                        case SHEET_CHART_STACKED_AREA:
                            direction = 14;
                            break;
                        case SHEET_CHART_3D_AREA:
                            direction = 15;
                            break;
                        case SHEET_CHART_3D_STACKED_AREA:
                            direction = 16;
                    }
                    break;
                // This branch is reached when originX is outside 0 to 8, because the type is still
                // UNKNOWN. An originX of 9 therefore returns 0, the same value as a clustered
                // column.
                default:
                    // Unknown main type falls back to the first entry
                    direction = 0;
            }

            return direction;
        }
    }

    @Override
    public ChartLayoutOptions getLayoutOptions() {
        EV.CHART_DATA data = this.evInterface.IGetChartInfo(true);
        EV.CHART_RAW_DATA_SIZE raw = this.evInterface.IGetChartRawDataSize();
        // seriesNames is cleared on every call, but categoryNames keeps whatever the last
        // successful getCellTexts stored.
        basicInfo.seriesNames = null;
        // rowCount is nRowCount plus nLTCol. For example, 10 and 2 give 12.
        basicInfo.rowCount = raw.nRowCount + raw.nLTCol;
        // This is an inclusive span, hence the +1. For example, nRBCol 5 and nLTCol 2 give
        // columnCount 4.
        basicInfo.columnCount = raw.nRBCol - raw.nLTCol + 1;
        basicInfo.layoutType = data.nMainType;
        // bSeriesInRows is stored raw here and again as a boolean in showGrid below.
        basicInfo.dataLabelMode = data.bSeriesInRows;
        // Null titles become empty strings, so fontName, numberFormat and note are never null
        // after this method.
        if (data.szTitle != null) {
            basicInfo.fontName = data.szTitle;
        } else {
            basicInfo.fontName = "";
        }

        if (data.szXAxisTitle != null) {
            basicInfo.numberFormat = data.szXAxisTitle;
        } else {
            basicInfo.numberFormat = "";
        }

        if (data.szYAxisTitle != null) {
            basicInfo.note = data.szYAxisTitle;
        } else {
            basicInfo.note = "";
        }

        basicInfo.barWidth = data.nLegend;
        basicInfo.overlap = data.nSubType;
        basicInfo.labelAngle = data.nStyleID;
        basicInfo.showLegend = data.bPlotVisOnly != 0;
        basicInfo.showGrid = data.bSeriesInRows != 0;
        basicInfo.showAxis = data.bPlaceHolder != 0;
        basicInfo.smooth = data.bTitleOverlay != 0;
        return basicInfo;
    }

    @Override
    public boolean isModified() {
        // Delegates to elementSetter. Whatever it reports is returned unchanged.
        return this.elementSetter.isChartVisible();
    }

    @Override
    public void commitChanges() {
        this.elementSetter.switchRowColumn();
    }

    @Override
    public void modifyText(ChartModifyType type, String text) {
        this.typeModifier.setAxisTitle(type, text);
    }

    @Override
    public void invalidate() {
        // Fetches the batch struct from the engine singleton and fills pDataArray with the queued
        // edits in insertion order. It then sends the batch with IChartBWPSetValueEx. An empty
        // queue sends a zero-length array.
        EV.CHART_BWP_SET_VALUE bwpSetValue = EvInterface.getInterface().EV().getChartBwpSetValue();
        bwpSetValue.pDataArray = this.bwpBuffer.cellEdits.toArray(new EV.CHART_BWP_CELL_EDIT_DATA[0]);
        this.evInterface.IChartBWPSetValueEx(bwpSetValue);
        // A fresh list replaces the sent one, so the next invalidate does not resend these edits.
        this.bwpBuffer.cellEdits = new ArrayList<>();
    }

    @Override
    public void setCellText(int row, int col, String text) {
        // Each call creates a new edit object and appends it. Two edits to the same cell are both
        // queued and sent in order.
        EV.CHART_BWP_CELL_EDIT_DATA data = EvInterface.getInterface().EV().getChartBwpCellEditData();
        data.nCol = col;
        data.nRow = row;
        data.szValue = text;
        this.bwpBuffer.cellEdits.add(data);
    }

    @Override
    public void selectRange(int col, int row) {
        // Arguments go to axisSetter.setDataLabelPosition in the same col, row order.
        this.axisSetter.setDataLabelPosition(col, row);
    }

    @Override
    public void setValueByName(String name, float value) {
        this.axisSetter.setChartFont(name, value);
    }

    /**
     * This setter and the other generic object setters below without a body accept the call and
     * change nothing.
     */
    @Override
    public void setOpacity(int opacity) {
    }

    @Override
    public void setOffsetX(int offsetX) {
    }

    @Override
    public void setLockAspect(boolean lockAspect) {
    }

    @Override
    public void setOffsetY(int offsetY) {
    }

    @Override
    public void setOrder(ObjectAPI.ObjectOrder order) {
    }

    @Override
    public void setRotation(int rotation) {
    }

    @Override
    public ObjectAPI.Object3dFormat get3dFormat() {
        // These object getters return fixed values (null, 0 or 0.0F), so callers must handle a
        // null result.
        return null;
    }

    @Override
    public void set3dFormat(ObjectAPI.Object3dFormat format) {
    }

    @Override
    public ObjectAPI.Object3dRotation get3dRotation() {
        return null;
    }

    @Override
    public void set3dRotation(ObjectAPI.Object3dRotation rotation) {
    }

    @Override
    public void setReflection(ObjectAPI.ObjectReflection reflection) {
    }

    @Override
    public void setShadow(ObjectAPI.ObjectShadow shadow) {
    }

    @Override
    public void setSizeLocked(int width, int height, boolean locked) {
    }

    @Override
    public void setBorderWidth(int width) {
    }

    @Override
    public void setAlign(ObjectAPI.ObjectAlign align) {
        // setAlign is the one generic object setter that does work: it forwards the alignment to
        // objectAligner.
        this.objectAligner.applyAlign(align);
    }

    @Override
    public void setSize(int width, int height) {
    }

    @Override
    public void setFlip(int flip) {
    }

    @Override
    public void setLayerIndex(int index) {
    }

    @Override
    public void setHandle(long handle) {
    }

    @Override
    public void setDataSize(long size) {
    }

    @Override
    public void setPosition(int x, int y) {
    }

    @Override
    public void setCornerRadius(int radius) {
    }

    @Override
    public void setTextWrap(ObjectAPI.ObjectTextWrap wrap) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public float getAlpha() {
        return 0.0F;
    }

    @Override
    public long getHandle() {
        return 0L;
    }

    @Override
    public ObjectAPI.ObjectFillSelector getFillType() {
        return null;
    }

    @Override
    public ObjectAPI.ObjectGeometry getGeometry() {
        return null;
    }

    @Override
    public int getOrderIndex() {
        return 0;
    }

    @Override
    public ObjectAPI.ObjectAngleInfo getAngleInfo() {
        return null;
    }

    @Override
    public ObjectAPI.ObjectReflection getReflection() {
        return null;
    }

    @Override
    public ObjectAPI.ObjectShadow getShadow() {
        return null;
    }

    @Override
    public void setColorAt(int col, int row, int color) {
        // Forwards col, row and color in that order to axisSetter.setDataLabelFormat.
        this.axisSetter.setDataLabelFormat(col, row, color);
    }

    @Override
    public void setAnimated(boolean animate) {
        // The same getDocTypeCode() == 2 gate as in reset, so modifying the range has no effect in
        // any other mode.
        if (getDocTypeCode() == 2) {
            this.evInterface.IChartDataRangeModify(animate);
        }
    }

    @Override
    public boolean isVisible() {
        // The result is the engine's report of whether a sheet object is clicked.
        return this.evInterface.ISheetIsObjClicked();
    }

    @Override
    public void setSeriesRange(int start, int end) {
        // The third argument is the inverse of the gate used in reset and setAnimated. It is true
        // whenever getDocTypeCode() is not 2.
        this.elementSetter.setChartType(start, end, getDocTypeCode() != 2);
    }

    @Override
    public void setLabelRange(int start, int end) {
        // The start and end values are passed to typeModifier.setSlopeDirection unchanged.
        this.typeModifier.setSlopeDirection(start, end);
    }

    @Override
    public void setDataLabelVisible(int col, boolean visible) {
        // The option flag setters each forward to a numbered bit setter on typeModifier. Data
        // labels use bit 3 with a column, gridlines bit 2, legend bit 1, border bit 6 and the
        // series flag bit 4.
        this.typeModifier.setOptionBit3(col, visible);
    }

    @Override
    public void setGridlines(boolean visible) {
        this.typeModifier.setOptionBit2(visible);
    }

    @Override
    public void setLegendVisible(boolean visible) {
        this.typeModifier.setOptionBit1(visible);
    }

    @Override
    public void setBorderVisible(boolean visible) {
        this.typeModifier.setOptionBit6(visible);
    }

    @Override
    public void setPlotArea(int first, int second) {
        // Both ints go to typeModifier.setDataLabelPosition in the same order.
        this.typeModifier.setDataLabelPosition(first, second);
    }

    @Override
    public void setStyle(int style) {
        // The style value is passed to typeModifier.setLegendPosition.
        this.typeModifier.setLegendPosition(style);
    }

    @Override
    public void setInverted(boolean inverted) {
        // The inverted flag goes to typeModifier.setSeriesBit2.
        this.typeModifier.setSeriesBit2(inverted);
    }

    @Override
    public void setSeriesFlag(int idx, boolean value) {
        this.typeModifier.setOptionBit4(idx, value);
    }

    @Override
    public void setTitle(String label) {
        // The label is handed to typeModifier.setChartTitle as given, including null.
        this.typeModifier.setChartTitle(label);
    }

    @Override
    public void setAutoScale(boolean autoScale) {
        // The autoScale flag is forwarded as elementSetter's plot visibility.
        this.elementSetter.setPlotVisible(autoScale);
    }

    @Override
    public void setSeriesVisible(int idx, boolean visible) {
        // The series index and flag go to axisSetter.setChartBorder.
        this.axisSetter.setChartBorder(idx, visible);
    }

    @Override
    public void setChartType(int type) {
        // The type code is passed to axisSetter.setDataLabelValue.
        this.axisSetter.setDataLabelValue(type);
    }

    @Override
    public void setLegendPosition(int position) {
        // The position value is handed to rangeSetter.setChartStyle.
        this.rangeSetter.setChartStyle(position);
    }
}
