/*
 * Declares what an editing screen's host provides: event bus, encoding list, page index, screen
 * size, edit and read-only state, and UI toggles. DocumentActivityBase implements all of it except
 * getEventBus.
 */
package com.privenex.document.edit;

import com.privenex.common.event.EventHub;

import java.util.ArrayList;

public interface DocumentHost {
    EventHub getEventBus();

    ArrayList<String> getEncodingList();

    int getPageIndex();

    int[] getScreenSize();

    int getViewType();

    boolean isModified();

    boolean isReadOnly();

    boolean isSaveEnabled();

    void setEditStatus(int status);

    void setFontScale(int fontScale);

    void setNavigationEnabled(boolean enabled);

    void showNotSupported();
}
