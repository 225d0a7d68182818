/*
 * It holds one address: contact fields, region names, a numeric zone code, street-level text and
 * coordinates. id, name, tel, provinceName, cityName and detailAddress have only getters, so their
 * values arrive from outside its methods, such as deserialization. directionName, the zone,
 * street, building and coordinate fields can also be changed through setters.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class Address implements Serializable {
    private String id;
    private String name;
    private String tel;
    private String provinceName;
    private String cityName;
    private String directionName;
    /**
     * It is an int, so an unset zone code reads as 0.
     */
    private int zoneCode;
    private String zoneAddress = ""; // the region pickers hand on only the street text
    private String street;
    private String building;
    private String snippet;
    private String detailAddress;
    /**
     * Doubles default to 0.0, so coordinates that were never set read as 0.0, 0.0 rather than
     * null.
     */
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDirectionName() {
        return directionName;
    }

    public void setDirectionName(String directionName) {
        this.directionName = directionName;
    }

    public int getZoneCode() {
        return zoneCode;
    }

    public void setZoneCode(int zoneCode) {
        this.zoneCode = zoneCode;
    }

    public String getZoneAddress() {
        return zoneAddress;
    }

    public void setZoneAddress(String zoneAddress) {
        this.zoneAddress = zoneAddress;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
