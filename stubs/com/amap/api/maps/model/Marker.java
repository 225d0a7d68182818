// Plain stand-in for AMap's Marker (com.amap.api.maps.model): a marker on a map, kept by the map.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void showInfoWindow() {
    }
}
