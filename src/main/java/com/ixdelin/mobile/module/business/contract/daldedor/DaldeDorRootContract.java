package com.ixdelin.mobile.module.business.contract.daldedor;

import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import mvp.BaseView;

/** The chain-store home: the stores nearest to the last location fix, nearest first. */
public interface DaldeDorRootContract {

    interface View extends BaseView {

        void showProgressDialog();

        void dismissProgressDialog();

        void onGetDaldeDorListSucc(MaxResponse<BusinessShop> response);

        void onGetShopListFail(Throwable e);
    }

    interface Presenter {

        void fetchChainStores();
    }
}
