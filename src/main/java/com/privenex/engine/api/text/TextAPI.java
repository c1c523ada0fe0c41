/*
 * Maps each formatting action to one numbered text attribute and writes it with ISetTextAttribute.
 * Reads come back from IGetTextAttribute. The style attribute is a bit set, so style changes read
 * the current value, set or clear one bit and write the whole value back. Enum values reach the
 * engine as their ordinals. Bullets and numbering use the separate IBulletNumbering call.
 */
package com.privenex.engine.api.text;

import app.externalapi.DocTypeResolver;

/**
 * Text and paragraph formatting of the selection, sent to the engine attribute by attribute.
 * Font style bits, as the text panel's effect buttons show them (FontEffectButton): 0x400 bold and 0x200
 * italic (its first two buttons, which the code calls all caps and small caps), 0x100 underline, 0x80
 * strike-through, 0x4000 outline, 0x20 shadow.
 */
public class TextAPI extends DocTypeResolver {

    /**
     * Ordinals are the engine's values, for example SINGLE is 1; reordering the constants changes
     * what is sent.
     */
    public enum FontUnderlineType { NONE, SINGLE, DOUBLE, THICK, DOTTED, DASH, DOTDASH, WAVY, WAVYDOUBLE, WAVYHEAVY }
    public enum LINE_SPACING_TYPE { NONE, PERCENTAGE, MULTIPLE, FIX, ATLEAST }
    /**
     * TOP, MIDDLE and BOTTOM go to the vertical alignment attribute, the rest to the horizontal
     * one.
     */
    public enum PARA_ALIGN { NONE, LEFT, CENTER, RIGHT, TOP, MIDDLE, BOTTOM }

    public static class TextColor { public long nColor; }

    public static class TextAttribute {
        public float fontSize;
        public int fontStyle;
        public TextColor fontColor = new TextColor();
    }

    /**
     * Attribute numbers passed as the first argument of the engine's get and set calls.
     */
    private static final int STYLE = 0, FONT_SIZE = 1, FONT_COLOR = 2, UNDERLINE = 3, UNDERLINE_COLOR = 4,
            CASE = 5, SCRIPT = 6, SCRIPT_SHAPE = 7, LINE_SPACING_TYPE_ATTR = 8, LINE_SPACING = 9, H_ALIGN = 10,
            V_ALIGN = 11, SPACING_BEFORE = 12, SPACING_AFTER = 13, FIRST_INDENT = 14, LEFT_MARGIN = 15,
            RIGHT_MARGIN = 16, WRAP_TEXT = 17;
    /**
     * Masks within the STYLE attribute.
     */
    private static final int STRIKE = 0x80, UNDERLINED = 0x100, ALL_CAPS = 0x400, SMALL_CAPS = 0x200,
            OUTLINE = 0x4000, SHADOW = 0x20;

    private static TextAPI instance;

    public static synchronized TextAPI getInstance() {
        if (instance == null) instance = new TextAPI();
        return instance;
    }

    TextAPI() {}

    /**
     * Always applies to the range; only the methods that take applyRange can pass false.
     */
    private void set(int attr, long value) { evInterface.ISetTextAttribute(attr, value, true); }

    /**
     * Read, modify and write keeps the other bits. With style 0x500, clearing 0x100 writes 0x400,
     * and setting 0x80 writes 0x580.
     */
    private void setStyleBit(int bit, boolean on) {
        long style = evInterface.IGetTextAttribute(STYLE);
        set(STYLE, on ? style | bit : style & ~bit);
    }

    private boolean hasStyleBit(int bit) { return (evInterface.IGetTextAttribute(STYLE) & bit) != 0; }

    public TextAttribute getTextAttribute() {
        TextAttribute a = new TextAttribute();
        // The engine returns a long, widened here to float.
        a.fontSize = evInterface.IGetTextAttribute(FONT_SIZE);
        a.fontStyle = (int) evInterface.IGetTextAttribute(STYLE);
        a.fontColor.nColor = evInterface.IGetTextAttribute(FONT_COLOR);
        return a;
    }

    /**
     * Rounds to whole units before sending, for example 10.5f becomes 11.
     */
    public void setFontSize(float size) { set(FONT_SIZE, Math.round(size)); }

