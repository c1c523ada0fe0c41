package com.dalvavio.smenc.utils;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.view.ActionMode;

import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.ui.adapter.SectionFileListAdapter;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Multi-selection on a ListView works like this: a long click starts the mode, clicks toggle
 * checks, and unchecking the last item ends the mode.
 */
public class MultiChoiceHelper {

  public static MultiChoiceListener newMultiChoiceListener(ListView listView, AppCompatActivity activity, MultiChoiceCallback callback)
  {
    return MultiChoiceListener.create(listView, activity, callback);
  }

  public interface MultiChoiceCallback extends ActionMode.Callback {
    void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
  }

  public static class MultiChoiceListener implements ActionMode.Callback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ListView listView = null;
    private AppCompatActivity activity = null;
    private MultiChoiceCallback callback = null;
    private ActionMode actionMode;
    private AdapterView.OnItemClickListener savedItemClickListener;
    /**
     * Position/id pairs that are checked when the mode starts in onCreateActionMode. They come from a long click or
     * from restored ids.
     */
    private HashSet<Pair<Integer, Long>> pendingItems;
    /**
     * Set only by restoreCheckedIds, and cleared once at least one id matches an adapter item.
     */
    private HashSet<Long> pendingIds; // only available at start up

    private Handler handler = new Handler();

    public static MultiChoiceListener create(ListView listView, AppCompatActivity activity, MultiChoiceCallback callback)
    {
      MultiChoiceListener multiChoiceListener = new MultiChoiceListener();
      multiChoiceListener.listView = listView;
      multiChoiceListener.activity = activity;
      multiChoiceListener.callback = callback;

      // start multi select mode with long click
      listView.setOnItemLongClickListener(multiChoiceListener);
      return multiChoiceListener;
    }

    private MultiChoiceListener()
    {

    }

    private Runnable clearChoiceRunnable = new Runnable() {
      @Override
      public void run() {
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
      }
    };

    private String getStateKey()
    {
      // The list view id is part of the key so several lists can save into one bundle. This only
      // works if the list has a stable id.
      return MultiChoiceHelper.class.getSimpleName()+"_"+listView.getId();
    }

    private boolean isUpDirectoryItem(AdapterView<?> parent, int position) {

      boolean result = false;
      // The adapter must be a SectionFileListAdapter; any other adapter throws ClassCastException
      // here.
      Object o = ((SectionFileListAdapter) parent.getAdapter()).getItem(position);
      if (o instanceof FileInfo) {
        FileInfo fileInfo = (FileInfo)o;
        result = fileInfo.getFileType() == FileType.FILETYPE_UP_DIR;
      }

      return result;
    }

    private void restoreCheckedIds(Bundle savedInstanceState) {

      pendingIds = null;

      if (savedInstanceState != null) {
        long[] ids = savedInstanceState.getLongArray(getStateKey());

        // A missing or empty array leaves pendingIds null, so nothing is restored.
        if (ids != null && ids.length > 0) {
          pendingIds = new HashSet<>();
          for (long id : ids) {
            pendingIds.add(id);
          }
        }
      }
    }

    // call only when ListView supports Ids
    public boolean saveCheckedIds(Bundle outState)
    {
      // if is in action mode
      if (actionMode != null && listView.getAdapter().hasStableIds()) {

        // Ids are saved only while a mode is active and the adapter has stable ids. Otherwise
        // nothing is written and false is returned.
        long[] ids = listView.getCheckedItemIds();
        outState.putLongArray(getStateKey(), ids);
        return true;
      }

      return false;
    }

