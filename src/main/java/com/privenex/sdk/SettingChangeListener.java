/*
 * Host callback giving a setting key and its new on or off state.
 */
package com.privenex.sdk;

public interface SettingChangeListener {
    void onSettingChanged(String settingKey, boolean enabled);
}
