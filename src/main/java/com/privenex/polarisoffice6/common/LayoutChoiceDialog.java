/*
 * Shows a list of page and insert choices read from a string array. Some entries are dropped by
 * document type, feature flags and document mode, and some are shown disabled according to a list
 * the caller supplies. The constructor stores the fragment and action, builds the list and its
 * adapter, and registers the dialog with the fragment's DialogManager for configuration changes;
 * dismiss() unregisters it. A tap sends a Message to the handler set through setHandler, with what
 * set to the action and arg1 set to a code found by matching the tapped label against resource
 * strings, and then closes the dialog. On a configuration change the labels are reloaded in place,
 * so they keep matching those strings.
 */
package com.privenex.polarisoffice6.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.AppLog;
import app.fileutil.MediaUtils;

import com.privenex.common.dialog.ConfigChangeListener;
import com.privenex.common.dialog.DialogManager;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.List;

public class LayoutChoiceDialog extends AlertDialog implements ConfigChangeListener
{
    /**
     * Sent back unchanged as Message.what, so the receiver gets exactly the value the caller
     * passed in.
     */
    int action;
    /**
     * A single list shared with the adapter, which assigns it to this field; the click listener,
     * getView and onConfigurationChanged all read or write this same object.
     */
    private List<String> items;
    private ListView listView;
    /**
     * Null until setHandler is called; while it is null, a tap only dismisses the dialog.
     */
    private Handler handler;
    private EvBaseViewerFragment frame = null;

    private class LayoutItemHolder
    {
        TextView label;
    }

    private class LayoutItemAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        /**
         * Kept index-aligned with items: every removal from items is repeated here at the same
         * index.
         */
        private ArrayList<Boolean> enabled = new ArrayList<Boolean>();

        public LayoutItemAdapter(Context context, int action, List<String> items , ArrayList<Boolean> clickableList)
        {
            inflater = LayoutInflater.from(context);
            // Points the dialog's field at the passed list, which is the same list buildItems
            // created, so the removals below also change what the click listener reads.
            LayoutChoiceDialog.this.items = items;

            // Copies one flag per filtered item, so clickableList is indexed by the list after the
            // footnote/endnote filter and must have at least items.size() entries.
            for(int i = 0; i < items.size(); i++){
                enabled.add(i , clickableList.get(i));
            }

            // Index 2 is removed before index 1 so that each index still refers to its position
            // before any removal: [A,B,C,D] becomes [A,B,D] and then [A,D], whereas the reverse
            // order would leave [A,C]. The first removal needs at least three items.
            if(!MediaUtils.FeatureFlags.isRecentFilesEnabled() || B2BConfig.isFlagE0Enabled() ) {
                LayoutChoiceDialog.this.items.remove(2);
                enabled.remove(2);
            }

            if(frame.getDocInfo().getDocMode() == 6) {
                LayoutChoiceDialog.this.items.remove(1);
                enabled.remove(1);
            }
        }

