package com.privenex.office.docview.view;

/**
 * Told about the document surface: once when it first gets its size, and on each later resize.
 * A listener overrides the calls it needs.
 */
public interface DocViewCallback
{
	default void onSurfaceInitialized(int width, int height) { }

	default void onSurfaceChanged(int viewWidth, int viewHeight, int surfaceWidth, int surfaceHeight) { }
}
