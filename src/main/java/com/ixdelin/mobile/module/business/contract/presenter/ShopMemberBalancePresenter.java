/*
 * Drives the mall-balance recharge screen. Each of its four requests goes through RxApiManager, is
 * composed with applyTransformer, and ends in one success or one failure callback on the view. The
 * callbacks use mView with no null check, so a view has to be attached while a request is in
 * flight.
 */
package com.ixdelin.mobile.module.business.contract.presenter;

import com.ixdelin.mobile.module.business.api.RxApiManager;
import com.ixdelin.mobile.module.business.contract.ShopMemberBalanceContract;
import com.ixdelin.mobile.module.business.models.MallMember;
import com.ixdelin.mobile.module.business.models.MallRecharge;
import com.ixdelin.mobile.module.business.models.MemberRechargeLevel;
import com.ixdelin.mobile.module.common.base.presenter.BasePresenter;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import com.google.gson.JsonObject;

import io.reactivex.observers.DisposableObserver;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * attachView, detachView and addRxBindingSubscribe are required by the contract but not declared
 * here, so they come from BasePresenter.
 */
public class ShopMemberBalancePresenter extends BasePresenter<ShopMemberBalanceContract.View> implements ShopMemberBalanceContract.Presenter {


    /**
     * Sends the same request as ShopMemberPresenter.checkMemberByMall, but reports to this
     * contract's View callbacks.
     */
    @Override
    public void checkMemberByMall(final String id) {
        // subscribeWith returns the observer itself as a Disposable, and that Disposable is what
        // addSubscribe receives.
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

                    // Nothing to do here, because the response has already been forwarded in
                    // onNext.
                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Loads the mall's member setting, which the view receives as the recharge agreement. No state
     * is shared with the recharge-list request, so the two can run in either order.
     */
    @Override
    public void getMallRechargeAgreement(String mallId) {
        addSubscribe(RxApiManager
                .getInstance()
                .getMallRechargeAgreement(mallId)
                .compose(RxApiManager.applyTransformer())
                .subscribeWith(new DisposableObserver<MallMember.MallMemberSetting>() {
                    @Override
                    public void onNext(MallMember.MallMemberSetting mallMemberSetting) {
                        mView.onGetMallRechargeAgreementSuccess(mallMemberSetting);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onGetMallRechargeAgreementFail(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );
    }

    @Override
    public void getMemberByMallRechargeList(String mallId) {
        // The wrapped level list is passed to the view as received. Any paging or emptiness check
        // is left to the view.
        addSubscribe(RxApiManager
                .getInstance()
                .getMemberByMallRechargeList(mallId)
                .compose(RxApiManager.applyTransformer())
                .subscribeWith(new DisposableObserver<MaxResponse<MemberRechargeLevel>>() {
                    @Override
                    public void onNext(MaxResponse<MemberRechargeLevel> memberRechargeLevelMaxResponse) {
                        mView.onGetMemberByMallRechargeListSuccess(memberRechargeLevelMaxResponse);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.onGetMemberByMallRechargeListFail(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * The activity passes the recharge level's id, the member's id and the mall's id; they go to
     * memberRechargeByMall as the JSON body's rechargeId, memberId and mallId.
     */
    @Override
    public void postMemberRechargeByMall(String rechargeId, String memberId, String mallId) {
        // Each id becomes a string property. For example, "r1", "m1", "s1" give
        // {"rechargeId":"r1","memberId":"m1","mallId":"s1"}. Gson stores a null id as JSON null
        // instead of failing.
        JsonObject body = new JsonObject();
        body.addProperty("rechargeId", rechargeId);
        body.addProperty("memberId", memberId);
        body.addProperty("mallId", mallId);
        // The JSON text is wrapped as a UTF-8 application/json RequestBody because
        // memberRechargeByMall takes a raw body, not a model.
        addSubscribe(RxApiManager
                .getInstance()
                .memberRechargeByMall(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .compose(RxApiManager.applyTransformer())
                .subscribeWith(new DisposableObserver<MallRecharge>() {
                    @Override
                    public void onNext(MallRecharge mallRecharge) {
                        mView.onPostMemberRechargeByMallSuccess(mallRecharge);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed order creation reaches the view only through this callback, and
                        // the presenter does not retry.
                        mView.onPostMemberRechargeByMallFail(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
