package com.ixdelin.mobile.module.reverse.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The fee of a booking as calculated by the server, with the gift cards it can use (cents). */
public class ReserveOrderCalFee implements Serializable {
    private long maxGiftCardFee;
    private ArrayList<Long> giftCardIds;
    private ArrayList<Long> availableGiftCardIds;
    private ArrayList<Long> notAvailableGiftCardIds;
    private ArrayList<Long> unUseableCardList;

    public long getMaxGiftCardFee() {
        return maxGiftCardFee;
    }

    public ArrayList<Long> getGiftCardIds() {
        return giftCardIds;
    }

    public ArrayList<Long> getAvailableGiftCardIds() {
        return availableGiftCardIds;
    }

    public ArrayList<Long> getNotAvailableGiftCardIds() {
        return notAvailableGiftCardIds;
    }

    public ArrayList<Long> getUnUseableCardList() {
        return unUseableCardList;
    }
}
