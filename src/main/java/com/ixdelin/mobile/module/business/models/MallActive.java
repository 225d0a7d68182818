package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.SpecialOfferEntity;

import java.io.Serializable;
import java.util.List;

public class MallActive implements Serializable {

    /** The special offers of one shop's products in the cart (promotionsForCart). */
    private List<MallSpecialOffer> specialOfferEntities;

    public List<MallSpecialOffer> getSpecialOfferEntities() {
        return specialOfferEntities;
    }

    /** A shop's special offer (its promotions in info): the special offer entity of the shop lists. */
    public static class MallSpecialOffer extends SpecialOfferEntity {
    }
}
