package com.ixdelin.mobile.module.reverse.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The order choices a booking's fee is re-calculated with when its gift cards change. */
public class RefreshGiftCardParam implements Serializable {
    public boolean balanceSwitch;
    public boolean integralSwitch;
    public boolean prepayCardSwitch;
    public String voucherId;
    public String reserveId;
    public String durationDate;
    public String durationTime;
    public String durationKey;
    public int orderQuantity;
    public ArrayList<Long> reserveCards;
    public int range;
    public int promotionType;
    public String mallId;
    public String specialOfferId;
}
