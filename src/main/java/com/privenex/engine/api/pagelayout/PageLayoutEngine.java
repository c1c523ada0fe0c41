package com.privenex.engine.api.pagelayout;

import app.externalapi.DocTypeResolver;

/**
 * Paper layout of the open document in the engine's terms (twips). getInstance always returns the
 * one instance; getPageLayoutInfo hands out a copy, which setPageLayoutInfo writes back.
 */
public class PageLayoutEngine extends DocTypeResolver {

    private static PageLayoutEngine instance;

    public static synchronized PageLayoutEngine getInstance() {
        if (instance == null) instance = new PageLayoutEngine();
        return instance;
    }

    private final PageLayoutInfo current = new PageLayoutInfo();
    private int sectionCount;
    private int divideType;

    PageLayoutEngine() {}

    public PageLayoutInfo getPageLayoutInfo() { return current.copy(); }

    /** Takes the layout over and marks the document modified. */
    public void setPageLayoutInfo(int mask, PageLayoutInfo info) {
        current.set(info);
        current.paperMask = mask;
        evInterface.ISetForceDocumentModified(true);
    }

    public int getSectionCount() { return sectionCount; }

    /** A page or section divide of the given type; a section divide (8) adds a section. */
    public void setDivideType(int type) {
        divideType = type;
        if (type == 8) sectionCount++;
        evInterface.ISetForceDocumentModified(true);
    }

    public int getDivideType() { return divideType; }

    /** One paper layout: A4 portrait with one-inch margins until set. */
    public static class PageLayoutInfo {
        public int paperWidth = 11906;
        public int paperMargin;
        public int paperSize;
        public int direction;
        public int columnCount = 1;
        public int top = 1440, left = 1440, right = 1440, bottom = 1440;
        public int header = 851, footer = 992;
        public boolean equalWidth = true;
        public boolean columnBorder;
        public int columnBorderStyle;
        public int columnType;
        public int[] columnWidths = new int[10];
        public int[] columnSpaces = new int[10];
        public int pageApply;
        public int paperMask;

        void set(PageLayoutInfo o) {
            paperWidth = o.paperWidth; paperMargin = o.paperMargin; paperSize = o.paperSize; direction = o.direction;
            columnCount = o.columnCount; top = o.top; left = o.left; right = o.right; bottom = o.bottom;
            header = o.header; footer = o.footer; equalWidth = o.equalWidth; columnBorder = o.columnBorder;
            columnBorderStyle = o.columnBorderStyle; columnType = o.columnType; pageApply = o.pageApply; paperMask = o.paperMask;
            if (o.columnWidths != null) columnWidths = o.columnWidths.clone();
            if (o.columnSpaces != null) columnSpaces = o.columnSpaces.clone();
        }

        PageLayoutInfo copy() {
            PageLayoutInfo c = new PageLayoutInfo();
            c.set(this);
            return c;
        }
    }
}
