package com.ixdelin.mobile.module.reverse.model;

import java.io.Serializable;

/** A waiter (server) who can be chosen for a booking. */
public class Waiter implements Serializable {
    private int id;
    private String username;
    private String phone;
    private String accountImage;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getAccountImage() {
        return accountImage;
    }
}
