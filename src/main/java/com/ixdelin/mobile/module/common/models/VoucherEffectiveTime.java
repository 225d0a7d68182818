/*
 * One validity window of a voucher, a begin and an end held as longs, read-only.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class VoucherEffectiveTime implements Serializable {
    private long begin;
    private long end;

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }
}
