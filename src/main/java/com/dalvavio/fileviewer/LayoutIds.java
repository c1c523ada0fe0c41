package com.dalvavio.fileviewer;

/**
 * Layout resource IDs of the file viewers.
 */
public final class LayoutIds {
    public static final int activity_html_viewer = R.layout.activity_html_viewer;
    public static final int activity_image_viewer = R.layout.activity_image_viewer;
    public static final int activity_text_viewer = R.layout.activity_text_viewer;
}
