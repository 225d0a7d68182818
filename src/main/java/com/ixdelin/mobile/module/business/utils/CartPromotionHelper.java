package com.ixdelin.mobile.module.business.utils;

import android.content.Context;

import com.ixdelin.mobile.module.business.models.Active;
import com.ixdelin.mobile.module.common.models.Promotion;

import java.util.List;

/** The cart's saving of an offer's promotions on its checked amount (see PromotionHelper). */
public class CartPromotionHelper extends PromotionHelper {

    public CartPromotionHelper(Context context) {
        super(context);
    }

    public Active getBestPreferential(List<Promotion> promotions, long total) {
        return findActive(promotions, total);
    }
}
