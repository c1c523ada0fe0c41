/*
 * Plays one inline video over a document view. It sizes and positions a black container to the
 * rectangle the engine reports, then plays the file path the engine reports. There are two back
 * ends, chosen by the B2BConfig variant flag: a VideoView, or a SurfaceView driven by a
 * MediaPlayer this class owns and attaches through its SurfaceHolder callbacks. playVideo runs the
 * flow: loadVideoInfo fetches the path and rectangle, checkVideoFile confirms the file, the
 * container is shown, setupMediaListeners wires the player callbacks, and the data source is set,
 * after which onPrepared fits and starts playback. The videoActive flag and videoStatus are shared
 * by every listener and posted runnable, so a callback arriving after hideVideo does nothing.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.privenex.common.dialog.DialogThemes;
import com.privenex.common.message.ToastManager;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSettingsHolder;
import app.core.util.DisplayUtil;
import app.ui.AppLog;
import app.ui.FragmentHolder;

import java.io.File;
import java.io.IOException;

public class VideoFrameLayout extends FrameLayout implements FragmentHolder, SurfaceHolder.Callback {

	/**
	 * Cast from the constructor's context, so the layout must be inflated with an Activity; used
	 * for toasts, the error dialog, the play button and the progress dialog.
	 */
	private Activity activity							= null;
	/**
	 * Set through setFragment; hideVideo calls it to reset the recovery timer when the document
	 * was modified, so it must be set before a modified document's video is closed.
	 */
	private EvBaseViewerFragment baseFragment 	= null;
	/**
	 * Black box added at index 0 with 1x1 params; playVideo resizes and moves it onto videoRect,
	 * and it parents the active video view and the play button.
	 */
	private FrameLayout containerLayout					= null;
	/**
	 * Only one of videoView and surfaceView is created, depending on the variant flag at
	 * construction; the other stays null for the object's lifetime.
	 */
	private VideoView	videoView						= null;
	private SurfaceView     surfaceView                     = null;
	//media player
    private MediaPlayer mediaPlayer                     = null;
	//playback button
	private ImageView playButton                        = null;
	//video playable area
	public  Rect videoRect                              = null;
	//video file path
	private String videoPath							= null;
	/**
	 * Engine's modified flag captured when playback starts; hideVideo force-writes it back, so the
	 * document's modified state after playback matches the state before it.
	 */
	public boolean wasDocumentModified                  = false;
	//video size
	private int videoWidth;
	/**
	 * Intrinsic video size read in onPrepared; fitVideoToRect divides by these, and it is only
	 * called after both are checked to be non-zero.
	 */
	private int videoHeight;
	//current video playback status
	private int  videoStatus							= 0;
	//video control shown
	private boolean videoActive;
	//loading progress
	public ProgressDialog progressDialog				= null;
	//repeat playback
	private boolean repeatPlayback						= false;

	/**
	 * Running total of file lengths accepted by reserveCacheQuota; nothing in this class ever
	 * decreases it.
	 */
	private long cachedBytes                   			= 0;
	/**
	 * 50 << 20 is 52,428,800 bytes, i.e. 50 MiB.
	 */
	private static final long MAX_CACHED_BYTES 			= 50 << 20;

	/**
	 * A size at or above the cap is exempt without touching the total; otherwise the file's real
	 * length is reserved and the result is inverted. Example with a 10 MiB file: a total of 30 MiB
	 * becomes 40 MiB and returns false, while a total of 45 MiB gives 55, which is not under 50,
	 * so it returns true. The size argument only picks the branch; the amount reserved is the file
	 * length on disk.
	 */
	public boolean isExemptFromQuota(long size, String path) {
		if (size >= MAX_CACHED_BYTES) {
			return true;
		} else {
			return !reserveCacheQuota(path);
		}
	}

	/**
	 * Returns false for a missing file. The strict less-than means a total that would land exactly
	 * on the cap is refused.
	 */
	public boolean reserveCacheQuota(String path) {
		File file = new PLFile(path);
		if (!file.exists()) {
			return false;
		}
		long fileSize = file.length();
		if (cachedBytes + fileSize < MAX_CACHED_BYTES) {
			cachedBytes += fileSize;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null until loadVideoInfo has stored a path from the engine.
	 */
	public String getVideoRealPath(){
		String result = null;
		return this.videoPath == null ? result : this.videoPath;
	}

	public int getVideoStatus(){
		return videoStatus;
	}
	
	/**
	 * Position of the last ACTION_DOWN; it is reset to (-100,-100) after each dismissal so a stale
	 * down point does not match a later up.
	 */
	Point touchPoint = new Point(-100, -100);
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Touches are consumed only while a video is shown; returning false otherwise lets them
		// reach the views beneath.
		if(containerLayout == null || (B2BConfig.isMobileIronVariant() ? surfaceView == null : videoView == null)){
			return false;
		}
		
		if(!videoActive)
			return false;
		
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();
		
		Rect rcTouch = new Rect();
		int eventAction = event.getAction();
		
		// DOWN records the point, MOVE is passed on, UP is judged as a tap or a drag, and any
		// other action (such as CANCEL) closes the video.
		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:
			touchPoint.set(touchX, touchY);
			
			return true;
		case MotionEvent.ACTION_MOVE:
			return false;
		case MotionEvent.ACTION_UP:
			// A 20x20 box centred on the up point. For down (100,100) and up (105,108) the box is
			// (95,98)-(115,118) and contains the down point, so it counts as a tap; for an up at
			// (120,100) it does not, and the video is closed.
			rcTouch.set(touchX-10, touchY-10, touchX+10, touchY+10);
			int downX = touchPoint.x;
			int downY = touchPoint.y;
			
			if(!rcTouch.contains(downX, downY)) {
				stopVideo();
				
				touchPoint.set(-100, -100);
				return true;
			}
			
			// videoRect uses the same coordinates as the container margins set in playVideo; a tap
			// inside toggles play and pause, and a tap outside closes the video.
			if(videoRect.contains(touchX,  touchY)) {
				togglePlayback();
			} else {
				stopVideo();
				
				touchPoint.set(-100, -100);
				return true;
			}
			return true;
		default:
			stopVideo();
			
			touchPoint.set(-100, -100);

			return true;
		}
	
	}
	
	/**
	 * On a missing file, dismisses the loading dialog and shows a toast. The message depends on
	 * whether the SDK settings mark the file as secure.
	 */
	public boolean checkVideoFile()
	{
		boolean bRet = true;
		PLFile file = new PLFile(videoPath);
		if(!file.exists())
		{
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if(SdkSettingsHolder.getInstance().hasSecureFile()) {
				ToastManager.instance.showRes(activity, StringIds.string_not_support_playing_video);
			} else {
				ToastManager.instance.showRes(activity, StringIds.string_video_cannot_find_file);
			}
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * Called from both constructors once the variant's views exist. Only that variant's view is
	 * added under the play button. The surface variant registers this class as the SurfaceHolder
	 * callback so the player's display follows the surface lifecycle.
	 */
	public void initViews() {
		if(containerLayout != null) {
			containerLayout.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
			containerLayout.setBackgroundColor(Color.BLACK);
			addView(containerLayout, 0);

            if (B2BConfig.isMobileIronVariant()) {
                surfaceView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
                // The media-overlay layer stacks the surface above ordinary SurfaceViews in the
                // same window.
                surfaceView.setZOrderMediaOverlay(true);
                containerLayout.addView(surfaceView, 0);
                surfaceView.getHolder().addCallback(this);
            } else {
                if (videoView != null) {
                    videoView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
                    videoView.setZOrderMediaOverlay(true);
                    containerLayout.addView(videoView, 0);
                }
            }

            // The 27dp play button starts GONE and is shown only while playback is paused.
            playButton = new ImageView(activity);
            playButton.setBackgroundResource(DrawableRes.btn_play_n);
            playButton.setVisibility(View.GONE);
            playButton.setLayoutParams(new LayoutParams(DisplayUtil.dpToPx(getContext(), 27.f),DisplayUtil.dpToPx(getContext(), 27.f), Gravity.CENTER));
            containerLayout.addView(playButton);
		}
	}

    /**
     * A released MediaPlayer cannot be reused. Nulling the references makes stopVideo's null
     * checks return early afterwards.
     */
    public void releaseResources() {
        if (B2BConfig.isMobileIronVariant()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            surfaceView.getHolder().removeCallback(this);
            surfaceView.getHolder().getSurface().release();
            containerLayout.removeView(surfaceView);
            mediaPlayer = null;
            surfaceView = null;
        }
        containerLayout = null;
        videoView = null;
        progressDialog = null;
    }

	/**
	 * Does nothing while the video view is hidden. A pause sets status 3 and shows the play
	 * button; a start sets status 2 and hides it. In the VideoView branch, a stopped video that
	 * cannot pause is closed instead of started.
	 */
	public void togglePlayback() {
		if (B2BConfig.isMobileIronVariant()) {
			if (surfaceView.getVisibility() != View.VISIBLE) {
				return;
			}
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				setVideoStatus(3);
				playButton.setVisibility(View.VISIBLE);
			} else {
				mediaPlayer.start();
				setVideoStatus(2);
				playButton.setVisibility(View.GONE);
			}
		} else {
			if (videoView.getVisibility() != View.VISIBLE) {
				return;
			}
			if (videoView.isPlaying()) {
				if (videoView.canPause()) {
					videoView.pause();
					setVideoStatus(3);
					playButton.setVisibility(View.VISIBLE);
				}
			} else if (!videoView.canPause()) {
				hideVideo();
			} else {
				videoView.start();
				setVideoStatus(2);
				playButton.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void setFragment(Fragment frag) {
		baseFragment = (EvBaseViewerFragment)frag;
	}
	
	/**
	 * When true, completion reloads the same path instead of closing the video.
	 */
	public void setRepeatition(boolean repeat) {
		repeatPlayback = repeat;
	}
	
	public void setVideoStatus(int status) {
		videoStatus = status;
	}

    /**
     * Re-attaches the player whenever the surface is created or changes, and detaches it when the
     * surface is destroyed, so the player never renders to a released surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

	/**
	 * Returns false when the engine data or the file check fails, with a toast either way. It
	 * returns true once setup is queued; playback itself begins later in onPrepared.
	 */
	public boolean playVideo( int sel_cell, int obj_idx)
	{
		AppLog.logError("VideoFrameLayout", "onPlayVideo");
		boolean bRet = loadVideoInfo();
		if (bRet)
		{
			bRet = checkVideoFile();

			if(bRet)
			{
				// Captured before playback so hideVideo can restore it.
				wasDocumentModified = EditAPI.getInstance().isModified();			
				// Example: videoRect (40,60)-(360,300) gives a 320x240 container at left margin 40
				// and top margin 60 inside this FrameLayout.
				FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
				videoParams.width = videoRect.width();
				videoParams.height = videoRect.height();
				videoParams.leftMargin = videoRect.left;
				videoParams.topMargin = videoRect.top;
				AppLog.logError("VideoFrameLayout", "Holder W " + videoParams.width + " Holder H " + videoParams.height);
				AppLog.logError("VideoFrameLayout", "Holder X " + containerLayout.getX() + " Holder Y " + containerLayout.getY());
				containerLayout.setLayoutParams(videoParams);
				if (B2BConfig.isMobileIronVariant()) {
	                surfaceView.setVisibility(View.VISIBLE);
	            } else {
	                videoView.setVisibility(View.VISIBLE);
	            }
				containerLayout.setVisibility(View.VISIBLE);
				this.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
				// Must be set before setupMediaListeners, which registers nothing while inactive.
				videoActive = true;

				setupMediaListeners();

				// The surface variant resets and prepares synchronously on this thread. The
				// runnable sets the data source inside prepareMediaPlayer and is skipped if the
				// video has already been closed.
				if (B2BConfig.isMobileIronVariant()) {
				    mediaPlayer.reset();
				    prepareMediaPlayer(new Runnable() {
				        @Override
	                    public void run() {
				            if (!videoActive) return;
	                        try {
	                            mediaPlayer.setDataSource(videoPath);
	                        } catch (IllegalArgumentException IAEe) {
	                            IAEe.printStackTrace();
	                        } catch (SecurityException SEe) {
	                            SEe.printStackTrace();
	                        } catch (IllegalStateException ISEe) {
	                            ISEe.printStackTrace();
	                        } catch (IOException IOe) {
	                            IOe.printStackTrace();
	                        }
	                    }
	                });
	            } else {
	                // Posted to the view's queue so it runs after the visibility and layout
	                // changes above; the guard drops it if hideVideo ran first.
	                videoView.post(new Runnable() {
	                    @Override
	                    public void run() {
	                        if (videoActive) {
	                            videoView.setVideoPath(videoPath);
	                        }
	                    }
	                });
	            }
			}
		}
		else
		{
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if(SdkSettingsHolder.getInstance().hasSecureFile()) {
				ToastManager.instance.showRes(activity, StringIds.string_not_support_playing_video);
			} else {
				ToastManager.instance.showRes(activity, StringIds.string_video_cannot_find_file);
			}
		}

		return bRet;
	}
	
	/**
	 * Closes only when the status is playing (2) or paused (3). During loading (status 1) it has
	 * no effect.
	 */
	public void stopVideo() {
		AppLog.logError("VideoFrameLayout", "onStopVideo");
		if (B2BConfig.isMobileIronVariant()) {
		    if (mediaPlayer == null) return;
        } else {
            if (videoView == null) {
                return;
            }
        }
		if(!videoActive)
			return;
		if(videoStatus == 2 || videoStatus == 3)
			hideVideo();
	}	
	
	/**
	 * Dismisses the loading dialog and stops playback at once. Hiding the views, resetting state
	 * and restoring the modified flag are posted, while the listeners are cleared synchronously.
	 * When the guard fails, only the flags are reset.
	 */
	public void hideVideo() {
		AppLog.logError("VideoFrameLayout", "removeVideoCtrl");

		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		if( videoActive && containerLayout != null && !B2BConfig.isMobileIronVariant()
                ? videoView != null
                : mediaPlayer != null && surfaceView != null) {
			if (B2BConfig.isMobileIronVariant()) {
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            } else if (videoView.isPlaying()) {
				videoView.stopPlayback();
			}

			// A Handler created this way binds to the calling thread's Looper, so this must run on
			// a Looper thread such as the UI thread. The videoActive check inside means that if
			// hideVideo runs twice, only the first posted runnable acts.
			new Handler().post(new Runnable() {
				public void run() {
					if (videoActive) {
                        if (B2BConfig.isMobileIronVariant()) {
                            surfaceView.setVisibility(View.GONE);
                        } else {
                            videoView.setVisibility(View.GONE);
                        }
						containerLayout.setVisibility(View.GONE);
						videoActive = false;
						setVideoStatus( 0);
					
						// Forces the engine's modified flag back to its pre-playback value. The
						// fragment resets its recovery timer only when that value is true.
						if ( activity != null && EvInterface.getInterface() != null) {
							EvInterface.getInterface().ISetForceDocumentModified(wasDocumentModified);
							if( wasDocumentModified ) {
								baseFragment.onActivityMessage( ActivityMsg.ON_RECOVERY_RESET_TIMER, 0,0,0,0);
							}	
						}
					}
				}
			});

            if (B2BConfig.isMobileIronVariant()) {
                surfaceView.setOnClickListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
            } else {
                videoView.setOnClickListener(null);
                videoView.setOnCompletionListener(null);
                videoView.setOnPreparedListener(null);
            }
		}
		else {
			videoActive = false;
			setVideoStatus( 0);
		}
	}

	/**
	 * Aspect-fits the video inside videoRect. For a 400x300 rect and a 1920x1080 video,
	 * 400*1080=432000 is not greater than 300*1920=576000, so the height becomes
	 * 400*1080/1920=225, giving 400x225. Integer division truncates. The params are changed now,
	 * but setLayoutParams is posted so the relayout happens only if the video is still active.
	 */
	public void fitVideoToRect() {
		int fitW = videoRect.width();
		int fitH = videoRect.height();
		
		boolean landscape = (fitW * videoHeight > fitH * videoWidth);
		if (landscape)
			fitW = fitH * videoWidth / videoHeight;
		else
			fitH = fitW * videoHeight / videoWidth;
		
		ViewGroup.LayoutParams videoParams = B2BConfig.isMobileIronVariant()
                ? surfaceView.getLayoutParams()
                : videoView.getLayoutParams();
		videoParams.width = fitW;
		videoParams.height = fitH;
		
		new Handler().post(new Runnable() {
			public void run() {
				if (videoActive) {
                    if (B2BConfig.isMobileIronVariant()) {
                        surfaceView.setLayoutParams(videoParams);
                    } else {
                        videoView.setLayoutParams(videoParams);
                    }
				}
			}
		});
	}

	/**
	 * First closes a video that is still playing. It then sets status 1 and shows the loading
	 * dialog before querying the engine. It returns true only when the engine exists, the path is
	 * non-empty and the rectangle has positive width and height. On false the dialog is left
	 * showing and playVideo dismisses it.
	 */
	public boolean loadVideoInfo() {
		AppLog.logDebug("VideoFrameLayout", "setSelectedVideoInfo");
		boolean bRet = false;
		if (videoActive) {
			if ((B2BConfig.isMobileIronVariant() && mediaPlayer != null)) {
			    if (mediaPlayer.isPlaying()) hideVideo();
            } else if (videoView != null && (videoView.isPlaying() || !videoView.canPause())) {
				hideVideo();
			}
		}
		setVideoStatus(1);
		showProgress(true);
		
		if (EvInterface.getInterface() == null) {
			return bRet;
		}
		
		// The config flag is passed straight to the engine's path query.
		boolean flag = B2BConfig.isAirwatchOrMaasFlag();
		videoPath = EvInterface.getInterface().IGetVideoPath(flag);
		
		if(videoPath == null)
		{
			return bRet;
		}

		if (videoPath.length() == 0)
			return bRet;

		AppLog.logError("VideoFrameLayout", "EngineGetVideoPath" + videoPath);
		
		// A fresh Rect each time, filled in place by the engine.
		videoRect = new Rect();
		EvInterface.getInterface().IGetVideoRect(videoRect);
		if (videoRect.isEmpty()) {
			return bRet;
		}
		else if (videoRect.height() == 0 || videoRect.width() == 0) {
			return bRet;
		}
		AppLog.logError("VideoFrameLayout", "mRcVideo L " + videoRect.left + "T " + videoRect.top + "R " + videoRect.right + "B " + videoRect.bottom);
		return true;
	}
	
	/**
	 * Returns false without registering anything if the variant's views are missing or the video
	 * is inactive. Every listener is re-registered on each playVideo because hideVideo clears
	 * several of them.
	 */
	public boolean setupMediaListeners() { 

		boolean bRet = true;
        if (B2BConfig.isMobileIronVariant() ? (surfaceView == null || mediaPlayer == null) : videoView == null)
			return false;
		if (!videoActive)
			return false;
		
		if (!B2BConfig.isMobileIronVariant()) {

            // If either reported dimension is 0, the video is neither fitted nor started and the
            // loading dialog stays up.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    AppLog.logError("VideoFrameLayout", "onPrepared");
                    if (!videoActive) {
                        return;
                    }
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();

                    if (videoWidth != 0 && videoHeight != 0) {
                        fitVideoToRect();
                        showProgress(false);
                        videoView.start();
                        // Status 2 is set here only when both the activity and the engine are
                        // present.
                        if (activity != null && EvInterface.getInterface() != null) {
                            wasDocumentModified = EditAPI.getInstance().isModified();
                            setVideoStatus(2);
                        }
                    }
                }
            });

            videoView.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });
            // Consuming every touch keeps them from reaching this layout's onTouchEvent; an
            // ACTION_UP toggles playback.
            videoView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (videoView.getVisibility() != View.VISIBLE) {
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        togglePlayback();
                    }
                    return true;
                }
            });
            // Any drag event over the video closes it.
            videoView.setOnDragListener(new OnDragListener() {

                @Override
                public boolean onDrag(View v, DragEvent event) {
                    hideVideo();
                    return false;
                }
            });
            videoView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {


                }
            });

            // With repeat on, setting the same path again makes VideoView reopen and prepare, so
            // onPrepared fires again and restarts playback; otherwise the video is closed.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (repeatPlayback) {
                        videoView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (videoActive) {
                                    videoView.setVideoPath(videoPath);
                                }
                            }
                        });
                        return;
                    }

                    hideVideo();
                }
            });

            // Returning true marks the error as handled, which stops VideoView from showing its
            // own error dialog and suppresses the completion callback.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AppLog.logError("VideoFrameLayout", "onError");
                    if (!videoActive)
                        return true;

                    hideVideo();
                    final DialogThemes.ThemedDialogBuilder builder = new DialogThemes.ThemedDialogBuilder(activity, DialogThemes.getDefaultTheme());

                    builder.setTitle(activity.getString(StringIds.dialog_video_title));
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setMessage(activity.getString(StringIds.string_video_play_error));
                    builder.setNegativeButton(activity.getString(StringIds.cm_btn_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }
                    );

                    builder.show();

                    return true;
                }

            });
        } else {
		    // Unlike the VideoView branch, the loading dialog is dismissed before the active
		    // check, and status 2 is set before start.
		    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    AppLog.logError("VideoFrameLayout", "onPrepared");
                    showProgress(false);
                    if (!videoActive) return;

                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();

                    if (videoWidth != 0 && videoHeight != 0) {
                        fitVideoToRect();
                        setVideoStatus(2);
                        mediaPlayer.start();
                        if (activity != null && EvInterface.getInterface() != null) {
                            wasDocumentModified = EditAPI.getInstance().isModified();
                        }
                    }
                }
            });

            surfaceView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) { }
            });

            surfaceView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (surfaceView.getVisibility() != View.VISIBLE) {
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        togglePlayback();
                    }
                    return true;
                }
            });

            surfaceView.setOnDragListener(new OnDragListener() {

                @Override
                public boolean onDrag(View v, DragEvent event) {
                    hideVideo();
                    return false;
                }
            });

            surfaceView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) { }
            });

            // Repeat resets the player and prepares it again with the same path;
            // prepareMediaPlayer resets it once more before the data source is set.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (repeatPlayback) {
                        mediaPlayer.reset();
                        prepareMediaPlayer(new Runnable() {
                            @Override
                            public void run() {
                                if (videoActive) {
                                    try {
                                        mediaPlayer.setDataSource(videoPath);
                                    } catch (IllegalArgumentException IAEe) {
                                        IAEe.printStackTrace();
                                    } catch (SecurityException SEe) {
                                        SEe.printStackTrace();
                                    } catch (IllegalStateException ISEe) {
                                        ISEe.printStackTrace();
                                    } catch (IOException IOe) {
                                        IOe.printStackTrace();
                                    }
                                }
                            }
                        });
                        return;
                    }

                    hideVideo();
                }
            });

            // Returning true keeps MediaPlayer from calling the completion listener after the
            // error.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AppLog.logError("VideoFrameLayout", "onError");
                    if (!videoActive) return true;

                    hideVideo();
                    final DialogThemes.ThemedDialogBuilder builder = new DialogThemes.ThemedDialogBuilder(activity, DialogThemes.getDefaultTheme());

                    builder.setTitle(activity.getString(StringIds.dialog_video_title));
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setMessage(activity.getString(StringIds.string_video_play_error));
                    builder.setNegativeButton(activity.getString(StringIds.cm_btn_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }
                    );

                    builder.show();

                    return true;
                }

            });
        }
		
		return bRet;
	}
	
	/**
	 * The dialog is created once and reused. Cancelling it goes through hideVideo before
	 * dismissing.
	 */
	public void showProgress( boolean bShow) {
		if( progressDialog == null) {
			// Built once as indeterminate; later calls reuse this instance.
			progressDialog = DialogFactory.getInstance().createProgressDialog(activity, 0, StringIds.dm_progress_loading);
			progressDialog.setIndeterminate(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					hideVideo();
					dialog.dismiss();
				}
			});
		}
		if( progressDialog != null) {
			if( bShow) {
				if( !progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
			else {
				// Dismissal is unconditional, so hiding a dialog that is not showing is harmless.
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Order matters: reset returns the player to idle, the runnable sets the data source, and the
	 * stream type must be set before prepare(). prepare() runs synchronously here. Failures are
	 * printed and close the video, and the caller gets no result.
	 */
	private void prepareMediaPlayer(Runnable onPreparedSetup) {
	    try {
            mediaPlayer.reset();
            onPreparedSetup.run();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Synchronous prepare blocks this thread until the source is ready or an exception is
            // thrown.
            mediaPlayer.prepare();
        } catch (IllegalStateException ISEe) {
            ISEe.printStackTrace();
            hideVideo();
        } catch (IOException IOe) {
            IOe.printStackTrace();
            hideVideo();
        }
    }


	/**
	 * The variant flag is read here to create exactly one back end. Every later method re-reads
	 * the flag and uses only that view, so the flag must keep the same value for the object's
	 * lifetime.
	 */
	public VideoFrameLayout(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		containerLayout = new FrameLayout(context, attrs);
		activity = (Activity)context;
        if (B2BConfig.isMobileIronVariant()) {
		    mediaPlayer = new MediaPlayer();
            surfaceView = new SurfaceView(context, attrs);
        } else {
            videoView = new VideoView(context, attrs);
        }
		initViews();
	}
	
	/**
	 * Same setup as the two-argument constructor, with the style passed on to the container and
	 * the video view.
	 */
	public VideoFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		containerLayout = new FrameLayout(context, attrs, defStyle);
		activity = (Activity)context;
        if (B2BConfig.isMobileIronVariant()) {
            mediaPlayer = new MediaPlayer();
            surfaceView = new SurfaceView(context, attrs, defStyle);
        } else {
            videoView = new VideoView(context, attrs, defStyle);
        }
		initViews();
	}
	
}
