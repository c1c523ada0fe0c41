/*
 * Defines the conditional-format facade: a lazily created shared instance plus plain data holders
 * for rules and their styles, icon sets, conditions, color scales, display, filter and option
 * settings. Callers get the facade through getInstance and pass an array of CFRule to setRules.
 * getRuleList returns the rules grouped in a CFSheetRules, and applyRules applies them to a
 * SheetCFData over a CellRange. The holder types are inner (non-static) classes with public
 * mutable fields, so each one must be created through an instance of the facade, for example
 * api.new CFRule().
 */
package com.privenex.engine.api.conditionalfomat;

import app.externalapi.DocTypeResolver;
import app.sheet.engine.CellRange;

public abstract class ConditionalFormatAPI extends DocTypeResolver implements CellRange.Option {

    /**
     * Volatile so that a thread reading a non-null value through the unsynchronized first check in
     * getInstance sees a fully constructed object.
     */
    private static volatile ConditionalFormatAPI instance = null;

    /**
     * Double-checked lazy creation: the second null test inside the class lock stops two threads
     * that both passed the first test from building two providers. Every call after the first
     * returns the same SheetCondFormatProvider.
     */
    public static ConditionalFormatAPI getInstance() {
        if (instance == null) {
            synchronized (ConditionalFormatAPI.class) {
                if (instance == null) {
                    instance = new SheetCondFormatProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private, so only classes in this package can subclass the facade; outside code has
     * to go through getInstance.
     */
    ConditionalFormatAPI() {
    }

    public abstract int getRuleCount();
    public abstract CFSheetRules getRuleList();
    public abstract void setRules(CFRule[] rules);
    public abstract void applyRules(SheetCFData data, CellRange range);

    /**
     * Color, number format and alignment codes start at 0 and the four trailing strings start
     * empty, while every other field keeps its Java default, so value1 to value4 are null until
     * set.
     */
    public class CFStyle {
        public int cfvoType1;
        public int cfvoType2;
        public int cfvoType3;
        public int cfvoType4;
        public int iconType;
        public boolean iconsetGte1;
        public boolean iconsetGte2;
        public boolean iconsetGte3;
        public boolean iconsetGte4;
        public boolean iconsetReverse;
        public boolean showValue;
        public String value1;
        public String value2;
        public String value3;
        public String value4;
        public int fontColor  = 0;
        public int fillColor  = 0;
        public int borderColor  = 0;
        public int numberFormat  = 0;
        public int alignment  = 0;
        public boolean bold;
        public boolean italic;
        public boolean underline;
        public boolean strikeout;
        public boolean wrapText;
        public boolean shrinkToFit;

        public String fontName = "";
        public String numberFormatCode = "";
        public String fontFamily = "";
        public String comment = "";
    }

    public class CFIconSet {
        public int axisColor;
        public int axisType;
        public int borderColor;
        public boolean drawBorder;
        public int fillColor;
        public boolean gradient;
        public int negativeAxisColor;
        public int negativeBorderColor;
        public int negativeFillColor;
        public boolean rtl;
        public boolean sameAsPositiveBorder;
        public boolean sameAsPositiveFill;
        public int iconSetType  = 0;
        public int thresholdCount  = 0;
        public int iconIndex  = 0;
        public int priority  = 0;
        public boolean showValue;
        public boolean reverseIcons;
        public boolean showIconOnly;
        public boolean percent;
        public int minValue  = 0;
        public int maxValue  = 0;
        public int midValue  = 0;
        public int minType  = 0;
        public int maxType  = 0;
        public String minFormula = "";
        public String maxFormula = "";
        public boolean stopIfTrue;
        public boolean isDataBar;
    }

    /**
     * The min, mid and max value strings are null until set, unlike formula1, formula2 and text,
     * which start empty; code reading them must allow for null.
     */
    public class CFCondition {
        public int maxColor;
        public int maxType;
        public String maxValue;
        public int midColor;
        public int midType;
        public String midValue;
        public int minColor;
        public int minType;
        public String minValue;
        public int type      = 0;
        public String formula1 = "";
        public String formula2 = "";
        public String text = "";
        public int operator  = 0;
        public int startRow  = 0;
        public int startCol  = 0;
        public int endRow  = 0;
        public int endCol  = 0;
    }

    /**
     * expression starts as null while colorFormula starts empty, so the two strings need different
     * empty checks.
     */
    public class CFColorScale {
        public String expression;
        public int borderColor;
        public int fillColor;
        public int textColor;
        public int maxIndex  = 0;
        public int midIndex  = 0;
        public int minIndex  = 0;
        public String colorFormula = "";
    }

    /**
     * Groups a condition, icon set and style without creating them, so all three fields are null
     * until assigned, unlike the parts that CFRule builds itself.
     */
    public class CFRuleSet {
        public CFCondition condition ;
        public CFIconSet iconSet;
        public CFStyle style;
    }

    /**
     * formula1, formula2 and timePeriod start as null, while displayText, tooltip and
     * displayFormat start empty.
     */
    public class CFDisplay {
        public int borderColor;
        public int fillColor;
        public String formula1;
        public String formula2;
        public int operatorType;
        public int textColor;
        public String timePeriod;
        public int left  = 0;
        public int top  = 0;
        public int right  = 0;
        public int bottom  = 0;
        public String displayText = "";
        public String tooltip = "";
        public String displayFormat = "";
    }

    public class CFFilter {
        public int borderColor;
        public boolean bottom;
        public int fillColor;
        public boolean percent;
        public int rank;
        public int textColor;
        public boolean enabled;
        public int groupId  = 0;
        public int kind  = 0;
        public boolean inverted;
        public int dxfIndex  = 0;
        public int filterPriority  = 0;
    }

    public class CFOption {
        public int borderColor;
        public boolean equalAverage;
        public int fillColor;
        public int stdDev;
        public int textColor;
        public int topN  = 0;
        public boolean rankPercent;
        public int dataBarMode  = 0;
        public int aboveAverage  = 0;
        public int optionValue  = 0;

        public boolean stopIfTrueOption ;
    }

    public class CFCellRef {
        public int borderColor;
        public int fillColor;
        public int textColor;
        public int sheetIndex  = 0;
        public int row  = 0;
        public int col  = 0;

    }

    /**
     * A new CFRule eagerly creates its CellRange and one of each part holder, so none of its part
     * fields is null, but the members inside ruleSet are. Because the part classes are inner
     * classes, these initializers bind them to the same facade instance that encloses the rule.
     */
    public class CFRule {
        public int index  = 0;
        public boolean enabled;
        public CellRange cellRef = new CellRange();
        public String name = "";

        public CFRuleSet ruleSet = new CFRuleSet();
        public CFDisplay display = new CFDisplay();
        public CFFilter filter = new CFFilter();
        public CFOption option = new CFOption();
        public CFCellRef cfCellRef = new CFCellRef();
        public CFColorScale colorScale = new CFColorScale();
    }

    /**
     * Container returned by getRuleList; rules starts as null rather than an empty array, so
     * readers must check it before iterating.
     */
    public class CFSheetRules {
        public int averageValue;
        public int deleteRuleIndex;
        public boolean displayRuleInfoByWholeSheet;
        public int editOption;
        public int listSize;
        public int sheetIndex  = 0;
        public float zoomRatio;
        public int rowCount  = 0;
        public int colCount  = 0;
        public boolean hasRules;
        public CFRule[] rules = null;
    }
}
