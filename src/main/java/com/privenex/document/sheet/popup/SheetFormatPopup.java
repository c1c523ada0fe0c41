package com.privenex.document.sheet.popup;

import android.content.Context;

import com.privenex.polarisoffice6.common.popup.SaveAsPopup;

import java.util.ArrayList;
import java.util.Arrays;

/** The export formats of a document: variant 1 pdf or one image per page, variant 2 pdf only. */
public class SheetFormatPopup extends SaveAsPopup {

    private final int variant;

    public SheetFormatPopup(Context context, int variant) {
        super(context);
        this.variant = variant;
    }

    @Override
    public ArrayList<String> getItems() {
        return variant == 1 ? new ArrayList<String>(Arrays.asList("pdf", "png", "jpg")) : new ArrayList<String>(Arrays.asList("pdf"));
    }
}
