package com.ixdelin.mobile.module.account.models;

import java.io.Serializable;

public class MerchantIncomeReport implements Serializable {
}
