/*
 * Translates conditional-format rules between the app's CFRule model and the engine's
 * EV.SHEET_EDIT_C_F entries, reaching the engine through the inherited evInterface. getRuleList
 * fetches every entry with one IGetSheetEditCF call and copies each property block into a fresh
 * CFRule tree. It stores the result in the single cachedRules object, which each read refills and
 * returns. setRules runs the reverse copy through buildSheetEditCF and sends the whole array in
 * one ISetSheetEditCF call with edit option 2. applyRules turns a category/option pair from
 * SheetCFData into a preset index with mapRuleType, fills one entry with that preset's fixed
 * settings and sends it with edit option 1, 3 or 4. getRuleCount reads one engine flag and neither
 * uses nor changes the cache.
 */
package com.privenex.engine.api.conditionalfomat;

import app.core.util.DisplayUtil;
import app.sheet.engine.CellRange;
import com.privenex.office.evengine.EV;

/**
 * Moves conditional-format rules between CFRule objects and the engine's SHEET_EDIT_C_F entries
 * through evInterface. Reads fill cachedRules. Writes build entries and send them in one
 * ISetSheetEditCF call.
 */
class SheetCondFormatProvider extends ConditionalFormatAPI {
    /**
     * One instance lives as long as this provider. getRuleList overwrites its header fields and
     * replaces its rules array on each call, then returns this same reference. A caller that keeps
     * an earlier result will therefore see its header values change after the next read, although
     * a rules array it already holds is not refilled.
     */
    private CFSheetRules cachedRules = new CFSheetRules();

    /**
     * Copies every field of a CFRule into an engine entry, one property block at a time, using the
     * same block pairing that getRuleList uses when reading. setRules calls it once per rule. The
     * rule and each nested object it reads must be non-null: cellRef, ruleSet with condition,
     * iconSet and style, display, filter, option, cfCellRef and colorScale. The first access to a
     * missing one throws NullPointerException before anything reaches the engine.
     */
    private EV.SHEET_EDIT_C_F buildSheetEditCF(CFRule rule) {
        // The entry comes from getNewSheetCF, while newSheetEditCF and the null branch of
        // applyRules use getSheetEditCF. Each field assigned below takes the rule's value, and any
        // field of the entry not listed here keeps whatever the factory gave it.
        EV.SHEET_EDIT_C_F sheetEditCF = evInterface.EV().getNewSheetCF();

        // Both descriptions of the target range are copied: row1/col1 and row2/col2 first, then
        // left/top/right/bottom. The engine receives the range exactly as the CellRange holds it,
        // with no normalising, clamping or swapping of corners.
        sheetEditCF.tCFtargetRuleRange.nRow1 = rule.cellRef.row1;
        sheetEditCF.tCFtargetRuleRange.nCol1 = rule.cellRef.col1;
        sheetEditCF.tCFtargetRuleRange.nRow2 = rule.cellRef.row2;
        sheetEditCF.tCFtargetRuleRange.nCol2 = rule.cellRef.col2;

        sheetEditCF.tCFtargetRuleRange.nLeft = rule.cellRef.left;
        sheetEditCF.tCFtargetRuleRange.nTop = rule.cellRef.top;
        sheetEditCF.tCFtargetRuleRange.nRight = rule.cellRef.right;
        sheetEditCF.tCFtargetRuleRange.nBottom = rule.cellRef.bottom;

        // The rule's index field carries the engine rule type, enabled carries bStopIfTrue and
        // name carries pRangeText. getRuleList fills these three from the same engine fields, so a
        // rule that is read and written back keeps them unchanged.
        sheetEditCF.eRuleType = rule.index;
        sheetEditCF.bStopIfTrue = rule.enabled;
        sheetEditCF.pRangeText = rule.name;

        // ruleSet.condition supplies the colorScaleCustomAttr block: three value-object types,
        // three colours and three threshold strings, one each for min, mid and max.
        sheetEditCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = rule.ruleSet.condition.minType;
        sheetEditCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = rule.ruleSet.condition.midType;
        sheetEditCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = rule.ruleSet.condition.maxType;
        sheetEditCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = rule.ruleSet.condition.minColor;
        sheetEditCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = rule.ruleSet.condition.midColor;
        sheetEditCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = rule.ruleSet.condition.maxColor;
        sheetEditCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin = rule.ruleSet.condition.minValue;
        sheetEditCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = rule.ruleSet.condition.midValue;
        sheetEditCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax = rule.ruleSet.condition.maxValue;

        // ruleSet.iconSet supplies the databarCustomAttr block, including the negative fill,
        // border and axis colours and the two same-as-positive flags. This block has only min and
        // max thresholds, unlike the three-point block above.
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = rule.ruleSet.iconSet.minType;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = rule.ruleSet.iconSet.maxType;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.nFillColor = rule.ruleSet.iconSet.fillColor;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.nBorderColor = rule.ruleSet.iconSet.borderColor;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.bGradiant = rule.ruleSet.iconSet.gradient;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = rule.ruleSet.iconSet.drawBorder;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.bRTL = rule.ruleSet.iconSet.rtl;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.bShowValue = rule.ruleSet.iconSet.showValue;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = rule.ruleSet.iconSet.negativeFillColor;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = rule.ruleSet.iconSet.negativeBorderColor;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = rule.ruleSet.iconSet.negativeAxisColor;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.nAxisType = rule.ruleSet.iconSet.axisType;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.nAxisColor = rule.ruleSet.iconSet.axisColor;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = rule.ruleSet.iconSet.sameAsPositiveFill ;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = rule.ruleSet.iconSet.sameAsPositiveBorder;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMin = rule.ruleSet.iconSet.minValue;
        sheetEditCF.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMax = rule.ruleSet.iconSet.maxValue;

        // ruleSet.style supplies the iconsetCustomAttr block. Its four type, Gte-flag and value
        // slots are copied one to one, slot 1 to slot 1 and so on, plus the icon type, the reverse
        // flag and showValue.
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.nIconType = rule.ruleSet.style.iconType;
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = rule.ruleSet.style.cfvoType1;
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = rule.ruleSet.style.cfvoType2;
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = rule.ruleSet.style.cfvoType3;
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType4 = rule.ruleSet.style.cfvoType4;
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1 = rule.ruleSet.style.iconsetGte1;
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2 = rule.ruleSet.style.iconsetGte2;
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3 = rule.ruleSet.style.iconsetGte3;
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4 = rule.ruleSet.style.iconsetGte4;
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse = rule.ruleSet.style.iconsetReverse;
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.bShowValue = rule.ruleSet.style.showValue;
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = rule.ruleSet.style.value1;
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = rule.ruleSet.style.value2;
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = rule.ruleSet.style.value3;
        sheetEditCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4 = rule.ruleSet.style.value4;

        // display supplies containFormatOptionProperty. The two formulas and the time period are
        // sent exactly as the rule stores them; no '=' is added or removed on this path.
        sheetEditCF.containFormatOptionProperty.nOperatorType = rule.display.operatorType;
        sheetEditCF.containFormatOptionProperty.nTextColor = rule.display.textColor;
        sheetEditCF.containFormatOptionProperty.nFillColor = rule.display.fillColor;
        sheetEditCF.containFormatOptionProperty.nBorderColor = rule.display.borderColor;
        sheetEditCF.containFormatOptionProperty.szCFRuleFormula1 = rule.display.formula1;
        sheetEditCF.containFormatOptionProperty.szCFRuleFormula2 = rule.display.formula2;
        sheetEditCF.containFormatOptionProperty.szCFRuleTimePeriod = rule.display.timePeriod;

        // filter supplies top10Property: the rank, the percent and bottom flags and three colours.
        sheetEditCF.top10Property.bPercent = rule.filter.percent;
        sheetEditCF.top10Property.nRank = rule.filter.rank;
        sheetEditCF.top10Property.bBottom = rule.filter.bottom;
        sheetEditCF.top10Property.nTextColor = rule.filter.textColor;
        sheetEditCF.top10Property.nFillColor = rule.filter.fillColor;
        sheetEditCF.top10Property.nBorderColor = rule.filter.borderColor;

        // option.aboveAverage is an int in the rule but a boolean in the engine. Any non-zero
        // value, such as 1, -1 or 5, becomes true, and only 0 becomes false. getRuleList maps the
        // flag back to 1 or 0, so a rule written with 5 reads back as 1.
        sheetEditCF.aboveAverageProperty.bAboveAverage = rule.option.aboveAverage != 0;
        sheetEditCF.aboveAverageProperty.bEqualAverage = rule.option.equalAverage;
        sheetEditCF.aboveAverageProperty.nStdDev = rule.option.stdDev;
        sheetEditCF.aboveAverageProperty.nTextColor = rule.option.textColor;
        sheetEditCF.aboveAverageProperty.nFillColor = rule.option.fillColor;
        sheetEditCF.aboveAverageProperty.nBorderColor = rule.option.borderColor;

        // cfCellRef supplies only the three colours of dupUniqueProperty; that block receives no
        // other field from the rule.
        sheetEditCF.dupUniqueProperty.nTextColor = rule.cfCellRef.textColor;
        sheetEditCF.dupUniqueProperty.nFillColor = rule.cfCellRef.fillColor;
        sheetEditCF.dupUniqueProperty.nBorderColor = rule.cfCellRef.borderColor;

        // colorScale supplies expressionProperty: three colours plus the expression string, which
        // is copied as is.
        sheetEditCF.expressionProperty.nTextColor = rule.colorScale.textColor;
        sheetEditCF.expressionProperty.nFillColor = rule.colorScale.fillColor;
        sheetEditCF.expressionProperty.nBorderColor = rule.colorScale.borderColor;
        sheetEditCF.expressionProperty.szCFRuleExpression = rule.colorScale.expression;

        // The entry is returned without being sent; setRules collects these entries into one array
        // and makes a single engine call for all of them.
        return sheetEditCF;
    }

