package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * A zone a region agent can filter reports by.
 */
public class RegionArea implements Serializable {
    private int zoneCode;
    private String zoneName;

    public int getZoneCode() {
        return zoneCode;
    }

    public String getZoneName() {
        return zoneName;
    }
}
