/*
 * Host logging sink for screens, events, actions, errors and timings, each given as a pair of
 * strings.
 */
package com.privenex.sdk;

public interface MetadataWriter {
    void logScreen(String screenName, String extra);
    void logEvent(String eventKey, String eventValue);
    void logAction(String actionName, String detail);
    void logError(String errorCode, String errorMessage);
    void logTiming(String eventName, String elapsedMs);
}
