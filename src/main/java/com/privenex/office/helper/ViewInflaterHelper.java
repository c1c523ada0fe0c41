/*
 * Rebinds an inflater to the owner's context, which is a Fragment's activity or the owner itself
 * when it is a Context.
 */
package com.privenex.office.helper;

import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;

/**
 * An inflater bound to the context of the screen that inflates, so its theme applies.
 */
public class ViewInflaterHelper {

    public static LayoutInflater wrap(LayoutInflater inflater, Object owner) {
        Context context = owner instanceof Fragment ? ((Fragment) owner).getActivity() : owner instanceof Context ? (Context) owner : null;
        // A detached Fragment, whose activity is null, or any other owner gets the inflater back
        // unchanged. Otherwise cloneInContext returns a new inflater.
        return context == null ? inflater : inflater.cloneInContext(context);
    }

    /**
     * These four methods only call wrap.
     */
    public static LayoutInflater create(LayoutInflater inflater, Object owner) { return wrap(inflater, owner); }
    public static LayoutInflater forFragment(LayoutInflater inflater, Object owner) { return wrap(inflater, owner); }
    public static LayoutInflater from(LayoutInflater inflater, Object owner) { return wrap(inflater, owner); }
    public static LayoutInflater getInflater(LayoutInflater inflater, Object owner) { return wrap(inflater, owner); }
}