    // Maps a category and option pair to a preset index; -1 when there is no preset.
    private int mapRuleType(int ruleType, int compareType, String text) {

        // The outer switch picks the category and the inner switch the option within it.
        // Categories 0 to 3 give contiguous runs 0–6, 7–12, 13–24 and 25–36. Category 4 gives 37,
        // 48 or 53, and category 5 gives 57 or 58. Example: ruleType 2 with compareType 3 returns
        // 16. A pair outside these tables, such as ruleType 1 with compareType 6, or any negative
        // value, reaches the final -1.
        switch (ruleType) {
            case 0:
                switch (compareType) {
                    case 0:
                        return 0;
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                    case 3:
                        return 3;
                    case 4:
                        return 4;
                    case 5:
                        // Only this option checks text. An empty string returns -1, so applyRules
                        // stops before building preset 5, which stores text as the time period. A
                        // null text reaching this line throws NullPointerException.
                        if (text.length()  <= 0)
                            return -1;
                        else
                            return 5;
                    case 6:
                        return 6;
                }
                // An unlisted option in category 0, for example 7, breaks out here and falls to
                // the shared -1 at the end.
                break;
            case 1:
                switch (compareType) {
                    case 0:
                        return 7;
                    case 1:
                        return 8;
                    case 2:
                        return 9;
                    case 3:
                        return 10;
                    case 4:
                        return 11;
                    case 5:
                        return 12;
                }
                break;
            case 2:
                switch (compareType) {
                    case 0:
                        return 13;
                    case 1:
                        return 14;
                    case 2:
                        return 15;
                    case 3:
                        return 16;
                    case 4:
                        return 17;
                    case 5:
                        return 18;
                    case 6:
                        return 19;
                    case 7:
                        return 20;
                    case 8:
                        return 21;
                    case 9:
                        return 22;
                    case 10:
                        return 23;
                    case 11:
                        return 24;
                }
                break;
            case 3:
                switch (compareType) {
                    case 0:
                        return 25;
                    case 1:
                        return 26;
                    case 2:
                        return 27;
                    case 3:
                        return 28;
                    case 4:
                        return 29;
                    case 5:
                        return 30;
                    case 6:
                        return 31;
                    case 7:
                        return 32;
                    case 8:
                        return 33;
                    case 9:
                        return 34;
                    case 10:
                        return 35;
                    case 11:
                        return 36;
                }
                break;
            // Category 4 is sparse: options 0, 1 and 2 map to 37, 48 and 53. These are the three
            // presets whose cases in applyRules fill iconsetCustomAttr.
            case 4:
                switch (compareType) {
                    case 0:
                        return 37;
                    case 1:
                        return 48;
                    case 2:
                        return 53;
                }
                break;
            // Category 5 maps to 57 and 58. These are the two presets for which applyRules changes
            // the edit option to 4 or 3 and fills no property block.
            case 5:
                switch (compareType) {
                    case 0:
                        return 57;
                    case 1:
                        return 58;
                }
                break;
        }
        // Reached by any unknown category and by every break out of an inner switch. applyRules
        // treats -1 as a signal to return before asking the engine for anything.
        return -1;
    }

