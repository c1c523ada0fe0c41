/*
 * Input helper for an Activity that reads Alt, Ctrl and Shift from a MotionEvent's meta state,
 * recognises mouse-sourced key events, and keeps a map from views to PressTag markers.
 * setPressedState sets or clears a view's pressed look, pressing a non-clickable view only when
 * its parent is an AbsListView.
 */
package app.input;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPressHandler extends ActivityInputBase {
	
    /**
     * Empty marker type; setViewHandler only stores or removes instances against views.
     */
    public static interface PressTag {

    }
	
    public ViewPressHandler(Activity activity) {
        super(activity);
        new ArrayList<>();

        /*************************************************************************
         * 핸들러
         *************************************************************************/
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if( msg.what == 101 ) {
                    View v = (View)msg.obj;
                    setPressedState( v, false );	// 해당 뷰의 눌린상태 해제.
                }
            }
        };
    }
    
    /**
     * Created lazily by the first setViewHandler call with a non-null view; it holds its views
     * strongly until each is removed with a null tag.
     */
    private HashMap<View, PressTag> pressedViews = null;
    
    
    /*************************************************************************
     *  public함수
     *************************************************************************/    

	public static boolean isAltDown(MotionEvent event) {
		// Bit test, so true when either Alt key is down, whatever other modifier bits are set.
		return (event.getMetaState() & KeyEvent.META_ALT_ON) != 0;
	}
	
	public static boolean isCtrlDown(MotionEvent event) {
		return (event.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
	}
    
	public static boolean isShiftDown(MotionEvent event) {
		return (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;
	}
	
    /*************************************************************************
     * public함수
     *************************************************************************/
	
	public boolean isMouseEvent(KeyEvent e) {
		// Exact comparison: only a source equal to SOURCE_MOUSE counts, not a value combining
		// mouse bits with other source bits.
		if( e.getSource() == InputDevice.SOURCE_MOUSE )
			return true;
		return false;
	}
	
    public void setViewHandler(View view, PressTag pressTag) {
        if(view == null) return;

        if(pressedViews == null)
            pressedViews = new HashMap();

        // A null tag removes the view's entry; a non-null tag replaces any earlier tag for that
        // view.
        if(pressTag == null) {
            pressedViews.remove(view);
        } else {
            pressedViews.put(view, pressTag);
        }
    }
    
    /*************************************************************************
     * private함수
     *************************************************************************/
     
    private void setPressedState(View v, boolean pressed) {
    	if( v == null )
    		return;

        if(pressed == true) {
            // Clickable or long-clickable views are pressed directly; others only inside an
            // AbsListView, such as a plain row view in a ListView.
            if(v.isClickable()==true || v.isLongClickable()==true) {
        	    v.setPressed(true);
            }
            else {
                // A detached view has a null parent, which casts without error and fails the
                // instanceof check, so the view stays unpressed.
                ViewGroup parent = (ViewGroup) v.getParent();
        		if( ( parent instanceof AbsListView ) ) {
        			v.setPressed(true);
    			}
        	}
        } else {
        	// Clearing calls setPressed only when the view is currently pressed.
        	if(v.isPressed()==true) {
        		v.setPressed(false);
        	}
        }
    }
}
