/*
 * Creates one CmsFragment per CmsType for a ViewPager and titles each page with the type's name.
 */
package app.cms.adapters;

import article.AppConfig;
import app.cms2.CmsFragment;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixdelin.mobile.module.cms.models.CmsType;

import java.util.ArrayList;

public class CmsTypePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<CmsType> types;
    private boolean showSecondary;

    public CmsTypePagerAdapter(FragmentManager fm, ArrayList<CmsType> types) {
        super(fm);
        this.types = types;
    }

    public CmsTypePagerAdapter(FragmentManager fm, ArrayList<CmsType> types, boolean showSecondary) {
        this(fm, types);
        this.showSecondary = showSecondary;
    }

    @Override
    public Fragment getItem(int position) {
        CmsType type = types.get(position);
        // When AppConfig.getTimeout() returns 2 and the type id is empty, the plain newInstance
        // factory is used. Every other type gets newInstanceNoBanner with flag != 1 and
        // showSecondary, which stays false with the two-argument constructor.
        if (AppConfig.getTimeout() == 2 && TextUtils.isEmpty(type.getId())) {
            return CmsFragment.newInstance(type.getId(),false);
        }

        return CmsFragment.newInstanceNoBanner(type.getId(), type.getFlag() != 1, showSecondary);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).getName();
    }
}
