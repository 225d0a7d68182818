/*
 * Holds one time slot of a booking day as read from the server; it has getters only.
 */
package com.ixdelin.mobile.module.reverse.model;

import java.io.Serializable;

/** A bookable time slot of a day: offsets in seconds from midnight, price in cents. */
public class DurationReserveState implements Serializable {
    /**
     * Offsets count seconds from midnight, so 32400 to 36000 is 09:00 to 10:00.
     */
    private long startOffset;
    private long endOffset;
    /**
     * Boxed, so it can be null, whereas currentLimit, an int, reads 0 when unset.
     */
    private Integer limit;
    private int currentLimit;
    private int person;
    /**
     * In cents: 2500 is 25.00.
     */
    private long price;
    private boolean enable;
    private boolean full;

    public long getStartOffset() {
        return startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public Integer getLimit() {
        return limit;
    }

    public int getCurrentLimit() {
        return currentLimit;
    }

    public int getPerson() {
        return person;
    }

    public long getPrice() {
        return price;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isFull() {
        return full;
    }
}
