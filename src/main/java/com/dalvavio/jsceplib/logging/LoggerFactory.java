/*
 * Hands out the single shared ScepLogger; the class argument does not change which logger is
 * returned.
 */
package com.dalvavio.jsceplib.logging;

public class LoggerFactory {
    public static ScepLogger getLogger(Class<?> c) { return ScepLogger.getLogger(c); }
}
