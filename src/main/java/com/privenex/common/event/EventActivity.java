package com.privenex.common.event;

import android.app.Activity;

/**
 * The platform activity the office editors' screens are built on.
 */
public abstract class EventActivity extends Activity {
}
