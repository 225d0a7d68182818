// Plain stand-in for AMap's LatLng (com.amap.api.maps.model), which no registry serves: a point in degrees.
package com.amap.api.maps.model;

public class LatLng implements Cloneable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public LatLng clone() {
        return new LatLng(latitude, longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
