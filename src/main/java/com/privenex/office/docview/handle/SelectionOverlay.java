package com.privenex.office.docview.handle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.OfficeEventListener;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * The selection state of the document view (cursor, caret, selected object and its handles) and
 * the drawing of it over the view. Subclasses add the drawing for their document type.
 */
public class SelectionOverlay extends HandleController
{
	protected OfficeEventListener listener = null;
	protected PhSurfaceView documentView = null;

	protected RectHandleState handleInfo = new RectHandleState();
	protected ObjectSelection selectionInfo = new ObjectSelection();
	protected ConnectorState connector = new ConnectorState();
	protected Rect clipRect = null;
	protected int[] colHeaders = null;
	protected int[] rowHeaders = null;
	protected boolean suspended = false;
	protected int editMode = 0;

	private int docType = 0;
	private int stateType = 0;
	private int cellRangeType = 0;
	private int[] cellRange = null;
	private int errorIndex = 0;
	private CaretState caretState = new CaretState();
	private LineState rotateState = new LineState();
	private final ScaleBitmaps scaleBitmaps = new ScaleBitmaps();

	public SelectionOverlay(Context context, OfficeEventListener listener, PhSurfaceView documentView)
	{
		super(context, listener, documentView);
		this.listener = listener;
		this.documentView = documentView;
		objectInfo = new ObjectBounds();
		selection = selectionInfo;
		handles = handleInfo;
		gesture = connector;
		drawer = caretState;
		layout = rotateState;
		touchHandler = new ObjectList();
		flags = new ObjectFlags();
		if (context != null) {	// a handle is as big as its image
			Bitmap handle = handleInfo.getScaleUpDiagonalNormalBitmap(context.getResources());
			handleInfo.origin.set(handle.getWidth(), handle.getHeight());
		}
	}

	/**
	 * Images of the connector and sheet resize handles. No such images are themed, so each is
	 * null and nothing is drawn for them.
	 */
	public static class ScaleBitmaps
	{
		public Bitmap getConnectorNormalBitmap(Resources res) { return null; }
		public Bitmap getConnectorPressedBitmap(Resources res) { return null; }
		public Bitmap getFormConnectorNormalBitmap(Resources res) { return null; }
		public Bitmap getFormConnectorPressedBitmap(Resources res) { return null; }
		public Bitmap getRowResizeBitmap(Resources res) { return null; }
		public Bitmap getRowResizeActiveBitmap(Resources res) { return null; }
		public Bitmap getColumnResizeBitmap(Resources res) { return null; }
		public Bitmap getColumnResizeActiveBitmap(Resources res) { return null; }
	}

	public ScaleBitmaps getScaleBitmaps()
	{
		return scaleBitmaps;
	}

	public void setDocType(int docType)
	{
		this.docType = docType;
	}

	public int getStateType()
	{
		return stateType;
	}

	public ObjectList getObjectList()
	{
		return touchHandler;
	}

	public CaretState getCaretState()
	{
		return caretState;
	}

	public CaretState getTextMarkState()
	{
		return caretState;
	}

	public LineState getRotateState()
	{
		return rotateState;
	}

