package com.ixdelin.mobile.module.account.activities;

/**
 * The progress of a whole-order refund (item id -1), shown as an after-sale request's progress.
 */
public class AfterSaleRefundProgressActivity extends AfterSaleProgressDetailActivity {
}
