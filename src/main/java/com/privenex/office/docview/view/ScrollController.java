package com.privenex.office.docview.view;

/**
 * Keeps the engine's scroll position and extent for a document view and shows them on its
 * quick scroll bar.
 */
public class ScrollController
{
	private final PhSurfaceView view;
	private float posX, posY, width, height;

	public ScrollController(PhSurfaceView view)
	{
		this.view = view;
	}

	public void setScrollInfo(float x, float y, float width, float height)
	{
		posX = x;
		posY = y;
		this.width = width;
		this.height = height;
		QuickScrollView quickScroll = view.getQuickScroll();
		if (quickScroll != null) {
			quickScroll.setViewHeight(view.getHeight());
			quickScroll.setScrollPos((int) y);
			quickScroll.updateScrollRange((int) height);
		}
	}

	public float getScrollX() { return posX; }

	public float getScrollY() { return posY; }
}
