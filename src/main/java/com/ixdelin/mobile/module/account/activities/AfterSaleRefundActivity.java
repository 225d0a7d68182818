package com.ixdelin.mobile.module.account.activities;

/**
 * Refund of a whole paid order that has not shipped: the after-sale request without an item
 * (item id -1, which the progress list opens as a refund).
 */
public class AfterSaleRefundActivity extends AfterSaleApplyDetailActivity {
}
