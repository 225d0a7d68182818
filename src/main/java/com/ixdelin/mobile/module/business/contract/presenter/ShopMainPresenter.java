package com.ixdelin.mobile.module.business.contract.presenter;

import com.google.gson.JsonObject;
import com.ixdelin.mobile.module.business.api.RxApiManager;
import com.ixdelin.mobile.module.business.contract.ShopMainContract;
import com.ixdelin.mobile.module.business.models.ShopManagement;
import com.ixdelin.mobile.module.business.utils.ShopAreaUtils;
import com.ixdelin.mobile.module.common.base.presenter.BasePresenter;

import java.util.List;

import errors.ErrorMessages;
import io.reactivex.observers.DisposableObserver;

/**
 * Loads the shop home: the page settings (kept in ShopAreaUtils for the block providers) and the
 * blocks, parsed by ShopAreaUtils. A failure of either reaches the view as an error message.
 */
public class ShopMainPresenter extends BasePresenter<ShopMainContract.View> implements ShopMainContract.Presenter {

    @Override
    public void getHomeAreas(String shopId) {
        // the blocks' providers read the settings while binding, so the blocks are asked for once they are kept
        addSubscribe(RxApiManager.getInstance().getShopManagement(shopId)
                .compose(RxApiManager.applyTransformer())
                .subscribeWith(new DisposableObserver<ShopManagement>() {
                    @Override
                    public void onNext(ShopManagement management) {
                        ShopAreaUtils.getInstance().setStyleSettings(management.settings);
                        if (mView != null) mView.onGetManageMentSucc(management);
                        getAreas(shopId);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (mView != null) mView.showErrorMsg(ErrorMessages.getErrorMessage(t));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private void getAreas(String shopId) {
        addSubscribe(RxApiManager.getInstance().getShopAreaList(shopId)
                .compose(RxApiManager.applyTransformer())
                .subscribeWith(new DisposableObserver<List<JsonObject>>() {
                    @Override
                    public void onNext(List<JsonObject> blocks) {
                        if (mView != null) mView.onGetAreaSuccess(ShopAreaUtils.parseAreas(blocks));
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (mView != null) mView.showErrorMsg(ErrorMessages.getErrorMessage(t));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
