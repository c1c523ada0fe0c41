/*
 * Routes Graph SDK log output to DalvavioTrace, splitting multi-line messages and prefixing each
 * line with a class, method and line number read from a stack frame. The level starts at ERROR, so
 * debug messages are dropped until setLoggingLevel switches to DEBUG. Errors are written at both
 * levels, except one Graph service error text, which is logged as a single warning.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.logger.ILogger;
import com.microsoft.graph.logger.LoggerLevel;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class GraphLogger implements ILogger {

    private LoggerLevel level = LoggerLevel.ERROR;

    private String getCallerTag() {
        // Use the current thread's stack trace to identify the caller
        try {
            String callerClassName = Thread.currentThread().getStackTrace()[4].getClassName();
            String callerClassSimpleName = callerClassName.substring(callerClassName.lastIndexOf('.') + 1);
            callerClassSimpleName += "[" + Thread.currentThread().getStackTrace()[4].getMethodName() + "] - " + Thread.currentThread().getStackTrace()[4].getLineNumber() + " ";
            return callerClassSimpleName;
        } catch (Exception e) {
            DalvavioTrace.error("DalvavioLogger", "getTag: ", e);
        }
        // A null tag is concatenated as the text "null" ahead of the message.
        return null;
    }

    @Override
    public LoggerLevel getLoggingLevel() {
        return this.level;
    }

    @Override
    public void logDebug(String s) {
        if (this.getLoggingLevel() == LoggerLevel.DEBUG) {
            String[] messages = s.split("\n");

            for(String message : messages) {
                DalvavioTrace.debug("Microsoft", this.getCallerTag() + message);
            }
        }
    }

    @Override
    public void logError(String s, Throwable throwable) {
        switch(this.getLoggingLevel()) {
            case DEBUG:
            case ERROR:
                // A GraphServiceException whose message contains this substitution-stream text is
                // reduced to one warning line, without the message lines or the throwable.
                if (throwable instanceof GraphServiceException && throwable.getMessage() != null && throwable.getMessage().contains("Error message: Substitution Stream found in slot")) {
                    DalvavioTrace.warn("Microsoft", this.getCallerTag() + "Graph service exception Error code: generalException; Error message: Substitution Stream found in slot.");
                } else {
                    String[] messages = s.split("\n");
                    for (String message : messages) {
                        DalvavioTrace.error("Microsoft", this.getCallerTag() + message);
                    }
                    DalvavioTrace.error("Microsoft", this.getCallerTag() + "Throwable detail: ", throwable);
                }
                break;
            // Any level other than DEBUG or ERROR logs no errors at all.
            default:
                break;
        }
    }

    @Override
    public void setLoggingLevel(LoggerLevel loggerLevel) {
        this.level = loggerLevel;
    }
}
