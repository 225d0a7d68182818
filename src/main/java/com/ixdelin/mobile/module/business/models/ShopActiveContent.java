/*
 * Pairs a MaxResponse of Voucher objects with a list of MallActive.MallSpecialOffer entries; both
 * are read-only here and returned as stored, without copies.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import java.io.Serializable;
import java.util.List;

public class ShopActiveContent implements Serializable {

    private MaxResponse<Voucher> findMsg;
    private List<MallActive.MallSpecialOffer> specialOfferEntities;


    public MaxResponse<Voucher> getFindMsg() {
        return findMsg;
    }

    public List<MallActive.MallSpecialOffer> getSpecialOfferEntities() {
        return specialOfferEntities;
    }
}
