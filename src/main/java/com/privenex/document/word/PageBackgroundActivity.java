/*
 * Builds the screen in code: an action bar container, a radio tab row and a content frame. Three
 * page fragments are registered with a FragmentSwitcher under the TAGS names. TAGS and LABELS are
 * parallel arrays matched by index, and each tab carries its TAGS entry, so checking a tab selects
 * its page. onAction looks the pages up by the same tags and returns RESULT_OK.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.word.fragment.PageBackgroundColorFragment;
import com.privenex.document.word.fragment.PageOutlinePageFragment;
import com.privenex.document.word.fragment.PageOutlineParagraphFragment;
import com.privenex.document.word.trace.FragmentSwitcher;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;

import app.ui.ToolbarActivity;

/**
 * Page background screen: a color, gradient or picture page, and the page and paragraph outline
 * pages. The action applies every page that was opened, then closes the screen.
 */
public class PageBackgroundActivity extends ToolbarActivity implements ActionBarView.ActionBarListener {

    /** A page of this screen that sends its settings to the engine. */
    public interface PageBackgroundListener {
        /**
         * Called by onAction for each page it finds, before the screen finishes.
         */
        void applyPageBackground();
    }

    private static final String[] TAGS = {"color", "outline_page", "outline_paragraph"};
    private static final int[] LABELS = {StringIds.dm_color, StringIds.dm_border, StringIds.dm_paragraph};

    private FragmentSwitcher fragmentSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The action bar puts its title and done button here.
        LinearLayout barContainer = new LinearLayout(this);
        barContainer.setId(IdRes.actiontitlebar_layout);
        root.addView(barContainer);
        RadioGroup tabs = new RadioGroup(this);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(tabs);
        FrameLayout content = new FrameLayout(this);
        // A generated unique id lets FragmentSwitcher place pages in this frame by id.
        content.setId(View.generateViewId());
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // The pages read the document type from their arguments.
        Bundle args = new Bundle();
        // Missing extras default to 0, and all three pages get this same Bundle.
        args.putInt("docType", getIntent().getIntExtra("docType", 0));
        args.putInt("docExtType", getIntent().getIntExtra("docExtType", 0));
        fragmentSwitcher = new FragmentSwitcher(this, content.getId());
        fragmentSwitcher.addFragment(TAGS[0], PageBackgroundColorFragment.class, args);
        fragmentSwitcher.addFragment(TAGS[1], PageOutlinePageFragment.class, args);
        fragmentSwitcher.addFragment(TAGS[2], PageOutlineParagraphFragment.class, args);

        for (int i = 0; i < TAGS.length; i++) {
            RadioButton tab = new RadioButton(this);
            // RadioGroup tracks the checked button by id, so each tab needs a unique one for
            // check() and the callback.
            tab.setId(View.generateViewId());
            tab.setText(LABELS[i]);
            // The tag is read back in the listener to pick the page.
            tab.setTag(TAGS[i]);
            tabs.addView(tab);
        }
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the tab's generated id, and that tab's tag is the fragment name.
                fragmentSwitcher.showFragment((String) group.findViewById(checkedId).getTag());
            }
        });

        actionBarHelper = new DocumentActionBar3(this, this, ActionBarType.PAGE_USER_WATERMARK);
        actionBarHelper.showBar();
        // Checked last, after the listener is set, so the callback fires and the color page shows
        // first.
        tabs.check(tabs.getChildAt(0).getId());
    }

    @Override
    public void onAction(int actionId) {
        for (String tag : TAGS) {
            Fragment page = getFragmentManager().findFragmentByTag(tag);
            // instanceof is false for null, so a tag with no fragment is skipped.
            if (page instanceof PageBackgroundListener)
                ((PageBackgroundListener) page).applyPageBackground();
        }
        // Set before finish() so the caller receives OK, with no data.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
