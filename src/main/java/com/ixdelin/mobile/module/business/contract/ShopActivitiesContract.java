package com.ixdelin.mobile.module.business.contract;

import com.ixdelin.mobile.module.business.models.Area;

import java.util.List;

import mvp.BaseView;

/** The shop's activities tab: its flash sale, group buy and full reduction blocks. */
public interface ShopActivitiesContract {

    interface View extends BaseView {

        void getActivitySucc(List<Area> mutiTypes);

        void getActivityErr();
    }

    interface Presenter {

        void getActivities(String shopId);
    }
}
