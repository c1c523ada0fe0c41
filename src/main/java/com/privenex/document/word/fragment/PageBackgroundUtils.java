package com.privenex.document.word.fragment;

/**
 * Helpers of the page background pages.
 */
final class PageBackgroundUtils {

    private PageBackgroundUtils() {
    }

    /**
     * Called after a page has set its labels. The labels are set straight on the views and
     * nothing else holds them, so there is nothing more to bring up to date.
     */
    static void refresh() {
    }
}
