package com.privenex.sdk;

/**
 * The container's document callback: told when the document storage becomes available again
 * and when it is lost.
 */
public interface AppIdentity {
    void onAvailable();
    void onUnavailable();
}
