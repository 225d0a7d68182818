package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/** An area a merchant can sell in; selected is the sign-up sheet's tick, not sent by the server. */
public class MerchantBusinessArea implements Serializable {
    private String objectId;
    private String name;
    private boolean selected;

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
