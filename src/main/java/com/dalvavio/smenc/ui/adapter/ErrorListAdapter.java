/*
 * Lists files that failed a copy or move, showing each file name with the message for its error
 * number. The key array is a snapshot of the map's insertion order taken in the constructor, so
 * position n refers to the n-th inserted name. Tapping a row repeats the name and message in a
 * short toast.
 */
package com.dalvavio.smenc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.receiver.FileCopyMoveReceiver;

import java.util.LinkedHashMap;

public class ErrorListAdapter extends BaseAdapter {
    private Context context;
    private LinkedHashMap<String, Integer> errors;
    private final String[] keys;

    public ErrorListAdapter(final Context context, final LinkedHashMap<String, Integer> errors) {
        this.context = context;
        this.errors = errors;

        // Keys are copied once, so getItem and getView only see the names present at construction.
        keys = errors.keySet().toArray(new String[errors.size()]);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Looks up the error number under the name at this position in the key snapshot.
     */
    @Override
    public Integer getItem(final int position) {
        return errors.get(keys[position]);
    }

    @Override
    public int getCount() {
        return errors.size();
    }

    @Override
    public View getView(final int position, final View currentView, final ViewGroup parent) {
        View view;
        ViewHolder holder;

        final String name = keys[position];
        final Integer errorNumber = getItem(position);

        if (currentView != null) {
            view = currentView;
            holder = (ViewHolder) view.getTag();
        } else {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.error_list_item, parent, false);

            holder = new ViewHolder();

            view.setTag(holder);
        }

        // a recycled view must show the entry of the current position
        int messageResId = FileCopyMoveReceiver.getErrorStringRes(errorNumber);
        holder.message = name;
        holder.messageResId = messageResId;

        TextView filenameView = (TextView) view.findViewById(R.id.filename);
        TextView errorMsgView = (TextView) view.findViewById(R.id.errorMsg);

        // The listener reads the holder at click time, and the holder is overwritten on every
        // bind, so a recycled row's toast matches the entry the row currently shows.
        final ViewHolder fHolder = holder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // For a name a.txt, the toast reads "a.txt - " followed by the resolved error
                // message.
                Toast.makeText(context, fHolder.message + " - " + context.getString(fHolder.messageResId), Toast.LENGTH_SHORT).show();
            }
        });

        filenameView.setText(holder.message);
        errorMsgView.setText(holder.messageResId);

        return view;
    }

    static class ViewHolder {
        String message;
        int messageResId;
    }
}
