package com.dalvavio.smsdkex.communication;

/**
 * Commands the management server sends in a status answer; toString gives the command name.
 */
public enum SdkCommands {
    CMD_APPLY_CONFIG("ApplyConfig"),
    CMD_LOCK("Lock"),
    CMD_UNLOCK("Unlock"),
    CMD_RESET_APP_PASSWORD("ResetAppPassword"),
    CMD_DECOMMISSION("Decommission");

    private final String mCommand;

    SdkCommands(String command) {
        mCommand = command;
    }

    /**
     * @throws IllegalArgumentException for an unknown command
     */
    public static SdkCommands fromString(String command) {
        for (SdkCommands c : values()) {
            if (c.mCommand.equals(command)) {
                return c;
            }
        }
        throw new IllegalArgumentException("Unknown command: " + command);
    }

    @Override
    public String toString() {
        return mCommand;
    }
}
