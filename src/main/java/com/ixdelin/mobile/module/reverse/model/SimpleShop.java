package com.ixdelin.mobile.module.reverse.model;

/** The shop of a reserve item: its address (with a leading area code) and location. */
public class SimpleShop {
    private String addressOrigin;
    private double latitude;
    private double longitude;

    public String getAddressOrigin() {
        return addressOrigin;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
