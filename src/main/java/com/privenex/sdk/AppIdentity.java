package com.privenex.sdk;

/**
 * The container's document callback.
 */
public interface AppIdentity {
}
