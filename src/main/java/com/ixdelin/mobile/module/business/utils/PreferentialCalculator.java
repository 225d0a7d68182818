package com.ixdelin.mobile.module.business.utils;

import android.content.Context;

import com.ixdelin.mobile.module.business.models.Active;
import com.ixdelin.mobile.module.common.models.Promotion;

import java.util.List;

/** The saving of an offer's promotions on its checked amount (see PromotionHelper). */
public class PreferentialCalculator extends PromotionHelper {

    public PreferentialCalculator(Context context) {
        super(context);
    }

    public Active calculate(List<Promotion> promotions, long total) {
        return findActive(promotions, total);
    }
}
