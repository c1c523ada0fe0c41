/*
 * Holds a colour palette. The constructor adds one swatch per preset colour, then one per colour
 * in a recent list that is static and so shared by every palette. A swatch click goes through
 * selectColor to updateColor: the old selection becomes prevColor, a user pick moves to the front
 * of the recent list and rebuilds that row, every swatch is re-marked, and the change handler gets
 * the message. setSelectedColor changes and marks the selection without touching the recent list
 * or the handler.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour palette of the edit panels: a row of preset swatches and a row of recently used
 * colours. A pick selects the swatch and tells the change handler (message what = the panel's
 * type, arg1 = the colour, arg2 = 0 for a user pick, 1 when set by the program). The selected
 * colour is -1 when nothing is selected.
 */
public class CommonPanelColor extends LinearLayout {

	public interface OnRecentColorPickerListener {
		void onStartColorPicker(Intent intent, int requestCode);
	}

	private static final int[] PRESET_COLORS = { 0xFF000000, 0xFFFFFFFF, 0xFFFF0000, 0xFFFFC000, 0xFFFFFF00,
			0xFF92D050, 0xFF00B050, 0xFF00B0F0, 0xFF0070C0, 0xFF7030A0 };
	private static final int MAX_RECENT = 10;
	/**
	 * Newest colour first, each colour once, at most MAX_RECENT entries;
	 * ContentPanel.updateRecentColor feeds it too.
	 */
	private static final List<Integer> recentColors = new ArrayList<Integer>();

	/**
	 * Kept as a long so that -1 can mean nothing selected while opaque white, whose int is -1, is
	 * held as 0xFFFFFFFFL.
	 */
	public long selectedColor = -1;
	private long prevColor = 0;
	private int type;
	private int openType = -1;
	private Fragment fragment;
	private Handler.Callback changeHandler;
	private OnRecentColorPickerListener recentPickerListener;
	private GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
	private final LinearLayout presetRow;
	private final LinearLayout recentRow;

	public CommonPanelColor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		presetRow = new LinearLayout(context);
		recentRow = new LinearLayout(context);
		addView(presetRow);
		addView(recentRow);
		for (int color : PRESET_COLORS)
			presetRow.addView(createSwatch(color));
		refreshRecentColors();
	}

	/** Remembers a colour as the most recently used one. */
	public static void addRecentColor(int color) {
		// Removes by value, not by index, so an earlier copy goes away before the colour is put
		// first; trimming the tail then keeps ten.
		recentColors.remove(Integer.valueOf(color));
		recentColors.add(0, color);
		while (recentColors.size() > MAX_RECENT)
			recentColors.remove(recentColors.size() - 1);
	}

	private View createSwatch(final int color) {
		View swatch = new View(getContext());
		// 32 density-independent pixels: on density 2 the swatch is 64 pixels, while the margins
		// stay raw pixels.
		int size = (int) (32 * getResources().getDisplayMetrics().density);
		LayoutParams params = new LayoutParams(size, size);
		params.setMargins(4, 4, 4, 4);
		swatch.setLayoutParams(params);
		swatch.setBackgroundColor(color);
		// markSelected reads this tag to find the selected swatch.
		swatch.setTag(color);
		swatch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectColor(color, true);
			}
		});
		return swatch;
	}

	public void refreshRecentColors() {
		recentRow.removeAllViews();
		for (int color : recentColors)
			recentRow.addView(createSwatch(color));
		updateColorView();
	}

	/** Selects the colour; notify tells the change handler (a user pick). */
	public void selectColor(int color, boolean notify) {
		// Picking white passes int -1, which would read as no selection. It is therefore widened
		// to 0xFFFFFFFFL, which differs from -1 as a long but casts back to int -1, so white's
		// swatch is marked.
		updateColor(color == -1 ? 0xFFFFFFFFL : (long) color, notify);
	}

	public void updateColor(int color, boolean notify) {
		updateColor((long) color, notify);
	}

	public void updateColor(long color, boolean notify) {
		// Only a real selection becomes prevColor. After clearSelection followed by a pick,
		// prevColor still holds the colour chosen before the clear.
		if (selectedColor != -1)
			prevColor = selectedColor;
		selectedColor = color;
		// Long -1 comes only from the int or long overloads, and the recent list never takes it.
		if (notify && color != -1) {
			addRecentColor((int) color);
			refreshRecentColors();
		}
		updateColorView();
		if (changeHandler != null) {
			Message msg = Message.obtain();
			msg.what = type;
			msg.arg1 = (int) color;
			msg.arg2 = notify ? 0 : 1;
			changeHandler.handleMessage(msg);
		}
	}

	public void setColor(int color, boolean notify) {
		updateColor((long) color, notify);
	}

	public void setColor(long color, boolean notify) {
		updateColor(color, notify);
	}

	/** Shows the colour as selected without telling the change handler. */
	public void setSelectedColor(int color, boolean highlight) {
		setSelectedColor((long) color, highlight);
	}

	public void setSelectedColor(long color, boolean highlight) {
		if (selectedColor != -1)
			prevColor = selectedColor;
		selectedColor = color;
		updateColorView();
	}

	/** Marks the swatch of the selected colour. */
	public void updateColorView() {
		markSelected(presetRow);
		markSelected(recentRow);
	}

	private void markSelected(LinearLayout row) {
		for (int i = 0; i < row.getChildCount(); i++) {
			View swatch = row.getChildAt(i);
			// Both sides are compared as ints. While nothing is selected, no swatch is marked and
			// all stay opaque; otherwise the unmarked swatches dim to 0.6.
			swatch.setSelected(selectedColor != -1 && ((Integer) swatch.getTag()) == (int) selectedColor);
			swatch.setAlpha(swatch.isSelected() || selectedColor == -1 ? 1.0f : 0.6f);
		}
	}

	public long getColor() {
		return selectedColor;
	}

	public long getPrevColor() {
		return prevColor;
	}

	public void clearSelection() {
		setSelectedColor(-1L, false);
	}

	public void clearColor() {
		// Unlike clearSelection, this also forgets prevColor, so a later resetColor selects colour
		// 0.
		selectedColor = -1;
		prevColor = 0;
		updateColorView();
	}

	public void resetColor() {
		setSelectedColor(prevColor, false);
	}

	public void setDefaultColor() {
		setSelectedColor((long) Color.BLACK, false);
	}

	public void refresh() {
		refreshRecentColors();
	}

	public void syncColorPanel() {
		updateColorView();
	}

	public void refreshTitle() {
		updateColorView();
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public void setStyleType(GUIStyleInfo.StyleType styleType) {
		this.styleType = styleType;
	}

	public void setOnChangeColorHandler(Handler.Callback handler) {
		this.changeHandler = handler;
	}

	public void setOnStartRecenctColorPickerListener(OnRecentColorPickerListener listener) {
		this.recentPickerListener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabled swatches also stop delivering clicks, so no pick reaches the handler.
		setAlpha(enabled ? 1.0f : 0.3f);
		for (int i = 0; i < presetRow.getChildCount(); i++)
			presetRow.getChildAt(i).setEnabled(enabled);
		for (int i = 0; i < recentRow.getChildCount(); i++)
			recentRow.getChildAt(i).setEnabled(enabled);
	}

	/**
	 * The static recent list is left as it is.
	 */
	public void release() {
		changeHandler = null;
		recentPickerListener = null;
		fragment = null;
	}
}
