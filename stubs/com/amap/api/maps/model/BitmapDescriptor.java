// Plain stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model): a marker's icon, by resource id.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    public final int resourceId;

    public BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