    /**
     * Starts an entry for applyRules from getSheetEditCF and sets only the target range, copying
     * both corner pairs of cellRef unchanged. Each preset then fills its own property block, and
     * every other field keeps the value the factory returned. cellRef must be non-null, or the
     * first read throws NullPointerException.
     */
    private EV.SHEET_EDIT_C_F newSheetEditCF(CellRange cellRef) {
        EV.SHEET_EDIT_C_F sheetEditCF =  evInterface.EV().getSheetEditCF();

        sheetEditCF.tCFtargetRuleRange.nRow1 = cellRef.row1;
        sheetEditCF.tCFtargetRuleRange.nCol1 = cellRef.col1;
        sheetEditCF.tCFtargetRuleRange.nRow2 = cellRef.row2;
        sheetEditCF.tCFtargetRuleRange.nCol2 = cellRef.col2;

        sheetEditCF.tCFtargetRuleRange.nLeft = cellRef.left;
        sheetEditCF.tCFtargetRuleRange.nTop = cellRef.top;
        sheetEditCF.tCFtargetRuleRange.nRight = cellRef.right;
        sheetEditCF.tCFtargetRuleRange.nBottom = cellRef.bottom;

        return sheetEditCF;
    }

    /**
     * Returns the value of engine flag 259 from IBrGetFlag directly. It does not call
     * IGetSheetEditCF, so it neither depends on nor refreshes cachedRules, and it can run before
     * any getRuleList call.
     */
    @Override
    public int getRuleCount() {
        return evInterface.IBrGetFlag(259);
    }

