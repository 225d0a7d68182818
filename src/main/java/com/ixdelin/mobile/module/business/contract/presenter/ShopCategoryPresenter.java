/*
 * Loads the product categories for the shop page's category tab. The endpoint is chosen by whether
 * a parent category id is given, and the view gets either the whole response or a bare error
 * callback.
 */
package com.ixdelin.mobile.module.business.contract.presenter;

import com.ixdelin.mobile.module.business.api.RxApiManager;
import com.ixdelin.mobile.module.business.contract.ShopCategoryContract;
import com.ixdelin.mobile.module.common.base.presenter.BasePresenter;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.ProductType;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public class ShopCategoryPresenter extends BasePresenter<ShopCategoryContract.View> implements ShopCategoryContract.Presenter {

    @Override
    public void fetchProductTypes(String shopId, String typeId) {
        // A null typeId means the top level, so the shop's own categories are loaded by shopId. A
        // non-null typeId asks for the children of that category instead and ignores shopId, and
        // the two trailing arguments are passed as null.
        Observable<MaxResponse<ProductType>> request = typeId == null
                ? RxApiManager.getInstance().getProductTypes(shopId)
                : RxApiManager.getInstance().getProductTypesByTypeId(typeId, null, null);
        addSubscribe(request
                .compose(RxApiManager.applyTransformer())
                .subscribeWith(new DisposableObserver<MaxResponse<ProductType>>() {
                    @Override
                    public void onNext(MaxResponse<ProductType> result) {
                        // The whole MaxResponse goes to the view, which reads the results out of
                        // it itself.
                        mView.onGetProductTypeSucc(result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The throwable is dropped here, so the view only learns that loading
                        // failed.
                        mView.onGetProductTypeErr();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
