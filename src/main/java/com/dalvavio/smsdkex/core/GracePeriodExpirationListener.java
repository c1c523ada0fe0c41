/*
 * Callback run when the grace period after authentication expires.
 */
package com.dalvavio.smsdkex.core;

public interface GracePeriodExpirationListener {
    void onGracePeriodExpired();
}
