/*
 * An OpenGL ES 2.0 surface for slide show playback that renders through a SlideShowRenderer only
 * when a frame is requested. Surface callbacks track whether the surface is valid, report the
 * first size and later resizes to the listener, and then call drawAllContents. drawAllContents
 * decides whether to request a frame from the renderer status, the stopped and resumed flags, and
 * the engine's loop query.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.porting.B2BConfig;
import app.ui.AppLog;

public class SlideShowGLSurfaceView extends GLSurfaceView   implements SurfaceHolder.Callback
{
    public interface GLSurfaceListener {
		public void onSurfaceCreated(int width, int height);
		public void onSurfaceResized(int width, int height);
		public void onSurfaceDestroyed();
	}
    private GLSurfaceListener listener;
    private boolean sizeInitialized     = false;
    private boolean surfaceValid        = false;

   
    public SlideShowRenderer renderer	= null;
    
    /**
     * Once stopRendering sets this, drawAllContents returns at once. Nothing in this class clears
     * it.
     */
    private boolean stopped             = false;    
    private int mWidth                  = 0;
    private int mHeight                 = 0;
    /**
     * Set only by resumeRendering. Until then, drawAllContents never requests a frame.
     */
    private boolean resumed				= false;
    
    private boolean firstDraw			= false;
    
    public boolean isSurfaceValid() {
        return surfaceValid;
    }
    
    public boolean isFirstDraw() {
    	return firstDraw;
    }
    
    public void stopRendering() {
    	stopped = true;
    }
    
    public void resumeRendering() {
    	resumed = true;
    }
    
    
    public void setFirstDraw(boolean draw) {
    	firstDraw = draw;
    }
    
    public SlideShowGLSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        // A secure surface keeps its content out of screenshots and off non-secure displays.
        if(!B2BConfig.isFlagLAllowed())
        	setSecure(true);

        getHolder().addCallback(this);
	    // Must come before setRenderer, because GLSurfaceView rejects the client version once a
	    // renderer is set.
	    setEGLContextClientVersion(2);
        this.renderer = new SlideShowRenderer(context);
	    setRenderer(this.renderer);
	    // Frames are drawn only when requestRender is called.
	    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        sizeInitialized = false;
    }

    
    public void drawAllContents() 
    {
    	AppLog.logDebug("SlideShowGLSurfaceView", "drawAllContents" + this.renderer.mStatus);
    	
    	if(  stopped )
          	return;
    	
    	if(renderer.mStatus != 0 && resumed == true)
    	{
    		// With status 5 and a false loop query, animations are cleared and no frame is
    		// requested. Otherwise a frame is requested when the loop query returns true or the
    		// status is 1. The loop query may be made twice in one pass.
    		if(renderer.mStatus == 5 && SlideAPI.getInstance().toggleSlideShowLoop(false) == false)
    		{
    			SlideAPI.getInstance().clearAnimations();
    		}
    		else if(SlideAPI.getInstance().toggleSlideShowLoop(false) )
            {
            	requestRender();    
            }
    		else if( renderer.mStatus == 1)
            {
            	requestRender();    
        	} 
    	}
    	else
    	{
    		// Before resume, status 1 marks the first draw and then sleeps 200 ms on the calling
    		// thread.
    		if(resumed == false && renderer.mStatus == 1)
        	{
	    		try {
					firstDraw = true;
					Thread.sleep(200);
				} catch (InterruptedException e) {
					
					AppLog.logStackTrace(e.getStackTrace());
				}
    		}
        }
    }
    
    /**
     * All drawing goes through the GL renderer, so the view's own canvas stays untouched.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
    	// Do nothing
    }
    
	public void setSlideShowSurfaceViewListener(GLSurfaceListener listener)
	{
		this.listener = listener;
	}
	
	
	//////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////
	// Surface related callback functions
	//////////////////////////////////////////////////////////////////////////////

    // Called when the size of the surface changes (e.g. due to rotation) or
	// Called immediately after the surface is first created
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// The superclass call passes the new size to GLSurfaceView's render thread.
		super.surfaceChanged(holder, format, width, height);

		// A change to the same size falls through to drawAllContents. A real resize returns
		// without it.
		if (sizeInitialized)
		{
			if ((mWidth != width) || (mHeight != height))
			{
				AppLog.logDebug("SlideShowGLSurfaceView", "surfaceChanged_resize width=" + width + ", height=" + height);
				mWidth = width;
				mHeight = height;

				if (listener != null)
	        		listener.onSurfaceResized(width, height);
				return;
			}
			// Same size: just redraw
		}
		else
		{
			// Cache dimensions in variables mWidth, mHeight
			AppLog.logDebug("SlideShowGLSurfaceView", "surfaceChanged_create width=" + width + ", height=" + height);
			sizeInitialized = true;
			
			// The listener hears about creation before mWidth and mHeight are cached.
			if (listener != null)
        		listener.onSurfaceCreated(width, height);
			
			mWidth = width;
			mHeight = height;
		}

        drawAllContents();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		super.surfaceCreated(holder);
		
		surfaceValid = true;
		AppLog.logDebug("SlideShowGLSurfaceView", "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		super.surfaceDestroyed(holder);		
		// Callers can check isSurfaceValid before drawing after the surface is gone.
		surfaceValid = false;
		AppLog.logDebug("SlideShowGLSurfaceView", "surfaceDestroyed");

		if (listener != null)
    		listener.onSurfaceDestroyed();
	}
}
