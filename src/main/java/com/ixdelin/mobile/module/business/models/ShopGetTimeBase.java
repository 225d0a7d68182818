package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

/**
 * A shop's pick-up settings as the server sends them: where, under which agreement, on how many
 * days from today and in which time slots ("09:00-12:00").
 */
public class ShopGetTimeBase implements Serializable {
    String mallId;
    String address;
    String agreement;
    String agreementAlias;
    int days;
    List<String> times;
}
