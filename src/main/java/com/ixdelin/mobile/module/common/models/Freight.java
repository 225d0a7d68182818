package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Freight implements Serializable {
    private boolean free;
    private boolean regionSupport;
    private List<FreightMode> freightModes;
    private Map<String, List<FreightMode>> regionModes;

    public boolean isFree() {
        return free;
    }

    public boolean isRegionSupport() {
        return regionSupport;
    }

    public List<FreightMode> getFreightModes() {
        return freightModes;
    }

    /**
     * The modes of a region-aware template for the given zone code; none where the zone has none.
     */
    public List<FreightMode> getModeList(String zoneCode) {
        List<FreightMode> modes = regionModes != null ? regionModes.get(zoneCode) : null;
        return modes != null ? modes : new ArrayList<FreightMode>();
    }

    /** Whether the freight's regions include the zone (its code). */
    public boolean contain(String zoneCode) {
        return regionModes != null && regionModes.containsKey(zoneCode);
    }

    /** When the order ships, in milliseconds after it is placed; 0 when not set. */
    private long deliverTime;

    public long getDeliverTime() {
        return deliverTime;
    }
}
