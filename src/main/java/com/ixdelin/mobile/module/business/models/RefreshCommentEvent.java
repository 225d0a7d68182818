package com.ixdelin.mobile.module.business.models;

/** EventBus event: the comments of shop shopID should be loaded again. */
public class RefreshCommentEvent {

    private String shopID;

    public RefreshCommentEvent(String shopID) {
        this.shopID = shopID;
    }

    public String getShopID() {
        return shopID;
    }
}
