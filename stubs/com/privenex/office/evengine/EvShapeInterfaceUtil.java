/*
 * Stand-in for the native document engine (a renderer that is not rebuilt): the shape property
 * tables, one per kind, kept between calls so what the code sets is read back.
 */
package com.privenex.office.evengine;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EvShapeInterfaceUtil {
    private static final Map<Integer, Hashtable<Integer, Object>> sTables = new HashMap<>();

    public static synchronized Hashtable<Integer, Object> getShapeInfo(int kind) {
        return sTables.computeIfAbsent(kind, k -> new Hashtable<>());
    }

    public static synchronized void setShapeInfo(Hashtable<Integer, Object> info, boolean redraw) {
        for (Hashtable<Integer, Object> table : sTables.values())
            if (table != info && !java.util.Collections.disjoint(table.keySet(), info.keySet())) table.putAll(info);
    }
}
