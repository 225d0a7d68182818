package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class Address implements Serializable {
    private String id;
    private String name;
    private String tel;
    private String provinceName;
    private String cityName;
    private String directionName;
    private String zoneCode;
    private String zoneAddress;
    private String street;
    private String building;
    private String detailAddress;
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

    public String getZoneCode() {
        return zoneCode;
    }

    public String getZoneAddress() {
        return zoneAddress;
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

    public String getDetailAddress() {
        return detailAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
