package com.privenex.common.event;

import app.ui.DialogHostFragment;

/**
 * The platform fragment the office editors' fragments are built on: the dialog host, which
 * reaches its host activity's window, registers receivers with it, and sets its result and
 * finishes it.
 */
public abstract class EventFragment extends DialogHostFragment {
}
