/*
 * Sends SCEP log calls to the shared trace facility under the tag "SCEP", through one shared
 * instance that getLogger returns for every class.
 */
package com.dalvavio.jsceplib.logging;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class ScepLogger {
    private static ScepLogger instance = new ScepLogger();
    public static ScepLogger getLogger(Class<?> c) {
        return instance;
    }
    /**
     * Only the message text is passed on; the args values are not formatted into it.
     */
    public void error(String m, Object... args) { DalvavioTrace.error("SCEP", m); }
    public void info(String m) { DalvavioTrace.info("SCEP", m); }
    public void logException(String m, Throwable t) { DalvavioTrace.error("SCEP", m, t); }
    public void debug(String m, Object... args) { DalvavioTrace.debug("SCEP", m); }
    /**
     * Always reports false, whatever the trace settings are.
     */
    public boolean isLoggable() { return false; }
}
