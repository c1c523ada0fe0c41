/*
 * Shows a frame bitmap on a surface. The first surfaceChanged, and any later change in size,
 * reports the size to the engine as screen type 1; any other call draws the current frame.
 * ensureFrameBitmap keeps one bitmap sized to the request, and both drawFrame and onDraw copy it
 * at the origin.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.ui.AppLog;

import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public class PdfPresentationSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	private SurfaceHolder	m_Holder;

	private Bitmap	mFrameBitmap;

	private int		viewWidth, viewHeight;

	private boolean	bInitialized;

	public PdfPresentationSurfaceView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PdfPresentationSurfaceView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		if (!B2BConfig.isFlagLAllowed())
		{
			// A secure surface keeps its content out of screenshots and off non-secure displays.
			setSecure(true);
		}

		m_Holder = getHolder();
		m_Holder.addCallback(this);

		bInitialized = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// first surfaceChanged after surfaceCreated is called.
		if (bInitialized == false)
		{
			viewWidth = width;
			viewHeight = height;

			EvInterface.getInterface().IChangeScreen(1, viewWidth, viewHeight);

			bInitialized = true;
		}
		else
		{
			// A resize only reports the new size and returns without drawing. An unchanged size
			// redraws the current frame.
			if (viewWidth != width || viewHeight != height)
			{
				viewWidth = width;
				viewHeight = height;

				EvInterface.getInterface().IChangeScreen(1, viewWidth, viewHeight);

				return;
			}
		}

		drawFrame();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// bInitialized is not reset here, so after the surface is recreated the next
		// surfaceChanged sees a size change from 0 and reports it.
		viewWidth = 0;
		viewHeight = 0;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{}

	@SuppressLint("WrongCall")
	public void drawFrame()
	{
		Canvas c = null;
		try
		{
			// A null canvas skips drawing. A missing frame bitmap makes drawBitmap throw, which is
			// logged, and finally still posts any canvas that was locked.
			synchronized (m_Holder)
			{
				c = m_Holder.lockCanvas();

				if (c != null)
				{
					c.drawBitmap(mFrameBitmap, 0, 0, null);
				}
			}
		}
		catch (NullPointerException e)
		{
			AppLog.logStackTrace(e.getStackTrace());
		}
		finally
		{
			if (c != null)
				m_Holder.unlockCanvasAndPost(c);
		}
	}

	/**
	 * Allocates only when there is no bitmap or the size differs, recycling the old one first. On
	 * OutOfMemoryError it returns null and leaves no frame bitmap.
	 */
	public Bitmap ensureFrameBitmap(int viewWidth, int viewHeight, Bitmap.Config config)
	{
		if (mFrameBitmap == null || mFrameBitmap.getWidth() != viewWidth
				|| mFrameBitmap.getHeight() != viewHeight)
		{
			if (mFrameBitmap != null)
			{
				mFrameBitmap.recycle();
				mFrameBitmap = null;
			}

			try
			{
				mFrameBitmap = Bitmap.createBitmap(viewWidth, viewHeight, config);
			}
			catch (OutOfMemoryError e)
			{
				mFrameBitmap = null;
			}
		}

		return mFrameBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			canvas.drawBitmap(mFrameBitmap, 0, 0, null);
		}
		catch (NullPointerException e)
		{
			AppLog.logStackTrace(e.getStackTrace());
		}
	}
}
