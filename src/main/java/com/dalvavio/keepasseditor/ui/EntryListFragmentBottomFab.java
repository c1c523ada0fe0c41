/*
 * Same list fragment, inflating fragment_entrylist_bottom_fab through its getLayoutId override.
 */
package com.dalvavio.keepasseditor.ui;

import com.dalvavio.keepasseditor.LayoutResources;

public class EntryListFragmentBottomFab extends EntryListFragment {
    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_entrylist_bottom_fab;
    }
}
