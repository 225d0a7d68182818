package com.ixdelin.mobile.module.reverse.model;

import java.io.Serializable;

/** A store where a reserve item can be served. */
public class ReserveStore implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
