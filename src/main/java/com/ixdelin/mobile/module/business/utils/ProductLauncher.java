package com.ixdelin.mobile.module.business.utils;

import android.content.Context;

/** Opens a product page (see ProductUtils.openProductDetail). */
public class ProductLauncher {

    public static void openProduct(Context context, String productId) {
        ProductUtils.openProductDetail(context, productId);
    }
}