    /**
     * Fetches the whole list with one IGetSheetEditCF call and rebuilds cachedRules from it:
     * header fields first, then one new CFRule per engine entry with every nested object freshly
     * allocated. Nothing from an earlier read survives in the new rules array. The array length
     * follows pCFList.length, while listSize is copied from nCfListSize as reported, and the two
     * are not compared here. An empty pCFList yields an empty rules array.
     */
    @Override
    public CFSheetRules getRuleList() {

        EV.SHEET_EDIT_CFS_INFO info = evInterface.IGetSheetEditCF();

        cachedRules.listSize = info.nCfListSize;
        cachedRules.averageValue = info.nAverageValue;
        cachedRules.deleteRuleIndex = info.nDeleteRuleIndex;
        cachedRules.editOption = info.nEditOption;
        cachedRules.displayRuleInfoByWholeSheet = info.bDisplayRuleInfoByWholeSheet;
        // A new array is created on every call. An array returned by an earlier call is not
        // written into again.
        cachedRules.rules = new CFRule[info.pCFList.length];

        // Engine entry i becomes rules[i], so rule order matches the engine's list order. setRules
        // keeps that order when the same array is passed back.
        for (int i = 0; i < info.pCFList.length; ++i) {

            cachedRules.rules[i] = new CFRule();
            // A fresh CellRange receives the row/col corners and then left/right/top/bottom
            // exactly as the engine reports them, mirroring the write in buildSheetEditCF.
            cachedRules.rules[i].cellRef = new CellRange();
            cachedRules.rules[i].cellRef.row1 = info.pCFList[i].tCFtargetRuleRange.nRow1;
            cachedRules.rules[i].cellRef.row2 = info.pCFList[i].tCFtargetRuleRange.nRow2;
            cachedRules.rules[i].cellRef.col1 = info.pCFList[i].tCFtargetRuleRange.nCol1;
            cachedRules.rules[i].cellRef.col2 = info.pCFList[i].tCFtargetRuleRange.nCol2;

            cachedRules.rules[i].cellRef.left = info.pCFList[i].tCFtargetRuleRange.nLeft;
            cachedRules.rules[i].cellRef.right = info.pCFList[i].tCFtargetRuleRange.nRight;
            cachedRules.rules[i].cellRef.top = info.pCFList[i].tCFtargetRuleRange.nTop;
            cachedRules.rules[i].cellRef.bottom = info.pCFList[i].tCFtargetRuleRange.nBottom;

            cachedRules.rules[i].index = info.pCFList[i].eRuleType;
            cachedRules.rules[i].enabled = info.pCFList[i].bStopIfTrue;
            cachedRules.rules[i].name = info.pCFList[i].pRangeText;

            // All nested parts are allocated before any is filled. Every returned CFRule therefore
            // has non-null parts, which buildSheetEditCF needs if the rule is later passed to
            // setRules.
            cachedRules.rules[i].ruleSet = new CFRuleSet();
            cachedRules.rules[i].ruleSet.condition = new CFCondition();
            cachedRules.rules[i].ruleSet.iconSet = new CFIconSet();
            cachedRules.rules[i].ruleSet.style = new CFStyle();
            cachedRules.rules[i].display = new CFDisplay();
            cachedRules.rules[i].filter = new CFFilter();
            cachedRules.rules[i].option = new CFOption();
            cachedRules.rules[i].cfCellRef = new CFCellRef();
            cachedRules.rules[i].colorScale = new CFColorScale();

            // condition takes colorScaleCustomAttr: the colours, the value-object types and the
            // min/mid/max threshold strings.
            cachedRules.rules[i].ruleSet.condition.minColor = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMinColor;
            cachedRules.rules[i].ruleSet.condition.midColor = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMidColor;
            cachedRules.rules[i].ruleSet.condition.maxColor = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMaxColor;
            cachedRules.rules[i].ruleSet.condition.minType = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType;
            cachedRules.rules[i].ruleSet.condition.midType = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType;
            cachedRules.rules[i].ruleSet.condition.maxType = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType;
            cachedRules.rules[i].ruleSet.condition.minValue = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin;
            cachedRules.rules[i].ruleSet.condition.midValue = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid;
            cachedRules.rules[i].ruleSet.condition.maxValue = info.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax;

            // iconSet takes databarCustomAttr, the same block that buildSheetEditCF fills from it,
            // field for field.
            cachedRules.rules[i].ruleSet.iconSet.drawBorder = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.bDrawBorder;
            cachedRules.rules[i].ruleSet.iconSet.gradient = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.bGradiant;
            cachedRules.rules[i].ruleSet.iconSet.rtl = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.bRTL;
            cachedRules.rules[i].ruleSet.iconSet.sameAsPositiveBorder = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder;
            cachedRules.rules[i].ruleSet.iconSet.sameAsPositiveFill = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill;
            cachedRules.rules[i].ruleSet.iconSet.showValue = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.bShowValue;
            cachedRules.rules[i].ruleSet.iconSet.axisColor = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisColor;
            cachedRules.rules[i].ruleSet.iconSet.axisType = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisType;
            cachedRules.rules[i].ruleSet.iconSet.borderColor = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nBorderColor;
            cachedRules.rules[i].ruleSet.iconSet.maxType = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMaxType;
            cachedRules.rules[i].ruleSet.iconSet.minType = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMinType;
            cachedRules.rules[i].ruleSet.iconSet.fillColor = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nFillColor;
            cachedRules.rules[i].ruleSet.iconSet.negativeAxisColor = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor;
            cachedRules.rules[i].ruleSet.iconSet.negativeBorderColor = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor;
            cachedRules.rules[i].ruleSet.iconSet.negativeFillColor = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeFillColor;
            cachedRules.rules[i].ruleSet.iconSet.minValue = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.szCFRuleValueMin;
            cachedRules.rules[i].ruleSet.iconSet.maxValue = info.pCFList[i].cellValueBaseProperty.databarCustomAttr.szCFRuleValueMax;

            // style takes iconsetCustomAttr, with slots 1 to 4 copied one to one.
            cachedRules.rules[i].ruleSet.style.iconType = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nIconType;
            cachedRules.rules[i].ruleSet.style.cfvoType1 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType1;
            cachedRules.rules[i].ruleSet.style.cfvoType2 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType2;
            cachedRules.rules[i].ruleSet.style.cfvoType3 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType3;
            cachedRules.rules[i].ruleSet.style.cfvoType4 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType4;
            cachedRules.rules[i].ruleSet.style.iconsetGte1 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1;
            cachedRules.rules[i].ruleSet.style.iconsetGte2 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2;
            cachedRules.rules[i].ruleSet.style.iconsetGte3 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3;
            cachedRules.rules[i].ruleSet.style.iconsetGte4 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4;
            cachedRules.rules[i].ruleSet.style.iconsetReverse = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse;
            cachedRules.rules[i].ruleSet.style.showValue = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bShowValue;
            cachedRules.rules[i].ruleSet.style.value1 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1;
            cachedRules.rules[i].ruleSet.style.value2 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2;
            cachedRules.rules[i].ruleSet.style.value3 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3;
            cachedRules.rules[i].ruleSet.style.value4 = info.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4;

            // display takes containFormatOptionProperty; both formula strings are adjusted just
            // after they are copied.
            cachedRules.rules[i].display.operatorType = info.pCFList[i].containFormatOptionProperty.nOperatorType;
            cachedRules.rules[i].display.borderColor = info.pCFList[i].containFormatOptionProperty.nBorderColor;
            cachedRules.rules[i].display.fillColor = info.pCFList[i].containFormatOptionProperty.nFillColor;
            cachedRules.rules[i].display.textColor = info.pCFList[i].containFormatOptionProperty.nTextColor;
            // The engine's formula string must be non-null here, because startsWith below is
            // called on it, and a null value would throw NullPointerException.
            cachedRules.rules[i].display.formula1 = info.pCFList[i].containFormatOptionProperty.szCFRuleFormula1;

            // Formulas are kept without their leading '='.
            if (cachedRules.rules[i].display.formula1.startsWith("="))
                cachedRules.rules[i].display.formula1 = cachedRules.rules[i].display.formula1.substring(1);

            // formula2 gets the same treatment as formula1. An empty string passes through
            // unchanged, because startsWith("=") is false for it.
            cachedRules.rules[i].display.formula2 = info.pCFList[i].containFormatOptionProperty.szCFRuleFormula2;

            // Only one '=' is removed: "==A1" becomes "=A1", "=A1" becomes "A1", and "A1" stays as
            // it is.
            if (cachedRules.rules[i].display.formula2.startsWith("="))
                cachedRules.rules[i].display.formula2 = cachedRules.rules[i].display.formula2.substring(1);

            // The time period string is copied as is, with no '=' check.
            cachedRules.rules[i].display.timePeriod = info.pCFList[i].containFormatOptionProperty.szCFRuleTimePeriod;

            // filter takes top10Property: colours, the bottom and percent flags and the rank.
            cachedRules.rules[i].filter.borderColor = info.pCFList[i].top10Property.nBorderColor;
            cachedRules.rules[i].filter.fillColor = info.pCFList[i].top10Property.nFillColor;
            cachedRules.rules[i].filter.textColor = info.pCFList[i].top10Property.nTextColor;
            cachedRules.rules[i].filter.bottom = info.pCFList[i].top10Property.bBottom;
            cachedRules.rules[i].filter.percent = info.pCFList[i].top10Property.bPercent;
            cachedRules.rules[i].filter.rank = info.pCFList[i].top10Property.nRank;

            // option takes aboveAverageProperty: colours, the above and equal flags and the
            // standard-deviation count.
            cachedRules.rules[i].option.borderColor = info.pCFList[i].aboveAverageProperty.nBorderColor;
            cachedRules.rules[i].option.fillColor = info.pCFList[i].aboveAverageProperty.nFillColor;
            cachedRules.rules[i].option.textColor = info.pCFList[i].aboveAverageProperty.nTextColor;
            // The engine's boolean becomes 1 or 0, the inverse of the non-zero test in
            // buildSheetEditCF.
            cachedRules.rules[i].option.aboveAverage = info.pCFList[i].aboveAverageProperty.bAboveAverage ? 1 : 0;
            cachedRules.rules[i].option.equalAverage = info.pCFList[i].aboveAverageProperty.bEqualAverage;
            cachedRules.rules[i].option.stdDev = info.pCFList[i].aboveAverageProperty.nStdDev;

            // cfCellRef takes only the three colours of dupUniqueProperty.
            cachedRules.rules[i].cfCellRef.borderColor = info.pCFList[i].dupUniqueProperty.nBorderColor;
            cachedRules.rules[i].cfCellRef.fillColor = info.pCFList[i].dupUniqueProperty.nFillColor;
            cachedRules.rules[i].cfCellRef.textColor = info.pCFList[i].dupUniqueProperty.nTextColor;

            // colorScale takes expressionProperty. The expression string gets no '=' stripping,
            // unlike the two display formulas above.
            cachedRules.rules[i].colorScale.borderColor = info.pCFList[i].expressionProperty.nBorderColor;
            cachedRules.rules[i].colorScale.fillColor = info.pCFList[i].expressionProperty.nFillColor;
            cachedRules.rules[i].colorScale.textColor = info.pCFList[i].expressionProperty.nTextColor;
            cachedRules.rules[i].colorScale.expression = info.pCFList[i].expressionProperty.szCFRuleExpression;
         }

        // Returns the shared cachedRules object itself, not a copy, so changes a caller makes to
        // it are visible through later reads until the next call overwrites them.
        return cachedRules;
    }

