package com.privenex.polarisoffice6.panel;

/**
 * The font colours a text panel shows: the text colour and the underline colour.
 */
public class PanelFontInfo {

    private int fontColor;
    private int fontUColor;

    public PanelFontInfo(int fontColor, int fontUColor) {
        this.fontColor = fontColor;
        this.fontUColor = fontUColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontUColor() {
        return fontUColor;
    }
}
