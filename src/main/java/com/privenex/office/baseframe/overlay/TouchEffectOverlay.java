/*
 * Draws sheet touch-effect images and the connector and row/column resize handles for the current
 * selection. draw and drawSelection first defer to SelectionOverlay and stop when it reports true.
 * drawSelection picks a handle bitmap from the object type, the touched handle and the connector
 * state. draw paints the touch-effect frames only in cursor mode 1 while a resize is under way,
 * and otherwise clears the header arrays so that later calls return early.
 */
package com.privenex.office.baseframe.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.handle.SelectionOverlay;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.sheet.TableEditor;
import com.privenex.polarisoffice6.DrawableRes;

/**
 * Draws the cell touch effect and the resize/connector handles of the current selection.
 */
public class TouchEffectOverlay extends SelectionOverlay {

	/**
	 * Stays null when the Context constructor is used.
	 */
	private DocumentFragment fragment = null;
	public TouchEffectOverlay(DocumentFragment f) {
		super(f.getActivity(), f, f.getSurfaceView());
		fragment = f;		
	}
	
	/**
	 * Paints one touch-effect image centered in each rectangle read from rowHeaders and from
	 * colHeaders, four ints per rectangle. The iteration count is colHeaders.length / 4, so
	 * rowHeaders needs at least as many entries. i grows by 4 per pass, so (i / 4) % 7 cycles the
	 * seven image variants: with 8 colHeaders entries, two passes use variants 01 then 02.
	 */
	private void drawTouchFxFrames(Canvas canvas, Resources res)
	{
		int verCount = 0;

		for (int i = 0, x = 0; x < colHeaders.length / 4; x++) {

			Bitmap normal = null;
			Bitmap press = null;

			switch ((i / 4) % 7) {
			case 0:
				normal = BitmapFactory.decodeResource(res, DrawableRes.touch_fx_01_n);
				press = BitmapFactory.decodeResource(res, DrawableRes.touch_fx_01_p);
				break;
			case 1:
				normal = BitmapFactory.decodeResource(res, DrawableRes.touch_fx_02_n);
				press = BitmapFactory.decodeResource(res, DrawableRes.touch_fx_02_p);
				break;
			case 2:
				normal = BitmapFactory.decodeResource(res, DrawableRes.touch_fx_03_n);
				press = BitmapFactory.decodeResource(res, DrawableRes.touch_fx_03_p);
				break;
			case 3:
				normal = BitmapFactory.decodeResource(res, DrawableRes.touch_fx_04_n);
				press = BitmapFactory.decodeResource(res, DrawableRes.touch_fx_04_p);
				break;
			case 4:
				normal = BitmapFactory.decodeResource(res, DrawableRes.touch_fx_05_n);
				press = BitmapFactory.decodeResource(res, DrawableRes.touch_fx_05_p);
				break;
			case 5:
				normal = BitmapFactory.decodeResource(res, DrawableRes.touch_fx_06_n);
				press = BitmapFactory.decodeResource(res, DrawableRes.touch_fx_06_p);
				break;
			case 6:
				normal = BitmapFactory.decodeResource(res, DrawableRes.touch_fx_07_n);
				press = BitmapFactory.decodeResource(res, DrawableRes.touch_fx_07_p);
				break;
			default:
				return;
			}

			int rowLeft = this.rowHeaders[i++];
			int rowTop = this.rowHeaders[i++];
			int rowRight = this.rowHeaders[i++];
			int rowBottom = this.rowHeaders[i++];

			// touch fx image is drawn centered on each area
			int halfWidth = normal.getWidth() / 2;
			int halfHeight = normal.getHeight() / 2;

			canvas.drawBitmap(normal, (rowLeft + rowRight) / 2 - halfWidth, (rowTop + rowBottom) / 2 - halfHeight, null);

			int colLeft = this.colHeaders[verCount++];
			int colTop = this.colHeaders[verCount++];
			int colRight = this.colHeaders[verCount++];
			int colBottom = this.colHeaders[verCount++];

			canvas.drawBitmap(normal, (colLeft + colRight) / 2 - halfWidth, (colTop + colBottom) / 2 - halfHeight, null);

			// image clear
			normal.recycle();
			press.recycle();
		}
	}

	/**
	 * True for the SHEET_RESIZE_TABLE action mode. Otherwise it asks the listener, as a
	 * TableEditor, whether a row or a column is being resized, and returns false when there is no
	 * listener.
	 */
	private boolean isResizeMode() {
        boolean ret = false;
        if(getActionMode() == PhActionMode.SHEET_RESIZE_TABLE) return true;

        if (listener != null) {
            ret = ((TableEditor) listener).isResizingRow();
            if (!ret) {
                ret = ((TableEditor) listener).isResizingColumn();
            }
        }
        return ret;
    }
	