    /**
     * Builds one engine entry per rule with buildSheetEditCF and sends them all in a single
     * ISetSheetEditCF call, with edit option 2 and nCfListSize equal to the array length. A null
     * array throws at rules.length before anything is sent. An empty array sends a count of 0 with
     * an empty list. cachedRules is not updated, so getRuleList must run again to see the engine's
     * state afterwards.
     */
    @Override
    public void setRules(CFRule[] rules) {

        int ruleLen = rules.length;
        EV.SHEET_EDIT_C_F cfRules[] = new EV.SHEET_EDIT_C_F[ruleLen];
        // pCFList index i holds the entry built from rules[i]. If any rule fails to convert, the
        // loop throws and ISetSheetEditCF is never reached, so the engine gets either the whole
        // array or nothing.
        for (int i = 0; i < rules.length; ++i)
            cfRules[i] = buildSheetEditCF(rules[i]);

        // The info object comes from getSheetEditCFSInfo. Only the edit option, the count and the
        // list are set below; its other fields keep the factory's values.
        EV.SHEET_EDIT_CFS_INFO sheetEditCFSInfo = evInterface.EV().getSheetEditCFSInfo();
        sheetEditCFSInfo.nEditOption = 2;
        sheetEditCFSInfo.nCfListSize = ruleLen;
        sheetEditCFSInfo.pCFList = cfRules;

        evInterface.ISetSheetEditCF(sheetEditCFSInfo);
    }

