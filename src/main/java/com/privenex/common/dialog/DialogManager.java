/*
 * Keeps a list of listeners with no duplicates and passes each configuration change to all of
 * them, in the order they were added.
 */
package com.privenex.common.dialog;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes a screen's configuration changes on to the dialogs it shows.
 */
public class DialogManager {

    private final List<ConfigChangeListener> listeners = new ArrayList<>();

    public void addConfigChangeListener(ConfigChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeConfigChangeListener(ConfigChangeListener listener) {
        listeners.remove(listener);
    }

    public void onConfigurationChanged(Configuration config) {
        // Loops over a copy, so a listener may add or remove listeners during its callback without
        // a ConcurrentModificationException.
        for (ConfigChangeListener l : new ArrayList<>(listeners)) l.onConfigurationChanged(config);
    }
}
