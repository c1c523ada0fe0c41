/*
 * Callback for handing an Android Fragment to whatever implements it.
 */
package app.ui;

import android.app.Fragment;

public interface FragmentHolder {

    void setFragment(Fragment fragment);
}
