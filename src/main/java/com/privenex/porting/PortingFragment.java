package com.privenex.porting;

import android.app.Fragment;

/**
 * The platform fragment the office screens are built on; it finishes its host on request.
 */
public abstract class PortingFragment extends Fragment {

    public abstract void finishHost();
}
