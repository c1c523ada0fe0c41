/*
 * Receives document events by id and type, by type alone, or as EventData.
 */
package com.privenex.sdk;

public interface DocumentEventListener {
    void onParamEvent(String docId, String eventType);
    void onSimpleEvent(String eventType);
    void onDataEvent(EventData data);

    interface EventData{
    }
}
