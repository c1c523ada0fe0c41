/*
 * Reads and writes a selected shape's properties through EvShapeInterfaceUtil. Each writer fetches
 * a record table by selector, casts the entry under a key, edits fields, and commits the whole
 * table with setShapeInfo(..., true). Quick-style, fill, line and edit records are handled here.
 * Geometry, shadow, reflection, alignment and the other object-level properties are forwarded to
 * an ObjectAligner, and a few values go straight to evInterface calls. Several methods branch on
 * the document type code and, for type 1, on the engine's compatibility mode version. That choice
 * decides between theme-preset and plain-preset fields, or between gradient encodings.
 */
package com.privenex.engine.api.property;

import android.graphics.Bitmap;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

/**
 * Package-private, so code outside this package cannot name this class directly.
 */
class ShapePropertyImpl2 extends ShapeAPI implements E, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_GRADIENT_DIRECTION {
	
	/**
	 * Receives every object-level property this class forwards; one aligner serves this instance
	 * for its whole life.
	 */
	private ObjectAligner aligner = new ObjectAligner();
	/**
	 * Created on the first getGradient call and then reused, so every caller gets the same object
	 * and later calls overwrite its fields.
	 */
	private ShapeGradientInfo gradient;
	
	// Only document type 1 depends on the compatibility mode version; all others count as 14 or later
	private boolean isDocTypeAtLeast14() {
		// A null evInterface makes type 1 report false here rather than throw.
		switch (getDocTypeCode()) {
		case 1:
			return evInterface != null ? (evInterface.IGetCompatibilityModeVersion() >= 14 ? true : false) : false;
		default:
			return true;
		}
	}
	
	/**
	 * True only for type 1 with a non-null interface reporting a version below 14. With a null
	 * interface on type 1, both this and isDocTypeAtLeast14 return false, so callers that test
	 * only one of them fall to their other branch.
	 */
	private boolean isLegacyCompatibility() {
		if(getDocTypeCode() == 1) {
			if(evInterface != null && evInterface.IGetCompatibilityModeVersion() < 14) {
				return true;
			}
		}
		return false;
		
	}
	
	@Override
	public boolean isFilled() {
		// Selector 2 yields a table whose entry under key 2 is the fill record; the result depends
		// only on whether its picture texture detail exists, not on the fill selector.
		Hashtable<Integer, Object> fillInfo = EvShapeInterfaceUtil.getShapeInfo(2);
		EV.SHAPE_FILL shapeFill = (EV.SHAPE_FILL)fillInfo.get(2);
		return shapeFill.stPictureFill.stPictureTextureDetail != null ? true : false;
	}
	
	@Override
	public boolean isVisible() {
		// The result comes solely from ISheetIsObjClicked; no shape record is read.
		return evInterface.ISheetIsObjClicked();
	}
	
	@Override
	public void setLocked(boolean value) {
		if (value) {
			evInterface.ISetMultiSelect(1);
		} else {
			evInterface.ISetMultiSelect(0);
		}
	}
	
	@Override
	public void setOpacity(int value) {
		aligner.setOpacity(value);
	}
	
	@Override
	public void setOffsetX(int value) {
		aligner.setOffsetX(value);
	}
	
	@Override
	public void setLockAspect(boolean value) {
		// Unlike setLocked, false sends 2 here, not 0.
		if (value) {
			evInterface.ISetFrameGroup(1);
		} else {
			evInterface.ISetFrameGroup(2);
		}
	}
	
	@Override
	public void setOffsetY(int value) {
		aligner.setOffsetY(value);
	}
	
	@Override
	public void setOrder(ObjectAPI.ObjectOrder value) {
		aligner.setOrder(value);
	}
	
	@Override
	public void setLayerIndex(int value) {
		aligner.setLayerIndex(value);
	}

	@Override
	public void setReflection(ObjectAPI.ObjectReflection value) {
		aligner.setReflection(value);
	}
	
	@Override
	public void setBorderWidth(int value) {
		aligner.setBorderWidth(value);
	}
	
