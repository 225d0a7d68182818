package com.ixdelin.mobile.module.business.models;

import java.util.ArrayList;
import java.io.Serializable;

public class ReqArea implements Serializable {
    private ArrayList<ReqItem> requestList;
    private String zoneCodeId;

    public void setZoneCodeId(String zoneCodeId) {
        this.zoneCodeId = zoneCodeId;
    }

    public static class ReqItem implements Serializable {
        private int panicMode;
        private int style;

        public void setPanicMode(int panicMode) {
            this.panicMode = panicMode;
        }

        public void setStyle(int style) {
            this.style = style;
        }
    }

    public void setRequestList(ArrayList<ReqItem> requestList) {
        this.requestList = requestList;
    }
}
