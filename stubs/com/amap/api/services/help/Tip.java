// Plain stand-in for AMap search's Tip (com.amap.api.services.help), which no registry serves: one input tip
// (a place that matches typed text).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private String name;
    private String district;
    private String address;
    private String adcode;
    private LatLonPoint point;

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getAdcode() {
        return adcode;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
