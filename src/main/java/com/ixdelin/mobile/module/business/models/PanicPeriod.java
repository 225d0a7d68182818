package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class PanicPeriod implements Serializable {

    private int end;
    private int start;

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }
}
