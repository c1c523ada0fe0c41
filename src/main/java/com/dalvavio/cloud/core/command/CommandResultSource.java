/*
 * getResults returns a list of CommandResult objects; subclasses decide their origin.
 */
package com.dalvavio.cloud.core.command;

import java.util.ArrayList;

public abstract class CommandResultSource {
    public abstract ArrayList<CommandResult> getResults();
}
