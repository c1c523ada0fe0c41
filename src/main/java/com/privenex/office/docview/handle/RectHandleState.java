/*
 * Holds the mutable touch, handle and snap state for a set of rectangle handles, plus lookups for
 * the handle bitmaps. Every Point slot is allocated once in the constructor and later changed in
 * place, so references to them stay valid across reset. reset clears only touch progress and the
 * selected-handle indices; handle and snap geometry, the counts and origin survive it. Each bitmap
 * getter passes one fixed theme id, a normal or a pressed variant, through loadBitmap to the
 * shared ControlThemeCache.
 */
package com.privenex.office.docview.handle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.privenex.office.docview.theme.ControlThemeCache;
import com.privenex.office.docview.theme.RectangleControlSet.RECTANGLE_CONTROL_THEME;

public class RectHandleState
{
	/**
	 * downPoint and lastPoint are reused Point objects that reset zeroes rather than replaces.
	 */
	public Point downPoint = new Point( 0 , 0 );
	public Point lastPoint = new Point( 0 , 0 );

	// Multi Touch
	public int pointCount = 0;
	/**
	 * Room for 5 * 2 = 10 touch points, all allocated up front by the constructor.
	 */
	public Point[] touchPoints = new Point[ 5 * 2 ];
	public int pressedIndex = -1;

	// Handles
	public int handleCount;
	/**
	 * handleIds, anchorPoints and cornerPoints share one length of 5 * 4 = 20 slots; reset leaves
	 * their contents and handleCount untouched.
	 */
	public int[] handleIds = new int[ 5 * 4 ];
	public Point[] anchorPoints = new Point[ 5 * 4 ];
	public Point[] cornerPoints = new Point[ 5 * 4 ];
	/**
	 * activeHandle, hoverHandle and dragHandle use -1 for no handle, as pressedIndex does; reset
	 * puts all four back to -1.
	 */
	public int activeHandle = -1;
	public int hoverHandle = -1;
	public int dragHandle = -1;
	
	// Objects
	public int objectCount;
	/**
	 * touchCount is zeroed by reset, while objectCount keeps its value.
	 */
	public int touchCount = 0;
	/**
	 * snapPoints and snapIds each hold 5 * 2 = 10 entries and are not cleared by reset.
	 */
	public Point[] snapPoints = new Point[ 5 * 2 ];
	public int[] snapIds = new int[ 5 * 2 ];
	
	/**
	 * dragging returns to false on reset; origin keeps its last value.
	 */
	public boolean dragging = false;
	public Point origin = new Point( 0 , 0 );
	
