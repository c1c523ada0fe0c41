package com.dalvavio.mobilecontrol.client.android.core;

import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;

import java.io.Serializable;

/**
 * Wrapper class for storing REST commands to the command queue
 */
public class CommandQueueItemRest implements Comparable<CommandQueueItemRest>, Serializable {
    private static final long serialVersionUID = 291224820435524649L;

    private final CommandRest command;

    private final Long position;

    /*
     * Date when the command shall be executed
     */
    private final Long scheduledDate;

    /*
     * Number of execution tries
     */
    private Integer tries;

    /**
     * Create a CommandQueueItemRest
     *
     * @param command       The command
     * @param position      The position in the command queue
     * @param scheduledDate The date/time of the scheduled execution
     */
    public CommandQueueItemRest(CommandRest command, Long position, Long scheduledDate) {
        this.command = command;
        this.position = position;
        this.scheduledDate = scheduledDate;
        this.tries = 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (CommandQueueItemRest.class != obj.getClass()) {
            return false;
        }
        CommandQueueItemRest other = (CommandQueueItemRest) obj;
        // Equality depends only on the command. Position, date and tries are ignored, and two
        // distinct items whose commands are both null are never equal.
        if (this.command == null) {
            return false;
        } else {
            return this.command.equals(other.command);
        }
    }

    /**
     * Returns the stored command
     */
    public CommandRest getCommand() {
        return command;
    }

    /**
     * @return Position of this command in the command queue
     */
    public Long getPosition() {
        return position;
    }

    /**
     * @return Scheduled date
     */
    public Long getScheduledDate() {
        return scheduledDate;
    }

    /**
     * @return Number of execution tries
     */
    public Integer getTries() {
        return tries;
    }

    @Override
    public int hashCode() {
        // This must stay consistent with equals, so it hashes only the command.
        return (command == null) ? 0 : command.hashCode();
    }

    /**
     * Increase the number of execution tries
     */
    public void increaseTries() {
        tries++;
    }

    /**
     * Ordering uses the date and the position, while equality uses only the command. A result of 0
     * therefore does not imply equals, and the reverse also holds.
     */
    @Override
    public int compareTo(CommandQueueItemRest other) {
        // Both items need non-null dates, and on a tie non-null positions, or compareTo throws a
        // NullPointerException.
        int result = scheduledDate.compareTo(other.scheduledDate);

        if (result == 0) {
            // If date is equal sort according to the position in the queue
            return position.compareTo(other.position);
        }
        return result;
    }

}
