package com.ixdelin.mobile.module.business.contract;

import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.ProductType;

import mvp.BaseView;

/** The shop page's category tab: loads the shop's product categories. */
public interface ShopCategoryContract {

    interface View extends BaseView {

        void onGetProductTypeSucc(MaxResponse<ProductType> result);

        void onGetProductTypeErr();
    }

    interface Presenter {

        /** The categories of shop shopId; with a typeId, the sub-categories of that category. */
        void fetchProductTypes(String shopId, String typeId);
    }
}
