/*
 * Presents standard icons: each list value is an icon number looked up in StandardIcons, decoded
 * to a bitmap and shown in a freshly inflated item_icon view.
 */
package com.dalvavio.keepasseditor.ui.adapter;

import keepass.icons.standard.data.StandardIcons;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dalvavio.keepasseditor.LayoutResources;
import com.dalvavio.keepasseditor.ViewIds;

import java.util.List;

public class IconAdapter extends ArrayAdapter<Integer> {

    private LayoutInflater inflater = null;
    /**
     * The same list given to super, kept here to read the icon number at a position.
     */
    private List<Integer> icons = null;

    public IconAdapter(Context context, List<Integer> icons) {
        super(context, LayoutResources.item_icon, icons);
        this.icons = icons;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        byte[] icon = StandardIcons.getIconData(icons.get(position));
        if (icon != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
            // Inflated anew on every call, with no parent and without reusing convertView.
            View item = inflater.inflate(LayoutResources.item_icon, null);
            ((ImageView) item.findViewById(ViewIds.icon)).setImageBitmap(bitmap);
            return item;
        } else {
            // When there is no data for the number, this falls back to ArrayAdapter's default view
            // built from the item_icon layout.
            return super.getView(position, convertView, parent);
        }
    }
}
