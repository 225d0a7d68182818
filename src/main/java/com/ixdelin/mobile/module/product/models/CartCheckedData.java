/*
 * Write-only data for changing the checked state of one cart line: the cart line id, the new flag
 * and an offer id.
 */
package com.ixdelin.mobile.module.product.models;

import java.io.Serializable;

public class CartCheckedData implements Serializable {
    private String shopCartId;
    private boolean checked;
    private String specialOfferId;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSpecialOfferId(String specialOfferId) {
        this.specialOfferId = specialOfferId;
    }

    public void setShopCartId(String shopCartId) {
        this.shopCartId = shopCartId;
    }
}
