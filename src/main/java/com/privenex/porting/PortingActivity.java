package com.privenex.porting;

import android.app.Activity;

/**
 * The platform activity the office screens are built on.
 */
public abstract class PortingActivity extends Activity {
}
