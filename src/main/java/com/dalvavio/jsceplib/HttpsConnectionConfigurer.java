/*
 * Single-method callback given an HttpsURLConnection to configure; ScepClient holds one
 * statically.
 */
package com.dalvavio.jsceplib;

import javax.net.ssl.HttpsURLConnection;

public interface HttpsConnectionConfigurer {
    void configure(HttpsURLConnection url);
}
