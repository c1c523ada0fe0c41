/*
 * Runs a full-screen slide show on the shared native engine. It switches between a GL surface that
 * plays transitions and a plain surface that shows a still page, and lays a pointer, pen ink, an
 * eraser, a mode chooser and a page seek bar over them. Engine, surface and renderer callbacks
 * post to UiHandler and PageHandler, so view changes and seek-bar updates run on the handlers'
 * looper. Page moves go through movePrevPage, moveNextPage and moveToPage; these first resync the
 * engine with any new surface size under the shared pageMoveLock. setMode picks which controls
 * show, using the ModeVisibilityTable rows, and sets the tool mode on both gesture handlers. When
 * the show is launched for a standalone show file (isPpsFile), the activity opens, owns and closes
 * the document itself; otherwise it hands the pen and pointer settings back in its result intent.
 */
package com.privenex.document.slide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.documentfile.provider.DocumentFile;

import app.core.AppInitApplication;
import com.privenex.common.account.AccountManager;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogThemes;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.preference.AppPreferences;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.PasswordActivity;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.slide.dualview.SlideShowExternalSurfaceView;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideAPI;
import app.externalapi.DocTypeHelper;
import com.privenex.filemanager.data.db.FileManagerHelper;
import app.fileutil.MediaUtils;
import app.fileutil.StoragePaths;
import app.model.ThumbnailManager;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.ErrorReporter;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.sdk.ILoadFail;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.SdkSettingsHolder;
import app.ui.AppLog;
import app.ui.ToolbarActivity;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;
import app.core.util.TooltipHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Objects;
import java.util.Stack;
import java.util.TimerTask;

/**
 * Registers with the engine as draw, view-extension and slide-editor listener, so the engine calls
 * back into this activity for drawing, loading, saving and editor events; most editor callbacks
 * are no-ops here.
 */
