package com.privenex.sdk;

/**
 * The container's view of the office's UI state.
 */
public interface UiStateCallback {
}
