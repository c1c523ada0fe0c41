package com.privenex.sdk;

/**
 * The container's listener of office menu events.
 */
public interface SdkEventListener {
    /** True when the container turns this menu off. */
    boolean isMenuDisabled(UIMenu menu);

    /** True when the container handled the menu itself. */
    boolean handleMenuEvent(UIMenu menu);
}
