package com.privenex.office.docview.view;

import android.graphics.Rect;

/**
 * Told when the opened document's content changed in an area, with the files it was written to.
 */
public interface OpenInfoInterface
{
	void refresh(Rect changedRect, String rootPath, String fileNames[]);
}
