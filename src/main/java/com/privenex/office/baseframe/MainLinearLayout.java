/*
 * Infers whether the soft keyboard is open by comparing each measured height with the screen
 * height recorded the first time each orientation was seen, minus a threshold. It also resizes a
 * target view after the layout's height changes. init() must be called first: without an activity,
 * onMeasure() does no detection, and without a target view, onSizeChanged() does nothing.
 * EvBaseViewerFragment reads the result through isKeyboardShown().
 */
package com.privenex.office.baseframe;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.ui.AppLog;
import app.core.util.DisplayUtil;

import com.privenex.polarisoffice6.DimenIds;

public class MainLinearLayout extends LinearLayout {

    private View m_oTargetView = null;
    /**
     * Both runnables are created once and reused, so removeCallbacks() can cancel a pending copy
     * before a new one is posted.
     */
    Runnable smallHeightRunnable = null;
    Runnable fullHeightRunnable = null;
    Activity activity = null;
    private boolean m_bSmallPortrait = false;

    /**
     * The default of 150 px is replaced in init() by 100.5 dp converted to pixels.
     */
    int m_nThreshhold = 150;

    private boolean m_bKeyboardShown = false;
    private int m_nLastOrientation = -1;
    private int m_nPortraitScreenHeight = -1;   // 최초 1번 세로일 때의 Display 높이
    private int m_nLandscapeScreenHeight = -1;  // 최초 1번 가로일 때의 Display 높이

    private Point screenSize = new Point();

    public boolean isKeyboardShown() {
        return m_bKeyboardShown;
    }

    public MainLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MainLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity a_oActivity, View a_oTargetView) {
        activity = a_oActivity;
        m_oTargetView = a_oTargetView;
        // For example, at a density of 2.0 this is about 201 px.
        m_nThreshhold = DisplayUtil.dpToPx(getContext(), 100.5f);
    }

    public void setSmallPortrait() {
        m_bSmallPortrait = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The superclass measures first; keyboard detection is only a side effect that changes no
        // measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (activity == null) {
            return;
        }

        Configuration oConfig = getResources().getConfiguration();

        if(oConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Each orientation's screen height is captured once, at the first measure in that
            // orientation, and never refreshed afterwards.
            if(m_nPortraitScreenHeight == -1) {
                WindowManager wm = activity.getWindowManager();
                if(wm != null) {
                    Display display = wm.getDefaultDisplay();
                    if(display != null) {
                        display.getSize(screenSize);
                        m_nPortraitScreenHeight = screenSize.y;
                    }
                }
            }
        }
        else if(oConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(m_nLandscapeScreenHeight == -1) {
                WindowManager wm = activity.getWindowManager();
                if(wm != null) {
                    Display display = wm.getDefaultDisplay();
                    if(display != null) {
                        display.getSize(screenSize);
                        m_nLandscapeScreenHeight= screenSize.y;
                    }
                }
            }
        }


        // The first measure only records the orientation.
        if (m_nLastOrientation == -1) {
            m_nLastOrientation = oConfig.orientation;
            return;
        }

        // The first measure after a rotation is skipped, since its height change comes from the
        // rotation and not from the keyboard.
        if (m_nLastOrientation != oConfig.orientation) {
            m_nLastOrientation = oConfig.orientation;
            return;
        }

        m_nLastOrientation = oConfig.orientation;

        int newHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The new height comes from the measure spec and the old one from the current layout.
        int oldHeight = getHeight();

        // Both the shrinking and the growing branch apply the same test, and an unchanged height
        // keeps the flag. Example: with a portrait screen of 1920 and a threshold of 201, a height
        // of 1100 is below 1719 and means shown, while 1800 means hidden.
        if (oldHeight > newHeight) {
            if (m_nLastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (newHeight < (m_nLandscapeScreenHeight - m_nThreshhold)) {
                    m_bKeyboardShown = true;
                } else {
                    m_bKeyboardShown = false;
                }
            } else if ( m_nLastOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (newHeight < (m_nPortraitScreenHeight - m_nThreshhold)) {
                    m_bKeyboardShown = true;
                } else {
                    m_bKeyboardShown = false;
                }
            }
        } else if (oldHeight < newHeight) {

            if ( m_nLastOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (newHeight < (m_nPortraitScreenHeight - m_nThreshhold)) {
                    m_bKeyboardShown = true;
                } else  {
                    m_bKeyboardShown = false;
                }
            } else if (m_nLastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (newHeight < (m_nLandscapeScreenHeight - m_nThreshhold)) {
                    m_bKeyboardShown = true;
                } else  {
                    m_bKeyboardShown = false;
                }

            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        AppLog.logVerbose("[MainLinearLayout]", "[onSizeChanged]" + oldh + "->" + h);

        // Reacts only to a real, non-zero height change while the target view is on screen.
        if (h > 0 && h != oldh && m_oTargetView != null && m_oTargetView.isShown()) {

            int nViewHeight	= m_oTargetView.getHeight();

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                // In landscape, a target taller than 150.5 dp is set back to the memo layout
                // height.
                if (nViewHeight > DisplayUtil.dpToPx(getContext(), 150.5f)) {

                    if ( fullHeightRunnable == null ) {

                        fullHeightRunnable = new Runnable() {
                            public void run() {
                                LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) m_oTargetView.getLayoutParams();
                                pp.height = getResources().getDimensionPixelSize(DimenIds.memo_layout_height);
                                // On a small screen, the small portrait height replaces the
                                // regular one.
                                if (DisplayUtil.isSmallScreen(activity)) {
                                    pp.height = activity.getResources().getDimensionPixelSize(DimenIds.memo_small_layout_portrait_height);
                                }
                                m_oTargetView.setLayoutParams(pp);
                            }
                        };

                    }

                    // Removing both pending runnables before posting means that, after quick size
                    // changes, only the latest one is applied, 100 ms later.
                    removeCallbacks(fullHeightRunnable);
                    removeCallbacks(smallHeightRunnable);
                    postDelayed(fullHeightRunnable, 100);

                }

            } else {

                // In portrait, a target shorter than 150.5 dp is given a fixed height.
                // setSmallPortrait() picks the small height, and a small screen always forces it.
                if (nViewHeight < DisplayUtil.dpToPx(getContext(), 150.5f)) {
                    if ( smallHeightRunnable == null ) {

                        smallHeightRunnable = new Runnable() {
                            public void run() {
                                LinearLayout.LayoutParams pp = (LinearLayout.LayoutParams) m_oTargetView.getLayoutParams();
                                if (m_bSmallPortrait) {
                                    pp.height = getResources().getDimensionPixelSize(DimenIds.memo_small_layout_portrait_height);
                                } else {
                                    pp.height = getResources().getDimensionPixelSize(DimenIds.memo_layout_height);
                                }
                                if( DisplayUtil.isSmallScreen(activity) ) {
                                    pp.height = activity.getResources().getDimensionPixelSize(DimenIds.memo_small_layout_portrait_height);
                                }
                                m_oTargetView.setLayoutParams(pp);

                            }
                        };

                    }
                    removeCallbacks(fullHeightRunnable);
                    removeCallbacks(smallHeightRunnable);
                    postDelayed(smallHeightRunnable, 100);
                }
            }
        }
    }
}
