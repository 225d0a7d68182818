package com.ixdelin.mobile.module.business.utils;

import android.content.Context;

/** Helpers of the shop product lists and their purchase buttons. */
public class AppConfig {

    public interface AddToCartCallback {
        void onComplete();
    }

    public interface BuyNowCallback {
        void onComplete();
    }

    public interface OnAddListener {
        void onChanged();
    }

    public interface OnReduceListener {
        void onChanged();
    }

    public interface ActionCallback {
        void onSuccess();
    }

    /** dp to whole pixels for the device's density, rounded. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
