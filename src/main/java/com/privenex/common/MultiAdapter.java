package com.privenex.common;

/** The row kinds and right-button states an AdapterItem carries. */
public class MultiAdapter {
    public enum ITEM_TYPE {}

    public enum STATE_RIGHT_BUTTON {}
}
