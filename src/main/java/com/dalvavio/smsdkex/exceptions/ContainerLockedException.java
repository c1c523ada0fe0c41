/*
 * Checked exception with no message or fields; only its type tells callers what failed.
 */
package com.dalvavio.smsdkex.exceptions;

public class ContainerLockedException extends Exception {
}
