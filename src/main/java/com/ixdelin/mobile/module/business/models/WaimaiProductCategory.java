package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class WaimaiProductCategory implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
