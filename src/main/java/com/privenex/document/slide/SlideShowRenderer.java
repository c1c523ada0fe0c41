/*
 * Drives the engine's slide-show playback from the GL thread. startSlideShow and
 * requestPlayCommand only set mStatus. The next onDrawFrame turns that status into one listener
 * call, records the engine's page and switches to playing. While playing, every frame calls
 * onSlideTick, plus onPageChanged when the engine's page differs from the recorded one.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.privenex.office.evengine.EvInterface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import app.ui.AppLog;

public class SlideShowRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "SlideShowGLRenderer";

    // Renderer states.
    private static final int STATUS_NONE = 0;
    private static final int STATUS_START = 1;
    private static final int STATUS_PREV = 2;
    private static final int STATUS_NEXT = 3;
    private static final int STATUS_PAGE = 4;
    private static final int STATUS_PLAYING = 5;

    // Play commands taken by requestPlayCommand() and passed to RendererListener.onPlayStep().
    private static final int COMMAND_PREV = 1;
    private static final int COMMAND_NEXT = 2;
    private static final int COMMAND_PAGE = 5;

    /** When set, the next size change skips the engine GL sync. */
    public static boolean skipNextSurfaceSync = false;

    public interface RendererListener {
        void onSlideTick();
        void onPlayStart(int width, int height);
        void onPlayStep(int direction, int nPage);
        void onPageChanged();
    }

    /** Current renderer state, read on every frame. */
    public int mStatus = STATUS_NONE;
    /**
     * Engine page seen at the last transition or reported change.
     */
    private int m_nLastPage;

    private int mWidth;
    private int mHeight;
    /**
     * Page number for a page command; every command resets it to 1 first.
     */
    private int mPlayPageNum = 1;
    private RendererListener mListener;
    private EvInterface mEvInterface = null;

    /**
     * The context is not used; only the engine interface is fetched.
     */
    public SlideShowRenderer(Context context) {
        mEvInterface = EvInterface.getInterface();
    }

    /**
     * Returns true when a current EGL context exists.
     */
    public boolean isGlContextReady() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        return EGL10.EGL_NO_CONTEXT != egl.eglGetCurrentContext();
    }

    /**
     * An unknown command type still resets mPlayPageNum to 1 but leaves mStatus unchanged.
     */
    public void requestPlayCommand(int commandType, int nPage) {
        // Only a page command carries its own page number.
        mPlayPageNum = 1;

        switch (commandType) {
            case COMMAND_NEXT:
                mStatus = STATUS_NEXT;
                break;

            case COMMAND_PREV:
                mStatus = STATUS_PREV;
                break;

            case COMMAND_PAGE:
                mStatus = STATUS_PAGE;
                mPlayPageNum = nPage;
                break;
        }
    }

    public void startSlideShow(int width, int height) {
        AppLog.logDebug(TAG, "onStartSlideShow");
        mStatus = STATUS_START;
        mWidth = width;
        mHeight = height;
    }

    /**
     * Writes the static flag, so it affects whichever renderer sees the next size change.
     */
    public void setSkipSurfaceSync(boolean skip) {
        skipNextSurfaceSync = skip;
    }

    public void setListener(RendererListener listener) {
        mListener = listener;
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        // With no current EGL context the frame is skipped and any pending status waits for a
        // later frame.
        if (!isGlContextReady()) {
            return;
        }

        AppLog.logDebug(TAG, "onDrawFrame - start");

        if (mStatus == STATUS_START) {
            AppLog.logDebug(TAG, "onDrawFrame - Slide Show Start");
            // Each transition calls its listener once, because the status moves to playing in the
            // same frame.
            mListener.onPlayStart(mWidth, mHeight);
            mStatus = STATUS_PLAYING;
            m_nLastPage = mEvInterface.IGetConfig().nCurPage;
        } else if (mStatus == STATUS_PREV) {
            AppLog.logDebug(TAG, "onDrawFrame - Slide Show Prev Play");
            mListener.onPlayStep(COMMAND_PREV, 0x00);
            mStatus = STATUS_PLAYING;
            m_nLastPage = mEvInterface.IGetConfig().nCurPage;
        } else if (mStatus == STATUS_NEXT) {
            AppLog.logDebug(TAG, "onDrawFrame - Slide Show Next Play");
            mListener.onPlayStep(COMMAND_NEXT, 0x00);
            mStatus = STATUS_PLAYING;
            m_nLastPage = mEvInterface.IGetConfig().nCurPage;
        } else if (mStatus == STATUS_PAGE) {
            AppLog.logDebug(TAG, "onDrawFrame - Slide Show Page Play");
            mListener.onPlayStep(COMMAND_PAGE, mPlayPageNum);
            mStatus = STATUS_PLAYING;
            m_nLastPage = mEvInterface.IGetConfig().nCurPage;
        } else if (mStatus == STATUS_PLAYING) {
            AppLog.logDebug(TAG, "onDrawFrame - Slide Show Continue");
            mListener.onSlideTick();

            // The baseline is updated after each change, so onPageChanged runs once per change.
            if (m_nLastPage != mEvInterface.IGetConfig().nCurPage) {
                mListener.onPageChanged();
                m_nLastPage = mEvInterface.IGetConfig().nCurPage;
            }
        }

        AppLog.logDebug(TAG, "onDrawFrame - endmStatus = " + mStatus);
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {

        // Only a real size change counts; the skip flag is consumed only by such a change.
        if ((mWidth != width) || (mHeight != height)) {
            mWidth = width;
            mHeight = height;

            // Skip the GL sync once when requested.
            if (skipNextSurfaceSync) {
                skipNextSurfaceSync = false;
                return;
            }

            if (isGlContextReady()) {
                mEvInterface.ISetPPTSlideGLSync(true);
                AppLog.logDebug(TAG, "kkk Renderer ISetPPTSlideGLSync");
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        // Clears to opaque black.
        if (isGlContextReady()) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
        }
    }
}
