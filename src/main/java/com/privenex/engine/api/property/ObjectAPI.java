/*
 * Declares the property interface shared by drawn objects; ChartAPI and ShapeAPI extend it. Enums
 * name the choices for order, alignment, text wrap, 3D format and rotation, fill, reflection and
 * shadow. Two small holders carry geometry and angle readings. The abstract setters and getters
 * leave all behaviour to concrete subclasses, and this class declares no fields or method bodies.
 */
package com.privenex.engine.api.property;

import app.externalapi.DocTypeResolver;

public abstract class ObjectAPI extends DocTypeResolver {

	/**
	 * Package-private, so only classes in this package can extend it; ChartAPI and ShapeAPI do.
	 */
	ObjectAPI() {}
	
	public enum ObjectOrder {
		FIRST,
		FRONT,
		BACK,
		LAST
	}
	
	public enum ObjectAlign {
		NONE,
		LEFT,
		CENTER,
		RIGHT,
		TOP,
		MIDDLE,
		BOTTOM,
		DISTRIBUTE_HORIZONTALLY,
		DISTRIBUTE_VERTICALLY
	} 
	
	public enum ObjectTextWrap {
		INLINE_WITH_LINE,
		INLINE_TOP_AND_BOTTOM,
		INLINE_WITH_TEXT,
		BOTTOM,
		RECT,
		THROUGH
	}
	
	public enum Object3dRotation {
		NONE,
		EXITS,
		ISOMETRIC_LEFT_DOWN,
		ISOMETRIC_RIGHT_UP,
		ISOMETRIC_TOP_UP,
		ISOMETRIC_BOTTOM_DOWN,
		AXIS_1_LEFT,
		AXIS_1_RIGHT,
		AXIS_1_TOP,
		AXIS_2_LEFT,
		AXIS_2_RIGHT,
		AXIS_2_TOP,
		PERSPECITVE_FRONT,
		PERSPECITVE_LEFT,
		PERSPECITVE_RIGHT,
		PERSPECITVE_BELOW,
		PERSPECITVE_ABOVE,
		PERSPECITVE_RELAXED_MODERATELY,
		PERSPECITVE_RELAXED,
		PERSPECITVE_CONTRASTING_LEFT,
		PERSPECITVE_CONTRASTING_RIGHT,
		PERSPECITVE_HEROIC_EXTREME_LEFT,
		PERSPECITVE_HEROIC_EXTREME_RIGHT,
		OBLIQUE_TOP_LEFT,		
		OBLIQUE_TOP_RIGHT,
		OBLIQUE_BOTTOM_LEFT,
		OBLIQUE_BOTTOM_RIGHT	
	}
	
	public enum ObjectFillSelector {
		NONE, 
		SOLID,
		GRADIENT,
		PICTURE,
		PATTERN,
		SLIDE_BACKGROUND
	}
	
	public enum Object3dFormat {
		NONE,		
		CIRCLE,
		RELAXED_INSERT,
		CROSS,
		COOL_SLANT,
		ANGLE,		
		SOFT_ROUND,
		CONVEX,
		SLOPE,
		DIVOT,
		RIBLET,
		HARD_EDGE,
		ART_DECO
	}
	
	public enum ObjectReflection {
		SHAPE_REFLECT_STYLE_NONE,
		SHAPE_REFLECT_STYLE1,
		SHAPE_REFLECT_STYLE2,
		SHAPE_REFLECT_STYLE3,
		SHAPE_REFLECT_STYLE4,
		SHAPE_REFLECT_STYLE5,
		SHAPE_REFLECT_STYLE6
	}
		
	/**
	 * NONE is the last constant here, with ordinal 23, but the first in ObjectAlign,
	 * Object3dRotation, ObjectFillSelector and Object3dFormat. Code must not treat ordinal 0 as no
	 * shadow.
	 */
	public enum ObjectShadow {
		OFFSET_LEFT_TOP,
		OFFSET_TOP,
		OFFSET_RIGHT_TOP,
		OFFSET_LEFT,
		OFFSET_CENTER,
		OFFSET_RIGHT,
		OFFSET_LEFT_BOTTOM,
		OFFSET_BOTTOM,
		OFFSET_RIGHT_BOTTOM,
		INSIDE_LEFT_TOP,
		INSIDE_TOP,
		INSIDE_RIGHT_TOP,
		INSIDE_LEFT,
		INSIDE_CENTER,
		INSIDE_RIGHT,
		INSIDE_LEFT_BOTTOM,
		INSIDE_BOTTOM,
		INSIDE_RIGHT_BOTTOM,
		PERSPECTIVE_UPPER_LEFT,
		PERSPECTIVE_UPPER_RIGHT,
		PERSPECTIVE_BOTTOM,
		PERSPECTIVE_LOWER_LEFT,
		PERSPECTIVE_LOWER_RIGHT,
		NONE
	}
	
	/**
	 * Fields start at zero, so a holder that nothing has filled reads as zero length, scale and
	 * flags.
	 */
	public class ObjectGeometry {
		public long length = 0;
		public float scale = 0;
		public int flags = 0;
	}
	
    /**
     * An inner class whose fields start at zero, like ObjectGeometry. ShapeAPI.rotate reads angle
     * from it to compute the new rotation.
     */
    public class ObjectAngleInfo {
    	public int angle = 0;
    	public float ratio = 0;
    }
    
	public abstract void setHandle(long handle);
	
	public abstract void setDataSize(long dataSize);
	
	public abstract void setSize(int width, int height);
	
	/**
	 * Takes a third flag that setSize lacks; ShapeAPI.resize forwards straight to this method.
	 */
	public abstract void setSizeLocked(int width, int height, boolean fixedAspectRatio);
	
	public abstract void setPosition(int xOffset, int yOffset);
	
	public abstract void setOffsetX(int xOffset);
	
	public abstract void setOffsetY(int yOffset);
	
	public abstract void setAlpha(int alpha);
	
	public abstract void setRotation(int angle);
	
	public abstract void setFlip(int directionMask);
	
	public abstract void setBorderWidth(int width);
	
	public abstract void setCornerRadius(int radius);

	public abstract void setOpacity(int style);

	public abstract void setLocked(boolean lock);
		
	public abstract void setLockAspect(boolean lockAspect);
	
	public abstract void setOrder(ObjectOrder nOrder);
	
	public abstract void setLayerIndex(int layerIndex);
	
	public abstract void setTextWrap(ObjectTextWrap textWrap);
	
	public abstract void setAlign(ObjectAlign nAlign);

	public abstract void setReflection(ObjectReflection type);
	
	public abstract long getHandle();
	
	public abstract ObjectFillSelector getFillType();
	
	public abstract ObjectReflection getReflection();
	
	public abstract ObjectShadow getShadow();

	public abstract ObjectGeometry getGeometry();
		
	public abstract ObjectAngleInfo getAngleInfo();
	
	public abstract int getOrderIndex();
	
	public abstract float getAlpha();
			
	public abstract boolean isVisible();
	
	public abstract Object3dFormat get3dFormat();
	
	public abstract Object3dRotation get3dRotation();
	
	public abstract void set3dFormat(Object3dFormat nFormat);
	
	public abstract void set3dRotation(Object3dRotation nRotation);
	
	public abstract void setShadow(ObjectShadow type);
	
}
