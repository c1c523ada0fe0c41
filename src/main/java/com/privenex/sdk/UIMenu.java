package com.privenex.sdk;

/**
 * Office menus the container's SdkEventListener may disable or take over.
 */
public enum UIMenu {
    EXPORT, SAVE_AS, FREE_DRAW
}
