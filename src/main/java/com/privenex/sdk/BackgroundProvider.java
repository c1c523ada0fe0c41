package com.privenex.sdk;

/**
 * The container's background for the office's screens.
 */
public interface BackgroundProvider {

    int getBackgroundResource();
}
