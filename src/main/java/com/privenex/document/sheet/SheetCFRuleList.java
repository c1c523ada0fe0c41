/*
 * Each engine rule is copied into a RuleItemData, which becomes a SheetRuleItem carrying its own
 * check state. The adapter draws those items: check boxes only in manage mode (2), and the row at
 * checkedPosition marked activated. The drag list works on positions only: after setMove it
 * reports hovers, the drop and the end of the drag to its listener, which must reorder the data
 * itself.
 */
package com.privenex.document.sheet;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule list of the conditional-format manager: its rows, their adapter and the list that
 * reorders rules by dragging.
 */
public class SheetCFRuleList {

	/** What a row shows of a rule: the cells it applies to and whether it is on. */
	public static class RuleItemData {
		public final String scope;
		public final boolean enabled;

		public RuleItemData(ConditionalFormatAPI.CFRule rule) {
			// The scope text is the rule's name field.
			scope = rule.name;
			enabled = rule.enabled;
		}
	}

	public static class SheetRuleItem {
		public String scope;
		private boolean checked;

		public SheetRuleItem(RuleItemData data) {
			// Only the scope is taken over; enabled is dropped and the item always starts
			// unchecked.
			scope = data.scope;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}

	public static class SheetRuleListAdapter extends BaseAdapter {
		private final Context context;
		private int layoutId;
		private List<SheetRuleItem> items = new ArrayList<>();
		/**
		 * Index of the row drawn activated; -1 activates none, and clearSelection resets it to -1.
		 */
		private int checkedPosition = -1;
		private int listMode = 1;

		public SheetRuleListAdapter(Context context) {
			this.context = context;
		}

		public void init(int layoutId, Handler handler) {
			this.layoutId = layoutId;
		}

		public void setItems(List<SheetRuleItem> items) {
			// The caller's list is kept as given, not copied, so later changes to it show on the
			// next redraw.
			this.items = items;
			notifyDataSetChanged();
		}

		public void setListMode(int mode) {
			listMode = mode;
			notifyDataSetChanged();
		}

		public int getCheckedCount() {
			int n = 0;
			for (SheetRuleItem item : items)
				if (item.isChecked())
					n++;
			return n;
		}

		public void toggleItem(int position) {
			SheetRuleItem item = items.get(position);
			// Like selectAll and clearSelection, this does not call notifyDataSetChanged, so the
			// caller must do so to redraw the boxes.
			item.setChecked(!item.isChecked());
		}

		public void selectAll() {
			// If every item is checked, all are unchecked; otherwise all are checked. For example,
			// with 2 of 3 checked, all 3 become checked. An empty list counts as all checked and
			// stays empty.
			boolean all = getCheckedCount() == items.size();
			for (SheetRuleItem item : items)
				item.setChecked(!all);
		}

		public void clearSelection() {
			for (SheetRuleItem item : items)
				item.setChecked(false);
			checkedPosition = -1;
		}

		public int getCheckedPosition() {
			return checkedPosition;
		}

		public void setCheckedPosition(int position) {
			checkedPosition = position;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public SheetRuleItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their old state, so the box's visibility and check and the
			// activated flag are set again on every call.
			View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
			SheetRuleItem item = items.get(position);
			((TextView) row.findViewById(R.id.tv_rule_scope)).setText(item.scope);
			CheckBox check = (CheckBox) row.findViewById(R.id.cb_rule_check);
			check.setVisibility(listMode == 2 ? View.VISIBLE : View.GONE);
			check.setChecked(item.isChecked());
			row.setActivated(position == checkedPosition);
			return row;
		}
	}

	/** In manage mode (2) the row whose handle was taken (setMove) is moved to where it is dropped. */
	public static class SheetRuleManageDragNDropListView extends ListView {

		public interface DragDropListener {
			void onDragEnter(View view, int dragPosition);
			void onDragStart(int pressedPosition);
			void onItemMoved(int from, int to);
			void onDragEnd(View itemView);
		}

		private DragDropListener listener;
		private int mode = 1;
		/**
		 * INVALID_POSITION means no drag: setMove starts one, and setListManagerMode, the end of a
		 * touch and a cancel all clear it.
		 */
		private int dragFrom = INVALID_POSITION;

		public SheetRuleManageDragNDropListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void setSheetRuleDragNDropListener(DragDropListener listener) {
			this.listener = listener;
		}

		public void setListManagerMode(int mode) {
			this.mode = mode;
			dragFrom = INVALID_POSITION;
		}

		public void setMove(int position) {
			dragFrom = position;
			if (listener != null)
				listener.onDragStart(position);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Without an active drag in manage mode, the normal ListView scrolling and clicks
			// apply.
			if (mode != 2 || dragFrom == INVALID_POSITION || listener == null)
				return super.onTouchEvent(ev);
			int at = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Null when the pointer is over no row, so onDragEnd can receive null.
			View atView = at == INVALID_POSITION ? null : getChildAt(at - getFirstVisiblePosition());
			// ACTION_DOWN and other actions change nothing here, but the event is still consumed.
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (at != INVALID_POSITION)
					listener.onDragEnter(atView, at);
				break;
			case MotionEvent.ACTION_UP:
				// Dropping outside the rows or back on the starting row moves nothing; the drag
				// still ends below.
				if (at != INVALID_POSITION && at != dragFrom)
					listener.onItemMoved(dragFrom, at);
				// fall through
			case MotionEvent.ACTION_CANCEL:
				dragFrom = INVALID_POSITION;
				listener.onDragEnd(atView);
				break;
			}
			return true;
		}
	}
}