	@Override
	public void setSizeLocked(int width, int height, boolean isLocked) {
		aligner.setSizeLocked(width, height, isLocked);
	}
	
	@Override
	public void setPosition(int offsetX, int offsetY) {
		aligner.setPosition(offsetX, offsetY);
	}
	
	@Override
	public void setShadow(ObjectAPI.ObjectShadow value) {
		aligner.setShadow(value);
	}
	
	@Override
	public void setTextWrap(ObjectAPI.ObjectTextWrap value) {
		aligner.setTextWrap(value);
	}
	
	@Override
	public ShapeFillOptions copyFillOptions(ShapeFillOptions options) {
		// A null argument yields a fresh default ShapeFillOptions, and the engine is not called.
		if(options == null)
			return new ShapeFillOptions();

		// The options are packed field by field into the gradient draw-info structure and passed
		// to IGetGradientDrawColorInfo. The returned structure is unpacked back into the same
		// options object, so the caller's object is changed in place and also returned.
		EV.DRAW_GRADIENTCOLOR_INFO stDrawGradientColoriInfo = evInterface.EV().getGradientDrawInfo();

		stDrawGradientColoriInfo.bBright = options.useTexture;
		stDrawGradientColoriInfo.bSupport = options.tile;
		stDrawGradientColoriInfo.lColor1 = options.offsetX;
		stDrawGradientColoriInfo.lColor2 = options.offsetY;
		stDrawGradientColoriInfo.lColor3 = options.textureScale;
		stDrawGradientColoriInfo.lSelectedColor = options.colorValue;

		stDrawGradientColoriInfo = evInterface.IGetGradientDrawColorInfo(stDrawGradientColoriInfo);
		options.useTexture = stDrawGradientColoriInfo.bBright;
		options.tile = stDrawGradientColoriInfo.bSupport;
		options.offsetX = stDrawGradientColoriInfo.lColor1;
		options.offsetY = stDrawGradientColoriInfo.lColor2;
		options.textureScale = stDrawGradientColoriInfo.lColor3;
		options.colorValue = stDrawGradientColoriInfo.lSelectedColor;

		return options;
	}
	
	@Override
	public int getFillIndex(int type) {
		// Selector 1 yields the quick-style record under key 1. Type 4 reads the shape theme
		// preset, type 5 the line theme preset, and any other type returns 0; setShapeStyle uses
		// the same 4 and 5 to pick which preset it writes.
		Hashtable<Integer, Object> shapeQuickStyleInfo = EvShapeInterfaceUtil.getShapeInfo(1);
		EV.SHAPE_QUICK_STYLE shapeQuickStyle = (EV.SHAPE_QUICK_STYLE)shapeQuickStyleInfo.get(1);
		
		if(type == 4) {
			return shapeQuickStyle.nShapeThemePreset;
		} else if(type == 5) {
			return shapeQuickStyle.nLineThemePreset;
		} 
		
		return 0;
	}
	
	@Override
	public ShapeGradientInfo getGradient() {
		if(gradient==null)
			gradient = new ShapeGradientInfo();
		
		Hashtable<Integer, Object> shapeFillInfo = EvShapeInterfaceUtil.getShapeInfo(2);
		EV.SHAPE_FILL shapeFill = (EV.SHAPE_FILL)shapeFillInfo.get(2);
		
		// The float angle is truncated, e.g. 44.9 becomes 44.
		gradient.gradientAngle = (int)shapeFill.stGradientFill.fGradientAngle;
		gradient.stopCount = shapeFill.stGradientFill.nGradientStopNumbers;
		
		// Only gradient type 9 changes direction; for any other type the cached object keeps the
		// direction from an earlier call or its default.
		if(shapeFill.stGradientFill.nGradientType==9) 
			gradient.direction = GradientDirection.FROM_CENTER;
		
		return gradient;		
	}
	
	@Override
	public int getShapePreset() {
		Hashtable<Integer, Object> shapeQuickStyleInfo = EvShapeInterfaceUtil.getShapeInfo(1);
		EV.SHAPE_QUICK_STYLE shapeQuickStyle = (EV.SHAPE_QUICK_STYLE)shapeQuickStyleInfo.get(1);
		// Matches setTextureIndex: type 1 below version 14, or with a null interface, reads
		// nShapePreset, and every other case reads nShapeThemePreset.
		return isDocTypeAtLeast14() ? shapeQuickStyle.nShapeThemePreset : shapeQuickStyle.nShapePreset;
	}
	
