/*
 * Read-only member discount: the discount id, the member level's name and the discount as a float,
 * exposed through getters only.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class VipDiscount implements Serializable {
    private String memberDiscountId;
    private String levelName;
    private float discount;

    public String getMemberDiscountId() {
        return memberDiscountId;
    }

    public String getLevelName() {
        return levelName;
    }

    public float getDiscount() {
        return discount;
    }
}