	@Override
	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointArray)
	{
		if (pointArray == null)
			return;
		objectInfo.startPoint.set(pointArray.ptObjRange.ptStart.x, pointArray.ptObjRange.ptStart.y);
		objectInfo.endPoint.set(pointArray.ptObjRange.ptEnd.x, pointArray.ptObjRange.ptEnd.y);
		objectInfo.type = pointArray.nObjectType;
		selectionInfo.objectType = objectInfo.type;
		selectionInfo.cursorMode = pointArray.nCursorMode;
		objectInfo.editMode = pointArray.nEditMode;
		// marked text (type 3) has two handles, at the mark's start and end
		handleInfo.handleCount = objectInfo.type == 3 ? 2 : 0;
		handleInfo.touchPoints[1].set(objectInfo.startPoint.x, objectInfo.startPoint.y);
		handleInfo.touchPoints[2].set(objectInfo.endPoint.x, objectInfo.endPoint.y);
	}

	@Override
	public int getObjectType()
	{
		return selectionInfo.objectType;
	}

	public boolean isCaretActive()
	{
		return selectionInfo.cursorMode == 1;
	}

	public boolean isImageType()
	{
		return selectionInfo.objectType == 2;
	}

	public boolean isShapeType()
	{
		return selectionInfo.objectType == 4;
	}

	public boolean isChartType()
	{
		return selectionInfo.objectType == 5;
	}

	public boolean isGroupType()
	{
		return selectionInfo.objectType == 7;
	}

	/**
	 * Moves the caret to the given point, or keeps it where it is when the point is null.
	 */
	public void updateCaret(Point pt)
	{
		if (pt != null)
			caretState.caretPos.set(pt.x, pt.y);
	}

	/**
	 * Sends a touch down and up at the point to the engine.
	 */
	public void sendTouchAction(EvInterface evInterface, int x, int y)
	{
		evInterface.IHIDAction(0, x, y, 0, 1, 0);
		evInterface.IHIDAction(2, x, y, 0, 1, 0);
	}

	/**
	 * Records which handle lies under the point (touchedHandle, 0 when none). Returns the floating
	 * button under it: none is kept, so 0, and a touch on a handle goes on to the engine.
	 */
	public int handleTouch(int x, int y, boolean down)
	{
		int hit = 0;
		Point[] pts = handleInfo.touchPoints;
		int r = Math.max(handleInfo.origin.x, handleInfo.origin.y) / 2;
		if (selectionInfo.objectType != 0) {
			for (int i = 1; i <= handleInfo.handleCount; i++) {
				if (Math.abs(pts[i].x - x) <= r && Math.abs(pts[i].y - y) <= r) {
					hit = i;
					break;
				}
			}
		}
		if (down)
			handleInfo.downPoint.set(x, y);
		handleInfo.lastPoint.set(x, y);
		selectionInfo.touchedHandle = hit;
		return 0;
	}

	public boolean isTouchOnHandle(int x, int y)
	{
		handleTouch(x, y, false);
		return selectionInfo.touchedHandle != 0;
	}

	public boolean isTouchOnObject(int x, int y)
	{
		Rect r = new Rect();
		r.set(Math.min(objectInfo.startPoint.x, objectInfo.endPoint.x), Math.min(objectInfo.startPoint.y, objectInfo.endPoint.y),
				Math.max(objectInfo.startPoint.x, objectInfo.endPoint.x), Math.max(objectInfo.startPoint.y, objectInfo.endPoint.y));
		return selectionInfo.objectType != 0 && r.contains(x, y);
	}

	public void resetState()
	{
		handleInfo.reset();
		flags.reset();
		selectionInfo.touchedHandle = 0;
		connector.pressed = false;
		connector.moving = false;
	}

	/** The selected object's rotation in degrees as the engine keeps it, or 0 when none is selected. */
	public int getRotationAngle()
	{
		return selectionInfo.objectType == 0 ? 0 : ShapeAPI.getInstance().getAngleInfo().angle;
	}

	/** Whether the last touch point lies on the selected object. */
	public boolean isPointerOverObject()
	{
		return isTouchOnObject(handleInfo.lastPoint.x, handleInfo.lastPoint.y);
	}

	/** Whether the point lies within the connector offset of the connector handle's centre. */
	public boolean isInsideConnector(int x, int y)
	{
		int r = Math.max(connector.connectorOffset, 1);
		return Math.abs(connector.centerPoint.x - x) <= r && Math.abs(connector.centerPoint.y - y) <= r;
	}

	public PhActionMode getActionMode()
	{
		return documentView.getActionMode();
	}

	/**
	 * Width and height of the sheet's column and row header areas.
	 */
	public int[] getHeaderSizes()
	{
		int[] sizes = new int[2];
		if (colHeaders != null && colHeaders.length >= 4)
			sizes[1] = colHeaders[3] - colHeaders[1];
		if (rowHeaders != null && rowHeaders.length >= 4)
			sizes[0] = rowHeaders[2] - rowHeaders[0];
		return sizes;
	}

	public int getTouchFxCount()
	{
		return colHeaders == null ? 0 : colHeaders.length / 4 - errorIndex;
	}

	public void setColHeaders(int[] colHeaders)
	{
		this.colHeaders = colHeaders;
	}

	public void setRowHeaders(int[] rowHeaders)
	{
		this.rowHeaders = rowHeaders;
	}

	public void setErrorIndex(int errorIndex)
	{
		this.errorIndex = errorIndex;
	}

	public boolean isReadOnlyMode()
	{
		return editMode == 0 || editMode == 5;
	}

	public int getEditingMode()
	{
		return flags.guided && isSmartGuideEnabled() ? 1 : 0;
	}

	protected boolean isSmartGuideEnabled()
	{
		return false;
	}

	public void onSheetScroll(int sheetIndex)
	{
	}

	/**
	 * Pen width of the selection border; the thick sides are twice as wide.
	 */
	protected int getLineWidth(int pointCount, boolean thick)
	{
		return thick ? 2 : 1;
	}

	/**
	 * Draws bmp at (left, top) turned by angle degrees about (px, py).
	 */
	protected void drawRotatedBitmap(Canvas canvas, Bitmap bmp, int left, int top, Paint paint, int angle, int px, int py)
	{
		if (bmp == null)
			return;
		Matrix m = new Matrix();
		m.setTranslate(left, top);
		m.postRotate(angle, px, py);
		canvas.drawBitmap(bmp, m, paint);
	}

	protected void drawCropOverlay(Canvas canvas, Point[] pts)
	{
		if (!flags.isCropping())
			return;
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		canvas.drawRect(Math.min(pts[1].x, pts[3].x), Math.min(pts[1].y, pts[3].y),
				Math.max(pts[1].x, pts[3].x), Math.max(pts[1].y, pts[3].y), p);
	}

	protected void drawSmartGuides(Canvas canvas)
	{
		Paint p = new Paint();
		for (int i = 0; i < handleInfo.touchCount && i < handleInfo.snapPoints.length; i++) {
			Point pt = handleInfo.snapPoints[i];
			canvas.drawLine(pt.x, 0, pt.x, canvas.getHeight(), p);
			canvas.drawLine(0, pt.y, canvas.getWidth(), pt.y, p);
		}
	}

	public void drawBackground(Canvas canvas)
	{
	}

	public void drawForeground(Canvas canvas)
	{
		if (cellRangeType == 0 || cellRange == null || cellRange.length < 4)
			return;
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(getLineWidth(4, true));
		canvas.drawRect(cellRange[0], cellRange[1], cellRange[2], cellRange[3], p);
	}

	/** The selected cell range (left, top, right, bottom) of the given type; type 0 clears it. */
	public void setCellRange(int type, int[] range)
	{
		cellRangeType = type;
		cellRange = range;
	}

	/**
	 * Returns true when the selection needs no more drawing.
	 */
	protected boolean drawSelection(Canvas canvas, Resources res, PhSurfaceView surfaceView)
	{
		return suspended || selectionInfo.objectType == 0;
	}

	/**
	 * Returns true when nothing more is to be drawn.
	 */
	public boolean draw(Canvas canvas, PhSurfaceView surfaceView)
	{
		if (suspended || context == null)
			return true;
		drawBackground(canvas);
		drawSelection(canvas, context.getResources(), surfaceView);
		drawForeground(canvas);
		return false;
	}
}
