package com.ixdelin.mobile.module.business.contract;

import com.ixdelin.mobile.module.business.models.MallMember;
import com.ixdelin.mobile.module.business.models.MallRecharge;
import com.ixdelin.mobile.module.business.models.MemberRechargeLevel;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import io.reactivex.disposables.Disposable;

import mvp.BaseView;

/**
 * @describe 商城会员充值模块契约
 */

public interface ShopMemberBalanceContract {

    /**
     * View callbacks for the mall member recharge screen. Each request reports through exactly one
     * success or fail method.
     */
    interface View extends BaseView {

        /**
         * Called to end a loading state started by showLoading.
         */
        void dismissLoading();

        /**
         * Generic error path, separate from the per-request fail callbacks below.
         */
        void showError(Throwable t);

        void showLoading();

        /**
         * For messages that are already text rather than a Throwable.
         */
        void showErrorMsg(String msg);

        /**
         * 查询商城会员Success
         *
         * @param mallMember MallMember
         */
        void onCheckMemberByMallSuccess(MallMember mallMember);

        /**
         * 查询商城会员Fail
         *
         * @param t Throwable
         */
        void onCheckMemberByMallFail(Throwable t);

        /**
         * 查询用户 商城会员 充值列表 Success
         */
        void onGetMemberByMallRechargeListSuccess(MaxResponse<MemberRechargeLevel> response);

        /**
         * 查询用户 商城会员 充值列表 Fail
         */
        void onGetMemberByMallRechargeListFail(Throwable t);

        /**
         * Delivers the mall member setting that holds the recharge agreement.
         */
        void onGetMallRechargeAgreementSuccess(MallMember.MallMemberSetting setting);

        /**
         * Receives the error when the setting cannot be loaded.
         */
        void onGetMallRechargeAgreementFail(Throwable throwable);

        /**
         * 创建充值充值订单Success
         *
         * @param mallRecharge MallRecharge
         */
        void onPostMemberRechargeByMallSuccess(MallRecharge mallRecharge);

        /**
         * 创建充值充值订单Fail
         *
         * @param t Throwable
         */
        void onPostMemberRechargeByMallFail(Throwable t);
    }

    /**
     * Requests issued for the recharge screen. Results come back through the matching View
     * callbacks.
     */
    interface Presenter {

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
         * @param mallId 商城ID
         */
        void checkMemberByMall(String mallId);

        /**
         * 获取商城会员充值列表 by mallId
         * @param mallId 商城ID
         */
        void getMemberByMallRechargeList(String mallId);

        /**
         * Loads the member setting for the mall. The result arrives in
         * onGetMallRechargeAgreementSuccess or onGetMallRechargeAgreementFail.
         */
        void getMallRechargeAgreement(String mallId);

        /**
         * 充值商城余额 by rechargeId & memberId & 商城ID
         *
         * @param rechargeId 充值ID
         * @param memberId   会员ID
         * @param mallId     商城ID
         */
        void postMemberRechargeByMall(String rechargeId, String memberId, String mallId);
    }
}
