/*
 * Shows one TextView per TemplateItem in the order addItem received them. Each cell shows the file
 * name without its last extension. getItem answers null for a position outside the list instead of
 * throwing.
 */
package com.privenex.filemanager.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The grid of templates of one content type (4 docx, 5 pptx, 6 xlsx): one cell a template, named
 * by its file name.
 */
public class TemplateAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<TemplateItem> items = new ArrayList<>();

    public TemplateAdapter(Context context, int contentType) {
        this.context = context;
    }

    public void addItem(TemplateItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void setColumnCount(int count) {
        notifyDataSetChanged();
    }

    public void release() {
        items.clear();
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, including negative ones, give null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only if it is a TextView, and otherwise makes a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        String name = items.get(position).fileName;
        int dot = name.lastIndexOf('.');
        // The extension is cut only when the dot comes after the first char: "Report.v2.docx"
        // becomes "Report.v2", ".docx" and "Blank" stay whole.
        view.setText(dot > 0 ? name.substring(0, dot) : name);
        return view;
    }
}