	/**
	 * Fixed theme ids, a normal and a pressed one for each control, each read by exactly one
	 * getter below.
	 */
	private final RECTANGLE_CONTROL_THEME scaleUpDiagonalNormal = RECTANGLE_CONTROL_THEME.SCALE_UP_DIAGONAL_NORMAL;
	private final RECTANGLE_CONTROL_THEME scaleUpDiagonalPressed = RECTANGLE_CONTROL_THEME.SCALE_UP_DIAGONAL_PRESSED;
	private final RECTANGLE_CONTROL_THEME scaleDownDiagonalNormal = RECTANGLE_CONTROL_THEME.SCALE_DOWN_DIAGONAL_NORMAL;
	private final RECTANGLE_CONTROL_THEME scaleDownDiagonalPressed = RECTANGLE_CONTROL_THEME.SCALE_DOWN_DIAGONAL_PRESSED;
	private final RECTANGLE_CONTROL_THEME scaleVerticalNormal = RECTANGLE_CONTROL_THEME.SCALE_VERTICAL_NORMAL;
	private final RECTANGLE_CONTROL_THEME scaleVerticalPressed = RECTANGLE_CONTROL_THEME.SCALE_VERTICAL_PRESSED;
	private final RECTANGLE_CONTROL_THEME scaleHorizontalNormal = RECTANGLE_CONTROL_THEME.SCALE_HORIZONTAL_NORMAL;
	private final RECTANGLE_CONTROL_THEME scaleHorizontalPressed = RECTANGLE_CONTROL_THEME.SCALE_HORIZONTAL_PRESSED;
	private final RECTANGLE_CONTROL_THEME rotationNormal = RECTANGLE_CONTROL_THEME.ROTATION_NORMAL;
	private final RECTANGLE_CONTROL_THEME rotationPressed = RECTANGLE_CONTROL_THEME.ROTATION_PRESSED;
	private final RECTANGLE_CONTROL_THEME transformNormal = RECTANGLE_CONTROL_THEME.TRANSFORM_NORMAL;
	private final RECTANGLE_CONTROL_THEME transformPressed = RECTANGLE_CONTROL_THEME.TRANSFORM_PRESSED;
	private final RECTANGLE_CONTROL_THEME guideMagneticNormal = RECTANGLE_CONTROL_THEME.GUIDE_MAGNETIC_NORMAL;
	private final RECTANGLE_CONTROL_THEME guideMagneticPressed = RECTANGLE_CONTROL_THEME.GUIDE_MAGNETIC_PRESSED;
	private final RECTANGLE_CONTROL_THEME cropLeftTopNormal = RECTANGLE_CONTROL_THEME.CROP_LEFT_TOP_NORMAL;
	private final RECTANGLE_CONTROL_THEME cropLeftTopPressed = RECTANGLE_CONTROL_THEME.CROP_LEFT_TOP_PRESSED;
	private final RECTANGLE_CONTROL_THEME cropRightTopNormal = RECTANGLE_CONTROL_THEME.CROP_RIGHT_TOP_NORMAL;
	private final RECTANGLE_CONTROL_THEME cropRightTopPressed = RECTANGLE_CONTROL_THEME.CROP_RIGHT_TOP_PRESSED;
	private final RECTANGLE_CONTROL_THEME cropRightBottomNormal = RECTANGLE_CONTROL_THEME.CROP_RIGHT_BOTTOM_NORMAL;
	private final RECTANGLE_CONTROL_THEME cropRightBottomPressed = RECTANGLE_CONTROL_THEME.CROP_RIGHT_BOTTOM_PRESSED;
	private final RECTANGLE_CONTROL_THEME cropLeftBottomNormal = RECTANGLE_CONTROL_THEME.CROP_LEFT_BOTTOM_NORMAL;
	private final RECTANGLE_CONTROL_THEME cropLeftBottomPressed = RECTANGLE_CONTROL_THEME.CROP_LEFT_BOTTOM_PRESSED;
	private final RECTANGLE_CONTROL_THEME cropMiddleTopNormal = RECTANGLE_CONTROL_THEME.CROP_MIDDLE_TOP_NORMAL;
	private final RECTANGLE_CONTROL_THEME cropMiddleTopPressed = RECTANGLE_CONTROL_THEME.CROP_MIDDLE_TOP_PRESSED;
	private final RECTANGLE_CONTROL_THEME cropRightMiddleNormal = RECTANGLE_CONTROL_THEME.CROP_RIGHT_MIDDLE_NORMAL;
	private final RECTANGLE_CONTROL_THEME cropRightMiddlePressed = RECTANGLE_CONTROL_THEME.CROP_RIGHT_MIDDLE_PRESSED;
	private final RECTANGLE_CONTROL_THEME cropMiddleBottomNormal = RECTANGLE_CONTROL_THEME.CROP_MIDDLE_BOTTOM_NORMAL;
	private final RECTANGLE_CONTROL_THEME cropMiddleBottomPressed = RECTANGLE_CONTROL_THEME.CROP_MIDDLE_BOTTOM_PRESSED;
	private final RECTANGLE_CONTROL_THEME cropLeftMiddleNormal = RECTANGLE_CONTROL_THEME.CROP_LEFT_MIDDLE_NORMAL;
	private final RECTANGLE_CONTROL_THEME cropLeftMiddlePressed = RECTANGLE_CONTROL_THEME.CROP_LEFT_MIDDLE_PRESSED;

	/**
	 * Allocates every Point slot up front so reset and callers can call set on any index without
	 * null checks.
	 */
	public RectHandleState()
	{
		int i;

		for ( i = 0 ; i < 5 * 2 ; ++i )
		{
			touchPoints[ i ] = new Point( 0 , 0 );
		}

		for ( i = 0 ; i < 5 * 2 ; ++i )
		{
			snapPoints[ i ] = new Point( 0 , 0 );
		}

		// anchorPoints and cornerPoints have the same 20-slot length, so one loop fills both.
		for ( i = 0 ; i < 5 * 4 ; ++i )
		{
			anchorPoints[ i ] = new Point( 0 , 0 );
			cornerPoints[ i ] = new Point( 0 , 0 );
		}				
	}
	
	/**
	 * Returns the gesture to its idle state; handle ids, anchor, corner and snap points, snapIds,
	 * handleCount, objectCount and origin are left as they are.
	 */
	public void reset()
	{
		int i;
		
		// Multi Touch		
		downPoint.set( 0 , 0 );
		lastPoint.set( 0 , 0 );
		pointCount = 0;
		touchCount = 0;
		dragging = false;
		// Zeroes the touch points in place instead of reallocating them, so outside references to
		// them stay valid.
		for ( i = 0 ; i < 5 * 2 ; ++i )
		{		
			touchPoints[ i ].set( 0 , 0 );
		}
		
		// Handles
		dragHandle = -1;
		hoverHandle = -1;
		pressedIndex = -1;
		activeHandle = -1;
	}

	/**
	 * Scale handle bitmaps come in vertical and horizontal forms, each with a normal and a pressed
	 * variant.
	 */
	public Bitmap getScaleVerticalNormalBitmap ( Resources res )
	{
		return loadBitmap( res , scaleVerticalNormal );
	}

	public Bitmap getScaleHorizontalNormalBitmap( Resources res )
	{
		return loadBitmap( res , scaleHorizontalNormal );
	}

