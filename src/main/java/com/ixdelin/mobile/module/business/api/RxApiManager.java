package com.ixdelin.mobile.module.business.api;

import com.ixdelin.mobile.module.common.CommonLibApp;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The business presenters' access to RxProductApi and the threading they compose onto each call. */
public class RxApiManager {

    public static RxProductApi getInstance() {
        return CommonLibApp.getInstance().createApi(RxProductApi.class);
    }

    /** Requests run on the io scheduler and deliver on the main thread. */
    public static <T> ObservableTransformer<T, T> applyTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