	@Override
	public void setShapeStyle(int styleIndex, int fillIndex) {
		Hashtable<Integer, Object> shapeQuickStyleInfo = EvShapeInterfaceUtil.getShapeInfo(1);
		EV.SHAPE_QUICK_STYLE shapeQuickStyle = (EV.SHAPE_QUICK_STYLE)shapeQuickStyleInfo.get(1);

		if (shapeQuickStyle == null) {
			throw new NullPointerException("QuickStyle Info is NULL, request Selector = " + 1);
		}

		// The frame type is stored for every styleIndex, but a preset is written only for 4 or 5.
		shapeQuickStyle.nQuickStyleFrameType = styleIndex;
		
		if(styleIndex == 4) {
			shapeQuickStyle.nShapeThemePreset = fillIndex;
		} else if(styleIndex == 5) {
			shapeQuickStyle.nLineThemePreset = fillIndex;
		}
		
		shapeQuickStyleInfo.put(1, shapeQuickStyle);
		
		EvShapeInterfaceUtil.setShapeInfo(shapeQuickStyleInfo, true);
	}

	@Override
	public void setGradient(ShapeGradientInfo gradientInfo) {
		
		Hashtable<Integer, Object> shapeInfoTable = EvShapeInterfaceUtil.getShapeInfo(2);
		EV.SHAPE_FILL shapeFill = (EV.SHAPE_FILL) shapeInfoTable.get(2);
		int gradientDirection = 0;
		
		float gradientAngle = 0;

		// Every branch starts from a two-stop linear setup: fill selector 2, gradient type 1,
		// preset 0, and stops at locations 0 and 100.
		shapeFill.nFillSelector = 2;
		shapeFill.stGradientFill.nGradientType = 1;
		shapeFill.stGradientFill.nGradientStopNumbers = 2;
		shapeFill.stGradientFill.nPreset = 0;
		shapeFill.stGradientFill.stGradientStop[0].nGradientStopLocation = 0;
		shapeFill.stGradientFill.stGradientStop[1].nGradientStopLocation = 100;

		// Maps the direction to an engine direction code and an angle in degrees, e.g. UP gives
		// code 2 and 270. FROM_CENTER has no case here, so it keeps code 0 and angle 0 until a
		// branch below handles it. A null direction throws NullPointerException.
		switch( gradientInfo.direction ){

			case UP:
				gradientDirection = 2;
				gradientAngle = 270; // degree
				break;

			case DOWN:
				gradientDirection = 1;
				gradientAngle = 90;
				break;

			case LEFT:
				gradientDirection = 3;
				gradientAngle = 180;
				break;

			case RIGHT:
				gradientDirection = 4;
				gradientAngle = 0;
				break;

			case TOP_LEFT_TO_BOTTOM_RIGHT:
				gradientAngle = 45;
				gradientDirection = 5;
				break;

			case TOP_RIGHT_TO_BOTTOM_LEFT:
				gradientDirection = 6;
				gradientAngle = 135;
				break;

			case BOTTOM_LEFT_TO_TOP_RIGHT:
				gradientDirection = 7;
				gradientAngle = 315;
				break;

			case BOTTOM_RIGHT_TO_TOP_LEFT:
				gradientDirection = 8;
				gradientAngle = 225;
				break;

		}
		
		// Legacy type-1 documents store only the direction code and the stop colors, and
		// fGradientAngle keeps the value read. FROM_CENTER switches to gradient type 2 with
		// direction 9.
		if (isLegacyCompatibility()) {
			
			if(gradientInfo.direction.equals(GradientDirection.FROM_CENTER)) {
				shapeFill.stGradientFill.nGradientType = 2;
				shapeFill.stGradientFill.nGradientDirection = 9;
			}	
			else 
				shapeFill.stGradientFill.nGradientDirection = gradientDirection;  
			
			shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor = gradientInfo.startColor;
			shapeFill.stGradientFill.stGradientStop[1].nGradientStopColor.nColor = gradientInfo.endColor;
			

			EvShapeInterfaceUtil.setShapeInfo(shapeInfoTable, true);
		
		} else if(getDocTypeCode() == 6) {
			
			// Type 6 documents also get blur values and an X/Y offset pair, and the second switch
			// replaces the angle from the first. For example, UP ends at angle 0 with Y offset
			// 100, although the first switch gave 270.
			shapeFill.stGradientFill.nGBlur = 255;
			shapeFill.stGradientFill.nGBlurCenter = 50;

			switch( gradientInfo.direction ){

				case UP: 
					shapeFill.stGradientFill.nYOffset = 100;
					shapeFill.stGradientFill.nXOffset = 0;
					gradientAngle = 0;
					break;
				case DOWN:
					shapeFill.stGradientFill.nXOffset = 0;
					shapeFill.stGradientFill.nYOffset = 0;
					gradientAngle = 0;
					break;
				case LEFT:
					shapeFill.stGradientFill.nYOffset = 0;
					shapeFill.stGradientFill.nXOffset = 100;
					gradientAngle = 90;
					break;
				case RIGHT:
					shapeFill.stGradientFill.nXOffset = 0;
					shapeFill.stGradientFill.nYOffset = 0;
					gradientAngle = 90;
					break;
				case TOP_LEFT_TO_BOTTOM_RIGHT:
					shapeFill.stGradientFill.nXOffset = 100;
					shapeFill.stGradientFill.nYOffset = 100;
					gradientAngle = 135;
					break;
				case TOP_RIGHT_TO_BOTTOM_LEFT:
					shapeFill.stGradientFill.nXOffset = 0;
					shapeFill.stGradientFill.nYOffset = 100;
					gradientAngle = 45;
					break;
				case BOTTOM_LEFT_TO_TOP_RIGHT:
					shapeFill.stGradientFill.nXOffset = 100;
					shapeFill.stGradientFill.nYOffset = 0;
					gradientAngle = 45;
					break;
				case BOTTOM_RIGHT_TO_TOP_LEFT:
					shapeFill.stGradientFill.nXOffset = 0;
					shapeFill.stGradientFill.nYOffset = 0;
					gradientAngle = 135;
					break;
				case FROM_CENTER:
					shapeFill.stGradientFill.nXOffset = 50;
					shapeFill.stGradientFill.nYOffset = 50;
					gradientAngle = 0;
					break;
			}
			
			// FROM_CENTER uses gradient type 3 and direction 9 and leaves the angle field as read;
			// every other direction stores both the angle and the code.
			if(gradientInfo.direction.equals(GradientDirection.FROM_CENTER)) {
				shapeFill.stGradientFill.nGradientType = 3;
				shapeFill.stGradientFill.nGradientDirection = 9;
			}
			else {
				shapeFill.stGradientFill.fGradientAngle = gradientAngle;
				shapeFill.stGradientFill.nGradientDirection = gradientDirection;  
			}
			
			shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor = gradientInfo.startColor;
			shapeFill.stGradientFill.stGradientStop[1].nGradientStopColor.nColor = gradientInfo.endColor;
			
			// Palette index 0 is written with each stop color here and in the last branch, but not
			// in the legacy branch.
			shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nThemePaletteIndex = 0;
			shapeFill.stGradientFill.stGradientStop[1].nGradientStopColor.nThemePaletteIndex = 0;
			
			EvShapeInterfaceUtil.setShapeInfo(shapeInfoTable, true);		
			
		} else {
			
			
			// Other document types keep the first switch's angles unchanged, e.g.
			// TOP_LEFT_TO_BOTTOM_RIGHT stores 45 with code 5.
			if(gradientInfo.direction.equals(GradientDirection.FROM_CENTER)) {
				shapeFill.stGradientFill.nGradientType = 3;
				shapeFill.stGradientFill.nGradientDirection = 9;
			}	
			else {
				shapeFill.stGradientFill.fGradientAngle = gradientAngle;
				shapeFill.stGradientFill.nGradientDirection = gradientDirection;  
			}
			
			shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nColor = gradientInfo.startColor;
			shapeFill.stGradientFill.stGradientStop[1].nGradientStopColor.nColor = gradientInfo.endColor;
			
			shapeFill.stGradientFill.stGradientStop[0].nGradientStopColor.nThemePaletteIndex = 0;
			shapeFill.stGradientFill.stGradientStop[1].nGradientStopColor.nThemePaletteIndex = 0;
			
			EvShapeInterfaceUtil.setShapeInfo(shapeInfoTable, true);		
		}

	}

