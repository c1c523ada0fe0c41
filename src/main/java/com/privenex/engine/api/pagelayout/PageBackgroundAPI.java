package com.privenex.engine.api.pagelayout;

import app.externalapi.DocTypeResolver;

/**
 * Page background (solid color, gradient or picture) and outline of the open document.
 * getInstance always returns the one instance. A solid color of -1 clears the background.
 */
public class PageBackgroundAPI extends DocTypeResolver {

    public enum PAGE_BG_TYPE { NONE, SOLID, GRADIENT, PICTURE }
    public enum OUTLINE_TYPE { PAGE, PARAGRAPH, TEXT }
    /** Ordinals match the engine's watermark selector: an image watermark is 1. */
    public enum WATERMARK_TYPE { NONE, IMAGE, TEXT }

    private static PageBackgroundAPI instance;

    public static synchronized PageBackgroundAPI getInstance() {
        if (instance == null) instance = new PageBackgroundAPI();
        return instance;
    }

    private PAGE_BG_TYPE bgType = PAGE_BG_TYPE.NONE;
    private long solidColor;
    private GradientInfo gradient = new GradientInfo();
    private String picturePath;
    private OutlineInfo outline;

    PageBackgroundAPI() {}

    public PAGE_BG_TYPE getPageBgType() { return bgType; }
    public long getSolidColor() { return solidColor; }
    public String getPicturePath() { return picturePath; }
    public OutlineInfo getOutline() { return outline; }

    /** A copy of the current gradient, for the caller to edit and send back with setGradient. */
    public GradientInfo getGradientInfo() { return gradient.copy(); }

    public void setSolidColor(long color) {
        solidColor = color;
        changed(color == -1 ? PAGE_BG_TYPE.NONE : PAGE_BG_TYPE.SOLID);
    }

    public void setGradient(GradientInfo info) {
        if (info == null) return;
        gradient = info.copy();
        changed(PAGE_BG_TYPE.GRADIENT);
    }

    public void setPicture(String path) {
        if (path == null) return;
        picturePath = path;
        changed(PAGE_BG_TYPE.PICTURE);
    }

    public void setOutline(OutlineInfo info) {
        outline = info;
        evInterface.ISetForceDocumentModified(true);
    }

    private void changed(PAGE_BG_TYPE type) {
        bgType = type;
        evInterface.ISetForceDocumentModified(true);
    }

    /** Gradient stops: colors[i] at positions[i] (0..100), stripCount of them used. */
    public static class GradientInfo {
        public int[] colors = new int[10];
        public int[] positions = new int[10];
        public int angle;
        public int scale = 1;
        public int stripCount;

        GradientInfo copy() {
            GradientInfo c = new GradientInfo();
            c.colors = colors.clone();
            c.positions = positions.clone();
            c.angle = angle;
            c.scale = scale;
            c.stripCount = stripCount;
            return c;
        }
    }

    /** An outline and what it applies to. */
    public static class OutlineInfo {
        public OUTLINE_TYPE outlineType = OUTLINE_TYPE.PAGE;
        /** 0 none, 1 a plain border, 2 a border with a shadow. */
        public int style;
        /** Distance of the border from the text on each side, in points. */
        public android.graphics.Rect spacing = new android.graphics.Rect();
    }
}
