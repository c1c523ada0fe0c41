/*
 * Holds one command's outcome as mutable fields: type and result start as empty strings,
 * transitionId and commandId start null, and the parameter list belongs to the object. Beyond
 * accessors it only renders itself as readable text.
 */
package com.dalvavio.cloud.core.command;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CommandResult {
    private String type = "";
    private String transitionId;
    private String commandId;
    private String result = "";
    /**
     * Never reassigned: setParameters copies entries into it, so the collection passed in is not
     * kept, while getParameters hands out this live list.
     */
    private ArrayList<CommandParameter> parameters = new ArrayList<CommandParameter>();

    public String getCommandId() {
        return commandId;
    }

    public ArrayList<CommandParameter> getParameters() {
        return parameters;
    }

    public String getResult() {
        return result;
    }

    public String getTransitionId() {
        return transitionId;
    }

    public String getType() {
        return type;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    /**
     * A null argument throws from addAll after the old entries have already been cleared.
     */
    public void setParameters(Collection<CommandParameter> parameters) {
        this.parameters.clear();
        this.parameters.addAll(parameters);
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTransitionId(String transitionId) {
        this.transitionId = transitionId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Result [")
                .append("type='").append(type).append("', ")
                .append("transitionId='").append(transitionId).append("', ")
                .append("commandId='").append(commandId).append("', ")
                .append("result='").append(result).append("', ")
                .append("parameter=[");

        // The first parameter is written without a separator and each later one after ", ", so
        // parameters a=1 and b=2 give parameter=[a='1', b='2']].
        Iterator<CommandParameter> it = parameters.iterator();
        if (it.hasNext()) {
            CommandParameter p = it.next();
            sb.append(p.getName()).append("='").append(p.getValue()).append("'");
            while (it.hasNext()) {
                p = it.next();
                sb.append(", ").append(p.getName()).append("='").append(p.getValue()).append("'");
            }
        }

        sb.append("]]");

        return sb.toString();
    }
}
