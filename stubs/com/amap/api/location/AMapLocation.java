// Plain stand-in for AMap's AMapLocation (com.amap.api.location), which no registry serves: a location fix or its
// error code, as AMapLocationClient reports it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** The SDK's code for "no fix: no Wi-Fi or cell information, and GPS is not available". */
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    private int errorCode;
    private String errorInfo = "success";
    private String adCode;
    private String street;
    private String aoiName;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    @Override
    public String toString() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#adCode=" + adCode + "#street=" + street
                + "#aoiName=" + aoiName + "#errorCode=" + errorCode + "#errorInfo=" + errorInfo;
    }
}
