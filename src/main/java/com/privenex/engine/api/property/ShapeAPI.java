/*
 * Declares shape fill, gradient, texture and picture properties on top of the object properties
 * from ObjectAPI. getInstance creates a single ShapePropertyImpl2 on first use. The concrete
 * helpers at the end compose abstract calls: rotate takes the angle from getAngleInfo, adds or
 * subtracts 90 and passes the result to setRotation, and resize forwards to setSizeLocked.
 */
package com.privenex.engine.api.property;

import android.graphics.Bitmap;

public abstract class ShapeAPI extends ObjectAPI
{
	private static volatile ShapeAPI mInstance;

	ShapeAPI() {}
	
	/**
	 * Uses the same double-checked locking as ChartAPI.getInstance; the volatile field makes the
	 * unlocked first read see a fully built instance.
	 */
	public static ShapeAPI getInstance() {
		if (mInstance == null) {
			synchronized (ShapeAPI.class) {
				if (mInstance == null)
					mInstance = new ShapePropertyImpl2();
			}
		}
		return mInstance;
	}
	
	public enum GradientDirection
	{
		INVALID, 
		DOWN,					// 아래로 
		UP,						// 위로
		LEFT,					// 왼쪽 
		RIGHT, 					// 오른쪽
		TOP_LEFT_TO_BOTTOM_RIGHT, 		// 좌상 ->우하
		TOP_RIGHT_TO_BOTTOM_LEFT,		// 우상 -> 좌하
		BOTTOM_LEFT_TO_TOP_RIGHT, 		// 좌하->우상
		BOTTOM_RIGHT_TO_TOP_LEFT,		// 우하->좌상
		FROM_CENTER,			// 안에서 밖으로 
		FROM_TOP_LEFT_CORNER,		// 좌상 
		FROM_TOP_RIGHT_CORNER, 		// 우상 
		FROM_BOTTOM_LEFT_CORNER, 		// 좌하 
		FROM_BOTTOM_RIGHT_CORNER,		// 우하 
		HORIZONTAL_IN,
		HORIZONTAL_OUT,
		VERTICAL_IN,
		VERTICAL_OUT,
		LINEAR_ANGLE
	}
		
	public class ShapeFillOptions
	{
		public boolean useTexture;
		public long colorValue;
		public long offsetX;
		public long offsetY;
		public long textureScale;
		public boolean tile;
	}
	
	/**
	 * Numeric fields start at zero and direction at null, so a caller building one for setGradient
	 * has to set direction itself.
	 */
	public class ShapeGradientInfo
	{
		public long startColor;
		public long endColor;
		public GradientDirection direction;
		public int gradientAngle;
		public int stopCount;
	}
		
	public abstract boolean isFilled();
	
	public abstract void setShapeStyle(int index, int position);
	
	public abstract void setGradient(ShapeGradientInfo info);
	
	public abstract void setColorRgb(int red, int green, int blue);
	
	public abstract void setTransparency(int transparency);
			
	public abstract void setTextureIndex(int index);
	
	public abstract void setPicture(Bitmap bitmap);
	
	public abstract int getFillIndex(int type);
	
	public abstract ShapeFillOptions copyFillOptions(ShapeFillOptions options);
	
	public abstract ShapeGradientInfo getGradient();
	
	public abstract int getShapePreset();
	

	/** A quarter turn of the selected shape, clockwise or back. */
	public void rotate(boolean clockwise) { setRotation(getAngleInfo().angle + (clockwise ? 90 : -90)); }
	public void resize(int width, int height, boolean keepRatio) { setSizeLocked(width, height, keepRatio); }
	/**
	 * Turns the flag into 1 or 0 for evInterface.ISetMultiSelect; setMultiSelection is a second
	 * name for the same call.
	 */
	public void setMultiSelectMode(boolean on) { evInterface.ISetMultiSelect(on ? 1 : 0); }
	public void setMultiSelection(boolean on) { setMultiSelectMode(on); }
}
