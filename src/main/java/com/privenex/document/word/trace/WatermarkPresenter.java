package com.privenex.document.word.trace;

import android.widget.TextView;

import java.util.ArrayList;

/**
 * Keeps the labels of the watermark options and puts them on their views again on reset.
 */
public class WatermarkPresenter {

    /** One option view and the string resource it shows. */
    public static class WatermarkOptionEvent {
        /** Type 1 labels the view's text. */
        public static final int TYPE_TEXT = 1;

        final int type;
        final TextView view;
        final int textId;

        public WatermarkOptionEvent(int type, TextView view, int textId) {
            this.type = type;
            this.view = view;
            this.textId = textId;
        }

        void apply() {
            if (type == TYPE_TEXT)
                view.setText(textId);
        }
    }

    private final ArrayList<WatermarkOptionEvent> options = new ArrayList<WatermarkOptionEvent>();

    public void addOption(WatermarkOptionEvent option) {
        options.add(option);
        option.apply();
    }

    public void reset() {
        for (WatermarkOptionEvent option : options)
            option.apply();
    }
}
