package com.privenex.common.event;

import android.app.Fragment;

/**
 * The platform fragment the office editors' fragments are built on.
 */
public abstract class EventFragment extends Fragment {
}
