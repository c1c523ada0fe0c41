/*
 * Builds a vertical popup of four text items, each bound in the constructor to a fixed option
 * code. A tap dismisses the popup and then passes the code and the tapped view to the host's
 * attachView. show() refreshes the save item from the host before each display. The index is only
 * stored, in a protected field for subclasses.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.document.edit.EditScreen;
import com.privenex.polarisoffice6.StringIds;

/**
 * The file menu of the find (index 0) or replace (index 1) bar: save, save as, share and print.
 * A tap is handed to the host as option 0, 1, 15 or 3.
 */
public class FindPopup extends PopupWindow {

    public static class Item extends TextView {
        public Item(Activity activity) {
            super(activity);
        }

        public boolean isItemEnabled() {
            return isEnabled();
        }
    }

    protected final Activity activity;
    protected final EditScreen host;
    protected final int index;
    public final Item saveItem;
    public final Item saveAsItem;
    public final Item shareItem;
    public final Item printItem;

    public FindPopup(Activity activity, EditScreen host, int index) {
        super(activity);
        this.activity = activity;
        this.host = host;
        this.index = index;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        saveItem = addItem(box, 0, StringIds.dm_save);
        saveAsItem = addItem(box, 1, StringIds.dm_save_as);
        shareItem = addItem(box, 15, StringIds.dm_save_sendfile);
        printItem = addItem(box, 3, StringIds.dm_print);
        setContentView(box);
        setOutsideTouchable(true);
    }

    private Item addItem(LinearLayout box, final int option, int text) {
        Item item = new Item(activity);
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the menu is already closed when the host acts on the
                // option.
                dismiss();
                host.attachView(option, v);
            }
        });
        box.addView(item);
        return item;
    }

    public void show() {
        // Recomputed on every show, since the host's read-only state can change between showings.
        saveItem.setEnabled(!host.isReadOnly());
        View anchor = activity.getWindow().getDecorView();
        if (isShowing())
            updatePosition();
        else
            showAtLocation(anchor, Gravity.TOP | Gravity.END, 0, 0);
    }

    public void updatePosition() {
        if (isShowing())
            update(0, 0, -1, -1);
    }
}
