package com.ixdelin.mobile.module.business.models;

/** EventBus event: the shop page (shopID) was loaded again; mShopClosed tells whether it is closed now. */
public class RefreshSSPEvent {

    private String shopID;
    private boolean mShopClosed;

    public RefreshSSPEvent(String shopID, boolean mShopClosed) {
        this.shopID = shopID;
        this.mShopClosed = mShopClosed;
    }

    public String getShopID() {
        return shopID;
    }

    public boolean ismShopClosed() {
        return mShopClosed;
    }
}
