/*
 * Checked exception with no message or fields; callers tell it apart only by its type.
 */
package com.dalvavio.smsdkex.exceptions;

public class ContextNotAvailableException extends Exception {
}
