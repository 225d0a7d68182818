/*
 * Base fragment that ties a presenter to its attach and detach, and keeps one inflated root view.
 * onAttach stores the host activity, calls initPresenter and attaches this view, so initPresenter
 * has to leave presenter non-null; onDetach detaches it and clears both references. onCreateView
 * inflates the layout only while rootView is null and returns the same view afterwards, and
 * findView looks up children inside it. Errors are shown as toasts on the host activity, and one
 * loading dialog is created on demand and dismissed in onDestroy.
 */
package app.base2;

import app.dialog.CommonDialog;
import app.util.MessageUtil;
import errors.ErrorMessages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdelin.mobile.module.common.CommonLayoutRes;
import com.ixdelin.mobile.module.common.base.presenter.BasePresenter;

import mvp.BaseView;

public abstract class BaseFragment<T extends BasePresenter> extends app.base3.BaseFragment implements BaseView {

    protected Activity activity;
    protected View rootView = null;
    protected T presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before lazyLoad runs, so an override can see that the host activity exists.
        isActivityCreated = true;
        lazyLoad();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attached context is cast to Activity, so a host context that is not an Activity
        // throws ClassCastException.
        activity = (Activity) context;
        initPresenter();
        // Runs right after initPresenter; if that left presenter null, this line throws
        // NullPointerException.
        presenter.attachView(this);
    }

    /**
     * Init presenter
     */
    protected abstract void initPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is not cleared in onDestroyView, so a recreated view reuses the same View and
        // initViews runs once per fragment instance.
        if (rootView == null) {
            if (getLayoutResId() == 0) {
                // A zero layout id fails at once with IllegalArgumentException.
                throw new IllegalArgumentException(" layout id can not be 0");
            }
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutResId(), container, false);
            initViews(rootView);
        }
        return rootView;
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews(View rootView);

    /**
     * Lazy-load state for subclasses; only isActivityCreated is set here, and onDestroy resets all
     * four, with isPrepared going back to true.
     */
    protected boolean isActivityCreated;
    protected boolean isFragmentVisible;
    protected boolean isDataLoaded;
    protected boolean isPrepared = true;

    protected void lazyLoad() throws NullPointerException {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        isActivityCreated = false;
        isFragmentVisible = false;
        isDataLoaded = false;
        isPrepared = true;
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detach happens after super.onDetach, and then presenter and activity are cleared so this
        // fragment no longer references either.
        if (presenter != null) {
            presenter.detachView();
        }
        if (presenter != null) {
            presenter = null;
        }
        if (activity != null) {
            activity = null;
        }
    }

    /**
     * The generic return lets callers assign the result without a cast; calling it before
     * onCreateView has inflated rootView throws NullPointerException.
     */
    protected final <T extends View> T findView(int id) {
        if (rootView == null) {
            throw new NullPointerException("mRootView can not be null!");
        }
        return rootView.findViewById(id);
    }

    @Override
    public void showError(Throwable throwable) {
        // ErrorMessages turns the throwable into text, which is shown as a toast on the host
        // activity.
        MessageUtil.showToastText(activity, ErrorMessages.getErrorMessage(throwable));
    }

    @Override
    public void showErrorMsg(String message) {
        // The message is logged as well as shown, unlike showError.
        MessageUtil.logInfo(message);
        MessageUtil.showToastText(activity, message);
    }

    private CommonDialog loadingDialog;

    /**
     * The first call builds the dialog with the stored activity; later calls show it again only
     * while activity is non-null and the dialog is hidden.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog.Builder(activity).setLayout(CommonLayoutRes.loadingDialog).create();
            loadingDialog.show();
        } else if (activity != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
