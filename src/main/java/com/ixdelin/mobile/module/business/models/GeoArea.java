/*
 * Holds one geographic area: name, objectId, zoneCode, coordinates and a first letter, all
 * readable through getters and with no setters.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class GeoArea implements Serializable {

    private String firstLetter;

    private double latitude;
    private double longitude;
    private String name;
    private String objectId;
    /**
     * zoneCode is a String here, while FreightPost takes zoneCode as an int, so passing one to the
     * other needs a parse.
     */
    private String zoneCode;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public String getFirstLetter() {
        return firstLetter;
    }
}
