package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.business.models.ReqOrderFee;
import java.io.Serializable;
import java.util.List;

public class ShopGetTime implements Serializable {

    private String address;
    private String agreement;
    private String mallId;
    private ReqOrderFee time;

    public String getAddress() {
        return address;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getMallId() {
        return mallId;
    }

    public void setTime(ReqOrderFee time) {
        this.time = time;
    }

    public static class SelectShopGetTimeListener implements Serializable {
    }
}
