package com.dalvavio.smenc.securebrowser;

/**
 * Color resource IDs of the secure browser.
 */
public final class ColorRes {
    public static final int dalvavioAccent = R.color.dalvavioAccent;
}
