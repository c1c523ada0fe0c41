/*
 * Shows a popup with five image buttons for editing a table: the four edge buttons act on the
 * table and the center button switches between insert and delete mode. An edge click maps its
 * direction and the mode to an action code, applyTableAction turns that code into an
 * insertDeleteCell call, then clears the table guides and closes the popup. Delete mode sets the
 * view's table guides to 1; insert mode, any action and dismissal set them back to 0. The popup
 * also closes 3000 ms after the last timer reset, which showAtLocation and updateButtons restart,
 * and on a touch outside it.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.privenex.engine.api.property.TablePropertyBase;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

public class TouchTableMenu extends PopupWindow implements E.EV_CELL_INSERT_DELETE, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_DOCTYPE {

	Activity activity = null;
	EvBaseView editView;

	/**
	 * Starts true, and clicks then yield codes 21 to 24; otherwise they yield 1 to 4.
	 */
	protected boolean insertMode = true;

	protected ImageButton centerButton;
	protected ImageButton rightButton;
	protected ImageButton leftButton;
	protected ImageButton topButton;
	protected ImageButton bottomButton;

	Runnable dismissRunnable = null;
	Context context;
	public TouchTableMenu(EvBaseViewerFragment pView) {
		super(pView.getActivity());

		this.activity = pView.getActivity();
		editView = pView.getBaseView();

		setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = inflater.inflate(LayoutIds.touch_table_menu, null);
		setContentView(menuView);

		// TABLE 편집 초기화
		insertMode = true;
		// Guides start at 0, matching the initial insert mode.
		editView.setTableGuides( 0 );

		centerButton = (ImageButton)menuView.findViewById(IdRes.center);
		centerButton.setOnClickListener(clickListener);
		rightButton = (ImageButton)menuView.findViewById(IdRes.right);
		rightButton.setOnClickListener(clickListener);
		leftButton = (ImageButton)menuView.findViewById(IdRes.left);
		leftButton.setOnClickListener(clickListener);
		topButton = (ImageButton)menuView.findViewById(IdRes.top);
		topButton.setOnClickListener(clickListener);
		bottomButton = (ImageButton)menuView.findViewById(IdRes.buttom);
		bottomButton.setOnClickListener(clickListener);

		setTouchable(true);
		// Not focusable but outside-touchable, so a touch outside the popup reaches the listener
		// below as ACTION_OUTSIDE.
		setFocusable(false);
		setOutsideTouchable(true);
		menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                int action = event.getAction();

                if ( action == MotionEvent.ACTION_OUTSIDE ) {
                    dismiss();
                }

                // Returns false so that the buttons still receive their own clicks.
                return false;
            }
		});

		context = pView.getActivity();
		this.setBackgroundDrawable(null);
	}

	/**
	 * Example: top in insert mode gives 21, which becomes insertDeleteCell(2, 2); in delete mode
	 * it gives 1, which becomes insertDeleteCell(1, 1). The center button only toggles the mode
	 * and leaves the popup open.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			int id = view.getId();
			if ( id == IdRes.top ) {
				applyTableAction( insertMode ? 21 : 1 );
			} else if ( id == IdRes.buttom ) {
				applyTableAction( insertMode ? 22 : 2 );
			} else if ( id == IdRes.left ) {
				applyTableAction( insertMode ? 23 : 3 );
			} else if ( id == IdRes.right ) {
				applyTableAction( insertMode ? 24 : 4 );
			} else if ( id == IdRes.center ) {	// TOGGLE
				insertMode = !insertMode;
				updateButtons();
			}
		}
	};

	protected void applyTableAction( int mode ) {

		// In delete mode top and bottom both lead to the same call, and so do left and right; an
		// unknown code calls nothing but still clears the guides and closes the popup.
		switch ( mode ) {
		case 1:
		case 2:
			TablePropertyBase.getInstance().insertDeleteCell( 1, 1 );
			break;

		case 3:
		case 4:
			TablePropertyBase.getInstance().insertDeleteCell( 1, 0 );
			break;

		case 21:
			TablePropertyBase.getInstance().insertDeleteCell( 2, 2 );
			break;

		case 22:
			TablePropertyBase.getInstance().insertDeleteCell( 2, 3 );
			break;

		case 23:
			TablePropertyBase.getInstance().insertDeleteCell( 2, 0 );
			break;

		case 24:
			TablePropertyBase.getInstance().insertDeleteCell( 2, 1 );
			break;
		}

		// 기존 TABLE GUIDE를 해제하고 dismiss
		editView.setTableGuides( 0 );
		dismiss();
	}

	public Point getContentSize() {

		View contentView = getContentView();
		// Both measure specs of 0 are UNSPECIFIED, so the result is the content's natural size,
		// and it can be read before the popup is shown.
		contentView.measure( 0, 0 );

		return new Point( contentView.getMeasuredWidth(), contentView.getMeasuredHeight() );
	}

	/**
	 * Bound to the looper of the thread that builds the popup; every dismissal timer runs there.
	 */
	private Handler handler = new Handler();

	/**
	 * The runnable is created once and reused, so removeCallbacks always cancels the pending one
	 * and each call moves the close to 3000 ms from now.
	 */
	public void resetDismissTimer() {

		if ( dismissRunnable == null ) {
			dismissRunnable = new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			};
			handler.removeCallbacks( dismissRunnable );
			handler.postDelayed( dismissRunnable, 3000 );
		} else {
			handler.removeCallbacks( dismissRunnable );
			handler.postDelayed( dismissRunnable, 3000 );
		}
	}

	/**
	 * In delete mode the right and bottom buttons are hidden and the guides set to 1; the center
	 * icon shows the mode a click would switch to.
	 */
	protected void updateButtons() {

		int center_plus = 0;
		int left = 0;
		int top = 0;
		int right_plus = 0;
		int bottom_plus = 0;

		if ( insertMode ) {
			editView.setTableGuides( 0 );

			left = DrawableRes.touch_table_insertcolumn_left;
			top = DrawableRes.touch_table_insertcolumn_top;

			center_plus = DrawableRes.touch_table_center_minus;
			right_plus = DrawableRes.touch_table_insertcolumn_right;
			bottom_plus = DrawableRes.touch_table_insertcolumn_bottom;
			rightButton.setVisibility( View.VISIBLE );
			bottomButton.setVisibility( View.VISIBLE );
		} else {
			editView.setTableGuides( 1 );

			left = DrawableRes.touch_table_deletecell_row;
			top = DrawableRes.touch_table_deletecell_column;

			center_plus = DrawableRes.touch_table_center_plus;
			right_plus = DrawableRes.touch_table_deletecell_row;
			bottom_plus = DrawableRes.touch_table_deletecell_column;
			rightButton.setVisibility( View.INVISIBLE );
			bottomButton.setVisibility( View.INVISIBLE );
		}

		leftButton.setImageResource( left );
		topButton.setImageResource( top );
		rightButton.setImageResource( right_plus );
		bottomButton.setImageResource( bottom_plus );

		centerButton.setImageResource( center_plus );

		// update() applies the changed content to the popup that is already showing, and the timer
		// restarts so that toggling keeps it open.
		update();
		resetDismissTimer();
	}

	@Override
	public void dismiss() {
		super.dismiss();

		// The guides are reset on every close path, including the timer and outside touches.
		editView.setTableGuides( 0 );

		if ( dismissRunnable != null ) {
			// Removing the pending timer keeps it from closing the popup after it has been shown
			// again.
			handler.removeCallbacks( dismissRunnable );
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		resetDismissTimer();
	}
}