    public void setFontUnderline(FontUnderlineType type, boolean applyRange) {
        // The underline type follows applyRange, but the UNDERLINED bit set next always applies to
        // the range. The bit is on for every type except NONE.
        evInterface.ISetTextAttribute(UNDERLINE, type.ordinal(), applyRange);
        setStyleBit(UNDERLINED, type != FontUnderlineType.NONE);
    }

    public void setFontUnderlineColor(int color) { set(UNDERLINE_COLOR, color); }
    public void setStrikeline(boolean on) { setStyleBit(STRIKE, on); }
    public void toggleStrikeline() { setStrikeline(!hasStyleBit(STRIKE)); }
    public void setAllCaps(boolean on) { setStyleBit(ALL_CAPS, on); }
    public void toggleAllCaps() { setAllCaps(!hasStyleBit(ALL_CAPS)); }
    public void setSmallCaps(boolean on) { setStyleBit(SMALL_CAPS, on); }
    public void toggleSmallCaps() { setSmallCaps(!hasStyleBit(SMALL_CAPS)); }
    public void toggleOutline() { setStyleBit(OUTLINE, !hasStyleBit(OUTLINE)); }
    public void toggleShadow() { setStyleBit(SHADOW, !hasStyleBit(SHADOW)); }
    /**
     * Zero becomes 1 and any nonzero value becomes 0.
     */
    public void toggleWrapText() { set(WRAP_TEXT, evInterface.IGetTextAttribute(WRAP_TEXT) == 0 ? 1 : 0); }
    /** true: upper case, false: lower case. */
    public void changeCase(boolean upper) { set(CASE, upper ? 1 : 0); }
    /** 0 none, 1 superscript, 2 subscript; set 0 clears it. */
    public void setScript(int script, int set) { set(SCRIPT, set == 1 ? script : 0); }
    /**
     * Follows the same rule as setScript: only set 1 writes script, and any other set writes 0.
     */
    public void setScriptShape(int script, int set) { set(SCRIPT_SHAPE, set == 1 ? script : 0); }

    public void setLineSpacing(LINE_SPACING_TYPE type, double value, boolean applyRange) {
        // The spacing type is written before the spacing value; for example MULTIPLE sends 2, then
        // 1.5 sends 150.
        evInterface.ISetTextAttribute(LINE_SPACING_TYPE_ATTR, type.ordinal(), applyRange);
        // the engine takes the spacing in hundredths
        evInterface.ISetTextAttribute(LINE_SPACING, Math.round(value * 100), applyRange);
    }

    public void setParaAlign(PARA_ALIGN align, boolean applyRange) {
        boolean vertical = align == PARA_ALIGN.TOP || align == PARA_ALIGN.MIDDLE || align == PARA_ALIGN.BOTTOM;
        // The ordinal is sent unchanged to whichever attribute is chosen: LEFT sends 1 to H_ALIGN
        // and MIDDLE sends 5 to V_ALIGN. NONE goes to H_ALIGN as 0.
        evInterface.ISetTextAttribute(vertical ? V_ALIGN : H_ALIGN, align.ordinal(), applyRange);
    }

    /**
     * Spacings, the indent and the margins are rounded to whole units, for example 6.4f becomes 6.
     */
    public void setParaSpacingBefore(float value) { set(SPACING_BEFORE, Math.round(value)); }
    public void setParaSpacingAfter(float value) { set(SPACING_AFTER, Math.round(value)); }
    public void setFirstLineIndent(float value) { set(FIRST_INDENT, Math.round(value)); }
    public void setLeftMargin(float value) { set(LEFT_MARGIN, Math.round(value)); }
    public void setRightMargin(float value) { set(RIGHT_MARGIN, Math.round(value)); }

    /** type 0 bullets, 1 numbering, 2 multi-level, 3 none. */
    public void setBulletNumbering(int type, int index, boolean applyRange) {
        // applyRange becomes 1 or 0, and the remaining arguments are zero.
        evInterface.IBulletNumbering(type, index, applyRange ? 1 : 0, 0, 0, 0, 0);
    }

    public void setBulletStartNumber(int mode, int type, boolean applyRange, int start) {
        // The start number goes fourth and the fifth argument is fixed at 1.
        evInterface.IBulletNumbering(mode, type, applyRange ? 1 : 0, start, 1, 0, 0);
    }
}
