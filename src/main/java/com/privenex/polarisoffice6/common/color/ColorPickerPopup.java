package com.privenex.polarisoffice6.common.color;

/**
 * The office colour pickers' choice callback.
 */
public class ColorPickerPopup {

    /** mode is ColorPickerView.MODE_COLOR for a picked swatch, MODE_MORE for the "more colours" entry. */
    public interface OnColorSelectedListener {
        void onColorSelected(int mode, int color);
    }
}
