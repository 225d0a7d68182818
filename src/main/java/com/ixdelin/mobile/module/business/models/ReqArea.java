/*
 * Collects request values through setters only: coordinates, a zone code id and a list of ReqItem
 * entries, each with a type, key, style and panicMode. No field has a getter, so the values leave
 * the object only through serialization or reflection.
 */
package com.ixdelin.mobile.module.business.models;

import java.util.ArrayList;
import java.io.Serializable;

public class ReqArea implements Serializable {
    private ArrayList<ReqItem> requestList;
    private String zoneCodeId;
    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setZoneCodeId(String zoneCodeId) {
        this.zoneCodeId = zoneCodeId;
    }

    public static class ReqItem implements Serializable {
        private int panicMode;
        private int style;
        private int type;
        private String key;

        public void setType(int type) {
            this.type = type;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setPanicMode(int panicMode) {
            this.panicMode = panicMode;
        }

        public void setStyle(int style) {
            this.style = style;
        }
    }

    /**
     * Keeps the caller's list itself, unlike ReqOrderFee.setItems, so items the caller adds
     * afterwards still go out with this request.
     */
    public void setRequestList(ArrayList<ReqItem> requestList) {
        this.requestList = requestList;
    }
}
