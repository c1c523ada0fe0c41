package com.privenex.document.viewer;

/**
 * The read-only viewer as the container hosts it.
 */
public class SecViewerFragment extends ViewerFragment {
}
