/*
 * Host callback that is handed a path string when notified.
 */
package com.privenex.sdk;

public interface PathListener {
    void notifyPath(String path);
}
