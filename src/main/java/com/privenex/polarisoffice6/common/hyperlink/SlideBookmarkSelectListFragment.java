/*
 * Shows the slide link positions from a string-array resource as a single-choice list and reports
 * the chosen index. On phones it runs inside an activity, where onStart loads the list, reads the
 * starting position from the activity's Intent and shows an action bar. Elsewhere the host must
 * call setResultIntent and setRequestCode, then call loadSlides once the view exists, because
 * loadSlides reads resultIntent and setupList looks the list up in getView(). onAction returns the
 * choice as the activity result on phones. Otherwise it calls onActivityResult on the
 * insert-hyperlink fragment or, if that fragment is absent, the activity's onActivityResult2.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.ui.ToolbarActivity;
import app.core.util.DisplayUtil;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import app.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideBookmarkSelectListFragment extends BaseFragment implements ActionBarView.ActionBarListener {

    /**
     * Kept per instance: the view of the last creation, returned again when a new inflation fails.
     */
    private View cachedView;
    protected ActionBarManager actionBar;
    protected Intent resultIntent = null;
    private int requestCode;
    private List<String> slideLabels;
    private int selectedSlide;
    private AlertDialog dialog;

    // fragment의 layout을 실제로 만드는 부분
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Detach the view kept from a previous creation before inflating again
        View curView = cachedView;
        if (curView != null) {
            // A view still attached to an earlier container cannot be added to another one.
            // Removing it first lets it be reused as the fallback below.
            ViewGroup parent = (ViewGroup) curView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
        }
        try {
            cachedView = inflater.inflate(LayoutIds.hyperlink_select_bookmark_fragment, container, false);
        } catch (InflateException e) {
            // inflation failed: the previously kept view is returned
        }
        // If the very first inflation fails, this returns null.
        return cachedView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(true == DisplayUtil.isPhone(getActivity())) {
            loadSlides();
        }
    }

    /**
     * On non-phones resultIntent must be set before this runs, or the getIntExtra call throws
     * NullPointerException. A missing extra defaults to position 0.
     */
    public void loadSlides() {
        if(true == DisplayUtil.isPhone(getActivity())) {
            selectedSlide = getActivity().getIntent().getIntExtra("bookmark_tab_content_int_selected_slide_position", 0);
        } else {
            selectedSlide = resultIntent.getIntExtra("bookmark_tab_content_int_selected_slide_position", 0);
        }

        if(true == DisplayUtil.isPhone(getActivity())) {
            actionBar = new DocumentActionBar3(getActivity(), this, ActionBarDefine.ActionBarType.SLIDE_BOOKMARK_SELECT_LIST, GUIStyleInfo.StyleType.eSlide);
            actionBar.show();
        }
        String[] slideLabelArray = getResources().getStringArray(ArrayIds.slide_link_position_list);
        slideLabels = new ArrayList<>(Arrays.asList(slideLabelArray));
        setupList();
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void setResultIntent(Intent result) {
        this.resultIntent = result;
    }

    public void setRequestCode(int code) {
        this.requestCode = code;
    }

    /**
     * Every action id returns the current selection, which is the starting position if no row was
     * clicked.
     */
    @Override
    public void onAction(int id) {
        Intent intent = new Intent();
        intent.putExtra("bookmark_select_list_int_selected_position", selectedSlide);

        if(true == DisplayUtil.isPhone(getActivity())) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            InsertHyperlinkFragment insertHyperlinkFragment = (InsertHyperlinkFragment) getActivity().getFragmentManager().findFragmentById(IdRes.insert_hyperlink_fragment);
            if (insertHyperlinkFragment != null) {
                insertHyperlinkFragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, intent);
            } else {
                ((ToolbarActivity)getActivity()).onActivityResult2(getRequestCode(), Activity.RESULT_OK, intent);
            }
        }
    }

    /**
     * String List로부터 view를 만들어냄
     */
    private void setupList() {
        // The style is set before the adapter is attached, so rows are inflated with the slide
        // radio drawable.
        final SingleChoiceAdapter adapter = new SingleChoiceAdapter(getActivity(), IdRes.text_view, slideLabels);
        adapter.setStyleType(GUIStyleInfo.StyleType.eSlide);
        adapter.setSelectedPosition(selectedSlide);
        ListView listView = (ListView)getView().findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setDivider(null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSlide = position;
                adapter.setSelectedPosition(position);
                // The redraw is posted so it runs after the current click handling ends. It
                // refreshes all visible rows so only the new position shows as selected.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Returns 0 unless setRequestCode was called.
     */
    public int getRequestCode() {
        return requestCode;
    }
}
