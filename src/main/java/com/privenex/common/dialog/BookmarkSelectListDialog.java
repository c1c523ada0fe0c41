package com.privenex.common.dialog;

import com.privenex.polarisoffice6.common.hyperlink.CommonBookmarkSelectListActivity;

/** The tablet form of the bookmark target list. */
public class BookmarkSelectListDialog extends CommonBookmarkSelectListActivity {
}