public class SlideShowActivity extends ToolbarActivity implements EvListener.EngineDrawListener, EvListener.EngineViewExtListener, EvListener.PptEditorListener,
                                                                    E.EV_MOVE_TYPE, E.EV_PEN_MODE, E.EV_SLIDESHOW_PLAY_TYPE, E.EV_ERROR_CODE {

    /**
     * Static, so shared by every instance. A page move sets it while holding pageMoveLock and
     * clears it at the end, so a second move request that arrives meanwhile returns without doing
     * anything.
     */
    private static boolean isPageMoving   = false;
    /**
     * Monitor that guards isPageMoving and the engine GL sync in changeScreenForSlideShow, so a
     * surface-size resync cannot interleave with a page move.
     */
    private static Object  pageMoveLock   = new Object();

    private RelativeLayout mainLayout = null;

    //****************************************************************
    // Member Variable.
    //****************************************************************
    protected EvInterface  engine             = null;

    /**
     * Built with the GL flag true; setMode keeps its tool mode in step with slideControllerImage,
     * and the pen stroke is resumed through it after a rotation.
     */
    private   SlideShowGestureHandler slideControllerGl    = null;
    /**
     * Same callback and views as slideControllerGl but built with the flag false; stopVideo stops
     * inline video through this one.
     */
    private   SlideShowGestureHandler slideControllerImage = null;

    /**
     * Which surface is meant to be active: true for the GL transition view, false for the plain
     * image surface. setViewMode changes it, onDrawBitmap uses it to choose drawAllContents or
     * drawToSurface, and onDestroy uses it to pick which surface to detach.
     */
    private   boolean useGlesView                          = true;
    protected SlideShowSurfaceView  slideImageView         = null;
    protected SlideShowGLSurfaceView slideGlView           = null;

    private   PointerDrawView pointerDrawView              = null;
    private   LinearLayout  modeLayout                     = null;
    private   MarkerModeImageView  modeButton              = null;
    private   LinearLayout  optionCtrlLayout               = null;
    private   ImageView     settingsButton                 = null;
    private   ImageView     eraserAllButton                = null;
    private   ImageView     eraserButton                   = null;
    private   SeekBar       previewSeekBar                 = null;
    private   SlideThumbAdapter thumbAdapter               = null;

    /**
     * Seek-bar targets with the most recent on top, without duplicates and capped at 10 entries by
     * recordPageHistory.
     */
    private   Stack<Integer> pageHistory                   = null;

    private   ImageView     nextPageButton                 = null;
    private   ImageView     prevPageButton                 = null;
    private   ImageView     closeButton                    = null;

    private   RelativeLayout remoteCtrlRoot;
    private   LinearLayout  closeLayout;
    private   LinearLayout  modeOptionLayout               = null;
    private   LinearLayout  slideModeButtonLayout          = null;
    private   FrameLayout inkViewFrame = null;
    private   ImageView     prevModeButton                 = null;
    private   ImageView     penButton                      = null;
    private   ImageView     eraserAllView                  = null;
    private   ImageView     slideModeButton                = null;
    private   ImageView     pointerModeButton              = null;
    private   ImageView     markerModeButton               = null;
    private   ImageView     inkModeButton                  = null;
    private   ImageView     inkOnOffButton                 = null;
    private   LinearLayout  pointerOptionLayout            = null;
    private   MarkerColorImageView pointerColor01          = null;
    private   MarkerColorImageView pointerColor02          = null;
    private   MarkerColorImageView pointerColor03          = null;
    private   MarkerColorImageView pointerColor04          = null;
    private   MarkerColorImageView pointerColor05          = null;
    private   PenDrawOptionsView   markerOptionsView       = null;
    private   AlertDialog   activeDialog                   = null;
    /**
     * Current pointer color as an ARGB int; it is matched against the five swatches to find the
     * selected one and the mode icon.
     */
    private   int           pointerColor                   = 0;
    /**
     * Pointer color the user last picked, restored into pointerColor when the pointer mode button
     * is tapped again.
     */
    private   int           lastPointerColor               = 0;
    /**
     * Starts at 0, which is no real mode, so the first setModeById(1) in onCreate is not skipped
     * by setMode's same-mode early return. Values 1 to 8 select rows of ModeVisibilityTable in
     * setMode.
     */
    private   int           currentMode                      = 0;
    protected String          filePath                     = null;

    private   String          tempFolderPath               = null;
    /**
     * True when the activity was started for a standalone show file; then it initializes, opens
     * and closes the engine document itself instead of returning results to a caller.
     */
    private   boolean         isPpsFile                    = false;
    private   boolean         slideShowStarted             = false;
    /**
     * Native interface handle kept in this activity when handleType is -1; otherwise the handle is
     * stored in the engine. onDestroy deletes it for show files and resets it to 0.
     */
    private   long            interfaceHandleAddress       = 0L;
    /**
     * Copy of the INTCMD extra, default -1; getInterfaceHandle uses it to decide where the native
     * handle lives.
     */
    private   int             handleType                   = 0;
    /**
     * Number of pages the seek bar spans: lastPage - startPage + 1 for a page range, otherwise the
     * engine's total.
     */
    private   int             totalPages                   = 0;

    /**
     * First page of the show, 1-based; a START_PAGE_NUM of 0 becomes 1.
     */
    private   int             startPage                    = 0;
    /**
     * Last page of the range; 0 means no fixed end, and pageToProgress, currentPreviewPage and
     * updateSeekBar then scale against totalPages instead.
     */
    private   int             lastPage                     = 0;

    /**
     * Page the show begins at; onPlayStart treats values below 1 as page 1 when checking for a
     * hidden slide.
     */
    private   int             startCurrentPage             = 0;

    //****************************************************************
    // Etc Member.
    //****************************************************************
    private   TextView        pageNumText                    = null;

    /**
     * Destination of the latest saveToPath; onSaveDoc compares it with filePath to adopt the new
     * location after a save-as.
     */
    private   String          savedPath                      = null;

    /**
     * When true, onSaveDoc posts MSG_CLOSE once the save reports back, so the show closes after
     * saving; onSaveResult clears it when the save-as screen is cancelled.
     */
    private   boolean        exitAfterSave                   = false;
    /**
     * Set by confirmExit and the exit dialogs and read by closeSlideShow, which calls
     * IDeletePenDataForSlideShow when it is true.
     */
    private   boolean        keepPenData                     = false;
    /**
     * Set once by closeSlideShow; after that the surface callbacks, setMode and further close
     * calls do nothing.
     */
    protected boolean        finished                        = false;
    private   boolean        thumbnailReady                  = false;
    /**
     * True when launched with PASSWORD_DOCUMENT or after a password prompt; confirmExit then skips
     * the pen-save question and mode 7 hides the marker and ink buttons.
     */
    private   boolean        passwordDocument                = false;
    /**
     * Set on ACTION_DOWN on the seek bar and cleared on the following ACTION_UP or ACTION_CANCEL,
     * which then jumps to the chosen page.
     */
    private   boolean        penDrawing                      = false;

    private   ImageView       videoButton                     = null;
    private   VideoView       videoView                       = null;
    /**
     * Folder that requestThumbnail asks the engine to write into; while it stays empty,
     * onDrawGetPageThumbnail returns early.
     */
    private   String          thumbnailPath                   = "";
    /**
     * Kept in step with the configuration in onCreate, onResume and onConfigurationChanged; it
     * picks the side-button and popup layouts and the tooltip placement.
     */
    private   boolean         portrait                        = false;
    /**
     * Written from surface callbacks and read during page moves, hence volatile; see
     * changeScreenForSlideShow.
     */
    protected volatile boolean screenChanged                    = false;

    /**
     * Page number typed with digit keys, built up in decimal by onKeyDown; SPACE or ENTER uses it
     * and resets it to 0.
     */
    private   int             pageInput                       = 0;
    /**
     * Surface shown with finishedText on the finished screen; swipeListener on it resumes or exits
     * the show.
     */
    private   SurfaceView lastSlideView                     = null;
    private   TextView    finishedText                      = null;
    /**
     * True while the finished screen is shown; handleUiMessage then drops every message except
     * MSG_CLOSE, and the seek bar does not restart the auto-advance timer.
     */
    private   boolean     previewFinished                   = false;
    /**
     * Mode in effect before the finished screen; resumeSlideShow switches back to it.
     */
    private   int             savedMode                       = 0;

    /**
     * Set when the engine reports the end of the show and cleared after the finished screen
     * appears, so each end notification shows that screen once.
     */
    private   boolean         coreEndNotified                 = false;
    /**
     * Set as the first step of finish(); showOpenError then shows nothing, and onDestroy skips the
     * context and slot cleanup that finish() already did.
     */
    private   boolean         finishing                       = false;

    //****************************************************************
    // Etc Member
    //****************************************************************
    private boolean           finishChecked                   = false;
    /**
     * INTCMD extra, default -1; passed back to the application slot registry and to the save-as
     * intent.
     */
    private int               intCmd                          = 0;

    /**
     * Id of the last dialog built by onCreateDialog; onPageChanged uses it to relabel
     * activeDialog.
     */
    private int               dialogId                        = 0;

    /**
     * Orientation recorded at creation and at each real rotation, so onConfigurationChanged can
     * tell a rotation from other configuration changes.
     */
    private int     lastOrientation                           = 0;


    //****************************************************************
    // Timer Handle
    //****************************************************************
    private             TimerTask hideTimerTask               = null;


    /**
     * Set by onTerminate; finish() then returns RESULT_CANCELED with need_terminate set to true.
     */
    private boolean           terminating                     = false;

    /**
     * Upload-flow state shared across onSaveDoc calls: true once the upload callback has run, so
     * the next successful save shows the upload result instead of uploading again.
     */
    private     boolean         encryptionSaved = false;
    /**
     * Set from the upload callback; a failed upload marks the document modified again when the
     * result is shown.
     */
    private     boolean         uploadFailed = false;
    /**
     * Reason text from the upload callback; the value "user cancel" gets a toast instead of the
     * failure dialog.
     */
    private     String          uploadReason = "";

    /**
     * True while a PageMoveTask's background step runs; touch, gesture and renderer handlers
     * return early in that window when B2BConfig.usePageMoveTask() is on.
     */
    private boolean inPageMove = false;

    /**
     * Whether the ink frame is shown; setInkEnabled updates it, and the ink mode button toggles
     * it.
     */
    private boolean m_bInkOn = true;

    /**
     * onCreate sets it false before reading it; when true, the floating controller layout is
     * inflated and its views replace the default ones.
     */
    private boolean isRemoteControl = false;

    // offset between the dragged view's position and the touch point
    float dragOffsetX;
    float dragOffsetY;

    /**
     * Created with the activity, so the no-argument Handler constructor binds it to the looper of
     * the thread that builds the activity; engine and surface callbacks post here to touch views.
     */
    protected  UiHandler uiHandler = new UiHandler(this);

    /**
     * One-shot 3-second timer with 1-second ticks. Entering mode 7 starts it, touch-ups on the
     * mode buttons restart it, and most other interactions cancel it, so the mode chooser falls
     * back to slide mode after 3 s without input.
     */
    private CountDownTimer autoAdvanceTimer      = new CountDownTimer(3000L, 1000L)
    {
        @Override
        public void onTick(long millisUntilFinished)
        {
        }

        @Override
        public void onFinish()
        {
            autoAdvanceTimer.cancel();
            // Passes changeInk false, so a running effect loop on the GL view is not stopped by
            // this automatic mode change.
            setMode(1, false, false);
        }
    };


    //****************************************************************
    // Callback & Listener
    //****************************************************************
    private View.OnTouchListener navTouchListener = new View.OnTouchListener() {
        // Handles the previous and next page buttons; while a PageMoveTask runs with the page-move
        // task enabled, touches are not consumed.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (B2BConfig.usePageMoveTask()) {
                if (inPageMove == true)
                    return false;
            }

            switch (event.getAction())
            {
            // On release, clears both pressed states and lets onClickPage move the page and
            // re-enable both buttons.
            case MotionEvent.ACTION_UP:
                prevPageButton.setPressed(false);
                nextPageButton.setPressed(false);
                onClickPage(v);
                return true;

            // On press, disables the other button; seekTouchListener swallows seek-bar touches
            // while either button is disabled, so the seek bar cannot be dragged during a button
            // press.
            case MotionEvent.ACTION_DOWN:
                int viewId = v.getId();
                if(viewId == IdRes.slide_show_page_next) {
                    nextPageButton.setPressed(true);
                    prevPageButton.setEnabled(false);
                } else if(viewId == IdRes.slide_show_page_prev) {
                    prevPageButton.setPressed(true);
                    nextPageButton.setEnabled(false);
                }
                return true;
            }
            // Other actions, such as ACTION_MOVE, are not consumed.
            return false;
        }
    };

    /**
     * Listens to the GL surface: a resize flags the engine screen as changed so the next page move
     * resyncs through changeScreenForSlideShow.
     */
    private SlideShowGLSurfaceView.GLSurfaceListener glListener = new SlideShowGLSurfaceView.GLSurfaceListener() {
        @Override
        public void onSurfaceResized(int width, int height) {
            AppLog.logDebug("SlideShowActivity", "SlideShowGLSurfaceViewListener::onSurfaceChanged()");
            screenChanged = true;
            // Screen kind 1 is the kind used for the GL surface; onRestart uses 0 for the plain
            // one.
            engine.IChangeScreen(1, width, height);
        }

        @Override
        public void onSurfaceCreated(int width, int height) {
            AppLog.logDebug("SlideShowActivity", "SlideShowGLSurfaceViewListener::onSurfaceCreated() " + "width = " + width + "height = " + height);
            engine.IChangeScreen(1, width, height);
            // Starts the renderer at the new surface size and asks for a first frame so the slide
            // appears without waiting for input.
            slideGlView.renderer.startSlideShow(width, height);
            slideGlView.requestRender();
        }

        @Override
        public void onSurfaceDestroyed() {
        }
    };

    /**
     * Listens to the plain image surface; after closeSlideShow has set finished, both callbacks do
     * nothing.
     */
    protected SlideShowSurfaceView.SurfaceListener surfaceListener = new SlideShowSurfaceView.SurfaceListener() {
        @Override
        public void onSurfaceResized(int width, int height) {
            AppLog.logDebug("SlideShowActivity", "SlideShowSurfaceViewListener::onSurfaceChanged() " + "width = " + width + "height = " + height);
            if(finished) return;
            screenChanged = true;

            // Resizes the engine screen here only when the GL view is hidden and
            // toggleSlideShowLoop(false) returns false.
            if(slideGlView.getVisibility() != View.VISIBLE) {
                if(!SlideAPI.getInstance().toggleSlideShowLoop(false))
                    engine.IChangeScreen(1, width, height);
            }
        }

        @Override
        public void onSurfaceCreated(int width, int height) {
            AppLog.logDebug("SlideShowActivity", "SlideShowSurfaceViewListener::onSurfaceCreated() " + "width = " + width + "height = " + height);
            if(finished) return;
            // A new plain surface posts MSG_NORMAL_VIEW_MODE, which runs setViewMode(false) and
            // draws the current page into it.
            uiHandler.sendEmptyMessage(UiHandler.MSG_NORMAL_VIEW_MODE);
        }

        @Override
        public void onWindowFocused() {
        }
    };

    /**
     * Listens to the GL renderer; play steps map transition codes 1, 2 and 5 to previous, next and
     * jump-to-page, the same first arguments that movePrevPage, moveNextPage and moveToPage pass.
     */
    private SlideShowRenderer.RendererListener rendererListener = new SlideShowRenderer.RendererListener() {
        @Override
        public void onSlideTick() {
            SlideAPI.getInstance().clearAnimations();
        }

        @Override
        public void onPlayStart(int width, int height) {
            AppLog.logDebug("SlideShowActivity", "SlideShowGLRendererListener::onStart() " + "width = " + width + "height = " + height);

            // From here on onDrawBitmap pushes frames to the surfaces and getBitmap returns
            // surface bitmaps.
            slideShowStarted = true;

            // A start page below 1 is checked as page 1; the warning toast is posted to uiHandler
            // so it is shown on that handler's looper.
            int iInitPage = (startCurrentPage < 1) ? 1 : startCurrentPage;
            if(engine.IGetIsSlideHide(iInitPage)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SlideShowActivity.this, StringIds.toastpopup_slide_hide_warning, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            SlideAPI.SlideShowSettings settings = SlideAPI.getInstance().getSlideShowSettings();
            settings.startPage = width;
            settings.endPage = height;
            settings.pageCount = startCurrentPage;
            settings.repeatCount = 0;
            settings.timeout = 0;
            settings.startDelay = 0;
            settings.loopEnabled = true;

            SlideAPI.getInstance().applySlideShowSettings(settings);
        }

        @Override
        public void onPlayStep(int nTransition, int nParam) {
            // Play steps are ignored while a PageMoveTask is running with the page-move task
            // enabled.
            if(B2BConfig.usePageMoveTask()) {
                if(inPageMove == true)
                    return;
            }
            // Each step resyncs the screen with the GM-sync flag true, replays the timing only if
            // the GL surface is valid, and refreshes the page indicator.
            if(nTransition == 1) {
                changeScreenForSlideShow(true);
                if(isGlPlaying())
                    SlideAPI.getInstance().setSlideTiming(1, nParam, -1, false);
                pageHandler.sendEmptyMessage(0);
            } else if(nTransition == 2) {
                changeScreenForSlideShow(true);
                if(isGlPlaying())
                    SlideAPI.getInstance().setSlideTiming(2, nParam, -1, false);
                pageHandler.sendEmptyMessage(0);
            } else if(nTransition == 5) {
                // A jump to the page that is already current returns at once; a jump that goes
                // ahead does not send a page-indicator message here.
                if(engine.IGetConfig().nCurPage == nParam) return;
                changeScreenForSlideShow(true);
                if(isGlPlaying())
                    SlideAPI.getInstance().setSlideTiming(5, nParam, -1, false);
            }
        }

        @Override
        public void onPageChanged() {
            pageHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Gesture-handler callbacks. Page swipes go to the same move methods as the buttons and are
     * ignored while a PageMoveTask runs.
     */
    private SlideShowGestureHandler.SlideShowCallback controllerListener = new SlideShowGestureHandler.SlideShowCallback() {
        @Override
        public String getVideoPathAt(int x, int y, Rect position) {
            if(B2BConfig.usePageMoveTask()) {
                if (inPageMove == true)
                    return null;
            }

            // While the GL surface is valid, no video hit test is made, so inline video is found
            // only through the engine while the plain surface shows the page.
            if(isGlPlaying()) {
                return null;
            } else {
                return engine.IGetSlideShowVideoInfo(x, y, position, B2BConfig.getVideoInfoOption());
            }
        }

        @Override
        public void onPrevPage() {
            if(B2BConfig.usePageMoveTask()) {
                if (inPageMove == true)
                    return;
            }
            movePrevPage();
        }

        @Override
        public void onNextPage() {
            if(B2BConfig.usePageMoveTask()) {
                if (inPageMove == true)
                    return;
            }
            moveNextPage();
        }

        @Override
        public void onCenterTap() {
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Each time a drag ends, the auto-advance timer restarts unless the finished screen is up.
        // The thumb then snaps to the chosen page's exact position, or back to the current page's
        // position if the chosen page is hidden.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(!previewFinished)
                autoAdvanceTimer.start();

            final int currentPage = engine.IGetConfig().nCurPage;
            final int wantPage = currentPreviewPage();
            if(engine.IGetIsSlideHide(wantPage)) {
                int progress = pageToProgress(currentPage);
                previewSeekBar.setProgress(progress);
                return;
            }

            if(currentPage != wantPage) {
                int progress = pageToProgress(wantPage);
                previewSeekBar.setProgress(progress);
            }
        }

    };

    /**
     * Drives the seek bar: press and move show a preview and record history, and release jumps to
     * the chosen page. Returning false lets the SeekBar run its own tracking too.
     */
    private View.OnTouchListener seekTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch on the seek bar cancels the auto-advance timer; onStopTrackingTouch starts
            // it again.
            autoAdvanceTimer.cancel();

            // The target page and whether it is hidden are read before the event is handled, from
            // the progress as it stands when the touch arrives.
            final int page = currentPreviewPage();
            final boolean isHide = engine.IGetIsSlideHide(page);
            if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL )
            {
                AppLog.logDebug("SlideShowActivity", "mPreviewSeekbarListener MotionEvent.ACTION_UP or ACTION_CANCEL Start");
                // Only a release that follows a press on the seek bar jumps; a hidden target page
                // is recorded in the history but not shown.
                if( penDrawing == true)
                {
                    penDrawing = false;

                    if(isHide == false)
                        moveToPage(page);
                    recordPageHistory();

                    return false;
                }
            }

            // While a page button is held, one of the two is disabled, and seek touches are
            // consumed so the bar does not move.
            if( prevPageButton.isEnabled() == false || nextPageButton.isEnabled() == false )
            {
                return true;
            }

            final int action = event.getAction();
            switch( action )
            {
                case MotionEvent.ACTION_DOWN:
                    AppLog.logDebug("SlideShowActivity", "mPreviewSeekbarListener MotionEvent.ACTION_DOWN Start");
                    penDrawing = true;
                    showPreviewPopup(event);
                    recordPageHistory();
                    break;
                // While moving, the preview is refreshed only for pages that are not hidden.
                case MotionEvent.ACTION_MOVE:
                    AppLog.logDebug("SlideShowActivity", "mPreviewSeekbarListener MotionEvent.ACTION_MOVE Start");
                    if(isHide == false)
                        showPreviewPopup(event);
                    recordPageHistory();
                    break;
            }

            return false;
        }
    };

    /**
     * Every message updates the seek bar or page text from the engine's current page; page moves
     * and draw callbacks send message 0 here.
     */
    private PageHandler pageHandler = new PageHandler(this);

    /**
     * Swipe handling on the finished screen's surface; a horizontal move of more than 40 px
     * between press and release counts as a swipe.
     */
    private View.OnTouchListener swipeListener = new View.OnTouchListener() {

        private float downX;
        private float deltaX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Takes focus off the close button, which DPAD_RIGHT may have focused on the finished
            // screen.
            closeButton.setFocusable(false);
            closeButton.clearFocus();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    deltaX = event.getX() - downX;
                    // A swipe right resumes the show: with the GL view active and the engine
                    // waiting, only from the finished screen and with the pending effect stopped;
                    // otherwise without stopping an effect. For example, a press at x=300 and
                    // release at x=350 gives 50, which resumes; 20 does nothing.
                    if (deltaX > 40) {
                        if (useGlesView && engine.IIsWaiting()) {
                            if (previewFinished)
                                resumeSlideShow(true);
                        } else {
                            resumeSlideShow(false);
                        }
                    }
                    else if (deltaX < -40) {
                        // A swipe left asks to exit unless the GL view is active and the engine is
                        // waiting.
                        if (useGlesView && engine.IIsWaiting())
                            break;
                        confirmExit(false);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Restarts the 3 s auto-advance timer on each release over a mode button, so the chooser stays
     * open for 3 s after the last touch.
     */
    private View.OnTouchListener touchUpListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                autoAdvanceTimer.start();
            }
            return false;
        }
    };

    /**
     * Shows tooltips for the top buttons; the settings tooltip appears only in pointer mode 2 and
     * marker mode 4. It always returns true, so a long press does not also fire a click.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if(v == settingsButton) {
                if (currentMode == 2 || currentMode == 4) {
                    TooltipHelper.show(SlideShowActivity.this, mainLayout, settingsButton, StringIds.slide_show_tooltip_pen_setting, portrait);
                }
            } else if(v == modeButton) {
                TooltipHelper.show(SlideShowActivity.this, mainLayout, modeButton, StringIds.slide_show_tooltip_change_mode, portrait);
            } else if(v == eraserButton) {
                TooltipHelper.show(SlideShowActivity.this, mainLayout, eraserButton, StringIds.cm_action_bar_pendraw_erase, portrait);
            } else if(v == eraserAllButton) {
                TooltipHelper.show(SlideShowActivity.this, mainLayout, eraserAllButton, StringIds.cm_action_bar_pendraw_eraseall, portrait);
            }

            return true;
        }
    };

    /**
     * With handleType -1 the handle lives in interfaceHandleAddress; otherwise onCreate stored it
     * in the engine and it is read back from there.
     */
    protected long getInterfaceHandle() {
        return handleType == -1 ? interfaceHandleAddress : engine.getNativeInterfaceHandle();
    }

    /**
     * Runs on a configuration change: resumes the pen stroke only after a real rotation, then
     * resets the controls and lays out the popups and side buttons for the new orientation.
     */
    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        // Only a real orientation flip, tracked in lastOrientation, resumes the pen stroke.
        if(lastOrientation != getResources().getConfiguration().orientation) {
            lastOrientation = getResources().getConfiguration().orientation;
            slideControllerGl.resumePenStroke();
        }

        // A rotation can come in between press and release of a page button, so both are
        // unselected and re-enabled here.
        nextPageButton.setSelected(false);
        prevPageButton.setSelected(false);
        prevPageButton.setEnabled(true);
        nextPageButton.setEnabled(true);
        finishedText.setText(StringIds.dm_slideshow_finished);
        // Inline video is stopped because its frame was placed for the old surface size.
        stopVideo();
        super.onConfigurationChanged(newConfig);

        AppLog.logDebug("SlideShowActivity", "onConfigurationChanged m_OrientationPortrait = " + portrait);
        AppLog.logDebug("SlideShowActivity", "onConfigurationChanged getResources().getConfiguration().orientation = " + getResources().getConfiguration().orientation);
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
        } else {
            portrait = false;

            // In landscape on API 24 and later, multi-window mode gets an 80 px top padding on the
            // root layout; full screen gets none.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isInMultiWindowMode()) {
                    mainLayout.setPadding(0, 80, 0, 0);
                } else {
                    mainLayout.setPadding(0,0,0,0);
                }
            }
        }

        // The option popups and side buttons use orientation-specific margins, so they are placed
        // again.
        layoutOptionView(modeOptionLayout);
        layoutOptionView(pointerOptionLayout);
        layoutOptionView(markerOptionsView);

        layoutSideButtons();
    }

    /**
     * Click handler for the upload prompt and failure dialogs: positive clears encryptionSaved and
     * saves again, neutral reports through ErrorReporter, and negative only dismisses.
     */
    private DialogInterface.OnClickListener doorayUploadListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    encryptionSaved = false;
                    saveDocument();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    ErrorReporter.getInstance().report();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };


    //****************************************************************
    // Activity Override - Normal
    //****************************************************************

    @TargetApi(Build.VERSION_CODES.Q)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView. The rest of onCreate reads
        // the launch extras, binds the engine handle, finds the views and wires the listeners, and
        // for show files opens the document. Later steps depend on views found by earlier ones.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.slide_show);
        AppLog.logDebug("SlideShowActivity", "onCreate");

        isRemoteControl = false;

        mainLayout = (RelativeLayout) findViewById(IdRes.slide_show_main);
        // The external surface view is added only when android.view.ExternalSurfaceView exists on
        // the device; otherwise Class.forName throws and only the stack trace is logged. Index 0
        // puts it behind every other child, and it starts GONE.
        try {
            Class.forName("android.view.ExternalSurfaceView");
            SurfaceView externalSurfaceView = new SlideShowExternalSurfaceView(this);
            externalSurfaceView.setVisibility(View.GONE);
            mainLayout.addView(externalSurfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (ClassNotFoundException | NullPointerException e) {
            AppLog.logStackTrace(e.getStackTrace());
        }

        setFocusState(true);
        lastOrientation = getResources().getConfiguration().orientation;
        engine = EvInterface.getInterface();

        // Without an engine instance nothing can be shown, so the activity finishes before reading
        // any extras.
        if( engine == null )
        {
            finish();
            return;
        }
        Intent startIntent = getIntent();
        isPpsFile         = startIntent.getBooleanExtra("key_pps_file", false);
        filePath          = startIntent.getStringExtra("PPT_FILEPATH");
        interfaceHandleAddress = startIntent.getLongExtra("InterfaceHandleAddress", 0L);
        startPage         = startIntent.getIntExtra("START_PAGE_NUM", 0);
        startCurrentPage  = startIntent.getIntExtra("START_CURRENT_PAGE", 0);
        
        // A START_PAGE_NUM of 0 means the show starts from the beginning, so both the start page
        // and the current page become 1.
        if(startPage == 0) {
            startPage        = 1;
            startCurrentPage = 1;
        }

        lastPage = startIntent.getIntExtra("LAST_PAGE_NUM", 0);

        if (lastPage == 0)
        {
            lastPage = totalPages;
        }

        passwordDocument = startIntent.getBooleanExtra("PASSWORD_DOCUMENT", false);
        // intCmd and handleType both come from INTCMD with default -1; handleType decides handle
        // ownership, and intCmd is passed on to the slot registry and save-as.
        intCmd = getIntent().getIntExtra("INTCMD", -1);
        

        // Landscape starts with the fullscreen window flag; applyOrientation adds or clears it on
        // later orientation requests.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
        {
            portrait = true;
        } 
        else 
        {
            portrait = false;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        AppLog.logDebug("SlideShowActivity", "onCreate m_OrientationPortrait = " + portrait);

        handleType = getIntent().getIntExtra("INTCMD", -1);
        
        // Without a handle passed in, a new one is created; it is kept here when handleType is -1
        // and stored in the engine otherwise.
        if(interfaceHandleAddress == 0) {
            long address = engine.IInitInterfaceHandleAddress();

            if (handleType == -1) {
                interfaceHandleAddress = address;
            } else {
                engine.setNativeInterfaceHandle(address);
            }
        }

        // Points the engine at this activity's handle before any further engine call; onResume
        // does the same after the activity comes back.
        engine.SetInterfaceHandleAddress(getInterfaceHandle());
        // With a fixed range the page count is its size; for example, start 3 and last 7 give 5
        // pages.
        if(lastPage != 0) {
            totalPages = lastPage - startPage + 1;
        } else {
            totalPages = engine.IGetConfig().nTotalPages;
        }

        if( engine.IGetConfig().nCurPage <= 0 && isPpsFile == false )
        {
            finish();
        }

        // The thumbnail adapter feeds the seek-bar preview; for show files onLoadComplete fills it
        // once the page count is known.
        thumbAdapter = SlideThumbAdapter.obtain(this);

        // This activity becomes the engine's listener, so the load, draw, save and slide callbacks
        // below arrive here.
        EvInterface.getInterface().ISetEngineListener(null, this, this);
        EvInterface.getInterface().ISetListener(null, this, null);
        
        
        slideGlView   = (SlideShowGLSurfaceView) findViewById(IdRes.slide_show_gl_image);
        // Media-overlay ordering puts the GL surface above the plain surface view; videoView is
        // later put on top of both.
        slideGlView.setZOrderMediaOverlay(true);
        slideImageView = (SlideShowSurfaceView) findViewById(IdRes.slide_show_image);
        
        // The floating controller is inflated into the root layout and made draggable through
        // dragListener.
        if(isRemoteControl == true)
        {
            LayoutInflater inflater = getLayoutInflater();
            inflater.inflate(LayoutIds.slide_show_remote_ctrl, mainLayout, true);

            remoteCtrlRoot = (RelativeLayout)findViewById(IdRes.slide_show_remote_ctrl_root);
            remoteCtrlRoot.setOnTouchListener(dragListener);
        }        

        pointerDrawView = (PointerDrawView) findViewById(IdRes.slide_show_pointer_draw);
        modeLayout = (LinearLayout) findViewById(IdRes.slide_show_mode_layout);
        modeButton = (MarkerModeImageView)findViewById(IdRes.slide_show_mode);
        
        
        if(isRemoteControl == true)
        {
            modeButton.setVisibility(View.INVISIBLE);
            modeButton = (MarkerModeImageView) findViewById(IdRes.slide_show_remote_ctrl_mode);        
        }

        prevPageButton = (ImageView) findViewById(IdRes.slide_show_page_prev);

        previewSeekBar = (SeekBar) findViewById(IdRes.slide_show_preview_seekbar);
        previewSeekBar.setOnTouchListener(seekTouchListener);
        previewSeekBar.setOnSeekBarChangeListener(seekBarListener);

        nextPageButton = (ImageView)findViewById(IdRes.slide_show_page_next);

        closeButton = (ImageView) findViewById(IdRes.slide_show_close);

        if(isRemoteControl == true)
        {
            closeButton.setVisibility(View.GONE);
            closeButton = (ImageView) findViewById(IdRes.slide_show_remote_ctrl_close);
         
            closeLayout = (LinearLayout) findViewById(IdRes.slide_show_close_layout);
        
            LinearLayout buttonLayout = (LinearLayout) findViewById(IdRes.slide_show_page_move_layout);
            buttonLayout.removeView(previewSeekBar);
            buttonLayout.setGravity(Gravity.CENTER);

            pageNumText = new TextView(this);
            pageNumText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pageNumText.setTextColor(Color.BLACK);
            
            // The page-number text goes between the two page buttons when the row has at least two
            // children.
            if(buttonLayout.getChildCount() > 1)
                buttonLayout.addView(pageNumText, 1);
        }

        prevPageButton.setOnTouchListener(navTouchListener);
        nextPageButton.setOnTouchListener(navTouchListener);
        prevPageButton.setEnabled(true);
        nextPageButton.setEnabled(true);

        optionCtrlLayout = (LinearLayout) findViewById(IdRes.slide_show_option_ctrl_layout);

        settingsButton = (ImageView) findViewById(IdRes.slide_show_settings);        
        eraserButton  = (ImageView)  findViewById(IdRes.slide_show_eraser);
        eraserAllButton = (ImageView) findViewById(IdRes.slide_show_eraserall);
        if(isRemoteControl == true)
        {
            settingsButton.setVisibility(View.INVISIBLE);
            eraserButton.setVisibility(View.INVISIBLE);
            eraserAllButton.setVisibility(View.INVISIBLE);

            settingsButton = (ImageView) findViewById(IdRes.slide_show_remote_ctrl_settings);            
            eraserButton  = (ImageView)  findViewById(IdRes.slide_show_remote_ctrl_eraser);
            eraserAllButton = (ImageView) findViewById(IdRes.slide_show_remote_ctrl_eraserall);
        }

        videoButton = (ImageView) findViewById(IdRes.slide_video_btn);
        videoView   = (VideoView)  findViewById(IdRes.videoview);
        // On top of every other surface so inline video shows above the GL overlay.
        videoView.setZOrderOnTop(true);

        // Both gesture handlers share one callback and the same three views and differ only in the
        // boolean flag; the GL surface listener is set in between.
        slideControllerGl = new SlideShowGestureHandler(this, controllerListener, slideGlView, slideImageView, pointerDrawView,  true);
        slideGlView.setSlideShowSurfaceViewListener(glListener);

        slideControllerImage = new SlideShowGestureHandler(this ,controllerListener, slideGlView, slideImageView, pointerDrawView, false);
        
        slideImageView.setSlideShowSurfaceViewListener(surfaceListener);

        slideGlView.renderer.setListener(rendererListener);

        lastSlideView = (SurfaceView)findViewById(IdRes.last_slide_show_image);
        finishedText = (TextView)findViewById(IdRes.slide_show_finished);
        lastSlideView.setOnTouchListener(swipeListener);

        pageHistory = new Stack<Integer>();

        modeButton.setOnLongClickListener(longClickListener);
        settingsButton.setOnLongClickListener(longClickListener);
        eraserButton.setOnLongClickListener(longClickListener);
        eraserAllButton.setOnLongClickListener(longClickListener);
        
        // Order matters: initPointerOptions picks the selected swatch, initMarkerOptions finds
        // markerOptionsView, and restorePenThickness writes thickness slots into it.
        layoutSideButtons();
        
        initPointerOptions();
        initMarkerOptions();
        restorePenThickness();
        updateSeekBar();

        // For a show file, the GL view stays hidden until onTotalLoadComplete posts
        // MSG_SHOW_OPENGL_VIEW. The engine is initialized at the display size, a fresh temp folder
        // is made, and the file is opened. The outcome arrives through the onLoadComplete,
        // onTotalLoadComplete and onLoadFail callbacks registered above.
        if( isPpsFile == true)
        {
            slideGlView.setVisibility(View.GONE);
            int density = DisplayUtil.getDisplayType(getResources());

            filePath = startIntent.getStringExtra("key_pps_file_path");
            tempFolderPath = FileUtil.createTempPath(StoragePaths.Folders.engineTempPath());

            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point ptScreen = new Point();
            display.getSize(ptScreen);
            engine.IInitialize(ptScreen.x, ptScreen.y, 200);
            
            // In this company configuration, the opened file path is given to the account manager
            // as the upload target; any failure there is only reported.
            if( B2BConfig.company  == B2BConfig.COMPANY_LIST.DOORAY )
            {
                try {
                    AccountManager m = AccountManager.getInstance( this );
                    m.setUploadPath( filePath );
                } catch ( Exception e ) {
                    ErrorReporter.getInstance().report();
                }
            }
            // On Android 10 and later, the content URI from the launch intent is registered for
            // the path before opening, when one was passed.
            if (DisplayUtil.isAndroid10OrLater()) {
                Uri uri = startIntent.getParcelableExtra("key_fileURI");
                if (uri != null)
                    engine.ISetUriPath(filePath, uri.toString());
            }
            engine.IOpen( filePath, ptScreen.x, ptScreen.y, 32, density, 1, tempFolderPath, null );

        }


        // initModeButtons must run before setInkEnabled and setModeById, which use the mode
        // buttons and option layout it finds.
        initModeButtons();
        setInkEnabled(m_bInkOn);
        // Works on the first call because currentMode starts at 0.
        setModeById(1);

        // Outside SDK mode, a show file registers this activity with its handle in the application
        // slot registry; finish() and onDestroy clear the slot again.
        if( B2BConfig.sdkMode == false && isPpsFile == true )
        {
            ((AppInitApplication)getApplication()).putSlot(this, getInterfaceHandle(), intCmd);
        }

        // The ink frame is shown as the PEN_SHOW extra says, default false.
        engine.ISetInfraPenShow(startIntent.getBooleanExtra("PEN_SHOW", startIntent.getBooleanExtra("PEN_SHOW", false)));            
        if( isPpsFile == true)
        {
            ErrorReporter.getInstance().setContext(this);
        }
        
        // The watermark view is shown only when the SDK settings ask for a watermark.
        if (SdkSettingsHolder.getInstance().hasWaterMark())
            findViewById(IdRes.userWaterMarkImageView).setVisibility(View.VISIBLE);
    }

    /**
     * Builds the two exit confirmation dialogs and records the id for onPageChanged. Id 37 is used
     * when leaving a normal show with ink, and id 38 when leaving a show file with ink.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        dialogId = id;
        switch (id) {
            case 37 :
                // Both buttons close the show; they differ only in keepPenData, which
                // closeSlideShow reads to decide whether to call IDeletePenDataForSlideShow.
                activeDialog = DialogFactory.getInstance().createCustomAlertDialog(this, StringIds.dm_slide_show_marker_annotation, StringIds.dm_slide_show_draw_conform);
                activeDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(StringIds.cm_btn_done), new DialogInterface.OnClickListener() {
                    //DONE
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        keepPenData = false;
                        closeSlideShow();
                    }
                });
                activeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(StringIds.cm_btn_cancel), new DialogInterface.OnClickListener() {
                    //CANCEL
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        keepPenData = true;
                        closeSlideShow();
                    }
                });
                activeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                // requireNonNull throws if the dialog has no window; touches outside do not
                // dismiss it.
                Objects.requireNonNull(activeDialog.getWindow()).setGravity(Gravity.CENTER);
                activeDialog.setCanceledOnTouchOutside(false);
                return (activeDialog);

            case 38 :
                // For a show file, OK saves (in the company configuration it first asks about
                // uploading) and sets exitAfterSave so onSaveDoc closes the show; Cancel closes
                // without saving.
                activeDialog = DialogFactory.getInstance().createCustomAlertDialog(this, StringIds.dm_save, StringIds.dm_slide_show_draw_conform);
                activeDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(StringIds.cm_btn_ok), new DialogInterface.OnClickListener() {
                    //DONE
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if( B2BConfig.company  == B2BConfig.COMPANY_LIST.DOORAY )
                        {
                            showDialog3( DialogViewType.DOORAY_UPLOAD, doorayUploadListener );
                        }
                        else
                        {
                            saveDocument();
                            exitAfterSave = true;
                        }
                    }
                });

                activeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(StringIds.cm_btn_cancel), new DialogInterface.OnClickListener() {
                    //CANCEL
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        closeSlideShow();
                    }
                });

                Objects.requireNonNull(activeDialog.getWindow()).setGravity(Gravity.CENTER);
                activeDialog.setCanceledOnTouchOutside(false);
                activeDialog.setCancelable(true);
                return (activeDialog);

            default :
                return (super.onCreateDialog(id, args));
        }
    }

    /**
     * Drops dialogs 37 and 38 from the activity's managed-dialog cache, so the next showDialog
     * with either id calls onCreateDialog again.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        switch (id) {
            case 37 :
            case 38 :
                removeDialog(id);
                break;
        }
    }

    /**
     * Tears down on destroy; for show files it also releases the engine document and the native
     * handle that this activity owns.
     */
    @Override
    protected void onDestroy() {
        AppLog.logDebug("SlideShowActivity", "onDestory");    
        setFocusState(false);

        // Cancelled first so onFinish cannot call setMode on views being destroyed.
        if(autoAdvanceTimer != null)
            autoAdvanceTimer.cancel();
        if( useGlesView == true )
        {
            if(slideGlView != null) {
                slideGlView.setOnTouchListener(null);
            }
        }
        else
        {
            if(slideImageView != null) {
                slideImageView.setOnTouchListener(null);
            }
        }

        videoView = null;

        // Clears the error reporter context only if finish() has not already done so.
        if( isPpsFile == true && finishing == false )
        {
            ErrorReporter.getInstance().setContext(null);
        }
        
        // For show files, the thumbnails and the engine document are released here. The file is
        // removed from the engine's opened-file list when CheckOpenedFileList returns false, and a
        // locally kept handle is deleted and zeroed.
        if( isPpsFile == true )
        {
            thumbAdapter.clear();
            thumbAdapter = null;

            engine.IClose();
            engine.IFinalize();
            if( engine.CheckOpenedFileList(filePath) == false )
                engine.DeleteOpenedFileList(filePath);

            if(interfaceHandleAddress != 0) {
                engine.deleteInterfaceHandle(interfaceHandleAddress);
                interfaceHandleAddress = 0;
            }
            
            engine = null;
        }

        if (slideGlView != null)
            DisplayUtil.unbindViews(slideGlView.getRootView());

        // Outside SDK mode, clears the application slot unless finish() already cleared it.
        if( B2BConfig.sdkMode == false )
        {
            if( finishing == false )
                ((AppInitApplication)getApplication()).putSlot(null, 0L, intCmd);
        }
        markerOptionsView.release();

        if(B2BConfig.hasPendingState())
            B2BConfig.clearPendingState();
        
        // The hide timer task is cancelled only when that feature is configured.
        if(B2BConfig.useHideTimer()) {
            if(hideTimerTask != null)
                hideTimerTask.cancel();
        }
        
        super.onDestroy();
    }

    /**
     * If the GL view is showing and toggleSlideShowLoop(false) returns true, the running effect is
     * stopped at END_WAITING before the activity pauses.
     */
    @Override
    protected void onPause() {
        if( finished == false && slideGlView.getVisibility() == View.VISIBLE ) {
            if(SlideAPI.getInstance().toggleSlideShowLoop(false))
                SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        }
        setFocusState(false);
        super.onPause();
    }

    @Override
    protected void onStart() {
        // Surface sync in the renderer is on only between onStart and onStop.
        slideGlView.renderer.setSkipSurfaceSync(false);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Surface sync is skipped once the activity is stopped, and any running effect is ended at
        // END_WAITING.
        slideGlView.renderer.setSkipSurfaceSync(true);
        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Re-binds the engine to this activity's handle and listener on each resume, since another
        // screen may have changed them. Then it repeats the orientation and multi-window padding
        // logic of onConfigurationChanged and hides any video frame.
        setFocusState(true);
        super.onResume();
        engine.SetInterfaceHandleAddress(getInterfaceHandle());
        engine.ISetListener(null, this, null);


        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
        } else {
            portrait = false;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isInMultiWindowMode()) {
                    mainLayout.setPadding(0, 80, 0, 0);
                } else {
                    mainLayout.setPadding(0,0,0,0);
                }
            }
        }

        layoutSideButtons();

        slideControllerGl.hideVideoFrame();
        AppLog.logDebug("SlideShowActivity", "onResume m_OrientationPortrait = " + portrait);
    }

    @Override
    public void applyOrientation(int orientation)
    {
        // In guest mode, orientation requests leave the window flags alone; otherwise portrait
        // clears fullscreen and any other orientation sets it.
        if( MediaUtils.FeatureFlags.isGuestMode() == true )
            return;
        
        if( orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT )
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on: 21 brings a picked marker color (default marker_color01), 12
        // a save-as destination, and 30 a password for reopening.
        switch (requestCode) {
            case 21 :
                if( resultCode == RESULT_OK ) {
                    int color = data.getIntExtra("color_value", getResources().getColor(ColorRes.marker_color01));
                    markerOptionsView.setOtherColor(color);
                }
                break;
            case 12 :
                if(resultCode == RESULT_OK) {
                    int serviceType = data.getIntExtra("key_sync_service_type", -1);
                    String newFile = data.getStringExtra("key_new_file");
                    onSaveResult(resultCode, serviceType, newFile);
                }
                break;
            case 30:
                if ( resultCode == RESULT_OK ) {
                    openWithPassword(data);
                }
                break;
        }
    }

    @Override
    public void onDialogFragmentResult(int requestCode, int resultCode, Intent data) {
        // Dialog-fragment version of onActivityResult for the save-as (12) and password (30)
        // flows; results other than RESULT_OK are ignored, so onSaveResult is always called with
        // RESULT_OK here.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == 12) {
            onSaveResult(resultCode, data.getIntExtra("key_sync_service_type", -1), data.getStringExtra("key_new_file"));
        } else if (requestCode == 30) {
            openWithPassword(data);
        }
    }

    private void openWithPassword(Intent intent) {
        String password = intent.getStringExtra("key_open_password");

        // The password prompt returns "exit" when the user leaves it; the activity then finishes
        // instead of reopening the file with IOpenEx.
        if(!TextUtils.equals(password, "exit"))
            engine.IOpenEx( filePath, password, null, 3, tempFolderPath, false, false );
        else
            finish();
    }
    
    protected void prepareSave(PhBaseDefine.SaveType saveType)
    {
        // For SAVE_TEMP with view-together pen data present, the document is forced to count as
        // modified; for any other save type, view-together mode is switched off in that case.
        if(saveType == PhBaseDefine.SaveType.SAVE_TEMP) {
            if(engine.IGetViewTogetherMode() && engine.IExistPenDataForViewTogether()) {
                engine.ISetForceDocumentModified(true);
            }
        } else {
            if(engine.IGetViewTogetherMode() && engine.IExistPenDataForViewTogether()) {
                engine.ISetViewTogether(false, true);
            }
        }
    }    
    
    //****************************************************************
    // Activity Override - UI
    //****************************************************************

    /**
     * method to handle back pressed event
     */
    @Override
    public void onBackPressed() {
    	// Cancels engine work and, if toggleSlideShowLoop(false) returns true, ends the effect at
    	// END_WAITING. Back then steps out of sub-modes before it exits.
    	engine.ICancel();
        if(SlideAPI.getInstance().toggleSlideShowLoop(false))
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        // In the chooser (mode 7), back returns to the mode whose button is selected (eraser 6,
        // slide 1, pointer 2, marker 4) or asks to exit. The pointer options (3) return to 2 and
        // the marker options (5) to 4. Anything else asks to exit, with exitAfterSave set outside
        // the company configuration.
        if( currentMode == 7 ) {
            if( eraserButton.isSelected() )
                setModeById(6);
            else if( slideModeButton.isSelected() )
                setModeById(1);
            else if( pointerModeButton.isSelected() )
                setModeById(2);
            else if( markerModeButton.isSelected() )
                setModeById(4);
            else
                confirmExit(false);
        } 
        else if( currentMode == 3 )
            setModeById(2);
        else if( currentMode == 5 )
            setModeById(4);
        else
        {
            if( B2BConfig.company  != B2BConfig.COMPANY_LIST.DOORAY )
                exitAfterSave = true;
            confirmExit(false);
        }
    }

    //****************************************************************
    // Callback Method
    //****************************************************************
    private void showPasswordDialog(boolean makeSlot) {
        // makeSlot is true for a wrong-password error; it reports PASSWORD_DIFF to the load-fail
        // handler when that callback is enabled and tells the prompt through key_auth_fail.
        passwordDocument = true;
        if (makeSlot && B2BConfig.isLoadFailCallbackEnabled() && SdkSettingsHolder.getInstance().getConfig().loadFailHandler != null)
            SdkSettingsHolder.getInstance().getConfig().loadFailHandler.onLoadFail(ILoadFail.LOADFAIL_TYPE.PASSWORD_DIFF);

        Intent intent = new Intent(this, PasswordActivity.class);
        intent.putExtra("key_auth_fail", makeSlot);
        showDialogFragment(DialogViewType.PASSWORD, intent, "password");
    }

    /**
     * Uses the inherited dialog field, so only the latest fragment is kept; the result intent is
     * attached after show.
     */
    private void showDialogFragment(DialogViewType dialogID, Intent data, Object... params)
    {
        dialog = com.privenex.common.dialog.DialogFactory.create(dialogID, params);

        dialog.show( getFragmentManager(), dialogID.getString() );
        dialog.setResultIntent(data);
    }

    @Override
    public void onLoadFail(int errorCode) {
        // Maps engine error codes to a message and a load-fail type. Password codes open the
        // prompt and return; codes not listed keep the generic message with type ETC. For example,
        // -3 gives the unsupported-file message and UNSUPPORTED_FILE.
        autoAdvanceTimer.cancel();
        int messageId = StringIds.dm_file_open_err;
        ILoadFail.LOADFAIL_TYPE loadFailType = ILoadFail.LOADFAIL_TYPE.ETC;
        switch (errorCode) {
            case -40:
            case -22:
                showPasswordDialog(true);
                return;

            case -39:
            case -5:
                showPasswordDialog(false);
                return;

            case -33:
                messageId = StringIds.po_already_open;
                loadFailType = ILoadFail.LOADFAIL_TYPE.ALREADY_OPEN;
                break;

            case -7:
                messageId = StringIds.dm_document_edit_protect;
                // Type NONE keeps the edit-protect message but skips the load-fail callback below.
                loadFailType = ILoadFail.LOADFAIL_TYPE.NONE;
                break;

            case 32:
            case -4:
            case -1:
            case 0:
                messageId = StringIds.dm_file_open_err;
                loadFailType = ILoadFail.LOADFAIL_TYPE.OPEN_FAIL;
                break;

            case -3:
            case -2:
                messageId = StringIds.dm_file_open_err_unsupport_file;
                loadFailType = ILoadFail.LOADFAIL_TYPE.UNSUPPORTED_FILE;
                break;
        }

        if (B2BConfig.isLoadFailCallbackEnabled()) {
            if (loadFailType != ILoadFail.LOADFAIL_TYPE.NONE && SdkSettingsHolder.getInstance().getConfig().loadFailHandler != null) {
                SdkSettingsHolder.getInstance().getConfig().loadFailHandler.onLoadFail(loadFailType);
            }
        }

        showOpenError(messageId);
    }

    private void showOpenError(int messageId) {
        // No error dialog once finish() has started. Any way of leaving the dialog, OK or back,
        // closes the show; the existing handler swallows the search key.
        if (finishing)
            return;

        DialogThemes.ThemedBuilder builder = new DialogThemes.ThemedBuilder(this, DialogThemes.getTheme());
        builder.setMessage(getResources().getString(messageId));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(StringIds.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeSlideShow();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeSlideShow();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // swallow the search key
                return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
            }
        });
        // setCanceledOnTouchOutside(false) is applied to the shown dialog, so a touch outside does
        // not close it, while back still cancels and closes the show.
        builder.show().setCanceledOnTouchOutside(false);
    }


    @Override
    public void onLoadComplete(int errorCode) {
        // For a show file, the thumbnail adapter is rebuilt once the engine knows the page count:
        // the handle and item layout ids are set, and one empty placeholder is added per page.
        // OnPptGetSlidesBitmap fills the placeholders later.
        if( isPpsFile == true )
        {
            thumbAdapter.clear();
            
            if( engine == null )
                engine = EvInterface.getInterface();

            totalPages  = engine.IGetConfig().nTotalPages;
            updateSeekBar();
            long handle = engine.getJNIInterfaceHandleValue();
            thumbAdapter.setViewConfig(handle, LayoutIds.slide_listitem, new int[]{
                    IdRes.slide_listitem_view,
                    IdRes.slide_listitem_image,
                    IdRes.slide_listitem_pagenum,
                    IdRes.slide_listitem_ishidepage
            });

            for(int i = 0; i < totalPages; i ++)
                thumbAdapter.addItem(new SlideItem(false, null));
        }

        // An open-ended range adopts the real page count once it is known and above 0.
        if(lastPage == 0) {
            if (totalPages > 0)
                lastPage = totalPages;
        }
    }


    /**
     * Deprecated engine callback left empty.
     */
    @Override
    @Deprecated
    public void onPageMove(int curPage, int totalPage, int type) {}

    @Override
    public void onOpenComplete() {
    }
    @Override
    public void onTotalLoadComplete() {
        // Only show files react: the GL view is made visible 300 ms later, and a thumbnail is
        // requested for native formats.
        if( isPpsFile == false )
            return;
        
        uiHandler.sendEmptyMessageDelayed(UiHandler.MSG_SHOW_OPENGL_VIEW, 300L);

        if(FileUtil.isNativeFormat(filePath))
            requestThumbnail();
    }

    @Override
    @Deprecated
    public void onSearchMode(int maxPage, int curPageNum, int execInfo, int curPageFlag) { }

    @Override
    public void onTerminate() { 
        // Flags the termination so finish() reports need_terminate, then shows the error-exit
        // dialog 100 ms later through a Handler on the calling thread's looper.
        terminating = true;
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                showDialog3(DialogViewType.ERROR_EXIT, StringIds.cm_not_enough_memory );

            }
        } , 100L);
    }

    @Override
    public void onCoreNotify(int notifyCode)
    {
        // Notify code 14 ends the show: any effect is stopped and MSG_SHOW_LAST_PAGE shows the
        // finished screen.
        if( notifyCode == 14 )
        {
            coreEndNotified = true;
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
            uiHandler.sendEmptyMessage(UiHandler.MSG_SHOW_LAST_PAGE);
        }
    }

    @Override
    public void onDrawBitmap(int nCode, int nValue1, int nValue2, int nValue3, int[] values) {
        AppLog.logDebug("SlideShowActivity", "OnDrawBitmap = " + nCode  + " mbSlideShow = " + slideShowStarted + " m_bIsUseGLES = " + useGlesView);
        // The page indicator is refreshed on every draw; frames are pushed to the active surface
        // only after onPlayStart.
        pageHandler.sendEmptyMessage(0);
        if(slideShowStarted == true) {
            slideGlView.resumeRendering();
            if( useGlesView == true)
                slideGlView.drawAllContents();
            else
                slideImageView.drawToSurface();

            // After each drawn frame, the eraser buttons are re-enabled or disabled to match the
            // current page's ink.
            uiHandler.sendEmptyMessage(UiHandler.MSG_REFRESH_BUTTON);
        }
        if( B2BConfig.isDrawNotifyEnabled() )
            B2BConfig.notifyDraw();
    }

    @Override
    public void onDrawGetPageThumbnail(int nPageNum) {
        // Reads the single image thumb_img001.png that requestThumbnail asked the engine to write
        // into thumbnailPath. It reads the whole file into an array sized by available() and saves
        // it with the document's summary data under filePath.
        AppLog.logDebug("SlideShowActivity", "[onDrawGetPageThumbnail] nPageNum : " + nPageNum);

        if (TextUtils.isEmpty(thumbnailPath)) {
            AppLog.logError("SlideShowActivity", "[onDrawGetPageThumbnail] mThumbnailPath is empty.");
            return;
        }

        PLFile file = new PLFile(thumbnailPath, "thumb_img001.png");
        if (!file.exists()) {
            AppLog.logError("SlideShowActivity", "[onDrawGetPageThumbnail] " + file.getAbsolutePath() + " does not exist.");
            return;
        }

        byte[] bytes = null;
        FileInputStream is = null;

        try {
            is = new PLFileInputStream(file);
            bytes = new byte[is.available()];
            is.read(bytes);
        } catch (IOException e) {
            AppLog.logStackTrace(e.getStackTrace());
            // On an IOException the bytes stay null and are passed on as null.
            bytes = null;
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                AppLog.logStackTrace(e.getStackTrace());
            }
        }
        // In SDK mode the thumbnail folder is emptied once its image has been read.
        if (B2BConfig.sdkMode) {
            FileUtil.clearFolder(thumbnailPath, true);
        }

        EV.SUMMARY_DATA summary = engine.IGetSummaryData( );
        String title   = summary.szTitle;
        String author  = summary.szAuthor;
        String lastSaveBy  = summary.szModifiedBy;
        int    totalPage = summary.nPage;
        int    wordCount = summary.nWords;

        ThumbnailManager.getInstance(getApplicationContext()).saveThumbnail(filePath, bytes, title, author, lastSaveBy, totalPage, wordCount);
    }

    //****************************************************************
    // EngineInterface - EngineEditorListener
    //****************************************************************
    @Override
    public Bitmap OnPptSlideShowGetBitmap(int width, int height) { return null; }

    /**
     * Slide-editor callbacks this screen does not act on are implemented as no-ops or return null,
     * 0 or an empty array.
     */
    @Override public void OnPptSlideexInsert() {}
    @Override public void OnPptInsertchart(int nType) {}
    @Override public void OnPptSlidenoteStart() {}
    @Override public void OnPptOnDrawSlidenote(int nPageNum) {}
    @Override public void OnPPTSlideHideCheck(boolean isHidden) {}
    @Override public int  GetPageListCount() { return 0; }

    @Override
    public int[] GetPageList() {
        return new int[0];

    }

    @Override
    public void OnPptSlideAnimationPreview() {}

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean isMaster, int layoutPageNum, int pageNumofSlide, int width, int height, int isCur, boolean isRatioMatch, String isSmart) {
        return null;
    }

    @Override public Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight) { return null; }

    @Override public void OnPptSlideMoveNext() {}
    @Override public void OnPptSlideMovePrev() {}
    @Override public void OnPPTMasterFuncEvent(int nGotoPage, boolean isCloseAfterMove) {}
    @Override public void OnSpuitColor(int param, long event) {}
    @Override public void OnSpellCheck(String src, int result, int length, int info, int pos, int state, int buffSize, int arg5, int errCode) {}
    @Override public void OnPptDrawMasterLayoutBitmap(int pageNum, int width) {}
    @Override public void OnPptSlideDelete() {}
    @Override public void OnPptSlideShowDrawBitmap() {}
    @Override public void OnPPTPreviewTimerStop() {}

    @Override public void GiveWarning(int code) { }

    /**
     * The engine has drawn slide thumbnails into the adapter's bitmaps, so the adapter redraws its
     * items.
     */
    @Override
    public void OnPptDrawSlidesBitmap(int nPage, int nValue) {
        AppLog.logDebug("SlideShowActivity", "notifyDataSetChanged");
        thumbAdapter.notifyDataSetChanged();
    }

    @Override
    public Bitmap OnPptGetSlidesBitmap(int nMode, int nPage, int nWidth, int nHeight, boolean bHighQuality, String szAdapterClassType) {
        // check pre-conditions
        if( nWidth == 0 || nHeight == 0 || thumbAdapter instanceof SlideThumbAdapter == false)
            return null;

        // Engine pages are 1-based and adapter items 0-based: page 3 drawn at 160x90 lands in item
        // 2. A nonzero nMode marks the item hidden.
        AppLog.logDebug("SlideShowActivity", "OnPptGetSlidesBitmap pageNum:" + nPage);

        // get existing bitmap or null
        Bitmap bitmap = thumbAdapter.getThumbnail(nPage - 1);
        // A cached bitmap of another size is recycled and replaced, so the engine always draws
        // into a bitmap of exactly the size it asked for.
        if(bitmap != null && (bitmap.getWidth() != nWidth || bitmap.getHeight() != nHeight)) {
            bitmap.recycle();
            bitmap = null;
        }

        // check if a new bitmap allocation is needed
        if(bitmap == null)
            bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);

        // update suitable thumbnail item
        thumbAdapter.setItemStateWithHidden(nPage - 1, nMode == 0 ? false : true, bitmap, bHighQuality );

        // throw result
        return bitmap;
    }

    //****************************************************************
    // EV_ENGINEERVIEW_EVENT
    //****************************************************************
    @Override
    public void OnPptSlideShowEffectEnd(int reason) {
        // Only reason 0 is handled: if the plain surface is visible, normal view mode is entered
        // at once; otherwise that surface is shown 150 ms later. Both paths also refresh the
        // eraser buttons.
        AppLog.logDebug("SlideShowActivity", "OnPptSlideShowEffectEnd  = " + slideImageView.getVisibility());
        
        if(reason == 0) {
            if(slideImageView.getVisibility() == View.VISIBLE)
                uiHandler.sendEmptyMessage(UiHandler.MSG_NORMAL_VIEW_MODE);
            else {
                uiHandler.sendEmptyMessageDelayed(UiHandler.MSG_SHOW_NORMAL_VIEW, 150L);
            }
            uiHandler.sendEmptyMessage(UiHandler.MSG_REFRESH_BUTTON);
        }
    }

    //****************************************************************
    // SaveAs Operation
    //****************************************************************
    public void saveAs()
    {
        // Custom save handles non-native formats and custom save-as handles everything else, with
        // the built-in screen as the fallback. The phone's layout (DisplayUtil.isTabletLayout) and
        // custom screens run as activities and larger screens as a dialog fragment, both with request 12.
        int docType = getDocType();
        // Example: a document type of 6 becomes content mode 5 in mapDocType.
        int contentMode = mapDocType(docType);
        String defaultPath = StoragePaths.Folders.documentPath();
        // The default save folder comes from preference 15, falling back to the documents folder,
        // with the current file name appended.
        String currentFile = AppPreferences.getInstance().getStringValue(this, 15, defaultPath) + "/" + FileUtil.getFileName(filePath);

        Intent  userIntent = null;

        if(B2BConfig.useCustomSave() && !FileUtil.isNativeFormat(filePath))
            userIntent = SdkSettingsHolder.getInstance().getConfig().customActivity.getCustomActivity2( IUserCustomActivity.CUSTOM_TYPE.SAVE );
        else if(B2BConfig.useCustomSaveAs())
            userIntent = SdkSettingsHolder.getInstance().getConfig().customActivity.getCustomActivity2(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);

        // Without a custom screen, createSaveAsIntent supplies the built-in one; subclasses can
        // override it.
        if( userIntent == null )
            userIntent = createSaveAsIntent();

        // The document type is passed under key_filename, together with the suggested path,
        // content mode, menu 0 and INTCMD.
        userIntent.putExtra("key_filename", docType);
        userIntent.putExtra("key_current_file", currentFile);
        userIntent.putExtra("key_content_mode", contentMode);
        userIntent.putExtra("key_save_menu", 0);
        userIntent.putExtra("INTCMD", intCmd);

        if( DisplayUtil.isTabletLayout(getApplicationContext()) || B2BConfig.useCustomSave() || B2BConfig.useCustomSaveAs() )
            startActivityForResult(userIntent, 12);
        else
            showDialogFragmentForResult(DialogViewType.SAVE_AS_EDIT, userIntent, 12, "save_as_edit");
    }
    /**
     * Hook for subclasses that supply their own save-as screen.
     */
    protected Intent createSaveAsIntent()
    {
        return new Intent(this, SaveAsEditActivity.class);
    }
    /**
     * The request code set here is what onDialogFragmentResult later receives.
     */
    public void showDialogFragmentForResult(DialogViewType dialogID, Intent data, int requestCode, 
                                            Object... params)
    {
        dialog = com.privenex.common.dialog.DialogFactory.create(dialogID, params);
        
        dialog.show( getFragmentManager(), dialogID.getString() );
        dialog.setResultIntent(data);
        dialog.setRequestCode(requestCode);
    }

    //****************************************************************
    // etc
    //****************************************************************
    public void saveDocument() {
        // Custom save, or a non-native file format, goes through the save-as screen; otherwise the
        // file is saved in place.
        if (B2BConfig.useCustomSave() || !FileUtil.isNativeFormat(filePath))
            saveAs();
        else
            saveToPath(filePath);
    }

    public void saveToPath(String path) {
        // Order: prepare pen data, show progress, remember the target, switch to mode 0 (changeInk
        // true stops a running effect loop, and the DEFAULT row applies), set encryption in the
        // company configuration, then ask the engine to save. onSaveDoc closes the progress
        // dialog.
        prepareSave(PhBaseDefine.SaveType.SAVE);
        showProgress(ProgressViewType.SAVE, Boolean.FALSE);

        savedPath = path;

        setMode(0, true, true);
        if( B2BConfig.company == B2BConfig.COMPANY_LIST.DOORAY) {
            setDoorayEncryption(Boolean.FALSE);
        }
        engine.ISaveDocument(savedPath, 0);
        // After a save to another path, the old file is dropped from the engine's opened-file
        // list.
        if (!savedPath.equals(filePath)) {
            engine.DeleteOpenedFileList(filePath);
        }
    }

    /**
     * Saves in place with save type 8 and encryption on. It is called from the upload callback, so
     * the onSaveDoc that follows runs the second pass of the upload flow; progress is shown only
     * when the configuration asks for it.
     */
    public void saveForDooray() {
        if(B2BConfig.showDooraySaveProgress()) {
            prepareSave(PhBaseDefine.SaveType.SAVE);
            showProgress(ProgressViewType.SAVE, Boolean.FALSE);
        }

        if( B2BConfig.company == B2BConfig.COMPANY_LIST.DOORAY)
            setDoorayEncryption(Boolean.TRUE);
        engine.ISaveDocument(filePath, 8);
    }

    public void onSaveResult(int nResultCode, int nServiceType, String savedPath) {
        // A cancelled save-as drops the pending exit, so the show stays open.
        if(nResultCode == RESULT_OK) {
            saveToPath(savedPath);
        } else {
            exitAfterSave = false;
        }
    }

    public void updatePageNumber(Message msg) {
        // With the floating controller, shows a text like "3/10". Otherwise it sets the seek bar:
        // the first and last pages map to 0 and 100 and the rest through pageToProgress. For
        // example, start 2, last 6 and current page 4 give 100/4*2 = 50.
        int curPage = engine.IGetConfig().nCurPage;

        if(isRemoteControl == true) {
            if( pageNumText != null )
                pageNumText.setText(curPage + "/" + totalPages);
        } else {
            if(lastPage == 0) {
                if (curPage == 1)
                    previewSeekBar.setProgress(0);
                else if (curPage == totalPages)
                    previewSeekBar.setProgress(100);
                else {
                    int progress = pageToProgress(curPage);
                    previewSeekBar.setProgress(progress);
                }
            } else if(curPage == startPage || totalPages == 0)
                previewSeekBar.setProgress(0);
            else {
                int progress = pageToProgress(curPage);
                previewSeekBar.setProgress(progress);
            }
        }
    }

    public int pageToProgress(int nPageNum) {
        // Open-ended: (page-1)/(totalPages-1)*100, so page 3 of 5 gives 25*2 = 50. With a range,
        // the numerator reduces to page - startPage and the divisor to lastPage - startPage. The
        // float result is truncated to int.
        float maxNumber = (lastPage == 0) ? nPageNum - 1 : lastPage - startPage - (lastPage - nPageNum);
        int max = (lastPage == 0) ? totalPages - 1 : lastPage - startPage;
        return (int)(100f / max * maxNumber);
    }

    public int currentPreviewPage() {
        // Turns seek-bar progress (0 to 100) into a page in [startPage, last]. With pages 1 to 5,
        // progress 30 gives 1 + int(4*0.3) + 1 = 3. Progress 0 gives 2, and the decrement brings
        // it back to 1.
        float ratio = previewSeekBar.getProgress() / 100.0F;
        int last = (lastPage == 0) ? totalPages : lastPage;
        int page = startPage + (int) ((last - startPage) * ratio) + 1;
        if (ratio <= 0.0F)
            page--;

        if (page < startPage)
            return startPage;
        if (page > last)
            return last;
        return page;
    }

    /**
     * Builds the preview for the page under the thumb. On a press, progress comes from the touch x
     * over the track width; otherwise it is the current progress. For example, progress 50 of max
     * 100 over 10 pages gives index 5, labelled "6".
     */
    public void showPreviewPopup(MotionEvent event) {
        int totalPageCount = engine.IGetConfig().nTotalPages;
        int progress;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int trackWidth = previewSeekBar.getWidth() - previewSeekBar.getPaddingLeft() - previewSeekBar.getPaddingRight()
                    - previewSeekBar.getProgressDrawable().getIntrinsicWidth() / 2 + previewSeekBar.getThumbOffset() * 2;
            progress = (int) (event.getX() / trackWidth * previewSeekBar.getScaleX() * 100.0F);
        } else {
            progress = previewSeekBar.getProgress();
        }

        int index = progress * totalPageCount / previewSeekBar.getMax();
        // The index is clamped to 0 to totalPageCount-1, so a touch past the track end shows the
        // last page.
        if (index >= totalPageCount)
            index = totalPageCount - 1;
        else if (index < 0)
            index = 0;

        SlideItem item = thumbAdapter.getItem(index);
        View popup = getLayoutInflater().inflate(LayoutIds.slideshow_preview_popover, null);
        TextView pageNumView = (TextView) popup.findViewById(IdRes.tv_preview_page_num);
        index++;
        pageNumView.setText(String.valueOf(index));
        ((ImageView) popup.findViewById(IdRes.iv_preview_thumb)).setImageBitmap(item.getBitmap());
    }

    public void recordPageHistory() {
        // Moves the target page to the top: an existing entry is removed and pushed again, so
        // [2,5,7] plus 5 becomes [2,7,5]. Past 10 entries the oldest, at index 0, is dropped.
        int wantPage = currentPreviewPage();
        if(pageHistory.isEmpty())
            pageHistory.push(wantPage);
        else {
            if (pageHistory.contains(wantPage)) {
                pageHistory.remove(Integer.valueOf(wantPage));
                pageHistory.push(wantPage);
            } else
                pageHistory.push(wantPage);
        }

        if (pageHistory.size() > 10)
            pageHistory.remove(0);
    }

    public void refreshPenButtons() {
        // In marker and eraser modes the eraser buttons are enabled only if the current page has
        // slide-show ink. Eraser mode with nothing left to erase falls back to marker mode.
        if (currentMode == 4 || currentMode == 6) {
            final int curPage = engine.IGetConfig().nCurPage;
            final boolean isExist = engine.IIsPenDataForSlideShow(curPage) > 0;
            eraserButton.setEnabled(isExist);
            eraserAllButton.setEnabled(isExist);

            if(currentMode == 6 && !isExist) {
                setModeById(4);
            }
        }
    }

    public void setPageButtonsEnabled(boolean enabled) {
        prevPageButton.setEnabled(enabled);
        nextPageButton.setEnabled(enabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press while the pointer or marker option popup is visible, a touch outside it
        // closes the options back to mode 2 or 4 and is consumed, so it does not also draw or turn
        // the page.
        if( ev.getAction() == MotionEvent.ACTION_DOWN )
        {
            View popup = null;
            Rect popupRect = new Rect();
            if(pointerOptionLayout != null && pointerOptionLayout.getVisibility() == View.VISIBLE)
                popup = pointerOptionLayout;
            else if( modeOptionLayout != null && markerOptionsView.getVisibility() == View.VISIBLE )
                popup = markerOptionsView;

            if( popup != null )
            {
                popup.getGlobalVisibleRect(popupRect);
                // a touch outside the open option popup closes it
                if (popupRect.contains((int) ev.getX(), (int) ev.getY()) == false) {
                    if (currentMode == 3)
                        setModeById(2);
                    else if (currentMode == 5)
                        setModeById(4);
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }



    //****************************************************************
    // Listener Method
    //****************************************************************
    public void setModeById(int mode) {
        // Mode changes from the UI always pass changeInk true, so a running effect loop on the GL
        // view is stopped.
        setMode(mode, false, true);
    }

    public void onButtonClick(View v) {
        stopVideo();

        // The settings-style buttons cycle modes: slide 1 opens the chooser 7, pointer 2 opens its
        // options 3, marker 4 opens its options 5, and eraser 6 returns to marker 4.
        if( v == slideModeButtonLayout )
        {
            setModeById(7);
        }    
        else if(v == prevModeButton)
        {
            if( currentMode == 1 )
                setModeById(7);
            else if( currentMode == 2 )
                setModeById(3);
            else if( currentMode == 4 )
                setModeById(5);
            else if( currentMode == 6 )
                setModeById(4);
        }
        else if(v == penButton)
        {
            if(penButton.isSelected()==true)
                setModeById(4);
            else
                setModeById(6);
        }
        else if(v == eraserAllView) {

            if( penButton != null)
                penButton.setSelected(false);
            // After clearing all ink, currentMode is set to 6 so setModeById(4) is not skipped
            // when already in marker mode. Mode 4 setup then runs again and disables the erasers
            // on the now empty page.
            engine.IInfraPenAllErase(false);
            currentMode = 6;
            setModeById(4);
        }
    }



    public void onClickClose(View v)
    {
        // Cancels engine work and the auto-advance timer, stops a GL effect loop if one is
        // visible, then goes through the same exit confirmation as back.
        engine.ICancel();
        autoAdvanceTimer.cancel();
        if(slideGlView.getVisibility() == View.VISIBLE) {
            if(SlideAPI.getInstance().toggleSlideShowLoop(false))
                SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        }
        confirmExit(false);
    }



    public void onClickPage(View v)
    {
        // In the mode chooser the timer restarts, so every page turn gives 3 more seconds before
        // the return to slide mode.
        autoAdvanceTimer.cancel();
        if(currentMode == 7)
            autoAdvanceTimer.start();

        if( v == prevPageButton )
        {
            movePrevPage();
        }
        else if( v == nextPageButton )
        {
            moveNextPage();
        }

        // In pointer mode the pointer mark is cleared so it does not stay over the new slide.
        if(currentMode == 2)
            pointerDrawView.clearPointer();

        prevPageButton.setEnabled(true);
        nextPageButton.setEnabled(true);
    }

    /**
     * Locks both the instance and the shared pageMoveLock; isPageMoving turns away moves that
     * arrive while one is in progress. When the engine is not waiting and the GL view is visible,
     * an effect is still running, so this call stops it at PREV_WAITING instead of turning the
     * page. Otherwise the screen is resynced and the timing set, directly or through a
     * PageMoveTask.
     */
    public synchronized void movePrevPage() {
        synchronized (pageMoveLock) {
            if (isPageMoving == true)
                return;
            
            isPageMoving = true;
            stopVideo();
    
            int curPage = engine.IGetConfig().nCurCenterPage;
    
            if(isSingleMode()) {
                if (SlideAPI.getInstance().canPlaySlideShow(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PREV, curPage)) {
                    if(engine.IIsWaitingStatus() == false && slideGlView.getVisibility() == View.VISIBLE) {
                        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.PREV_WAITING);
                    } else {
                        changeScreenForSlideShow(false);

                        if( B2BConfig.usePageMoveTask() ) {
                            PageMoveTask pmTask = new PageMoveTask(this);
                            pmTask.execute(1, curPage, -1, 0);
                        } else {
                            SlideAPI.getInstance().setSlideTiming(1, curPage, -1, false);
                        }

                        pageHandler.sendEmptyMessage(0);
                    }
                } else {
                    // When the engine cannot play backwards, a waiting engine with no next effect
                    // still steps back with the last flag true. Otherwise the renderer gets play
                    // command 1 and the GL view takes over.
                    if(engine.IIsWaitingStatus() && engine.IIsNextEffect() == false) {
                        changeScreenForSlideShow(false);

                        if( B2BConfig.usePageMoveTask() ) {
                            PageMoveTask pmTask = new PageMoveTask(this);
                            pmTask.execute(1, curPage, -1, 1);
                        } else {
                            SlideAPI.getInstance().setSlideTiming(1, curPage, -1, true);
                        }

                        pageHandler.sendEmptyMessage(0);
                    } else {
                        slideGlView.renderer.requestPlayCommand(1, curPage);
                        setViewMode(true);
                        slideGlView.requestRender();
                    }
                }
            } else {
                if( B2BConfig.usePageMoveTask() ) {
                    PageMoveTask pmTask = new PageMoveTask(this);
                    pmTask.execute(1, curPage, -1, 0);
                } else {
                    SlideAPI.getInstance().setSlideTiming(1, curPage, -1, false);
                }

                pageHandler.sendEmptyMessage(0);
            }
            isPageMoving = false;
        }
    }

    /**
     * Mirror of movePrevPage with play type NEXT, command 2 and NEXT_WAITING; see that method for
     * how each branch is chosen.
     */
    public synchronized void moveNextPage() {
        synchronized (pageMoveLock) {
            if (isPageMoving == true)
                return;
            
            isPageMoving = true;
            stopVideo();

            int curPage = engine.IGetConfig().nCurCenterPage;

            if(isSingleMode()) {
                if (SlideAPI.getInstance().canPlaySlideShow(SlideAPI.SLIDE_SHOW_PLAY_TYPE.NEXT, curPage)) {
                    if(engine.IIsWaitingStatus() == false && slideGlView.getVisibility() == View.VISIBLE) {
                        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NEXT_WAITING);
                    } else {
                        changeScreenForSlideShow(false);

                        if( B2BConfig.usePageMoveTask() ) {
                            PageMoveTask pmTask = new PageMoveTask(this);
                            pmTask.execute(2, curPage, -1, 0);
                        } else {
                            SlideAPI.getInstance().setSlideTiming(2, curPage, -1, false);
                        }

                        pageHandler.sendEmptyMessage(0);
                    }
                } else {
                    if(engine.IIsWaitingStatus() && engine.IIsNextEffect() == false) {
                        changeScreenForSlideShow(false);

                        if( B2BConfig.usePageMoveTask() ) {
                            PageMoveTask pmTask = new PageMoveTask(this);
                            pmTask.execute(2, curPage, -1, 1);
                        } else {
                            SlideAPI.getInstance().setSlideTiming(2, curPage, -1, true);
                        }

                        pageHandler.sendEmptyMessage(0);
                    } else {
                        slideGlView.renderer.requestPlayCommand(2, curPage);
                        setViewMode(true);
                        slideGlView.requestRender();
                    }
                }
            } else {
                if( B2BConfig.usePageMoveTask() ) {
                    PageMoveTask pmTask = new PageMoveTask(this);
                    pmTask.execute(2, curPage, -1, 0);
                } else {
                    SlideAPI.getInstance().setSlideTiming(2, curPage, -1, false);
                }

                pageHandler.sendEmptyMessage(0);
            }
            isPageMoving = false;
        }
    }

    /**
     * Runs setSlideTimingRange off the main thread behind a non-cancelable progress dialog; the
     * four integers are play type, page, -1 and a flag where 0 means false. inPageMove is true
     * while the background step runs.
     */
    private class PageMoveTask extends AsyncTask<Integer, Void, Void> {
        private ProgressDialog progressDialog;
        private Activity activity;

        PageMoveTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Integer... params) {
            inPageMove = true;
            SlideAPI.getInstance().setSlideTimingRange(params[0], params[1], params[2], (params[3] == 0) ? false : true);
            inPageMove = false;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity, MediaUtils.Limits.getRetryCount());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(activity.getResources().getString(StringIds.dm_progress_loading));
            progressDialog.show();
            
        }
    }


    /**
     * Jumps to a 1-based page with play type 5. When the engine can play to it, the screen is
     * resynced and the timing set; otherwise the renderer gets command 5 and the GL view takes
     * over.
     */
    public void moveToPage(int nPage) {
        if( B2BConfig.usePageMoveTask() ) {
            if (inPageMove == true)
                return;
        }

        stopVideo();
        if(isSingleMode()) {
            if (SlideAPI.getInstance().canPlaySlideShow(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PAGE, nPage)) {
                changeScreenForSlideShow(false);

                SlideAPI.getInstance().setSlideTiming(5, nPage, -1, false);

                pageHandler.sendEmptyMessage(0);
            } else {
                AppLog.logDebug("SlideShowActivity", "onClickPlayPage 1 ");
                slideGlView.renderer.requestPlayCommand(5, nPage);
                setViewMode(true);
                slideGlView.requestRender();
            }
        } else {
            AppLog.logDebug("SlideShowActivity", "onClickPlayPage no Support 1 ");
            SlideAPI.getInstance().setSlideTiming(5, nPage, -1, false);
            pageHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns true, so the page-move methods always take their single-mode branch; subclasses can
     * override it.
     */
    public boolean isSingleMode() {
        return true;
    }

    public void onClickEraserAll(View v) {
        if( eraserButton != null)
            eraserButton.setSelected(false);
        engine.IInfraPenAllErase(false);
        // Same trick as onButtonClick: mode 6 first, so the switch to marker mode re-runs and
        // updates the eraser buttons.
        currentMode = 6;
        setModeById(4);
    }
    
    
    
    
    /**
     * Routes taps on the mode, settings, eraser and chooser buttons; every tap stops inline video
     * and cancels the auto-advance timer.
     */
    public void onClickMode(View v) {
        stopVideo();
        autoAdvanceTimer.cancel();
        if (v == modeButton) {
            setModeById(7);
        } else if (v == settingsButton) {
            if( currentMode == 1 )
                setModeById(7);
            else if( currentMode == 2 )
                setModeById(3);
            else if( currentMode == 4 )
                setModeById(5);
            else if( currentMode == 6 )
                setModeById(4);

            // Popups are laid out again after each settings-driven mode change; with the floating
            // controller they are also placed next to it.
            layoutOptionView(modeOptionLayout);
            layoutOptionView(pointerOptionLayout);
            layoutOptionView(markerOptionsView);
            if(isRemoteControl == true)
            {
                positionPopup(pointerOptionLayout);
                positionPopup(markerOptionsView);                
            }
        } else if (v == eraserButton) {
            // The eraser button toggles between eraser mode 6 and marker mode 4.
            if(eraserButton.isSelected()==true)
                setModeById(4);
            else
                setModeById(6);
        } else if(v == slideModeButton) {

            setModeById(1);
        } else if(v == pointerModeButton) {

            // Pointer mode restores the last picked color and re-selects its swatch before
            // switching, so the icon and swatch match.
            pointerColor = lastPointerColor;
            clearPointerColorSelection();
            findSelectedPointerColorView().setSelected(true);
            setModeById(2);
        } else if( v == markerModeButton) {

            setModeById(4);
        } else if( v == inkModeButton) {
            // The ink button flips ink visibility and always returns to slide mode.
            setInkEnabled(!m_bInkOn);
            setModeById(1);
        }
    }
    
    
    
        

    public void onClickColor(View v) {

        // The old swatch is found before pointerColor changes; the new color becomes both current
        // and last picked, and setModeById(2) also closes the pointer options.
        MarkerColorImageView selectedColorView = findSelectedPointerColorView();

        int markerColor = ((MarkerColorImageView)v).getColor();
        pointerColor = markerColor;
        lastPointerColor = markerColor;
        updatePointerIcon();
        setModeById(2);
        selectedColorView.setSelected(false);
        v.setSelected(true);
    }

    @Override
    protected void onPageChanged(int pageNum) {
        // Relabels the open confirmation dialog, picked by dialogId, with Yes and No buttons.
        switch (dialogId) {
            case 37:
                activeDialog.setTitle(StringIds.dm_slide_show_marker_annotation);
                activeDialog.setMessage(getString(StringIds.dm_slide_show_draw_conform));
                activeDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(StringIds.cm_btn_yes);
                activeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(StringIds.cm_btn_no);
                break;

            case 38:
                activeDialog.setMessage(getString(StringIds.dm_slide_show_draw_conform));
                activeDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(StringIds.cm_btn_yes);
                activeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(StringIds.cm_btn_no);
                break;
        }
    }


    public void confirmExit(boolean isServiceCall) {
        // For doc type 13 when not on page 1, the calling thread sleeps 500 ms before checking for
        // ink.
        if(engine.IGetConfig().nCurPage != 1 && getDocType() == 13) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The save question appears only when ink exists, the document is not password protected,
        // the configuration asks for it, the app is not viewer-only, and the doc type is not 31.
        // Show files get dialog 38 (save), other shows dialog 37.
        if( isPenDataPresent() && passwordDocument == false && B2BConfig.isPenSaveConfirmEnabled() && B2BConfig.isViewerOnly() == false && getDocType() != 31){

                if( isPpsFile )
                    showDialog(38);
                else
                    showDialog(37);
        }
        else {
            keepPenData = true;
            closeSlideShow();
        }
    }

    /**
     * 슬라이드쇼를 종료한다.
     */
    private void closeSlideShow() {
        AppLog.logDebug("SlideShowActivity", "onFinish");
        // Effects and pen draw mode are stopped before the finished guard, so these two steps run
        // on every call; everything after the guard runs once.
        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        engine.ISetInfraPenDrawMode(0);
        if(finished)
            return;

        finished = true;
        slideGlView.stopRendering();

        if(videoView != null && videoView.isPlaying())
            videoView.stopPlayback();
        videoView = null;

        // IDeletePenDataForSlideShow is called when keepPenData is true.
        if( keepPenData == true )
            EvInterface.getInterface().IDeletePenDataForSlideShow();

        engine.ISetPenMode(0, false);

        // A show file cleans its temp folder when configured and closes its own document.
        // Otherwise the pointer and pen settings go back in the result under the same keys that
        // onCreate, initMarkerOptions and restorePenThickness read on the next launch.
        if( isPpsFile )
        {
            if( B2BConfig.isTempCleanupEnabled() )
                FileUtil.clearFolder(tempFolderPath, true);

            engine.DeleteOpenedFileList(filePath);
            engine.IClose();
            engine.IFinalize();
        } else {
            Intent result = getIntent();

            result.putExtra("POINTER_COLOR", pointerColor);
            result.putExtra("MARKER_TYPE", markerOptionsView.getType());
            result.putExtra("MARKER_THICKNESS", markerOptionsView.getThickness());
            result.putExtra("MARKER_COLOR", markerOptionsView.getColor());
            result.putExtra("PEN_THICKNESS", markerOptionsView.getPencleThickness());
            result.putExtra("HIGHLIGHT_THICKNESS", markerOptionsView.getHighlighterThickness());
            result.putExtra("RULER_THICKNESS", markerOptionsView.getRulerThickness());

            setResult(RESULT_OK, result);
        }

        System.gc();
        finish();
    }


    @Override
    public void finish()
    {
        // Marks the activity as finishing, then clears the files folder when configured, releases
        // the error-reporter context and app slot, freezes the plain surface, and flushes the GL
        // view before setting the result.
        finishing = true;
        
        if( finishChecked == false && B2BConfig.isTempCleanupEnabled() && B2BConfig.sdkMode == false && B2BConfig.keepFilesDir() == false )
            FileUtil.clearFolder( getFilesDir().getAbsolutePath(), false );

        if(isPpsFile)
            ErrorReporter.getInstance().setContext(null);

        if( B2BConfig.sdkMode == false )
        {
                ((AppInitApplication)getApplication()).putSlot(null, 0L, intCmd);
        }

        slideImageView.freeze();
        flushGlSurface();
        if(isPpsFile && MediaUtils.FeatureFlags.isEditionAllowed())
            setResult(Activity.RESULT_OK);
        // Set after any other result, so a terminating show always reports RESULT_CANCELED with
        // need_terminate.
        if(terminating) {
            Intent result = getIntent();
            result.putExtra("need_terminate", terminating);
            setResult(RESULT_CANCELED, result);
        }
        super.finish();
    }
    /**
     * Queues a settings update on the GL thread, then blocks the calling thread for 500 ms.
     */
    private void flushGlSurface() {
        if (slideGlView == null)
            return;

        slideGlView.queueEvent(new Runnable() {
            @Override
            public void run() {
                SlideAPI.SlideShowSettings settings = SlideAPI.getInstance().getSlideShowSettings();
                settings.startPage = slideGlView.getWidth();
                settings.endPage = slideGlView.getHeight();
                settings.pageCount = 0;
                settings.repeatCount = 0;
                settings.timeout = 0;
                settings.startDelay = 0;
                settings.loopEnabled = true;

                SlideAPI.getInstance().setSlideShowSettings(settings);
            }
        });

        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {}
    }

    /**
     * Hook called first in onSaveDoc with the save type; empty here.
     */
    protected void onSaveProgress(int ret)
    {
        
    }
    
    @Override
    public void onSaveDoc(int saveType, String savedPath) {
        // Called when the engine finishes a save. It closes the progress dialog and adopts a new
        // path as a recent file. It may copy the result into a user-chosen folder, may run the
        // upload flow, and closes the show if exitAfterSave is set.
        AppLog.logError("SlideShowActivity", "OnSaveDoc - POPUP_DIALOG_SAVE_PROGRESS");
        
        onSaveProgress(saveType);

        dismissProgress(ProgressViewType.SAVE);

        if (this.savedPath != null && !this.savedPath.equals(filePath)) {
            filePath = this.savedPath;
            FileManagerHelper.getInstance().addRecentFile(this, filePath);
        }

        boolean sap = (SdkSettingsHolder.getInstance().getConfig().userConfig.strUserBrowserRootUri != null);
        // On Android 10 and later, with a user browser root URI set and save type 1, a path
        // outside the app's data, cache, temp and external folders is copied into the chosen
        // document tree. The source is the same-named file in the engine temp folder.
        if (DisplayUtil.isAndroid10OrLater() && sap && saveType == 1) {
            AppLog.logInfo("SlideShowActivity", "[onSaveDoc] support Android 10");
            File file = new PLFile(this.savedPath);
            String path = file.getAbsolutePath();
            if (!path.startsWith(StoragePaths.appDataPath) &&
                    !path.startsWith(StoragePaths.cachePath) &&
                    !path.startsWith(StoragePaths.tempPath) &&
                    !path.startsWith(StoragePaths.externalPath)){
                PLFile newFile = new PLFile(StoragePaths.Folders.engineTempPath(),file.getName());
                AppLog.logInfo("SlideShowActivity", "[onSaveDoc] convert path : [" + path + "] to " + newFile.getAbsolutePath() );

                FileInputStream fis = null;
                OutputStream os = null;
                Uri rootUri = SdkSettingsHolder.getInstance().getConfig().userConfig.strUserBrowserRootUri;
                DocumentFile rootDoc = DocumentFile.fromTreeUri(getApplicationContext(), rootUri);
                DocumentFile saveDoc = rootDoc.findFile(newFile.getName());
                // A document with the same name is deleted first, so the new one is created under
                // that name with a MIME type taken from the file extension.
                if (saveDoc != null && saveDoc.exists()) {
                    saveDoc.delete();
                    saveDoc = null;
                }
                if (saveDoc == null)
                    saveDoc = rootDoc.createFile(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.getExtension(file.getName())), newFile.getName());

                try{
                    fis = new PLFileInputStream(newFile);
                    os  = getContentResolver().openOutputStream(saveDoc.getUri(), "w");
                    FileUtils.copy(fis, os);
                } catch (Exception e ) {
                    AppLog.logStackTrace(e.getStackTrace());
                } finally {
                    try {
                        if (fis != null) fis.close();
                        if (os  != null) os.close();
                    } catch (IOException e) {
                        AppLog.logStackTrace(e.getStackTrace());
                    }
                }
            }
        }

        if( B2BConfig.company == B2BConfig.COMPANY_LIST.DOORAY )
        {
            AppLog.logDebug("Dooray", "onSaveDoc() bOk="+saveType+", mIsEncryptionSaved="+encryptionSaved);
            // Company upload flow, only for save type 1. The first pass uploads; its callback
            // saves again with encryption for documents without a password. The second pass, with
            // encryptionSaved set, shows the result.
            if (saveType == 1) {
                if (encryptionSaved) {
                    if (uploadFailed) {
                        // A failed upload marks the document modified again so it can be saved
                        // once more; "user cancel" only shows a toast, and other failures offer
                        // the retry dialog.
                        EvInterface.getInterface().ISetForceDocumentModified(true);
                        if (uploadReason.contentEquals("user cancel")) {
                            Toast.makeText(this, StringIds.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                        } else {
                            showDialog3( DialogViewType.DOORAY_UPLOAD_FAIL, doorayUploadListener );
                        }
                    } else {
                        showDialog3(DialogViewType.DOORAY_UPLOAD_SUCCESS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                uiHandler.sendEmptyMessage(UiHandler.MSG_CLOSE);
                            }
                        });
                    }
                }
                else {
                    try {
                        AccountManager m = AccountManager.getInstance( this );
                        m.upload(new AccountManager.UploadResultListener() {
                            @Override
                            public void onUploadResult( boolean bOk, String strReason ) {
                                AppLog.logDebug( "Dooray", "OnUploadResult() result="+bOk+", reason="+strReason);
                                uploadFailed = !bOk;
                                uploadReason = strReason;
                                encryptionSaved = true;
                                if( passwordDocument == false ) {
                                    encryptionSaved = true;
                                    saveForDooray();
                                } else if( uploadFailed == false ) {
                                    showDialog3(DialogViewType.DOORAY_UPLOAD_SUCCESS);
                                } else if( uploadReason.contentEquals("user cancel") ) {
                                    Toast.makeText( SlideShowActivity.this, StringIds.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                                } else {
                                    showDialog3(DialogViewType.DOORAY_UPLOAD_FAIL, doorayUploadListener );
                                }
                            }
                        } );
                    } catch ( Exception e ) {}
                }
            }
        }

        if(exitAfterSave) {
            uiHandler.sendEmptyMessage(UiHandler.MSG_CLOSE);
        }
    }

    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config type, boolean isThumbnail)
    {
        // Both branches mark the thumbnail as ready; a bitmap comes from the plain surface only
        // after the show has started, and null before that.
        if (MediaUtils.FeatureFlags.isShareEnabled())
        {
            if (!isThumbnail && !thumbnailReady)
            {
                thumbnailReady = true;
            }
        }
        else
        {
            if (!thumbnailReady)
            {
                thumbnailReady = true;
            }
        }

        if(slideShowStarted)
            return slideImageView.allocateBitmap(width, height, type);
        return null;
    }


    //****************************************************************
    // Member Method
    //****************************************************************

    private void setFocusState(boolean bFocus)
    {
    }

    /**
     * Applies a mode: 1 slide, 2 pointer, 3 pointer options, 4 marker, 5 marker options, 6 eraser,
     * 7 chooser, 8 finished. A repeat of the current mode, or any call after the show has closed,
     * returns at once. Each case picks a ModeVisibilityTable row and sets up the engine pen.
     */
    private void setMode(int mode, boolean b, boolean changeInk) {
        if (currentMode == mode)
            return;

        if(finished == true)
            return;

        settingsButton.setSelected(false);
        eraserButton.setSelected(false);

        setModeIcon(mode);

        if (null != modeLayout)
            modeLayout.setVisibility(View.VISIBLE);
        if (null != optionCtrlLayout)
            optionCtrlLayout.setVisibility(View.VISIBLE);

        // With changeInk and a visible GL view, a running effect loop is ended so drawing starts
        // on a still slide.
        if(changeInk == true && slideGlView.getVisibility() == View.VISIBLE && SlideAPI.getInstance().toggleSlideShowLoop(false)) {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        }

        // Mode 0 and mode 1 both keep the DEFAULT row; mode 1 also hides the option controls.
        int[] buttonViewVisibility = ModeVisibilityTable.DEFAULT;
        switch (mode) {
            case 1:
                if (null != optionCtrlLayout)
                    optionCtrlLayout.setVisibility(View.GONE);
                break;
            case 2:
                buttonViewVisibility = ModeVisibilityTable.PEN;
                settingsButton.setContentDescription(getString(StringIds.slide_show_tooltip_pen_setting));
                pointerDrawView.setColor(pointerColor);
                break;
            case 3:
                buttonViewVisibility = ModeVisibilityTable.POINTER;
                settingsButton.setSelected(true);
                break;
                
            case 4:
                final int pageNum = engine.IGetConfig().nCurPage;
                boolean isExist = (engine.IIsPenDataForSlideShow(pageNum) > 0);
                eraserButton.setEnabled(isExist);
                eraserAllButton.setEnabled(isExist);
                buttonViewVisibility = ModeVisibilityTable.MARKER;
                settingsButton.setContentDescription(getString(StringIds.slide_show_tooltip_pen_setting));
                // The option thickness is scaled by 72/10 for the engine, so 10 becomes 72. The
                // ink frame is switched on so new strokes are visible.
                applyPenSettings(getPenTypeIndex(), (markerOptionsView.getThickness() * 72) / 10,
                        markerOptionsView.getColor(), markerOptionsView.getTransparency());
                
                if(engine.IsPenDrawFrameShow() == false)
                    engine.ISetInfraPenShow(true);
                break;
            case 5:
                buttonViewVisibility = ModeVisibilityTable.INK;
                settingsButton.setSelected(true);
                break;
            case 6:
                buttonViewVisibility = ModeVisibilityTable.ERASER;
                eraserButton.setSelected(true);
                // Pen mode 10 is the one used for erasing here.
                engine.ISetPenMode(10, true);
                break;
            case 7:
                autoAdvanceTimer.start();
                buttonViewVisibility = ModeVisibilityTable.REMOTE;
                slideModeButton.setSelected(false);
                pointerModeButton.setSelected(false);
                markerModeButton.setSelected(false);

                // The chooser selects the button of the mode it was opened from, which is why it
                // reads currentMode before currentMode is updated below.
                if( currentMode == 1 )
                    slideModeButton.setSelected(true);
                else if( currentMode == 2 )
                    pointerModeButton.setSelected(true);
                else if( currentMode == 4 || currentMode == 6 )
                    markerModeButton.setSelected(true);

                // Password documents get no marker or ink in the chooser, and the pointer button
                // takes the right-end segment background.
                if(passwordDocument) {
                    if(markerModeButton.getVisibility() == View.VISIBLE ||
                       inkViewFrame.getVisibility() == View.VISIBLE)
                    {
                        markerModeButton.setVisibility(View.GONE);
                        inkViewFrame.setVisibility(View.GONE);
                        pointerModeButton.setBackgroundResource(DrawableRes.btn_multi_right_selector_slide);
                    }
                }
                break;
            case 8:
                autoAdvanceTimer.cancel();
                buttonViewVisibility = ModeVisibilityTable.HIDDEN;
                break;
        }

        // Runs before currentMode is updated; it only uses the new mode.
        updateOptionLayout(mode);

        currentMode = mode;
        slideControllerGl.setToolMode(currentMode);
        slideControllerImage.setToolMode(currentMode);

        // indices: 0 mode/close, 1 settings, 2 erasers, 3 page buttons, 4 mode options, 5 pointer options, 6 marker options
        modeButton.setVisibility(buttonViewVisibility[0]);
        closeButton.setVisibility(buttonViewVisibility[0]);
        
        settingsButton.setVisibility(buttonViewVisibility[1]);
        
        eraserAllButton.setVisibility(buttonViewVisibility[2]);
        eraserButton.setVisibility(buttonViewVisibility[2]);

        prevPageButton.setVisibility(buttonViewVisibility[3]);
        nextPageButton.setVisibility(buttonViewVisibility[3]);

        if (pageNumText != null)
            pageNumText.setVisibility(buttonViewVisibility[3]);

        modeOptionLayout.setVisibility(buttonViewVisibility[4]);
        pointerOptionLayout.setVisibility(buttonViewVisibility[5]);
        markerOptionsView.setVisibility(buttonViewVisibility[6]);

        // The pointer overlay shows in modes 2 and 3, and mode 7 leaves it as it was, so the
        // pointer stays behind the chooser.
        if( currentMode == 2 || currentMode == 3 )
            pointerDrawView.setVisibility(View.VISIBLE);
        else if(currentMode != 7)
            pointerDrawView.setVisibility(View.GONE);

        // These overrides come after the table: the finished screen keeps only the close button,
        // and slide mode hides the seek bar and close button.
        if( currentMode == 8 ) {
            closeButton.setVisibility(View.VISIBLE);
            previewSeekBar.setVisibility(View.INVISIBLE);
            if( null != modeLayout )
                modeLayout.setVisibility(View.GONE);
            if (null != optionCtrlLayout)
                optionCtrlLayout.setVisibility(View.GONE);

        } else if (currentMode == 1) {
            previewSeekBar.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.GONE);
        } else {
            previewSeekBar.setVisibility(View.VISIBLE);
        }
    }

    private void updateOptionLayout(int mode) {
        // closeLayout exists only with the floating controller. It is hidden in modes 1 and 8, and
        // otherwise sits to the right of the chooser (mode 7) or of the option controls.
        if (closeLayout != null) {
            if (mode != 1 && mode != 8) {
                closeLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeLayout.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.RIGHT_OF);
                if (mode == 7)
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_mode_ctrl_layout);
                else
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_option_ctrl_layout);
                closeLayout.setLayoutParams(layoutParams);
            } else {
                closeLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setModeIcon(int mode) {
        // Modes 7 and 8 keep whatever icon the previous mode set.
        switch (mode) {
            case 1:
                modeButton.setImageResource(DrawableRes.show_ico_general_n);
                break;
            case 2:
            case 3:
                modeButton.setImageResource(DrawableRes.show_ico_pointer_red_n);
                updatePointerIcon();
                break;
            case 4:
            case 5:
            case 6:
                // The pen icon is tinted with the marker's current color.
                modeButton.setColor(markerOptionsView.getColor());
                modeButton.setImageResource(DrawableRes.slideshow_pen_selector);
                break;
        }
    }

    private void updatePointerIcon() {
        // Swatches 2 to 5 each have their own selector drawable; any other color, swatch 1
        // included, gets the default pointer selector.
        if (pointerColor == pointerColor02.getColor())
            modeButton.setImageResource(DrawableRes.slideshow_pointer_yellow_selector);
        else if (pointerColor == pointerColor03.getColor())
            modeButton.setImageResource(DrawableRes.slideshow_pointer_green_selector);
        else if (pointerColor == pointerColor04.getColor())
            modeButton.setImageResource(DrawableRes.slideshow_pointer_blue_selector);
        else if (pointerColor == pointerColor05.getColor())
            modeButton.setImageResource(DrawableRes.slideshow_pointer_violet_selector);
        else
            modeButton.setImageResource(DrawableRes.slideshow_pointer_red_selector);
    }

    private MarkerColorImageView findSelectedPointerColorView() {
        // Returns the first swatch whose color equals pointerColor, or null if none matches.
        if (pointerColor == pointerColor01.getColor())
            return pointerColor01;
        if (pointerColor == pointerColor02.getColor())
            return pointerColor02;
        if (pointerColor == pointerColor03.getColor())
            return pointerColor03;
        if (pointerColor == pointerColor04.getColor())
            return pointerColor04;
        if (pointerColor == pointerColor05.getColor())
            return pointerColor05;
        return null;
    }

    private void clearPointerColorSelection() {
        // Clears the selected state of all five swatches.
        pointerColor01.setSelected(false);
        pointerColor02.setSelected(false);
        pointerColor03.setSelected(false);
        pointerColor04.setSelected(false);
        pointerColor05.setSelected(false);
    }

    private void initPointerOptions() {
        pointerOptionLayout = (LinearLayout) findViewById(IdRes.slide_show_pointer_option);
        // With the floating controller, the popup is placed the first time a layout pass finds it
        // visible, and the listener then removes itself.
        if (isRemoteControl) {
            pointerOptionLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (pointerOptionLayout.getVisibility() == View.VISIBLE) {
                        positionPopup(pointerOptionLayout);
                        pointerOptionLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
        pointerColor01 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color01);
        pointerColor02 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color02);
        pointerColor03 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color03);
        pointerColor04 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color04);
        pointerColor05 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color05);
        pointerColor01.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color01));
        pointerColor02.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color02));
        pointerColor03.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color03));
        pointerColor04.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color04));
        pointerColor05.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color05));
        // The initial color comes from POINTER_COLOR, which closeSlideShow writes back, and
        // defaults to the first swatch color.
        lastPointerColor = pointerColor = getIntent().getExtras().getInt("POINTER_COLOR",
                getResources().getColor(ColorRes.slideshow_pointer_color01));
        findSelectedPointerColorView().setSelected(true);
        layoutOptionView(pointerOptionLayout);
    }

    private void initMarkerOptions() {
        markerOptionsView = (PenDrawOptionsView) findViewById(IdRes.slide_show_marker_option);
        // Same one-time placement as the pointer popup, for the marker options.
        if (isRemoteControl) {
            markerOptionsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (markerOptionsView.getVisibility() == View.VISIBLE) {
                        positionPopup(markerOptionsView);
                        markerOptionsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
        markerOptionsView.setStyleType(GUIStyleInfo.StyleType.eSlide);
        Bundle extras = getIntent().getExtras();
        int markerType = extras.getInt("MARKER_TYPE", 0);
        // Type and thickness come from the launch extras, defaulting to 0 and 10, and are applied
        // together.
        int markerThickness = extras.getInt("MARKER_THICKNESS", 10);
        extras.getInt("MARKER_COLOR", getResources().getColor(ColorRes.color_black));
        markerOptionsView.setTypeAndThickness(markerType, markerThickness);
        layoutOptionView(markerOptionsView);
    }

    private void restorePenThickness() {
        Bundle extras = getIntent().getExtras();
        // Restores the per-tool thickness slots 0, 1 and 3 from the extras closeSlideShow writes,
        // defaulting to 5, 31 and 5.
        markerOptionsView.setThicknessAt(0, extras.getInt("PEN_THICKNESS", 5));
        markerOptionsView.setThicknessAt(1, extras.getInt("HIGHLIGHT_THICKNESS", 31));
        markerOptionsView.setThicknessAt(3, extras.getInt("RULER_THICKNESS", 5));
    }

    private void initModeButtons() {
        modeOptionLayout = (LinearLayout) findViewById(IdRes.slide_show_mode_option);
        slideModeButton = (ImageView) findViewById(IdRes.slide_show_mode_slide);
        pointerModeButton = (ImageView) findViewById(IdRes.slide_show_mode_pointer);
        markerModeButton = (ImageView) findViewById(IdRes.slide_show_mode_marker);
        inkViewFrame = (FrameLayout) findViewById(IdRes.broadcast_mode_ink_view);
        inkModeButton = (ImageView) findViewById(IdRes.slide_show_mode_ink);
        inkOnOffButton = (ImageView) findViewById(IdRes.slide_show_mode_ink_onoff);
        inkOnOffButton.setVisibility(View.GONE);
        // With the floating controller, the chooser and its buttons are swapped for the
        // controller's own views before any listener is attached.
        if (isRemoteControl) {
            modeOptionLayout.setVisibility(View.INVISIBLE);
            modeOptionLayout = (LinearLayout) findViewById(IdRes.slide_show_mode_ctrl_layout);
            slideModeButton = (ImageView) findViewById(IdRes.slide_show_remote_ctrl_mode_slide);
            pointerModeButton = (ImageView) findViewById(IdRes.slide_show_remote_ctrl_mode_pointer);
            markerModeButton = (ImageView) findViewById(IdRes.slide_show_remote_ctrl_mode_marker);
            inkViewFrame = (FrameLayout) findViewById(IdRes.broadcast_mode_ink_view2);
            inkModeButton = (ImageView) findViewById(IdRes.slide_show_mode_ink2);
        }
        if (!B2BConfig.isMarkerEnabled())
            markerModeButton.setVisibility(View.GONE);

        // Each long press cancels the auto-advance timer before showing its tooltip, so the
        // chooser does not close underneath it.
        slideModeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                autoAdvanceTimer.cancel();
                TooltipHelper.show(SlideShowActivity.this, mainLayout, slideModeButton, StringIds.string_free_drawing_scroll_mode, portrait);
                return true;
            }
        });
        markerModeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                autoAdvanceTimer.cancel();
                TooltipHelper.show(SlideShowActivity.this, mainLayout, markerModeButton, StringIds.freedraw_mode_pen, portrait);
                return true;
            }
        });
        pointerModeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                autoAdvanceTimer.cancel();
                TooltipHelper.show(SlideShowActivity.this, mainLayout, pointerModeButton, StringIds.string_free_drawing_pointer, portrait);
                return true;
            }
        });
        inkModeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                autoAdvanceTimer.cancel();
                TooltipHelper.show(SlideShowActivity.this, mainLayout, inkModeButton, StringIds.slide_show_tooltip_ink_onoff, portrait);
                return true;
            }
        });
        // Touch-up on any chooser button restarts the 3 s timer.
        slideModeButton.setOnTouchListener(touchUpListener);
        markerModeButton.setOnTouchListener(touchUpListener);
        pointerModeButton.setOnTouchListener(touchUpListener);
        inkModeButton.setOnTouchListener(touchUpListener);
        layoutOptionView(modeOptionLayout);
    }

    private void layoutOptionView(Object view) {
        // Only the pointer and marker popups are moved; any other view, such as the mode options,
        // keeps its layout, and the floating controller places popups through positionPopup
        // instead. Portrait puts them 44 dp down at the left edge; landscape puts them 61 dp in
        // from the left.
        if (isRemoteControl)
            return;

        if (view instanceof LinearLayout && pointerOptionLayout == view) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (portrait) {
                params.topMargin = DisplayUtil.dpToPx(this, 44.0F);
                params.leftMargin = DisplayUtil.dpToPx(this, 0.0F);
            } else {
                params.topMargin = DisplayUtil.dpToPx(this, 35.33F);
                params.leftMargin = DisplayUtil.dpToPx(this, 61.0F);
            }
            pointerOptionLayout.setLayoutParams(params);
        } else if (view instanceof PenDrawOptionsView && markerOptionsView == view) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (portrait) {
                params.topMargin = DisplayUtil.dpToPx(this, 44.0F);
                params.leftMargin = DisplayUtil.dpToPx(this, 0.0F);
            } else {
                params.topMargin = DisplayUtil.dpToPx(this, 0.0F);
                params.leftMargin = DisplayUtil.dpToPx(this, 61.0F);
            }
            markerOptionsView.setLayoutParams(params);
        }
    }

    // places an option popup next to the floating remote controller, keeping it on screen
    private void positionPopup(Object view) {
        // Places the popup horizontally at the controller's right edge minus the button widths and
        // two margins, clamped to the screen. For example, on a 1080 px screen, right edge 900,
        // buttons 300 and margin 10 give 580; a 600 px popup would overflow, so it moves to 480.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        float rootLeft = remoteCtrlRoot.getX();
        float rootTop = remoteCtrlRoot.getY();
        float rootRight = remoteCtrlRoot.getX() + remoteCtrlRoot.getWidth();
        float rootBottom = remoteCtrlRoot.getY() + remoteCtrlRoot.getHeight();
        int buttonsWidth = optionCtrlLayout.getWidth() + closeLayout.getWidth();
        int margin = DisplayUtil.dpToPx(this, 5.0F);

        if (view instanceof LinearLayout && pointerOptionLayout == view) {
            // measure(0, 0) passes UNSPECIFIED specs, so the popup reports its natural size before
            // it has been laid out.
            pointerOptionLayout.measure(0, 0);
            int popupWidth = pointerOptionLayout.getMeasuredWidth();
            int popupHeight = pointerOptionLayout.getMeasuredHeight();
            float left = rootRight - buttonsWidth - margin * 2;
            if (left <= 0.0F) {
                pointerOptionLayout.setX(0.0F);
            } else if (popupWidth + left >= screenWidth) {
                pointerOptionLayout.setX(screenWidth - popupWidth);
            } else {
                pointerOptionLayout.setX(left);
            }
            float height = popupHeight;
            // The pointer popup goes below the controller if it fits, otherwise above it.
            if (screenHeight - rootBottom >= height) {
                pointerOptionLayout.setY(rootBottom - margin);
            } else {
                pointerOptionLayout.setY(rootTop - height + margin);
            }
        }

        if (view instanceof PenDrawOptionsView && markerOptionsView == view) {
            markerOptionsView.measure(0, 0);
            int popupWidth = markerOptionsView.getMeasuredWidth();
            int popupHeight = markerOptionsView.getMeasuredHeight();
            float left = rootRight - buttonsWidth - margin * 2;
            float height = popupHeight;
            float marginF = margin;
            float belowBottom = rootBottom + height - marginF;
            float aboveTop = rootTop - height + marginF;
            if (left <= 0.0F) {
                markerOptionsView.setX(0.0F);
            } else if (popupWidth + left >= screenWidth) {
                markerOptionsView.setX(screenWidth - popupWidth);
            } else {
                markerOptionsView.setX(left);
            }
            // The marker popup tries below, then above; if neither fits, it goes beside the
            // controller, or at the right edge, aligned to the bottom of the screen and brought to
            // the front.
            if (belowBottom <= screenHeight) {
                markerOptionsView.setY(rootBottom - marginF);
            } else if (aboveTop >= 0.0F) {
                markerOptionsView.setY(aboveTop);
            } else {
                float width = popupWidth;
                if (screenWidth - rootRight >= width) {
                    markerOptionsView.setX(rootRight);
                } else if (rootLeft >= width) {
                    markerOptionsView.setX(rootLeft - width);
                } else {
                    markerOptionsView.setX(screenWidth - popupWidth);
                }
                markerOptionsView.setY(screenHeight - popupHeight - margin);
                markerOptionsView.bringToFront();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keyboard control. Most handled keys still fall through to super.onKeyDown; only HOME and
        // END return true.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // On the finished screen, LEFT resumes the show unless the GL view is active and
                // the engine is waiting; elsewhere it goes to the previous page.
                if (currentMode == 8) {
                    closeButton.setFocusable(false);
                    closeButton.clearFocus();
                    if (!useGlesView || !engine.IIsWaiting())
                        resumeSlideShow(false);
                } else {
                    onClickPage(prevPageButton);
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                onClickPage(nextPageButton);
                // On the finished screen, RIGHT moves focus to the close button when it is
                // visible, so ENTER or a left swipe can act from there.
                if (currentMode == 8) {
                    if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
                        closeButton.setFocusable(true);
                        closeButton.requestFocus();
                    }
                }
                break;

            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
                // With no digits typed, these keys go to the next page. Otherwise the number is
                // capped at the page count and shown: typing 1, 2 and ENTER with 10 pages jumps to
                // page 10.
                if (pageInput == 0) {
                    onClickPage(nextPageButton);
                    break;
                } else if (pageInput > totalPages)
                    pageInput = totalPages;

                if (SlideAPI.getInstance().canPlaySlideShow(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PAGE, pageInput)) {
                    changeScreenForSlideShow(false);
                    SlideAPI.getInstance().setSlideTiming(5, pageInput, -1, false);
                    pageHandler.sendEmptyMessage(0);
                } else {
                    slideGlView.renderer.requestPlayCommand(5, pageInput);
                    setViewMode(true);
                    slideGlView.requestRender();
                }
                pageInput = 0;
                break;

            case KeyEvent.KEYCODE_ESCAPE:
                closeSlideShow();
                break;

            case KeyEvent.KEYCODE_PAGE_UP:
                onClickPage(prevPageButton);
                break;

            case KeyEvent.KEYCODE_PAGE_DOWN:
                onClickPage(nextPageButton);
                break;

            case KeyEvent.KEYCODE_MOVE_HOME:
                // HOME and END jump through the editing API to the first and last page.
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.FIRST, 0);
                return true;

            case KeyEvent.KEYCODE_MOVE_END:
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
                return true;

            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                // accumulate the typed page number
                pageInput = pageInput * 10 + keyCode - KeyEvent.KEYCODE_0;
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        AppLog.logDebug("SlideShowActivity", "onRestart");

        // Before restarting, the engine screen is reset to the plain surface's size, or to the
        // display size if that surface has not been laid out yet.
        if( slideImageView != null && slideImageView.getWidth() > 0 && slideImageView.getHeight() > 0 )
            engine.IChangeScreen(0, slideImageView.getWidth(), slideImageView.getHeight());
        else
        {
            Display display = ( (WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point ptScreen = new Point();
            display.getSize(ptScreen);
            engine.IChangeScreen(0, ptScreen.x, ptScreen.y);
        }
        
        super.onRestart();
    }

    private void applyPenSettings(int type, int thickness, int color, int transparency) {
        // Pen type 5 draws at half opacity (128 of 255) and every other type opaque; the page is
        // redrawn afterwards so the settings take effect.
        engine.ISetInfraPenDrawMode(1);
        engine.ISetPenMode(type, true);
        engine.ISetPenSize(thickness);
        engine.ISetPenColor(color);

        if (type == 5)
            engine.ISetPenTransparency(128);
        else
            engine.ISetPenTransparency(255);

        engine.IEditPageRedrawBitmap();
    }

    // View
    private float getThumbnailSize() {
        // Thumbnail edge in dp; requestThumbnail converts it to pixels for a square image.
        return 212f;
    }

    /**
     * Uses GL surface validity as the test for whether the GL view is playing.
     */
    private boolean isGlPlaying() {
        return slideGlView.isSurfaceValid();
    }

    private boolean isPenDataPresent() {
        // In view-together mode ink is checked with that mode's own query; otherwise slide-show
        // ink counts only when the engine returns exactly 1.
        boolean viewTogether = engine.IGetViewTogetherMode();
        if (viewTogether)
            return engine.IExistPenDataForViewTogether();
        return engine.IIsPenDataForSlideShow() == 1;
    }

    private int getDocType() {
        return DocTypeHelper.getInstance().getDocTypeForFileName(filePath);
    }

    /**
     * Maps the document type to the content mode passed to save-as; types not listed map to 0.
     */
    public int mapDocType(int documentType) {
        int format = 0;
        switch (documentType) {
            case 3: format = 3; break;
            case 1: format = 1; break;
            case 6: format = 5; break;
            case 2: format = 4; break;
            case 4: format = 6; break;
            case 5: format = 2; break;
            case 13: format = 12; break;
            case 14: format = 13; break;
            default: format = 0; break;
        }
        return format;
    }

    private boolean isDoorayDocType() {
        int docType = getDocType();
        // Doc types 2, 4, 6 and 14 skip the zip-password step.
        return docType == 2 || docType == 4 || docType == 6 || docType == 14;
    }
    
    /**
     * Loads the agent class by reflection, takes its instance and crypt key, and sets it as the
     * zip password: as the new password when encrypting, as the old one when decrypting. Any
     * failure is only reported.
     */
    private void setDoorayEncryption(Boolean enc) {
        if( isDoorayDocType() ) {
            AppLog.logDebug( "Dooray", "setEncryptZipPassword() skip encrypt/decrypt" );
            return;
        }
        AppLog.logDebug( "Dooray", "setEncryptZipPassword() isEncrypt="+enc );
        try {
            Class<?> c = Class.forName( "com.privenex.dooray.DoorayAgent" );
            Method  m = c.getDeclaredMethod( "getInstance", Context.class );
            Object o = m.invoke(null, this);
            m = c.getMethod( "getCryptKey" );
            final String key = (String)m.invoke(o);
            
            // true - encrypt
            if( enc )
                EvInterface.getInterface().ISetZipPassword(null, key);
            else
                EvInterface.getInterface().ISetZipPassword(key, null);
        } catch ( Exception e ) {
            ErrorReporter.getInstance().report();
        }
    }

    public void updateSeekBar() {
        // Sets the starting thumb position. Open-ended, start page 1 or no pages gives 0, and a
        // start equal to the page count gives 100. With a range, pageToProgress(startPage) is
        // always 0, since its numerator is startPage - startPage.
        int progress = 100;
        if (lastPage == 0) {
            if(startPage == 1)
                progress = 0;
            else if(totalPages == 0)
                progress = 0;
            else if(startPage == totalPages)
                progress = 100;
            else
                progress = pageToProgress(startPage);
        } else if(engine.IGetConfig().nCurPage == startPage || totalPages == 0)
            progress = 0;
        else if( engine.IGetConfig().nCurPage == lastPage - startPage + 1)
            progress = 100;
        else
            progress = pageToProgress(startPage);

        previewSeekBar.setProgress(progress);
    }

    private void showFinishedScreen() {
        // Swaps the plain surface for the finished text and last-slide surface, saves the mode for
        // later, and sets previewFinished, which blocks UI messages other than close.
        slideImageView.setVisibility(View.GONE);
        finishedText.setVisibility(View.VISIBLE);
        lastSlideView.setVisibility(View.VISIBLE);
        savedMode = currentMode;
        setModeById(8);
        previewFinished = true;
    }

    private void resumeSlideShow(boolean stopEffect) {
        // Undoes showFinishedScreen. When canPlaySlideShow returns false for PREV at page 0, the
        // current page's timing is set again, and the pending effect is ended at PREV_WAITING when
        // asked.
        slideImageView.setVisibility(View.VISIBLE);
        finishedText.setVisibility(View.GONE);
        lastSlideView.setVisibility(View.GONE);
        setModeById(savedMode);
        previewFinished = false;
        if(!SlideAPI.getInstance().canPlaySlideShow(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PREV, 0)) {
            changeScreenForSlideShow(false);
            SlideAPI.getInstance().setSlideTiming(5, engine.IGetConfig().nCurPage, -1, false);
            if(stopEffect)
                SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.PREV_WAITING);
        }
    }

    /**
     * Drags the floating controller. Raw screen coordinates keep the offset valid while the view
     * moves; only press, move and release are consumed.
     */
    private View.OnTouchListener dragListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // offset between the view's position and the touch point
                    dragOffsetX = view.getX() - motionEvent.getRawX();
                    dragOffsetY = view.getY() - motionEvent.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    view.setY(motionEvent.getRawY() + dragOffsetY);
                    view.setX(motionEvent.getRawX() + dragOffsetX);
                    remoteCtrlRoot.requestLayout();
                    break;
                    
                case MotionEvent.ACTION_UP:
                    break;
                    
                default:
                    return false;
            }

            return true;
        }
    };
    
    protected void setViewMode(boolean isGLES) {
        // Switching to GL just shows that view. Switching to the plain surface resyncs the engine,
        // draws the current page into it, and only then hides the GL view, so there is no blank
        // frame in between.
        if(useGlesView == isGLES)
            return;

        useGlesView = isGLES;

        AppLog.logDebug("SlideShowActivity", "setViewMode::m_bIsUseGLES = " + useGlesView);

        if( useGlesView ) {
            slideGlView.setVisibility(View.VISIBLE);
        } else {
            slideImageView.setVisibility(View.VISIBLE);
            AppLog.logDebug("SlideShowActivity", "setViewMode::mSlideImage.getWidth() = " + slideImageView.getWidth() + "mSlideImage.getHeight() =" + slideImageView.getHeight());

            changeScreenForSlideShow(false);
            slideImageView.drawToSurface();
            slideGlView.setVisibility(View.INVISIBLE);
        }
    }

    private void stopVideo() {
        if( videoView == null )
            return;
        
        // Stops inline video only when the video or its button is visible.
        if( videoView.getVisibility() == View.VISIBLE || videoButton.getVisibility() == View.VISIBLE) {
            slideControllerImage.stopInlineVideo();
        }
    }

    private void requestThumbnail() {
        if( B2BConfig.isThumbnailEnabled() == false )
            return;
        
        // The thumbnail folder is tied to this interface handle; the engine writes a square image
        // there 100 ms later and reports through onDrawGetPageThumbnail.
        thumbnailPath = FileUtil.getThumbnailFolderPath(getInterfaceHandle());
        AppLog.logDebug("SlideShowActivity", "[getPageThumbnail] mThumbnailPath : " +  thumbnailPath);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int size = DisplayUtil.dpToPx(getApplicationContext(), getThumbnailSize());
                engine.IGetPageThumbnail(1, 1, size, size, thumbnailPath);
            }
        }, 100L);
    }

    private void changeScreenForSlideShow(boolean bGMSync) {
        AppLog.logDebug("SlideShowActivity", "changeScreenForSlideShow()");
        // Runs only after a surface resize has set screenChanged. Java monitors are reentrant, so
        // calls from movePrevPage and moveNextPage, which already hold pageMoveLock, do not block
        // here.
        if(screenChanged == true) {
            synchronized(pageMoveLock) {
                engine.ISetPPTSlideGLSync(bGMSync);
                screenChanged = false;
            }
        }
    }

    private int getPenTypeIndex() {
        // Maps the option view's tool type to an engine pen type; type 1 becomes 5, which
        // applyPenSettings draws at half opacity. Unknown types give 0.
        switch(markerOptionsView.getType()) {
            case 0:
                return 2;
            case 1:
                return 5;
            case 2:
                return 1;
            case 3:
                return 8;
        }
        return 0;
    }

    private void layoutSideButtons() {
        // Chains the settings, eraser and eraser-all buttons after the mode button: in a row of
        // 44x40 dp cells in portrait, and stacked in 56x40 dp cells in landscape. The floating
        // controller uses its own layout instead.
        if(isRemoteControl == true)
            return;

        if(portrait) {
            int width    = DisplayUtil.dpToPx(this, 44.0F);
            int height   = DisplayUtil.dpToPx(this, 40.0F);
            int topPadding     = DisplayUtil.dpToPx(this, 2.67F);
            int rightMargin    = DisplayUtil.dpToPx(this, 4.0F);
            int topMargin        = topPadding;
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, height);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(width, height);
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(width, height);

            params2.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_mode);
            params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, IdRes.slide_show_mode);
            params2.topMargin = topMargin;
            params2.leftMargin    = rightMargin;
            params3.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_settings);
            params3.addRule(RelativeLayout.ALIGN_PARENT_TOP, IdRes.slide_show_settings);
            params3.topMargin = topMargin;
            params3.leftMargin    = rightMargin;
            params4.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_eraser);
            params4.addRule(RelativeLayout.ALIGN_PARENT_TOP, IdRes.slide_show_eraser);
            params4.topMargin = topMargin;
            params4.leftMargin    = rightMargin;
            settingsButton.setLayoutParams(params2);
            eraserButton.setLayoutParams(params3);
            eraserAllButton.setLayoutParams(params4);

        } else {
            int width    = DisplayUtil.dpToPx(this, 56.0F);
            int height   = DisplayUtil.dpToPx(this, 40.0F);
            int topPadding     = DisplayUtil.dpToPx(this, 3.33F);
            int rightMargin    = DisplayUtil.dpToPx(this, 3.0F);
            int topMargin        = topPadding;
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, height);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(width, height);
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(width, height);
            params2.addRule(RelativeLayout.BELOW, IdRes.slide_show_mode);
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, IdRes.slide_show_mode);
            params2.topMargin = topMargin;
            params2.leftMargin    = rightMargin;
            params3.addRule(RelativeLayout.BELOW, IdRes.slide_show_settings);
            params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, IdRes.slide_show_settings);
            params3.topMargin = topMargin;
            params3.leftMargin    = rightMargin;
            params4.addRule(RelativeLayout.BELOW, IdRes.slide_show_eraser);
            params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT, IdRes.slide_show_eraser);
            params4.topMargin = topMargin;
            params4.leftMargin    = rightMargin;
            
            settingsButton.setLayoutParams(params2);
            eraserButton.setLayoutParams(params3);
            eraserAllButton.setLayoutParams(params4);

        } 
        settingsButton.requestLayout();
        eraserButton.requestLayout();
        eraserAllButton.requestLayout();

    }

    private void setInkEnabled(boolean enabled) {
        // The engine is told only when its ink-frame state differs; the marker button is enabled
        // only while ink is shown.
        if( EvInterface.getInterface().IsPenDrawFrameShow() != enabled )
            engine.ISetInfraPenShow(enabled);

        m_bInkOn = enabled;

        inkModeButton.setImageResource(enabled?
                                        DrawableRes.slideshow_mode_btn_inkon_selector:
                                        DrawableRes.slideshow_mode_btn_inkoff_selector);
        markerModeButton.setEnabled(enabled);
    }

    public void handleUiMessage(Message msg) {
        // Close is handled even on the finished screen; every other message is dropped while that
        // screen is up.
        if (msg.what == UiHandler.MSG_CLOSE) {
            closeSlideShow();
            return;
        }

        if (previewFinished)
            return;

        switch(msg.what) {
        case UiHandler.MSG_REFRESH_BUTTON:
            refreshPenButtons();
            break;

        case UiHandler.MSG_PAGE_CHANGE:
            moveNextPage();
            break;

        case UiHandler.MSG_NORMAL_VIEW_MODE:
            AppLog.logDebug("SlideShowActivity", "handleMessage MSG_NORMAL_VIEW_MODE m_bChangeScreenForSlideShow =" + screenChanged);
            setViewMode(false);
            break;

        case UiHandler.MSG_OPENGL_ES_MODE:
            setViewMode(true);
            break;

        case UiHandler.MSG_CHANGE_VISIBLE_PEN_BUTTONS:
            int currentMode = this.currentMode;
            this.currentMode = 0; // to prevent early exit
            setModeById(currentMode);
            break;

        case UiHandler.MSG_SHOW_LAST_PAGE:
            if(coreEndNotified) {
                showFinishedScreen();
                coreEndNotified = false;
            }
            break;

        case UiHandler.MSG_SHOW_NORMAL_VIEW:
            AppLog.logDebug("SlideShowActivity", "handleMessage MSG_SHOW_NORMAL_VIEW m_bChangeScreenForSlideShow =" + screenChanged);
            slideImageView.setVisibility(View.VISIBLE);
            break;

        case UiHandler.MSG_SHOW_OPENGL_VIEW:
            slideGlView.setVisibility(View.VISIBLE);
            break;

        case UiHandler.MSG_CLEAR:
            engine.IClose();
            engine.IFinalize();
            break;
        }
    }

    /**
     * One row per mode, read by setMode, with columns as listed there. Values are View constants:
     * 0 VISIBLE, 4 INVISIBLE and 8 GONE. DEFAULT serves modes 0 and 1, PEN 2, POINTER 3, MARKER 4,
     * INK 5, ERASER 6, REMOTE 7 and HIDDEN 8.
     */
    public static class ModeVisibilityTable {
        public static final int[] DEFAULT = {0, 8, 8, 8, 8, 8, 8};

        public static final int[] PEN = {0, 0, 8, 0, 8, 8, 8};

        public static final int[] POINTER = {0, 0, 8, 0, 8, 0, 8};

        public static final int[] MARKER = {0, 0, 0, 0, 8, 8, 8};

        public static final int[] INK = {0, 0, 0, 0, 8, 8, 0};

        public static final int[] ERASER = {0, 0, 0, 0, 8, 8, 8};

        public static final int[] REMOTE = {0, 8, 8, 0, 0, 8, 8};

        public static final int[] HIDDEN = {4, 4, 4, 4, 4, 4, 4};
    }

    /**
     * Holds the activity through a weak reference, so delayed messages do not keep a destroyed
     * activity alive; a message that arrives after collection is dropped.
     */
    protected static final class UiHandler extends Handler {
        protected static final int MSG_SHOW_NORMAL_VIEW = 1;
        protected static final int MSG_SHOW_OPENGL_VIEW = 2;
        protected static final int MSG_NORMAL_VIEW_MODE = 3;
        protected static final int MSG_OPENGL_ES_MODE = 4;
        protected static final int MSG_REFRESH_BUTTON = 5;
        protected static final int MSG_PAGE_CHANGE = 6;
        protected static final int MSG_CHANGE_VISIBLE_PEN_BUTTONS = 7;
        protected static final int MSG_SHOW_LAST_PAGE = 8;
        protected static final int MSG_CLEAR = 10;
        protected static final int MSG_CLOSE = 11;


        private final WeakReference<SlideShowActivity> activityRef;

        public UiHandler(SlideShowActivity activity) {
            this.activityRef = new WeakReference<SlideShowActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SlideShowActivity activity = activityRef.get();
            if(activity != null)
                activity.handleUiMessage(msg);
        }
    }

    /**
     * Same weak-reference pattern as UiHandler; every message refreshes the page indicator.
     */
    private static final class PageHandler extends Handler {
        private final WeakReference<SlideShowActivity> activityRef;

        public PageHandler(SlideShowActivity activity) {
            this.activityRef = new WeakReference<SlideShowActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SlideShowActivity activity = activityRef.get();
            if(activity != null)
                activity.updatePageNumber(msg);
        }
    }

    /**
     * Deprecated editor callbacks kept as empty implementations.
     */
    @Override
    @Deprecated
    public void onEditCopyCut(int data1, int data2, int data3, String data4, String data5, int data6) {

    }

    @Override
    @Deprecated
    public void onCloseDoc() {
    }

    @Override
    @Deprecated
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points) { }

}
