/*
 * Tracks the first display in the presentation category and reports whether a second screen is
 * attached and how large it is. initialize fetches the DisplayManager from the fragment's activity
 * and takes a first snapshot. resume registers this object as a display listener and pause
 * unregisters it. While it is registered, every added, removed or changed display re-reads the
 * list, so external follows the current first presentation display, or is null when there is none.
 */
package com.privenex.document.slide.dualview;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.privenex.document.slide.PptMainFragment;

/**
 * Watches for a second (presentation) display, such as HDMI or a wireless display, that a slide
 * show can be shown on while the phone keeps the controls.
 */
public class DualViewManager implements DisplayManager.DisplayListener {

	private final PptMainFragment fragment;
	/**
	 * Mode 0 is the only mode in which isDualViewMode can be true.
	 */
	private final int mode;
	private DisplayManager displayManager;
	private Display external;

	public DualViewManager(PptMainFragment fragment, int mode) {
		this.fragment = fragment;
		this.mode = mode;
	}

	public void initialize() {
		displayManager = (DisplayManager) fragment.getActivity().getSystemService(Context.DISPLAY_SERVICE);
		refresh();
	}

	private void refresh() {
		// Before initialize there is no manager, and the display list is treated as empty.
		Display[] displays = displayManager == null ? new Display[0]
				: displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
		// Only the first presentation display is used; any further ones are ignored.
		external = displays.length > 0 ? displays[0] : null;
	}

	public void resume() {
		if (displayManager != null) {
			// Re-reads the list after registering, so a display attached or removed while paused
			// is picked up; the null handler delivers callbacks on the calling thread's looper.
			displayManager.registerDisplayListener(this, null);
			refresh();
		}
	}

	public void pause() {
		if (displayManager != null)
			displayManager.unregisterDisplayListener(this);
	}

	public boolean isDualViewActive() {
		return external != null;
	}

	public boolean isDualPageActive() {
		return isDualViewActive();
	}

	public boolean isDualViewMode() {
		return isDualViewActive() && mode == 0;
	}

	private DisplayMetrics metrics() {
		DisplayMetrics m = new DisplayMetrics();
		// With no external display the metrics stay zero, so the width and height read 0 and the
		// resolution reads "0x0".
		if (external != null)
			external.getRealMetrics(m);
		return m;
	}

	public int getWidth() {
		return metrics().widthPixels;
	}

	public int getHeight() {
		return metrics().heightPixels;
	}

	/** The second display's resolution as "WIDTHxHEIGHT". */
	public String getResolution() {
		return getWidth() + "x" + getHeight();
	}

	@Override
	public void onDisplayAdded(int displayId) {
		refresh();
	}

	@Override
	public void onDisplayRemoved(int displayId) {
		refresh();
	}

	@Override
	public void onDisplayChanged(int displayId) {
		refresh();
	}
}
