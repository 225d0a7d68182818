/*
 * A read-only pairing of a code string with a country name; nothing in this class checks either
 * value.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class CountryArea implements Serializable {
    private String code;
    private String country;

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }
}
