package com.privenex.sdk;

/**
 * What the office copies, handed to the container's notification handler.
 */
public class ClipboardData {
}
