package com.privenex.office.docview;

import android.graphics.Rect;

/** Receives the suggestions found for a misspelled word shown in bounds. */
public interface SpellSuggestionHandler {
    void showSuggestions(Rect bounds, String word, String[] suggestions);
}
