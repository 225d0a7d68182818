/*
 * Holds one cName string, read through getcName; nothing in this class sets it.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class Domain implements Serializable {
    private String cName;

    public String getcName() {
        return cName;
    }
}
