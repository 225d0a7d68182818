package com.ixdelin.mobile.module.business.models.chainstores;

import com.ixdelin.mobile.module.common.models.BusinessShop;

/** Sticky EventBus event posted when a store of the chain-store list is chosen. */
public class OnStoreItemClickEvent {

    private BusinessShop businessShop;

    public OnStoreItemClickEvent(BusinessShop businessShop) {
        this.businessShop = businessShop;
    }

    public BusinessShop getBusinessShop() {
        return businessShop;
    }
}
