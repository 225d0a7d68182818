/*
 * Base activity that runs a fixed setup order in onCreate: layout, views, presenter attach,
 * listeners, data setup, then loading. onDestroy detaches and clears the presenter and closes the
 * loading dialog. A single loading dialog is created on first use and shared by showLoading and
 * dismissLoading.
 */
package app.base2;

import app.dialog.CommonDialog;
import app.util.MessageUtil;

import android.os.Bundle;

import com.ixdelin.mobile.module.common.CommonLayoutRes;
import com.ixdelin.mobile.module.common.base.presenter.BasePresenter;

import mvp.BaseView;

public abstract class BaseActivity<T extends BasePresenter> extends app.search.BaseActivity implements BaseView {

    protected T presenter;

    private CommonDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeView();
        // A layout id of 0 skips setContentView, so no layout is set by this class.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }

        initViews();
        // The presenter is attached only if a subclass has assigned it by this point, for example
        // in initViews; one assigned later is not attached by this call.
        attachPresenterView();
        initListeners();
        initData();
        loadData();
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData();

    protected abstract void loadData();

    protected void attachPresenterView() {
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void initBeforeView() {
    }

    public void showError(Throwable throwable) {
    }


    public void showErrorMsg(String message) {
        MessageUtil.showToastText(this, message);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached and dropped before super.onDestroy, so this activity no longer
        // references it once destroyed.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        dismissLoading();
        super.onDestroy();
    }

    public void showLoading() {
        // The dialog is built once on the first call and kept; later calls only show it again if
        // it is hidden.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog.Builder(this).setLayout(CommonLayoutRes.loadingDialog).create();
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
