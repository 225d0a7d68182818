package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class MemberLevel implements Serializable {
    private int id;
    private String name;
    private int amount;
    private long expireTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /** The member price as a share of the price, in hundredths of a percent; null when none is set. */
    private Double memberPriceRatio;

    public Double getMemberPriceRatio() {
        return memberPriceRatio;
    }
}
