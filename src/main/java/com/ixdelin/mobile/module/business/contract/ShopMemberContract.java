/*
 * Defines the view and presenter pair for the join-mall-membership screen. The presenter checks
 * whether the user is bound to a mall and can bind them, and the view gets each outcome through a
 * paired success and failure callback.
 */
package com.ixdelin.mobile.module.business.contract;

import com.ixdelin.mobile.module.business.models.MallMember;

import io.reactivex.disposables.Disposable;

import mvp.BaseView;

import okhttp3.ResponseBody;

public interface ShopMemberContract {
    interface IView extends BaseView {

        void dismissLoading();

        void showError(Throwable t);

        void showLoading();

        void showErrorMsg(String msg);

        void onCheckMemberByMallSuccess(MallMember mallMember);

        void onCheckMemberByMallFail(Throwable t);

        /**
         * Receives the raw response of the join request, unparsed.
         */
        void onJoinMemberSucc(ResponseBody body);

        void onJoinMemberFail(Throwable t);
    }

    interface IPresenter {

        /**
         * 在presenter中绑定view
         *
         * @param view 需要绑定的view
         */
        void attachView(BaseView view);

        /**
         * 在presenter中解绑view
         */
        void detachView();

        /**
         * 添加Rx subscribe给manager管理
         *
         * @param disposable Disposable
         */
        void addRxBindingSubscribe(Disposable disposable);

        /**
         * 查询是否为商城会员 by id
         *
         * @param id 商城id
         */
        void checkMemberByMall(String id);

        /**
         * 加入商城VIP会员
         * @param id 商城ID
         */
        void joinMember(String id);
    }
}
