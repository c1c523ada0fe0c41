/*
 * Callback invoked on a toggle, passing the boolean encryption state.
 */
package com.dalvavio.smenc.ui;

public interface ToggleListener {

    void onToggle(boolean encryption);
}
