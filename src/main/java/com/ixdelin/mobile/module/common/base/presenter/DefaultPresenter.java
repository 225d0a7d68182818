package com.ixdelin.mobile.module.common.base.presenter;

import mvp.BaseView;

/**
 * The presenter of screens that have no requests of their own.
 */
public class DefaultPresenter<V extends BaseView> extends BasePresenter<V> {
}
