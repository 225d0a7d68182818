// Plain stand-in for AMap's AMapUtils (com.amap.api.maps): distances between points.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    /** The distance in metres between the two points on the earth's surface; 0 when a point is missing, as the SDK answers. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) return 0;
        float[] result = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        return result[0];
    }
}