	@Override
	protected boolean drawSelection(Canvas canvas, Resources res, PhSurfaceView surfaceView) {

		if (super.drawSelection(canvas, res, surfaceView)) 
		{
			return true;
		}
		
		Bitmap bmpConnectorNormal = null;
		int[] sheetAreaSize = getHeaderSizes();

		// Type 1 draws connector handles. Types 11 and 12 draw the row and column resize handles
		// of an unprotected sheet (protectSheet <= 0).
		switch (selectionInfo.objectType) {
		case 1: {
			// Touched handles 3 and 4 use the form-connector bitmaps. Pressing or moving the
			// connector selects the pressed variant.
			if ((selectionInfo.touchedHandle != 3) && (selectionInfo.touchedHandle != 4))
			{
				if (connector.pressed == false && connector.moving == false)
				{
					bmpConnectorNormal = getScaleBitmaps().getConnectorNormalBitmap(res);
				}
				else
				{
					bmpConnectorNormal = getScaleBitmaps().getConnectorPressedBitmap(res);
				}
			}
			else
			{
				if (connector.pressed == false && connector.moving == false)
				{
					bmpConnectorNormal = getScaleBitmaps().getFormConnectorNormalBitmap(res);
				}
				else
				{
					bmpConnectorNormal = getScaleBitmaps().getFormConnectorPressedBitmap(res);
				}
			}

			if (bmpConnectorNormal != null) {
				// The top-right connector is drawn only past the fixed 47/44 coordinate
				// thresholds, while a frame is being edited, and not in the tablet layout. The
				// center connector needs only the thresholds.
				if (connector.topRightPoint.x > 47 && connector.topRightPoint.y > 44 && ((EvBaseViewerFragment) fragment).isEditingFrame() && !fragment.isTabletLayout())
				{
					canvas.drawBitmap(bmpConnectorNormal, connector.topRightPoint.x - connector.connectorOffset, connector.topRightPoint.y - connector.connectorOffset, null); // TR
				}
				
				if (connector.centerPoint.x > 47 && connector.centerPoint.y > 44)
				{
					canvas.drawBitmap(bmpConnectorNormal, connector.centerPoint.x - connector.connectorOffset, connector.centerPoint.y - connector.connectorOffset, null); // edge(center)
				}
			}
		}
			break;
		// 열/행 크기변경 관련 커서 처리
		case 11: {
			EvBaseView baseView = (EvBaseView) documentView;
			if (((TableEditor) listener).getSheetInfo().protectSheet <= 0) {
				// The row handle is drawn only below the header height in sheetAreaSize[1], with
				// the active bitmap while handle 2 is touched.
				if (connector.rowHandle.y > sheetAreaSize[1]) {
					if (selectionInfo.touchedHandle == 2)
						bmpConnectorNormal = getScaleBitmaps().getRowResizeActiveBitmap(res);
					else
						bmpConnectorNormal = getScaleBitmaps().getRowResizeBitmap(res);
				}
				if (bmpConnectorNormal != null)
					canvas.drawBitmap(bmpConnectorNormal, connector.rowHandle.x - connector.resizeOffset, connector.rowHandle.y - connector.resizeOffset, null);
			}
		}
			break;
		case 12: {
			EvBaseView baseView = (EvBaseView) documentView;
			if (((TableEditor) listener).getSheetInfo().protectSheet <= 0) {
				// The column handle is drawn only right of the header width in sheetAreaSize[0],
				// with the active bitmap while handle 1 is touched.
				if (connector.columnHandle.x > sheetAreaSize[0]) {
					if (selectionInfo.touchedHandle == 1)
						bmpConnectorNormal = getScaleBitmaps().getColumnResizeActiveBitmap(res);
					else
						bmpConnectorNormal = getScaleBitmaps().getColumnResizeBitmap(res);
				}
				if (bmpConnectorNormal != null)
					canvas.drawBitmap(bmpConnectorNormal, connector.columnHandle.x - connector.resizeOffset, connector.columnHandle.y - connector.resizeOffset, null);
			}
		}
			break;
		default:
			break;
		}

		return false;
	}

	@Override
	public boolean draw(Canvas canvas, PhSurfaceView surfaceView) {
		if (super.draw(canvas, surfaceView)) 
		{
			return true;
		}
		
		Resources res = context.getResources();

		// Outside a resize, the header arrays and the error index are cleared. Later calls then
		// find null headers and return before drawing.
		if ((selectionInfo.cursorMode == 1) && !suspended)
		{	
			if(colHeaders == null || rowHeaders == null
		    || getTouchFxCount() <= 0)
			{
				return false;
			}

			if(isResizeMode())
			{
				drawTouchFxFrames(canvas, res);
			}
			else
			{
				setColHeaders(null);
				setRowHeaders(null);
				setErrorIndex(0);
			}
		}
		
		return false;
	}
	
	/**
	 * Paints the touch-effect frames whenever header data and a positive touch-effect count exist.
	 * Unlike draw, it does not check the resize state and does not clear anything.
	 */
	public void drawTouchFx(Canvas canvas) {
		Resources res = context.getResources();

        if (colHeaders == null || rowHeaders == null
            || getTouchFxCount() <= 0)
        {
            return;
        }
        drawTouchFxFrames(canvas, res);
	}

	/**
	 * Builds the overlay with no fragment or surface view, so the fragment field keeps its null
	 * default.
	 */
	public TouchEffectOverlay(Context context) {
		super(context, null, null);
	}

}
