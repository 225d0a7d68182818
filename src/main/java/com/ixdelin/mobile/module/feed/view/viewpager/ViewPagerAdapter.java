package com.ixdelin.mobile.module.feed.view.viewpager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the feed's page adapters: each page is supplied by the subclass through the
 * PagerAdapter calls.
 */
public abstract class ViewPagerAdapter extends PagerAdapter {
}
