package com.ixdelin.mobile.module.business.contract;

public class VoucherCenterContract {
}
