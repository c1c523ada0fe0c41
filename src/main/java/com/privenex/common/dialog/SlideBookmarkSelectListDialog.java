package com.privenex.common.dialog;

import com.privenex.polarisoffice6.common.hyperlink.SlideBookmarkSelectListActiity;

/** The tablet form of the slide link position list. */
public class SlideBookmarkSelectListDialog extends SlideBookmarkSelectListActiity {
}
