/*
 * Shows the open tabs in a full-screen dialog and reports user choices through a ResultReceiver.
 * Tapping a row sends code 86 with its position and dismisses the dialog. Swiping a row or using
 * its close button removes the tab and sends 87. The close-all button calls closeTabs(null, true)
 * on a hosting SecureBrowserActivity. Create instances with newInstance, because onCreateView
 * reads the tab list, receiver and current position from the arguments Bundle it fills.
 */
package com.dalvavio.smenc.securebrowser.multitab;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.swipe.dismiss.listview.SwipeDismissListViewTouchListener;

import com.dalvavio.smenc.securebrowser.LayoutRes;
import com.dalvavio.smenc.securebrowser.SecureBrowserActivity;
import com.dalvavio.smenc.securebrowser.SecureBrowserStringIds;
import com.dalvavio.smenc.securebrowser.ViewIds;

import java.util.ArrayList;

public class TabSelectionDialog extends DialogFragment
{
    private int currentPosition;
    
    private ResultReceiver listener;
    
    private TabListAdapter adapter;

    
    
    /**
     * Tabs and the receiver are stored as Parcelables so they are restored with the fragment's
     * arguments when the fragment is re-created.
     */
    public static TabSelectionDialog newInstance( ArrayList<Tab> tabs, int currentPosition, ResultReceiver listener)
    {
        TabSelectionDialog frag = new TabSelectionDialog();

        Bundle args = new Bundle();

        args.putParcelableArrayList( "tabs", tabs);
        args.putParcelable( "listener", listener);
        args.putInt( "currentPosition", currentPosition);
        
        frag.setArguments( args);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ArrayList<Tab> test = new ArrayList<Tab>();
        
        // Each key is optional. Missing tabs leave an empty list, a missing listener leaves the
        // receiver null, and a missing position keeps the field's current value, 0 for a new
        // fragment.
        if( this.getArguments().containsKey( "tabs"))
        {
            test = this.getArguments().getParcelableArrayList( "tabs");
        }
        
        if( this.getArguments().containsKey( "listener"))
        {
            listener = (ResultReceiver) this.getArguments().getParcelable( "listener");
        }
        
        if( this.getArguments().containsKey( "currentPosition"))
        {
            currentPosition = this.getArguments().getInt( "currentPosition");
        }
        
        
        View view = inflater.inflate( LayoutRes.dialog_tab_list, container, false);

        TextView header = (TextView) view.findViewById( ViewIds.header);

        ImageButton closeAll = (ImageButton) view.findViewById( ViewIds.b_clear_history);

        header.setText( this.getString(SecureBrowserStringIds.tabs_header));

        final ListView listView = (ListView) view.findViewById( ViewIds.listView);
        // The adapter gets the same receiver, so removals through a row's close button also reach
        // the owner.
        adapter = new TabListAdapter( this.getActivity(), test, currentPosition, listener);
        listView.setAdapter( adapter);
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            // On element click
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                if( listener != null)
                {
                    Bundle result = new Bundle();
                    TabListAdapter adapter = (TabListAdapter) listView.getAdapter();
                    
                    result.putInt( "ItemPosition", pos);
                    // 86: select the tab at ItemPosition
                    listener.send( 86, result);
                }

                // The dialog closes even when no receiver was given.
                TabSelectionDialog.this.dismiss();
            }
        });

        // create the remove listener which will remove the items
        SwipeDismissListViewTouchListener.DismissCallbacks removeListener = new SwipeDismissListViewTouchListener.DismissCallbacks() {
            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                // Positions arrive highest first, so removing one tab never shifts the index of a
                // tab still waiting to be removed in this loop.
                for (int position : reverseSortedPositions) {
                    Tab tab = adapter.getItem( position);
                    adapter.removeTab( tab);
                    Bundle result = new Bundle();
                    result.putInt( "ItemPosition", position);
                    // 87: remove the tab at ItemPosition
                    if( listener != null)
                    {
                        listener.send( 87, result);
                    }
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean canDismiss(int position) {
            	return true;
            }
        };

        // The same listener handles touches and, through makeScrollListener, the list's scroll
        // state.
        SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener( listView, removeListener);

        listView.setOnTouchListener( touchListener);
        listView.setOnScrollListener( touchListener.makeScrollListener());


        closeAll.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// Closing all tabs happens only when the host is a SecureBrowserActivity;
            	// otherwise the button just dismisses the dialog.
            	Activity activity = TabSelectionDialog.this.getActivity();
            	if( activity instanceof SecureBrowserActivity)
            	{
            		((SecureBrowserActivity) TabSelectionDialog.this.getActivity()).closeTabs( null, true);
            	}
            	
                TabSelectionDialog.this.dismiss();
            }
        });
        
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // getDialog is null when the fragment is shown embedded rather than as a dialog; otherwise
        // its window is stretched to match its parent in both directions.
        Dialog dialog = getDialog();
        if( dialog != null)
        {
            dialog.getWindow().setLayout( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

    }

    private enum Direction
    {
        LEFT, RIGHT
    }
}