    public void restorePendingSelection() {

      // Without an adapter, or with no matching id, pendingIds is kept, so this can be called
      // again once data is loaded.
      if (pendingIds != null && listView.getAdapter() != null) {

        Adapter adapter = listView.getAdapter();
        boolean hasSelection = false;

        // Iterate from end of list.
        for(int position = adapter.getCount() - 1; position >= 0; position--){
          if( pendingIds.contains(adapter.getItemId(position)) ){
            if (pendingItems == null) {
              pendingItems = new HashSet<>();
            }

            pendingItems.add(new Pair<Integer, Long>(position, adapter.getItemId(position)));
            hasSelection = true;
          }
        }

        // start action mode
        if (hasSelection) {
          // Clearing pendingIds first keeps a later call from starting the mode a second time.
          pendingIds = null;
          actionMode = activity.startSupportActionMode(this);
        }
      }
    }

    public void restoreState(Bundle savedInstanceState)
    {
      restoreCheckedIds(savedInstanceState);
      restorePendingSelection();
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {

      // give listener a chance to unload
      callback.onDestroyActionMode(actionMode);

      // The callback runs first, then the click listener saved in onCreateActionMode is put back and checking is
      // turned off.
      listView.setOnItemClickListener(savedItemClickListener);

      listView.setChoiceMode(ListView.CHOICE_MODE_NONE);

      // save position
      int pos = listView.getFirstVisiblePosition();
      View view = listView.getChildAt(0);
      // The scroll position is saved before setAdapter, which resets the list. An empty list uses
      // an offset of 0.
      int top = view != null ? view.getTop() : 0;

      // reset the adapter to redraw the list
      listView.setAdapter(listView.getAdapter());

      // restore position
      listView.setSelectionFromTop(pos, top);

      this.actionMode = null;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

      // give listener a chance to load and disallow event
      if (!callback.onCreateActionMode(actionMode, menu))
        return false;

      this.actionMode = actionMode;

      // Saved so that onDestroyActionMode can restore the original click listener.
      savedItemClickListener = listView.getOnItemClickListener();

      // enable checking with click
      listView.setOnItemClickListener(this);
      listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

      // apply pre-selections from long click or from saved state during restore
      handler.removeCallbacks(clearChoiceRunnable);
      // pendingItems is not cleared after it is applied. A later start reapplies it unless a long
      // click has replaced it.
      Iterator<Pair<Integer, Long>> iterator = pendingItems != null ? pendingItems.iterator() : null;
      if (iterator != null) {
        while (iterator.hasNext()) {
          Pair<Integer, Long> entry = iterator.next();
          listView.setItemChecked(entry.first, true);
          callback.onItemCheckedStateChanged(this.actionMode, entry.first, entry.second, true);
        }
      }

      return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
      return callback.onActionItemClicked(actionMode, menuItem);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {

      if (callback.onPrepareActionMode(actionMode, menu)) {
        // The mode is recorded only when the callback accepts.
        this.actionMode = actionMode;
        return true;
      }
      return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      // query if item is checked
      boolean isChecked = listView.isItemChecked(position);

      // give callback a chance to handle this event
      callback.onItemCheckedStateChanged(actionMode, position, id, isChecked);

      // check for any selected item
      int selected = 0;
      // ListView has already toggled the check before this runs, and the array can keep false
      // entries for unchecked positions, so only true values are counted.
      SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
      if (checkedItemPositions != null) {
        for (int i = 0; i < checkedItemPositions.size(); i++) {
          selected += (checkedItemPositions.valueAt(i)) ? 1 : 0;
        }
      }

      // exit mode if last item is unchecked
      if (selected <= 0 && actionMode != null) {
        actionMode.finish();
      }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

      // if is in action mode
      if (actionMode != null)
        return false;

      // the up directory item is not selectable
      if (isUpDirectoryItem(parent, position)) {
        return false;
      }

      // start action mode and preselect current item
      pendingItems = new HashSet<>();
      // Only the pressed item is preselected, and any older pending items are dropped.
      pendingItems.add(new Pair<Integer, Long>(position, id));

      actionMode = activity.startSupportActionMode(this);

      return true;
    }

    public ActionMode getActionMode() {
      return actionMode;
    }

  }

}
