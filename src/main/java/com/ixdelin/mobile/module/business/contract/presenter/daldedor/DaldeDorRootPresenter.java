package com.ixdelin.mobile.module.business.contract.presenter.daldedor;

public class DaldeDorRootPresenter {
}
