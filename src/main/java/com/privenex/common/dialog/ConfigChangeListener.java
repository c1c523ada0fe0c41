package com.privenex.common.dialog;

import android.content.res.Configuration;

/**
 * A shown dialog that lays itself out again on a configuration change.
 */
public interface ConfigChangeListener {

    void onConfigurationChanged(Configuration config);
}
