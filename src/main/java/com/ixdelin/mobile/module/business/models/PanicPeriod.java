package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class PanicPeriod implements Serializable {

    private long end;
    private long start;

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }
}
