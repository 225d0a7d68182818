/*
 * Extends Area with a read-only list of PanicPeriod entries and a public managementId field that
 * callers can write directly.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class PanicPeriodArea extends Area {

    public String managementId;
    private List<PanicPeriod> panicPeriods;

    public List<PanicPeriod> getPanicPeriods() {
        return panicPeriods;
    }
}