        public List<String> getItems(){
            return LayoutChoiceDialog.this.items;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns null only for an empty list; any other out-of-range position still throws
            // from List.get.
            if (items.size() == 0)
                return null;
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row gets a holder cached in its tag, so a recycled row can be updated later
            // without calling findViewById.
            if (convertView == null)
            {
                convertView = inflater.inflate(LayoutIds.layout_item, null);
                LayoutItemHolder holder = new LayoutItemHolder();
                holder.label = (TextView) convertView.findViewById(IdRes.txt);
                boolean enable = enabled.get(position).booleanValue();
                holder.label.setEnabled(enable);
                holder.label.setText( (String)getItem(position) );
                if ( MediaUtils.FeatureFlags.isFormsEnabled() ) {
                    holder.label.setTextColor(getContext().getResources().getColor(ColorRes.custom_dialog_text_color_default));
                }
                convertView.setSelected(false);
                // A disabled row is made clickable so that it consumes the tap itself and the
                // ListView never calls onItemClick for it; enabled rows stay non-clickable so
                // their taps reach the listener.
                if(enable == false) {
                    if (MediaUtils.FeatureFlags.isFormsEnabled()) {
                        holder.label.setTextColor(getContext().getResources().getColor(ColorRes.custom_dialog_text_color_disable));
                    }
                    convertView.setClickable(true);
                }
                convertView.setTag(holder);
            }
            else
            {
                // A recycled row may have shown a different entry, so its text, color and
                // clickability are all set again from this position.
                LayoutItemHolder holder = (LayoutItemHolder) convertView.getTag();
                holder.label.setText( (String)getItem(position) );
                holder.label.setEnabled(enabled.get(position));   // a reused row takes this entry's state
                if ( MediaUtils.FeatureFlags.isFormsEnabled() ) {
                    holder.label.setTextColor(getContext().getResources().getColor(enabled.get(position) ? ColorRes.custom_dialog_text_color_default : ColorRes.custom_dialog_text_color_disable));
                }
                convertView.setClickable(!enabled.get(position));
            }

            return convertView;
        }
    };

    /**
     * frame must be stored before buildItems runs, because both the item filter and the adapter
     * constructor read frame.getDocInfo().
     */
    public LayoutChoiceDialog(EvBaseViewerFragment frame, int theme, int action , ArrayList<Boolean> clickableList)
    {
        super(frame.getActivity(), theme);

        this.frame = frame;
        this.action = action;
        
        buildItems(clickableList);
        
        // dismiss() undoes this registration; if the fragment has no DialogManager, configuration
        // changes are not delivered to this dialog.
        final DialogManager dlgHandler = frame.configChangeHandler;
        if (dlgHandler != null)
            dlgHandler.addConfigChangeListener(this);
    }

    private void buildItems(ArrayList<Boolean> clickableList)
    {
        AppLog.logDebug("LayoutDlg ", " ");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout layout = (LinearLayout) inflater.inflate( LayoutIds.layout_dlg, null);
        setView(layout);

        listView = (ListView) layout.findViewById(android.R.id.list);
        
        String[] strItemArray = getContext().getResources().getStringArray( ArrayIds.layout_list );
        // The 6 is only an initial capacity; the list grows if the array has more entries.
        items = new ArrayList<String>( 6 );
        for ( String item : strItemArray ) {
            // For documents whose extension type is 29, the footnote and endnote labels are
            // skipped before the adapter sees the list, so the adapter's index removals apply to
            // this shorter list.
            if ( frame.getDocInfo().getDocExtType() == 29 
              && (TextUtils.equals( item, frame.getResources().getString(  StringIds.dm_footnote ) ) 
              || TextUtils.equals( item, frame.getResources().getString(  StringIds.dm_endnote ) )))
            {
                continue;
            }
            items.add( item );
        }
        setTitle(StringIds.dm_etc);

        if ( MediaUtils.FeatureFlags.isFormsEnabled() ) {
            LinearLayout layout2 = (LinearLayout) layout.findViewById(IdRes.list_view_dialog);
            layout2.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
            listView.setSelector(DrawableRes.cm_dialog_list_bg_selector);
            listView.setDividerHeight(0);

            View alertTitle = inflater.inflate(com.privenex.polarisoffice6.LayoutIds.dialog_custom_title, null);
            TextView myTitle = (TextView) alertTitle.findViewById(IdRes.myTitle);
            myTitle.setText(StringIds.dm_etc);
            setCustomTitle(alertTitle);
        }

        LayoutItemAdapter adapter = new LayoutItemAdapter(getContext(), action, items , clickableList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3)
            {
                // The tapped label, not its position, is converted to a code, so the codes stay
                // stable whatever entries were removed; for example, after index 1 is removed the
                // footnote label still maps to 4.
                AppLog.logDebug("LayoutDlg" , " , select pos : " + index);
                if ( handler != null )
                {
                    Message msg = handler.obtainMessage();
                    msg.what = action;
                    msg.arg1 = toActionCode( items.get(index) );
                    handler.sendMessage(msg);
                }
                // The dialog closes on every tap that reaches this point, whether or not a handler
                // was set.
                dismiss();
           }
        });

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
    
    /**
     * Returns 0 to 5 for the known labels, in this fixed order, and -1 for any other text; because
     * it compares against the current resources, the labels must be in the current locale, which
     * onConfigurationChanged keeps true.
     */
    private int toActionCode( String txt )
    {
        Resources res = getContext().getResources();

        if ( TextUtils.equals( txt, res.getString( StringIds.str_insert_new_page ) ) )
            return 0;
        if ( TextUtils.equals( txt, res.getString( StringIds.dm_page_header_footer ) ) )
            return 1;
        if ( TextUtils.equals( txt, res.getString( StringIds.dm_hyperlink ) ) )
            return 2;
        if ( TextUtils.equals( txt, res.getString( StringIds.dm_bookmark ) ) )
            return 3;
        if ( TextUtils.equals( txt, res.getString( StringIds.dm_footnote ) ) )
            return 4;
        if ( TextUtils.equals( txt, res.getString( StringIds.dm_endnote ) ) )
            return 5;
        return -1;
    }
    
    @Override
    public void dismiss()
    {
        super.dismiss();
       
        // Unregisters after the framework dismissal, so a dismissed dialog no longer receives
        // configuration callbacks.
        final DialogManager dlgHandler = frame.configChangeHandler;
        if (dlgHandler != null)
            dlgHandler.removeConfigChangeListener(this);
    }

    /**
     * Returns this so the caller can chain a call on the result; the handler must be set before
     * the user can tap, because clicks read the field at that moment.
     */
    public AlertDialog setHandler(Handler handler)
    {
        this.handler = handler;
        return this;
    }

    @Override
    public void onConfigurationChanged(Configuration arg0)
    {
        // ui 관련 변경.
        setTitle(StringIds.dm_etc);
        LayoutItemAdapter adapter = (LayoutItemAdapter)listView.getAdapter();
        if(adapter != null)
        {
            // Reloads the strings for the new configuration, applies the same filtering and removals
            // as when the list was built, and writes them by position into the existing list.
            String[] strItemArray = getContext().getResources().getStringArray( ArrayIds.layout_list );
            List<String> fresh = new ArrayList<String>( 6 );
            for ( String item : strItemArray ) {
                if ( frame.getDocInfo().getDocExtType() == 29 
                  && (TextUtils.equals( item, frame.getResources().getString(  StringIds.dm_footnote ) ) 
                  || TextUtils.equals( item, frame.getResources().getString(  StringIds.dm_endnote ) )))
                {
                    continue;
                }
                fresh.add( item );
            }
            // These removals repeat the adapter constructor's order, so fresh has the same length
            // and order as items and the enabled flags stay aligned with it.
            if(!MediaUtils.FeatureFlags.isRecentFilesEnabled() || B2BConfig.isFlagE0Enabled() ) {
                fresh.remove(2);
            }
            if(frame.getDocInfo().getDocMode() == 6) {
                fresh.remove(1);
            }
            List<String> items = adapter.getItems();
            // Writing into the existing list instead of replacing it keeps the adapter, the click
            // listener and this dialog on one shared object; the loop is bounded by items, so
            // fresh must have at least that many entries.
            for ( int i = 0; i < items.size() ; ++i )
            {
                items.set(i, fresh.get(i));
            }
            // notifyDataSetChanged makes the list redraw its rows through getView with the new
            // labels.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show() {
        super.show();

        // The title divider exists only after super.show(); getIdentifier returns 0 and the view
        // is null when the platform has no such divider, and that case is skipped.
        if ( MediaUtils.FeatureFlags.isFormsEnabled() ) {
            final int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerId);
            if (divider != null)
                divider.setBackgroundColor( getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color) );
        }
    }
}
