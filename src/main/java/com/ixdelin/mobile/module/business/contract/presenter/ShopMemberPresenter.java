/*
 * Serves the join-mall-membership screen. checkMemberByMall asks whether the user is bound to a
 * mall, and joinMember sends the PUT that binds them. Both go through RxApiManager with
 * applyTransformer and forward a single result or error to the view. The join response arrives as
 * an untouched ResponseBody.
 */
package com.ixdelin.mobile.module.business.contract.presenter;

import com.ixdelin.mobile.module.business.api.RxApiManager;
import com.ixdelin.mobile.module.business.contract.ShopMemberContract;
import com.ixdelin.mobile.module.business.models.MallMember;
import com.ixdelin.mobile.module.common.base.presenter.BasePresenter;

import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

/**
 * As in the balance presenter, BasePresenter supplies attachView, detachView and
 * addRxBindingSubscribe, and this class defines only the two requests.
 */
public class ShopMemberPresenter extends BasePresenter<ShopMemberContract.IView> implements ShopMemberContract.IPresenter {
    @Override
    public void checkMemberByMall(final String id) {
        addSubscribe(RxApiManager
                .getInstance()
                .getCheckMemberByMall(id)
                .compose(RxApiManager.applyTransformer())
                .subscribeWith(new DisposableObserver<MallMember>() {
                    @Override
                    public void onNext(MallMember mallMember) {
                        mView.onCheckMemberByMallSuccess(mallMember);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.onCheckMemberByMallFail(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * After a successful join the presenter does not rerun checkMemberByMall. Updated membership
     * state has to be requested again separately.
     */
    @Override
    public void joinMember(String id) {
        addSubscribe(RxApiManager
                .getInstance()
                .putMemberJoinMallVip(id)
                .compose(RxApiManager.applyTransformer())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The body is passed on unread, so the view owns it and decides whether to
                        // consume it.
                        mView.onJoinMemberSucc(responseBody);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A join failure reaches the view only here, and no retry is attempted.
                        mView.onJoinMemberFail(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
