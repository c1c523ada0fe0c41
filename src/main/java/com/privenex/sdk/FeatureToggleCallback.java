package com.privenex.sdk;

/**
 * Told the current page and the page count whenever the view moves to another page.
 */
public interface FeatureToggleCallback {

    void onPageUpdated(int currentPage, int totalPages);
}
