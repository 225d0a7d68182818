/*
 * Supplies one fragment per reserve category to a ViewPager and uses the category's name as the
 * page title. Categories whose isHasSecondary is true get a ReserveCategoryFragment, and all
 * others get a ReserveSortFragment. Both kinds receive the category id under the key category in
 * their arguments.
 */
package reserve.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.reserve.ReserveCategoryFragment;
import app.reserve.ReserveSortFragment;

import com.ixdelin.mobile.module.reverse.model.ReserveCategory;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<ReserveCategory> categories;

    public CategoryPagerAdapter(FragmentManager fm, ArrayList<ReserveCategory> categories) {
        super(fm);
        this.categories = categories;

    }

    @Override
    public Fragment getItem(int position) {

        ReserveCategory temp = categories.get(position);

        // Each call builds a new fragment. FragmentStatePagerAdapter calls getItem when it needs a
        // page it holds no fragment for, and the arguments bundle survives re-creation of the
        // fragment.
        if (temp.isHasSecondary()) {
            Fragment tempFragment = new ReserveCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("category", temp.getId());
            tempFragment.setArguments(bundle);

            return tempFragment;
        } else {
            Fragment tempFragment = new ReserveSortFragment();
            Bundle bundle = new Bundle();
            bundle.putString("category", temp.getId());
            bundle.putBoolean("bbc_module", true);
            bundle.putBoolean("itemLayout", true);
            tempFragment.setArguments(bundle);

            return tempFragment;
        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
