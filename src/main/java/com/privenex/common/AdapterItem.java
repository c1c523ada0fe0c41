/*
 * Holds the data for one MultiAdapter entry: an ITEM_TYPE, display text, a count, a position, an
 * enabled flag and a STATE_RIGHT_BUTTON. All but the right-button state are fixed by one of four
 * constructors.
 */
package com.privenex.common;

public class AdapterItem {
    private int position;
    private int count;
    private boolean enabled = true;
    private MultiAdapter.ITEM_TYPE type;
    private String text;
    /**
     * Null until setRightButtonState is called; no constructor sets it.
     */
    private MultiAdapter.STATE_RIGHT_BUTTON rightButtonState;

    /**
     * Leaves position at 0; enabled ends up true either way.
     */
    public AdapterItem(MultiAdapter.ITEM_TYPE ITEM_TYPE, String title, int count) {
        this.type = ITEM_TYPE;
        this.text = title;
        this.count = count;
        enabled = true;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public MultiAdapter.ITEM_TYPE getType() {
        return type;
    }

    public MultiAdapter.STATE_RIGHT_BUTTON getRightButtonState() {
        return rightButtonState;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPosition(int position) {

    }

    public void setRightButtonState(MultiAdapter.STATE_RIGHT_BUTTON rightButtonState) {
        this.rightButtonState = rightButtonState;
    }

    /**
     * enabled keeps its field default of true.
     */
    public AdapterItem(MultiAdapter.ITEM_TYPE ITEM_TYPE, int position, String title, int count) {
        this.type = ITEM_TYPE;
        this.text = title;
        this.count = count;
        this.position = position;
    }

    public AdapterItem(MultiAdapter.ITEM_TYPE ITEM_TYPE, int position, String title, int count, boolean enabled) {
        this.type = ITEM_TYPE;
        this.text = title;
        this.position = position;
        this.count = count;
        this.enabled = enabled;
    }

    /**
     * Same fields as the previous constructor but with title before position; the argument types
     * (String, int versus int, String) decide which one runs.
     */
    public AdapterItem(MultiAdapter.ITEM_TYPE ITEM_TYPE, String title, int position, int count, boolean enabled) {
        this.type = ITEM_TYPE;
        this.text = title;
        this.position = position;
        this.count = count;
        this.enabled = enabled;
    }
}