	public Bitmap getScaleVerticalPressedBitmap ( Resources res )
	{
		return loadBitmap( res , scaleVerticalPressed );
	}

	public Bitmap getScaleHorizontalPressedBitmap( Resources res )
	{
		return loadBitmap( res , scaleHorizontalPressed );
	}

	/**
	 * Rotation, transform and magnetic guide handles each have a normal and a pressed bitmap.
	 */
	public Bitmap getRotationNormalBitmap( Resources res )
	{
		return loadBitmap( res , rotationNormal );
	}

	public Bitmap getRotationPressedBitmap( Resources res )
	{
		return loadBitmap( res , rotationPressed );
	}

	public Bitmap getTransformNormalBitmap( Resources res )
	{
		return loadBitmap( res , transformNormal );
	}
	
	public Bitmap getTransformPressedBitmap( Resources res )
	{
		return loadBitmap( res , transformPressed );
	} 
	
	public Bitmap getGuideMagneticNormalBitmap( Resources res )
	{
		return loadBitmap( res , guideMagneticNormal );
	}
	
	public Bitmap getGuideMagneticPressedBitmap( Resources res )
	{
		return loadBitmap( res , guideMagneticPressed );
	}
	
	/**
	 * Crop corner handles: four corners, each normal and pressed, eight getters in all.
	 */
	public Bitmap getCropLeftTopNormalBitmap( Resources res )
	{
		return loadBitmap( res , cropLeftTopNormal );
	}

	public Bitmap getCropLeftTopPressedBitmap( Resources res )
	{
		return loadBitmap( res , cropLeftTopPressed );
	}
	
	public Bitmap getCropRightTopNormalBitmap( Resources res )
	{
		return loadBitmap( res , cropRightTopNormal );
	}

	public Bitmap getCropRightTopPressedBitmap( Resources res )
	{
		return loadBitmap( res , cropRightTopPressed );
	}
	
	public Bitmap getCropRightBottomNormalBitmap( Resources res )
	{
		return loadBitmap( res , cropRightBottomNormal );
	}

	public Bitmap getCropRightBottomPressedBitmap( Resources res )
	{
		return loadBitmap( res , cropRightBottomPressed );
	}
	
	public Bitmap getCropLeftBottomNormalBitmap( Resources res )
	{
		return loadBitmap( res , cropLeftBottomNormal );
	}

	public Bitmap getCropLeftBottomPressedBitmap( Resources res )
	{
		return loadBitmap( res , cropLeftBottomPressed );
	}

	/**
	 * Crop edge handles at the middle of each side, again in normal and pressed form.
	 */
	public Bitmap getCropMiddleTopNormalBitmap( Resources res )
	{
		return loadBitmap( res , cropMiddleTopNormal );
	}

	public Bitmap getCropMiddleTopPressedBitmap( Resources res )
	{
		return loadBitmap( res , cropMiddleTopPressed );
	}
	
	public Bitmap getCropRightMiddleNormalBitmap( Resources res )
	{
		return loadBitmap( res , cropRightMiddleNormal );
	}
	
	public Bitmap getCropRightMiddlePressedBitmap( Resources res )
	{
		return loadBitmap( res , cropRightMiddlePressed );
	}
	
	public Bitmap getCropMiddleBottomNormalBitmap( Resources res )
	{
		return loadBitmap( res , cropMiddleBottomNormal );
	}
	
	public Bitmap getCropMiddleBottomPressedBitmap( Resources res )
	{
		return loadBitmap( res , cropMiddleBottomPressed );
	}

	public Bitmap getCropLeftMiddleNormalBitmap( Resources res )
	{
		return loadBitmap( res , cropLeftMiddleNormal );
	}
	
	public Bitmap getCropLeftMiddlePressedBitmap( Resources res )
	{
		return loadBitmap( res , cropLeftMiddlePressed );
	}
	
	/**
	 * Diagonal scale handles in up and down directions, normal and pressed.
	 */
	public Bitmap getScaleUpDiagonalNormalBitmap( Resources res )
	{
		return loadBitmap( res , scaleUpDiagonalNormal );
	}
	
	public Bitmap getScaleDownDiagonalNormalBitmap( Resources res )
	{
		return loadBitmap( res , scaleDownDiagonalNormal );
	}
	
	public Bitmap getScaleUpDiagonalPressedBitmap( Resources res )
	{
		return loadBitmap( res , scaleUpDiagonalPressed );
	}
	
	public Bitmap getScaleDownDiagonalPressedBitmap( Resources res )
	{
		return loadBitmap( res , scaleDownDiagonalPressed );
	}
	
	/**
	 * Every getter goes through here; the bitmap comes from the ControlThemeCache singleton, given
	 * the caller's Resources and the theme id, so lookup behaviour is decided there.
	 */
	public Bitmap loadBitmap( Resources res , RECTANGLE_CONTROL_THEME id )
	{		
		return ControlThemeCache.getInstance().getBitmap(res, id);
	}
}
