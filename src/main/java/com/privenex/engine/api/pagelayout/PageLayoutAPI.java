/*
 * Translates between the editors' field names and PageLayoutEngine's. Reads copy the engine's
 * layout copy field by field into a PageLayoutInfo. Writes start from a fresh engine copy,
 * overwrite the shared fields and store it back under the caller's mask. A nonzero page dividing
 * is applied last.
 */
package com.privenex.engine.api.pagelayout;

/**
 * Page layout as the editors pass it between screens (the layout screen's result extras), kept in
 * PageLayoutEngine. getInstance always returns the one instance.
 */
public class PageLayoutAPI {

    private static PageLayoutAPI instance;

    public static synchronized PageLayoutAPI getInstance() {
        if (instance == null) instance = new PageLayoutAPI();
        return instance;
    }

    PageLayoutAPI() {}

    /**
     * pageDividing and menuType are not filled and stay 0. The column arrays are those of the
     * engine's copy, not the engine's stored arrays.
     */
    public PageLayoutInfo getPageLayoutInfo() {
        PageLayoutEngine.PageLayoutInfo e = PageLayoutEngine.getInstance().getPageLayoutInfo();
        PageLayoutInfo i = new PageLayoutInfo();
        i.top = e.top; i.left = e.left; i.right = e.right; i.bottom = e.bottom;
        i.marginType = e.paperMargin; i.orientationType = e.direction; i.sizeType = e.paperSize;
        i.allPage = e.pageApply; i.mask = e.paperMask; i.column = e.columnCount; i.columnEqual = e.equalWidth;
        i.columnBorder = e.columnBorder; i.columnWidths = e.columnWidths; i.columnSpaces = e.columnSpaces;
        i.columnType = e.columnType;
        return i;
    }

    /** Writes the layout to the engine, then applies its page dividing when one was chosen. */
    public void setPageLayout(int mask, PageLayoutInfo i) {
        // Starting from the engine's current layout keeps the fields this class lacks, such as
        // paperWidth, header, footer and columnBorderStyle.
        PageLayoutEngine.PageLayoutInfo e = PageLayoutEngine.getInstance().getPageLayoutInfo();
        e.top = i.top; e.left = i.left; e.right = i.right; e.bottom = i.bottom;
        e.paperMargin = i.marginType; e.direction = i.orientationType; e.paperSize = i.sizeType;
        e.pageApply = i.allPage; e.columnCount = i.column; e.equalWidth = i.columnEqual;
        e.columnBorder = i.columnBorder; e.columnType = i.columnType;
        // A null array keeps the engine's current column widths or spaces.
        if (i.columnWidths != null) e.columnWidths = i.columnWidths;
        if (i.columnSpaces != null) e.columnSpaces = i.columnSpaces;
        // The mask argument becomes paperMask; i.mask is not written back.
        PageLayoutEngine.getInstance().setPageLayoutInfo(mask, e);
        // Zero means no dividing was chosen. A value of 8, for example, makes PageLayoutEngine add
        // a section.
        if (i.pageDividing != 0) applyLayout(i.pageDividing);
    }

    public void setDivideType(int type) { PageLayoutEngine.getInstance().setDivideType(type); }

    public void applyLayout(int pageDividing) { setDivideType(pageDividing); }

    public static class PageLayoutInfo {
        public int top, left, right, bottom;
        public int marginType, orientationType, sizeType;
        public int allPage, mask;
        public int column, columnType;
        public boolean columnEqual, columnBorder;
        public int[] columnWidths, columnSpaces;
        /**
         * menuType is neither read nor written by this class.
         */
        public int pageDividing, menuType;
    }
}
