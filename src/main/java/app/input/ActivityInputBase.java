/*
 * Base for input helpers, keeping the Activity passed by the subclass constructor.
 */
package app.input;

import android.app.Activity;

public class ActivityInputBase {

    protected Activity activity;

    protected ActivityInputBase( Activity attachedActivity) {
        activity = attachedActivity;
    }

}
