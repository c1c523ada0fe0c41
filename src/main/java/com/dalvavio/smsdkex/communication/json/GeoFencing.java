package com.dalvavio.smsdkex.communication.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A circle on the map in which the app may be used; the radius is in meters.
 */
public class GeoFencing {

    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String RADIUS = "radius";

    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;

    public GeoFencing(JSONObject json) throws JSONException {
        mLatitude = json.getDouble(LATITUDE);
        mLongitude = json.getDouble(LONGITUDE);
        mRadius = (float) json.getDouble(RADIUS);
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }
}
