package com.ixdelin.mobile.module.business.utils;

/**
 * Cashier-weighed order lines: weights come in grams and show in the line's cashier unit
 * (1 kilograms, 2 grams, as the order items' weigh units).
 */
public class WeighUtils {

    public static String unitName(int unit) {
        return unit == 1 ? "kg" : unit == 2 ? "g" : "";
    }

    public static double weighCount(int unit, int grams) {
        return unit == 1 ? grams / 1000.0 : grams;
    }

    public static String formatWeigh(int grams, int unit) {
        return String.valueOf(weighCount(unit, grams));
    }
}
