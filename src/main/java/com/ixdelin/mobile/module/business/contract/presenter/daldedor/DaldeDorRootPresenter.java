/*
 * Builds a distance query from the location and geo area held app-wide by CommonLibApp, asks for
 * the first page of stores by distance, and passes the response or the throwable to the view.
 * Nothing is cached here: each call reads both values again when it runs.
 */
package com.ixdelin.mobile.module.business.contract.presenter.daldedor;

import com.amap.api.maps.model.LatLng;
import com.ixdelin.mobile.module.business.api.RxApiManager;
import com.ixdelin.mobile.module.business.contract.daldedor.DaldeDorRootContract;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.base.presenter.BasePresenter;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.observers.DisposableObserver;

/**
 * Asks for the chain's stores by distance from the location the home stored in CommonLibApp
 * (its last fix), in the app's geo area when one is known.
 */
public class DaldeDorRootPresenter extends BasePresenter<DaldeDorRootContract.View> implements DaldeDorRootContract.Presenter {

    @Override
    public void fetchChainStores() {
        // The location may be missing, and then both coordinates are sent as 0 rather than leaving
        // the keys out.
        LatLng at = CommonLibApp.getInstance().getCurrentLatLng();
        Map<String, Object> query = new HashMap<>();
        query.put("latitude", at == null ? 0 : at.latitude);
        query.put("longitude", at == null ? 0 : at.longitude);
        // This always requests the first page of 10 stores, since the method takes no paging
        // argument.
        query.put("skip", 0);
        query.put("limit", 10);
        // The geo area is added only when one is known; without it the request is by distance
        // alone.
        if (CommonLibApp.getInstance().getGeoAreaId() != null) {
            query.put("geoAreaId", CommonLibApp.getInstance().getGeoAreaId());
        }
        addSubscribe(RxApiManager.getInstance().getShopListByDistance(query)
                .compose(RxApiManager.applyTransformer())
                .subscribeWith(new DisposableObserver<MaxResponse<BusinessShop>>() {
                    @Override
                    public void onNext(MaxResponse<BusinessShop> response) {
                        // The view is checked for null because it may be gone by the time the
                        // response arrives.
                        if (mView != null) mView.onGetDaldeDorListSucc(response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (mView != null) mView.onGetShopListFail(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
