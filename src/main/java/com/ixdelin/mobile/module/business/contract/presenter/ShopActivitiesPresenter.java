/*
 * Asks for one shop's activity blocks as raw JSON objects, runs the call on the io scheduler with
 * delivery on the main thread, and turns the list into Area models before the view sees it. Both
 * callbacks first check that the view is still attached, so a response that arrives after the view
 * is gone is dropped.
 */
package com.ixdelin.mobile.module.business.contract.presenter;

import com.google.gson.JsonObject;
import com.ixdelin.mobile.module.business.api.RxApiManager;
import com.ixdelin.mobile.module.business.contract.ShopActivitiesContract;
import com.ixdelin.mobile.module.business.utils.ShopAreaUtils;
import com.ixdelin.mobile.module.common.base.presenter.BasePresenter;

import java.util.HashMap;
import java.util.List;

import errors.ErrorMessages;
import io.reactivex.observers.DisposableObserver;

/** Loads a shop's activity blocks, parsed by ShopAreaUtils; a failure reaches the view as an error message. */
public class ShopActivitiesPresenter extends BasePresenter<ShopActivitiesContract.View> implements ShopActivitiesContract.Presenter {

    @Override
    public void getActivities(String shopId) {
        // The query map is empty, so the shop id is the only thing that narrows the request, and
        // the returned disposable is handed to addSubscribe.
        addSubscribe(RxApiManager.getInstance().getShopActivityAreas(shopId, new HashMap<String, Object>())
                .compose(RxApiManager.applyTransformer())
                .subscribeWith(new DisposableObserver<List<JsonObject>>() {
                    @Override
                    public void onNext(List<JsonObject> blocks) {
                        // Parsing runs here on the main thread, because applyTransformer moved
                        // delivery there before this observer was attached.
                        if (mView != null) mView.getActivitySucc(ShopAreaUtils.parseAreas(blocks));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // ErrorMessages turns the throwable into display text, which the view
                        // shows through the showErrorMsg it inherits from BaseView.
                        if (mView != null) mView.showErrorMsg(ErrorMessages.getErrorMessage(t));
                    }

                    // Nothing is left to do on completion, because results reach the view only in
                    // onNext.
                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
