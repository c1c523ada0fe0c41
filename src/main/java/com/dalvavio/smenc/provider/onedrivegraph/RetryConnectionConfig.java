/*
 * Connection config that keeps the default settings except for a maximum retry count of 10.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.core.DefaultConnectionConfig;

public class RetryConnectionConfig extends DefaultConnectionConfig {

    @Override
    public int getMaxRetries() {
        return 10;
    }
}
