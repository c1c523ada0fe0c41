/*
 * Five plain constants, NO_LOCK plus four lock reasons, with no fields.
 */
package com.dalvavio.smenc.managed;

public enum SmcLockReason {
    NO_LOCK,
    ADMIN_LOCK,
    RULE_LOCK,
    ATTEMPTS_LOCK,
    TIME_LOCK
}
