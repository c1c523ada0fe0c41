/*
 * Builds its list once in the constructor from the fixed break labels, so both the list order and
 * the numbers sent back depend on the order of BREAKS. setHandler may be called after
 * construction; until a handler is set, a tap only dismisses the dialog. setHandler returns the
 * dialog so the caller can chain show() onto it.
 */
package com.privenex.polarisoffice6.common;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.polarisoffice6.StringIds;

/**
 * The page/section break list. A tap sends the handler a message with what = the dialog id and
 * the chosen break (1-based, in list order) under "PAGE_DIVDING", then dismisses.
 */
public class ListDialog extends AlertDialog {

    /**
     * The value sent is the position in this array plus one: for example, a tap on the third
     * label, the next-page section break, sends 3. Reordering this array or inserting into it
     * changes what the numbers a handler receives mean.
     */
    private static final int[] BREAKS = {StringIds.str_word_pagebreak, StringIds.str_word_columbreak,
            StringIds.str_word_sectionbreak_nextpage, StringIds.str_word_sectionbreak_continuous,
            StringIds.str_word_sectionbreak_evenpage, StringIds.str_word_sectionbreak_oddpage};

    private final int id;
    private Handler handler;

    public ListDialog(Fragment frame, int theme, int id) {
        super(frame.getActivity(), theme);
        this.id = id;
        String[] items = new String[BREAKS.length];
        for (int i = 0; i < items.length; i++)
            items[i] = getContext().getString(BREAKS[i]);
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                if (handler != null) {
                    Message msg = handler.obtainMessage(ListDialog.this.id);
                    Bundle data = new Bundle();
                    data.putInt("PAGE_DIVDING", position + 1);
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
                // The dialog is dismissed whether or not a handler was set.
                dismiss();
            }
        });
        setView(list);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public AlertDialog setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }
}
