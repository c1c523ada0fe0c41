/*
 * Keeps the panel's settings in fields and creates no child views itself. The thickness array
 * holds one value per tool index, so switching tools keeps each tool's last thickness, and the
 * getters read the array at the current or at a fixed index.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;

/**
 * The pen options panel: the chosen tool (0 pen, 1 highlighter, 2 free draw, 3 ruler), each
 * tool's thickness and the ink colour.
 */
public class PenDrawOptionsView extends LinearLayout {

	/**
	 * Indexed by tool; before any are set: pen 5, highlighter 31, free draw 5, ruler 5.
	 */
	private final int[] thickness = {5, 31, 5, 5};
	private int type;
	/**
	 * Opaque black in ARGB.
	 */
	private int color = 0xFF000000;
	private int transparency;
	private boolean trackingMode;
	private int initStyle;
	private GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

	public PenDrawOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStyleType(GUIStyleInfo.StyleType styleType) {
		this.styleType = styleType;
	}

	public void setInitStyle(int style) {
		initStyle = style;
	}

	public void initPenInfo(int type, int thickness, int color) {
		setToolValues(type, thickness, color);
	}

	public void setToolValues(int type, int thickness, int color) {
		setTypeAndThickness(type, thickness);
		this.color = color;
	}

	public void setTypeAndThickness(int type, int thickness) {
		// An out-of-range type such as 7 or -1 falls back to 0, the pen, and the thickness then
		// goes into the pen's slot.
		this.type = type < 0 || type > 3 ? 0 : type;
		this.thickness[this.type] = thickness;
	}

	public void setThicknessAt(int index, int value) {
		// The index is not checked, so anything outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		thickness[index] = value;
	}

	public void setOtherColor(int color) {
		this.color = color;
	}

	public int getType() {
		return type;
	}

	public int getThickness() {
		// The thickness of the current tool, after setTypeAndThickness has applied its fallback.
		return thickness[type];
	}

	public int getPencleThickness() {
		return thickness[0];
	}

	public int getHighlighterThickness() {
		return thickness[1];
	}

	public int getRulerThickness() {
		return thickness[3];
	}

	public int getColor() {
		return color;
	}

	public int getTransparency() {
		return transparency;
	}

	public void setTrackingMode(boolean trackingMode) {
		this.trackingMode = trackingMode;
	}

	public boolean getTrackingMode() {
		return trackingMode;
	}

	public void focusFirstItem() {
		if (getChildCount() > 0)
			getChildAt(0).requestFocus();
	}

	public void updateLayout() {
		requestLayout();
	}

	public void release() {
		removeAllViews();
	}
}
