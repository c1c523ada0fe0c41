/*
 * Save-as list that offers only the pdf and txt extensions, building a fresh list on each getItems
 * call instead of using the parent's items.
 */
package com.privenex.document.word.review;

import android.content.Context;

import com.privenex.polarisoffice6.common.popup.SaveAsPopup;

import java.util.ArrayList;
import java.util.Arrays;

public class SupportedExtensionList extends SaveAsPopup {

    public SupportedExtensionList(Context context) {
        super(context);
    }

    @Override
    public ArrayList<String> getItems() {
        String[] extensionList = { "pdf", "txt" };
        return new ArrayList<String>(Arrays.asList(extensionList));
    }
}
