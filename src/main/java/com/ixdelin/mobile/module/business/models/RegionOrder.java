package com.ixdelin.mobile.module.business.models;

public class RegionOrder {
    private String income;

    public String getIncome() {
        return income;
    }
}
