/*
 * Holds one delivery point keyed by objectId, with its name, address, coordinates, distance,
 * serverPhone, serverTime, member icon and share image. Every field has a getter and none has a
 * setter, so the object is read-only here.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class DeliveryPoint implements Serializable {

    private String address;
    /**
     * distance, latitude and longitude are doubles that default to 0.0 when unset. Since 0,0 is
     * also a valid coordinate, a missing location cannot be told apart from one at 0,0.
     */
    private double distance;
    private double latitude;
    private String leaderShareImage;
    private double longitude;
    private String memberIcon;
    private String name;
    private String objectId;
    private String serverPhone;
    private String serverTime;

    public String getAddress() {
        return address;
    }

    public double getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLeaderShareImage() {
        return leaderShareImage;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public String getName() {
        return name;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getServerPhone() {
        return serverPhone;
    }

    public String getServerTime() {
        return serverTime;
    }
}
