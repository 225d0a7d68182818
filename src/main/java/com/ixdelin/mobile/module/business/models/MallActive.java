package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.common.models.SpecialOfferEntity;

import java.io.Serializable;

public class MallActive implements Serializable {

    /** A shop's special offer (its promotions in info): the special offer entity of the shop lists. */
    public static class MallSpecialOffer extends SpecialOfferEntity {
    }
}
