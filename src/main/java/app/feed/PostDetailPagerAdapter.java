/*
 * Pages through post details, one PostVideoFragment per page, added to and removed from the
 * pager's container through the FragmentManager. instantiateItem and destroyItem queue their work
 * on one shared transaction, which finishUpdate commits at once. setPrimaryItem keeps only the
 * current page's fragment marked visible, with its menu shown.
 */
package app.feed;

import app.feed2.PostVideoFragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixdelin.mobile.module.feed.models.PostDetail;
import com.ixdelin.mobile.module.feed.view.viewpager.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * <h1>功能描述</h1>
 * 详情Pager适配器{@link PostDetailPagerAdapter}.<br/><br/>
 */
public class PostDetailPagerAdapter extends ViewPagerAdapter {

    private FragmentManager fragmentManager;
    /**
     * The open transaction, null between update cycles. instantiateItem and destroyItem begin one
     * on demand.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * The fragment last given a true visible hint; null before the first setPrimaryItem call.
     */
    private Fragment currentFragment = null;

    private ArrayList<PostDetail> details;

    public PostDetailPagerAdapter(FragmentManager fragmentManager, ArrayList<PostDetail> details) {
        this.fragmentManager = fragmentManager;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        // A page restored after a recreation is found by its tag; otherwise a new fragment is made
        // for the page from its detail. It starts with a false visible hint until setPrimaryItem
        // promotes it.
        Fragment fragment = fragmentManager.findFragmentByTag(makeFragmentTag(container.getId(), position));
        if (fragment == null) {
            fragment = PostVideoFragment.newInstance(details.get(position));
            fragmentTransaction.add(container.getId(), fragment,
                    makeFragmentTag(container.getId(), position));
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        // The fragment is removed, not only detached. After the commit it is no longer found by
        // tag, so the page builds a new fragment if it is shown again.
        fragmentTransaction.detach((Fragment) object);
        fragmentTransaction.remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Nothing changes when the same page is made primary again. Otherwise the old page is
        // switched off before the new one is switched on.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // commitNowAllowingStateLoss runs the queued adds and removes at once and does not throw
        // if the host state was already saved.
        if (fragmentTransaction != null) {
            // Setting this to null makes the next instantiate or destroy get a new one from beginTransaction().
            fragmentTransaction.commitNowAllowingStateLoss();
            fragmentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private String makeFragmentTag(int viewId, int id) {
        // The container id and the position are joined as text, so container 100 and page 5 give
        // android:switcher:1005.
        return "android:switcher:" + viewId + id;
    }
}
