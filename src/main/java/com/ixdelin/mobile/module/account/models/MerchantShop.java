package com.ixdelin.mobile.module.account.models;

import com.ixdelin.mobile.module.common.models.BusinessShop;

/** One of the merchant's own shops: the server's shop record (objectId, name ...). */
public class MerchantShop extends BusinessShop {
}
