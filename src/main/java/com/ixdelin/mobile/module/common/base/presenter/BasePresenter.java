package com.ixdelin.mobile.module.common.base.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import mvp.BaseView;

/**
 * Holds the attached view and the requests it started; detaching drops the view and cancels
 * the requests still running.
 */
public class BasePresenter<V extends BaseView> {
    protected V mView;
    private CompositeDisposable disposables;

    @SuppressWarnings("unchecked")
    public void attachView(BaseView view) {
        mView = (V) view;
    }

    public void detachView() {
        mView = null;
        if (disposables != null) {
            disposables.clear();
        }
    }

    public void addSubscribe(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void addRxBindingSubscribe(Disposable disposable) {
        addSubscribe(disposable);
    }
}
