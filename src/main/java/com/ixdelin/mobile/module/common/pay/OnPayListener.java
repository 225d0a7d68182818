package com.ixdelin.mobile.module.common.pay;

/**
 * Told about a pay order; the pay orders only keep it.
 */
public interface OnPayListener {
}
