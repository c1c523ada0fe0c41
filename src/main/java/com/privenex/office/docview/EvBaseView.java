package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.gesture.DocViewGestureHandler;
import com.privenex.office.docview.handle.ObjectBounds;
import com.privenex.office.docview.ime.InputImeProc;
import com.privenex.office.docview.ime.KeyInputHandler;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * The document view of an editor: the engine's surface with its gesture handler, its IME
 * connection and its key handler.
 */
public class EvBaseView extends PhSurfaceView
{
	protected DocViewGestureHandler gesture;
	private final KeyInputHandler keyHandler = new KeyInputHandler(this);
	private final InputImeProc imeProc = new InputImeProc(this);
	private int tableGuides;
	private boolean noteVisible = true;
	private boolean pageLayoutChangeMode;
	private final Rect dataRange = new Rect(), formulaRange = new Rect();
	private final Paint rangePaint = new Paint();

	public EvBaseView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public EvBaseView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setFocusable(true);
		setFocusableInTouchMode(true);
		rangePaint.setStyle(Paint.Style.STROKE);
	}

	public void setGesture(DocViewGestureHandler gesture)
	{
		this.gesture = gesture;
		imeProc.setGestureProc(gesture);
	}

	public DocViewGestureHandler getGestureProc()
	{
		return gesture;
	}

	public InputImeProc getIMEProc()
	{
		return imeProc;
	}

	public KeyInputHandler getInputOnKeyProc()
	{
		return keyHandler;
	}

	/** Changes the action mode through the gesture handler, which may act on the change. */
	public void setActionModeDeprecated(PhActionMode mode)
	{
		if (gesture != null)
			gesture.setActionMode(mode);
		else
			setActionMode(mode);
	}

	/** The type of the selected object (0 when only the caret is set). */
	public int getObjectType()
	{
		return gesture == null || gesture.getSelectionOverlay() == null ? 0 : gesture.getSelectionOverlay().getObjectType();
	}

	public ObjectBounds getObjectBounds()
	{
		return gesture == null ? null : gesture.getObjectBounds();
	}

	public void showIme(boolean show)
	{
		if (show)
			imeProc.show();
		else
			imeProc.hide();
	}

	/** A panel takes the keyboard's place: the keyboard is hidden. */
	public void setChangekeyboradtoPanel(boolean toPanel)
	{
		if (toPanel)
			imeProc.hide();
	}

	public void setInputEnabled(boolean enabled)
	{
		imeProc.setInputConnectionEnabled(enabled);
	}

	public void setNoteVisible(boolean visible)
	{
		noteVisible = visible;
		postRedraw();
	}

	public boolean isNoteVisible()
	{
		return noteVisible;
	}

	/** 1 shows the table's cell guides, 0 hides them. */
	public void setTableGuides(int mode)
	{
		tableGuides = mode;
		postRedraw();
	}

	public int getTableGuides()
	{
		return tableGuides;
	}

	public void drawCursor()
	{
		postRedraw();
	}

	public void refreshView()
	{
		refreshGui();
		postRedraw();
	}

	public Point getViewSize()
	{
		return new Point(getWidth(), getHeight());
	}

	/** While set, the next surface change applies a changed page layout. */
	public void setPageLayoutChangeMode(boolean on)
	{
		pageLayoutChangeMode = on;
	}

	public boolean isPageLayoutChangeMode()
	{
		return pageLayoutChangeMode;
	}

	/** The sheet's data range as the x (left) and y (top) coordinates of its corners; state 0 clears it. */
	public void setDataRangeRect(int state, int[] left, int[] top)
	{
		setRange(dataRange, state, left, top);
	}

	public void setFormulaRangeRect(int state, int[] left, int[] top)
	{
		setRange(formulaRange, state, left, top);
	}

	private void setRange(Rect range, int state, int[] xs, int[] ys)
	{
		range.setEmpty();
		if (state != 0 && xs != null && ys != null && xs.length > 0 && ys.length > 0) {
			range.set(xs[0], ys[0], xs[0], ys[0]);
			for (int i = 0; i < Math.min(xs.length, ys.length); i++)
				range.union(xs[i], ys[i]);
		}
		postRedraw();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (gesture != null)
			gesture.drawOverlay(canvas, this);
		if (!dataRange.isEmpty())
			canvas.drawRect(dataRange, rangePaint);
		if (!formulaRange.isEmpty())
			canvas.drawRect(formulaRange, rangePaint);
	}

	@Override
	public boolean onCheckIsTextEditor()
	{
		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		return imeProc.createInputConnection(outAttrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return imeProc.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	/** Back is the activity's (the IME's key handling takes every key up it is given). */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return keyCode != KeyEvent.KEYCODE_BACK && imeProc.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	private com.privenex.office.docview.view.DocViewCallback surfaceChangedListener;

	/** Told of each resize of the surface after the first, beside the surface listener. */
	public void setDocViewSurfaceChangedListener(com.privenex.office.docview.view.DocViewCallback listener) {
		surfaceChangedListener = listener;
	}

	@Override
	protected void onBitmapResized(int prevWidth, int prevHeight, int newWidth, int newHeight) {
		super.onBitmapResized(prevWidth, prevHeight, newWidth, newHeight);
		if (surfaceChangedListener != null)
			surfaceChangedListener.onSurfaceChanged(getWidth(), getHeight(), newWidth, newHeight);
	}
}
