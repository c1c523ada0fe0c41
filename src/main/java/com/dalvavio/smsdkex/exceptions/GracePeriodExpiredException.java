/*
 * Checked exception that carries no message or data beyond its type.
 */
package com.dalvavio.smsdkex.exceptions;

public class GracePeriodExpiredException extends Exception {
}
