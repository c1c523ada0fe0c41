/*
 * Adapts a list of strings to single-choice rows, each with a radio image, and marks the row at
 * the selected position as selected. Callers set the style and position, then call
 * notifyDataSetChanged to redraw. selectedPosition starts at 0, so the first row is marked until
 * it is changed.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

import java.util.List;

public class SingleChoiceAdapter extends ArrayAdapter<String> {
    protected GUIStyleInfo.StyleType style = GUIStyleInfo.StyleType.eCOMMON;
    private int selectedPosition;
	private Context context;
	private List<String> items;
	private int textViewResId;

    public SingleChoiceAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.textViewResId = textViewResourceId;
        this.items = objects;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setStyleType(GUIStyleInfo.StyleType e) {
        this.style = e;
    }


    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The radio drawable is chosen only when a row is first inflated, so setStyleType must run
        // before any rows exist. Recycled rows keep the drawable they were created with.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutIds.listitem_single_radio_button, parent, false);

            // radio button
            int resId = GUIStyleInfo.getRadioSelector(this.style);
            ImageView radioBtn = (ImageView)convertView.findViewById(IdRes.radio_btn);
            radioBtn.setImageResource(resId);
        }

        String message = items.get(position);
        TextView textView = (TextView) convertView.findViewById(textViewResId);
        // A null string or a missing text view leaves the row's text untouched, so a recycled row
        // can keep its previous text.
        if (message != null && textView != null) {
            textView.setText(message);
        }

        LinearLayout item = (LinearLayout) convertView.findViewById(IdRes.item);
        if (position == selectedPosition) {
            item.setSelected(true);
        } else {
            item.setSelected(false);
        }
        return convertView;
    }


}
