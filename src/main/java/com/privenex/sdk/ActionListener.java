/*
 * Callback with one no-argument notice that an action has finished.
 */
package com.privenex.sdk;

public interface ActionListener {
    void onComplete();
}
