/*
 * Stand-in for the native document engine (a renderer that is not rebuilt): the constant holder
 * under its second name, with the engine state queries the code calls statically.
 */
package com.privenex.office.evengine;

public interface E extends EvConstants {
    static int getEngineVersion() { return 5; }
    static int getEditorType() { return EvInterface.getInterface().IGetDocType(); }
    static int getScreenMode() { return EvInterface.getInterface().IGetScreenMode(); }
    static int getViewMode() { return EvInterface.getInterface().IGetViewMode(); }
    static boolean isEngineBusy() { return EvInterface.getInterface().IIsWaiting(); }
}
