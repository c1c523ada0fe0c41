/*
 * Callback through which a text fragment asks its host to finish.
 */
package com.privenex.document.text.fragment;

public interface TextFragmentController {
    void onFinish();
}
