/*
 * Holds integer menu resource ids; the text editor inflates menu_text_file_editor from here.
 */
package com.dalvavio.fileviewer;

/**
 * Basic menu ids collection
 */
public final class MenuIds {
    public static final int help_menu = 0x7f0d0000;
    public static final int menu_html_file_viewer = 0x7f0d0009;
    public static final int menu_image_file_viewer = 0x7f0d000a;
    public static final int menu_text_file_editor = 0x7f0d0016;
    public static final int menu_webview = 0x7f0d0017;
}
