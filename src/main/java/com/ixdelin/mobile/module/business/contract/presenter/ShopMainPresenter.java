package com.ixdelin.mobile.module.business.contract.presenter;

public class ShopMainPresenter {
}