	@Override
	public void setColorRgb(int color, int width, int dashType) {
		// Selector 12 yields one table holding both the line color (key 4) and the line style (key
		// 8), so one setShapeInfo commits color, width and dash type together.
		Hashtable<Integer, Object> shapeInfoTable = EvShapeInterfaceUtil
				.getShapeInfo(12);
		EV.SHAPE_LINE_COLOR shapeLineColor = (EV.SHAPE_LINE_COLOR) shapeInfoTable
				.get(4);
		EV.SHAPE_LINE_STYLE shapeLineStyle = (EV.SHAPE_LINE_STYLE) shapeInfoTable
				.get(8);

		shapeLineColor.nSolidColor.nColor = color;
		shapeLineStyle.nWidth = width;
		shapeLineStyle.nDashType = dashType;

		// The line color selector is forced to 1 and the palette index to 0 on every call,
		// whatever they held before.
		shapeLineColor.nLineColorSelector = 1;
		shapeLineColor.nSolidColor.nThemePaletteIndex = 0;

		EvShapeInterfaceUtil.setShapeInfo(shapeInfoTable, true);

	}

	@Override
	public void setTextureIndex(int value) {
		Hashtable<Integer, Object> shapeQuickStyleInfo = EvShapeInterfaceUtil.getShapeInfo(1);
		EV.SHAPE_QUICK_STYLE shapeQuickStyle = (EV.SHAPE_QUICK_STYLE)shapeQuickStyleInfo.get(1);

		if (shapeQuickStyle == null) {
			throw new NullPointerException("QuickStyle Info is NULL, request Selector = " + 1);
		}
				
		// Newer formats write the theme preset under frame type 4, the same index setShapeStyle
		// uses for it. Legacy type-1 documents write nShapePreset under frame type 0.
		if (isDocTypeAtLeast14()) {
			shapeQuickStyle.nQuickStyleFrameType = 4;
			shapeQuickStyle.nShapeThemePreset = value;
		} else {
			shapeQuickStyle.nQuickStyleFrameType = 0;
			shapeQuickStyle.nShapePreset = value;
		}
				
		shapeQuickStyleInfo.put(1, shapeQuickStyle);		
		EvShapeInterfaceUtil.setShapeInfo(shapeQuickStyleInfo, true);
				
	}
	
