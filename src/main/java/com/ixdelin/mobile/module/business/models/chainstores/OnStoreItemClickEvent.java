package com.ixdelin.mobile.module.business.models.chainstores;

/** EventBus event posted when a store of the chain-store list is chosen. */
public class OnStoreItemClickEvent {
}
