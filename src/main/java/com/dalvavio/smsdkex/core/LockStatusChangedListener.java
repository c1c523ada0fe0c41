/*
 * One-method callback receiving the new lock state as a boolean.
 */
package com.dalvavio.smsdkex.core;

public interface LockStatusChangedListener {
    void onLockStatusChanged(boolean isLocked);
}
