package com.privenex.document.word.fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the page background and watermark pages: sets the labels of their views.
 */
public class WordBaseFragment extends Fragment {

    /**
     * Gives the view ids[i] under root the text of string resource textIds[i]. Views that are not
     * found or hold no text are skipped.
     */
    protected void applyLabels(View root, int[] ids, int[] textIds) {
        for (int i = 0; i < ids.length; i++) {
            View view = root.findViewById(ids[i]);
            if (view instanceof TextView)
                ((TextView) view).setText(textIds[i]);
        }
    }
}
