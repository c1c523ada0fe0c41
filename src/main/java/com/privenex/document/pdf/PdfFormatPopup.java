package com.privenex.document.pdf;

import android.content.Context;

import com.privenex.polarisoffice6.common.popup.SaveAsPopup;

import java.util.ArrayList;
import java.util.Arrays;

/** The export formats of a PDF: one image per page, png or jpg. */
public class PdfFormatPopup extends SaveAsPopup {

    public PdfFormatPopup(Context context) {
        super(context);
    }

    @Override
    public ArrayList<String> getItems() {
        return new ArrayList<String>(Arrays.asList("png", "jpg"));
    }
}
