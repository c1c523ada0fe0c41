package com.dalvavio.smenc.securebrowser;

/**
 * Dimension resource IDs of the secure browser.
 */
public final class DimenRes {
    public static final int badge_text_size = R.dimen.badge_text_size;
    public static final int badge_text_size_small = R.dimen.badge_text_size_small;
}
