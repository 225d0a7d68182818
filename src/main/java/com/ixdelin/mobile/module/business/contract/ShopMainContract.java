package com.ixdelin.mobile.module.business.contract;

import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.ShopManagement;

import java.util.List;

import mvp.BaseView;

/** The shop home: the shop's page settings and its blocks. */
public interface ShopMainContract {

    interface View extends BaseView {

        void onGetAreaSuccess(List<Area> results);

        void onGetManageMentSucc(ShopManagement management);
    }

    interface Presenter {

        /** Loads the page settings of shop shopId, then its blocks. */
        void getHomeAreas(String shopId);
    }
}
