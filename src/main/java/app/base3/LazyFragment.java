/*
 * Defers a fragment's first data load until its view exists and it is marked visible to the user.
 * View creation, visibility hints and resume after pause all funnel into dispatchLazyLoad, which
 * calls lazyLoad once for the first visible, created state and onVisible on later returns.
 * useLazyLoad decides whether the inflated view is cached and reused across view recreation,
 * keeping the load state, or inflated fresh with the load state reset.
 */
package app.base3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyFragment extends BaseFragment {

    /* 是否第一次加载 */
    private boolean isFirstLoad = true;
    /* 是否lazyLoad过 */
    private boolean isLazyLoaded = false;
    /* 是否Pause过 */
    private boolean isPaused = false;
    /* 视图是否初始化 */
    private boolean isViewCreated;
    /* fragment是否对用户可见 */
    private boolean isVisibleToUser;
    private View rootView;

    /**
     * Both flags must hold. The first time, lazyLoad runs; afterwards onVisible runs once per
     * visible stretch, guarded by isLazyLoaded, which is cleared on becoming invisible or on pause
     * so the next showing fires again.
     */
    private void dispatchLazyLoad() {
        if (((isVisibleToUser) && (isViewCreated))) {
            /* 执行加载 */
            if (isFirstLoad) {
                lazyLoad();
                isFirstLoad = false;
            } else {
                if (!isLazyLoaded) {
                    onVisible();
                    isLazyLoaded = true;
                }
            }
        } else {
            if (!isVisibleToUser) {
                isLazyLoaded = false;
            }
        }
    }

    public abstract void lazyLoad();

    public void onVisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        /* 创建页面视图 */
        if (useLazyLoad()) {
            /* 如果rootView为null则需要重新填充，否则直接复用 */
            if (rootView == null) {
                rootView = inflater.inflate(getLayoutId(), container, false);
                isViewCreated = true;
                initView(rootView);

                dispatchLazyLoad();
            }

            return rootView;
        } else {
            View view = inflater.inflate(getLayoutId(), container, false);
            isViewCreated = true;
            initView(view);

            dispatchLazyLoad();
            return view;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (useLazyLoad()) {
            // The cached view is detached from its old parent so it can be added again on the next
            // onCreateView; the flags are kept, so lazyLoad does not repeat.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } else {
            // Without reuse the load state is reset, so the next created view runs lazyLoad again
            // once it is visible.
            isVisibleToUser = false;
            isViewCreated = false;
            isFirstLoad = true;
        }
    }

    /* 视图加载完成 初始化View资源 */
    public abstract void initView(View view);

    /* 设置是否使用 懒加载 */
    public abstract boolean useLazyLoad();

    @Override
    public void onPause() {
        super.onPause();
        isLazyLoaded = false;
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that follows a pause re-dispatches, so onVisible fires when returning to
        // the foreground but not on the first resume.
        if (isPaused) {
            dispatchLazyLoad();
            isPaused = false;
        }
    }

    public abstract int getLayoutId();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        dispatchLazyLoad();
    }
}
