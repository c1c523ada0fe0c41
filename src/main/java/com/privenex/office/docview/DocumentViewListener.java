package com.privenex.office.docview;

/**
 * What a document view tells the screen that shows it. The slide show's listener is the one
 * kind the code uses (SlideShowListener).
 */
public interface DocumentViewListener {
}
