/*
 * Interprets gestures from one SlideGestureDetector, attached to either the main or the sub view,
 * according to toolMode. In modes 1 and 9, taps follow hyperlinks, set up or toggle an inline
 * video, or advance the page, and flings turn pages. Mode 2 draws a pointer, and modes 4 and 6
 * forward strokes to the engine as HID actions. curruntState ties the callbacks of one gesture
 * together. Page turns from taps and flings go through SlideShowCallback, while hyperlink jumps
 * call EditAPI directly.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.privenex.common.message.ToastManager;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSettingsHolder;

import app.core.util.DisplayUtil;
import app.fileutil.MediaUtils;
import app.ui.AppLog;

/**
 * Routes touch, pen, video, and navigation input for the slide-show screen.
 * It combines advance-on-click navigation, pen interaction, and overlay playback handling.
 */
public class SlideShowGestureHandler implements SlideGestureDetector.GestureListener, E.EV_HID_ACTION, E.EV_SLIDESHOW_PLAY_TYPE {
    /**
     * Chooses whether mainView or subView receives the detector.
     */
    private boolean                     isPrimaryView   = false;
    private SlideShowActivity activity;
    /**
     * Created with double tap disabled, so this detector never calls onDoubleTap or
     * onDoubleTapConfirmed.
     */
    private SlideGestureDetector        gestureDetector = null;
    private SlideShowCallback           callback        = null;

    private View                        mainView        = null;
    private View                        subView         = null;
    private PointerDrawView             pointView       = null;
    /**
     * Changed through setToolMode; decides what down, move, up, tap and fling do.
     */
    private int                         toolMode        = 0;
    /**
     * 0 idle, 1 while a touch accepted by onTouchDown is in progress, 2 after a fling handled in
     * modes 1 and 9 until the next down, 3 after onDoubleTap.
     */
    private int                         curruntState    = 0;
    /**
     * Mode-4 move buffers; one event writes at most 99 slots, because larger histories fall back
     * to slot 0 only.
     */
    private int[]                       histX           = new int[256];
    private int[]                       histY           = new int[256];
    private int[]                       histTime        = new int[256];
    private int[]                       histPoint       = new int[256];
    /**
     * Index of the last slot written by setPenPositions, read by resumePenStroke.
     */
    private int                         histLast        = 0;

    private RelativeLayout              videoframelayout = null;
    private ImageView                   videoThumb       = null;
    private String                      videoPath       = null;
    private VideoView                   videoView        = null;
    private int                         videoState      = 0; // 0: NONE, 1: <image> 2~: <videoview>
    private SlideEffectManager      evSlideEffect   = new SlideEffectManager();
    /**
     * Set by resumePenStroke and consumed by the next mode-4 down.
     */
    private boolean                     bPendingPenReset = false;
    /**
     * True between a pen down and its up in modes 4 and 6.
     */
    private boolean                     bStrokeActive    = false;

    private EvInterface  evInterface = EvInterface.getInterface();

    /**
     * The activity must be a SlideShowActivity, or the cast throws.
     */
    SlideShowGestureHandler(Activity activity, SlideShowCallback callback, View mainView,
            View subView, PointerDrawView pointView, boolean isPrimary){
        gestureDetector = new SlideGestureDetector(activity, this, false);
        this.activity = (SlideShowActivity)activity;

        this.callback = callback;
        this.isPrimaryView = isPrimary;

        this.mainView = mainView;
        this.subView = subView;

        if( isPrimary ){
            mainView.setOnTouchListener(gestureDetector);
        }else{
            subView.setOnTouchListener(gestureDetector);
        }

        this.pointView = pointView;
    }

    /**
     * Network URLs pass without a check and local paths must exist. On failure, the toast text
     * depends on whether the SDK holds a secure file.
     */
    private boolean canPlayVideoPath(String url) {
        if(evSlideEffect.isNetworkUrl(url)) {
            return true;
        }

        if(new PLFile(url).exists()) {
            return true;
        }

        ToastManager.instance.showRes(activity, SdkSettingsHolder.getInstance().hasSecureFile()
                ? StringIds.string_not_support_playing_video
                : StringIds.string_video_cannot_find_file);
        return false;
    }

