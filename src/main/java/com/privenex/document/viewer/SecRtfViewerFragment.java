package com.privenex.document.viewer;

/**
 * The read-only viewer as the container hosts it for RTF files.
 */
public class SecRtfViewerFragment extends SecViewerFragment {
}