	@Override
	public void setPicture(Bitmap pictureBitmap){
		Hashtable<Integer, Object> shapeInfoTable = EvShapeInterfaceUtil.getShapeInfo(2);
		EV.SHAPE_FILL shapeFill = (EV.SHAPE_FILL)shapeInfoTable.get(2);
		
		// The fill selector becomes 3 even when no texture detail exists; in that case only this
		// change is committed and the bitmap is not stored.
		shapeFill.nFillSelector = 3;
		EV.SHAPE_PICTURE shapePicture = shapeFill.stPictureFill;
		
		if(shapePicture.stPictureTextureDetail != null) {
			// With a detail record present, tiling is reset before the bitmap is attached: offsets
			// 0, scale 100 on both axes, alignment and mirror 0, with tiling and rotate-with-shape
			// turned on.
			shapePicture.stPictureTextureDetail.nPictureTextureSelector = 2; 
			shapePicture.stPictureTextureDetail.nPictureTextureType = 0;
			shapePicture.stPictureTextureDetail.pBitmapData = null;
			
			shapePicture.bPictureAsTile = true;
			
			shapePicture.stPictureTiling.nAlignment = 0;
			shapePicture.stPictureTiling.nMirrorType = 0; 
			shapePicture.stPictureTiling.nOffsetX = 0;
			shapePicture.stPictureTiling.nOffsetY = 0;
			shapePicture.stPictureTiling.nScaleX = 100;
			shapePicture.stPictureTiling.nScaleY = 100;
			
			shapePicture.bPictureRotateWithShape = true;
			
			shapePicture.stPictureTextureDetail.pBitmapData = pictureBitmap;
		}
		
		EvShapeInterfaceUtil.setShapeInfo(shapeInfoTable, true);
	}
	
