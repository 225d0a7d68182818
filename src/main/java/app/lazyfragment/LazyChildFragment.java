/*
 * Makes nested fragments load only when they and their parent are visible. Two paths exist:
 * activity creation and setUserVisibleHint go through tryLazyLoad, which checks the parent's
 * isVisibleToUser, while show and hide go through tryLoadWhenShown, which checks the parent's
 * isHidden. Each path calls lazyLoad once unless isForceReload returns true, sets isDataLoaded,
 * and then pushes the same check down to child fragments of this type that are visible or shown,
 * so parents always load before their children.
 */
package app.lazyfragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 懒加载, 可以在 lazyLoad() 加载内容并显示
 *
 */
public abstract class LazyChildFragment extends BaseLazyFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The super call already runs loadData; tryLazyLoad then catches a visibility hint that
		// arrived before the activity was created.
		super.onActivityCreated(savedInstanceState);
		isActivityCreated = true;
		tryLazyLoad();
	}

    @Override
	public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;
        if (!hidden) {
            tryLoadWhenShown();
        }
    }
		
		
    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		tryLazyLoad();
	}


    public void tryLoadWhenShown() {
        if (isParentHidden()) {
            return;
        }
        if (isForceReload()) {
            lazyLoad();
            isDataLoaded = true;
            notifyChildrenShown();
        } else {
            if (!isDataLoaded) {
                lazyLoad();
                isDataLoaded = true;
                notifyChildrenShown();
            }
        }
    }

    /**
     * A parent of another fragment type counts as hidden, so such children never load through this
     * path; having no parent counts as shown.
     */
    private boolean isParentHidden() {
        Fragment fragment = getParentFragment();
        if (fragment == null) {
            return false;
        }

        if (fragment instanceof LazyChildFragment) {
            LazyChildFragment parent = (LazyChildFragment) fragment;

            return parent.isHidden;
        } else {
            return true;
        }
    }

    private void notifyChildrenShown() {
        FragmentManager fm = getChildFragmentManager();
        List<Fragment> children = fm.getFragments();
        if (children.isEmpty()) {
            return;
        }


        for (Fragment child : children) {
            if (child instanceof LazyChildFragment) {
                LazyChildFragment lzFragment = (LazyChildFragment) child;

                if (!lzFragment.isHidden) {
                    lzFragment.tryLoadWhenShown();
                }
            }
        }
    }

    public abstract void initData();

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 控制是否应该加载数据
	 */
    public void tryLazyLoad() {
        // Example: a hint of true that arrives before onActivityCreated returns here, and the load
        // then happens in onActivityCreated.
        if (!isActivityCreated || !isVisibleToUser) {
            return;
        }

        if (!isParentVisible()) {
            return;
        }

        if (isForceReload()) {
            lazyLoad();
            isDataLoaded = true;
            notifyChildrenLazyLoad();
        } else {
            if (!isDataLoaded) {
                lazyLoad();
                isDataLoaded = true;
                notifyChildrenLazyLoad();
            }
        }
    }

    protected boolean isForceReload() {
        return false;
    }

    /**
     * Mirrors isParentHidden: no parent means visible, a parent of another type means not visible,
     * so nested lazy loading works only under a LazyChildFragment parent.
     */
    private boolean isParentVisible() {
        Fragment fragment = getParentFragment();
        if (fragment == null) {
            return true;
        }

        if (fragment instanceof LazyChildFragment) {
            LazyChildFragment parent = (LazyChildFragment) fragment;

            return parent.isVisibleToUser;
        } else {
            return false;
        }

    }

    /**
     * A child whose hint arrived while this fragment was still invisible was blocked by
     * isParentVisible; it gets its load here once this fragment has loaded.
     */
    private void notifyChildrenLazyLoad() {
        FragmentManager fm = getChildFragmentManager();
        List<Fragment> children = fm.getFragments();
        if (children.isEmpty()) {
            return;
        }


        for (Fragment child : children) {
            if (child instanceof LazyChildFragment) {
                LazyChildFragment lzFragment = (LazyChildFragment) child;

                if (lzFragment.isVisibleToUser) {
                    lzFragment.tryLazyLoad();
                }
            }
        }
    }

    protected abstract void lazyLoad() throws NullPointerException;


}
