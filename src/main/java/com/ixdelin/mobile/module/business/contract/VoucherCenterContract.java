package com.ixdelin.mobile.module.business.contract;

import com.ixdelin.mobile.module.business.models.CenterVoucher;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.SecondCategory;

import java.util.List;

import mvp.BaseView;
import okhttp3.ResponseBody;

/** The platform voucher centre: a category's secondary categories, its vouchers, claiming one. */
public interface VoucherCenterContract {

    interface View extends BaseView {

        int getMemberId();

        int getMemberLevel();

        void haveNoMoreSecondary();

        void onGetSecondCategorysErr();

        void onGetSecondaryCategorySucc(List<SecondCategory> result);

        void onGetVoucherListErr();

        void onGetVoucherListSucc(MaxResponse<CenterVoucher> result);

        /** The count of all matching vouchers and the size of the page just loaded. */
        void onGetVoucherShopsSuccess(int total, int resultSize);

        void onReceiveVoucherFail(Throwable throwable);

        void onReceiveVoucherSucc(ResponseBody result, int position);
    }

    interface Presenter {

        void getPlatSecondCategorys(int categoryId, int skip, int limit, int sort);

        /** A page of the category's vouchers for the member and level, from offset skip. */
        void getMallVoucherListByCategory(int categoryId, int skip);

        /** Claims voucher voucherId, shown at position. */
        void receiveVoucher(String voucherId, int position);
    }
}
