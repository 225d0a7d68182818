/*
 * Drives the voucher centre's three requests: a page of secondary categories for a platform
 * category, a page of that category's vouchers for the member the view reports, and a claim of one
 * voucher sent as a JSON body. Each request uses RxApiManager's io to main-thread transformer and
 * hands its disposable to addSubscribe. Each outcome maps to one view callback, except a voucher
 * page, which fires two. The claim carries the list position through to the view.
 */
package com.ixdelin.mobile.module.business.contract.presenter;

import com.ixdelin.mobile.module.business.api.RxApiManager;
import com.ixdelin.mobile.module.business.contract.VoucherCenterContract;
import com.ixdelin.mobile.module.business.models.CenterVoucher;
import com.ixdelin.mobile.module.common.base.presenter.BasePresenter;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.observers.DisposableObserver;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/** Loads the voucher centre's secondary categories and voucher pages (10 a page) and claims vouchers. */
public class VoucherCenterPresenter extends BasePresenter<VoucherCenterContract.View> implements VoucherCenterContract.Presenter {

    @Override
    public void getPlatSecondCategorys(int categoryId, int skip, int limit, int sort) {
        // Paging and sort order come entirely from the caller and are passed through unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("skip", skip);
        params.put("limit", limit);
        params.put("sort", sort);
        addSubscribe(RxApiManager.getInstance().getPlatSecondCategoryList(categoryId, params)
                .compose(RxApiManager.applyTransformer())
                .subscribeWith(new DisposableObserver<MaxResponse<SecondCategory>>() {
                    @Override
                    public void onNext(MaxResponse<SecondCategory> result) {
                        // A null or empty result list counts as the end of paging, so the view
                        // hears haveNoMoreSecondary instead of an empty success. For example, with
                        // 20 categories, a request with skip 20 gets an empty page and lands here.
                        if (result.getResults() == null || result.getResults().isEmpty()) {
                            mView.haveNoMoreSecondary();
                        } else {
                            mView.onGetSecondaryCategorySucc(result.getResults());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.onGetSecondCategorysErr();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    public void getMallVoucherListByCategory(int categoryId, int skip) {
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", categoryId);
        // Member id and level are read from the view at call time, so the view must be able to
        // answer both before the first page is requested.
        params.put("memberId", mView.getMemberId());
        params.put("memberLevel", mView.getMemberLevel());
        params.put("skip", skip);
        // The page size is fixed at 10, so skip values of 0, 10 and 20 fetch the first three
        // pages.
        params.put("limit", 10);
        addSubscribe(RxApiManager.getInstance().getMallVoucherListByCategory(params)
                .compose(RxApiManager.applyTransformer())
                .subscribeWith(new DisposableObserver<MaxResponse<CenterVoucher>>() {
                    @Override
                    public void onNext(MaxResponse<CenterVoucher> result) {
                        // The paging numbers go out before the list itself. The first argument is
                        // the server's total count and the second is this page's size, or 0 when
                        // results is null. For example, a total of 23 at skip 20 reports (23, 3).
                        mView.onGetVoucherShopsSuccess(result.getCount(), result.getResults() == null ? 0 : result.getResults().size());
                        mView.onGetVoucherListSucc(result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.onGetVoucherListErr();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    public void receiveVoucher(String voucherId, final int position) {
        // The claim body is a one-field JSON object, serialised below as application/json.
        JSONObject body = new JSONObject();
        try {
            body.put("voucherId", voucherId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A raw ResponseBody is requested rather than a parsed model, which leaves the view to
        // read the outcome of the claim.
        addSubscribe(RxApiManager.getInstance().receiveVoucher(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .compose(RxApiManager.applyTransformer())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody result) {
                        // The position is captured from the call so the view can find the row of
                        // the claimed voucher.
                        mView.onReceiveVoucherSucc(result, position);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The throwable is passed on whole, whereas the category and list failures
                        // reach the view with no detail.
                        mView.onReceiveVoucherFail(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
