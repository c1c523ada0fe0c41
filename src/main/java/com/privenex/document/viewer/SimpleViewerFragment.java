package com.privenex.document.viewer;

/**
 * The plain read-only viewer: the viewer fragment with the simple viewer action bar.
 */
public class SimpleViewerFragment extends ViewerFragment {
}
