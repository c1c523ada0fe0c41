/*
 * Turns a touch held past the long-press timeout into a drag, where each move over another row
 * calls moveItem. moveItem reorders the item list in place, refreshes the adapter and gives the
 * same list to the reorder and change listeners. A hold that ends without moving goes to the
 * fragment as a long press. Gesture state lives in three fields that are set on down and cleared
 * on up or cancel.
 */
package com.dalvavio.smenc.ui.homelist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalvavio.smenc.ui.HomeListFragment;
import com.dalvavio.smenc.ui.homelist.info.HomeListInfo;

import java.util.ArrayList;

/**
 * A list whose rows can be reordered by holding a row and dragging it over the others. The
 * reordered list is handed to the reorder listener (to store the order) and the change listener.
 */
public class DynamicListView extends ListView {

    public interface OnListChangedListener {
        void onListChanged(ArrayList<HomeListInfo> list);
    }

    public interface OnListReorderListener {
        void saveProviderOrder(ArrayList<HomeListInfo> list);
    }

    /**
     * This is the caller's own list, so moveItem changes it in place and passes this same instance
     * to both listeners.
     */
    private ArrayList<HomeListInfo> items;
    private HomeListFragment fragment;
    private OnListChangedListener listChangedListener;
    private OnListReorderListener reorderListener;
    /**
     * Holds the row under the finger at down, and after each move the row where the dragged item
     * now sits. It is INVALID_POSITION when there is no drag.
     */
    private int dragPosition = INVALID_POSITION;
    private long downTime;
    private boolean moved;

    public DynamicListView(Context context) {
        super(context);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItems(ArrayList<HomeListInfo> list) {
        items = list;
    }

    public void setFragment(HomeListFragment fragment) {
        this.fragment = fragment;
    }

    public void setOnListChangedListener(OnListChangedListener listener) {
        listChangedListener = listener;
    }

    public void setReorderListener(OnListReorderListener listener) {
        reorderListener = listener;
    }

    /** Moves the row at from to position to, and tells the listeners. */
    public void moveItem(int from, int to) {
        // Equal or out-of-range positions do nothing, so the listeners hear only of real moves.
        if (items == null || from == to || from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        // The item is removed and then inserted: with A, B, C, moveItem(0, 2) leaves B, C, then
        // adds A at index 2, giving B, C, A.
        HomeListInfo item = items.remove(from);
        items.add(to, item);
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
        if (reorderListener != null) {
            reorderListener.saveProviderOrder(items);
        }
        if (listChangedListener != null) {
            listChangedListener.onListChanged(items);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = pointToPosition((int) event.getX(), (int) event.getY());
                downTime = event.getEventTime();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag starts only once the long-press timeout has passed since down, so
                // earlier moves fall through to the list's own scrolling.
                if (dragPosition != INVALID_POSITION
                        && event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                    int over = pointToPosition((int) event.getX(), (int) event.getY());
                    if (over != INVALID_POSITION && over != dragPosition) {
                        moveItem(dragPosition, over);
                        // The position follows the item so the next move starts from where it now
                        // lies. An item dragged from row 1 over row 3 sits at 3, and moving back
                        // over row 2 calls moveItem(3, 2).
                        dragPosition = over;
                        moved = true;
                    }
                    if (moved) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // held without dragging: the fragment offers to hide or unlink the row
                if (!moved && dragPosition != INVALID_POSITION && fragment != null && dragPosition < items.size()
                        && event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                    HomeListInfo held = items.get(dragPosition);
                    dragPosition = INVALID_POSITION;
                    fragment.handleItemLongPress(held);
                    return true;
                }
            // An up that fails the long-press test falls through to here, so both end the gesture
            // by clearing the drag, and a gesture that moved a row is consumed rather than passed
            // on as a click.
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                if (moved) {
                    moved = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