    /**
     * Turns the caller's category/option choice into a single preset entry on cellREf and sends it
     * with one ISetSheetEditCF call. If mapRuleType gives -1, the method returns before asking the
     * engine for anything. Every path past that check sends exactly one entry, with nCfListSize 1.
     * Only preset 6 reads the data's text after that check; presets 4 and 5 store it as given.
     * Presets 0 to 3 use the first value, preset 2 also the second, and presets 7 to 10 read it
     * back as the rank.
     */
    @Override
    public void applyRules(SheetCFData data, CellRange cellREf) {

        int ruleType = data.getRuleType();
        int compareType = data.getCompareType();
        // Both values become decimal strings up front; for example 42 gives "42" and -7 gives
        // "-7". The value presets store these strings as formulas, and the rank presets parse the
        // first one back.
        String string1 = Integer.toString(data.getFirstValue());
        String string2 = Integer.toString(data.getSecondValue());
        String text = data.getText();

        // mapRuleType reads text only for category 0 option 5. There an empty text ends the call
        // at the next line.
        int rule = mapRuleType(ruleType, compareType, text);
        if (rule == -1) return;

        EV.SHEET_EDIT_C_F sheetCF;
        // Edit option 1 is the default for every preset. Only presets 57 and 58 overwrite it
        // before the send.
        EV.SHEET_EDIT_CFS_INFO sheetEditCFSInfo = evInterface.EV().getSheetEditCFSInfo();
        sheetEditCFSInfo.nCfListSize = 1;
        sheetEditCFSInfo.nEditOption = 1;

        // Each case first calls newSheetEditCF, so the target range is set before that preset's
        // properties. sheetCF is assigned on every path, including the default, which lets the
        // null check after the switch choose between the two list-building branches.
        switch (rule) {
            // Presets 0 to 3 use eRuleType 3 with a value operator and the first value as
            // formula1. They share border 0 and the same fill and text colours from
            // DisplayUtil.toColorValue, the trio that presets 4 to 12 also use.
            case 0:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 3;
                sheetCF.containFormatOptionProperty.nOperatorType = 262;
                sheetCF.containFormatOptionProperty.szCFRuleFormula1 = string1;
                sheetCF.containFormatOptionProperty.nBorderColor = 0;
                sheetCF.containFormatOptionProperty.nFillColor = DisplayUtil.toColorValue(-14386);
                sheetCF.containFormatOptionProperty.nTextColor = DisplayUtil.toColorValue(-6553594);
                break;
            case 1:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 3;
                sheetCF.containFormatOptionProperty.nOperatorType = 264;
                sheetCF.containFormatOptionProperty.szCFRuleFormula1 = string1;
                sheetCF.containFormatOptionProperty.nBorderColor = 0;
                sheetCF.containFormatOptionProperty.nFillColor = DisplayUtil.toColorValue(-14386);
                sheetCF.containFormatOptionProperty.nTextColor = DisplayUtil.toColorValue(-6553594);
                break;
            // Only preset 2 sets szCFRuleFormula2, taking the second value; presets 0, 1 and 3
            // leave it as the factory returned it. Example: values 10 and 20 give formulas "10"
            // and "20".
            case 2:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 3;
                sheetCF.containFormatOptionProperty.nOperatorType = 258;
                sheetCF.containFormatOptionProperty.szCFRuleFormula1 = string1;
                sheetCF.containFormatOptionProperty.szCFRuleFormula2 = string2;
                sheetCF.containFormatOptionProperty.nBorderColor = 0;
                sheetCF.containFormatOptionProperty.nFillColor = DisplayUtil.toColorValue(-14386);
                sheetCF.containFormatOptionProperty.nTextColor = DisplayUtil.toColorValue(-6553594);
                break;
            case 3:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 3;
                sheetCF.containFormatOptionProperty.nOperatorType = 261;
                sheetCF.containFormatOptionProperty.szCFRuleFormula1 = string1;
                sheetCF.containFormatOptionProperty.nBorderColor = 0;
                sheetCF.containFormatOptionProperty.nFillColor = DisplayUtil.toColorValue(-14386);
                sheetCF.containFormatOptionProperty.nTextColor = DisplayUtil.toColorValue(-6553594);
                break;
            // Preset 4 passes the raw text, not a number, as formula1 under eRuleType 7.
            case 4:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 7;
                sheetCF.containFormatOptionProperty.nOperatorType = 259;
                sheetCF.containFormatOptionProperty.szCFRuleFormula1 = text;
                sheetCF.containFormatOptionProperty.nBorderColor = 0;
                sheetCF.containFormatOptionProperty.nFillColor = DisplayUtil.toColorValue(-14386);
                sheetCF.containFormatOptionProperty.nTextColor = DisplayUtil.toColorValue(-6553594);
                break;
            // Preset 5 puts text into the time period field instead of a formula. mapRuleType has
            // already rejected an empty text, so the value here has at least one character.
            case 5:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 16;
                sheetCF.containFormatOptionProperty.szCFRuleTimePeriod = text;
                sheetCF.containFormatOptionProperty.nBorderColor = 0;
                sheetCF.containFormatOptionProperty.nFillColor = DisplayUtil.toColorValue(-14386);
                sheetCF.containFormatOptionProperty.nTextColor = DisplayUtil.toColorValue(-6553594);
                break;
            // Preset 6 picks the engine rule type from the text: exactly "0" gives 9, and any
            // other string, including "00" or " 0", gives 18. Its colours go into
            // dupUniqueProperty rather than containFormatOptionProperty.
            case 6:
                sheetCF = newSheetEditCF(cellREf);
                if (text.equals("0"))
                    sheetCF.eRuleType = 9;
                else
                    sheetCF.eRuleType = 18;

                sheetCF.dupUniqueProperty.nBorderColor = 0;
                sheetCF.dupUniqueProperty.nFillColor = DisplayUtil.toColorValue(-14386);
                sheetCF.dupUniqueProperty.nTextColor = DisplayUtil.toColorValue(-6553594);
                break;
            // Presets 7 to 10 share eRuleType 17 and the same colours, and differ only in the flag
            // pair (bBottom, bPercent): (false, false) for 7, (false, true) for 8, (true, false)
            // for 9 and (true, true) for 10.
            case 7:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 17;
                // The rank goes through text and back. string1 was produced by Integer.toString,
                // so parseInt always succeeds and returns the first value unchanged; for example
                // 10 becomes "10" and then 10 again.
                sheetCF.top10Property.nRank = Integer.parseInt(string1);
                sheetCF.top10Property.bBottom = false;
                sheetCF.top10Property.bPercent = false;
                sheetCF.top10Property.nBorderColor = 0;
                sheetCF.top10Property.nFillColor = DisplayUtil.toColorValue(-14386);
                sheetCF.top10Property.nTextColor = DisplayUtil.toColorValue(-6553594);
                break;
            case 8:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 17;
                sheetCF.top10Property.nRank = Integer.parseInt(string1);
                sheetCF.top10Property.bBottom = false;
                sheetCF.top10Property.bPercent = true;
                sheetCF.top10Property.nBorderColor = 0;
                sheetCF.top10Property.nFillColor = DisplayUtil.toColorValue(-14386);
                sheetCF.top10Property.nTextColor = DisplayUtil.toColorValue(-6553594);
                break;
            case 9:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 17;
                sheetCF.top10Property.nRank = Integer.parseInt(string1);
                sheetCF.top10Property.bBottom = true;
                sheetCF.top10Property.bPercent = false;
                sheetCF.top10Property.nBorderColor = 0;
                sheetCF.top10Property.nFillColor = DisplayUtil.toColorValue(-14386);
                sheetCF.top10Property.nTextColor = DisplayUtil.toColorValue(-6553594);
                break;
            case 10:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 17;
                sheetCF.top10Property.nRank = Integer.parseInt(string1);
                sheetCF.top10Property.bBottom = true;
                sheetCF.top10Property.bPercent = true;
                sheetCF.top10Property.nBorderColor = 0;
                sheetCF.top10Property.nFillColor = DisplayUtil.toColorValue(-14386);
                sheetCF.top10Property.nTextColor = DisplayUtil.toColorValue(-6553594);
                break;
            // Presets 11 and 12 share eRuleType 1, nStdDev 0 and bEqualAverage false.
            // bAboveAverage is true for 11 and false for 12.
            case 11:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 1;
                sheetCF.aboveAverageProperty.nStdDev = 0;
                sheetCF.aboveAverageProperty.bAboveAverage = true;
                sheetCF.aboveAverageProperty.bEqualAverage = false;
                sheetCF.aboveAverageProperty.nBorderColor = 0;
                sheetCF.aboveAverageProperty.nFillColor = DisplayUtil.toColorValue(-14386);
                sheetCF.aboveAverageProperty.nTextColor = DisplayUtil.toColorValue(-6553594);
                break;
            case 12:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 1;
                sheetCF.aboveAverageProperty.nStdDev = 0;
                sheetCF.aboveAverageProperty.bAboveAverage = false;
                sheetCF.aboveAverageProperty.bEqualAverage = false;
                sheetCF.aboveAverageProperty.nBorderColor = 0;
                sheetCF.aboveAverageProperty.nFillColor = DisplayUtil.toColorValue(-14386);
                sheetCF.aboveAverageProperty.nTextColor = DisplayUtil.toColorValue(-6553594);
                break;
            // Presets 13 to 24 all use eRuleType 8 and fill databarCustomAttr with the same
            // settings: min type 7, max type 8, shown value, no border, no RTL, fixed negative
            // colours and both same-as-positive flags false. They differ only in the positive fill
            // colour and in bGradiant, which is true for 13–18 and false for 19–24.
            case 13:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 8;

                sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.toColorValue(-10252602);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = DisplayUtil.toColorValue(-16777216);
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            // The gradient settings of preset 13 with another fill colour; preset 20 uses this
            // same colour without the gradient.
            case 14:
                sheetCF = newSheetEditCF(cellREf);

                sheetCF.eRuleType = 8;

                sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.toColorValue(-10239100);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = DisplayUtil.toColorValue(-16777216);
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            // A gradient preset whose fill colour reappears in flat preset 21.
            case 15:
                sheetCF = newSheetEditCF(cellREf);

                sheetCF.eRuleType = 8;

                sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.toColorValue(-43942);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = DisplayUtil.toColorValue(-16777216);
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            // A gradient preset whose fill colour reappears in flat preset 22.
            case 16:
                sheetCF = newSheetEditCF(cellREf);

                sheetCF.eRuleType = 8;

                sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.toColorValue(-18903);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = DisplayUtil.toColorValue(-16777216);
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            // A gradient preset whose fill colour reappears in flat preset 23.
            case 17:
                sheetCF = newSheetEditCF(cellREf);

                sheetCF.eRuleType = 8;

                sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.toColorValue(-16741649);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = DisplayUtil.toColorValue(-16777216);
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            // The last gradient preset; its fill colour reappears in flat preset 24.
            case 18:
                sheetCF = newSheetEditCF(cellREf);

                sheetCF.eRuleType = 8;

                sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.toColorValue(-2752390);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = DisplayUtil.toColorValue(-16777216);
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            // The first flat preset, with bGradiant false. Unlike presets 20 to 24, its fill
            // colour differs from that of its gradient counterpart, preset 13.
            case 19:
                sheetCF = newSheetEditCF(cellREf);

                sheetCF.eRuleType = 8;

                sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.toColorValue(-10186810);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = DisplayUtil.toColorValue(-16777216);
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            // Flat counterpart of preset 14: the same fill colour with bGradiant false.
            case 20:
                sheetCF = newSheetEditCF(cellREf);

                sheetCF.eRuleType = 8;

                sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.toColorValue(-10239100);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = DisplayUtil.toColorValue(-16777216);
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            // Flat counterpart of preset 15: the same fill colour with bGradiant false.
            case 21:
                sheetCF = newSheetEditCF(cellREf);

                sheetCF.eRuleType = 8;

                sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.toColorValue(-43942);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = DisplayUtil.toColorValue(-16777216);
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            // Flat counterpart of preset 16: the same fill colour with bGradiant false.
            case 22:
                sheetCF = newSheetEditCF(cellREf);

                sheetCF.eRuleType = 8;

                sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.toColorValue(-18903);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = DisplayUtil.toColorValue(-16777216);
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            // Flat counterpart of preset 17: the same fill colour with bGradiant false.
            case 23:
                sheetCF = newSheetEditCF(cellREf);

                sheetCF.eRuleType = 8;

                sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.toColorValue(-16741649);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = DisplayUtil.toColorValue(-16777216);
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            // Flat counterpart of preset 18 and the last data-bar preset.
            case 24:
                sheetCF = newSheetEditCF(cellREf);

                sheetCF.eRuleType = 8;

                sheetCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                sheetCF.cellValueBaseProperty.databarCustomAttr.nFillColor = DisplayUtil.toColorValue(-2752390);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = DisplayUtil.toColorValue(-65536);
                sheetCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = DisplayUtil.toColorValue(-16777216);
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                sheetCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;
            // Presets 25 to 30 are three-point scales under eRuleType 4, with min type 3, mid type
            // 6, max type 2 and mid value "50". They come in pairs, 25/26, 27/28 and 29/30, where
            // the second of each pair swaps the min and max colours and keeps the mid colour.
            case 25:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 4;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = DisplayUtil.toColorValue(-10240389);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = DisplayUtil.toColorValue(-4452);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = DisplayUtil.toColorValue(-497301);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
                break;
            // Preset 25 with its max and min colours exchanged.
            case 26:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 4;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = DisplayUtil.toColorValue(-497301);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = DisplayUtil.toColorValue(-4452);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = DisplayUtil.toColorValue(-10240389);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
                break;
            // The same end colours as 25, but the mid colour shared by 27 to 30; preset 28 swaps
            // its ends.
            case 27:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 4;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = DisplayUtil.toColorValue(-10240389);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = DisplayUtil.toColorValue(-1);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = DisplayUtil.toColorValue(-497301);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
                break;
            case 28:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 4;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = DisplayUtil.toColorValue(-497301);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = DisplayUtil.toColorValue(-1);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = DisplayUtil.toColorValue(-10240389);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
                break;
            // A third pair, whose max colour appears in no other preset and whose mid colour
            // matches 27 and 28.
            case 29:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 4;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = DisplayUtil.toColorValue(-10843194);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = DisplayUtil.toColorValue(-1);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = DisplayUtil.toColorValue(-497301);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
                break;
            // Preset 29 with its max and min colours exchanged.
            case 30:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 4;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = DisplayUtil.toColorValue(-497301);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = DisplayUtil.toColorValue(-1);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = DisplayUtil.toColorValue(-10843194);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
                break;
            // Presets 31 to 36 are two-point scales that set only min type 3 and max type 2. No
            // mid type, mid colour or mid value is written, so those keep the factory values. The
            // pairs 31/32, 33/34 and 35/36 again swap the min and max colours.
            case 31:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 4;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = DisplayUtil.toColorValue(-1);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = DisplayUtil.toColorValue(-497301);
                break;
            case 32:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 4;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = DisplayUtil.toColorValue(-497301);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = DisplayUtil.toColorValue(-1);
                break;
            case 33:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 4;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = DisplayUtil.toColorValue(-10240389);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = DisplayUtil.toColorValue(-1);
                break;
            case 34:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 4;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = DisplayUtil.toColorValue(-1);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = DisplayUtil.toColorValue(-10240389);
                break;
            case 35:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 4;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = DisplayUtil.toColorValue(-10240389);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = DisplayUtil.toColorValue(-4452);
                break;
            case 36:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 4;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = DisplayUtil.toColorValue(-4452);
                sheetCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = DisplayUtil.toColorValue(-10240389);
                break;
            // Presets 37, 48 and 53 use eRuleType 12 with iconsetCustomAttr, value type 5 in each
            // slot they use, shown values and one Gte flag. Preset 37 fills slots 1–2 with "33"
            // and "67" and sets Gte2. Preset 48 fills slots 1–3 and sets Gte3. Preset 53 fills
            // slots 1–4 and sets Gte4. The other slots keep the factory values.
            case 37:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 12;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2 = true;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "33";
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "67";
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.nIconType = 513;
                break;
            // Case 53 comes before case 48 in the source. Each case ends in break, so the order of
            // cases does not change which one runs.
            case 53:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 12;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4 = true;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = 5;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType4 = 5;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "20";
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "40";
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = "60";
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4 = "80";
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.nIconType = 528;
                break;
            // Three thresholds, "25", "50" and "75", with Gte3 set and nIconType 525.
            case 48:
                sheetCF = newSheetEditCF(cellREf);
                sheetCF.eRuleType = 12;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3 = true;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = 5;
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "25";
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "50";
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = "75";
                sheetCF.cellValueBaseProperty.iconsetCustomAttr.nIconType = 525;
                break;
            // Presets 57 and 58 fill no property block, so the entry carries only the target
            // range. The request is told apart by the edit option, 4 here and 3 for preset 58,
            // which replaces the default 1 set above.
            case 57:
                sheetCF = newSheetEditCF(cellREf);

                sheetEditCFSInfo.nEditOption = 4;
                break;
            case 58:
                sheetCF = newSheetEditCF(cellREf);

                sheetEditCFSInfo.nEditOption = 3;
                break;
            // Any rule value without a case leaves sheetCF null, and the branch after the switch
            // handles that case.
            default:
                sheetCF = null;
                break;
        }

        // With no preset entry, a blank entry from getSheetEditCF is sent. Its target range is not
        // set here, and the list still holds exactly one element, matching the count of 1.
        if (sheetCF == null) {
            sheetEditCFSInfo.pCFList = new EV.SHEET_EDIT_C_F[1];
            sheetCF = evInterface.EV().getSheetEditCF();
            sheetEditCFSInfo.pCFList[0] = sheetCF;
        }
        else {
            // The preset entry is wrapped in a one-element array to match the nCfListSize of 1 set
            // earlier.
            EV.SHEET_EDIT_C_F[] pCFList = new EV.SHEET_EDIT_C_F[1];
            pCFList[0] = sheetCF;
            sheetEditCFSInfo.pCFList = pCFList;
        }
        // One engine call per applyRules. cachedRules is not refreshed, so getRuleList must be
        // called to read the list after the change.
        evInterface.ISetSheetEditCF(sheetEditCFSInfo);
    }
}