	@Override
	public void setTransparency(int nShapeID) {
		// Selector and key 131072 yield the edit record; edit selector 1 and the given shape ID
		// are committed together.
		Hashtable<Integer, Object> shapeInfoTable = EvShapeInterfaceUtil.getShapeInfo(131072);
		EV.SHAPE_EDIT shapeEdit = (EV.SHAPE_EDIT) shapeInfoTable.get(131072);

		if (shapeEdit == null) {
			throw new NullPointerException("shapeEdit Info is NULL, request Selector = " + 131072);
		}

		shapeEdit.nEditShapeSelector = 1;
		shapeEdit.nShapeID = nShapeID;

		shapeInfoTable.put(131072, shapeEdit);

		EvShapeInterfaceUtil.setShapeInfo(shapeInfoTable, true);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ObjectAligner Delegate
	@Override
	public ObjectAPI.Object3dFormat get3dFormat() {
		return aligner.get3dFormat();
	}

	@Override
	public ObjectAPI.Object3dRotation get3dRotation() {
		return aligner.get3dRotation();
	}

	@Override
	public long getHandle() {
		return aligner.getHandle();
	}

	@Override
	public ObjectAPI.ObjectFillSelector getFillType() {
		return aligner.getFillType();
	}

	@Override
	public ObjectAPI.ObjectGeometry getGeometry() {
		// Each call builds a new object that the aligner fills, so every caller gets its own
		// instance.
		ObjectAPI.ObjectGeometry geometry = new ObjectAPI.ObjectGeometry();
		aligner.fillGeometry(geometry);
		return geometry;
	}

	@Override
	public int getOrderIndex() {
		return aligner.getOrderIndex();
	}

	@Override
	public ObjectAPI.ObjectAngleInfo getAngleInfo() {
		// Same pattern as getGeometry: a new angle object per call, filled by the aligner.
		ObjectAPI.ObjectAngleInfo angle = new ObjectAPI.ObjectAngleInfo();
		aligner.fillAngleInfo(angle);
		return angle;
	}

	@Override
	public ObjectAPI.ObjectReflection getReflection() {
		return aligner.getReflection();
	}

	@Override
	public ObjectAPI.ObjectShadow getShadow() {
		return aligner.getShadow();
	}

	@Override
	public float getAlpha() {
		return aligner.getAlpha();
	}

	@Override
	public void set3dFormat(ObjectAPI.Object3dFormat format) {
		aligner.set3dFormat(format);
	}

	@Override
	public void setAlpha(int alpha) {
		aligner.setAlpha(alpha);
	}

	@Override
	public void set3dRotation(ObjectAPI.Object3dRotation rotation) {
		aligner.set3dRotation(rotation);
	}

	@Override
	public void setAlign(ObjectAPI.ObjectAlign alignValue) {
		aligner.setAlign(alignValue);
	}

	@Override
	public void setHandle(long handle) {
		aligner.setHandle(handle);
	}
	
	@Override
	public void setDataSize(long dataSize) {
		aligner.setDataSize(dataSize);
	}

	@Override
    public void setRotation(int rotation) {
        aligner.setRotation(rotation);
    }

    @Override
    public void setFlip(int flip) {
        aligner.setFlip(flip);
    }

    @Override
    public void setSize(int width, int height) {
        aligner.setSize(width, height);
    }

    @Override
    public void setCornerRadius(int cornerRadius) {
        aligner.setCornerRadius(cornerRadius);
    }
}
