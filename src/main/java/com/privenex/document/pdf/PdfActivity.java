/*
 * Activity that hosts a PDF document: onCreate sets the PDF layout, and getDocumentFragment finds
 * the fragment by id and caches it in a field for later calls.
 */
package com.privenex.document.pdf;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.DocumentActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

public class PdfActivity extends DocumentActivity {

    DocumentFragment fragment;

    @Override
    public DocumentFragment getDocumentFragment() {
        // Cached only once found; a null lookup is retried on the next call.
        if(fragment == null) {
            fragment = (DocumentFragment)getFragmentManager().findFragmentById(IdRes.fragment);
        }

        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_pdf_activity);
    }
}
