package com.ixdelin.mobile.module.account.models;

/**
 * One balance record of the member: the same record the shop balance screens read
 * (useType, amount, time, shop), listed here across all shops.
 */
public class BalanceDetail extends com.ixdelin.mobile.module.business.models.BalanceDetail {
}
