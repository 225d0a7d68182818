/*
 * A Favor with an added subtitle string, read-only like its base.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class FavorReserve extends Favor {
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }
}
