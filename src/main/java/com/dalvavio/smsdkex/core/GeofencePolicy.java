package com.dalvavio.smsdkex.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.communication.json.GeoFencing;
import com.dalvavio.smsdkex.ui.PolicyUi;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.text.ParseException;
import java.util.List;

/**
 * Geofence configuration policy.
 */
public final class GeofencePolicy extends Policy {
    private static final String TAG = "GeofencePolicy";
    private List<GeoFencing> mGeoFences;

    /**
     * 120000 ms.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;


    /**
     * Fences are read once here; check uses this list for every later call.
     */
    public GeofencePolicy(Context context, ContainerConfig configuration) throws ParseException, PolicyException {
        super(context, 50);
        parse(configuration.getConfiguration());

    }


    /**
     * Get the most accurate last known location.
     *
     * @param locationManager {@link android.location.LocationManager} instance
     * @return the most accurate last known location
     */
    private Location getLastKnownLocation(LocationManager locationManager, String network) {
        Location location;
        try {
            location = locationManager.getLastKnownLocation(network);
            Location passiveLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            // The passive fix replaces the provider fix unless the provider fix is better. If the
            // provider gave null and passive did not, passive is used; if both are null, null is
            // returned.
            if (!isBetterLocation(location, passiveLocation)) {
                location = passiveLocation;
            }
        } catch (SecurityException e) {
            DalvavioTrace.error(TAG, "check: SecurityException", e);
            location = null;
        }
        return location;
    }

    /**
     * Determines whether one {@link android.location.Location} reading is better than the
     * current {@link android.location.Location}
     *
     * @param newLocation          The new Location that you need to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     */
    private boolean isBetterLocation(final Location newLocation, final Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }
        if (newLocation == null) {
            // An old location is always better than no location
            return false;
        }

        // Check whether the new location fix is newer or older
        final boolean isSignificantlyNewer = (newLocation.getTime() - currentBestLocation.getTime()) > TWO_MINUTES;
        final boolean isSignificantlyOlder = (newLocation.getTime() - currentBestLocation.getTime()) < -TWO_MINUTES;
        final boolean isNewer = (newLocation.getTime() - currentBestLocation.getTime()) > 0;

        // If it's been more than two minutes since the current location, use the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        final int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
        final boolean isLessAccurate = accuracyDelta > 0;
        final boolean isMoreAccurate = accuracyDelta < 0;
        // More than 200 m worse blocks the same-provider tie-break below.
        final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        final boolean isFromSameProvider = isSameProvider(newLocation.getProvider(),
                currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    private boolean isInsideFence(Location currentBestLocation, double latitude, double longitude, float radius) {
        // Copies the current fix so both points share its provider and fields; only latitude and
        // longitude change.
        Location fenceLocation = new Location(currentBestLocation);
        fenceLocation.setLatitude(latitude);
        fenceLocation.setLongitude(longitude);
        // A fix exactly on the boundary (distance equal to radius) counts as inside.
        return !(currentBestLocation.distanceTo(fenceLocation) > radius);
    }


    /**
     * Checks whether two providers are the same
     *
     * @param provider1 Provider 1
     * @param provider2 Provider 2
     * @return True if provider are the same
     */
    private boolean isSameProvider(final String provider1, final String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }


    /**
     * Request a single location update if the last one is older than ten minutes.
     */
    private void triggerLocationUpdate(LocationManager locationManager, String network) {
        long timeDiff = SdkPreferences.getLastLocationUpdateTime(getContext());
        long currentime = System.currentTimeMillis();
        // Requests unless the last update lies within the past 600000 ms (ten minutes). A stored
        // time in the future, or none (0), also triggers a request.
        boolean request = !(timeDiff <= currentime && timeDiff + 600000 >= currentime);
        // No request is made unless the permission check returns PERMISSION_GRANTED.
        if (request && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                DalvavioTrace.debug(TAG, "triggerLocationUpdate: ");
                Criteria crit = new Criteria();
                crit.setAccuracy(Criteria.ACCURACY_COARSE);
                // The listener only records the time; this check does not wait for it and
                // continues with the last known fix.
                locationManager.requestSingleUpdate(crit, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        SdkPreferences.setLastLocationUpdateTime(getContext(), System.currentTimeMillis());
                        DalvavioTrace.debug(TAG, "triggerLocationUpdate onLocationChanged: ");
                    }

                    @Override
                    public void onStatusChanged(String s, int i, Bundle bundle) {

                    }

                    @Override
                    public void onProviderEnabled(String s) {

                    }

                    @Override
                    public void onProviderDisabled(String s) {

                    }
                }, Looper.getMainLooper());
            }
        }




    @Override
    void check(PolicyUi policyUi) throws PolicyException {
        // Acquire a reference to the system Location Manager
        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        if (lm == null) {
            throw showBlockDialog(policyUi, new PolicyException(PolicyException.ErrorCode.GENERAL_ERROR,
                    getContext().getString(R.string.smsdk_locked_no_location_manager)));
        }

        // check if service is disabled
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
        // With enabledOnly true, null means no enabled provider matches the criteria.
        String network = lm.getBestProvider(criteria, true);
        if (network == null) {
            throw showBlockDialog(policyUi, new PolicyException(PolicyException.ErrorCode.CANNOT_DETERMINE_LOCATION,
                    getContext().getString(R.string.smsdk_locked_no_location_service)));
        }

        triggerLocationUpdate(lm, network);
        Location location = getLastKnownLocation(lm, network);

        if (location == null) {
            throw showBlockDialog(policyUi, new PolicyException(PolicyException.ErrorCode.CANNOT_DETERMINE_LOCATION,
                    getContext().getString(R.string.smsdk_locked_no_location_service)));
        }
        // Being inside any one fence is enough. An empty fence list leaves inside false and always
        // blocks.
        boolean inside = false;
        for (GeoFencing fence : mGeoFences) {
            if (isInsideFence(location, fence.getLatitude(), fence.getLongitude(), fence.getRadius())) {
                inside = true;
            }
        }
        if (!inside) {
            throw showBlockDialog(policyUi, new PolicyException(PolicyException.ErrorCode.LOCATION_NOT_ALLOWED,
                    getContext().getString(R.string.smsdk_locked_location)));
        }

    }

    @Override
    protected void parse(ContainerConfig.Configuration configuration) throws ParseException, PolicyException
    {
        mGeoFences = configuration.getGeneral().getGeoFences();
    }
}
