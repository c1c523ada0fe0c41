package com.privenex.document.word.trace;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Shows one of several pages, registered by tag, in a container of the activity. A page is made
 * and added once, then only hidden and shown, so it keeps its state while another page is shown.
 */
public class FragmentSwitcher {

    private final Activity activity;
    private final int containerId;
    private final HashMap<String, Class<? extends Fragment>> classes = new HashMap<String, Class<? extends Fragment>>();
    private final HashMap<String, Bundle> arguments = new HashMap<String, Bundle>();
    private final HashMap<String, Fragment> fragments = new HashMap<String, Fragment>();
    private Fragment current;

    public FragmentSwitcher(Activity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void addFragment(String tag, Class<? extends Fragment> fragmentClass, Bundle args) {
        classes.put(tag, fragmentClass);
        arguments.put(tag, args);
    }

    /** Shows the page registered under tag, hiding the one shown before; an unknown tag changes nothing. */
    public void showFragment(String tag) {
        Fragment fragment = fragments.get(tag);
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        if (fragment == null) {
            if (!classes.containsKey(tag))
                return;
            fragment = Fragment.instantiate(activity, classes.get(tag).getName(), arguments.get(tag));
            fragments.put(tag, fragment);
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        if (current != null && current != fragment)
            transaction.hide(current);
        transaction.commit();
        activity.getFragmentManager().executePendingTransactions();
        current = fragment;
    }

    /** Hides the shown page; no page is current afterwards. */
    public void removeFragment() {
        if (current == null)
            return;
        activity.getFragmentManager().beginTransaction().hide(current).commit();
        activity.getFragmentManager().executePendingTransactions();
        current = null;
    }

    public Fragment getCurrentFragment() {
        return current;
    }
}
