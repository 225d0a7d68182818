/*
 * Supplies one ReserveItemListFragment for each category to a ViewPager, and uses the category
 * name as the tab title. getItem builds a fresh fragment, with its arguments in a Bundle, whenever
 * the pager asks for one. FragmentStatePagerAdapter saves and restores fragments as they leave and
 * return to the screen.
 */
package reserve.ui;

import app.api2.ReserveRequests;
import app.reserve.ReserveItemListFragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixdelin.mobile.module.reverse.model.ReserveCategory;

import java.util.ArrayList;

public class ReserveCategoryPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ReserveCategory> categories;

    public ReserveCategoryPagerAdapter(FragmentManager fm, ArrayList<ReserveCategory> categories) {
        super(fm);
        this.categories = categories;

    }

    @Override
    public Fragment getItem(int position) {
        ReserveCategory category = categories.get(position);

        ReserveItemListFragment fragment = new ReserveItemListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category.getId());
        // The sort argument is added only when ReserveRequests has no mall id; otherwise the
        // fragment receives only the category id.
        if(TextUtils.isEmpty(ReserveRequests.getInstance().getMallId()))
            bundle.putString("sort", "priorOrder,-stickTime,-createdAt");

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size() ;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName() ;
    }
}
