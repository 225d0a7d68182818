/*
 * Read-only record of one shop's latest customer-service message, with the shop's id, name and
 * logo, the message text and a read flag; nothing here sets the fields, so they come from
 * deserialization.
 */
package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

/**
 * A shop's latest customer-service message; time is 0 when the server only sent stringTime.
 */
public class MallInfoByService implements Serializable {
    private String mallId;
    private String name;
    private String logo;
    private String message;
    private boolean read;
    private long time;
    /**
     * Preformatted time text from the server, the value to show whenever time is 0.
     */
    private String stringTime;

    public String getMallId() {
        return mallId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRead() {
        return read;
    }

    public long getTime() {
        return time;
    }

    public String getStringTime() {
        return stringTime;
    }
}
