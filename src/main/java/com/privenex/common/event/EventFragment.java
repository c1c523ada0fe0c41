package com.privenex.common.event;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Window;

/**
 * The platform fragment the office editors' fragments are built on: it reaches its host
 * activity's window, registers receivers with it, and sets its result and finishes it.
 */
public abstract class EventFragment extends Fragment {

    public Window getHostWindow() {
        return getActivity() == null ? null : getActivity().getWindow();
    }

    public void registerHostReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        getActivity().registerReceiver(receiver, filter);
    }

    public void unregisterHostReceiver(BroadcastReceiver receiver) {
        getActivity().unregisterReceiver(receiver);
    }

    public void setHostResult(int result, Intent data) {
        getActivity().setResult(result, data);
    }

    public void finishHost() {
        getActivity().finish();
    }
}
