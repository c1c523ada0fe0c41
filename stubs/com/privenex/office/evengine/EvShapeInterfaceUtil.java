/*
 * Stand-in for the native document engine (a renderer that is not rebuilt): the selected shape's
 * property structs, one per selector bit (1 quick style, 2 fill, 4 line colour, 8 line style ...).
 * A request for a mask answers the structs of its bits; what the code sets is kept and read back.
 */
package com.privenex.office.evengine;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EvShapeInterfaceUtil {
    private static final Map<Integer, Object> sInfo = new HashMap<>();

    public static synchronized Hashtable<Integer, Object> getShapeInfo(int mask) {
        Hashtable<Integer, Object> table = new Hashtable<>();
        for (int bit = 1; bit > 0 && bit <= mask; bit <<= 1) {
            Object info = (mask & bit) == 0 ? null : sInfo.computeIfAbsent(bit, EvShapeInterfaceUtil::make);
            if (info != null) table.put(bit, info);
        }
        return table;
    }

    private static Object make(int bit) {
        switch (bit) {
            case 1: return EvInterface.getInterface().EV().getShapeQuickStyleInfo();
            case 2: return new EV.SHAPE_FILL();
            case 4: return new EV.SHAPE_LINE_COLOR();
            case 8: return new EV.SHAPE_LINE_STYLE();
            case 1024: return new EV.SHAPE_PICTURE_CORRECTION();
            case 16384: return new EV.SHAPE_SIZE();
            case 131072: return new EV.SHAPE_EDIT();
            default: return null;
        }
    }

    public static synchronized void setShapeInfo(Hashtable<Integer, Object> info, boolean redraw) {
        sInfo.putAll(info);
    }
}
