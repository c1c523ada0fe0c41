package com.privenex.document.viewer;

/**
 * The read-only viewer as the container hosts it for image files.
 */
public class SecImageViewerFragment extends SecViewerFragment {
}
