package com.ixdelin.mobile.module.business.utils;

import android.content.Context;

/** Opens a product page (see ProductUtils.openProductDetail). */
public class ProductNavigator {

    public static void openProductDetail(Context context, String productId) {
        ProductUtils.openProductDetail(context, productId);
    }
}
