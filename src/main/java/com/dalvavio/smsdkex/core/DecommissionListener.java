/*
 * Callback run when the container has been decommissioned.
 */
package com.dalvavio.smsdkex.core;

public interface DecommissionListener {
    void onContainerDecommissioned();
}
