/*
 * A software-drawn slide show surface. Callers get a bitmap from allocateBitmap, draw into it, and
 * call drawToSurface to copy it onto the holder's canvas at the origin. Surface callbacks cache
 * the surface size, tell the listener about the first size and later resizes, and redraw. A bitmap
 * requested at a size other than the surface's is only logged, through the handler. freeze stops
 * new allocations, and the bitmap is recycled when the view detaches.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.porting.B2BConfig;
import app.ui.AppLog;

public class SlideShowSurfaceView extends SurfaceView
	implements SurfaceHolder.Callback
{
    public interface SurfaceListener {
		public void onSurfaceCreated(int width, int height);
		public void onSurfaceResized(int width, int height);
		public void onWindowFocused();
	}
    private SurfaceListener listener;
    private boolean sizeKnown = false;
    /**
     * Owned by this view. It is recycled when replaced, in recycleBitmap, and on detach.
     */
    private Bitmap bitmap = null;
    private SurfaceHolder surfaceHolder;

    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Once set, allocateBitmap returns null. Nothing in this class clears it.
     */
    private boolean frozen = false;

    public SlideShowSurfaceView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public void freeze() {
    	frozen = true;
    }

    public SlideShowSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // A secure surface keeps its content out of screenshots and off non-secure displays.
        if(!B2BConfig.isFlagLAllowed())
        	this.setSecure(true);
        
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
        sizeKnown = false;
    }
    
    public void recycleBitmap() {
    	if(bitmap != null) {
    		bitmap.recycle();
    		bitmap = null;
    	}
    }

    public void drawToSurface()
    {

        Canvas canvas = null;
        try
        {
            // Locking on the holder serializes this drawing with any other code that synchronizes
            // on the same holder.
            synchronized (surfaceHolder)
            {
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) 
                {
                    // A null bitmap throws NullPointerException here. The catch below swallows it,
                    // and the finally block still posts the locked canvas.
                    canvas.drawBitmap(bitmap, 0, 0, null);
                }
            }
        }
        catch ( NullPointerException e )
        {
        }
        finally
        {
            // Unlocks only when lockCanvas returned a canvas.
            if (canvas != null)
            {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public Bitmap allocateBitmap(int width, int height, Bitmap.Config config) {
    	
    	if(frozen) 
    		return null;
    	    	
    	// An existing bitmap of the same size is reused. config is not compared, so a request with
    	// another config but the same size returns the old bitmap.
    	if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
    		
    		// Only sends a log message and does not change the allocation.
    		if (this.surfaceWidth != width || this.surfaceHeight != height)
    			sizeMismatchHandler.sendEmptyMessage(0);
    		
    		if(bitmap != null) {
    			bitmap.recycle();
    			bitmap = null;
    		}
        	
    		try
    		{
    			// On OutOfMemoryError the old bitmap is already recycled, so the caller gets null.
    			bitmap = Bitmap.createBitmap(width, height, config);
    		}
    		catch(OutOfMemoryError e)
    		{
    			AppLog.logStackTrace(e.getStackTrace());
    			
    			bitmap = null;
    		}
    	}    	
    
    	return bitmap;    	
    }
        
    /**
     * Created with the default constructor, so it runs on the looper of the thread that built the
     * view.
     */
    protected final Handler sizeMismatchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				Bitmap current = bitmap;
				// Logs only when the surface size is known and a bitmap exists.
				if ( !(surfaceWidth == 0 || surfaceHeight == 0) && current != null) {
					AppLog.logDebug( "SlideShowSurfaceView", "bitmap sizes are different mWidth=" + surfaceWidth + " mHeight=" + surfaceHeight + " bitmapW=" + current.getWidth() + " bitmapH=" + current.getHeight());
				
				}
			}			
			super.handleMessage(msg);
		}
	};

    @Override
    protected void onDetachedFromWindow()
    {
    	if(bitmap != null) {
    		bitmap.recycle();
    	}
    	
    	bitmap = null;
    	super.onDetachedFromWindow();
    	
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        try
        {
            // When there is no bitmap, the NullPointerException is swallowed and nothing is drawn.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        catch ( NullPointerException e )
        {
            
        }
    }
    
    
    
    ///////////////////////////////////////////////////  
    @Override
	public void onWindowFocusChanged (boolean hasWindowFocus)
	{ 
    	if(hasWindowFocus)
    	{
    			listener.onWindowFocused();
    	}

        super.onWindowFocusChanged(hasWindowFocus);
	}
    //////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    // Surface related callback functions
    //////////////////////////////////////////////////////////////////////////////
    
    public void setSlideShowSurfaceViewListener(SurfaceListener listener)
	{
		this.listener = listener;
	}
    
    // Called when the size of the surface changes (e.g. due to rotation) or
    // Called immediately after the surface is first created
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // A change to the same size, or a resize with no listener, falls through to drawToSurface.
        // A resize with a listener returns without drawing.
        if( sizeKnown )
        {
            if ((surfaceWidth != width)
                    || (surfaceHeight != height))
            {
            	AppLog.logDebug( "SlideShowSurfaceView", "surfaceChanged_resize width=" + width + ", height=" + height);
                surfaceWidth = width;
                surfaceHeight = height;
                
                if (listener != null)
                {
	        		listener.onSurfaceResized(width, height);
	        		return;
                }
            }
        }
        else
        {
        	
        	AppLog.logDebug( "SlideShowSurfaceView", "surfaceChanged_create width=" + width + ", height=" + height);
        	
        	// The listener is told about creation before the size is cached and sizeKnown is set.
        	if (listener != null)
        		listener.onSurfaceCreated(width, height);

            // Cache dimensions in variables mWidth, mHeight
            surfaceWidth = width;
            surfaceHeight = height;
            sizeKnown = true;

        }
        drawToSurface();
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
    	AppLog.logDebug( "SlideShowSurfaceView", "surfaceCreated" );
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    	AppLog.logDebug( "SlideShowSurfaceView", "surfaceDestroyed" );
    }
}
