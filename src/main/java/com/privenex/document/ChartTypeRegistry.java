package com.privenex.document;

import java.util.ArrayList;

/**
 * The 35 chart kinds of the chart panel, in the order of its icons: engine chart type (column 0,
 * bar 1, pie 2, line 3, area 5, radar 7, surface 8, stock 12) and 1-based subtype.
 */
public class ChartTypeRegistry {

    public static class ChartTypeEntry {
        public final int chartIndex, chartType, subType, rowCount, columnCount;

        ChartTypeEntry(int chartIndex, int chartType, int subType) {
            this.chartIndex = chartIndex;
            this.chartType = chartType;
            this.subType = subType;
            this.rowCount = 0;
            this.columnCount = 0;
        }
    }

    private static final int[][] KINDS = { {0, 7}, {1, 6}, {2, 2}, {3, 4}, {5, 5}, {7, 3}, {8, 4}, {12, 4} };
    private static ChartTypeRegistry instance;
    private final ArrayList<ChartTypeEntry> entries = new ArrayList<>();

    private ChartTypeRegistry() {
        for (int[] kind : KINDS)
            for (int sub = 1; sub <= kind[1]; sub++)
                entries.add(new ChartTypeEntry(entries.size(), kind[0], sub));
    }

    public static synchronized ChartTypeRegistry getInstance() {
        if (instance == null)
            instance = new ChartTypeRegistry();
        return instance;
    }

    public ChartTypeEntry getEntryAt(int index) {
        return entries.get(index % entries.size());
    }

    /** The entry of an engine chart type and subtype, or null. */
    public ChartTypeEntry findEntry(int chartType, int subType) {
        for (ChartTypeEntry e : entries)
            if (e.chartType == chartType && e.subType == subType)
                return e;
        return null;
    }

    /** The icon slot of an entry within one orientation's half of the panel. */
    public int getSlotIndex(int chartIndex) {
        return chartIndex % entries.size();
    }
}
