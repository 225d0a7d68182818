package com.ixdelin.mobile.module.feed.view.viewpager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the feed's pager adapters: a ViewPager adapter whose pages are fragments.
 */
public abstract class ViewPagerAdapter extends PagerAdapter {
}
