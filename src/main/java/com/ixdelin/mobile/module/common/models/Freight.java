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
     * The modes of the given region; a region without its own list gets the default modes.
     */
    public List<FreightMode> getModeList(String zoneCode) {
        if (regionModes != null && regionModes.get(zoneCode) != null) {
            return regionModes.get(zoneCode);
        }
        return freightModes != null ? freightModes : new ArrayList<FreightMode>();
    }
}
