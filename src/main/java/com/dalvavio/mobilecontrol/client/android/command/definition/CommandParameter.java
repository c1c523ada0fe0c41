/*
 * Holds one immutable pair of name and value strings; the constructor sets both once and the
 * getters only read them back, and the object can be Java-serialized.
 */
package com.dalvavio.mobilecontrol.client.android.command.definition;

import java.io.Serializable;

/**
 * A named parameter of a command or its result.
 */
public class CommandParameter implements Serializable {

    /**
     * A fixed serial version keeps parameters serialized earlier readable as long as the two
     * fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;

    public CommandParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
