/*
 * A lazily created singleton that relays the office SDK's save callback to every registered
 * FileSaveListener. Each listener receives the saved path, and PolarisOfficeActivity.isNewDocument
 * is passed as the save-as value.
 */
package com.dalvavio.smenc.ui.polarisoffice;

import com.privenex.sdk.SettingChangeListener;
import com.dalvavio.smenc.ui.PolarisOfficeActivity;

import java.util.ArrayList;
import java.util.List;

public class PolarisEventDispatcher implements SettingChangeListener {

    private static PolarisEventDispatcher instance;
    private List<FileSaveListener> listeners;

    private PolarisEventDispatcher() {
        listeners = new ArrayList<>();
    }

    public static PolarisEventDispatcher getInstance() {
        if (instance == null) {
            instance = new PolarisEventDispatcher();
        }
        return instance;
    }

    @Override
    public void onSettingChanged(String path, boolean isSaveAs) {
        // The isSaveAs argument is not passed on; listeners get
        // PolarisOfficeActivity.isNewDocument instead.
        notifyListeners(path, PolarisOfficeActivity.isNewDocument);
    }

    public void addListener(FileSaveListener listener) {
        // Duplicate registrations are dropped, so each listener is called once per save.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyListeners(String path, boolean saveAs) {
        // The loop walks the live list, so listeners must not add or remove listeners from inside
        // onFileSaved.
        for (FileSaveListener listener : listeners) {
            listener.onFileSaved(path, saveAs);
        }
    }

    public void removeListener(FileSaveListener listener) {
        listeners.remove(listener);
    }

    public interface FileSaveListener {
        void onFileSaved(String path, boolean saveAs);
    }
}
