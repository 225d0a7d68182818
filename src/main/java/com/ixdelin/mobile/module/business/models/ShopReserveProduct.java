/*
 * An Area of a shop page listing reservable items under a title. Each entry is a ReservePack
 * wrapping one ReserveItem, and managementId is a String here.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import java.io.Serializable;
import java.util.List;

public class ShopReserveProduct extends Area {

    public String managementId;
    private List<ShopReserveProduct.ReservePack> data;
    private String titleName;

    public List<ShopReserveProduct.ReservePack> getData() {
        return data;
    }

    public String getTitleName() {
        return titleName;
    }

    /**
     * Holds only the entry's ReserveItem.
     */
    public static class ReservePack implements Serializable {
        private ReserveItem mallReserve;

        public ReserveItem getMallReserve() {
            return mallReserve;
        }
    }
}
