/*
 * Shows and edits track-changes display settings: a review mode, two markup check boxes and a list
 * of reviewers to show. On create it reads the current mode and markup flags from TraceAPI and
 * builds the reviewer list, whose row 0 is an "all reviewers" entry and whose later rows are
 * reviewers from the engine. When the action bar fires, the mode and flags go back to the caller
 * as intent extras, while the reviewer choice is written straight to TraceAPI. reviewerNames and
 * reviewerChecked are parallel lists indexed by list position.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.engine.api.trace.TraceAPI.TRACE_MODE;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import app.ui.ToolbarActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TraceSettingsActivity extends ToolbarActivity implements ActionBarView.ActionBarListener {
    private RadioGroup reviewModeGroup;
    private TextView reviewTitle;
    private RadioButton simpleShowRadio;
    private RadioButton allShowRadio;
    private RadioButton allNotShowRadio;
    private RadioButton originalShowRadio;
    private TextView changesTitle;
    private CheckedTextView memoCheck;
    private CheckedTextView addDeleteCheck;
    private TextView reviewerTitle;
    private ListView reviewerList;

    /**
     * Kept the same length as reviewerChecked; index 0 holds the localized "all reviewers" label.
     */
    private List<String> reviewerNames = Collections.synchronizedList(new ArrayList<String>());
    private List<Boolean> reviewerChecked = Collections.synchronizedList(new ArrayList<Boolean>());
    ReviewerAdapter reviewerAdapter;
    /**
     * The engine's reviewer count; the loops treat positions 1 through reviewerCount as reviewers.
     */
    private int reviewerCount;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.trace_settings);
        actionBarHelper = new DocumentActionBar3(this, this, ActionBarType.TRACE_SETTINGS);
        actionBarHelper.showBar();
        initViews();
        loadTraceSettings();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Maps the checked radio to the int sent as REVIEW_MODE: simple 0, no markup 1, all markup 2,
     * and anything else, original included, 3.
     */
    private int getReviewMode () {
        int reviewModeId = reviewModeGroup.getCheckedRadioButtonId();
        
        int reviewMode = 0;
        
        if (reviewModeId == IdRes.simple_show)
            reviewMode = 0;
        else if (reviewModeId == IdRes.all_show)
            reviewMode = 2;
        else if (reviewModeId == IdRes.all_not_show)
            reviewMode = 1;
        else
            reviewMode = 3;
        
        return reviewMode;
    }
    private void initViews() {
        reviewModeGroup = (RadioGroup) findViewById(IdRes.for_review_group);
        reviewTitle = (TextView) findViewById(IdRes.title_for_review);
        simpleShowRadio = (RadioButton) findViewById(IdRes.simple_show);
        allShowRadio = (RadioButton) findViewById(IdRes.all_show);
        allNotShowRadio = (RadioButton) findViewById(IdRes.all_not_show);
        originalShowRadio = (RadioButton) findViewById(IdRes.original_show);
        changesTitle = (TextView) findViewById(IdRes.title_changes_content_show);
        memoCheck = (CheckedTextView) findViewById(IdRes.memo);
        addDeleteCheck = (CheckedTextView) findViewById(IdRes.add_and_delete);
        reviewerTitle = (TextView) findViewById(IdRes.title_display_reviewer);
        reviewerList = (ListView) findViewById(IdRes.list_reviewer);
                
        reviewerCount = TraceAPI.getInstance().getReviewerNameCount();
        // One WORD_REVIEWER_INFO object is cleared and then filled by each getReviewerInfo call,
        // so its fields are copied into the lists before the next index is read.
        EV.WORD_REVIEWER_INFO reviewerInfo = EvInterface.getInterface().EV().getWordReviewerInfo();
        reviewerInfo.clear();
        // Row 0 is added before the reviewers, so list position i greater than 0 is reviewer i -
        // 1; its checked value is recomputed once the reviewers are loaded.
        reviewerNames.add(getResources().getString(StringIds.word_trace_settings_all_reviewer));
        reviewerChecked.add(true);
        
        if (reviewerCount > 0) {
            for (int i = 0; i < reviewerCount; i++) {
                // An index whose getReviewerInfo returns false adds no row.
                if (TraceAPI.getInstance().getReviewerInfo(i, reviewerInfo)) {
                    reviewerNames.add(reviewerInfo.szReviewerName);
                    reviewerChecked.add(reviewerInfo.bShow);
                }
            }
        } // END-if
        
        // ListView Scroll이 없기때문에 Height를 유동적으로 변경
        reviewerChecked.set(0, isAllReviewersChecked());
        // The adapter must be set before fitListViewHeight runs, because that method reads it back
        // from the list.
        reviewerAdapter = new ReviewerAdapter();
        // A zero divider height makes the divider term in fitListViewHeight add nothing.
        reviewerList.setDividerHeight(0);
        reviewerList.setAdapter(reviewerAdapter);
        fitListViewHeight(reviewerList);
    }
    
    /**
     * Runs after initViews, since applyTraceMode and the check boxes use the views found there.
     */
    private void loadTraceSettings() {
        TRACE_MODE traceMode = TraceAPI.getInstance().getTraceMode();
        applyTraceMode(traceMode);

        boolean isMemo = TraceAPI.getInstance().isDeleteMarkupVisible();
        memoCheck.setChecked(isMemo);

        boolean isInsert = TraceAPI.getInstance().isInsertMarkupVisible();
        addDeleteCheck.setChecked(isInsert);

    }

    /**
     * Returns true when there are no reviewers; otherwise it returns true only if positions 1
     * through reviewerCount are all checked, stopping at the first unchecked one. Example:
     * reviewers checked [true, false] stop at position 2 and give false.
     */
    private boolean isAllReviewersChecked() {
        if (reviewerCount == 0) {
            return true;
        }

        boolean isAllReviewersChecked = false;
        for (int i = 1; i <= reviewerCount; i++) {
            if (reviewerChecked.get(i)) {
                isAllReviewersChecked = true;
            } else {
                isAllReviewersChecked = false;
                break;
            }
        }
        
        return isAllReviewersChecked;
    }
    
    /**
     * Sets row 0 as well as every reviewer row, then redraws the list if the adapter exists; the
     * null check covers calls made before initViews creates it.
     */
    private void setAllReviewers(boolean isChecked) {
        for (int i = 0; i <= reviewerCount; i++) {
            reviewerChecked.set(i, isChecked);
        }

        if (reviewerAdapter != null) {
            reviewerAdapter.notifyDataSetChanged();
        }
    }
    
    private void applyTraceMode(TRACE_MODE mode) {
        // The value -1 remains only for a mode with no case here, and check(-1) clears the group's
        // selection.
        int id = -1;

        switch (mode) {
            case SIMPLE_MARKUP:
                id = IdRes.simple_show;
                break;

            case ALL_MARKUP:
                id = IdRes.all_show;
                break;

            case NO_MARKUP:
                id = IdRes.all_not_show;
                break;

            case SOURCE:
                id = IdRes.original_show;
                break;
        }

        reviewModeGroup.check(id);
    }

    /**
     * Reapplies every label from string resources and swaps the row 0 label for a freshly loaded
     * one, so the list follows the current language.
     */
    @Override
    protected void onPageChanged(int pageIndex) {
        super.onPageChanged(pageIndex);
        reviewTitle.setText(StringIds.word_trace_settings_title_for_review);
        simpleShowRadio.setText(StringIds.word_trace_settings_simple_show);
        allShowRadio.setText(StringIds.word_trace_settings_all_show);
        allNotShowRadio.setText(StringIds.word_trace_settings_all_not_show);
        originalShowRadio.setText(StringIds.dm_send_email_original);
        changesTitle.setText(StringIds.word_trace_settings_title_changes_content_show);
        memoCheck.setText(StringIds.dm_memo);
        addDeleteCheck.setText(StringIds.word_trace_settings_add_and_delete);
        reviewerTitle.setText(StringIds.word_trace_settings_display_reviewer);
        // Removing and then inserting at 0 keeps reviewerNames the same length as reviewerChecked.
        reviewerNames.remove(0);
        reviewerNames.add(0, getResources().getString(StringIds.word_trace_settings_all_reviewer));
        reviewerAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onAction(int actionId) {
        Intent data = new Intent();
        data.putExtra("REVIEW_MODE", getReviewMode());
        data.putExtra("MEMO_SHOW", memoCheck.isChecked());
        data.putExtra("INSERT_AND_DELETE", addDeleteCheck.isChecked());
        setResult(Activity.RESULT_OK, data);
        // The extras reach the caller through the result, but the reviewer choice goes to TraceAPI
        // here, before finish.
        saveReviewerSelection();
        finish();
    }
    
    // Sizes the list to the summed height of all its items
    private void fitListViewHeight(ListView listView) {
        int totalHeight = 0;
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; for 3 rows of 48 px with a divider of 0, the
        // height is 144 + 0 * 2 = 144.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    
    /**
     * Sends the engine the zero-based indices of the checked reviewers; when there are no
     * reviewers, nothing is sent.
     */
    public void saveReviewerSelection() {
        if (reviewerCount < 1) {
            return;
        }

        int checkedCount = 0;
        // The first pass sizes the array and the second fills it, turning list position i into
        // reviewer index i - 1. Example: positions 1 and 3 checked give {0, 2}.
        for (int i = 1; i <= reviewerCount; i++) {
            if (reviewerChecked.get(i)) {
                checkedCount++;
            }
        }

        int[] p = new int[checkedCount];
        checkedCount = 0;
        for (int i = 1; i <= reviewerCount; i++) {
            if (reviewerChecked.get(i)) {
                p[checkedCount++] = i - 1;
            }
        }

        TraceAPI.getInstance().setReviewerVisible(p, p.length);
    }

    
    private class ReviewerHolder {
        CheckedTextView checkBox;
    }

    /**
     * Binds each row to one CheckedTextView whose text and state come from the parallel lists at
     * the same position.
     */
    private class ReviewerAdapter extends BaseAdapter {

        /**
         * Shared by every getView call; it only holds the holder of the row being bound.
         */
        ReviewerHolder holder = null;
        private LayoutInflater inflater;

        public ReviewerAdapter() {
            inflater = LayoutInflater.from(TraceSettingsActivity.this);
        }

        @Override
        public int getCount() {
            return reviewerNames.size();
        }

        @Override
        public Object getItem(int position) {
            if (reviewerNames.size() == 0) {
                return null;
            } else {
                return reviewerNames.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New rows are inflated and their holder is stored as the tag; recycled rows reuse the
            // holder from the tag.
            if (convertView == null) {
                holder = new ReviewerHolder();

                convertView = inflater.inflate(LayoutIds.trace_settings_reviewer_listitem, null);
                holder.checkBox = (CheckedTextView) convertView.findViewById(IdRes.checked_reviewer_listitem);
                convertView.setTag(holder);
            } else {
                holder = (ReviewerHolder) convertView.getTag();
            }

            holder.checkBox.setChecked(reviewerChecked.get(position));
            holder.checkBox.setText(reviewerNames.get(position));
            // A new listener is set on each bind so that it captures the position this view now
            // shows.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckedTextView c = (CheckedTextView) v;
                    c.toggle();
                    reviewerChecked.set(position, c.isChecked());

                    // Row 0 copies its new state to every row, and setAllReviewers redraws the
                    // list.
                    if (position == 0) {
                        boolean isAllChecked = c.isChecked();

                        if (isAllChecked) {
                            setAllReviewers(true);
                        } else {
                            setAllReviewers(false);
                        }
                    } else {
                        // Any other row recomputes row 0 from all the rows after it: row 0 is
                        // checked only when none of them is unchecked, so unchecking one reviewer
                        // also unchecks "all reviewers".
                        boolean isAllReviewersChecked = true;
                        for (int i = 1; i < reviewerChecked.size(); i++) {
                            if (!reviewerChecked.get(i)) {
                                isAllReviewersChecked = false;
                                break;
                            }
                        }
                        
                        if (isAllReviewersChecked) {
                            reviewerChecked.set(0, true);
                        } else {
                            reviewerChecked.set(0, false);
                        }
                        
                        reviewerAdapter.notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

    }

}
