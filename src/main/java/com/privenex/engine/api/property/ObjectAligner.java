/*
 * Records the selected object's frame properties as the property screens set them, without sending
 * them to the engine. Every field is static, so all ObjectAligner instances read and write the
 * same values. getGeometry and getAngleInfo fill caller-supplied holders from those values, and
 * the fill methods are aliases for them.
 */
package com.privenex.engine.api.property;

/**
 * The selected object's frame settings: kept as the property screens set them, and read back
 * through the geometry and angle holders. The engine has one selection, so every API's aligner shares them.
 */
public class ObjectAligner {

    /**
     * Static, like every field below, so a value set through any instance is seen by all of them.
     */
    private static long handle, dataSize;
    /**
     * Alpha and opacity start at 100 percent; the other ints start at 0.
     */
    private static int width, height, offsetX, offsetY, alpha = 100, rotation, flip, borderWidth, cornerRadius, layerIndex, locked, opacity = 100;
    private static boolean aspectLocked;
    private static ObjectAPI.ObjectOrder order;
    private static ObjectAPI.ObjectTextWrap textWrap;
    /**
     * Order, text wrap and align start null until set. The effects below start at their NONE
     * values.
     */
    private static ObjectAPI.ObjectAlign align;
    private static ObjectAPI.ObjectReflection reflection = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE_NONE;
    private static ObjectAPI.ObjectShadow shadow = ObjectAPI.ObjectShadow.NONE;
    private static ObjectAPI.Object3dFormat format3d = ObjectAPI.Object3dFormat.NONE;
    private static ObjectAPI.Object3dRotation rotation3d = ObjectAPI.Object3dRotation.NONE;

    public void setHandle(long handle) { this.handle = handle; }
    public long getHandle() { return handle; }
    public void setDataSize(long dataSize) { this.dataSize = dataSize; }
    public void setSize(int width, int height) { this.width = width; this.height = height; }
    /**
     * Also records whether the aspect ratio is fixed; setSize alone leaves that flag unchanged.
     */
    public void setSizeLocked(int width, int height, boolean fixedAspect) { setSize(width, height); aspectLocked = fixedAspect; }
    public void setPosition(int x, int y) { offsetX = x; offsetY = y; }
    public void setOffsetX(int x) { offsetX = x; }
    public void setOffsetY(int y) { offsetY = y; }
    public void setAlpha(int alpha) { this.alpha = alpha; }
    /**
     * Converts percent to a fraction, for example 50 becomes 0.5f.
     */
    public float getAlpha() { return alpha / 100f; }
    public void setOpacity(int opacity) { this.opacity = opacity; }
    /**
     * Normalizes into 0 to 359 even for negatives: -90 gives ((-90 % 360) + 360) % 360 = 270, and
     * 450 gives 90.
     */
    public void setRotation(int angle) { rotation = ((angle % 360) + 360) % 360; }
    public void setFlip(int mask) { flip = mask; }
    public void setBorderWidth(int width) { borderWidth = width; }
    public void setCornerRadius(int radius) { cornerRadius = radius; }
    public void setLayerIndex(int index) { layerIndex = index; }
    /**
     * Returns the value stored by setLayerIndex.
     */
    public int getOrderIndex() { return layerIndex; }
    public void setLocked(int locked) { this.locked = locked; }
    public void setOrder(ObjectAPI.ObjectOrder order) { this.order = order; }
    public ObjectAPI.ObjectOrder getOrder() { return order; }
    public void setTextWrap(ObjectAPI.ObjectTextWrap wrap) { textWrap = wrap; }
    public void setAlign(ObjectAPI.ObjectAlign align) { this.align = align; }
    /**
     * Only records the alignment, the same as setAlign.
     */
    public void applyAlign(ObjectAPI.ObjectAlign align) { setAlign(align); }
    public void setReflection(ObjectAPI.ObjectReflection r) { reflection = r; }
    public ObjectAPI.ObjectReflection getReflection() { return reflection; }
    public void setShadow(ObjectAPI.ObjectShadow s) { shadow = s; }
    public ObjectAPI.ObjectShadow getShadow() { return shadow; }
    public void set3dFormat(ObjectAPI.Object3dFormat f) { format3d = f; }
    public ObjectAPI.Object3dFormat get3dFormat() { return format3d; }
    public void set3dRotation(ObjectAPI.Object3dRotation r) { rotation3d = r; }
    public ObjectAPI.Object3dRotation get3dRotation() { return rotation3d; }
    public ObjectAPI.ObjectFillSelector getFillType() { return null; }

    /** Data size, width-to-height ratio and flip mask. */
    public void getGeometry(ObjectAPI.ObjectGeometry g) {
        g.length = dataSize;
        // The float cast avoids integer division, so 200 by 100 gives 2.0f and 150 by 100 gives
        // 1.5f. A zero height yields 0 rather than an infinite ratio.
        g.scale = height == 0 ? 0 : (float) width / height;
        g.flags = flip;
    }

    public void fillGeometry(ObjectAPI.ObjectGeometry g) { getGeometry(g); }

    /** Rotation in degrees and opacity as a fraction. */
    public void getAngleInfo(ObjectAPI.ObjectAngleInfo a) {
        a.angle = rotation;
        // Comes from opacity, not alpha: opacity 75 gives 0.75f whatever alpha holds.
        a.ratio = opacity / 100f;
    }

    public void fillAngleInfo(ObjectAPI.ObjectAngleInfo a) { getAngleInfo(a); }
}
