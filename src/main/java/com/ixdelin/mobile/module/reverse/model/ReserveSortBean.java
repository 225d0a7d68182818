package com.ixdelin.mobile.module.reverse.model;

/** A sort choice of the reserve item list. */
public class ReserveSortBean {
    private String name;

    public String getName() {
        return name;
    }
}
