package com.dalvavio.smenc.managed;

public enum SmEncCommands {
    CMD_LOCK("lockCmd"),
    CMD_RESET("resetCmd"),
    CMD_UNMANAGE("unmanageCmd"),
    CMD_LOCK_REASON("lockReason");

    private String mKey;

    SmEncCommands(String key) {
        this.mKey = key;
    }

    public String toString() {
        return mKey;
    }
}
