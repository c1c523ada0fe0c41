/*
 * Wraps a single type string that identifies a command. Two instances are equal exactly when their
 * type strings are equal, two null types included, so they work as map keys or set members.
 */
package com.dalvavio.mobilecontrol.client.android.command.definition;

import java.io.Serializable;

/**
 * A command of the REST protocol, named by its type.
 */
public class CommandRest implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String type;

    public CommandRest(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CommandRest && java.util.Objects.equals(type, ((CommandRest) o).type);
    }

    @Override
    public int hashCode() {
        // A null type hashes to 0, which agrees with equals treating two null types as equal.
        return type == null ? 0 : type.hashCode();
    }
}
