package com.privenex.sdk;

/**
 * The container's listener of office menu events.
 */
public interface SdkEventListener {
}
