/*
 * Keeps the extra parameters of a profile or section in a key-to-Parameter map for code, while
 * Simple XML reads and writes them through a separate list. persist copies the map into the list
 * before writing, and commit moves a read list into the map afterwards.
 */
package com.dalvavio.mobilecontrol.android.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Persist;

/**
 * The meta section describes additional information for a profile or profile section
 * as a set of parameters.
 */
public class Meta implements Serializable {

    private static final long serialVersionUID = 9144977561262867753L;

    @ElementList(required = false, entry = "Parameter", inline = true)
    private ArrayList<Parameter> internalParameterList;

    /**
     * Not annotated, so the XML serializer ignores it. Adding a parameter under an existing key
     * replaces the earlier entry.
     */
    private Map<String, Parameter> parameters;

    public Meta() {
        parameters = new HashMap<>();
    }

    public void addParameter(Parameter parameter) {
        parameters.put(parameter.getKey(), parameter);
    }

    public Parameter getParameter(String key) {
        return parameters.get(key);
    }

    public Map<String, Parameter> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, Parameter> parameters) {
        this.parameters = parameters;
    }

    @Commit
    protected void commit() {
        // When the XML has duplicate keys, only the last parameter read is kept. The list is
        // cleared afterwards so the map stays the single source.
        if (internalParameterList != null) {
            for(Parameter p : internalParameterList) {
                parameters.put(p.getKey(), p);
            }
            internalParameterList = null;
        }
    }

    @Persist
    protected void persist() {
        // The list follows HashMap order, so parameters need not be written in insertion order.
        internalParameterList = new ArrayList<>(parameters.values());
    }

    public void addParameter(String key, String value) {
        parameters.put(key, new Parameter(key, value));
    }
}
