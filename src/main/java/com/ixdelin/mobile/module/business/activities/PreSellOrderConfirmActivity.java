package com.ixdelin.mobile.module.business.activities;

/**
 * Confirms a presell (deposit) order for the product line {@code intent_key_product_data}: the
 * order screen itself, whose adapter sends the line's presell id and type with the fee request and
 * the order.
 */
public class PreSellOrderConfirmActivity extends OrderConfirmActivity {
}