    /**
     * Passes 0 as the fourth engine argument, then refreshes the pen buttons to match the engine.
     */
    private void sendHidAction(int nAction, int nX, int nY, int nTimeStamp, int nPressure) {
        evInterface.IHIDAction(nAction, nX, nY, 0 , nTimeStamp, nPressure);
        activity.refreshPenButtons();
    }

    private void setPenPositions(int[] hX, int[] hY, int[] hTime, int[] hPoint, int nHistorical) {
        evInterface.ISetPenPosition(hX, hY, hTime, hPoint, nHistorical);
        histLast = nHistorical - 1;
    }

    /** Follows the hyperlink at the given point; returns true when the tap was handled. */
    private boolean handleHyperLink(int nX, int nY) {
        EV.HYPER_LINK_EDITOR hyperIfno = evInterface.IGetHyperLinkInfo(true, nX, nY);
        // The lookup runs first; while this flag check returns true, the tap is reported handled
        // without following anything.
        if( MediaUtils.FeatureFlags.isNotRestricted() )
            return true;

        // A non-empty URL takes precedence over the link type and opens through ACTION_VIEW.
        if (hyperIfno != null && hyperIfno.bUse && !TextUtils.isEmpty(hyperIfno.szHyperLink)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(hyperIfno.szHyperLink)));
            return true;
        }

        if(hyperIfno != null && hyperIfno.bUse){
            // Types 5 to 9 move to the first, last, next, previous or a given page; any other type
            // returns false so the tap can advance the slide.
            switch (hyperIfno.nLinkType){
            case 5:
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.FIRST, 0);
                return true;

            case 6:
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
                return true;

            case 7:
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.NEXT, 0);
                return true;

            case 8:
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.PREV, 0);
                return true;

            case 9:
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, hyperIfno.nPageNum);
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the callback for a video under the point, which also fills rtVideo with its bounds. No
     * video returns false, but an unplayable one returns true so the tap does not turn the page.
     * Repeated taps step through videoState: 0 shows the frame, 1 starts playback, 2 pauses,
     * resumes or stops.
     */
    private boolean handleVideoTap(int x, int y) {
        Rect rtVideo = new Rect();
        String videoPath = null;
        if(this.callback != null) {
            videoPath = this.callback.getVideoPathAt(x, y, rtVideo);
        }
        if(TextUtils.isEmpty(videoPath)) {
            return false;
        }
        if (!canPlayVideoPath(videoPath)){
            return true;
        }
        boolean resetVideo = false;
        // Tapping a different video while one is set up tears the old one down first.
        if(!videoPath.equals(this.videoPath)) {
            if(videoView != null) {
                resetVideo = true;
            }
        }
        if(resetVideo) {
            stopInlineVideo();
        }
        this.videoPath = videoPath;
        // Re-read on each tap, so the completion listener uses the engine's current loop flag.
        videoLoop = evInterface.IGetSlideShowVideoInfo().bLoop;
        switch (videoState) {
        case 0:
            showInlineVideo(rtVideo, this.videoPath);
            return true;
        case 1:
            playInlineVideo(rtVideo, this.videoPath);
            return true;
        case 2:
            if(evSlideEffect.isNetworkUrl(this.videoPath)) {
                return false;
            } else if(videoView.isPlaying() && videoView.canPause()) {
                videoView.pause();
            } else if(!videoView.canPause()) {
                stopInlineVideo();
            } else {
                videoView.start();
            }
            return true;
        }
        return false;
    }

    /**
     * Places the frame over rtVideo and shows only the thumbnail; playback waits for the next tap.
     */
    private void showInlineVideo(Rect rtVideo, String videoUri) {
        // With one configured company and a secure file, inline video is refused with a toast.
        if(B2BConfig.company == B2BConfig.COMPANY_LIST.FASOO && SdkSettingsHolder.getInstance().hasSecureFile()){
            ToastManager.instance.showText(activity, activity.getString(StringIds.string_not_support_playing_video));
            return;
        }

        if(!evSlideEffect.isNetworkUrl(videoUri)) {
            if(videoView != null) {
                stopInlineVideo();
            }
        }

        videoframelayout = (RelativeLayout)activity.findViewById(IdRes.videoframelayout);
        videoThumb = (ImageView) activity.findViewById(IdRes.slide_video_btn);
        videoView = (VideoView) activity.findViewById(IdRes.videoview);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoframelayout.getLayoutParams();
        layoutParams.width = rtVideo.width();
        layoutParams.height = rtVideo.height();
        videoframelayout.setX(rtVideo.left);
        videoframelayout.setY(rtVideo.top);
        videoframelayout.setBackgroundColor(Color.TRANSPARENT);
        videoframelayout.requestLayout();
        videoframelayout.setVisibility(View.VISIBLE);
        videoThumb.setVisibility(View.VISIBLE);

        videoState = 1;
    }

    /**
     * Starts the intent only when some activity resolves it, since startActivity would otherwise
     * throw.
     */
    private void openVideoExternally(String videoUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoUri), "video/*");
        PackageManager mPackageManager = activity.getPackageManager();
        if(mPackageManager.queryIntentActivities(intent, 0).size() > 0) {
            activity.startActivity(intent);
        } else {
            ToastManager.instance.showRes(activity, StringIds.toastpopup_cannot_video_import);
        }
    }

    /**
     * Network videos go to an external player and reset videoState to 0, so the next tap shows the
     * frame again. Local files play in the VideoView sized to rtVideo, over a black frame.
     */
    private void playInlineVideo(Rect rtVideo, final String videoUri) {
        videoThumb.setVisibility(View.INVISIBLE);
        if (evSlideEffect.isNetworkUrl(videoUri)) {
            videoState = 0;
            openVideoExternally(videoUri);

        } else {
            videoView = (VideoView) activity.findViewById(IdRes.videoview);
            videoView.setVideoPath(videoUri);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaplayer) {
                    // The restart is posted to run later on the view's thread rather than inside
                    // the completion callback.
                    if (videoLoop) {
                        videoView.post(new Runnable() {
                            @Override
                            public void run() {
                                videoView.setVideoPath(videoUri);
                                videoView.start();
                            }
                        });
                    } else {
                        stopInlineVideo();
                    }
                }
            });

            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            layoutParams.width = rtVideo.width();
            layoutParams.height = rtVideo.height();
            videoframelayout.setBackgroundColor(Color.BLACK);
            videoframelayout.requestLayout();
            videoView.setVisibility(View.VISIBLE);
            videoView.start();
            videoState = 2;
        }
    }

    private boolean  videoLoop  = false;

    /* SlideGestureDetector.GestureListener */
    @Override
    public boolean onTouchDown(MotionEvent e) {
        AppLog.logDebug( "SlideShowGestureProc", "onTouchDown" );
        // A reset requested by resumePenStroke() clears a stale drag state in pen mode.
        if (bPendingPenReset && toolMode == 4) {
            bPendingPenReset = false;
            if (curruntState == 1) {
                curruntState = 0;
            }
        }
        // Only an idle or after-fling state starts a touch; a down in state 1 or 3 is swallowed
        // with true.
        switch (curruntState) {
            case 0:
            case 2:
                curruntState = 1;
            break;
            default:
                return true;
        }

        switch (toolMode) {
        case 2:
            activity.setPageButtonsEnabled(false);
            pointView.drawPointer(e);
            break;
        case 4:
        case 6:
            // Pen mode follows the pen type and whether the touch is a stylus; pen types without a
            // case keep the current mode.
            int currPenType = evInterface.IGetPenType();
            if(e.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS){
                switch (currPenType) {
                case 2:
                    evInterface.ISetPenMode(1, true);
                    break;
                case 5:
                    evInterface.ISetPenMode(4, true);
                    break;
                }
            } else {
                switch (currPenType) {
                case 1:
                    evInterface.ISetPenMode(2, true);
                    break;
                case 4:
                    evInterface.ISetPenMode(5, true);
                    break;
                }
            }
            activity.setPageButtonsEnabled(false);
            // Slide effects stop and page buttons stay disabled for the stroke; onTouchUp enables
            // the buttons again.
            evInterface.IStopSlideEffect();
            // HID action 0: touch down
            sendHidAction(0, (int) e.getX(), (int) e.getY(), (int) e.getEventTime(), DisplayUtil.getPressure(e, -1));
            bStrokeActive = true;
            break;
        }
        return true;
    }

    @Override
    public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        AppLog.logDebug( "SlideShowGestureProc", "onTouchMove" );
        // Moves of a touch that onTouchDown did not accept are ignored.
        if (curruntState != 1) {
            return true;
        }

        switch (toolMode) {
        case 2:
            pointView.drawPointer(e2);
            break;
        case 6:
            // HID action 1: touch move
            sendHidAction(1, (int) e2.getX(), (int) e2.getY(), (int) e2.getEventTime(), DisplayUtil.getPressure(e2, -1));
            break;
        case 4:
            // Batched historical points go to the engine in one call; a history of 100 or more is
            // reduced to the current point, which keeps writes inside the 256-slot buffers.
            int nHistSize = e2.getHistorySize();
            if(0 < nHistSize && nHistSize < 100) {
                for(int i =0; i < nHistSize; i++) {
                    histX[i] = (int)e2.getHistoricalX(i);
                    histY[i] = (int)e2.getHistoricalY(i);
                    histTime[i] = (int)e2.getHistoricalEventTime(i);
                    histPoint[i] = DisplayUtil.getPressure(e2, i);
                }
                setPenPositions(histX, histY, histTime, histPoint, nHistSize);
            } else if(nHistSize == 0) {
                histX[0] = (int)e2.getX();
                histY[0] = (int)e2.getY();
                histTime[0] = (int)e2.getEventTime();
                histPoint[0] = DisplayUtil.getPressure(e2, -1);
                setPenPositions(histX, histY, histTime, histPoint, 1);
            } else {
                histX[0] = (int)e2.getX();
                histY[0] = (int)e2.getY();
                histTime[0] = (int)e2.getEventTime();
                histPoint[0] = DisplayUtil.getPressure(e2, -1);
                setPenPositions(histX, histY, histTime, histPoint, 1);
            }
            break;
        }

        return true;
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        AppLog.logDebug( "SlideShowGestureProc", "onTouchUp" );
        if (curruntState == 1) {
            switch (toolMode) {
            case 2:
                activity.setPageButtonsEnabled(true);
                pointView.drawPointer(e);
                break;
            case 6:
            case 4:
                activity.setPageButtonsEnabled(true);
                // HID action 2: touch up
                sendHidAction(2, (int) e.getX(), (int) e.getY(), (int) e.getEventTime(), DisplayUtil.getPressure(e, -1));
                bStrokeActive = false;
                break;
            }
        }

        // State 2 from a fling in this gesture lasts until the next down; other states return to
        // idle.
        if (curruntState != 2) {
            curruntState = 0;
        }
        return true;
    }

    @Override
    public boolean onDoubleTapConfirmed(MotionEvent e) {
        AppLog.logDebug( "SlideShowGestureProc", "onDoubleTapConfirmed" );

        callback.onCenterTap();
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        AppLog.logDebug( "SlideShowGestureProc", "onDoubleTap" );
        // Makes onTouchDown ignore the down that the detector reports right after this call.
        curruntState = 3;
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        AppLog.logDebug( "SlideShowGestureProc", "onFling" );

        // Only modes 1 and 9 turn pages on a fling.
        switch(toolMode) {
        case 1:
        case 9:
            break;
        case 7:
            activity.setModeById(1);
            return true;
        default:
            return true;
        }
        // The larger velocity component decides direction. For example, 1200 and -300 px/s is
        // horizontal, and with advance-on-click on, the positive X value calls onNextPage. Equal
        // magnitudes turn no page.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
           curruntState = 2;
            if(videoView != null) {
                stopInlineVideo();
            }
            if(!evSlideEffect.isAdvanceOnClick(evInterface.IGetConfig().nCurPage)){
                return true;
            }

            if(velocityX > 0) {
                callback.onNextPage();
            } else {
                callback.onPrevPage();
            }
        }
        else {
            // Vertical flings turn pages only for one configured company.
            if(B2BConfig.company != B2BConfig.COMPANY_LIST.KB_VIEWER) {
                return true;
            }

            if(Math.abs(velocityX) < Math.abs(velocityY)){
                curruntState = 2;
                if(!evSlideEffect.isAdvanceOnClick(evInterface.IGetConfig().nCurPage)){
                    return true;
                }

                if(velocityY > 0) {
                    callback.onNextPage();
                } else {
                    callback.onPrevPage();
                }
            }
        }

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        AppLog.logDebug( "SlideShowGestureProc", "onSingleTapConfirmed" );

        // After a fling, the tap logic is skipped and the state just resets.
        if (curruntState != 2) {
            int x = (int)e.getX();
            int y = (int)e.getY();

            // Only modes 1 and 9 handle links, videos and page taps.
            switch(toolMode) {
            case 1:
            case 9:
                break;
            case 7:
                activity.setModeById(1);
                curruntState = 0;
                return false;
            default:
                curruntState = 0;
                return false;
            }

            // Priority order is hyperlink, then video, then stopping any inline video and
            // advancing the page.
            if (handleHyperLink(x, y)) {
                return false;
            }

            if (handleVideoTap(x, y)) {
                return false;
            }

            if(videoView != null) {
                stopInlineVideo();
            }

            if(evSlideEffect.isAdvanceOnClick(evInterface.IGetConfig().nCurPage))
                callback.onNextPage();
        }

        curruntState = 0;
        return false;
    }

    public interface SlideShowCallback {
        void onPrevPage();
        void onNextPage();
        void onCenterTap();
        String getVideoPathAt(int x, int y, Rect rtVideo);
    }

    /**
     * For local paths, the VideoView is stopped, its completion listener removed so a loop cannot
     * restart, and hidden. The frame and thumbnail are hidden for any path.
     */
    void stopInlineVideo() {
        if(!evSlideEffect.isNetworkUrl(videoPath)) {
            if(videoView == null) {
                return;
            }
            if(videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            videoView.setOnCompletionListener(null);
            videoView.setVisibility(View.GONE);
        }
        videoframelayout.setVisibility(View.GONE);
        videoThumb.setVisibility(View.GONE);
        videoState = 0;
    }

    /**
     * Mode 4 suppresses taps in the detector, so every pen lift takes its fling branch and no tap
     * confirmation runs.
     */
    void setToolMode(int nMode) {
        toolMode = nMode;
        gestureDetector.setTapsSuppressed(nMode == 4);
    }

    /**
     * Ends an active mode-4 stroke with an HID up built from the last written slot of each history array.
     * The pending flag lets the next pen down clear a leftover state 1.
     */
    void resumePenStroke() {
        bPendingPenReset = true;
        if (bStrokeActive && toolMode == 4) {
            int endX = histLast;
            int endY = histLast;
            int endTime = histLast;
            int endPoint = histLast;
            activity.setPageButtonsEnabled(true);
            sendHidAction(2, histX[endX], histY[endY], histTime[endTime], histPoint[endPoint]);
            // Returns to idle so the next down starts a new stroke.
            curruntState = 0;
        }
    }

    /**
     * The views are looked up only in showInlineVideo, so the thumbnail check skips hiding before
     * any video has been shown.
     */
    void hideVideoFrame() {
        if(videoThumb != null) {
            videoframelayout.setVisibility(View.GONE);
            videoThumb.setVisibility(View.GONE);
        }
        videoState = 0;
    }

}
