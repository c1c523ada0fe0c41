/*
 * Declares how a document view is closed and how it reports that it is closing.
 */
package com.privenex.document.command.layout;

public interface CloseHandler {
    void close();

    boolean isClosing();
}
