/*
 * Extends the EULA requirement with app-specific handling. Accept and decline events go on to an
 * optional listener, managed devices accept automatically, and the tracking checkbox choice is
 * saved through TrackingPreferences.
 */
package com.dalvavio.smenc.apprequirements;

import android.content.Context;

import com.dalvavio.smenc.TrackingPreferences;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smsec.core.resources.apprequirements.EulaRequirement;
import com.dalvavio.smsec.core.resources.ui.EulaListener;

public class SSWEulaRequirement extends EulaRequirement {

    /**
     * May be null, in which case events are only handled by the parent class.
     */
    private EulaListener mEulaAcceptedListener;

    public SSWEulaRequirement(EulaListener eulaListener) {
        mEulaAcceptedListener = eulaListener;
    }

    @Override
    public void eulaAccepted(Context context) {
        super.eulaAccepted(context);
        if (mEulaAcceptedListener != null) {
            mEulaAcceptedListener.eulaAccepted();
        }
    }

    @Override
    public void eulaDeclined(Context context) {
        super.eulaDeclined(context);
        if (mEulaAcceptedListener != null) {
            mEulaAcceptedListener.eulaNotAccepted();
        }
    }

    @Override
    public boolean isAccepted(Context context) {
        // parent might return true
        if (super.isAccepted(context)) {
            return true;
        }

        boolean alreadyAccepted = ManagedPrefs.isEulaAccepted(context);
        // On a managed device a check that finds no acceptance records one instead, which also
        // notifies the listener as if the user had accepted.
        if (!alreadyAccepted && (ManagedStatus.isManaged() || ManagedStatus.isManagedFlagSet())) {
            // managed devices accept the EULA automatically
            eulaAccepted(context);
            return true;
        }

        return alreadyAccepted;
    }

    @Override
    public void trackingDataChecked(Context context, boolean checked) {
        // This also switches analytics collection on or off, not just the stored flag.
        TrackingPreferences.setTrackingEnabled(context, checked);
    }

    @Override
    public boolean showTrackingDataCheckBox(Context context) {
        // The tracking checkbox is offered in every case.
        return true;
    }
}
