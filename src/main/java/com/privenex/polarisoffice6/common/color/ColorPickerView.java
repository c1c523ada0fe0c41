package com.privenex.polarisoffice6.common.color;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

/**
 * The colour swatches of CommonPanelColor with a "more colours" entry; a pick is reported to an
 * OnColorSelectedListener.
 */
public class ColorPickerView extends CommonPanelColor {

    public static final int MODE_COLOR = 0;
    public static final int MODE_MORE = 11;

    private final TextView moreButton;

    public ColorPickerView(Context context) {
        super(context, null);
        moreButton = new TextView(context);
        moreButton.setText("+");
        moreButton.setTextSize(24);
        moreButton.setPadding(16, 0, 16, 0);
        addView(moreButton);
    }

    /** A user pick reports MODE_COLOR with its colour; the "more" entry reports MODE_MORE. */
    public void setOnClickListener(final ColorPickerPopup.OnColorSelectedListener listener) {
        setOnChangeColorHandler(msg -> {
            if (msg.arg2 == 0)
                listener.onColorSelected(MODE_COLOR, msg.arg1);
            return true;
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onColorSelected(MODE_MORE, (int) getColor());
            }
        });
    }

    public void setSelectedColor(int color) {
        setSelectedColor(color, true);
    }
}
